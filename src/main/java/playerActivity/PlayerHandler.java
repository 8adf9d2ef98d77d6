/*
 * Singleton that keeps in-memory maps of offline and online player records, plus registered
 * executions split by their online flag and tags grouping execution IDs, and it mirrors changes
 * into ExecutionMemory. onTick counts calls, and every 1200th call runs the offline pass and then
 * the online pass. The offline pass fires an execution once a player's time away reaches its
 * threshold. The online pass compares total play time against the threshold times a per-execution
 * multiplier. Login and logout move a player between the two maps and drop unsaved execution
 * records. Executions must be added before any tag that refers to them.
 */
package playerActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * This class handles all the stuff with checking for players periodically
 */
public class PlayerHandler
{
    public static final PlayerHandler INSTANCE = new PlayerHandler();
    
    Map<UUID, OfflinePlayerData> offlinePlayers = new LinkedHashMap<UUID, OfflinePlayerData>();
    
    Map<UUID, OnlinePlayerData> onlinePlayers = new LinkedHashMap<UUID, OnlinePlayerData>();
    
    Map<String, PlayerExecution> offlineChecks = new LinkedHashMap<String, PlayerExecution>();
    
    Map<String, PlayerExecution> onlineChecks = new LinkedHashMap<String, PlayerExecution>();
    
    Map<String, Set<String>> tags = new LinkedHashMap<String, Set<String>>();
    
    Set<String> defaultTags = new LinkedHashSet<String>();
    
    /**
     * Counts onTick calls since the last run of the checks.
     */
    int ticker = 0;
    
    /**
     * Runs the offline and online checks every 1200 ticks
     */
    public void onTick()
    {
        this.ticker++;
        // Calls 1 through 1199 return early, and the 1200th resets the counter and runs both
        // passes.
        if (this.ticker < 1200)
        {
            return;
        }
        this.ticker = 0;
        
        this.handleOfflineStuff();
        this.handleOnlineStuff();
    }
    
    /**
     * Loads all player data from memory
     */
    public void init()
    {
        ExecutionMemory memory = ExecutionMemory.getInstance();
        for (OfflinePlayerData value : memory.getOfflineData())
        {
            // Offline records are keyed by their owner, online ones by their id, matching the keys
            // the login and logout handlers use.
            this.offlinePlayers.put(value.owner, value);
        }
        
        for (OnlinePlayerData value : memory.getOnlineData())
        {
            this.onlinePlayers.put(value.id, value);
        }
    }
    
    /**
     * Reset online/offline checks and tags
     */
    public void resetEffects()
    {
        // Only rules and tags are cleared; player records stay, so rules can be reloaded without
        // losing player state.
        this.onlineChecks.clear();
        this.offlineChecks.clear();
        this.tags.clear();
        this.defaultTags.clear();
    }
    
    /**
     * Reset all player data
     */
    public void clear()
    {
        this.offlinePlayers.clear();
        this.onlinePlayers.clear();
    }
    
    public void addExecution(PlayerExecution entry)
    {
        // The online flag decides which pass will evaluate the entry; re-adding an ID replaces the
        // earlier entry in that map.
        if (entry.online)
        {
            this.onlineChecks.put(entry.id, entry);
        }
        else
        {
            this.offlineChecks.put(entry.id, entry);
        }
    }
    
    public void addTag(String tagID, String id, boolean onFirst)
    {
        // Tags naming an ID that has not been added yet are silently dropped, so executions must
        // be registered first.
        if (!this.offlineChecks.containsKey(id) && !this.onlineChecks.containsKey(id))
        {
            return;
        }
        Set<String> ids = this.tags.get(tagID);
        if (ids == null)
        {
            ids = new LinkedHashSet<String>();
            this.tags.put(tagID, ids);
        }
        
        ids.add(id);
        
        // Default tags are applied to a player only when their first online record is created in
        // onLoggedIn.
        if (onFirst)
        {
            this.defaultTags.add(tagID);
        }
    }
    
    public List<String> getTags()
    {
        // Returns a copy, so callers can iterate while tags change.
        return new ArrayList<String>(this.tags.keySet());
    }
    
    public Set<String> getTags(String key)
    {
        // Returns the live set, or null for an unknown tag.
        return this.tags.get(key);
    }
    
    public Set<String> getIDs()
    {
        // Union of both rule sets, offline IDs first, with an ID present in both listed once.
        Set<String> ids = new LinkedHashSet<String>();
        ids.addAll(this.offlineChecks.keySet());
        ids.addAll(this.onlineChecks.keySet());
        return ids;
    }
    
