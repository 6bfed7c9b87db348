package app.reflect;

import java.util.HashMap;

/**
 * Maps any key (layout keys, group values) to a node or other value.
 */
public class NodeMap {
    private final HashMap<Object, Object> values = new HashMap<>();

    public Object get(Object key) {
        return values.get(key);
    }

    public void set(Object key, Object value) {
        values.put(key, value);
    }
}
