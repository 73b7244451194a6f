// Stand-in for Minecraft's net.minecraft.nbt.Tag: a value in an NBT tree, with its type id.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
