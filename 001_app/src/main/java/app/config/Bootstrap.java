package app.config;

/**
 * Marks the one call that creates the shared ConfigRegistry.
 */
final class Bootstrap {
    private Bootstrap() {
    }
}
