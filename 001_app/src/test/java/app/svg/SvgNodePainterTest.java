/*
 * Registers an SVG painter under the configuration name svg and applies it to a realizer given 20,
 * 20, 40, 40. It then paints the realizer onto blank images and checks pixels inside and outside
 * the node, both while visible and once hidden.
 */
package app.svg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.config.GenericNodeRealizer;
import app.config.NodePainter;
import app.config.NodeRealizerConfigs;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SvgNodePainterTest {
    @Test
    void aRealizerConfiguredWithTheSvgPainterDrawsTheImageInItsBounds() {
        NodeRealizerConfigs configs = NodeRealizerConfigs.getInstance();
        Map parts = configs.newMap();
        parts.put(NodePainter.class, new SvgNodePainter(getClass().getResource("red-square.svg")));
        configs.putConfiguration("svg", parts);
        GenericNodeRealizer realizer = new GenericNodeRealizer(20, 20, 40, 40);
        configs.setConfiguration(realizer, "svg");
        // A new TYPE_INT_ARGB image starts with every pixel 0 (fully transparent), so any pixel
        // left unpainted reads 0.
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        realizer.paint(image.createGraphics());
        assertEquals(Color.RED.getRGB(), image.getRGB(55, 25));
        // x 65 lies past 20 + 40 = 60, so this pixel is outside the node and stays 0.
        assertEquals(0, image.getRGB(65, 25));
        realizer.setVisible(false);
        BufferedImage hidden = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        realizer.paint(hidden.createGraphics());
        // After setVisible(false), painting leaves a fresh image blank, even at a pixel that was
        // red before.
        assertEquals(0, hidden.getRGB(55, 25));
    }
}
