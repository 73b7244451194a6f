// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (the integrated server): the overworld and a
// level for each data/<ns>/dimension/<path>.json among its resources, the player list, ticks and saving.
// Saved data lives in memory ("disk", by dimension), so a new server built on the same disk loads it back.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final boolean singlePlayer;
    private final ClassLoader resources;
    private final Map<ResourceLocation, Map<String, CompoundTag>> disk;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final StructureTemplateManager structureManager;

    public MinecraftServer(boolean singlePlayer, ClassLoader resources, Map<ResourceLocation, Map<String, CompoundTag>> disk) {
        this.singlePlayer = singlePlayer;
        this.resources = resources;
        this.disk = disk;
        this.structureManager = new StructureTemplateManager(resources);
    }

    public MinecraftServer(boolean singlePlayer) {
        this(singlePlayer, MinecraftServer.class.getClassLoader(), new HashMap<>());
    }

    /** Makes the levels, posting LevelEvent.Load for each, and becomes the current server. */
    public MinecraftServer start() {
        ServerLifecycleHooks.setCurrentServer(this);
        createLevel(Level.f_46428_);
        for (ResourceLocation id : findDimensions()) {
            createLevel(ResourceKey.m_135785_(Registries.f_256858_, id));
        }
        return this;
    }

    private void createLevel(ResourceKey<Level> key) {
        if (levels.containsKey(key)) return;
        ServerLevel level = new ServerLevel(this, key, disk.computeIfAbsent(key.m_135782_(), k -> new HashMap<>()));
        levels.put(key, level);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
    }

    private List<ResourceLocation> findDimensions() {
        List<ResourceLocation> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(resources.getResources("data"))) {
                // Resources inside jars are skipped, so only dimension files in directories are
                // found; the game reads dimensions from every data pack.
                if (!"file".equals(url.getProtocol())) continue;
                try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                    for (Path namespace : namespaces.toList()) {
                        Path dimensions = namespace.resolve("dimension");
                        if (!Files.isDirectory(dimensions)) continue;
                        try (Stream<Path> files = Files.list(dimensions)) {
                            files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".json")).forEach(n -> found.add(
                                    new ResourceLocation(namespace.getFileName().toString(), n.substring(0, n.length() - 5))));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.f_46428_); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** isSingleplayer */
    public boolean m_129792_() { return singlePlayer; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    public Map<ResourceLocation, Map<String, CompoundTag>> disk() { return disk; }

    /** saveEverything: each level's changed saved data is written through its save method. */
    public boolean m_195514_(boolean suppressLogs, boolean flush, boolean force) {
        // The three flags are ignored and only saved data is written; Minecraft's save also writes
        // chunks, players and level data.
        levels.values().forEach(level -> level.m_8895_().save());
        return true;
    }

    /** One server tick: ServerTickEvent START, then END. */
    public void tick() {
        // Nothing runs between the two phases: no level, entity or player is ticked, unlike a real
        // server tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** A player joins in the overworld at the world spawn; PlayerLoggedInEvent is posted. */
    public ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        ServerPlayer player = new ServerPlayer(this, overworld(), new GameProfile(id, name));
        placeAtSpawn(player);
        playerList.getPlayers().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private void placeAtSpawn(ServerPlayer player) {
        BlockPos spawn = overworld().m_220360_();
        // Every player lands on the centre of the spawn block; Minecraft can spread a new player
        // around the spawn by the spawn radius game rule.
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, overworld().m_220361_(), 0);
        overworld().addPlayer(player);
    }

    /** PlayerLoggedOutEvent is posted while the player is still in its level; then it leaves. */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_284548_().removePlayer(player);
        playerList.getPlayers().remove(player);
    }

    /** A dead player comes back as a new player object at the world spawn; PlayerEvent.Clone is posted. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(this, overworld(), dead.m_36316_());
        player.copyRespawnPosition(dead);
        dead.m_284548_().removePlayer(dead);
        placeAtSpawn(player);
        playerList.getPlayers().set(playerList.getPlayers().indexOf(dead), player);
        Minecraft client = Minecraft.m_91087_();
        if (client.player == dead) client.player = player;
        // Only Clone is posted; Forge's respawn also posts PlayerRespawnEvent, which handlers here
        // never receive.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        return player;
    }

    /** Every player logs out; the server is no longer current. */
    public void stop() {
        // No save happens on stop, unlike the game's shutdown, so saved data reaches the disk only
        // through m_195514_.
        List.copyOf(playerList.getPlayers()).forEach(this::logout);
        if (ServerLifecycleHooks.getCurrentServer() == this) ServerLifecycleHooks.setCurrentServer(null);
    }
}
