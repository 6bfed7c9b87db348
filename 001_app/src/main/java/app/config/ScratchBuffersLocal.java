package app.config;

/**
 * Gives each thread its own scratch buffers.
 */
class ScratchBuffersLocal extends ThreadLocal {
    protected Object initialValue() {
        return new ScratchBuffers();
    }
}
