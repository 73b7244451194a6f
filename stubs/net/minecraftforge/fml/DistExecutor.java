// Stand-in for Forge's net.minecraftforge.fml.DistExecutor: runs code only on the current side. The stand-in
// is the client, as in single player, where client and integrated server share one JVM.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    public static final Dist CURRENT = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == CURRENT) toRun.get().run();
    }
}
