package app.reflect;

/**
 * A value per node. A node without a value reads null, 0 or false.
 */
public interface NodeValueMap {
    Object get(Node node);

    void set(Node node, Object value);

    int getInt(Node node);

    void put(Node node, int value);

    boolean getBool(Node node);

    void put(Node node, boolean value);

    void setBool(Node node, boolean value);
}
