/*
 * Tests interactive editing on a GraphView: which popup a right-click opens, the magnifier's
 * rendering, keyboard zoom and pan through an Overview, hover reporting, and a realizer's pulse
 * animation. The fields build one graph with a single red 10 by 10 node centred at the world
 * origin, shown in a 400 by 400 view, and the tests share that setup. Work posted to Swing is
 * followed by invokeAndWait or waitFor, so that assertions run after the event queue has handled
 * it.
 */
package app.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import P.anim.AnimationPlayer;
import app.reflect.Graph;
import app.reflect.Node;
import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class EditorTest {
    private final Graph graph = new Graph();
    private final SelectionModel selection = new SelectionModel(graph);
    private final Node node = graph.createNode();
    private final GraphView view = new GraphView();

    /**
     * The realizer spans -5 to 5 on both axes, so the node covers the origin, where the first
     * click and the magnifier's focus are aimed.
     */
    EditorTest() {
        Settings realizer = new Settings(-5, -5, 10, 10);
        realizer.setColor(Color.RED);
        selection.setRealizer(node, realizer);
        view.setGraph(selection);
        view.setSize(400, 400);
    }

    private static JPopupMenu menu(String name) {
        JPopupMenu menu = new JPopupMenu(name);
        menu.add(name);
        return menu;
    }

    /**
     * Polls every 20 ms for up to 5 seconds and then flushes the Swing queue once; it also returns
     * when the condition never held, and the caller's own assertion then reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) Thread.sleep(20);
        // An empty task run with invokeAndWait returns only after the events queued before it have
        // been handled.
        SwingUtilities.invokeAndWait(() -> {});
    }

    @Test
    void rightClickSelectsWhatIsHitAndOpensItsMenu() throws Exception {
        JPopupMenu nodeMenu = menu("node");
        JPopupMenu paperMenu = menu("paper");
        JPopupMenu selectionMenu = menu("selection");
        GraphEditMode mode = new GraphEditMode() {
            public JPopupMenu getNodePopup(Node hit) {
                return nodeMenu;
            }

            public JPopupMenu getPaperPopup(double x, double y) {
                return paperMenu;
            }

            public JPopupMenu getSelectionPopup(double x, double y) {
                return selectionMenu;
            }
        };
        JFrame frame = new JFrame();
        // The frame is built and shown, and the mode is activated, on the event thread; the clicks
        // below also run there, so each popup's visibility is read after its press has been
        // handled.
        SwingUtilities.invokeAndWait(() -> {
            frame.add(view);
            frame.setSize(400, 400);
            frame.setVisible(true);
            mode.activate(view);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                // toViewX and toViewY turn the world origin into view pixels, so this press lands
                // on the node, while the later presses at (20, 20) hit empty canvas.
                click(mode, view.toViewX(0), view.toViewY(0));
                assertTrue(selection.isSelected(node) && nodeMenu.isVisible());
                nodeMenu.setVisible(false);
                // with the node selected, the empty canvas offers the selection's menu
                click(mode, 20, 20);
                assertTrue(selection.isSelected(node) && selectionMenu.isVisible() && !paperMenu.isVisible());
                selectionMenu.setVisible(false);
                // With the selection emptied, the same empty-canvas press is expected to open the
                // paper menu instead.
                selection.clear();
                click(mode, 20, 20);
                assertTrue(paperMenu.isVisible() && !selectionMenu.isVisible());
                paperMenu.setVisible(false);
            });
        }
        finally {
            frame.dispose();
        }
    }

    /**
     * Sends only a press of the right button, with BUTTON3, its down mask and the popup trigger
     * flag set; no release follows.
     */
    private void click(GraphEditMode mode, int x, int y) {
        mode.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
    }

    @Test
    void magnifierEnlargesTheGraphAroundItsFocus() {
        // Pixel (208, 200) is expected not to be red at normal size, and to be red once the
        // magnifier enlarges the node around focus (0, 0).
        int plainPixel = render().getRGB(208, 200);
        MagnifierMode mode = new MagnifierMode();
        mode.activate(view);
        mode.mouseMoved(0, 0);
        // The first render after the focus moves is not checked; only the second image is
        // compared.
        render();
        BufferedImage magnified = render();
        assertNotEquals(Color.RED.getRGB(), plainPixel);
        assertEquals(Color.RED.getRGB(), magnified.getRGB(208, 200));
        assertEquals(Color.BLACK.getRGB(), magnified.getRGB(200, 100));
    }

    private BufferedImage render() {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        view.render(image.createGraphics());
        return image;
    }

    @Test
    void overviewKeysZoomAndPanOnlyWhenAllowed() throws Exception {
        Overview overview = new Overview(view);
        KeyEvent zoomIn = new KeyEvent(overview, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ADD, '+');
        KeyEvent left = new KeyEvent(overview, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        // Without the AllowKeyboardNavigation client property the key is ignored and the zoom
        // stays at 1.0; once the property is TRUE, one zoom-in step gives 1.25.
        overview.getKeyListeners()[0].keyPressed(zoomIn);
        assertEquals(1.0, view.getZoom());
        overview.putClientProperty("Overview.AllowKeyboardNavigation", Boolean.TRUE);
        overview.getKeyListeners()[0].keyPressed(zoomIn);
        assertEquals(1.25, view.getZoom());
        // The left key pans by 400 / 2 / 1.25 = 160 world units, so the centre should reach x =
        // -160; waitFor allows the pan to finish after the key handler returns.
        SwingUtilities.invokeAndWait(() -> overview.getKeyListeners()[0].keyPressed(left));
        // half of a 400 pixel wide canvas at zoom 1.25
        waitFor(() -> view.getCenter().getX() == -160);
        assertEquals(-160, view.getCenter().getX(), 1e-9);
    }

    @Test
    void hoverIsReportedOnceThePointerRests() throws Exception {
        // Moving to (3, 4) should yield a hover point whose distance from the origin is 5, because
        // 3 * 3 + 4 * 4 = 25.
        HoverSupport hover = new HoverSupport(50);
        BaseMode tracker = hover.createTracker();
        SwingUtilities.invokeAndWait(() -> tracker.mouseMoved(3, 4));
        waitFor(() -> hover.getLastHover() != null);
        assertNotNull(hover.getLastHover());
        assertEquals(5, hover.getLastHover().distanceTo(new app.geom.Point(0, 0)), 1e-9);
    }

    @Test
    void pulseShiftsColourAndPositionAndRestoresThem() {
        // At step 0.5 red drops by 50, green and blue rise by 50, and x moves from 10 to 15; at
        // step 0.75 the colour shift is half as large, giving (175, 75, 75).
        Settings realizer = new Settings(10, 10, 5, 5);
        realizer.setColor(new Color(200, 50, 50));
        List<String> events = new ArrayList<>();
        P.anim.Animation pulse = realizer.createPulse(7, new RealizerListener() {
            public void animationStarted(Settings r) {
                events.add("start");
            }

            public void animationEnded(Settings r) {
                events.add("end");
            }
        });
        pulse.prepare();
        pulse.step(0.5);
        assertEquals(new Color(150, 100, 100), realizer.getColor());
        assertEquals(15, realizer.getX());
        pulse.step(0.75);
        assertEquals(new Color(175, 75, 75), realizer.getColor());
        // restore puts back the starting colour and position.
        pulse.restore();
        assertEquals(new Color(200, 50, 50), realizer.getColor());
        assertEquals(10, realizer.getY());
        // Playing the pulse is expected to call the listener's start and end twice, in alternating
        // order.
        AnimationPlayer.play(pulse, 4);
        assertEquals(List.of("start", "end", "start", "end"), events);
    }
}
