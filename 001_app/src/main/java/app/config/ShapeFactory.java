/*
 * Creates a Figure for a realizer at a view position, given hit information.
 */
package app.config;

public interface ShapeFactory {
   Figure create(Settings realizer, GraphView view, double x, double y, HitInfo hitInfo);
}
