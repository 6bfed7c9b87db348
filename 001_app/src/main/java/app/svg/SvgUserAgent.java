package app.svg;

import org.apache.batik.bridge.UserAgentAdapter;

/**
 * The user agent Batik asks while it builds an SVG image: an error in the document is thrown
 * instead of being shown.
 */
class SvgUserAgent extends UserAgentAdapter {
    public void displayError(Exception e) {
        throw new IllegalStateException("SVG error", e);
    }
}
