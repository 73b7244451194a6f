// Stand-in for Minecraft's net.minecraft.nbt.StringTag (type 8).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    /** valueOf */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() { return 8; }
}
