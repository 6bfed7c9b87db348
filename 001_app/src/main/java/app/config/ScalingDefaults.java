/*
 * One shared factor with scaling off, so its value stays 1.
 */
package app.config;

import P.util.ScalableValue;

public final class ScalingDefaults {
    public static final ScalableValue DEFAULT = new ScalingValue(false);

    private ScalingDefaults() {
    }
}
