// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (the renderer): records the text drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawnText = new ArrayList<>();

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        drawnText.add(text.getString());
    }

    public void drawString(Component text) {
        drawnText.add(text.getString());
    }
}
