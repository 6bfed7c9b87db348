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

   /**
    * jv and a2 may come from defaults. qS, oN and Pm are read from primary only and are null when
    * absent there.
    */
   public ComponentTable(Map primary, Map defaults, String label) {
      // entries of the primary map override the defaults
      HashMap merged = new HashMap();
      merged.putAll(defaults);
      merged.putAll(primary);
      // Class lookups are cached in ClassRegistry after their first use.
      this.jvHandler = (jv)merged.get(ClassRegistry.jvClass == null?(ClassRegistry.jvClass = ClassRegistry.forName("P.j.jv")):ClassRegistry.jvClass);
      this.a2Handler = (a2)merged.get(ClassRegistry.a2Class == null?(ClassRegistry.a2Class = ClassRegistry.forName("P.j.a2")):ClassRegistry.a2Class);
      this.qsHandler = (qS)primary.get(ClassRegistry.qSClass == null?(ClassRegistry.qSClass = ClassRegistry.forName("P.j.qS")):ClassRegistry.qSClass);
      this.oNHandler = (oN)primary.get(ClassRegistry.oNClass == null?(ClassRegistry.oNClass = ClassRegistry.forName("P.j.oN")):ClassRegistry.oNClass);
      this.pmHandler = (Pm)primary.get(ClassRegistry.PmClass == null?(ClassRegistry.PmClass = ClassRegistry.forName("P.j.Pm")):ClassRegistry.PmClass);
      this.label = label;
   }
}
