package P.base;

/**
 * A node of a graph, known by its index there.
 */
public abstract class Node {
    public abstract int getIndex();
}
