package P.anim;

/**
 * An animation: prepare, then steps with progress from 0 to 1, then restore.
 */
public interface Animation {
    void prepare();

    void step(double progress);

    void restore();

    long getId();
}
