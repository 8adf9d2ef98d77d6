// Stand-in for Forge's PlayerEvent: a player logs in or out.
package net.minecraftforge.fml.common.gameevent;

import net.minecraft.entity.player.EntityPlayer;

/**
 * This class extends nothing, while Forge's PlayerEvent extends Event.
 */
public class PlayerEvent {

	public final EntityPlayer player;

	PlayerEvent(EntityPlayer player) {
		this.player = player;
	}

	public static class PlayerLoggedInEvent extends PlayerEvent {

		public PlayerLoggedInEvent(EntityPlayer player) {
			super(player);
		}

	}

	public static class PlayerLoggedOutEvent extends PlayerEvent {

		public PlayerLoggedOutEvent(EntityPlayer player) {
			super(player);
		}

	}

}
