/*
 * Tests printing, page setup, clipboard transfer, drag tracking and filtered copying of graphs.
 * ImagePrinterJob replaces the printing system: its dialogs answer from fields, and print draws
 * page 0 into a 600 by 800 image, so the tests can read printed pixels. panel() shows one blue 100
 * by 100 node centred at the origin in a 300 by 300 view. The clipboard and copy tests build small
 * graphs and check the node and edge counts of what arrives.
 */
package app.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import P.base.EdgeSet;
import P.base.NodeSet;
import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.Node;
import java.awt.Color;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSourceListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class TransferTest {
    /**
     * A print service for the tests: its dialogs answer as told, and it prints page 0 into an image.
     */
    static final class ImagePrinterJob extends PrinterJob {
        final BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        /**
         * printDialog returns this flag, so false makes the job act as if the user cancelled the
         * dialog.
         */
        boolean confirm = true;
        /**
         * When set, pageDialog returns this format in place of the one passed in; null keeps the
         * passed format.
         */
        PageFormat chosenFormat;
        private Printable printable;
        private PageFormat format;

        public void setPrintable(Printable printable) {
            this.printable = printable;
        }

        public void setPrintable(Printable printable, PageFormat format) {
            this.printable = printable;
            this.format = format;
        }

        /**
         * Pageable documents are ignored; only a Printable given through setPrintable is printed.
         */
        public void setPageable(Pageable document) {
        }

        public boolean printDialog() {
            return confirm;
        }

        public PageFormat pageDialog(PageFormat page) {
            return chosenFormat == null ? page : chosenFormat;
        }

        public PageFormat defaultPage(PageFormat page) {
            return page;
        }

        public PageFormat validatePage(PageFormat page) {
            return page;
        }

        public void print() throws PrinterException {
            // Prints page index 0 only, using the format from the two-argument setPrintable; after
            // the one-argument form the format is null.
            printable.print(page.createGraphics(), format, 0);
        }

        public void setCopies(int copies) {
        }

        public int getCopies() {
            return 1;
        }

        public String getUserName() {
            return "test";
        }

        public void setJobName(String jobName) {
        }

        public String getJobName() {
            return "test";
        }

        public void cancel() {
        }

        public boolean isCancelled() {
            return false;
        }
    }

    private static GraphPanel panel() {
        Graph graph = new Graph();
        SelectionModel model = new SelectionModel(graph);
        Settings realizer = new Settings(-50, -50, 100, 100);
        realizer.setColor(Color.BLUE);
        model.setRealizer(graph.createNode(), realizer);
        GraphView view = new GraphView();
        view.setGraph(model);
        view.setSize(300, 300);
        return new GraphPanel(view);
    }

    @Test
    void printingRendersTheGraphAndPageSetupAppliesTheFormat() throws Exception {
        GraphPanel panel = panel();
        ImagePrinterJob job = new ImagePrinterJob();
        // Results are checked only after an empty invokeAndWait, so that any work posted to the
        // event thread has run.
        PrintJobDescriptor printed = new PrintHandler(panel, job).print();
        SwingUtilities.invokeAndWait(() -> {});
        assertTrue(printed.isPrinted());
        // The page starts 72 points (one inch) in, and the 300 pixel view's centre is at 150, so
        // (222, 222) should hold the blue node.
        assertEquals(Color.BLUE.getRGB(), job.page.getRGB(72 + 150, 72 + 150));

        ImagePrinterJob cancelled = new ImagePrinterJob();
        cancelled.confirm = false;
        PrintJobDescriptor notPrinted = new PrintHandler(panel, cancelled).print();
        SwingUtilities.invokeAndWait(() -> {});
        assertFalse(notPrinted.isPrinted());
        // A cancelled dialog prints nothing, so the pixel keeps the image's initial black; only
        // the RGB bits are compared.
        assertEquals(0, cancelled.page.getRGB(72 + 150, 72 + 150) & 0xFFFFFF);

        job.chosenFormat = new PageFormat();
        job.chosenFormat.setOrientation(PageFormat.LANDSCAPE);
        new PageSetupHandler(panel, job).pageSetup();
        SwingUtilities.invokeAndWait(() -> {});
        // Page setup is expected to keep on the panel the very format that the dialog returned.
        assertSame(job.chosenFormat, panel.getPageFormat());
    }

    @Test
    void clipboardCarriesTheSelectedPartOfTheGraph() throws Exception {
        Graph graph = new Graph();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Node c = graph.createNode();
        Edge ab = graph.createEdge(a, b);
        Edge bc = graph.createEdge(b, c);
        SelectionModel selection = new SelectionModel(graph);
        selection.setSelected(a, true);
        selection.setSelected(b, true);
        selection.setSelected(ab, true);
        selection.setSelected(bc, true);
        Clipboard system = new Clipboard("test");
        GraphClipboard clipboard = new GraphClipboard(system);
        ClipboardData data = clipboard.copy(selection);
        // copy puts the data on the given clipboard and returns it; the same object comes back for
        // the graph flavor and for an equal cloned flavor, while a string request throws
        // UnsupportedFlavorException.
        assertSame(data, system.getContents(null).getTransferData(GraphClipboard.getDataFlavor()));
        // a flavor equal to the graph flavor, as a drop or another clipboard hands it over
        assertSame(data, system.getContents(null).getTransferData((DataFlavor) GraphClipboard.getDataFlavor().clone()));
        assertThrows(UnsupportedFlavorException.class, () -> system.getContents(null).getTransferData(DataFlavor.stringFlavor));
        // Only nodes a and b are selected; bc is selected but its end c is not, so the copy keeps
        // the single edge ab.
        assertEquals(2, data.getGraph().nodeCount());
        assertEquals(1, data.getGraph().edgeCount());

        Graph target = new Graph();
        assertTrue(clipboard.paste(target));
        assertEquals(2, target.nodeCount());
        assertEquals(1, target.edgeCount());
        // Pasting from a clipboard holding no graph data returns false.
        assertFalse(new GraphClipboard(new Clipboard("empty")).paste(target));
    }

    @Test
    void aDragEndClearsOnlyItsOwnDrag() {
        // Each startDrag returns its own listener, and ending a drag clears the current item and
        // figure only while that drag is still the current one.
        DragSupport drags = new DragSupport();
        Settings first = new Settings(0, 0, 1, 1);
        Settings second = new Settings(0, 0, 1, 1);
        DragSourceListener firstEnd = drags.startDrag(first, new Figure());
        Figure secondFigure = new Figure();
        DragSourceListener secondEnd = drags.startDrag(second, secondFigure);
        // The second drag replaced the first, so ending the first leaves the second item and
        // figure in place.
        firstEnd.dragDropEnd(null);
        assertSame(second, DragSupport.getDraggedItem(drags));
        assertSame(secondFigure, drags.getDragFigure());
        secondEnd.dragDropEnd(null);
        assertNull(DragSupport.getDraggedItem(drags));
        assertNull(drags.getDragFigure());
        Cluster cluster = new Cluster();
        // Starting and ending a Cluster drag also leaves no dragged item.
        drags.startDrag(cluster, null).dragDropEnd(null);
        assertNull(DragSupport.getDraggedItem(drags));
    }

    @Test
    void filteredCopyTakesAcceptedItemsAndFindsEarlierCopies() {
        Graph source = new Graph();
        Node a = source.createNode();
        Node b = source.createNode();
        Node c = source.createNode();
        source.createEdge(a, b);
        source.createEdge(b, c);
        CopyManager copies = new CopyManager();
        Graph target = new Graph();
        // The filter rejects c, so c and the edge from b to c are left out: two nodes and one edge
        // arrive.
        copies.copy(source, target, item -> item != c);
        assertEquals(2, target.nodeCount());
        assertEquals(1, target.edgeCount());

        Graph later = new Graph();
        NodeSet nodeCopies = new NodeSet();
        // The seven-argument copy takes node and edge lists separately and fills the given sets
        // with the copies; the edges copied in the second call are expected to attach to the node
        // copies from the first, as the tail check shows.
        copies.copy(source, source.nodes(), null, later, null, nodeCopies, null);
        EdgeSet edgeCopies = new EdgeSet();
        copies.copy(source, null, source.edges(), later, null, null, edgeCopies);
        assertEquals(3, nodeCopies.size());
        assertEquals(2, edgeCopies.size());
        assertSame(nodeCopies.get(0), ((Edge) edgeCopies.get(0)).tail());
    }
}
