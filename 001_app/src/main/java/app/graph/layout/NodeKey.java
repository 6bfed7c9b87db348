package app.graph.layout;

import app.geom.Point;
import java.util.List;

/**
 * A layout key: an id and a position. Keys are equal when their ids are.
 */
public class NodeKey {
    private final int id;
    private final Point position;

    public NodeKey(int id, Point position) {
        this.id = id;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public Point getPosition() {
        return position;
    }

    /**
     * A key with id -1 at the centre of the given keys' positions.
     */
    public static NodeKey merge(List keys) {
        double x = 0;
        double y = 0;
        for (Object key : keys) {
            x += ((NodeKey) key).position.x;
            y += ((NodeKey) key).position.y;
        }
        return new NodeKey(-1, new Point(x / keys.size(), y / keys.size()));
    }

    public boolean equals(Object other) {
        return other instanceof NodeKey && ((NodeKey) other).id == id;
    }

    public int hashCode() {
        return id;
    }

    public String toString() {
        return "k" + id;
    }
}
