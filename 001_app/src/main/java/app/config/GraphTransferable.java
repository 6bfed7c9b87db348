/*
 * Wraps one ClipboardData object as an AWT Transferable that offers a single flavor, the one from
 * GraphClipboard.getDataFlavor().
 */
package app.config;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

final class GraphTransferable implements Transferable {
    private final ClipboardData clipboard;

    GraphTransferable(ClipboardData clipboard) {
        this.clipboard = clipboard;
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#getTransferData(DataFlavor)
     */
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException,
            IOException {
        // Any other flavor is rejected with UnsupportedFlavorException. For the matching flavor,
        // the stored ClipboardData object itself is returned rather than a copy.
        if (!GraphClipboard.getDataFlavor().equals(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }

        return clipboard;
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    public DataFlavor[] getTransferDataFlavors() {
        // A new array is built on each call, so a caller cannot change what later calls return.
        return new DataFlavor[] { GraphClipboard.getDataFlavor() };
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(DataFlavor)
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return GraphClipboard.getDataFlavor().equals(flavor);
    }
}
