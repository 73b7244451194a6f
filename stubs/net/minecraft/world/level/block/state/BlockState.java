// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block's state (the block alone).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block) {
    /** getBlock */
    public Block m_60734_() { return block; }

    /** getCollisionShape: every block but air is solid here. */
    public VoxelShape m_60812_(Level level, BlockPos pos) { return new VoxelShape(block == Blocks.AIR); }
}
