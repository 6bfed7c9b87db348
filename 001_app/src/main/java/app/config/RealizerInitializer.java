package app.config;

/**
 * Sets up a realizer when a configuration is applied to it.
 */
public interface RealizerInitializer {
    void initialize(GenericNodeRealizer realizer);
}