    public void onLoggedOff(EntityPlayer player)
    {
        OfflinePlayerData data = new OfflinePlayerData(player);
        this.offlinePlayers.put(player.func_110124_au(), data);
        
        ExecutionMemory memory = ExecutionMemory.getInstance();
        memory.addOfflineData(data);//Add the data
        // Only online executions marked unsaved have this player's memory record removed at
        // logout.
        for (PlayerExecution entry : this.onlineChecks.values())
        {
            if (!entry.saved)
            {//Remove executions that are not saved
                memory.removeExecution(player.func_110124_au(), entry.id);
            }
        }
        OnlinePlayerData online = this.onlinePlayers.get(player.func_110124_au());
        if (online != null)
        {
            online.onLoggedOut();
            // Marks the online record as logged out, then calls the memory's func_76185_a; both
            // happen only when an online record exists.
            memory.func_76185_a();
        }
    }
    
    public void onLoggedIn(EntityPlayer player)
    {
        ExecutionMemory memory = ExecutionMemory.getInstance();
        // The offline record is taken out of the map and the result of remove is handed to memory
        // as-is.
        memory.removeOfflineData(this.offlinePlayers.remove(player.func_110124_au()));
        memory.onPlayerLoggedIn(player);
        for (PlayerExecution entry : this.offlineChecks.values())
        {
            if (!entry.saved)
            {//Remove executions that are not saved
                memory.removeExecution(player.func_110124_au(), entry.id);
            }
        }
        
        OnlinePlayerData data = this.onlinePlayers.get(player.func_110124_au());
        // A missing online record means a first login: a record is created, stored in memory, and
        // given the executions of every default tag; returning players skip this.
        if (data == null)
        {
            data = new OnlinePlayerData(player);
            this.onlinePlayers.put(data.id, data);
            
            memory.addPlayerData(data);
            
            for (String s : this.defaultTags)
            {//Apply initial tags
                Set<String> values = this.tags.get(s);
                if (values != null && !values.isEmpty())
                {
                    for (String id : values)
                    {//Apply all the ids associated with this tag
                        memory.addExecution(player.func_110124_au(), id);
                    }
                }
            }
        }
        
        // Runs for new and returning players alike, after any first-login setup.
        data.onPlayerLoggedIn();
    }
    
    public OfflinePlayerData getOfflineData(String name)
    {
        // Resolves the name to a player key through memory, then looks that key up among offline
        // records only.
        return this.offlinePlayers.get(ExecutionMemory.getInstance().getPlayerFromName(name));
    }
    
    private void handleOnlineStuff()
    {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        PlayerList list = server.func_184103_al();
        if (list.func_72394_k() <= 0)
        {
            // With nobody online, the pass ends before the closing call to func_76185_a.
            return;//Nobody logged in to process
        }
        
        ExecutionMemory memory = ExecutionMemory.getInstance();
        for (EntityPlayerMP mp : list.func_181057_v())
        {
            OnlinePlayerData data = this.onlinePlayers.get(mp.func_110124_au());
            if (data == null)
            {
                continue;
            }
            long value = data.getTotalPlayTime();
            for (PlayerExecution entry : this.onlineChecks.values())
            {
                // For example, a 5-minute rule (300,000,000,000 ns) with a multiplier of 2 fires
                // once play time reaches 600,000,000,000 ns, unless memory already records it for
                // this player.
                if (entry.nanoTime * data.getMultiplier(entry.id) <= value && !memory.contains(mp.func_110124_au(), entry.id))
                {
                    entry.apply(server, mp);
                    // Repeating entries are reported to the player's data instead of being written
                    // to memory, so the contains check does not block them later.
                    if (entry.repeate)
                    {
                        data.onEffectApplied(entry.id);
                    }
                    else
                    {
                        memory.addExecution(mp.func_110124_au(), entry.id);
                    }
                }
            }
        }
        
        memory.func_76185_a();
    }
    
    private void handleOfflineStuff()
    {
        if (this.offlinePlayers.isEmpty())
        {
            return;
        }
        // Wall-clock time is expressed in nanoseconds so the difference below can be compared
        // directly with nanoTime thresholds.
        long time = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        ExecutionMemory memory = ExecutionMemory.getInstance();
        for (OfflinePlayerData data : this.offlinePlayers.values())
        {
            long offlineTime = time - data.offlineStart;
            for (PlayerExecution entry : this.offlineChecks.values())
            {
                // For example, a 1-day rule fires for a player offline 25 hours, and recording it
                // right after means it will not fire again while that record remains.
                if (entry.nanoTime <= offlineTime && !memory.contains(data.owner, entry.id))
                {
                    entry.apply(server, data);
                    memory.addExecution(data.owner, entry.id);
                }
            }
        }
    }
}
