/*
 * decode returns its text argument as it is and never reads the key.
 */
package unnamed;

/**
 * The decoder of the app's encoded strings (DebugActivity logs one). Those strings stay encoded
 * in this build: decode hands the text back as it was given.
 */
public class StringDecoder {

    public static String decode(String text, String key) {
        return text;
    }
}
