package app.config;

/**
 * Offers mouse editing of a realizer; a part of a realizer configuration.
 */
public interface MouseEditorProvider {
}
