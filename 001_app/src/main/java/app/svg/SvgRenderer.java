/*
 * Parses an SVG document from a URL with Batik and builds its graphics tree once, in the
 * constructor, together with the document size. paint then draws that tree into any rectangle.
 */
package app.svg;

import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;

/**
 * An SVG image, loaded once from a URL, that paints itself scaled into a rectangle.
 */
public class SvgRenderer {
    private final GraphicsNode image;
    private final Dimension2D size;

    public SvgRenderer(URL url) {
        try {
            Document document = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName())
                .createDocument(url.toString());
            DocumentBridgeContext context = new DocumentBridgeContext();
            context.attachDocument(document);
            image = new GVTBuilder().build(context, document);
            size = context.getDocumentSize();
        }
        catch (IOException e) {
            // The constructor declares no checked exceptions, so a failed load surfaces as an
            // unchecked one.
            throw new UncheckedIOException(e);
        }
    }

    public void paint(Graphics2D graphics, double x, double y, double width, double height) {
        // Works on a copy, so the translate and scale do not leak into the caller's graphics.
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(x, y);
        // Maps document units to the target box: a 100 by 50 document painted at 200 by 100 scales
        // by 2 on both axes.
        g.scale(width / size.getWidth(), height / size.getHeight());
        image.paint(g);
        g.dispose();
    }
}
