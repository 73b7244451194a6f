// Stand-in for Minecraft's net.minecraft.world.level.ItemLike (kept beside Item here): anything that names an item.
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
