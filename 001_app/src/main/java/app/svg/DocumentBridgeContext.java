/*
 * Batik bridge context, built with an SvgUserAgent, that stores a DOM document and then
 * initializes it.
 */
package app.svg;

import org.apache.batik.bridge.BridgeContext;
import org.w3c.dom.Document;

final class DocumentBridgeContext extends BridgeContext {

    DocumentBridgeContext() {
        super(new SvgUserAgent());
    }

    void attachDocument(Document document) {
        setDocument(document);
        initializeDocument(document);
    }
}
