package P.base;

import app.reflect.ListIterators;
import java.util.ArrayList;

/**
 * An ordered collection of edges.
 */
public class EdgeSet extends ArrayList<Object> {
    public EdgeIterator edges() {
        return new ListIterators.EdgeCursor(this);
    }
}
