// Stand-in for Minecraft's net.minecraft.client.gui.Font: nothing is measured or drawn here.
package net.minecraft.client.gui;

public class Font {
}
