/*
 * Per-thread set of reusable geometry objects, arrays and Swing components, reached through
 * current(), so callers can use temporaries without allocating on each call. Each thread gets its
 * own instance from the ThreadLocal, so threads never share these objects. On one thread, though,
 * every caller gets the same objects, so two overlapping uses would overwrite each other's values.
 */
package app.config;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ScratchBuffers {
   /**
    * current() casts the thread's value, so this ThreadLocal subclass must supply ScratchBuffers
    * instances.
    */
   static final ThreadLocal instance = new ScratchBuffersLocal();
   public final AffineTransform transform = new AffineTransform();
   public final float[] matrixValues = new float[6];
   /**
    * Editor pane preset to the HTML content type, starting empty.
    */
   public final JEditorPane htmlPane = new JEditorPane("text/html", "");
   public final JLabel label = new RenderLabel();
   public final JPanel panel = new JPanel();
   public final Point2D.Double mouseLocation = new Point2D.Double();
   public final Point2D.Double startPoint = new Point2D.Double();
   public final Point2D.Double endPoint = new Point2D.Double();
   public final Rectangle2D.Double frameRect = new Rectangle2D.Double();
   public final Rectangle2D.Double bounds = new Rectangle2D.Double();
   public final Line2D.Double line = new Line2D.Double();
   public final Ellipse2D.Double ellipse = new Ellipse2D.Double();
   public final double[] coords = new double[2];
   public final PathBuffer tempA = new PathBuffer();
   public final PathBuffer tempB = new PathBuffer();

   public static ScratchBuffers current() {
      return (ScratchBuffers)instance.get();
   }
}
