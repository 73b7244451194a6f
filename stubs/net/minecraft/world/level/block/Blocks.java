// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the few vanilla blocks the host places.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    /** A bed: a respawn point set on it can be used. */
    public static final Block RED_BED = register("red_bed");

    public static void bootstrap() {}

    private static Block register(String name) {
        Block block = new Block(BlockBehaviour.Properties.m_284310_());
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
