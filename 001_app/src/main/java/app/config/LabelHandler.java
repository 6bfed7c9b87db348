package app.config;

/**
 * Places a realizer's labels; a part of a realizer configuration.
 */
public interface LabelHandler {
}
