package app.config;

/**
 * Runs after a print job has printed: marks the job printed and repaints the panel.
 */
class AfterPrintTask implements Runnable {
    private final PrintJobRunner runner;

    AfterPrintTask(PrintJobRunner runner) {
        this.runner = runner;
    }

    public void run() {
        PrintJobRunner.getPrintJob(runner).setPrinted();
        PrintJobRunner.getPanel(runner).repaint();
    }
}
