// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: keeps the widgets it adds; the host
// clicks at a point (the active Button there is pressed), presses Esc, and reads the text it renders.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final List<AbstractWidget> widgets = new ArrayList<>();
    /** minecraft */
    protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;

    protected Screen(Component title) {
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> widgets() { return widgets; }

    /** render: draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        widgets.forEach(w -> w.render(graphics));
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {}

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** The text the screen shows, as drawn by one render. */
    public List<String> renderedText() {
        GuiGraphics graphics = new GuiGraphics();
        m_88315_(graphics, 0, 0, 0);
        return graphics.drawnText;
    }

    /** A mouse click: presses the active button under the point; answers whether one was pressed. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget widget : widgets) {
            if (widget instanceof Button && widget.f_93623_ && widget.isMouseOver(mouseX, mouseY)) {
                widget.onClick();
                return true;
            }
        }
        return false;
    }

    public AbstractWidget widget(String message) {
        return widgets.stream().filter(w -> w.getMessage().getString().equals(message)
                || w.getMessage().getString().startsWith(message + ":")).findFirst().orElseThrow();
    }

    /** Clicks at the centre of the widget with this message (or this label before a colon). */
    public boolean click(String message) {
        AbstractWidget widget = widget(message);
        return mouseClicked(widget.centerX(), widget.centerY());
    }

    /** The Esc key closes the screen. */
    public void pressEscape() { m_7379_(); }
}
