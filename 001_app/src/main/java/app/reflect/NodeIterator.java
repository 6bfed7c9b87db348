package app.reflect;

/**
 * A cursor over nodes. hasNext and hasCurrent both tell whether the cursor stands on a node;
 * count is the number of nodes it walks in all.
 */
public interface NodeIterator extends P.base.NodeIterator {
    boolean hasNext();

    boolean hasCurrent();

    Node current();

    int count();
}
