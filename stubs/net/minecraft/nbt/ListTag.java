// Stand-in for Minecraft's net.minecraft.nbt.ListTag (type 9): a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() { return 9; }

    /** getString: the element's text, or "" when it is no string. */
    public String m_128778_(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag s ? s.value() : "";
    }
}
