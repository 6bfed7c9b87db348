package app.reflect;

/**
 * The kind of relation an edge stands for; a graph gives each relation a value.
 */
public final class Relation {
    private final String name;

    public Relation(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
