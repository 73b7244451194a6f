// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item.Properties());
    /** LEATHER_HELMET */
    public static final Item f_42407_ = register("leather_helmet", new Item.Properties().stacksTo(1));
    /** DIAMOND_BLOCK */
    public static final Item f_41959_ = register("diamond_block", new Item.Properties());
    /** NETHERITE_BLOCK */
    public static final Item f_42791_ = register("netherite_block", new Item.Properties());
    /**
     * A plain Item with no durability here, unlike the game's BOW and TRIDENT, which are their own
     * item classes with durability.
     */
    public static final Item BOW = register("bow", new Item.Properties().stacksTo(1));
    public static final Item TRIDENT = register("trident", new Item.Properties().stacksTo(1));

    public static void bootstrap() {}

    private static Item register(String name, Item.Properties properties) {
        Item item = new Item(properties);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
