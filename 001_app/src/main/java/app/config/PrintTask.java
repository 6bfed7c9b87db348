/*
 * Runnable that applies a stored PageFormat to the target of a PageSetupHandler once it runs.
 */
package app.config;

import java.awt.print.PageFormat;

class PrintTask implements Runnable {
   private final PageFormat format;
   private final PageSetupHandler owner;

   PrintTask(PageSetupHandler owner, PageFormat format) {
      this.owner = owner;
      this.format = format;
   }

   public void run() {
      // The target is looked up when run executes, not when the task is built.
      PageSetupHandler.getTarget(this.owner).setPageFormat(this.format);
   }
}
