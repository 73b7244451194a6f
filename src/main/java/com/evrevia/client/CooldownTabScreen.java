/*
 * Shown after a floor is cleared, this screen offers Continue, Suspend, Give Up and an auto start
 * toggle, and reports each choice to the server as a PalaceTabActionPacket. Its countdown is the
 * tick count captured at construction and is not updated while the screen is open. actionSent ties
 * the three outcome paths together: Suspend and Give Up set it before sending, and m_7379_ sends
 * CONTINUE only while it is still false.
 */
package com.evrevia.client;

import com.evrevia.network.NetworkHandler;
import com.evrevia.network.PalaceTabActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CooldownTabScreen extends Screen {
    private final int currentFloor;
    private final int nextFloor;
    private final int maxFloor;
    /**
     * Holds ticks, which m_88315_ converts at 20 per second; for example, 50 ticks shows as 2.5s.
     */
    private final int cooldownTicksAtOpen;
    private final boolean singlePlayer;
    private boolean autoStartEnabled;
    private boolean actionSent = false;
    private Button autoStartButton;

    public CooldownTabScreen(int currentFloor, int nextFloor, int maxFloor, int cooldownTicksRemaining,
                             boolean singlePlayer, boolean autoStartEnabled) {
        super(Component.m_237113_("Bloody Palace"));
        this.currentFloor = currentFloor;
        this.nextFloor = nextFloor;
        this.maxFloor = maxFloor;
        this.cooldownTicksAtOpen = cooldownTicksRemaining;
        this.singlePlayer = singlePlayer;
        this.autoStartEnabled = autoStartEnabled;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = f_96543_ / 2;
        int buttonY = f_96544_ / 2 + 20;
        int buttonWidth = 88;
        int gap = 8;
        // Three 88-pixel buttons plus two 8-pixel gaps give 280. With startX = centerX - 140 the
        // row is centred, the buttons sit at offsets 0, 96 and 192, and the auto start button
        // below them takes the full 280 width.
        int totalWidth = buttonWidth * 3 + gap * 2;
        int startX = centerX - totalWidth / 2;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Continue"), b -> m_7379_())
                .m_252987_(startX, buttonY, buttonWidth, 20).m_253136_());

        Button suspendButton = Button.m_253074_(Component.m_237113_("Suspend"), b -> onSuspend())
                .m_252987_(startX + buttonWidth + gap, buttonY, buttonWidth, 20).m_253136_();
        // Outside single player the button is disabled, and a tooltip gives the reason instead of
        // hiding it.
        suspendButton.f_93623_ = singlePlayer;
        if (!singlePlayer) {
            suspendButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Suspend is only available in single player")));
        }
        this.m_142416_(suspendButton);

        Button giveUpButton = Button.m_253074_(Component.m_237113_("Give Up"), b -> onGiveUp())
                .m_252987_(startX + (buttonWidth + gap) * 2, buttonY, buttonWidth, 20).m_253136_();
        giveUpButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Ends this run for good — next time starts over at floor 1")));
        this.m_142416_(giveUpButton);

        this.autoStartButton = Button.m_253074_(autoStartLabel(), b -> onToggleAutoStart())
                .m_252987_(startX, buttonY + 24, totalWidth, 20).m_253136_();
        this.m_142416_(autoStartButton);
    }

    private Component autoStartLabel() {
        return Component.m_237113_("Auto Start Next Floor: " + (autoStartEnabled ? "ON" : "OFF"));
    }

    private void onToggleAutoStart() {
        // Only the local flag and label are flipped. The packet carries no value, so the label
        // matches the server only if the constructor received the server's current setting.
        autoStartEnabled = !autoStartEnabled;
        autoStartButton.m_93666_(autoStartLabel());
        NetworkHandler.sendToServer(new PalaceTabActionPacket(PalaceTabActionPacket.Action.TOGGLE_AUTO_START));
    }

    private void onSuspend() {
        // Set before sending so that if m_7379_ runs afterwards, it does not also send CONTINUE on
        // top of SUSPEND. onGiveUp does the same for GIVE_UP.
        actionSent = true;
        NetworkHandler.sendToServer(new PalaceTabActionPacket(PalaceTabActionPacket.Action.SUSPEND));
        this.f_96541_.m_91152_(null);
    }

    private void onGiveUp() {
        actionSent = true;
        NetworkHandler.sendToServer(new PalaceTabActionPacket(PalaceTabActionPacket.Action.GIVE_UP));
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
                "Floor " + currentFloor + " / " + maxFloor + " cleared!"), centerX, textY, 0xAAAAAA);
        textY += 20;

        double seconds = cooldownTicksAtOpen / 20.0;
        graphics.m_280653_(f_96547_, Component.m_237113_(
                String.format("Floor %d begins in %.1fs (paused)", nextFloor, seconds)), centerX, textY, 0xFFAA00);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // The Continue button calls this method, so CONTINUE is sent here and not in the button
        // handler. The flag stops a second call from sending it twice.
        if (!actionSent) {
            actionSent = true;
            NetworkHandler.sendToServer(new PalaceTabActionPacket(PalaceTabActionPacket.Action.CONTINUE));
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
