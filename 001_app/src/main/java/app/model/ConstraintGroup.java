package app.model;

/**
 * A group of nodes that a constraint keeps together.
 */
public class ConstraintGroup {
}
