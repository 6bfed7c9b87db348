package app.config;

/**
 * Computes the path of an edge; a required part of a graph configuration.
 */
public interface PathCalculator {
}
