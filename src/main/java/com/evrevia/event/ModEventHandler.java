package com.evrevia.event;

import com.evrevia.DMCBloodyPalace;
import com.evrevia.block.BloodyPalaceBlock;
import com.evrevia.dimension.ModDimensions;
import com.evrevia.dimension.VoidStructureFlag;
import com.evrevia.palace.PalaceManager;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ModEventHandler {

    /**
     * The position at which the void arena structure is pasted.
     */
    private static final BlockPos STRUCTURE_PLACEMENT_POS =
        new BlockPos(0, 99, 0);

    /**
     * Resource location of the arena structure NBT file.
     * Resolved as: data/evrevia/structures/bloody_palace_ruins.nbt
     */
    private static final ResourceLocation STRUCTURE_ID =
        new ResourceLocation("evrevia", "bloody_palace_ruins");

    // ======================== Server Tick ========================

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            PalaceManager.get().serverTick(server);
        }
    }

    // ======================== Mob Death ========================

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        PalaceManager.get().onMobDeath(entity);

        if (entity instanceof ServerPlayer serverPlayer
                && serverPlayer.m_284548_().m_46472_() == ModDimensions.BLOODY_VOID) {
            PalaceManager.get().onPlayerLeftVoid(serverPlayer.m_284548_(), serverPlayer);
        }
    }

    // ======================== Mob Drop Protection ========================

    /**
     * Cancels item drops from mobs tagged with "BloodyPalaceMob" persistent NBT.
     */
    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.getPersistentData().m_128471_(PalaceManager.PALACE_MOB_TAG)) {
            event.setCanceled(true);
        }
    }

    // ======================== Void Arena Protection ========================

    /**
     * Prevents players from breaking any block in the Bloody Void arena
     * that is NOT a BloodyPalaceBlock.
     * Breaking a BloodyPalaceBlock is reported to the palace system.
     */
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }
        boolean isBloodyPalaceBlock = event.getState().m_60734_() instanceof BloodyPalaceBlock;
        if (serverLevel.m_46472_() == ModDimensions.BLOODY_VOID
                && !isBloodyPalaceBlock) {
            event.setCanceled(true);
        } else if (isBloodyPalaceBlock) {
            // Notify the palace system so the floor tracks this destruction
            // regardless of which dimension the block is in.
            PalaceManager.get().onBlockDestroyed(serverLevel, event.getPos());
        }
    }

    /**
     * Prevents block placement in the Bloody Void arena EXCEPT for
     * BloodyPalaceBlock.
     */
    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (serverLevel.m_46472_() != ModDimensions.BLOODY_VOID) {
            return;
        }
        boolean isBloodyPalaceBlock = event.getPlacedBlock().m_60734_() instanceof BloodyPalaceBlock;
        if (!isBloodyPalaceBlock) {
            event.setCanceled(true);
        }
    }

    // ======================== Dimension Change ========================

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getFrom() != ModDimensions.BLOODY_VOID) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            notifyLeftVoid(serverPlayer);
        }
    }

    // ======================== Health Reapplication ========================

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            PalaceManager.get().reapplyHealthBonus(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            PalaceManager.get().reapplyHealthBonus(serverPlayer);
        }
    }

    // ======================== Logout ========================

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (serverPlayer.m_9236_().m_46472_() != ModDimensions.BLOODY_VOID) {
            return;
        }
        notifyLeftVoid(serverPlayer);
    }

    // ======================== Helpers ========================

    private void notifyLeftVoid(ServerPlayer leavingPlayer) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        ServerLevel voidLevel = server.m_129880_(ModDimensions.BLOODY_VOID);
        if (voidLevel != null) {
            PalaceManager.get().onPlayerLeftVoid(voidLevel, leavingPlayer);
        }
    }

    // ======================== Structure Placement ========================

    /**
     * When the Bloody Void dimension loads, places the arena structure
     * (.nbt in data/evrevia/structures/) at STRUCTURE_PLACEMENT_POS.
     *
     * Guards:
     * - Only runs until placement succeeds (tracked via VoidStructureFlag saved data).
     * - Only targets the Bloody Void dimension.
     *
     * If the .nbt cannot be found a warning is logged and no structure is placed.
     */
    @SubscribeEvent
    public void onLevelLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (serverLevel.m_46472_() != ModDimensions.BLOODY_VOID) {
            return;
        }

        VoidStructureFlag flag = VoidStructureFlag.get(serverLevel);
        if (flag.isPlaced()) {
            return;
        }

        if (placeVoidStructure(serverLevel)) {
            flag.markPlaced();
        }
    }

    /**
     * Loads and places the void arena structure via the server's
     * StructureTemplateManager.
     *
     * The arena .nbt is expected at:
     *   data/evrevia/structures/bloody_palace_ruins.nbt
     *
     * @return true if placement succeeded, false if the file was not found
     *         or placement failed.
     */
    private boolean placeVoidStructure(ServerLevel level) {
        StructureTemplateManager structureManager = level.m_215082_();

        Optional<StructureTemplate> templateOpt = structureManager.m_230407_(STRUCTURE_ID);
        if (templateOpt.isEmpty()) {
            DMCBloodyPalace.LOGGER.warn(
                "Bloody Palace: structure '{}' not found — make sure bloody_palace_ruins.nbt "
                    + "is at data/{}/structures/bloody_palace_ruins.nbt in your resources",
                STRUCTURE_ID, "evrevia"
            );
            return false;
        }

        StructureTemplate template = templateOpt.get();
        StructurePlaceSettings settings = new StructurePlaceSettings();

        boolean placed = template.m_230328_(
            level,
            STRUCTURE_PLACEMENT_POS,
            STRUCTURE_PLACEMENT_POS,
            settings,
            level.m_213780_(), // randomSource
            3                  // flags — update neighbours + send to clients
        );

        if (placed) {
            DMCBloodyPalace.LOGGER.info(
                "Bloody Palace: placed void arena structure at {}", STRUCTURE_PLACEMENT_POS
            );
        }
        return placed;
    }
}
