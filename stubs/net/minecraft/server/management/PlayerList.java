// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList {

	final List<EntityPlayerMP> players = new ArrayList<>();

	public int func_72394_k() {
		return players.size();
	}

	public List<EntityPlayerMP> func_181057_v() {
		return players;
	}

}
