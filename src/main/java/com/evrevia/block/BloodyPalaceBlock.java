/*
 * A block whose only behaviour beyond a plain Block is what happens on use. On the level where
 * f_46443_ is false, and only when the user is a ServerPlayer, it hands the player and the block's
 * position to the shared PalaceManager.
 */
package com.evrevia.block;

import com.evrevia.palace.PalaceManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Bloody Palace Block. Right-clicking it hands the player to the palace system on the server.
 */
public class BloodyPalaceBlock extends Block {

    public BloodyPalaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            PalaceManager.get().onBlockActivated(serverPlayer, pos);
        }
        // SUCCESS is returned on both sides and for every kind of player, so the click counts as
        // handled even when the manager is not called.
        return InteractionResult.SUCCESS;
    }
}
