// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget: bounds, message, active flag, tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x, y, width, height;
    private Component message;
    private Tooltip tooltip;
    /** active */
    public boolean f_93623_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    /** setMessage */
    public void m_93666_(Component message) { this.message = message; }

    public Tooltip getTooltip() { return tooltip; }

    /** setTooltip */
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

    /**
     * Only the bounds are checked here; Minecraft's widget also requires being active and visible,
     * so Screen's click tests the active flag itself.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public int centerX() { return x + width / 2; }

    public int centerY() { return y + height / 2; }

    public void render(GuiGraphics graphics) {
        graphics.drawString(message);
    }

    public void onClick() {}
}
