package app.config;

/**
 * Tells whether a point hits a realizer; a part of a realizer configuration.
 */
public interface HitTester {
}
