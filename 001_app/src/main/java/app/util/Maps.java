/*
 * Every factory returns the same private class; they differ only in the store passed in.
 * Array-backed maps write straight into the caller's array, so the caller sees each update and
 * must size the array to cover every index used. createNodeValueMap and createEdgeMap get a fresh
 * hash map instead.
 */
package app.util;

import app.reflect.Edge;
import app.reflect.EdgeValueMap;
import app.reflect.Node;
import app.reflect.NodeMap;
import app.reflect.NodeValueMap;
import java.util.HashMap;

/**
 * Factories for node and edge maps: views over an array indexed by node or edge index, or maps
 * kept by hashing.
 */
public final class Maps {
    private Maps() {
    }

    public static NodeValueMap nodeValues(int[] values) {
        return new ValueMap(values, null);
    }

    public static NodeValueMap nodeValues(boolean[] values) {
        return new ValueMap(null, values);
    }

    public static EdgeValueMap edgeValues(int[] values) {
        return new ValueMap(values, null);
    }

    public static NodeMap createNodeMap() {
        return new NodeMap();
    }

    public static NodeValueMap createNodeValueMap() {
        return new ValueMap(null, null);
    }

    public static EdgeValueMap createEdgeMap() {
        return new ValueMap(null, null);
    }

    /**
     * Backed by an int array, a boolean array (both indexed by the key's index) or a hash map.
     */
    private static final class ValueMap implements NodeValueMap, EdgeValueMap {
        private final int[] ints;
        private final boolean[] bools;
        private final HashMap<Object, Object> values = new HashMap<>();

        ValueMap(int[] ints, boolean[] bools) {
            this.ints = ints;
            this.bools = bools;
        }

        /**
         * Any key that is not a Node is cast to Edge, so other key types throw ClassCastException.
         */
        private static int index(Object key) {
            return key instanceof Node ? ((Node) key).index() : ((Edge) key).index();
        }

        /**
         * Chooses the store in a fixed order: the int array if present, then the boolean array,
         * otherwise the hash map. The factories pass at most one array.
         */
        private Object read(Object key) {
            if (ints != null) return ints[index(key)];
            if (bools != null) return bools[index(key)];
            return values.get(key);
        }

        /**
         * The value must fit the store. An int-backed map casts to Number, so setDouble(e, 2.7)
         * stores 2, and a boolean-backed map casts to Boolean.
         */
        private void write(Object key, Object value) {
            if (ints != null) ints[index(key)] = ((Number) value).intValue();
            else if (bools != null) bools[index(key)] = (Boolean) value;
            else values.put(key, value);
        }

        public Object get(Node node) {
            return read(node);
        }

        public void set(Node node, Object value) {
            write(node, value);
        }

        public int getInt(Node node) {
            Object value = read(node);
            // Only the hash map can give null here, and a missing node then reads 0.
            return value == null ? 0 : ((Number) value).intValue();
        }

        public void put(Node node, int value) {
            write(node, value);
        }

        public boolean getBool(Node node) {
            // Only an actual Boolean true counts, so an int-backed map reads false here even when
            // its entry is 1.
            return Boolean.TRUE.equals(read(node));
        }

        public void put(Node node, boolean value) {
            write(node, value);
        }

        public void setBool(Node node, boolean value) {
            write(node, value);
        }

        public int getInt(Edge edge) {
            Object value = read(edge);
            return value == null ? 0 : ((Number) value).intValue();
        }

        public void setInt(Edge edge, int value) {
            write(edge, value);
        }

        public double getDouble(Edge edge) {
            Object value = read(edge);
            return value == null ? 0.0 : ((Number) value).doubleValue();
        }

        public void setDouble(Edge edge, double value) {
            write(edge, value);
        }
    }
}
