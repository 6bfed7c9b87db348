package app.config;

/**
 * A cursor over a list: ok while it stands on an item.
 */
public interface ListCursor {
    boolean ok();

    Object current();

    void next();
}
