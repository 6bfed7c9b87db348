package app.reflect;

/**
 * An ordered list of nodes, also used for other items: add and append put an item last, push puts
 * it first, and pop takes the first item, so add with pop is a queue and push with pop a stack.
 */
public class NodeSet extends P.base.NodeSet {
    public void append(Node node) {
        add(node);
    }

    public void appendAll(NodeSet nodes) {
        addAll(nodes);
    }

    public void push(Node node) {
        add(0, node);
    }

    /**
     * Removes and returns the first item, typed as the caller expects; null when the set is empty.
     */
    @SuppressWarnings("unchecked")
    public <T> T pop() {
        return isEmpty() ? null : (T) remove(0);
    }

    public Node first() {
        return (Node) get(0);
    }

    public Node last() {
        return (Node) get(size() - 1);
    }

    public NodeIterator nodes() {
        return new ListIterators.NodeCursor(this);
    }
}
