/*
 * Draws a circular magnifying lens over a view. The graph around a focus point is rendered by a
 * separate GraphView at a higher zoom, then shown inside a circle of the given radius with a black
 * outline. paint alternates between registering itself again with the owner's view and actually
 * drawing. Drawing goes through an offscreen image unless the view has the client property
 * MagnifierViewMode.noDoubleBuffering, in which case the content is rendered straight into the
 * lens clip. Around each render, collectChildren lends the view's other drawables to the content
 * view and releaseChildren takes them back.
 */
package app.config;

import P.base.ObjectList;
import P.geom.Location;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

class MagnifierView implements Drawable {
   /**
    * Its alpha bits are zero, so pixels set to it in the buffer's alpha-capable image become fully
    * transparent.
    */
   private static final int WHITE_RGB = 16777215;
   private Location focus;
   /**
    * Lens radius in screen pixels; computeFrame divides it by the view zoom to get world units.
    */
   private int radius;
   /**
    * Extra magnification on top of the view's own zoom; at exactly 1.0 paint draws only the
    * outline and no lens content.
    */
   private double zoomFactor;
   private GraphView content;
   /**
    * Offscreen image reused across paints and reallocated only when it is smaller than the lens
    * diameter.
    */
   private BufferedImage buffer;
   private boolean dirty;
   /**
    * Drawables lent to the content view, kept so that releaseChildren removes the same ones again.
    */
   ObjectList pendingItems;
   private final MagnifierMode owner;

   MagnifierView(MagnifierMode owner, GraphView content) {
      this.owner = owner;
      this.dirty = true;
      this.pendingItems = new ObjectList();
      this.zoomFactor = 2.0D;
      this.radius = 100;
      this.focus = Location.ORIGIN;
      this.content = content;
   }

   public void paint(Graphics2D graphics) {
      boolean enabled = Settings.enabled;
      // every other call only re-registers the drawable instead of painting
      if(this.dirty) {
         this.owner.view.addDrawable(this);
         this.owner.view.removeDrawable(this);
         this.dirty = false;
      } else {
         this.dirty = true;
         Graphics2D g = (Graphics2D)graphics.create();
         Rectangle2D frame = this.computeFrame();
         Ellipse2D lens = new Ellipse2D.Double();
         lens.setFrame(frame);
         // Frame and lens are in world coordinates; inverseZoom turns screen sizes such as the
         // 1.5-pixel outline into world units.
         double zoom = this.owner.view.getZoom();
         double inverseZoom = 1.0D / zoom;
         if(this.zoomFactor != 1.0D) {
            Shape oldClip = g.getClip();
            AffineTransform oldTransform = g.getTransform();
            paintLens: {
               if(this.owner.view.getClientProperty("MagnifierViewMode.noDoubleBuffering") == null) {
                  g.translate(frame.getX(), frame.getY());
                  // The buffer covers the lens diameter in pixels; radius 100 gives a 200 by 200
                  // area.
                  int size = 2 * this.radius;
                  if(this.buffer == null || this.buffer.getWidth() < size || this.buffer.getHeight() < size) {
                     this.buffer = this.createBuffer(g, size, size);
                  }

                  Graphics2D bufferGraphics = this.buffer.createGraphics();
                  bufferGraphics.addRenderingHints(g.getRenderingHints());
                  bufferGraphics.setClip(0, 0, size, size);
                  this.collectChildren();
                  SelectionModel graph = this.owner.getGraph();
                  this.content.setGraph(graph);
                  this.content.setSize(size, size);
                  // The content zoom is the view zoom times zoomFactor; e.g. view zoom 0.5 with
                  // factor 2.0 renders at 1.0, twice the view's scale.
                  this.content.setZoom(this.zoomFactor * zoom);
                  this.content.setCenter(this.focus.x, this.focus.y);
                  this.content.render(bufferGraphics);
                  // The content view is detached from the graph after each render, so it does not
                  // stay registered between paints.
                  graph.removeView(this.content);
                  this.releaseChildren();
                  bufferGraphics.dispose();
                  int radiusSquared = this.radius * this.radius;

                  if(size <= 0 || !enabled) {
                     // blank out the pixels outside the lens circle
                     for(int column = 0; column < size; ++column) {
                        for(int row = 0; row < size; ++row) {
                           int dx = column - this.radius;
                           int dy = row - this.radius;
                           // A pixel lies outside the lens when its squared distance from the
                           // buffer centre exceeds radius squared; with radius 100, pixel (0,0)
                           // gives 20000 > 10000 and is blanked.
                           if(dx * dx + dy * dy > radiusSquared) {
                              this.buffer.setRGB(column, row, WHITE_RGB);
                              if(enabled) {
                                 row = Math.max(row, size - row);
                              }
                           } else {
                              // Once a pixel inside the circle is found, the scan jumps to the
                              // mirror row size-row, because the rows between lie inside as well;
                              // e.g. with radius 100, column 0 meets the circle at row 100 and
                              // resumes at row 101.
                              row = Math.max(row, size - row);
                           }
                        }
                     }

                     // The buffer was filled at screen resolution, so scaling by 1/zoom maps it
                     // back onto the world-space frame already translated to.
                     g.scale(inverseZoom, inverseZoom);
                     g.drawImage(this.buffer, 0, 0, size, size, 0, 0, size, size, null);
                     if(!enabled) {
                        break paintLens;
                     }
                  }
               }

               // Without double buffering, the content is clipped to the lens circle and rendered
               // directly.
               g.clip(lens);
               g.translate(frame.getX(), frame.getY());
               this.paintContent(g);
            }

            // Transform and clip are restored before the outline is drawn, so the ring is not cut
            // off by the lens clip.
            g.setTransform(oldTransform);
            g.setClip(oldClip);
         }

         g.setColor(Color.BLACK);
         g.setStroke(new BasicStroke((float)(1.5D * inverseZoom)));
         g.draw(lens);
         g.dispose();
      }
   }

