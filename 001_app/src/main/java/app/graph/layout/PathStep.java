package app.graph.layout;

/**
 * One step of a search: a key, the step it was reached from and the edge taken.
 */
public class PathStep {
    private final NodeKey node;
    private PathStep parent;
    private EdgeKey edge;

    public PathStep(NodeKey node) {
        this.node = node;
    }

    public NodeKey getNode() {
        return node;
    }

    public PathStep getParent() {
        return parent;
    }

    public void setParent(PathStep parent) {
        this.parent = parent;
    }

    public void setEdge(EdgeKey edge) {
        this.edge = edge;
    }
}
