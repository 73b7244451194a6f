// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Players join only by being added to the list getPlayers returns; there is no placeNewPlayer as
 * in the game.
 */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** getPlayer */
    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public List<ServerPlayer> getPlayers() { return players; }
}
