package app.graph.layout;

/**
 * An endpoint whose place is fixed.
 */
public class FixedNode {
}
