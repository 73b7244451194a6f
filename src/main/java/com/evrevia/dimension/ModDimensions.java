package com.evrevia.dimension;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Holds the registry keys for DMC: Bloody Palace custom dimensions.
 *
 * The Bloody Void is the arena dimension of the Bloody Palace.
 */
public class ModDimensions {

    public static final ResourceKey<Level> BLOODY_VOID = ResourceKey.m_135785_(
        Registries.f_256858_,
        new ResourceLocation("evrevia", "bloody_void")
    );

    /**
     * The centre position inside the Bloody Void arena.
     */
    public static final BlockPos VOID_ARENA_POS = new BlockPos(84, 107, 81);
}
