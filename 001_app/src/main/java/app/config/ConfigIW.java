package app.config;

/**
 * An optional part of a graph configuration that is attached to each session the configuration
 * is bound to.
 */
public interface ConfigIW {
    void attach(GraphSession session);
}
