package app.config;

/**
 * A cursor over a selection list, from its first item on.
 */
class ListCursorAdapter implements ListCursor {
    private final SelectionList list;
    private int position;

    ListCursorAdapter(SelectionList list) {
        this.list = list;
    }

    public boolean ok() {
        return position < list.size();
    }

    public Object current() {
        return list.get(position);
    }

    public void next() {
        position++;
    }
}
