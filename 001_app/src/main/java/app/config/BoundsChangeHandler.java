package app.config;

/**
 * Reacts to a realizer's bounds changing; a part of a realizer configuration.
 */
public interface BoundsChangeHandler {
}
