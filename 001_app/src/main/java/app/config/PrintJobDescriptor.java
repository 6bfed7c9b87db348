/*
 * Pairs a printer job with a printed flag that starts false; the package-private setter can only
 * raise it, never clear it.
 */
package app.config;

import java.awt.print.PrinterJob;

/**
 * A print job and whether it has been printed.
 */
public class PrintJobDescriptor {
    private final PrinterJob job;
    private boolean printed;

    public PrintJobDescriptor(PrinterJob job) {
        this.job = job;
    }

    static PrinterJob getPrinterJob(PrintJobDescriptor descriptor) {
        return descriptor.job;
    }

    public boolean isPrinted() {
        return printed;
    }

    void setPrinted() {
        printed = true;
    }
}
