// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry: objects by id.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** The object under this id, or null when no loaded mod registers it. */
    V getValue(ResourceLocation id);

    ResourceLocation getKey(V value);

    void register(ResourceLocation id, V value);
}
