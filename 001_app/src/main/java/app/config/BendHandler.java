package app.config;

/**
 * Handles the bends of an edge; a required part of a graph configuration.
 */
public interface BendHandler {
}
