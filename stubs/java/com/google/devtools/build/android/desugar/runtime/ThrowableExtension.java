package com.google.devtools.build.android.desugar.runtime;

/** Replacement for the desugar runtime's ThrowableExtension. */
public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
