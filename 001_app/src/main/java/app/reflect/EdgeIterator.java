package app.reflect;

/**
 * A cursor over edges. hasNext and hasCurrent both tell whether the cursor stands on an edge;
 * count is the number of edges it walks in all.
 */
public interface EdgeIterator extends P.base.EdgeIterator {
    boolean hasNext();

    boolean hasCurrent();

    Edge current();

    int count();
}
