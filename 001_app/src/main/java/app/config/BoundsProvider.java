/*
 * Declares a view element that reports the largest and smallest extent it allows.
 */
package app.config;

public interface BoundsProvider extends ViewElement {
   Extent getMaxBounds();

   Extent getMinBounds();
}
