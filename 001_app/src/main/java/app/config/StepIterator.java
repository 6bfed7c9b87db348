package app.config;

/**
 * Work done in steps; moveNext does the next step and returns true once all is done.
 */
public interface StepIterator {
    boolean moveNext();
}
