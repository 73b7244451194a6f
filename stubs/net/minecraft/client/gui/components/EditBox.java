// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: a text field whose max length and
// filter apply to set values and to typed characters (typing and erasing happen at the end).
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) value = value.substring(0, length);
    }

    /** setValue: ignored when the filter refuses it; cut to the max length. */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }

    /** getValue */
    public String m_94155_() { return value; }

    public void charTyped(char c) {
        String next = value + c;
        if (next.length() <= maxLength && filter.test(next)) value = next;
    }

    public void backspace() {
        String next = value.isEmpty() ? value : value.substring(0, value.length() - 1);
        if (filter.test(next)) value = next;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.drawString(Component.m_237113_(value));
    }
}
