package app.config;

import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A small overview of a view's graph that moves the view. With the client property
 * "Overview.AllowKeyboardNavigation" set to TRUE, keys pan and zoom the view.
 */
public class Overview extends JComponent {
    final GraphView view;
    private Timer move;

    public Overview(GraphView view) {
        this.view = view;
        setFocusable(true);
        addKeyListener(new OverviewKeyHandler(this));
    }

    /**
     * Moves the view's centre to the world point, in even steps over the given seconds (at once
     * for none).
     */
    public void moveViewTo(double x, double y, double seconds) {
        if (move != null) move.stop();
        if (seconds <= 0) {
            view.setCenter(x, y);
            view.updateView();
            return;
        }
        double startX = view.getCenter().getX();
        double startY = view.getCenter().getY();
        int steps = Math.max(1, (int) (seconds * 1000 / 20));
        int[] step = {0};
        move = new Timer(20, null);
        move.addActionListener(e -> {
            double progress = (double) ++step[0] / steps;
            view.setCenter(startX + (x - startX) * progress, startY + (y - startY) * progress);
            view.updateView();
            if (step[0] >= steps) move.stop();
        });
        move.start();
    }

    protected void paintComponent(Graphics g) {
        view.render((Graphics2D) g);
    }
}
