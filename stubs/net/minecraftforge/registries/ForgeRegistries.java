// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: the game's registries, holding the
// vanilla entries the mod names.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ForgeRegistries {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> BY_KEY = new ConcurrentHashMap<>();

    public static final IForgeRegistry<Block> BLOCKS = get(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = get(Registries.ITEM);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = get(Registries.ENTITY_TYPE);

    static {
        Blocks.bootstrap();
        Items.bootstrap();
        EntityType.bootstrap();
    }

    /** The registry under this key (made on first use). */
    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> get(ResourceKey<Registry<V>> key) {
        // Each key gets its own registry, made empty on first use; Forge's ForgeRegistries instead
        // fixes its registries as constants.
        return (IForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>(key));
    }
}
