package app.config;

/**
 * The path calculator of the default graph configuration.
 */
public class DefaultPathCalculator implements PathCalculator {
}
