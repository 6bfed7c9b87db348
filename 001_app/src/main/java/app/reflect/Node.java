package app.reflect;

/**
 * A node of a {@link Graph}, with its outgoing and incoming edges in creation order.
 */
public class Node extends P.base.Node {
    final Graph graph;
    int index;
    Edge firstOut;
    Edge lastOut;
    Edge firstIn;
    Edge lastIn;
    int outDegree;
    int inDegree;

    Node(Graph graph, int index) {
        this.graph = graph;
        this.index = index;
    }

    public int index() {
        return index;
    }

    public int getIndex() {
        return index;
    }

    public Edge firstOut() {
        return firstOut;
    }

    public Edge firstIn() {
        return firstIn;
    }

    public int outDegree() {
        return outDegree;
    }

    public int inDegree() {
        return inDegree;
    }

    public int degree() {
        return outDegree + inDegree;
    }

    public EdgeIterator outEdges() {
        java.util.List<Object> edges = new java.util.ArrayList<>();
        for (Edge e = firstOut; e != null; e = e.nextOut) edges.add(e);
        return new ListIterators.EdgeCursor(edges);
    }

    public EdgeIterator inEdges() {
        java.util.List<Object> edges = new java.util.ArrayList<>();
        for (Edge e = firstIn; e != null; e = e.nextIn) edges.add(e);
        return new ListIterators.EdgeCursor(edges);
    }

    /**
     * The first edge from this node to the given one, or null.
     */
    public Edge getEdgeTo(Node target) {
        for (Edge e = firstOut; e != null; e = e.nextOut) {
            if (e.target == target) return e;
        }
        return null;
    }

    /**
     * The first edge from the given node to this one, or null.
     */
    public Edge getEdgeFrom(Node source) {
        for (Edge e = firstIn; e != null; e = e.nextIn) {
            if (e.source == source) return e;
        }
        return null;
    }

    public String toString() {
        return "n" + index;
    }
}
