package app.config;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import javax.swing.SwingUtilities;

/**
 * Lets the user set up the page of a graph panel with the printer job's page dialog.
 */
public class PageSetupHandler {
    private final GraphPanel target;
    private final PrinterJob job;

    public PageSetupHandler(GraphPanel target, PrinterJob job) {
        this.target = target;
        this.job = job;
    }

    /**
     * Shows the page dialog; a format that was changed is applied to the panel on the event
     * thread.
     */
    public void pageSetup() {
        PageFormat current = target.getPageFormat();
        PageFormat chosen = job.pageDialog(current);
        if (chosen != current) SwingUtilities.invokeLater(new PrintTask(this, chosen));
    }

    static GraphPanel getTarget(PageSetupHandler handler) {
        return handler.target;
    }
}
