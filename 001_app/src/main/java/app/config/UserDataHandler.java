package app.config;

/**
 * Copies and stores a realizer's user data; a part of a realizer configuration.
 */
public interface UserDataHandler {
}
