// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: a block's properties and its
// right-click (use), which does nothing unless a block overrides it.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        /**
         * If left unset, mapColor and soundType stay null here, where the game defaults them to
         * MapColor.NONE and SoundType.STONE.
         */
        public MapColor mapColor;
        public float destroyTime;
        public float explosionResistance;
        public boolean requiresCorrectToolForDrops;
        public SoundType soundType;
        public ToIntFunction<BlockState> lightEmission = state -> 0;
        public boolean canOcclude = true;

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** mapColor */
        public Properties m_284180_(MapColor color) { mapColor = color; return this; }

        /** strength */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            // The resistance is stored as given, negatives included, where the game clamps it to
            // at least zero.
            this.explosionResistance = explosionResistance;
            return this;
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() { requiresCorrectToolForDrops = true; return this; }

        /** sound */
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        /** noOcclusion */
        public Properties m_60955_() { canOcclude = false; return this; }
    }
}
