package P.base;

/**
 * A cursor over nodes: valid while it stands on a node.
 */
public interface NodeIterator {
    boolean isValid();

    Node getNode();

    void advance();
}
