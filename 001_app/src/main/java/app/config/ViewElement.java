package app.config;

/**
 * An element shown in a view.
 */
public interface ViewElement {
}
