package app.reflect;

/**
 * A directed edge from its tail (source) to its head (target). A hidden edge is not active: it is
 * out of its graph until restored.
 */
public class Edge extends P.base.Edge {
    final Node source;
    final Node target;
    int index;
    boolean hidden;
    Edge nextOut;
    Edge prevOut;
    Edge nextIn;
    Edge prevIn;
    private Relation relation;

    Edge(Node source, Node target, int index) {
        this.source = source;
        this.target = target;
        this.index = index;
    }

    public Node tail() {
        return source;
    }

    public Node head() {
        return target;
    }

    public Node target() {
        return target;
    }

    public Node getSource() {
        return source;
    }

    public Node getTarget() {
        return target;
    }

    public Edge nextOut() {
        return nextOut;
    }

    public Edge nextIn() {
        return nextIn;
    }

    public int index() {
        return index;
    }

    public boolean isActive() {
        return !hidden;
    }

    /**
     * The end node that is not the given one; for a self-loop, the node itself.
     */
    public Node opposite(Node node) {
        return node == source ? target : source;
    }

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public String toString() {
        return source + "->" + target;
    }
}
