package app.config;

/**
 * A label of a node.
 */
public class NodeLabel extends GraphLabel {
}
