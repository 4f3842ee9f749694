/*
 * Receives a running byte count, the content length and whether the transfer is done.
 */
package unnamed;

public interface ByteProgressCallback {

    void onProgress(long progress, long contentLength, boolean done);
}
