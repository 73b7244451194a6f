/*
 * Shows a snapshot of a palace floor in progress and lets the player ask the server to jump to
 * another floor. The floor, the floor cap and the enemy count are fixed in the constructor, so the
 * text drawn in m_88315_ never changes while the screen is open, and new numbers need a new
 * instance. m_7856_ builds the floor box and its button. onSkipToFloor reads that box, sends a
 * PalaceSkipToFloorPacket and then passes null to m_91152_.
 */
package com.evrevia.client;

import com.evrevia.network.NetworkHandler;
import com.evrevia.network.PalaceSkipToFloorPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ActiveFloorTabScreen extends Screen {
    private final int currentFloor;
    private final int maxFloor;
    private final int enemiesRemaining;
    /**
     * Assigned in m_7856_, so it stays null until that has run. onSkipToFloor reads it only from
     * the button created in that same method.
     */
    private EditBox skipFloorBox;

    public ActiveFloorTabScreen(int currentFloor, int maxFloor, int enemiesRemaining) {
        super(Component.m_237113_("Bloody Palace"));
        this.currentFloor = currentFloor;
        this.maxFloor = maxFloor;
        this.enemiesRemaining = enemiesRemaining;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = f_96543_ / 2;
        int skipY = f_96544_ / 2 + 20;

        // Skip-to-floor input: a digits-only field plus a button, on a row below
        // the title/floor/enemy-count text drawn in m_88315_().
        this.skipFloorBox = new EditBox(this.f_96547_, centerX - 104, skipY, 68, 20, Component.m_237113_("Floor"));
        this.skipFloorBox.m_94199_(3);
        // The box starts out holding the current floor, so pressing Skip without typing anything
        // sends currentFloor itself.
        this.skipFloorBox.m_94144_(Integer.toString(this.currentFloor));
        this.skipFloorBox.m_94153_(this::isValidFloorInput);
        this.m_142416_(this.skipFloorBox);
        // The box spans centerX-104 to centerX-36 and this button spans centerX-30 to centerX+104,
        // which leaves a 6-pixel gap and a 208-pixel row centred on the screen.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Skip to Floor"), b -> onSkipToFloor())
                .m_252987_(centerX - 30, skipY, 134, 20).m_253136_());
    }

    /**
     * Accepts the empty string so the box can be cleared while typing, and otherwise only digit
     * characters. No sign can get in, so any floor parsed from the box is non-negative.
     */
    private boolean isValidFloorInput(String text) {
        return text.isEmpty() || text.chars().allMatch(Character::isDigit);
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

        graphics.m_280653_(f_96547_, Component.m_237113_(
                "Floor " + currentFloor + " / " + maxFloor + " — clear it, or skip ahead:"), centerX, textY, 0xAAAAAA);
        textY += 12;

        graphics.m_280653_(f_96547_, Component.m_237113_("§cEnemies remaining: " + enemiesRemaining),
                centerX, textY, 0xFFFFFF);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
