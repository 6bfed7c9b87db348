package app.reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * A directed graph. Nodes and edges are indexed 0..n-1 in creation order; hiding an edge takes it
 * out of the graph (and renumbers the rest) until it is restored.
 */
public class Graph extends P.base.Graph {
    private final List<Node> nodes = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();

    public Node createNode() {
        Node node = new Node(this, nodes.size());
        nodes.add(node);
        return node;
    }

    public Edge createEdge(Node source, Node target) {
        Edge edge = new Edge(source, target, edges.size());
        edges.add(edge);
        link(edge);
        return edge;
    }

    public Edge addEdge(Node source, Node target) {
        return createEdge(source, target);
    }

    public int nodeCount() {
        return nodes.size();
    }

    public int edgeCount() {
        return edges.size();
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    public NodeIterator nodes() {
        return new ListIterators.NodeCursor(new ArrayList<Object>(nodes));
    }

    public EdgeIterator edges() {
        return new ListIterators.EdgeCursor(new ArrayList<Object>(edges));
    }

    public NodeIterator getNodes() {
        return nodes();
    }

    public EdgeIterator getEdges() {
        return edges();
    }

    /**
     * Takes the edge out of the graph; it keeps its end nodes for {@link #unhide(Edge)}.
     */
    public void hide(Edge edge) {
        if (edge.hidden) return;
        edge.hidden = true;
        edges.remove(edge.index);
        for (int i = edge.index; i < edges.size(); i++) edges.get(i).index = i;
        Node s = edge.source;
        Node t = edge.target;
        if (edge.prevOut == null) s.firstOut = edge.nextOut; else edge.prevOut.nextOut = edge.nextOut;
        if (edge.nextOut == null) s.lastOut = edge.prevOut; else edge.nextOut.prevOut = edge.prevOut;
        if (edge.prevIn == null) t.firstIn = edge.nextIn; else edge.prevIn.nextIn = edge.nextIn;
        if (edge.nextIn == null) t.lastIn = edge.prevIn; else edge.nextIn.prevIn = edge.prevIn;
        edge.prevOut = edge.nextOut = edge.prevIn = edge.nextIn = null;
        s.outDegree--;
        t.inDegree--;
    }

    /**
     * Puts a hidden edge back, as the last edge of the graph and of its end nodes.
     */
    public void unhide(Edge edge) {
        if (!edge.hidden) return;
        edge.hidden = false;
        edge.index = edges.size();
        edges.add(edge);
        link(edge);
    }

    private void link(Edge edge) {
        Node s = edge.source;
        Node t = edge.target;
        edge.prevOut = s.lastOut;
        if (s.lastOut == null) s.firstOut = edge; else s.lastOut.nextOut = edge;
        s.lastOut = edge;
        edge.prevIn = t.lastIn;
        if (t.lastIn == null) t.firstIn = edge; else t.lastIn.nextIn = edge;
        t.lastIn = edge;
        s.outDegree++;
        t.inDegree++;
    }
}
