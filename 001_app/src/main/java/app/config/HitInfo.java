/*
 * Carries the result of one hit test as six unchangeable references, set by the constructor and
 * read back through getters; any of them may be null, and BaseMode.hitTest fills at most one, the
 * node or the edge.
 */
package app.config;

import app.reflect.Edge;
import app.reflect.Node;

/**
 * What lies under a point of a view; each kind is null when nothing of it was hit.
 */
public class HitInfo {
    private final Node node;
    private final BendHandle bend;
    private final NodePort nodePort;
    private final EdgeLabel edgeLabel;
    private final Edge edge;
    private final NodeLabel nodeLabel;

    /**
     * The argument order is node, bend, port, edge label, edge, node label, so the edge comes
     * fifth, after the edge label.
     */
    public HitInfo(Node node, BendHandle bend, NodePort nodePort, EdgeLabel edgeLabel, Edge edge, NodeLabel nodeLabel) {
        this.node = node;
        this.bend = bend;
        this.nodePort = nodePort;
        this.edgeLabel = edgeLabel;
        this.edge = edge;
        this.nodeLabel = nodeLabel;
    }

    public Node getNode() {
        return node;
    }

    public BendHandle getBend() {
        return bend;
    }

    public NodePort getNodePort() {
        return nodePort;
    }

    public EdgeLabel getEdgeLabel() {
        return edgeLabel;
    }

    public Edge getEdge() {
        return edge;
    }

    public NodeLabel getNodeLabel() {
        return nodeLabel;
    }
}
