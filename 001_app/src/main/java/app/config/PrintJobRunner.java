/*
 * Runs one print job. It shows the printer dialog for the job held by the handler's descriptor,
 * prints if the dialog is accepted, and then queues an AfterPrintTask on the Swing event thread.
 * The panel and job descriptor given to the constructor are read back only through the static
 * accessors.
 */
package app.config;

import java.awt.print.PrinterException;

import javax.swing.SwingUtilities;

class PrintJobRunner implements Runnable {
    private final GraphPanel panel;
    private final PrintJobDescriptor printJob;
    private final PrintHandler printHandler;

    PrintJobRunner(PrintHandler printHandler, GraphPanel panel, PrintJobDescriptor printJob) {
        this.printHandler = printHandler;
        this.panel = panel;
        this.printJob = printJob;
    }

    public void run() {
        // show the print dialog that allows a printer to be selected
        // this method returns true, unless the user cancels the dialog
        if (PrintJobDescriptor.getPrinterJob(PrintHandler.getDescriptor(this.printHandler)).printDialog()) {
            try {
                // start printing
                PrintJobDescriptor.getPrinterJob(PrintHandler.getDescriptor(this.printHandler)).print();

                // Queued only after print returns without error, so a cancelled dialog or a
                // PrinterException skips it.
                SwingUtilities.invokeLater(new AfterPrintTask(this));
            } catch (PrinterException e) {
                // The failure is only printed to standard error and is not passed on to the
                // caller.
                e.printStackTrace();
            }
        }
    }

    static GraphPanel getPanel(PrintJobRunner runner) {
        return runner.panel;
    }

    static PrintJobDescriptor getPrintJob(PrintJobRunner runner) {
        return runner.printJob;
    }
}
