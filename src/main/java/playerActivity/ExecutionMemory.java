/*
 * Holds the mod's per-world persistent state as saved data on the server world. It stores the IDs
 * recorded for each player UUID, the online and offline player records, and a cache from
 * lower-case name to UUID. The NBT reader and writer keep each collection under its own list key,
 * and getInstance either loads the existing object or registers a new empty one. Name-based
 * methods resolve through the cache, which is filled at login, and every mutator ends with the
 * same inherited call after it changes state.
 */
package playerActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ExecutionMemory extends WorldSavedData {

	/**
	 * Maps a player UUID to the IDs recorded for it, and removeExecution drops a player's entry
	 * once its set becomes empty.
	 */
	Map<UUID, Set<String>> executionsDone = new LinkedHashMap<>();
	/**
	 * OfflinePlayerData does not override equals, so this set compares by identity, and
	 * removeOfflineData only removes the exact instance it is given.
	 */
	Set<OfflinePlayerData> offlineData = new LinkedHashSet<>();
	Map<UUID, OnlinePlayerData> onlineData = new LinkedHashMap<>();
	/**
	 * Keys are lower-cased with Locale.ROOT so lookups ignore case, and an old name stays mapped
	 * after a player is seen under a new one.
	 */
	Map<String, UUID> playerCache = new LinkedHashMap<>();
	
	public ExecutionMemory(String name) {
		super(name);
	}
	
	@Override
	public void func_76184_a(NBTTagCompound nbt) {
		onlineData.clear();
		offlineData.clear();
		executionsDone.clear();
		playerCache.clear();
		NBTTagList list = nbt.func_150295_c("OnlineData",10);
		for(int i=0;i<list.func_74745_c();i++) {
			OnlinePlayerData online = new OnlinePlayerData(list.func_150305_b(i));
			// Entries are keyed by the UUID stored in each record, so when two records share a
			// UUID the later one wins.
			onlineData.put(online.id, online);
		}
		list = nbt.func_150295_c("OfflineData",10);
		for(int i=0;i<list.func_74745_c();i++) {
			offlineData.add(new OfflinePlayerData(list.func_150305_b(i)));
		}
		list = nbt.func_150295_c("Memory",10);
		for(int i=0;i<list.func_74745_c();i++) {
			NBTTagCompound data = list.func_150305_b(i);
			Set<String> values = new LinkedHashSet<>();
			NBTTagList subList = data.func_150295_c("Value", 8);
			for(int x=0;x<subList.func_74745_c();x++) {
				values.add(subList.func_150307_f(x));
			}
			executionsDone.put(data.func_186857_a("ID"), values);
		}
		list = nbt.func_150295_c("PlayerCache",10);
		for(int i=0;i<list.func_74745_c();i++) {
			NBTTagCompound data = list.func_150305_b(i);
			playerCache.put(data.func_74779_i("Name"), data.func_186857_a("ID"));
		}
	}

	@Override
	public NBTTagCompound func_189551_b(NBTTagCompound compound) {
		NBTTagList list = new NBTTagList();
		for(Map.Entry<UUID, OnlinePlayerData> entry : onlineData.entrySet()) {
			list.func_74742_a(entry.getValue().save());
		}
		compound.func_74782_a("OnlineData", list);
		list = new NBTTagList();
		for(OfflinePlayerData data : offlineData) {
			list.func_74742_a(data.save());
		}
		compound.func_74782_a("OfflineData", list);
		list = new NBTTagList();
		for(Map.Entry<UUID,Set<String>> entry : executionsDone.entrySet()) {
			NBTTagCompound data = new NBTTagCompound();
			data.func_186854_a("ID", entry.getKey());
			NBTTagList subList = new NBTTagList();
			for(String s : entry.getValue()) {
				subList.func_74742_a(new NBTTagString(s));
			}
			data.func_74782_a("Value",subList);
			list.func_74742_a(data);
		}
		compound.func_74782_a("Memory", list);
		list = new NBTTagList();
		for(Map.Entry<String,UUID> entry : playerCache.entrySet()) {
			NBTTagCompound nbt = new NBTTagCompound();
			nbt.func_186854_a("ID", entry.getValue());
			nbt.func_74778_a("Name", entry.getKey());
			list.func_74742_a(nbt);
		}
		compound.func_74782_a("PlayerCache", list);
		return compound;
	}
	
	public void addPlayerData(OnlinePlayerData data) {
		onlineData.put(data.id, data);
		this.func_76185_a();
	}
	
	public void addOfflineData(OfflinePlayerData value) {
		offlineData.add(value);
		this.func_76185_a();
	}
	
	public void removeOfflineData(OfflinePlayerData value) {
		offlineData.remove(value);
		this.func_76185_a();
	}
	
	/**
	 * Returns a new list, so the caller can iterate it while removing entries from the live set.
	 */
	public List<OfflinePlayerData> getOfflineData() {
		return new ArrayList<>(offlineData);
	}
	
	public List<OnlinePlayerData> getOnlineData() {
		return new ArrayList<>(onlineData.values());
	}
	
	public void onPlayerLoggedIn(EntityPlayer player) {
		// The cache is refreshed on every login, so a player's current name always resolves to
		// their UUID.
		playerCache.put(player.func_70005_c_().toLowerCase(Locale.ROOT), player.func_110124_au());
		this.func_76185_a();
	}
	
	public UUID getPlayerFromName(String name) {
		return playerCache.get(name.toLowerCase(Locale.ROOT));
	}
	
	public OnlinePlayerData getOnlineData(String name) {
		// An unknown name yields a null key, and LinkedHashMap.get(null) returns null here instead
		// of throwing.
		return onlineData.get(getPlayerFromName(name));
	}
	
	public List<String> getPlayerNames() {
		return new ArrayList<>(playerCache.keySet());
	}
	
	public Set<String> getAppliedEffects(UUID id){
		// The default set is new and never stored, so adding to it does not change the memory.
		return executionsDone.getOrDefault(id,new LinkedHashSet<>());
	}
	
	public void addExecution(String name , String value) {
		UUID id = getPlayerFromName(name);
		if(id==null) {
			return;
		}
		addExecution(id,value);
	}
	
	public void addExecution(UUID id, String value) {
		// The player's set is created on first use, and adding an ID that is already present
		// changes nothing.
		Set<String> ids = executionsDone.get(id);
		if (ids == null) {
			ids = new LinkedHashSet<>();
			executionsDone.put(id, ids);
		}
		ids.add(value);
		this.func_76185_a();
	}
	
	public void removeExecution(String name , String value) {
		UUID id = getPlayerFromName(name);
		if(id==null) {
			return;
		}
		removeExecution(id,value);
	}
	
	public void removeExecution(UUID id, String value) {
		Set<String> ids = executionsDone.get(id);
		if (ids == null) {
			return;
		}
		ids.remove(value);
		if(ids.isEmpty()) {
			executionsDone.remove(id);
		}
		this.func_76185_a();
	}
	
	public boolean contains(UUID id, String value) {
		Set<String> ids = executionsDone.get(id);
		return ids==null?false:ids.contains(value);
	}
	
	/**
	 * Uses the fixed key "ExecutionMemory" on the world returned by the running server. The first
	 * call creates and registers an empty instance, and later calls get that same object back, so
	 * it needs a running server.
	 */
	public static ExecutionMemory getInstance() {
		World world = FMLCommonHandler.instance().getMinecraftServerInstance().func_130014_f_();
		ExecutionMemory memory = (ExecutionMemory) world.func_72943_a(ExecutionMemory.class, "ExecutionMemory");
		if (memory == null) {
			memory = new ExecutionMemory("ExecutionMemory");
			world.func_72823_a("ExecutionMemory", memory);
		}
		return memory;
	}
	
}
