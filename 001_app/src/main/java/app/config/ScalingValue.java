package app.config;

import P.util.ScalableValue;

/**
 * A factor that follows the zoom when scaling is on, and stays 1 otherwise.
 */
public class ScalingValue implements ScalableValue {
    private final boolean scaling;
    private double value = 1.0;

    public ScalingValue(boolean scaling) {
        this.scaling = scaling;
    }

    public void setZoom(double zoom) {
        if (scaling) value = zoom;
    }

    public double getValue() {
        return value;
    }
}
