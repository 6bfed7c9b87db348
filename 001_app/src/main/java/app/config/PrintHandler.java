/*
 * Binds a graph panel to one printer job: each print installs the panel with its current page
 * format on the job, then hands over to a PrintJobRunner.
 */
package app.config;

import java.awt.print.PrinterJob;

/**
 * Prints a graph panel through a printer job: the print dialog, then the job.
 */
public class PrintHandler {
    private final GraphPanel panel;
    private final PrintJobDescriptor descriptor;

    public PrintHandler(GraphPanel panel, PrinterJob job) {
        this.panel = panel;
        this.descriptor = new PrintJobDescriptor(job);
    }

    public PrintJobDescriptor print() {
        PrinterJob job = PrintJobDescriptor.getPrinterJob(descriptor);
        job.setPrintable(panel, panel.getPageFormat());
        // Called directly, so print returns only after run does.
        new PrintJobRunner(this, panel, descriptor).run();
        return descriptor;
    }

    static PrintJobDescriptor getDescriptor(PrintHandler handler) {
        return handler.descriptor;
    }
}
