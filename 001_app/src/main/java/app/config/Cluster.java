package app.config;

/**
 * A group of nodes that is dragged as one item.
 */
public class Cluster {
}
