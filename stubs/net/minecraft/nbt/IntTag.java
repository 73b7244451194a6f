// Stand-in for Minecraft's net.minecraft.nbt.IntTag (type 3); booleans are held as type 1, see CompoundTag.
package net.minecraft.nbt;

public record IntTag(int value, byte getId) implements Tag {
}
