package app.config;

import app.reflect.Graph;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Copies the selected part of a graph to a clipboard and pastes it into a graph.
 */
public class GraphClipboard {
    private static final DataFlavor FLAVOR = new DataFlavor(ClipboardData.class, "Graph");
    private final Clipboard clipboard;
    private final CopyManager copies = new CopyManager();

    public GraphClipboard(Clipboard clipboard) {
        this.clipboard = clipboard;
    }

    public static DataFlavor getDataFlavor() {
        return FLAVOR;
    }

    /**
     * Puts the selected nodes, and the selected edges between them, on the clipboard.
     */
    public ClipboardData copy(SelectionModel selection) {
        Graph copy = new Graph();
        copies.copy(selection.getGraph(), selection.getNodes(), selection.getEdges(), copy, null, null, null);
        ClipboardData data = new ClipboardData(copy);
        clipboard.setContents(new GraphTransferable(data), null);
        return data;
    }

    /**
     * Adds a copy of the clipboard's graph to the given graph; false when the clipboard holds no
     * graph.
     */
    public boolean paste(Graph target) throws IOException {
        Transferable contents = clipboard.getContents(this);
        if (contents == null || !contents.isDataFlavorSupported(FLAVOR)) return false;
        try {
            Graph graph = ((ClipboardData) contents.getTransferData(FLAVOR)).getGraph();
            copies.copy(graph, graph.nodes(), graph.edges(), target, null, null, null);
            return true;
        }
        catch (UnsupportedFlavorException e) {
            return false;
        }
    }
}
