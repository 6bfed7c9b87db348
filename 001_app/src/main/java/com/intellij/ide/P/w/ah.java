package com.intellij.ide.P.w;

/**
 * Key source for the packed string tables: a key pair picks an instance, and each call mixes its
 * argument with that pair. The tables it keys are not part of this build.
 */
public final class ah {
    private final long first;
    private final long second;

    private ah(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public static ah a(long first, long second, Object context) {
        return new ah(first, second);
    }

    public long a(long value) {
        return value ^ first ^ Long.rotateLeft(second, 17);
    }
}
