package app.config;

/**
 * Finds where a line meets a realizer's outline; a part of a realizer configuration.
 */
public interface IntersectionCalculator {
}
