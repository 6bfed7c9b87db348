/*
 * Animates a Settings object by shifting its colour and position up to a peak at mid-run and back,
 * then putting the originals back. prepare records the start location and colour, picks a shift of
 * 100 up or down per channel and tells the listener the animation started. step applies a share of
 * those shifts set by progress. restore tells the listener the animation ended and puts back the
 * recorded values. prepare must run before step, because step reads the base colour that prepare
 * stores.
 */
package app.config;

import P.anim.Animation;
import java.awt.Color;

final class FadeAnimation implements Animation {
   private final Settings owner;
   private final long id;
   private final RealizerListener listener;
   private Color baseColor;
   private double startX;
   private double startY;
   private int deltaBlue;
   private int deltaGreen;
   private int deltaRed;

   FadeAnimation(Settings owner, long id, RealizerListener listener) {
      this.owner = owner;
      this.id = id;
      this.listener = listener;
   }

   public void prepare() {
      boolean enabled = Settings.enabled;
      this.startX = this.owner.getX();
      this.startY = this.owner.getY();
      this.baseColor = this.owner.getColor();
      int red = this.baseColor.getRed();
      int green = this.baseColor.getGreen();
      int blue = this.baseColor.getBlue();
      // bright channels fade darker, dark channels fade brighter
      if(red > 128) {
         this.deltaRed = -100;
         if(enabled) {
            this.deltaRed = 100;
         }
      } else {
         this.deltaRed = 100;
      }

      if(green > 128) {
         this.deltaGreen = -100;
         if(enabled) {
            this.deltaGreen = 100;
         }
      } else {
         this.deltaGreen = 100;
      }

      if(blue > 128) {
         this.deltaBlue = -100;
         if(enabled) {
            this.deltaBlue = 100;
         }
      } else {
         this.deltaBlue = 100;
      }

      if(this.listener != null) {
         this.listener.animationStarted(this.owner);
      }

   }

   /**
    * Progress folds at 0.5, so the effect rises to full strength at the midpoint and falls back to
    * nothing; e.g. progress 0.8 becomes 0.2, giving a shift of 20 per channel and an offset of 2
    * on each axis.
    */
   public void step(double progress) {
      if(0.5D <= progress) {
         progress = 1.0D - progress;
      }

      // Each channel is clamped to 0..255; e.g. red 200 with a shift of -100 at progress 0.5 gives
      // 150.
      Color color = new Color(this.clamp(this.baseColor.getRed() + (int)(progress * this.deltaRed)), this.clamp(this.baseColor.getGreen() + (int)(progress * this.deltaGreen)), this.clamp(this.baseColor.getBlue() + (int)(progress * this.deltaBlue)));
      this.owner.setColor(color);
      this.owner.setLocation(this.startX + progress * 10.0D, this.startY + progress * 10.0D);
   }

   /**
    * The listener hears of the end first, then the colour and location captured in prepare are
    * restored exactly, without rounding from the last step.
    */
   public void restore() {
      if(this.listener != null) {
         this.listener.animationEnded(this.owner);
      }

      this.owner.setColor(this.baseColor);
      this.owner.setLocation(this.startX, this.startY);
   }

   public long getId() {
      return this.id;
   }

   /**
    * Keeps a colour channel within 0..255, since base plus shift can reach -100 or 355.
    */
   private int clamp(int value) {
      if(value < 0) {
         return 0;
      } else {
         return value > 255?255:value;
      }
   }
}
