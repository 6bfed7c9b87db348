package app.config.handler;

/**
 * Decides the layer a realizer is drawn in; a part of a realizer configuration.
 */
public interface LayerHandler {
}
