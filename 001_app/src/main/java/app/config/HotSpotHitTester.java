package app.config;

/**
 * Tells which resize handle a point hits; a part of a realizer configuration.
 */
public interface HotSpotHitTester {
}
