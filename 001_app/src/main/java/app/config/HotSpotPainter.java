package app.config;

/**
 * Paints a realizer's resize handles; a part of a realizer configuration.
 */
public interface HotSpotPainter {
}
