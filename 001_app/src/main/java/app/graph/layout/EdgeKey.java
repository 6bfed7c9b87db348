package app.graph.layout;

import java.util.Objects;

/**
 * A directed pair of layout keys; equal pairs are equal keys.
 */
public final class EdgeKey {
    private final NodeKey from;
    private final NodeKey to;

    private EdgeKey(NodeKey from, NodeKey to) {
        this.from = from;
        this.to = to;
    }

    public static EdgeKey of(NodeKey from, NodeKey to) {
        return new EdgeKey(from, to);
    }

    /**
     * The pair from the step's key (none without a step) to the given key.
     */
    public static EdgeKey of(PathStep from, NodeKey to) {
        return new EdgeKey(from == null ? null : from.getNode(), to);
    }

    public boolean equals(Object other) {
        return other instanceof EdgeKey && Objects.equals(((EdgeKey) other).from, from) && Objects.equals(((EdgeKey) other).to, to);
    }

    public int hashCode() {
        return Objects.hash(from, to);
    }
}
