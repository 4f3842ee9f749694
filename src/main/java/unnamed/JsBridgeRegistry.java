/*
 * The single instance is created with the class, so getInstance always returns the same one. get
 * returns null for a key never registered, and the key need not match the handler's own name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide web bridge handlers, by name; a later registration under a name replaces the
 * earlier one.
 */
public final class JsBridgeRegistry {

    private static final JsBridgeRegistry INSTANCE = new JsBridgeRegistry();
    private final Map<String, JsBridgeHandler> handlers = new HashMap<>();

    public static JsBridgeRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, JsBridgeHandler handler) {
        handlers.put(key, handler);
    }

    public JsBridgeHandler get(String key) {
        return handlers.get(key);
    }
}
