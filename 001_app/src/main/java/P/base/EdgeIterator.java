package P.base;

/**
 * A cursor over edges: valid while it stands on an edge.
 */
public interface EdgeIterator {
    boolean isValid();

    Edge getEdge();

    void advance();
}
