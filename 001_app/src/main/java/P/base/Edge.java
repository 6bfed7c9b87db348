package P.base;

/**
 * A directed edge of a graph.
 */
public abstract class Edge {
    public abstract Node getSource();

    public abstract Node getTarget();
}
