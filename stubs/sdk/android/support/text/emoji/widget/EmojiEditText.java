// Stand-in for support-emoji 28 (not served): an EditText that shows emoji; here a plain EditText,
// as the system's fonts draw the emoji.
package android.support.text.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiEditText extends EditText {
    public EmojiEditText(Context context) {
        // Constructors skip the library's EmojiCompat key listener and input-connection wrapping.
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
