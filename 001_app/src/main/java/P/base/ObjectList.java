package P.base;

import app.config.ListCursor;
import java.util.ArrayList;

/**
 * A list used as a stack, optionally with a cursor over it.
 */
public class ObjectList extends ArrayList<Object> {
    private final ListCursor cursor;

    public ObjectList() {
        this(null);
    }

    public ObjectList(ListCursor cursor) {
        this.cursor = cursor;
    }

    /**
     * The cursor given at construction, or null.
     */
    public ListCursor cursor() {
        return cursor;
    }

    public void push(Object item) {
        add(item);
    }

    /**
     * Removes and returns the item pushed last.
     */
    public Object pop() {
        return remove(size() - 1);
    }
}
