/*
 * Tracks one player's accumulated play time and a counter for each ID, and stores both in NBT.
 * Login records a System.nanoTime stamp and logout adds the time elapsed since that stamp to
 * playTime, so the two calls have to alternate. Equality and hashing use only the UUID.
 */
package playerActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import org.apache.commons.lang3.mutable.MutableInt;

public class OnlinePlayerData {

	String name;
	UUID id;
	long playTime=0;
	/**
	 * Stays at -1 until the first onPlayerLoggedIn. nanoTime values can only be compared within
	 * one JVM run, so a stamp loaded from NBT is only meaningful after a new login.
	 */
	long lastLogin=-1;
	Map<String,MutableInt> effectsApplied = new LinkedHashMap<>();
	
	public OnlinePlayerData(EntityPlayer player) {
		name = player.func_70005_c_();
		id = player.func_110124_au();
	}
	
	public OnlinePlayerData(NBTTagCompound nbt) {
		name = nbt.func_74779_i("Name");
		id = nbt.func_186857_a("User");
		playTime = nbt.func_74763_f("PlayTime");
		lastLogin = nbt.func_74763_f("Last");
		NBTTagList list = nbt.func_150295_c("Effects", 10);
		for(int i=0;i<list.func_74745_c();i++) {
			NBTTagCompound data = list.func_150305_b(i);
			effectsApplied.put(data.func_74779_i("ID"), new MutableInt(data.func_74762_e("Value")));
		}
	}
	
	public void onPlayerLoggedIn() {
		lastLogin = System.nanoTime();
	}
	
	public void onLoggedOut() {
		playTime += System.nanoTime()-lastLogin;
	}
	
	/**
	 * Measures time since the last login stamp and keeps counting after a logout.
	 */
	public long getCurrentPlayTime() {
		return System.nanoTime()-lastLogin;
	}
	
	public long getTotalPlayTime() {
		return playTime + getCurrentPlayTime();
	}
	
	public long getMultiplier(String id) {
		// An ID that was never applied gives 1. The first onEffectApplied creates the counter at 1
		// and increments it to 2, and each later call adds one (3, 4, ...).
		MutableInt value = effectsApplied.get(id);
		return value==null?1:value.longValue();
	}
	
	public void onEffectApplied(String id) {
		MutableInt value = effectsApplied.get(id);
		if(value==null) {
			value = new MutableInt(1);
			effectsApplied.put(id, value);
		}
		value.increment();
	}
	
	public NBTTagCompound save() {
		NBTTagCompound nbt = new NBTTagCompound();
		nbt.func_74778_a("Name", name);
		nbt.func_186854_a("User", id);
		nbt.func_74772_a("PlayTime", playTime);
		nbt.func_74772_a("Last", lastLogin);
		NBTTagList list = new NBTTagList();
		for(Map.Entry<String, MutableInt> entry : effectsApplied.entrySet()) {
			NBTTagCompound data = new NBTTagCompound();
			data.func_74778_a("ID", entry.getKey());
			// The counter is stored as an int, which matches MutableInt.
			data.func_74768_a("Value", entry.getValue().getValue());
			list.func_74742_a(data);
		}
		nbt.func_74782_a("Effects", list);
		return nbt;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof OnlinePlayerData) {
			return ((OnlinePlayerData) obj).id.equals(id);
		}
		return false;
	}
	
}
