/*
 * Runs a click later for a ClickHandler. run reads the host's source and extra at run time, builds
 * a ClickAction with 0, and performs it with the same values.
 */
package unnamed;

class DelayedClickRunner implements Runnable {
    final ClickHandler handler;
    DelayedClickRunner(ClickHandler clickHandler) {
        this.handler = clickHandler;
    }

    @Override
    public void run() {
        handler.new ClickAction(0, handler.host.source.get(), handler.host.extra).perform(handler.host.source.get(), handler.host.extra);
    }
}
