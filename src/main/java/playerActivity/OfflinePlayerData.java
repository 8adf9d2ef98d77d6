/*
 * Captures a player at logout: the wall-clock start of the offline period in nanoseconds, the
 * UUID, name, dimension and position. It can be built from a live player or from NBT, and save
 * writes the same keys that the NBT constructor reads.
 */
package playerActivity;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

public class OfflinePlayerData {

	public long offlineStart;
	public UUID owner;
	public String name;
	public int dimension;
	public double posX,posY,posZ;
	
	public OfflinePlayerData(EntityPlayer player) {
		// Uses wall-clock milliseconds converted to nanoseconds, not System.nanoTime, so the value
		// stays comparable after a restart and matches the arithmetic in ActivityCommand's
		// offlineTime.
		offlineStart = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
		owner = player.func_110124_au();
		name = player.func_70005_c_();
		dimension = player.field_70170_p.field_73011_w.getDimension();
		posX = player.field_70165_t;
		posY = player.field_70163_u;
		posZ = player.field_70161_v;
	}
	
	public OfflinePlayerData(NBTTagCompound nbt) {
		offlineStart = nbt.func_74763_f("Start");
		owner = nbt.func_186857_a("ID");
		name = nbt.func_74779_i("Name");
		dimension = nbt.func_74762_e("Dim");
		posX = nbt.func_74769_h("X");
		posY = nbt.func_74769_h("Y");
		posZ = nbt.func_74769_h("Z");
	}
	
	public NBTTagCompound save() {
		NBTTagCompound nbt = new NBTTagCompound();
		nbt.func_74772_a("Start", offlineStart);
		nbt.func_186854_a("ID", owner);
		nbt.func_74778_a("Name", name);
		nbt.func_74768_a("Dim", dimension);
		nbt.func_74780_a("X", posX);
		nbt.func_74780_a("Y", posY);
		nbt.func_74780_a("Z", posZ);
		return nbt;
	}
	
}
