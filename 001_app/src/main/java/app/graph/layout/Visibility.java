package app.graph.layout;

import app.reflect.Node;

/**
 * Tells which graph nodes are hidden from view.
 */
public interface Visibility {
    boolean isHidden(Node node);
}
