// Stand-in for Minecraft's net.minecraft.util.RandomSource.
package net.minecraft.util;

import java.util.Random;

/**
 * A class over java.util.Random here, while Minecraft's RandomSource is an interface.
 */
public class RandomSource {
    private final Random random = new Random();

    public int nextInt(int bound) { return random.nextInt(bound); }
}
