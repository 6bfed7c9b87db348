/*
 * An immutable mouse event in double-precision coordinates that can carry a user object. It is
 * built either from raw values or from an AWT MouseEvent. From an AWT event, the id, time,
 * extended modifiers, button, click count and popup flag are copied, while the position is passed
 * in separately. The id constants share their values with the AWT MouseEvent ids, so ids copied
 * from AWT events compare directly against them.
 */
package app.config;

import java.awt.event.MouseEvent;
import java.util.EventObject;

public class Mouse2DEvent extends EventObject {
   /**
    * Optional extra payload; it is null when the event is built through a constructor without a
    * user object.
    */
   private final Object userObject;
   private final double x;
   private final double y;
   private final int id;
   private final long when;
   private final int modifiers;
   private final int button;
   private final int clickCount;
   private final boolean popupTrigger;
   public static final int MOUSE_PRESSED = 501;
   public static final int MOUSE_DRAGGED = 506;
   public static final int MOUSE_RELEASED = 502;
   public static final int MOUSE_CLICKED = 500;
   public static final int MOUSE_ENTERED = 504;
   public static final int MOUSE_EXITED = 505;
   public static final int MOUSE_MOVED = 503;

   public double getX() {
      return this.x;
   }

   public double getY() {
      return this.y;
   }

   public int getID() {
      return this.id;
   }

   public long getWhen() {
      return this.when;
   }

   /**
    * From AWT events this holds getModifiersEx values, which are tested against the DOWN_MASK
    * constants rather than the older modifier masks.
    */
   public int getModifiers() {
      return this.modifiers;
   }

   public int getButton() {
      return this.button;
   }

   public int getClickCount() {
      return this.clickCount;
   }

   public boolean isPopupTrigger() {
      return this.popupTrigger;
   }

   public Object getUserObject() {
      return this.userObject;
   }

   public Mouse2DEvent(Object source, int id, long when, int modifiers, double x, double y, int button, int clickCount, boolean popupTrigger) {
      this(source, null, id, when, modifiers, x, y, button, clickCount, popupTrigger);
   }

   public Mouse2DEvent(Object source, Object userObject, int id, long when, int modifiers, double x, double y, int button, int clickCount, boolean popupTrigger) {
      super(source);
      this.userObject = userObject;
      this.y = y;
      this.x = x;
      this.id = id;
      this.when = when;
      this.modifiers = modifiers;
      this.button = button;
      this.clickCount = clickCount;
      this.popupTrigger = popupTrigger;
   }

   /**
    * The AWT event's own coordinates are ignored; x and y given here become the event position.
    */
   public Mouse2DEvent(Object source, double x, double y, MouseEvent event) {
      this(source, null, x, y, event);
   }

   public Mouse2DEvent(Object source, Object userObject, double x, double y, MouseEvent event) {
      this(source, userObject, event.getID(), event.getWhen(), event.getModifiersEx(), x, y, event.getButton(), event.getClickCount(), event.isPopupTrigger());
   }

   /**
    * Maps the id to its constant name and prints unrecognised ids as unknown.
    */
   public String toString() {
      boolean enabled = Settings.enabled;
      String name;
      label66: {
         switch(this.id) {
         case MOUSE_CLICKED:
            name = "MOUSE_CLICKED";
            if(!enabled) {
               break label66;
            }
         case MOUSE_PRESSED:
            name = "MOUSE_PRESSED";
            if(!enabled) {
               break label66;
            }
         case MOUSE_RELEASED:
            name = "MOUSE_RELEASED";
            if(!enabled) {
               break label66;
            }
         case MOUSE_MOVED:
            name = "MOUSE_MOVED";
            if(!enabled) {
               break label66;
            }
         case MOUSE_ENTERED:
            name = "MOUSE_ENTERED";
            if(!enabled) {
               break label66;
            }
         case MOUSE_EXITED:
            name = "MOUSE_EXITED";
            if(!enabled) {
               break label66;
            }
         case MOUSE_DRAGGED:
            name = "MOUSE_DRAGGED";
            if(!enabled) {
               break label66;
            }
         default:
            name = "unknown";
         }
      }

      // Lists every field except the source and the user object.
      StringBuffer buffer = (new StringBuffer()).append("Mouse2DEvent[x=").append(this.x).append(", y=").append(this.y).append(", id=").append(name).append(", when=").append(this.when).append(", modifiers=").append(this.modifiers).append(", button=").append(this.button).append(", clickCount=").append(this.clickCount).append(", popupTrigger=").append(this.popupTrigger).append("]");
      return buffer.toString();
   }
}
