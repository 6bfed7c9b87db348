/*
 * Shared styles, 1 and 2 wide at zoom 1; setZoom changes them for every user.
 */
package app.config;

public final class StyleDefaults {
    public static final ScaledStyle PRIMARY = new ScaledStyle(1f);
    public static final ScaledStyle SECONDARY = new ScaledStyle(2f);

    private StyleDefaults() {
    }
}
