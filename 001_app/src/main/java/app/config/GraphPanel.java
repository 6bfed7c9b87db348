package app.config;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import javax.swing.JPanel;

/**
 * A panel holding a graph view, printable on one page with the page format it keeps.
 */
public class GraphPanel extends JPanel implements Printable {
    private final GraphView view;
    private PageFormat pageFormat = new PageFormat();

    public GraphPanel(GraphView view) {
        super(new BorderLayout());
        this.view = view;
        add(view, BorderLayout.CENTER);
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    /**
     * Prints the view, scaled to fit the imageable area, on page 0.
     */
    public int print(Graphics graphics, PageFormat format, int page) {
        if (page > 0) return NO_SUCH_PAGE;
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(format.getImageableX(), format.getImageableY());
        double scale = Math.min(1.0, Math.min(format.getImageableWidth() / Math.max(1, view.getWidth()),
                                              format.getImageableHeight() / Math.max(1, view.getHeight())));
        g.scale(scale, scale);
        view.render(g);
        g.dispose();
        return PAGE_EXISTS;
    }
}
