package app.config;

/**
 * A label of a node or an edge.
 */
public class GraphLabel {
}
