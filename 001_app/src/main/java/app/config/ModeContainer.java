package app.config;

/**
 * The parent of an edit mode, which takes over again when the child mode is done.
 */
public interface ModeContainer {
    void reactivate(BaseMode child);
}
