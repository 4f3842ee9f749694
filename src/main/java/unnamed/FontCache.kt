/*
 * Caches Typefaces loaded from the app's assets, keyed by asset file name, so repeated requests
 * for a name reuse the first instance.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import java.util.Hashtable

class FontCache {

    companion object {

        private val fontCache: Hashtable<String, Typeface> = Hashtable()

        fun loadTypeface(fontName: String, context: Context): Typeface {
            var loaded = fontCache[fontName]
            // On a miss the font is created from assets and stored under the same name.
            if (loaded == null) {
                loaded = Typeface.createFromAsset(context.assets, fontName)
                fontCache[fontName] = loaded
            }
            // The assertion holds because loaded is non-null on both paths.
            return loaded!!
        }
    }
}
