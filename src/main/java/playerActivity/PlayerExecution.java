/*
 * Builds a timed command rule from a JSON object and runs its commands against either a stored
 * offline player record or a live player. The constructor reads the ID, one or many command
 * strings, a duration turned into nanoseconds through a text-named time unit, and the Saved,
 * Online and Repeat flags. Both apply methods walk the commands in order. Each one fills in the
 * player's name, dimension and x/y/z, adds a leading slash when it is missing, and passes the
 * command to the server's command handler. A command that throws is logged, and the loop moves on
 * to the next one.
 */
package playerActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLLog;

/**
 * An object for handling execution of commands
 */
public class PlayerExecution
{
    String id;
    List<String> commands = new ArrayList<String>();
    /**
     * Threshold in nanoseconds that PlayerHandler compares against offline duration or play time.
     */
    long nanoTime;
    boolean saved;
    
    /**
     * If this execution is for an online player
     */
    boolean online;
    
    /**
     * If this execution should be repeated as long as player stays online
     */
    boolean repeate;
    
    public PlayerExecution(JsonObject obj)
    {
        this.id = obj.get("ID").getAsString();
        this.commands.addAll(getTexts(obj.get("Command")));
        // "TimeUnit" is optional, and an absent key yields "", which getFromText maps to DAYS; for
        // example TimeUnit "m" with Time 5 gives MINUTES.toNanos(5) = 300,000,000,000.
        this.nanoTime = getFromText(obj.has("TimeUnit") ? obj.get("TimeUnit").getAsString() : "").toNanos(obj.get("Time").getAsLong());
        this.saved = obj.get("Saved").getAsBoolean();
        this.online = obj.get("Online").getAsBoolean();
        // The short-circuit means "Repeat" is only read for online executions, so offline entries
        // may omit it and never repeat.
        this.repeate = this.online && obj.get("Repeat").getAsBoolean();
    }
    
    public void apply(MinecraftServer server, OfflinePlayerData player)
    {
        for (int i = 0; i < this.commands.size(); i++)
        {
            String command = this.commands.get(i);
            String commandString = command;
            try
            {
                // Arguments are name, dimension, x, y, z in that order, so "tp %1$s 0 64 0"
                // becomes "tp Steve 0 64 0" for a player named Steve; if formatting throws, the
                // unformatted command is run instead.
                commandString = String.format(command, player.name, player.dimension, player.posX, player.posY, player.posZ);
            }
            catch (Exception e)
            {
                // Not possible to format this command
            }
            // Commands may be written with or without the slash; both forms reach the handler with
            // one.
            if (!commandString.startsWith("/"))
            {
                commandString = "/" + commandString;
            }
            
            try
            {
                server.func_71187_D().func_71556_a(server, commandString);
            }
            catch (Exception e)
            {
                // The reported index is 1-based, so the first command shows as 1.
                FMLLog.log.info("ID: " + this.id + " Crashed at commnad: " + (i + 1));
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * Same steps as the offline overload, but the name, dimension and coordinates come from the
     * live player entity.
     */
    public void apply(MinecraftServer server, EntityPlayer player)
    {
        for (int i = 0; i < this.commands.size(); i++)
        {
            String command = this.commands.get(i);
            String commandString = command;
            try
            {
                commandString = String.format(command,
                        player.func_70005_c_(),
                        player.field_71093_bK,
                        player.field_70165_t,
                        player.field_70163_u,
                        player.field_70161_v);
            }
            catch (Exception e)
            {
                // Not possible to format this command
            }
            
            if (!commandString.startsWith("/"))
            {
                commandString = "/" + commandString;
            }
            
            try
            {
                server.func_71187_D().func_71556_a(server, commandString);
            }
            catch (Exception e)
            {
                FMLLog.log.info("ID: " + this.id + " Crashed at command: " + (i + 1));
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Matching ignores case; any text not listed, including the empty string, falls through to
     * DAYS.
     */
    private static TimeUnit getFromText(String s)
    {
        if (s.equalsIgnoreCase("Nano"))
        {
            return TimeUnit.NANOSECONDS;
        }
        else if (s.equalsIgnoreCase("micro"))
        {
            return TimeUnit.MICROSECONDS;
        }
        else if (s.equalsIgnoreCase("milli"))
        {
            return TimeUnit.MILLISECONDS;
        }
        else if (s.equalsIgnoreCase("second") || s.equalsIgnoreCase("s"))
        {
            return TimeUnit.SECONDS;
        }
        else if (s.equalsIgnoreCase("minute") || s.equalsIgnoreCase("m"))
        {
            return TimeUnit.MINUTES;
        }
        else if (s.equalsIgnoreCase("hour") || s.equalsIgnoreCase("h"))
        {
            return TimeUnit.HOURS;
        }
        return TimeUnit.DAYS;
    }
    
    /**
     * A single JSON string yields a one-element fixed-size list, an array yields each element's
     * string in order, and any other element kind yields an empty list.
     */
    public static List<String> getTexts(JsonElement element)
    {
        if (element.isJsonPrimitive())
        {
            return Arrays.asList(element.getAsString());
        }
        else if (element.isJsonArray())
        {
            List<String> values = new ArrayList<String>();
            for (JsonElement el : element.getAsJsonArray())
            {
                values.add(el.getAsString());
            }
            return values;
        }
        return new ArrayList<String>();
    }
}
