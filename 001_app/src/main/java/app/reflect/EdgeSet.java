package app.reflect;

/**
 * An ordered list of edges; push puts an edge first.
 */
public class EdgeSet extends P.base.EdgeSet {
    public void push(Edge edge) {
        add(0, edge);
    }

    public Edge firstEdge() {
        return (Edge) get(0);
    }

    public EdgeIterator edges() {
        return new ListIterators.EdgeCursor(this);
    }

    public EdgeIterator edgeIterator() {
        return edges();
    }
}
