package P.util;

/**
 * Something that follows the zoom level of a view.
 */
public interface Scalable {
    void setZoom(double zoom);
}
