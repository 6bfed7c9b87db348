package app.config;

/**
 * Gives a realizer's size limits; a part of a realizer configuration.
 */
public interface SizeConstraintProvider {
}
