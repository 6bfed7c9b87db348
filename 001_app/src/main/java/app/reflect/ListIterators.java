/*
 * Provides the node and edge cursors used by graph, node and set methods. Each cursor walks a list
 * by an index that only advance moves forward.
 */
package app.reflect;

import java.util.List;

/**
 * Cursors over a list of nodes or edges.
 */
public final class ListIterators {
    private ListIterators() {
    }

    private abstract static class Cursor {
        final List<?> items;
        int position;

        Cursor(List<?> items) {
            this.items = items;
        }

        /**
         * Unlike java.util.Iterator, this tells whether current() is valid now, so the loop is
         * while (hasNext()) { current(); advance(); }. Calling current() past the end throws
         * IndexOutOfBoundsException.
         */
        public boolean hasNext() {
            return position < items.size();
        }

        public boolean hasCurrent() {
            return hasNext();
        }

        public boolean isValid() {
            return hasNext();
        }

        public void advance() {
            position++;
        }

        /**
         * Returns the full list size, not the items left: after advancing twice over 5 items it
         * still returns 5.
         */
        public int count() {
            return items.size();
        }
    }

    public static final class NodeCursor extends Cursor implements NodeIterator {
        public NodeCursor(List<?> items) {
            super(items);
        }

        public Node current() {
            return (Node) items.get(position);
        }

        public Node getNode() {
            return current();
        }
    }

    public static final class EdgeCursor extends Cursor implements EdgeIterator {
        public EdgeCursor(List<?> items) {
            super(items);
        }

        public Edge current() {
            return (Edge) items.get(position);
        }

        public Edge getEdge() {
            return current();
        }
    }
}
