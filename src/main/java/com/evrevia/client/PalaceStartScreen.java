/*
 * Offers to begin a palace run, resume it at a later floor, or jump straight to a chosen floor,
 * and also holds an auto start toggle. The constructor's startFloor decides both the prompt drawn
 * in m_88315_ and the value already in the floor box. Begin sends a BEGIN PalaceTabActionPacket
 * and Skip to Floor sends a PalaceSkipToFloorPacket, and both then pass null to m_91152_. The auto
 * start toggle only sends its packet and relabels itself.
 */
package com.evrevia.client;

import com.evrevia.network.NetworkHandler;
import com.evrevia.network.PalaceSkipToFloorPacket;
import com.evrevia.network.PalaceTabActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PalaceStartScreen extends Screen {
    private final int startFloor;
    private final int maxFloor;
    private boolean autoStartEnabled;
    private Button autoStartButton;
    private EditBox skipFloorBox;

    public PalaceStartScreen(int startFloor, int maxFloor, boolean autoStartEnabled) {
        super(Component.m_237113_("Bloody Palace"));
        this.startFloor = startFloor;
        this.maxFloor = maxFloor;
        this.autoStartEnabled = autoStartEnabled;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = f_96543_ / 2;
        int buttonY = f_96544_ / 2 + 20;

        // Widgets stack in a column from buttonY. Begin is 120 wide and centred, the auto start
        // button is 208 wide at buttonY+24, and the floor row sits at buttonY+52, 8 pixels under
        // the 20-pixel toggle.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Begin"), b -> onBegin())
                .m_252987_(centerX - 60, buttonY, 120, 20).m_253136_());

        this.autoStartButton = Button.m_253074_(autoStartLabel(), b -> onToggleAutoStart())
                .m_252987_(centerX - 104, buttonY + 24, 208, 20).m_253136_();
        this.m_142416_(autoStartButton);

        // Skip-to-floor input: a digits-only field plus a button, on a row below
        // the Auto Start toggle.
        int skipY = buttonY + 52;
        this.skipFloorBox = new EditBox(this.f_96547_, centerX - 104, skipY, 68, 20, Component.m_237113_("Floor"));
        this.skipFloorBox.m_94199_(3);
        this.skipFloorBox.m_94144_(Integer.toString(this.startFloor));
        // Uses the same digits-or-empty check as ActiveFloorTabScreen, so a floor parsed from the
        // box is never negative.
        this.skipFloorBox.m_94153_(this::isValidFloorInput);
        this.m_142416_(this.skipFloorBox);
        this.m_142416_(Button.m_253074_(Component.m_237113_("Skip to Floor"), b -> onSkipToFloor())
                .m_252987_(centerX - 30, skipY, 134, 20).m_253136_());
    }

    private boolean isValidFloorInput(String text) {
        return text.isEmpty() || text.chars().allMatch(Character::isDigit);
    }

    private Component autoStartLabel() {
        return Component.m_237113_("Auto Start Next Floor: " + (autoStartEnabled ? "ON" : "OFF"));
    }

    private void onToggleAutoStart() {
        // The packet carries no value, so the label stays in step with the server only while both
        // started from the value passed to the constructor.
        autoStartEnabled = !autoStartEnabled;
        autoStartButton.m_93666_(autoStartLabel());
        NetworkHandler.sendToServer(new PalaceTabActionPacket(PalaceTabActionPacket.Action.TOGGLE_AUTO_START));
    }

    private void onBegin() {
        NetworkHandler.sendToServer(new PalaceTabActionPacket(PalaceTabActionPacket.Action.BEGIN));
        this.f_96541_.m_91152_(null);
    }

    private void onSkipToFloor() {
        int targetFloor;
        try {
            targetFloor = Integer.parseInt(this.skipFloorBox.m_94155_().trim());
        } catch (NumberFormatException ignored) {
            // Invalid/empty input: send nothing and keep the screen open.
            return;
        }
        NetworkHandler.sendToServer(new PalaceSkipToFloorPacket(targetFloor));
        this.f_96541_.m_91152_(null);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        int centerX = f_96543_ / 2;
        int textY = f_96544_ / 2 - 40;

        graphics.m_280653_(f_96547_, Component.m_237113_("§4§lBLOODY PALACE"), centerX, textY, 0xFFFFFF);
        textY += 16;

        // For example, startFloor 5 with maxFloor 20 reads "Resume your descent at floor 5 / 20?",
        // while a startFloor of 1 or lower shows the plain prompt with no floor numbers.
        String subtext = startFloor > 1
                ? "Resume your descent at floor " + startFloor + " / " + maxFloor + "?"
                : "Descend into the Bloody Palace?";
        graphics.m_280653_(f_96547_, Component.m_237113_(subtext), centerX, textY, 0xAAAAAA);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
