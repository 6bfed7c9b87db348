package app.config;

/**
 * The bend handler of the default graph configuration.
 */
public class DefaultBendHandler implements BendHandler {
}
