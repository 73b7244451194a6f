// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: messages received, respawn point,
// teleporting between levels; also the host-side block actions (right-click, break, place).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final List<Component> messages = new ArrayList<>();
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private float respawnAngle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() { return server; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) level; }

    /** sendSystemMessage */
    public void m_213846_(Component message) { messages.add(message); }

    public boolean received(String text) {
        return messages.stream().anyMatch(m -> m.getString().contains(text));
    }

    /** getRespawnPosition */
    public BlockPos m_8961_() { return respawnPosition; }

    /** getRespawnDimension */
    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    /** getRespawnAngle */
    public float m_8962_() { return respawnAngle; }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle) {
        respawnDimension = dimension;
        respawnPosition = pos;
        respawnAngle = angle;
    }

    public void copyRespawnPosition(ServerPlayer from) {
        setRespawnPosition(from.respawnDimension, from.respawnPosition, from.respawnAngle);
    }

    /** teleportTo: moving to another level posts PlayerChangedDimensionEvent. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        m_7678_(x, y, z, yRot, xRot);
        if (from == target) return;
        from.removePlayer(this);
        target.addPlayer(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), target.m_46472_()));
    }

    @Override
    protected void removeAfterDeath() {
        // A dead player stays in its level until it respawns.
    }

    /** Host side: right-clicks the block at pos, which answers through its use method. */
    public InteractionResult rightClickBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, this, InteractionHand.MAIN_HAND, new BlockHitResult(pos));
    }

    /** Host side: breaks the block at pos unless the BreakEvent is cancelled; answers whether it broke. */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, this))) return false;
        level.setBlock(pos, null);
        return true;
    }

    /** Host side: places a block at pos; a cancelled EntityPlaceEvent leaves the block as it was. */
    public boolean placeBlock(BlockPos pos, Block block) {
        BlockState before = level.m_8055_(pos);
        level.setBlock(pos, block.defaultBlockState());
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, block.defaultBlockState(), this))) {
            level.setBlock(pos, before);
            return false;
        }
        return true;
    }
}
