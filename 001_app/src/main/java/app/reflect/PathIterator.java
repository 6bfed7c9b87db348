/*
 * Walks a list of paths with the hasCurrent, current, advance loop. current returns Object, so
 * callers cast it to EdgeSet.
 */
package app.reflect;

import java.util.List;

/**
 * A cursor over paths, each an {@link EdgeSet}.
 */
public class PathIterator {
    private final List<EdgeSet> paths;
    private int position;

    public PathIterator(List<EdgeSet> paths) {
        this.paths = paths;
    }

    public boolean hasCurrent() {
        return position < paths.size();
    }

    public Object current() {
        return paths.get(position);
    }

    public void advance() {
        position++;
    }
}
