// Stand-in for the IDE platform's SVGLoader (host code, not served): renders an SVG document to an
// image through Batik.
package com.intellij.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Dimension2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;

public final class SVGLoader {
  private SVGLoader() {
  }

  public static Image load(URL url, float scale) throws IOException {
    try (InputStream stream = url.openStream()) {
      return load(stream, scale);
    }
  }

  public static Image load(InputStream stream, float scale) throws IOException {
    Document document = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName())
      .createDocument(null, stream);
    BridgeContext context = new BridgeContext(new UserAgentAdapter());
    GraphicsNode node = new GVTBuilder().build(context, document);
    Dimension2D size = context.getDocumentSize();
    BufferedImage image = new BufferedImage(Math.max(1, (int)Math.ceil(size.getWidth() * scale)),
                                            Math.max(1, (int)Math.ceil(size.getHeight() * scale)),
                                            BufferedImage.TYPE_INT_ARGB);
    Graphics2D graphics = image.createGraphics();
    graphics.scale(scale, scale);
    node.paint(graphics);
    graphics.dispose();
    return image;
  }
}
