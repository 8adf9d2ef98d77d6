// Stand-in for Minecraft's EntityPlayer: an offline-mode player, its UUID derived from its name.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.World;

public class EntityPlayer {

	final String name;
	final UUID id;
	public int field_71093_bK;
	/**
	 * Fixed at 0, 64, 0 here, whereas Minecraft starts players at the world spawn.
	 */
	public double field_70165_t, field_70163_u = 64, field_70161_v;
	public World field_70170_p;

	public EntityPlayer(World world, String name) {
		this.field_70170_p = world;
		this.field_71093_bK = world.field_73011_w.getDimension();
		this.name = name;
		this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String func_70005_c_() {
		return name;
	}

	public UUID func_110124_au() {
		return id;
	}

}
