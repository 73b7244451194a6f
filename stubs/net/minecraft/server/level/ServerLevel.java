// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: entities by UUID, its players, a
// heightmap from its blocks, its saved data, the shared spawn; dropped items and placed structures are
// kept as lists for the host to read.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    public static final int MIN_BUILD_HEIGHT = -64;

    private final MinecraftServer server;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    private final RandomSource random = new RandomSource();
    /**
     * The spawn is fixed at (0, 64, 0) facing angle 0; Minecraft reads it from the level's data.
     */
    private final BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);
    private final float sharedSpawnAngle = 0;
    public final List<ItemStack> droppedItems = new ArrayList<>();
    public final List<String> placedStructures = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Map<String, CompoundTag> savedData) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getEntity */
    public Entity m_8791_(UUID id) { return entities.get(id); }

    public List<Entity> entities() { return List.copyOf(entities.values()); }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        // An entity with a UUID already present replaces the old one and true is still returned;
        // Minecraft refuses such an entity and returns false.
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_());
    }

    public void addPlayer(ServerPlayer player) {
        m_7967_(player);
        players.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        removeEntity(player);
        players.remove(player);
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            // Only the entity's position must lie in the box; Minecraft matches entities whose
            // bounding box meets the box.
            if (type.isInstance(entity) && box.contains(entity.m_20185_(), entity.getY(), entity.m_20189_())
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** players */
    public List<ServerPlayer> m_6907_() { return players; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getStructureManager */
    public StructureTemplateManager m_215082_() { return server.getStructureManager(); }

    /** getRandom */
    public RandomSource m_213780_() { return random; }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() { return sharedSpawnPos; }

    /** getSharedSpawnAngle */
    public float m_220361_() { return sharedSpawnAngle; }

    /** getHeight: one above the highest block in the column, or the bottom of the world. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and every block in the column counts, where Minecraft's
        // types skip some blocks, such as non-solid ones or fluids.
        return blocks.keySet().stream().filter(p -> p.m_123341_() == x && p.m_123343_() == z)
                .mapToInt(p -> p.m_123342_() + 1).max().orElse(MIN_BUILD_HEIGHT);
    }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
}
