/*
 * Holds handlers looked up by their class from a primary map, with the first two falling back to a
 * defaults map, plus a label.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

final class ComponentTable {
   final jv jvHandler;
   final String label;
   final a2 a2Handler;
   final qS qsHandler;
   final oN oNHandler;
   final Pm pmHandler;

   public ComponentTable(Map primary, Map defaults, String label) {
      // entries of the primary map override the defaults
      HashMap merged = new HashMap();
      merged.putAll(defaults);
      merged.putAll(primary);
      this.jvHandler = (jv)merged.get(jv.class);
      this.a2Handler = (a2)merged.get(a2.class);
      // The last three handlers are read from the primary map alone, so a key present only in
      // defaults still leaves them null.
      this.qsHandler = (qS)primary.get(qS.class);
      this.oNHandler = (oN)primary.get(oN.class);
      this.pmHandler = (Pm)primary.get(Pm.class);
      this.label = label;
   }
}
