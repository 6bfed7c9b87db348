package app.config;

/**
 * A handler of a component table.
 */
public interface oN {
}
