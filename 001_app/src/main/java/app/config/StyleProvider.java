package app.config;

/**
 * Gives a realizer's drawing style; a part of a realizer configuration.
 */
public interface StyleProvider {
}
