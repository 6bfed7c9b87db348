package app.config;

/**
 * Copies a realizer's configuration state; a part of a realizer configuration.
 */
public interface CopyHandler {
}
