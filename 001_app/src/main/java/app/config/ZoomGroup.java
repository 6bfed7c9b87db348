/*
 * Groups four zoom-dependent values and forwards each setZoom call to all of them, so they scale
 * together. The boolean constructor builds the first value from that option and uses shared
 * defaults for the other three. Static accessors expose each member to other classes in the
 * package.
 */
package app.config;

import P.util.Scalable;
import P.util.ScalableValue;

final class ZoomGroup implements Scalable {
   private final ScalableValue first;
   private final ScalableValue second;
   private final ScaledStyle third;
   private final ScaledStyle fourth;

   public ZoomGroup(boolean option) {
      this(new ScalingValue(option), ScalingDefaults.DEFAULT, StyleDefaults.PRIMARY, StyleDefaults.SECONDARY);
   }

   public ZoomGroup(ScalableValue first, ScalableValue second, ScaledStyle third, ScaledStyle fourth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   /**
    * Members are updated in order, first to fourth; a null member throws NullPointerException
    * here, since none is checked.
    */
   public void setZoom(double zoom) {
      this.first.setZoom(zoom);
      this.second.setZoom(zoom);
      this.third.setZoom(zoom);
      this.fourth.setZoom(zoom);
   }

   static ScalableValue getFirst(ZoomGroup group) {
      return group.first;
   }

   static ScalableValue getSecond(ZoomGroup group) {
      return group.second;
   }

   static ScaledStyle getThird(ZoomGroup group) {
      return group.third;
   }

   static ScaledStyle getFourth(ZoomGroup group) {
      return group.fourth;
   }
}
