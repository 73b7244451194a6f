// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client's open screen and its player (in single
// player, the integrated server's player object stands in for the client's).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public ServerPlayer player;
    public Screen screen;
    public int width = 427;
    public int height = 240;

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** setScreen: the new screen is sized and initialised. */
    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }
}
