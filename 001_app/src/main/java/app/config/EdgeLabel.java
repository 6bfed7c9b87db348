package app.config;

/**
 * A label of an edge.
 */
public class EdgeLabel extends GraphLabel {
}
