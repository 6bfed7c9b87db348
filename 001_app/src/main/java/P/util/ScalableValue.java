package P.util;

/**
 * A value that follows the zoom level of a view.
 */
public interface ScalableValue extends Scalable {
    double getValue();
}
