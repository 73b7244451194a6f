package com.evrevia.palace;

import com.evrevia.dimension.ModDimensions;
import com.evrevia.network.NetworkHandler;
import com.evrevia.network.OpenActiveFloorTabPacket;
import com.evrevia.network.OpenCooldownTabPacket;
import com.evrevia.network.OpenStartTabPacket;
import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Server-side core of DMC Bloody Palace. Right-clicking the Bloody Palace Block
 * outside the void dimension teleports the player to the void arena; inside it,
 * the block marks the arena position and opens the start tab on the client.
 * After a successful conquest (floor 101 cleared) the player's max health
 * permanently increases by {@value #CONQUEST_HEALTH_BONUS_PER_CLEAR} via a
 * named attribute modifier that can be reapplied with {@link #reapplyHealthBonus}.
 */
public class PalaceManager {

    private static final Logger LOGGER = LogUtils.getLogger();

    // -------------------------------------------------------------------------
    // Balance config — tweak these to tune how the palace scales
    // -------------------------------------------------------------------------
    /** Every palace mob spawns with this much max health, on every floor. */
    public static final double PALACE_MOB_MAX_HEALTH = 300.0;
    /** Permanent max-health bonus granted to the player per conquest (floor 101 cleared). */
    public static final double CONQUEST_HEALTH_BONUS_PER_CLEAR = 50.0;

    private static final PalaceManager INSTANCE = new PalaceManager();
    public static PalaceManager get() { return INSTANCE; }

    /**
     * Stable UUID used as the key for the conquest health attribute modifier.
     * The old modifier is removed by this id before a new one is added, so
     * reapplying never stacks.
     */
    private static final UUID CONQUEST_HEALTH_MODIFIER_ID =
            UUID.fromString("b10047a2-0000-4000-8000-000000000001");

    /**
     * NBT key used to mark palace-spawned mobs so the arena scan in
     * hasLivePalaceMobsNearby() can identify them. It is set before the
     * entity is added to the world.
     */
    public static final String PALACE_MOB_TAG = "BloodyPalaceMob";

    /**
     * The spawn ring is also used when a leashed mob is teleported back.
     */
    private static final double MIN_SPAWN_DISTANCE    = 12.0; // mobs spawn at least this far out
    private static final double SPAWN_DISTANCE_RANGE  = 15.0; // radius spread beyond the minimum
    private static final int    REAGGRO_INTERVAL_TICKS = 20;  // 1 second between re-aggro checks
    /**
     * Both intervals count globalTickCounter, which all sessions share.
     */
    private static final int    VEX_CHECK_INTERVAL_TICKS = 5;  // 0.25 second between Vex safety checks
    /**
     * This is also used as every palace mob's follow range.
     */
    private static final double TETHER_RADIUS         = 500.0; // max leash distance from arena center
    /**
     * How far out from the arena center to scan for any live Palace mob when deciding
     * whether a floor should be cleared.
     */
    private static final double FLOOR_CLEAR_SCAN_RADIUS  = 500.0;

    /**
     * One group of mobs on a floor: either a vanilla {@code type} or a modded
     * {@code entityId} resolved at runtime, optionally with a weapon item id.
     */
    private record MobSpawn(EntityType<? extends Mob> type, int count, String weaponId, String entityId) {
        /**
         * With entityId null, createMob uses the vanilla type.
         */
        MobSpawn(EntityType<? extends Mob> type, int count) {
            this(type, count, null, null);
        }

        MobSpawn(EntityType<? extends Mob> type, int count, String weaponId) {
            this(type, count, weaponId, null);
        }

        /** Spawns a mob from another mod by its full entity id (e.g. "modid:entity_name"). */
        static MobSpawn modded(String entityId, int count) {
            // Type stays null here, so createMob takes the entityId path.
            return new MobSpawn(null, count, null, entityId);
        }

        /** Same as modded(...) but also equips the mob with an item from any mod or vanilla. */
        static MobSpawn modded(String entityId, int count, String weaponId) {
            return new MobSpawn(null, count, weaponId, entityId);
        }
    }

    /** Indexed by floor number (starts at 1). */
    private static final List<List<MobSpawn>> FLOOR_MOBS = List.of(
        // Floor 1
        List.of(new MobSpawn(EntityType.f_20501_, 5)),
        // Floor 2
        List.of(new MobSpawn(EntityType.f_20524_, 2, "minecraft:bow"), new MobSpawn(EntityType.f_20501_, 5)),
        // Floor 3
        List.of(new MobSpawn(EntityType.f_20501_, 10)),
        // Floor 4
        List.of(new MobSpawn(EntityType.f_20458_, 5), new MobSpawn(EntityType.f_20501_, 5)),
        // Floor 5
        List.of(new MobSpawn(EntityType.f_20458_, 5, "epicfight:wooden_spear"), new MobSpawn(EntityType.f_20501_, 5, "epicfight:wooden_tachi"), new MobSpawn(EntityType.f_20493_, 1)),
        // Floor 6
        List.of(new MobSpawn(EntityType.f_20501_, 7, "epicfight:wooden_dagger")),
        // Floor 7
        List.of(new MobSpawn(EntityType.f_20562_, 5, "minecraft:trident")),
        // Floor 8
        List.of(new MobSpawn(EntityType.f_20566_, 3)),
        // Floor 9
        List.of(new MobSpawn(EntityType.f_20495_, 3)),
        // Floor 10
        List.of(new MobSpawn(EntityType.f_20493_, 3), new MobSpawn(EntityType.f_217015_, 1)),
        // Floor 11
        List.of(new MobSpawn(EntityType.f_20493_, 8)),
        // Floor 12
        List.of(new MobSpawn(EntityType.f_20458_, 9, "epicfight:glove"), new MobSpawn(EntityType.f_20524_, 8, "epicfight:stone_longsword")),
        // Floor 13
        List.of(new MobSpawn(EntityType.f_20493_, 9), new MobSpawn(EntityType.f_20513_, 3)),
        // Floor 14
        List.of(new MobSpawn(EntityType.f_20495_, 5), new MobSpawn(EntityType.f_20568_, 3)),
        // Floor 15
        List.of(new MobSpawn(EntityType.f_20566_, 5)),
        // Floor 16
        List.of(new MobSpawn(EntityType.f_20501_, 10, "epicfight:glove"), new MobSpawn(EntityType.f_20524_, 5, "epicfight:stone_greatsword")),
        // Floor 17
        List.of(new MobSpawn(EntityType.f_20501_, 10, "epicfight:glove"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:stone_greatsword")),
        // Floor 18
        List.of(new MobSpawn(EntityType.f_20458_, 10, "epicfight:stone_spear"), new MobSpawn(EntityType.f_20501_, 10, "epicfight:stone_tachi")),
        // Floor 19
        List.of(new MobSpawn(EntityType.f_20501_, 10, "epicfight:stone_dagger"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:stone_greatsword")),
        // Floor 20
        List.of(MobSpawn.modded("wom:evil_skeleton", 3)),
        // Floor 21
        List.of(new MobSpawn(EntityType.f_20481_, 10, "epicfight:iron_dagger"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:iron_greatsword")),
        // Floor 22
        List.of(new MobSpawn(EntityType.f_20458_, 10, "epicfight:iron_tachi"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:iron_spear")),
        // Floor 23
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:iron_tachi"), new MobSpawn(EntityType.f_20513_, 10, "epicfight:iron_longsword")),
        // Floor 24
        List.of(new MobSpawn(EntityType.f_20566_, 10)),
        // Floor 25
        List.of(MobSpawn.modded("wom:lycanth", 3)),
        // Floor 26
        List.of(new MobSpawn(EntityType.f_20524_, 16, "epicfight:iron_longsword")),
        // Floor 27
        List.of(new MobSpawn(EntityType.f_20493_, 15, "epicfight:iron_tachi")),
        // Floor 28
        List.of(new MobSpawn(EntityType.f_20458_, 17, "epicfight:iron_tachi")),
        // Floor 29
        List.of(new MobSpawn(EntityType.f_20481_, 17, "epicfight:iron_greatsword")),
        // Floor 30
        List.of(MobSpawn.modded("wom:saulomonk", 1)),
        // Floor 31
        List.of(new MobSpawn(EntityType.f_20497_, 20)),
        // Floor 32
        List.of(MobSpawn.modded("wom:evil_skeleton", 1), new MobSpawn(EntityType.f_20513_, 10, "epicfight:iron_longsword")),
        // Floor 33
        List.of(new MobSpawn(EntityType.f_20458_, 10, "epicfight:iron_tachi"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:iron_spear")),
        // Floor 34
        List.of(new MobSpawn(EntityType.f_20481_, 10, "epicfight:iron_spear"), new MobSpawn(EntityType.f_20497_, 10, "epicfight:iron_tachi")),
        // Floor 35
        List.of(new MobSpawn(EntityType.f_20458_, 10, "epicfight:iron_tachi"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:iron_spear")),
        // Floor 36
        List.of(new MobSpawn(EntityType.f_20493_, 15, "epicfight:iron_tachi"), new MobSpawn(EntityType.f_20513_, 10, "epicfight:iron_longsword")),
        // Floor 37
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:iron_spear"), new MobSpawn(EntityType.f_20513_, 10, "epicfight:iron_tachi")),
        // Floor 38
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:iron_tachi"), new MobSpawn(EntityType.f_20513_, 15, "epicfight:iron_longsword"), new MobSpawn(EntityType.f_20568_, 5)),
        // Floor 39
        List.of(MobSpawn.modded("wom:evil_skeleton", 3), new MobSpawn(EntityType.f_20513_, 15, "epicfight:iron_longsword")),
        // Floor 40
        List.of(new MobSpawn(EntityType.f_20497_, 7, "epicfight:diamond_greatsword"), new MobSpawn(EntityType.f_20524_, 16, "epicfight:diamond_spear")),
        // Floor 41
        List.of(new MobSpawn(EntityType.f_20501_, 13, "epicfight:iron_dagger"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:iron_greatsword")),
        // Floor 42
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 5), new MobSpawn(EntityType.f_20495_, 5)),
        // Floor 43
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 5), new MobSpawn(EntityType.f_20497_, 5, "epicfight:diamond_longsword")),
        // Floor 44
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 5), new MobSpawn(EntityType.f_20497_, 5, "epicfight:diamond_longsword")),
        // Floor 45
        List.of(new MobSpawn(EntityType.f_20481_, 24)),
        // Floor 46
        List.of(new MobSpawn(EntityType.f_20495_, 24)),
        // Floor 47
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 5), new MobSpawn(EntityType.f_20497_, 5, "epicfight:diamond_longsword")),
        // Floor 48
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:iron_tachi"), new MobSpawn(EntityType.f_20513_, 15, "epicfight:iron_longsword"), new MobSpawn(EntityType.f_20568_, 5)),
        // Floor 49
        List.of(new MobSpawn(EntityType.f_20501_, 24)),
        // Floor 50
        List.of(MobSpawn.modded("nightfall_invade:arterius", 1)),
        // Floor 51
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 10), new MobSpawn(EntityType.f_20497_, 10, "epicfight:diamond_longsword")),
        // Floor 52
        List.of(new MobSpawn(EntityType.f_20458_, 9, "epicfight:glove"), new MobSpawn(EntityType.f_20524_, 8, "epicfight:diamond_longsword")),
        // Floor 53
        List.of(new MobSpawn(EntityType.f_20493_, 8)),
        // Floor 54
        List.of(new MobSpawn(EntityType.f_20524_, 3)),
        // Floor 55
        List.of(new MobSpawn(EntityType.f_20481_, 10, "epicfight:diamond_dagger"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:diamond_greatsword")),
        // Floor 56
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20513_, 10, "epicfight:diamond_longsword")),
        // Floor 57
        List.of(new MobSpawn(EntityType.f_20497_, 20)),
        // Floor 58
        List.of(new MobSpawn(EntityType.f_20458_, 10, "epicfight:iron_tachi"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:iron_spear")),
        // Floor 59
        List.of(new MobSpawn(EntityType.f_20566_, 6)),
        // Floor 60
        List.of(MobSpawn.modded("wom:evil_skeleton", 5)),
        // Floor 61
        List.of(new MobSpawn(EntityType.f_20501_, 3)),
        // Floor 62
        List.of(new MobSpawn(EntityType.f_20481_, 10, "epicfight:diamond_spear"), new MobSpawn(EntityType.f_20497_, 10, "epicfight:diamond_tachi")),
        // Floor 63
        List.of(new MobSpawn(EntityType.f_20493_, 15, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20513_, 10, "epicfight:diamond_longsword")),
        // Floor 64
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 5), new MobSpawn(EntityType.f_20495_, 5)),
        // Floor 65
        List.of(new MobSpawn(EntityType.f_20566_, 10)),
        // Floor 66
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_spear"), new MobSpawn(EntityType.f_20513_, 10, "epicfight:diamond_tachi")),
        // Floor 67
        List.of(new MobSpawn(EntityType.f_20497_, 20, "epicfight:diamond_tachi")),
        // Floor 68
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20513_, 10, "epicfight:diamond_longsword")),
        // Floor 69
        List.of(new MobSpawn(EntityType.f_20458_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:diamond_spear")),
        // Floor 70
        List.of(new MobSpawn(EntityType.f_20501_, 10, "epicfight:glove"), new MobSpawn(EntityType.f_20524_, 5, "epicfight:diamond_greatsword")),
        // Floor 71
        List.of(new MobSpawn(EntityType.f_20493_, 15, "epicfight:diamond_tachi")),
        // Floor 72
        List.of(new MobSpawn(EntityType.f_20501_, 5)),
        // Floor 73
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 5), new MobSpawn(EntityType.f_20497_, 10, "epicfight:diamond_longsword")),
        // Floor 74
        List.of(new MobSpawn(EntityType.f_20481_, 17, "epicfight:iron_greatsword")),
        // Floor 75
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20513_, 15, "epicfight:diamond_longsword")),
        // Floor 76
        List.of(MobSpawn.modded("wom:evil_skeleton", 3), new MobSpawn(EntityType.f_20513_, 15, "epicfight:diamond_longsword")),
        // Floor 77
        List.of(new MobSpawn(EntityType.f_20524_, 2, "minecraft:bow"), new MobSpawn(EntityType.f_20501_, 10, "epicfight:diamond_longsword")),
        // Floor 78
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20513_, 15, "epicfight:diamond_longsword")),
        // Floor 79
        List.of(new MobSpawn(EntityType.f_20481_, 10, "epicfight:diamond_spear"), new MobSpawn(EntityType.f_20497_, 10, "epicfight:diamond_tachi")),
        // Floor 80
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 10), new MobSpawn(EntityType.f_20497_, 10, "epicfight:diamond_longsword")),
        // Floor 81
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20513_, 15, "epicfight:diamond_longsword"), new MobSpawn(EntityType.f_20568_, 5)),
        // Floor 82
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20513_, 15, "epicfight:diamond_longsword")),
        // Floor 83
        List.of(new MobSpawn(EntityType.f_20524_, 2, "minecraft:bow"), new MobSpawn(EntityType.f_20501_, 10, "epicfight:diamond_longsword")),
        // Floor 84
        List.of(MobSpawn.modded("wom:evil_skeleton", 3), new MobSpawn(EntityType.f_20497_, 15, "epicfight:diamond_longsword")),
        // Floor 85
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20513_, 15, "epicfight:diamond_longsword")),
        // Floor 86
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 10), new MobSpawn(EntityType.f_20497_, 10, "epicfight:diamond_longsword")),
        // Floor 87
        List.of(MobSpawn.modded("wom:evil_skeleton", 3), new MobSpawn(EntityType.f_20513_, 15, "epicfight:diamond_longsword")),
        // Floor 88
        List.of(new MobSpawn(EntityType.f_20524_, 2, "minecraft:bow"), new MobSpawn(EntityType.f_20501_, 10, "epicfight:diamond_longsword")),
        // Floor 89
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 10), new MobSpawn(EntityType.f_20497_, 10, "epicfight:diamond_longsword")),
        // Floor 90
        List.of(new MobSpawn(EntityType.f_20493_, 15), new MobSpawn(EntityType.f_20568_, 10)),
        // Floor 91
        List.of(new MobSpawn(EntityType.f_20458_, 5, "epicfight:diamond_spear"), new MobSpawn(EntityType.f_20501_, 5, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20493_, 1)),
        // Floor 92
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20513_, 15, "epicfight:diamond_longsword"), new MobSpawn(EntityType.f_20568_, 5)),
        // Floor 93
        List.of(new MobSpawn(EntityType.f_20458_, 10, "epicfight:diamond_tachi"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:diamond_spear")),
        // Floor 94
        List.of(new MobSpawn(EntityType.f_20493_, 10, "epicfight:diamond_spear"), new MobSpawn(EntityType.f_20513_, 10, "epicfight:diamond_tachi")),
        // Floor 95
        List.of(new MobSpawn(EntityType.f_20524_, 2, "minecraft:bow"), new MobSpawn(EntityType.f_20501_, 15, "epicfight:diamond_tachi")),
        // Floor 96
        List.of(new MobSpawn(EntityType.f_20493_, 15, "epicfight:diamond_tachi")),
        // Floor 97
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 10), new MobSpawn(EntityType.f_20497_, 10, "epicfight:diamond_longsword")),
        // Floor 98
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 10), new MobSpawn(EntityType.f_20493_, 15, "epicfight:diamond_longsword"), new MobSpawn(EntityType.f_20568_, 5)),
        // Floor 99
        List.of(new MobSpawn(EntityType.f_20458_, 10, "epicfight:glove"), new MobSpawn(EntityType.f_20524_, 10, "epicfight:diamond_longsword")),
        // Floor 100
        List.of(MobSpawn.modded("nightfall_invade:fallen_knight", 10), new MobSpawn(EntityType.f_20497_, 10, "epicfight:diamond_longsword")),
        // Floor 101
        List.of(MobSpawn.modded("nightfall_invade:scarlet_hunter", 1))
    );

    private static final int CONQUEST_DIAMOND_BLOCKS = 20;
    private static final int CONQUEST_NETHERITE_BLOCKS = 5;

    /**
     * There is one session per player UUID. A completed session is replaced on the next block
     * click in the void.
     */
    private final Map<UUID, PalaceSession> sessions = new HashMap<>();
    private final Random random = new Random();
    /**
     * The counter is shared by all sessions, so the 5- and 20-tick phases are global rather than
     * per session.
     */
    private int globalTickCounter = 0;

    // -------------------------------------------------------------------------
    // Entry points
    // -------------------------------------------------------------------------

    /**
     * Called when a player right-clicks the Bloody Palace Block. If they're not in
     * the Bloody Palace dimension they're teleported to the void arena instead.
     * Otherwise this opens the start tab, the between-floor cooldown tab, or the
     * active-floor tab depending on the session state.
     */
    public void onBlockActivated(ServerPlayer player, BlockPos pos) {
        if (player.m_9236_().m_46472_() != ModDimensions.BLOODY_VOID) {
            teleportToVoidArena(player);
            return;
        }

        UUID id = player.m_20148_();
        PalaceSession session = sessions.get(id);
        // The new session is anchored at the clicked block.
        if (session == null || session.isComplete()) {
            session = new PalaceSession(id, pos);
            sessions.put(id, session);
        }

        // A session that hasn't started is re-anchored at whichever block was clicked last. Its
        // mobs later spawn around that block.
        if (!session.started) {
            session.arenaCenter = pos;
            // Resume where the player left off, if they have a suspended run
            // (see suspendSession()) — otherwise start at floor 1.
            ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
            int resumeFloor = 1;
            if (overworld != null) {
                // peekSuspendedFloor leaves the resume point saved. It is only consumed in
                // beginRun, so closing the start tab without starting keeps it.
                Integer savedFloor = PalaceProgressData.get(overworld).peekSuspendedFloor(id);
                if (savedFloor != null) resumeFloor = savedFloor;
            }
            session.pendingFloor = resumeFloor;
            NetworkHandler.sendToPlayer(player,
                    new OpenStartTabPacket(resumeFloor, PalaceSession.MAX_FLOOR, isAutoStartEnabled(id, overworld)));
            return;
        }

        // Already running. If there's a cooldown in progress, pause it and show the
        // between-floor tab instead of the arena view.
        if (session.cooldownTicks >= 0) {
            // Clicking the block during a cooldown freezes it. It stays frozen until
            // resumeCooldown clears the flag.
            session.paused = true;
            ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
            // This passes the same server flag that suspendSession requires before it allows a
            // suspend.
            NetworkHandler.sendToPlayer(player,
                    new OpenCooldownTabPacket(
                            session.floor,
                            session.pendingFloor,
                            PalaceSession.MAX_FLOOR,
                            session.cooldownTicks,
                            player.m_20194_().m_129792_(),
                            isAutoStartEnabled(id, overworld)
                    ));
            return;
        }

        // Not mid-cooldown: either the floor is already cleared and we should
        // advance now, or they're still actively fighting.
        if (session.isFloorCleared()) {
            int nextFloor = session.floor + 1;
            // The arena is re-anchored at the clicked block before the next floor spawns around
            // it.
            session.arenaCenter = pos;
            if (nextFloor > PalaceSession.MAX_FLOOR) {
                grantConquestReward(player.m_20194_(), session.playerId, player);
                // With started false, the next click goes back through the start-tab branch.
                session.started = false; // eligible for the next descent
                return;
            }
            startFloor(session, player, nextFloor);
            return;
        }

        // The count is the tracked list, which can include mobs removed without a death event
        // until the next re-aggro scan.
        NetworkHandler.sendToPlayer(player,
                new OpenActiveFloorTabPacket(session.floor, PalaceSession.MAX_FLOOR, session.aliveMobs.size()));
    }

    /** Looks up the void dimension at runtime so we never NPE if it isn't loaded. */
    private void teleportToVoidArena(ServerPlayer player) {
        ServerLevel voidLevel = player.m_20194_().m_129880_(ModDimensions.BLOODY_VOID);
        if (voidLevel == null) {
            LOGGER.warn("Bloody Palace: void dimension '{}' isn't loaded — is the "
                    + "dimension json present and the server fully started?",
                    ModDimensions.BLOODY_VOID.m_135782_());
            player.m_213846_(Component.m_237113_(
                    "§cThe Bloody Palace couldn't be reached right now."));
            return;
        }
        BlockPos target = ModDimensions.VOID_ARENA_POS;
        // The +0.5 centers the player on the arena block.
        player.m_8999_(voidLevel, target.m_123341_() + 0.5, target.m_123342_(),
                target.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        player.m_213846_(Component.m_237113_("§4§lYou step into the Bloody Palace...§r"));
    }

    /**
     * Called when the player starts a run from the start tab. Uses whatever
     * {@link PalaceSession#pendingFloor} is currently set to (floor 1 if unset),
     * which is the saved floor of a run suspended via {@link #suspendSession}
     * when there is one.
     */
    public void beginRun(ServerPlayer player) {
        PalaceSession session = sessions.get(player.m_20148_());
        // The call is ignored with no session (the block was never clicked in the void) or when a
        // run is already live. A repeated start request therefore can't spawn a second wave.
        if (session == null || session.started) return;

        // startFloor leaves pendingFloor at -1, so any value of 0 or below means floor 1.
        int floor = session.pendingFloor > 0 ? session.pendingFloor : 1;

        // This run is now live — drop the saved resume point. Only a fresh run
        // (floor 1) clears the skipped-run flag.
        ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
        if (overworld != null) {
            PalaceProgressData.get(overworld).takeSuspendedFloor(player.m_20148_());
            // Resuming above floor 1 keeps the skipped flag. A run that used Skip to Floor, was
            // suspended and is then resumed still earns no conquest reward.
            if (floor == 1) PalaceProgressData.get(overworld).clearSkipped(player.m_20148_());
        }

        if (floor > 1) {
            player.m_213846_(Component.m_237113_(
                    "§4§lResuming the Bloody Palace at floor " + floor + "...§r"));
        } else {
            player.m_213846_(Component.m_237113_(
                    "§4§lEntering the Bloody Palace...§r"));
        }
        startFloor(session, player, floor);
    }

    /**
     * Jumps straight to the requested floor (clamped to 1..101), removing any mobs
     * still alive from the current floor first. The run is marked as skipped, so
     * conquering it grants no reward.
     */
    public void skipToFloor(ServerPlayer player, int requestedFloor) {
        PalaceSession session = sessions.get(player.m_20148_());
        if (session == null) return;

        // Tracked mobs are removed and the list is cleared before the new floor starts. Their
        // removal then can't be counted against the new floor.
        if (session.started && session.level != null && !session.aliveMobs.isEmpty()) {
            for (UUID mobId : session.aliveMobs) {
                Entity entity = session.level.m_8791_(mobId);
                if (entity != null) entity.m_146870_();
            }
            session.aliveMobs.clear();
        }

        // The floor is clamped, so 0 becomes 1 and 150 becomes 101.
        int floor = Math.max(1, Math.min(requestedFloor, PalaceSession.MAX_FLOOR));

        // Marks this run as tainted (no conquest reward) and clears any suspended floor.
        ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
        if (overworld != null) {
            PalaceProgressData progress = PalaceProgressData.get(overworld);
            progress.takeSuspendedFloor(player.m_20148_());
            // The run is marked even when the target is floor 1. Only beginRun at floor 1 clears
            // the flag, and skipping never goes through beginRun.
            progress.markSkipped(player.m_20148_());
        }

        player.m_213846_(Component.m_237113_(
                "§4§lSkipping to floor " + floor + " / 101 of the Bloody Palace...§r"));
        startFloor(session, player, floor);
    }

    public void toggleAutoStart(ServerPlayer player) {
        ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
        // Without an overworld, toggling does nothing.
        if (overworld == null) return;
        PalacePlayerSettings settings = PalacePlayerSettings.get(overworld);
        boolean newValue = !settings.isAutoStartEnabled(player.m_20148_());
        settings.setAutoStart(player.m_20148_(), newValue);
    }

    /** Whether this player has auto-continue on (true if the overworld isn't loaded). */
    private boolean isAutoStartEnabled(UUID playerId, ServerLevel overworld) {
        // When the overworld is missing, auto-continue counts as on.
        if (overworld == null) return true;
        return PalacePlayerSettings.get(overworld).isAutoStartEnabled(playerId);
    }

    /** Resumes a cooldown that was paused. */
    public void resumeCooldown(ServerPlayer player) {
        PalaceSession session = sessions.get(player.m_20148_());
        // The flag only matters during a cooldown, since serverTick reads paused nowhere else.
        if (session != null) session.paused = false;
    }

    // -------------------------------------------------------------------------
    // Singleplayer-only Palace exit
    // -------------------------------------------------------------------------

    /**
     * Lets the player leave the Bloody Palace while keeping their progress, while
     * the between-floor cooldown is running. The session is removed, the next floor
     * ({@link PalaceSession#pendingFloor}) is saved as the resume point read back in
     * {@link #onBlockActivated}, the world is saved and the player is sent to their
     * overworld spawn.
     *
     * Only allowed in singleplayer.
     */
    public void suspendSession(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null || !server.m_129792_()) {
            player.m_213846_(Component.m_237113_(
                    "§cSuspend is only available in single player."));
            return;
        }
        PalaceSession session = sessions.get(player.m_20148_());
        // Only meaningful during a between-floor cooldown, where pendingFloor is set.
        if (session == null || session.cooldownTicks < 0) return;

        // The resume floor is read before the session is removed from the map.
        int resumeFloor = session.pendingFloor;
        sessions.remove(player.m_20148_());

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld != null) {
            PalaceProgressData.get(overworld).setSuspendedFloor(player.m_20148_(), resumeFloor);
        }

        // The world is saved only after the resume floor is recorded, so the saved state includes
        // it.
        server.m_195514_(false, false, true);
        teleportToOverworldSpawn(player, server, overworld);
        player.m_213846_(Component.m_237113_(
                "§aProgress saved — right-click the Bloody Palace Block to resume at floor " + resumeFloor + "."));
    }

    /**
     * "Give Up": during the between-floor cooldown, ends the current run entirely —
     * removes any alive mobs, the session and any saved resume point for it, and
     * sends the player to the overworld.
     */
    public void giveUpSession(ServerPlayer player) {
        UUID id = player.m_20148_();
        PalaceSession session = sessions.get(id);
        // Giving up, like suspending, only works during a between-floor cooldown.
        if (session == null || session.cooldownTicks < 0) return;

        if (session.level != null) {
            for (UUID mobId : session.aliveMobs) {
                Entity entity = session.level.m_8791_(mobId);
                if (entity != null) entity.m_146870_();
            }
        }
        session.aliveMobs.clear();
        sessions.remove(id);

        MinecraftServer server = player.m_20194_();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld != null) {
            PalaceProgressData progress = PalaceProgressData.get(overworld);
            progress.takeSuspendedFloor(id); // discard any resume point
            // Clearing the skipped flag lets the player's next fresh run earn a reward again.
            progress.clearSkipped(id);
        }

        teleportToOverworldSpawn(player, server, overworld);
    }

    /** Sends a player to their overworld respawn point if valid, otherwise the world spawn. */
    private void teleportToOverworldSpawn(ServerPlayer player, MinecraftServer server, ServerLevel overworld) {
        // Without an overworld the player stays where they are. Only the warning is logged.
        if (overworld == null) {
            LOGGER.warn("Bloody Palace: overworld isn't loaded — can't return player {} "
                    + "from a suspended run.", player.m_36316_().getName());
            return;
        }

        BlockPos respawnPos = player.m_8961_();
        ResourceKey<Level> respawnDim = player.m_8963_();
        Vec3 target = null;
        float yaw = overworld.m_220361_();

        // Only a respawn point set in the overworld is tried. Any other dimension falls back to
        // the world spawn.
        if (respawnPos != null && respawnDim == Level.f_46428_) {
            Optional<Vec3> found = ServerPlayer.m_36130_(
                    overworld, respawnPos, player.m_8962_(), false, true);
            // If the saved respawn spot no longer yields a position, target stays null and the
            // world spawn below is used.
            if (found.isPresent()) {
                target = found.get();
                yaw = player.m_8962_();
            }
        }

        if (target == null) {
            BlockPos worldSpawn = overworld.m_220360_();
            // The +0.5 centers on the world spawn block.
            target = new Vec3(worldSpawn.m_123341_() + 0.5, worldSpawn.m_123342_(), worldSpawn.m_123343_() + 0.5);
        }

        player.m_8999_(overworld, target.f_82479_, target.f_82480_, target.f_82481_, yaw, 0.0F);
    }

    /**
     * Returns a random player currently in the given level, to use as a mob's initial
     * aggro target. {@code fallback} is returned if the level has no players.
     */
    private ServerPlayer pickRandomPlayerInLevel(ServerLevel level, ServerPlayer fallback) {
        List<ServerPlayer> players = level.m_6907_();
        if (players.isEmpty()) return fallback;
        return players.get(random.nextInt(players.size()));
    }

    // -------------------------------------------------------------------------
    // Floor lifecycle
    // -------------------------------------------------------------------------

    private void startFloor(PalaceSession session, ServerPlayer anchor, int floorNumber) {
        // Session state is reset before any mob spawns. handleFloorCleared can then set a fresh
        // cooldown when nothing spawns.
        session.floor = floorNumber;
        session.started = true;
        session.aliveMobs.clear();
        // A value of -1 marks the session as being out of cooldown. serverTick and the block
        // handler branch on cooldownTicks >= 0.
        session.cooldownTicks = -1;
        session.pendingFloor = -1;

        // Mobs spawn in the level the player is actually standing in.
        ServerLevel level = anchor.m_284548_();
        // Later Vex checks, re-aggro and the floor-clear scan all use this level.
        session.level = level;

        boolean isFinalFloor = (floorNumber == PalaceSession.MAX_FLOOR);
        // Floor n reads index n - 1. Any number outside 1..FLOOR_MOBS.size() gets the fallback
        // group of 3.
        List<MobSpawn> floorSpawns = (floorNumber >= 1 && floorNumber <= FLOOR_MOBS.size())
                ? FLOOR_MOBS.get(floorNumber - 1)
                : List.of(new MobSpawn(EntityType.f_20501_, 3)); // fallback for any unplanned floor number

        for (MobSpawn spawnEntry : floorSpawns) {
            for (int i = 0; i < spawnEntry.count(); i++) {
                Mob mob = createMob(level, spawnEntry);
                // A mob that couldn't be created is skipped, so the floor spawns fewer than count.
                if (mob == null) continue;

                mob.m_21530_();

                // Marks the mob as a palace mob before it is added to the world.
                mob.getPersistentData().m_128379_(PALACE_MOB_TAG, true);

                // Spawn at a radius around the ARENA CENTER, not the player.
                double angle    = random.nextDouble() * Math.PI * 2;
                // Spawn distance falls between 12 and 27 blocks from the arena center.
                double distance = MIN_SPAWN_DISTANCE + random.nextDouble() * SPAWN_DISTANCE_RANGE;
                // For example, with center x = 100, angle 0 and distance 12, sx = floor(100.5 +
                // 12) = 112. The mob is then placed at 112.5.
                int sx = (int) Math.floor(session.arenaCenter.m_123341_() + 0.5 + Math.cos(angle) * distance);
                int sz = (int) Math.floor(session.arenaCenter.m_123343_() + 0.5 + Math.sin(angle) * distance);

                // Snap Y to the actual surface so mobs never spawn floating mid-air
                int sy = level.m_6924_(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sx, sz);

                mob.m_7678_(sx + 0.5, sy, sz + 0.5, random.nextFloat() * 360f, 0f);

                // Runs vanilla spawn finalization
                BlockPos spawnPos = new BlockPos(sx, sy, sz);
                // The weapon, helmet and stat buff are all applied after finalization. A
                // configured weapon replaces whatever finalization put in the main hand, and a
                // head item it gave is kept.
                mob.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);

                if (spawnEntry.weaponId() != null) {
                    equipWeapon(mob, spawnEntry.weaponId());
                }

                // Zombies and skeletons would otherwise burn in daylight.
                preventSunburn(mob);

                // This must run after finalization and before the mob is added to the world, so it
                // spawns already at the palace health and damage.
                applyBloodyPalaceBuff(mob, floorNumber);
                level.m_7967_(mob);
                // The UUID is recorded only after the mob is added to the world. Death and clear
                // tracking go by this list.
                session.aliveMobs.add(mob.m_20148_());

                // Random initial target among the players in this level;
                // reaggroMobs() keeps it unless that target becomes invalid.
                ServerPlayer initialTarget = pickRandomPlayerInLevel(level, anchor);
                mob.m_6710_(initialTarget);
                mob.m_21573_().m_5624_(initialTarget, 1.15);
            }
        }

        String label = isFinalFloor ?
                "§4§l§nFINAL FLOOR 101/101" :
                "§4§lFloor " + floorNumber + "/101";

        // aliveMobs.size() reflects what actually made it into the world;
        // createMob() returns null for missing mods or bad entity ids.
        int actualSpawnCount = session.aliveMobs.size();
        // With zero mobs spawned, the floor is treated as cleared at once. On floor 101 that
        // grants the conquest directly.
        if (actualSpawnCount > 0) {
            anchor.m_213846_(Component.m_237113_(
                    label + "§r - " + actualSpawnCount + " enemies"));
            return;
        }

        LOGGER.warn("Bloody Palace: floor {} had no mobs actually spawn (missing mod "
                + "entities?) — auto-advancing.", floorNumber);
        anchor.m_213846_(Component.m_237113_(
                label + "§r - no enemies could be spawned (missing mod?), skipping ahead..."));
        handleFloorCleared(session, anchor.m_20194_(), anchor);
    }

    private Mob createMob(ServerLevel level, MobSpawn spawnEntry) {
        // Modded mob — resolve it by full entity id at runtime.
        if (spawnEntry.entityId() != null) {
            // A malformed id gives null here and is logged rather than thrown.
            ResourceLocation entityLocation = ResourceLocation.m_135820_(spawnEntry.entityId());
            if (entityLocation == null) {
                LOGGER.warn("Bloody Palace: '{}' is not a valid entity ID (expected "
                        + "format 'modid:entity_name')", spawnEntry.entityId());
                return null;
            }
            EntityType<?> moddedType = ForgeRegistries.ENTITY_TYPES.getValue(entityLocation);
            if (moddedType == null) {
                LOGGER.warn("Bloody Palace: no entity found for '{}' — is that mod "
                        + "installed and is the ID spelled correctly?", spawnEntry.entityId());
                return null;
            }
            Entity created = moddedType.m_20615_(level);
            // An entity type that doesn't produce a Mob is rejected.
            if (created instanceof Mob mob) return mob;
            LOGGER.warn("Bloody Palace: entity '{}' isn't a Mob (no AI) and can't be "
                    + "used here", spawnEntry.entityId());
            return null;
        }
        return spawnEntry.type().m_20615_(level);
    }

    /**
     * Gives zombies and skeletons without a head item a helmet, so they
     * don't burn in daylight.
     */
    private void preventSunburn(Mob mob) {
        if (!(mob instanceof Zombie)
                && !(mob instanceof AbstractSkeleton)) {
            return;
        }
        // A head item the mob already wears is kept.
        if (!mob.m_6844_(EquipmentSlot.HEAD).m_41619_()) return; // already has something worn
        mob.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
        // Drop chance 0 so the mob never drops this helmet on death.
        mob.m_21409_(EquipmentSlot.HEAD, 0.0F);
    }

    /**
     * Equips a mob with any item by its full registry id — vanilla or modded
     * (e.g. "minecraft:bow", "epicfight:wooden_spear").
     */
    private void equipWeapon(Mob mob, String weaponId) {
        ResourceLocation weaponLocation = ResourceLocation.m_135820_(weaponId);
        if (weaponLocation == null) {
            LOGGER.warn("Bloody Palace: '{}' is not a valid item ID (expected format 'modid:item_name')", weaponId);
            return;
        }
        Item weaponItem = ForgeRegistries.ITEMS.getValue(weaponLocation);
        if (weaponItem == null) {
            LOGGER.warn("Bloody Palace: no item found for '{}' — is that mod installed and is the ID spelled correctly?", weaponId);
            return;
        }
        // The weapon replaces whatever is in the main hand.
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(weaponItem));
    }

    /**
     * Every mob gets the same flat max health (see {@link #PALACE_MOB_MAX_HEALTH})
     * and a damage bonus that scales gently with floor number so deeper floors hit
     * harder. Health is topped up to the new max immediately.
     */
    private void applyBloodyPalaceBuff(LivingEntity mob, int floorNumber) {
        AttributeInstance healthAttr = mob.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) healthAttr.m_22100_(PALACE_MOB_MAX_HEALTH);
        // This must follow the max-health change, or the mob keeps its lower starting health.
        mob.m_21153_(mob.m_21233_());

        AttributeInstance damageAttr = mob.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            // The damage bonus is a tenth of the floor number, capped at 8. Floor 5 adds 0.5,
            // floor 45 adds 4.5, and floor 80 and above add 8.0.
            double bonus = Math.min(floorNumber / 10.0, 8.0);
            damageAttr.m_22100_(damageAttr.m_22115_() + bonus);
        }

        // Extended follow range so mobs keep tracking the player all the way to the
        // leash boundary.
        AttributeInstance followRangeAttr = mob.m_21051_(Attributes.f_22277_);
        // The follow range equals the leash radius, so a mob can track a target anywhere inside
        // the tether.
        if (followRangeAttr != null) followRangeAttr.m_22100_(TETHER_RADIUS);
    }

    // -------------------------------------------------------------------------
    // Mob death / floor progression
    // -------------------------------------------------------------------------

    /**
     * Called when a living entity dies. Only iterates active session mob lists,
     * never scans the world.
     */
    public void onMobDeath(LivingEntity entity) {
        UUID entityId = entity.m_20148_();

        for (PalaceSession session : sessions.values()) {
            // A mob tracked by no session makes remove return false, and the search moves on to
            // the next session.
            if (!session.aliveMobs.remove(entityId)) continue;

            // The player may be offline, in which case null is passed on. At floor 101 this still
            // records the clear, and reapplyHealthBonus adds the health later.
            if (session.aliveMobs.isEmpty() && session.started && entity.m_20194_() != null) {
                MinecraftServer server = entity.m_20194_();
                ServerPlayer player = server.m_6846_().m_11259_(session.playerId);
                handleFloorCleared(session, server, player);
            }
            return; // mob found and processed — stop searching
        }
    }

    /**
     * Called when a player leaves the void dimension. If nobody else remains
     * there, every running session is stopped.
     */
    public void onPlayerLeftVoid(ServerLevel voidLevel, ServerPlayer leavingPlayer) {
        // The leaving player is excluded by reference, in case they are still listed in the
        // level's players during this call.
        boolean anyoneRemaining = voidLevel.m_6907_().stream().anyMatch(p -> p != leavingPlayer);
        if (anyoneRemaining) return;
        endAllActiveSessions(voidLevel);
    }

    private void endAllActiveSessions(ServerLevel voidLevel) {
        // Only started sessions are ended. Unstarted sessions and any saved resume points stay as
        // they are.
        sessions.values().removeIf(session -> {
            if (!session.started) return false;
            for (UUID mobId : session.aliveMobs) {
                // Mobs are looked up only in the void level, so tracked mobs in another level stay
                // in the world.
                Entity entity = voidLevel.m_8791_(mobId);
                if (entity != null) entity.m_146870_();
            }
            session.aliveMobs.clear();
            ServerPlayer owner = voidLevel.m_7654_().m_6846_().m_11259_(session.playerId);
            if (owner != null) {
                owner.m_213846_(Component.m_237113_(
                        "§cEveryone left the Bloody Palace — the challenge has been stopped."));
            }
            return true;
        });
    }

    private void handleFloorCleared(PalaceSession session, MinecraftServer server, ServerPlayer player) {
        if (session.floor >= PalaceSession.MAX_FLOOR) {
            grantConquestReward(server, session.playerId, player);
            session.started = false; // eligible for the next descent
        } else {
            // AUTO_ADVANCE_TICKS (60) matches the "3 seconds" in the message below.
            session.cooldownTicks = PalaceSession.AUTO_ADVANCE_TICKS;
            session.pendingFloor = session.floor + 1;

            // With auto-continue on, the countdown runs right away; with it off,
            // the cooldown stays paused until the player resumes it.
            ServerLevel overworld = server != null
                    ? server.m_129880_(Level.f_46428_) : null;
            if (isAutoStartEnabled(session.playerId, overworld)) {
                session.paused = false;
                if (player != null) {
                    player.m_213846_(Component.m_237113_(
                            "§aFloor " + session.floor + " cleared! §rNext floor in 3 seconds..."));
                }
            } else {
                // A paused cooldown waits until resumeCooldown or another block click in the
                // cooldown tab.
                session.paused = true;
                if (player != null) {
                    player.m_213846_(Component.m_237113_(
                            "§aFloor " + session.floor + " cleared!"));
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Conquest reward — floor 101 cleared
    // -------------------------------------------------------------------------

    private static final ResourceLocation CONQUEST_BONUS_ITEM_ID =
            new ResourceLocation("invincible_dmc", "power_chair");
    private static final int CONQUEST_BONUS_ITEM_COUNT = 1;

    /**
     * Records the clear and grants the player a permanent
     * {@value #CONQUEST_HEALTH_BONUS_PER_CLEAR} max health per total clear, plus
     * conquest loot. {@code player} may be {@code null} (player not online), in
     * which case only the clear is recorded and {@link #reapplyHealthBonus} can
     * apply the bonus later.
     *
     * Nothing is recorded if this player used "Skip to Floor" during this run —
     * see {@link PalaceProgressData#hasSkipped}.
     */
    private void grantConquestReward(MinecraftServer server, UUID recipientId, ServerPlayer player) {
        // Without a server or overworld nothing is recorded, not even the skipped flag being
        // cleared.
        if (server == null) {
            LOGGER.warn("Bloody Palace: conquest by {} couldn't be recorded — no "
                    + "server reference available.", recipientId);
            return;
        }
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) {
            LOGGER.warn("Bloody Palace: conquest by {} couldn't be recorded — "
                    + "overworld not loaded.", recipientId);
            return;
        }

        PalaceProgressData progress = PalaceProgressData.get(overworld);
        // The skipped flag is read and cleared together, so it taints exactly one conquest. If the
        // server or overworld is missing above, neither happens and the flag stays set.
        boolean skipped = progress.hasSkipped(recipientId);
        progress.clearSkipped(recipientId);

        if (skipped) {
            if (player != null) {
                player.m_213846_(Component.m_237113_(
                        "§4§l§nTHE BLOODY PALACE HAS BEEN CONQUERED!§r "
                        + "Right-click the block to begin a new descent."));
                player.m_213846_(Component.m_237113_(
                        "§7No conquest reward this time — Skip to Floor was used during this run."));
            }
            return;
        }

        // The returned total drives both the health bonus and the message. For example, a third
        // clear gives 3 × 50 = +150 max health.
        int totalClears = progress.incrementClears(recipientId);

        if (player != null) {
            applyHealthBonus(player, totalClears);
            giveConquestItems(player);
            player.m_213846_(Component.m_237113_(
                    "§4§l§nTHE BLOODY PALACE HAS BEEN CONQUERED!§r "
                    + "Right-click the block to begin a new descent."));
            player.m_213846_(Component.m_237113_(
                    "§d§lYour max health has permanently increased by "
                    + (int)CONQUEST_HEALTH_BONUS_PER_CLEAR
                    + "! §r(Total conquests: " + totalClears
                    + ", +" + (int)(totalClears * CONQUEST_HEALTH_BONUS_PER_CLEAR) + " HP)"));
            player.m_213846_(Component.m_237113_(
                    "§b§lYou receive 20 Blocks of Diamond and 5 Blocks of Netherite!"));
        }
    }

    private void giveConquestItems(ServerPlayer player) {
        giveOrDropItem(player, new ItemStack(Items.f_41959_, CONQUEST_DIAMOND_BLOCKS));
        giveOrDropItem(player, new ItemStack(Items.f_42791_, CONQUEST_NETHERITE_BLOCKS));

        Item bonusItem = ForgeRegistries.ITEMS.getValue(CONQUEST_BONUS_ITEM_ID);
        if (bonusItem != null && bonusItem != Items.f_41852_) {
            giveOrDropItem(player, new ItemStack(bonusItem, CONQUEST_BONUS_ITEM_COUNT));
        } else {
            LOGGER.warn("Bloody Palace: conquest reward item {} not found "
                    + "(Invincible DMC not installed?) — skipping it.", CONQUEST_BONUS_ITEM_ID);
        }
    }

    private void giveOrDropItem(ServerPlayer player, ItemStack stack) {
        // Whatever the inventory couldn't hold stays in the stack and is dropped at the player.
        boolean fullyAdded = player.m_150109_().m_36054_(stack);
        if (!fullyAdded && !stack.m_41619_()) {
            player.m_36176_(stack, false);
        }
    }

    /**
     * Sets the player's conquest max-health bonus to {@code clears} times
     * {@link #CONQUEST_HEALTH_BONUS_PER_CLEAR}. Safe to call multiple times — always
     * removes the old modifier by {@link #CONQUEST_HEALTH_MODIFIER_ID} first.
     */
    public void applyHealthBonus(ServerPlayer player, int clears) {
        AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr == null) return;

        // A modifier is removed by this id before one is added, because a second modifier with the
        // same UUID on one attribute is rejected. This keeps the bonus from stacking across calls.
        maxHealthAttr.m_22120_(CONQUEST_HEALTH_MODIFIER_ID); // always strip first
        // With zero or negative clears, only the old modifier is removed and nothing is added
        // back.
        if (clears > 0) {
            double bonus = clears * CONQUEST_HEALTH_BONUS_PER_CLEAR;
            maxHealthAttr.m_22125_(new AttributeModifier(
                    CONQUEST_HEALTH_MODIFIER_ID,
                    "Bloody Palace conquest bonus",
                    bonus,
                    AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Reapplies the health bonus for all of this player's recorded conquests.
     * Only strips the modifier if they have never cleared the Palace.
     */
    public void reapplyHealthBonus(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        int clears = PalaceProgressData.get(overworld).getClears(player.m_20148_());
        applyHealthBonus(player, clears);
    }

    // -------------------------------------------------------------------------
    // Server tick
    // -------------------------------------------------------------------------

    /**
     * Called every server tick.
     *
     * 1. COOLDOWN countdown — every tick, unless paused or the player is offline.
     * 2. VEX SAFETY CHECK (every {@value #VEX_CHECK_INTERVAL_TICKS} ticks) — see
     *    {@link #enforceVexBehavior}.
     * 3. RE-AGGRO + TETHER (every {@value #REAGGRO_INTERVAL_TICKS} ticks) —
     *    teleports mobs past the leash back to the arena, reassigns invalid
     *    targets, and clears the floor if no live palace mobs remain.
     */
    public void serverTick(MinecraftServer server) {
        globalTickCounter++;
        boolean doReaggro    = (globalTickCounter % REAGGRO_INTERVAL_TICKS)    == 0;
        boolean doVexCheck   = (globalTickCounter % VEX_CHECK_INTERVAL_TICKS)  == 0;

        for (PalaceSession session : sessions.values()) {
            // A session in cooldown skips all combat work below.
            if (session.cooldownTicks >= 0) {
                // While paused, keep the cooldown frozen at its remaining value.
                if (session.paused) continue;

                ServerPlayer player = server.m_6846_().m_11259_(session.playerId);
                // An offline owner freezes the countdown, just as pausing does.
                if (player == null) continue;

                // The cooldown is set to 60 in handleFloorCleared. It takes 60 ticks to reach 0
                // and the next floor starts on the tick after, 61 unpaused ticks while the owner
                // is online.
                if (session.cooldownTicks > 0) {
                    session.cooldownTicks--;
                } else {
                    // startFloor sets cooldownTicks back to -1, which ends the cooldown branch.
                    startFloor(session, player, session.pendingFloor);
                }
                continue;
            }

            // Active combat — only tick world-scanning work for sessions that
            // actually have mobs alive in their level.
            if (!session.started || session.aliveMobs.isEmpty() || session.level == null) continue;

            if (doVexCheck) {
                enforceVexBehavior(session.level, session);
            }

            if (doReaggro) {
                reaggroMobs(session, session.level);

                // Mobs can disappear without onMobDeath firing (Peaceful difficulty,
                // /kill), so the arena is scanned for live palace mobs directly.
                if (!hasLivePalaceMobsNearby(session)) {
                    ServerPlayer player = server.m_6846_().m_11259_(session.playerId);
                    LOGGER.info("Bloody Palace: floor {} for {} has no live mobs left in "
                            + "the arena (tracked {} — likely removed by Peaceful "
                            + "difficulty or /kill) — clearing it automatically.",
                            session.floor, session.playerId, session.aliveMobs.size());
                    // Clearing the tracked list first means a late onMobDeath for a straggler
                    // finds nothing to remove and cannot clear the floor a second time.
                    session.aliveMobs.clear();
                    handleFloorCleared(session, server, player);
                }
            }
        }
    }

    /**
     * For every Vex tracked in this session, turns off noClip and, if it's
     * embedded in a solid block, clears its target and stops its navigation.
     */
    private void enforceVexBehavior(ServerLevel level, PalaceSession session) {
        for (UUID mobId : session.aliveMobs) {
            Entity entity = level.m_8791_(mobId);
            if (!(entity instanceof Vex vex)) continue;

            vex.f_19794_ = false;
            if (isEmbeddedInSolidBlock(level, vex)) {
                // Stop its targeting and pathfinding so it stays put.
                vex.m_6710_(null);
                vex.m_21573_().m_26573_();
            }
        }
    }

    private boolean isEmbeddedInSolidBlock(ServerLevel level, Entity entity) {
        BlockPos pos = entity.m_20183_();
        // A non-empty collision shape at the entity's own block position counts as embedded.
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    // -------------------------------------------------------------------------
    // Re-aggro and leash
    // -------------------------------------------------------------------------

    /**
     * For every alive mob of the session:
     * - Teleport it back near the arena center if it is beyond the tether radius.
     * - Assign a random player in the level as the target if the current target
     * isn't a live player in this level (Vexes stuck in a block are skipped).
     */
    private void reaggroMobs(PalaceSession session, ServerLevel level) {
        List<ServerPlayer> players = level.m_6907_();
        // With no players in the level, the tether and retargeting are both skipped for this pass.
        if (players.isEmpty()) return;

        for (UUID mobId : session.aliveMobs) {
            Entity entity = level.m_8791_(mobId);
            if (!(entity instanceof Mob mob)) continue;

            // Tether — measured from arena center, not anyone's current position.
            double dx = entity.m_20185_() - (session.arenaCenter.m_123341_() + 0.5);
            double dz = entity.m_20189_() - (session.arenaCenter.m_123343_() + 0.5);
            // Distance is compared squared and horizontally (500² = 250000). Height above or below
            // the arena is ignored.
            if (dx * dx + dz * dz > TETHER_RADIUS * TETHER_RADIUS) {
                teleportBackToArena(level, session, entity);
            }

            // Re-aggro — only pick a new target if the current one isn't valid anymore.
            boolean hasValidTarget = mob.m_5448_() instanceof ServerPlayer tp && tp.m_6084_() && players.contains(tp);
            // A Vex stuck in a block keeps its cleared target (see enforceVexBehavior).
            boolean skipVex = entity instanceof Vex vex && isEmbeddedInSolidBlock(level, vex);
            if (!hasValidTarget && !skipVex) {
                // The new target is chosen uniformly among the level's players.
                ServerPlayer newTarget = players.get(random.nextInt(players.size()));
                mob.m_6710_(newTarget);
                mob.m_21573_().m_5624_(newTarget, 1.15);
            }
        }
    }

    /**
     * Checks the arena for any live Palace mob, independent of this session's
     * own {@code aliveMobs} bookkeeping.
     */
    private boolean hasLivePalaceMobsNearby(PalaceSession session) {
        // Returning true without a level keeps the floor from being cleared when there is nothing
        // to scan.
        if (session.level == null) return true; // assume alive if we can't check
        // The box is the center block grown by 500 on every side. It is a cube that includes
        // height, not a circle.
        AABB searchBox = new AABB(session.arenaCenter)
                .m_82400_(FLOOR_CLEAR_SCAN_RADIUS);
        List<Mob> found = session.level.m_6443_(Mob.class, searchBox,
                mob -> mob.m_6084_() && mob.getPersistentData().m_128471_(PALACE_MOB_TAG));
        return !found.isEmpty();
    }

    private void teleportBackToArena(ServerLevel level, PalaceSession session, Entity entity) {
        // Pick a fresh random position at spawn radius from the ARENA CENTER.
        double angle    = random.nextDouble() * Math.PI * 2;
        double distance = MIN_SPAWN_DISTANCE + random.nextDouble() * SPAWN_DISTANCE_RANGE;
        int tx = (int) Math.floor(session.arenaCenter.m_123341_() + 0.5 + Math.cos(angle) * distance);
        int tz = (int) Math.floor(session.arenaCenter.m_123343_() + 0.5 + Math.sin(angle) * distance);

        // Snap the landing Y to the actual surface.
        int ty = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, tx, tz);

        // The landing spot uses the same ring as the initial spawn, 12 to 27 blocks out.
        entity.m_6021_(tx + 0.5, ty, tz + 0.5);
    }

    // -------------------------------------------------------------------------
    // Cleanup
    // -------------------------------------------------------------------------

    /**
     * Called when the Bloody Palace Block is broken. Removes all alive mobs
     * of sessions anchored at that block and removes those sessions. Online
     * owners receive a notification.
     */
    public void onBlockDestroyed(ServerLevel level, BlockPos pos) {
        sessions.values().removeIf(session -> {
            // Sessions match by block position alone, in whichever level the block was broken. The
            // arena center follows the last clicked block.
            if (!session.arenaCenter.equals(pos)) return false;

            // Remove every mob that is still alive in this arena.
            for (UUID mobId : session.aliveMobs) {
                // Mobs are looked up in the level of the broken block only.
                Entity entity = level.m_8791_(mobId);
                if (entity != null) entity.m_146870_();
            }
            session.aliveMobs.clear();

            // Notify the player if they are currently online.
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(session.playerId);
            if (owner != null) {
                owner.m_213846_(Component.m_237113_(
                        "§cThe Bloody Palace Block was destroyed — the challenge has been stopped."));
            }
            return true; // remove this session from the map
        });
    }

    // -------------------------------------------------------------------------
    // Queries
    // -------------------------------------------------------------------------

    public PalaceSession getSession(UUID playerId) {
        // This returns the live session object, or null if the player has none.
        return sessions.get(playerId);
    }
}
