package app.util;

import java.util.ArrayDeque;

/**
 * A last-in first-out stack of nodes: poll and peek take the node added last.
 */
public class NodeQueue {
    private final ArrayDeque<Object> items;

    public NodeQueue(int capacity) {
        items = new ArrayDeque<>(Math.max(capacity, 1));
    }

    public void add(Object node) {
        items.push(node);
    }

    public Object peek() {
        return items.peek();
    }

    public Object poll() {
        return items.poll();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
