package P.anim;

/**
 * Plays an animation in a given number of even steps.
 */
public final class AnimationPlayer {
    private AnimationPlayer() {
    }

    public static void play(Animation animation, int steps) {
        animation.prepare();
        for (int i = 1; i <= steps; i++) {
            animation.step((double) i / steps);
        }
        animation.restore();
    }
}
