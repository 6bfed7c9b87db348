package app.config;

/**
 * Told when an animation of a realizer starts and ends.
 */
public interface RealizerListener {
    void animationStarted(Settings realizer);

    void animationEnded(Settings realizer);
}
