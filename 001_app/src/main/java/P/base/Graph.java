package P.base;

/**
 * A graph whose nodes and edges can be walked with cursors.
 */
public abstract class Graph {
    public abstract NodeIterator getNodes();

    public abstract EdgeIterator getEdges();
}
