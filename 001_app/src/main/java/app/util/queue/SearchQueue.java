package app.util.queue;

import app.reflect.NodeMap;
import java.util.PriorityQueue;

/**
 * A priority queue for best-first search: pop returns the item with the lowest priority, the one
 * added first among equals. The priority of each item is kept in the given map.
 */
public class SearchQueue {
    private final NodeMap priorities;
    private final PriorityQueue<Object[]> heap;
    private long sequence;

    public SearchQueue(int capacity, NodeMap priorities, NodeMap order) {
        this.priorities = priorities;
        this.heap = new PriorityQueue<>(Math.max(capacity, 1), (a, b) -> {
            int byPriority = Double.compare((Double) a[1], (Double) b[1]);
            return byPriority != 0 ? byPriority : Long.compare((Long) a[2], (Long) b[2]);
        });
    }

    public void add(Object item, double priority) {
        priorities.set(item, priority);
        heap.add(new Object[] {item, priority, sequence++});
    }

    public Object pop() {
        return heap.poll()[0];
    }

    public boolean isEmpty() {
        return heap.isEmpty();
    }
}
