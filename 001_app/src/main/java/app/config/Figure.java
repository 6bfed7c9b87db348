package app.config;

/**
 * The shape shown while an item is dragged.
 */
public class Figure {
}
