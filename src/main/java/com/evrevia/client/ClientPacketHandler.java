/*
 * Holds static helpers that each build one of the three palace screens from the given values and
 * pass it to m_91152_ on the Minecraft.m_91087_() instance.
 */
package com.evrevia.client;

import net.minecraft.client.Minecraft;

public class ClientPacketHandler {

    /**
     * Each call builds a new screen, so state such as autoStartEnabled starts from the passed
     * value instead of carrying over from an earlier screen.
     */
    public static void openCooldownTab(int currentFloor, int nextFloor, int maxFloor, int cooldownTicksRemaining,
                                       boolean singlePlayer, boolean autoStartEnabled) {
        Minecraft.m_91087_().m_91152_(
                new CooldownTabScreen(currentFloor, nextFloor, maxFloor, cooldownTicksRemaining, singlePlayer, autoStartEnabled));
    }

    public static void openStartTab(int startFloor, int maxFloor, boolean autoStartEnabled) {
        Minecraft.m_91087_().m_91152_(new PalaceStartScreen(startFloor, maxFloor, autoStartEnabled));
    }

    public static void openActiveFloorTab(int currentFloor, int maxFloor, int enemiesRemaining) {
        Minecraft.m_91087_().m_91152_(new ActiveFloorTabScreen(currentFloor, maxFloor, enemiesRemaining));
    }
}
