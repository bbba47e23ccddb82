// Stand-in for Forge's DistExecutor: runs code only on the given distribution. The stand-in runs as a client
// (with the integrated server in the same JVM), so CLIENT work runs and DEDICATED_SERVER work does not.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /** The distribution this JVM is. */
    public static final Dist DIST = Dist.CLIENT;

    private DistExecutor() {
    }

    /** Runs the supplied work when dist is this JVM's distribution. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> work) {
        if (dist == DIST) work.get().run();
    }
}
