/*
 * A plain static field: getKey returns null until setKey is called, and the last value set wins.
 */
package unnamed;

/**
 * Holds the app key set at start-up (AppBootstrap) for the code that reads it later.
 */
public class KeyProvider {
    private static String key;

    public static void setKey(String value) {
        key = value;
    }

    public static String getKey() {
        return key;
    }
}
