package app.graph.layout;

import app.reflect.Node;

/**
 * Tells which graph nodes the layout leaves out.
 */
public interface NodeFilter {
    boolean isExcluded(Node node);
}
