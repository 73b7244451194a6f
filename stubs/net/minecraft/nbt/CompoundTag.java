// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (type 10): named tags; getters answer a default for missing keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return 10; }

    /** put */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    /** putBoolean */
    public void m_128379_(String key, boolean value) { tags.put(key, new IntTag(value ? 1 : 0, (byte) 1)); }

    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, new IntTag(value, (byte) 3)); }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }

    /** getInt */
    public int m_128451_(String key) { return tags.get(key) instanceof IntTag t ? t.value() : 0; }

    /** getBoolean */
    public boolean m_128471_(String key) { return m_128451_(key) != 0; }

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    /** getList: the list when its elements are of the given type (or it is empty), else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && list.stream().allMatch(t -> t.getId() == type)) return list;
        return new ListTag();
    }
}