   /**
    * Renders directly with the content zoom set to zoomFactor alone and the size converted to
    * world units by dividing by the view zoom.
    */
   private void paintContent(Graphics2D graphics) {
      this.collectChildren();
      SelectionModel graph = this.owner.getGraph();
      this.content.setGraph(graph);
      double extraHeight = 20.0D / this.owner.view.getZoom();
      this.content.setSize((int)(2 * this.radius / this.owner.view.getZoom()), (int)(2 * this.radius / this.owner.view.getZoom()));
      this.content.setZoom(this.zoomFactor);
      this.content.setCenter(this.focus.x, this.focus.y);
      // The second setSize, made after centring, adds extraHeight to the height; e.g. radius 100
      // at view zoom 2 gives 100 by 110.
      this.content.setSize((int)(2 * this.radius / this.owner.view.getZoom()), (int)(2 * this.radius / this.owner.view.getZoom() + extraHeight));
      this.content.render(graphics);
      graph.removeView(this.content);
      this.releaseChildren();
   }

   /**
    * A square around the focus with a half side of radius/zoom in world units; radius 100 at zoom
    * 2 around focus (50,50) gives x = y = 0 and side 100.
    */
   public Rectangle2D computeFrame() {
      Rectangle2D.Double frame = new Rectangle2D.Double();
      double halfSize = this.radius / this.owner.view.getZoom();
      frame.setFrame(this.focus.x - halfSize, this.focus.y - halfSize, 2.0D * halfSize, 2.0D * halfSize);
      return frame;
   }

   /**
    * Lends the owner view's drawables other than the magnifier itself to the content view, so the
    * lens shows the same overlays, and remembers each one in pendingItems.
    */
   public void collectChildren() {
      boolean enabled = Settings.enabled;
      Iterator iterator = this.owner.view.getDrawables().iterator();

      while(iterator.hasNext()) {
         Drawable drawable = (Drawable)iterator.next();
         if(drawable != MagnifierMode.getMagnifier(this.owner)) {
            this.pendingItems.push(drawable);
            this.content.addDrawable(drawable);
            if(enabled) {
               break;
            }
         }
      }

   }

   /**
    * Pops the lent drawables and removes them from the content view; both paint paths call it
    * right after render to undo collectChildren.
    */
   public void releaseChildren() {
      boolean enabled = Settings.enabled;

      while(!this.pendingItems.isEmpty()) {
         Drawable drawable = (Drawable)this.pendingItems.pop();
         this.content.removeDrawable(drawable);
         if(enabled) {
            break;
         }
      }

   }

   /**
    * Rectangle.setFrame yields the smallest integer rectangle that encloses the floating-point
    * frame.
    */
   public Rectangle getBounds() {
      Rectangle bounds = new Rectangle();
      bounds.setFrame(this.computeFrame());
      return bounds;
   }

   public void setFocus(Location focus) {
      this.focus = focus;
   }

   public Location getFocus() {
      return this.focus;
   }

   public int getRadius() {
      return this.radius;
   }

   public void setRadius(int radius) {
      this.radius = radius;
   }

   public double getZoomFactor() {
      return this.zoomFactor;
   }

   public void setZoomFactor(double zoomFactor) {
      this.zoomFactor = zoomFactor;
   }

   /**
    * Uses an image compatible with the device when the graphics has a device configuration, and a
    * plain ARGB image otherwise; both have an alpha channel for the masking.
    */
   private BufferedImage createBuffer(Graphics2D graphics, int width, int height) {
      GraphicsConfiguration configuration = graphics.getDeviceConfiguration();
      return configuration != null?configuration.createCompatibleImage(width, height, Transparency.TRANSLUCENT):new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
   }
}
