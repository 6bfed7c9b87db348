package P.base;

import app.reflect.ListIterators;
import java.util.ArrayList;

/**
 * An ordered collection of nodes.
 */
public class NodeSet extends ArrayList<Object> {
    public NodeIterator nodes() {
        return new ListIterators.NodeCursor(this);
    }
}
