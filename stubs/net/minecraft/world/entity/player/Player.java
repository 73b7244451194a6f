// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: profile, inventory, dropped items.
package net.minecraft.world.entity.player;

import java.util.Optional;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();

    public Player(Level level, GameProfile gameProfile) {
        super(null, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return gameProfile; }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** drop: the stack lands at the player's feet. */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (level instanceof ServerLevel serverLevel) serverLevel.droppedItems.add(stack);
    }

    /**
     * findRespawnPositionAndUseSpawnBlock: a respawn point on a bed gives the spot above it; any other one
     * only when forced.
     */
    public static Optional<Vec3> m_36130_(ServerLevel level, BlockPos pos, float angle, boolean forced, boolean keepAnchorCharge) {
        if (level.m_8055_(pos).m_60734_() == Blocks.RED_BED) {
            return Optional.of(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5625, pos.m_123343_() + 0.5));
        }
        return forced ? Optional.of(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5)) : Optional.empty();
    }
}
