package app.config;

/**
 * Decides which nodes and edges a copy takes.
 */
public interface InsertionFilter {
    boolean acceptInsertion(Object item);
}
