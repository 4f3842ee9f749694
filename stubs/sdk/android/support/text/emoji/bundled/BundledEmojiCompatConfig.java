// Stand-in for support-emoji-bundled 28 (not served): the config of the font bundled in the app
// (here none; see EmojiCompat).
package android.support.text.emoji.bundled;

import android.content.Context;
import android.support.text.emoji.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    private final Context context;

    public BundledEmojiCompatConfig(Context context) {
        // Unlike the library, hands Config no bundled-font loader.
        this.context = context.getApplicationContext();
    }
}
