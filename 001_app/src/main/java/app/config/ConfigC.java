package app.config;

/**
 * An optional part of a graph configuration.
 */
public interface ConfigC {
}
