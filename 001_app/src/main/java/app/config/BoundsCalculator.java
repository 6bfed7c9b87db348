package app.config;

/**
 * Computes a realizer's bounds; a part of a realizer configuration.
 */
public interface BoundsCalculator {
}
