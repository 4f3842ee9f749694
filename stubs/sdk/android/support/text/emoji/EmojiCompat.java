// Stand-in for support-emoji 28 (not served): the emoji compatibility entry point. This stand-in
// loads no emoji font: emoji are drawn by the system's fonts.
package android.support.text.emoji;

import android.util.Log;

public class EmojiCompat {
    private static volatile EmojiCompat instance;

    private final Config config;

    /**
     * Only keeps the config; the library's constructor also starts loading the config's emoji
     * metadata.
     */
    private EmojiCompat(Config config) {
        this.config = config;
    }

    /** Sets up the single instance on the first call; later calls return it unchanged. */
    public static EmojiCompat init(Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) {
                    instance = new EmojiCompat(config);
                    Log.d("EmojiCompat", "initialized with " + config.getClass().getSimpleName() + " (system emoji font)");
                }
            }
        }
        return instance;
    }

    /** How the emoji metadata is loaded. */
    public abstract static class Config {
        protected Config() {
        }
    }
}
