/*
 * Handles the playerActivity server command, where the first argument picks the sub-command. A
 * sub-command either prints help, reloads the JSON config through PlayerActivity, edits a player's
 * set of recorded IDs in ExecutionMemory, or reports times from the stored online or offline
 * records. Player names are resolved to UUIDs through ExecutionMemory's name cache, so addData and
 * removeData do nothing for a name that is not in that cache. Tab completion follows the same
 * argument positions: sub-command names first, then cached player names, then IDs or tag names.
 */
package playerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

public class ActivityCommand extends CommandBase {

	@Override
	public String func_71517_b() {
		return "playerActivity";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "Allows to reload or change data of the PlayerActivity Mod";
	}

	/**
	 * Sub-command names are matched ignoring case, and an unknown first argument falls through
	 * every branch without sending anything. Each branch checks the argument count before reading
	 * args[1] or args[2].
	 */
	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
		// With no arguments, or with "help", the help list is printed.
		if (args.length <= 0 || args[0].equalsIgnoreCase("help")) {
			sender.func_145747_a(new TextComponentString("PlayerActivity Help:"));
			sender.func_145747_a(new TextComponentString("Auto Complete is your best Friend!"));
			sender.func_145747_a(
					new TextComponentString("reload Sub Command reloads the JsonFile data even if changes were made"));
			sender.func_145747_a(
					new TextComponentString("removeData Sub Command removes a Entry from a Player so it can be rerun"));
			sender.func_145747_a(new TextComponentString(
					"addData Sub Command adds a Entry to a Player so it ensures that it wont be run"));
			sender.func_145747_a(new TextComponentString(
					"PlayTime Sub Command shows how long the total PlayTime of the player is (in hours)"));
			sender.func_145747_a(new TextComponentString(
					"offlineTime Sub Command shows how long the player is currently offline (in hours)"));
			sender.func_145747_a(
					new TextComponentString("addTag Sub Command allows to add a list of Entries to a player"));
			sender.func_145747_a(
					new TextComponentString("removeTag Sub Command allows to remove a list of Entries from a player"));
		} else if (args[0].equalsIgnoreCase("reload")) {
			sender.func_145747_a(new TextComponentString("Reloading Data"));
			PlayerActivity.reloadData();
			sender.func_145747_a(new TextComponentString("Finished. Lookup if Errors are in the Log"));
		} else if (args[0].equalsIgnoreCase("addData")) {
			// The player and the ID are both required, and any extra arguments are ignored.
			if (args.length < 3) {
				sender.func_145747_a(new TextComponentString("Usage: /playerActivity addData <player> <ID>"));
				return;
			}
			// The confirmation is sent even when the name is not cached, because addExecution
			// returns quietly in that case.
			ExecutionMemory.getInstance().addExecution(args[1], args[2]);
			sender.func_145747_a(new TextComponentString("Adding [" + args[2] + "] to Player [" + args[1] + "]"));
		} else if (args[0].equalsIgnoreCase("removeData")) {
			if (args.length < 3) {
				sender.func_145747_a(new TextComponentString("Usage: /playerActivity removeData <player> <ID>"));
				return;
			}
			ExecutionMemory.getInstance().removeExecution(args[1], args[2]);
			sender.func_145747_a(new TextComponentString("Removing [" + args[2] + "] to Player [" + args[1] + "]"));
		} else if (args[0].equalsIgnoreCase("PlayTime")) {
			if (args.length < 2) {
				sender.func_145747_a(new TextComponentString("Usage: /playerActivity PlayTime <player>"));
				return;
			}
			// A null result covers both a name missing from the cache and a cached player with no
			// online record.
			OnlinePlayerData data = ExecutionMemory.getInstance().getOnlineData(args[1]);
			if (data == null) {
				sender.func_145747_a(new TextComponentString("Player [" + args[1] + "] is not tracked"));
			} else {
				// Only the stored playTime field is shown, and toHours truncates, so 90 minutes'
				// worth of nanoseconds prints as 1.
				sender.func_145747_a(new TextComponentString(
						"Player's [" + data.name + "] Total PlayTime: " + (TimeUnit.NANOSECONDS.toHours(data.playTime))
								+ " Hours"));
			}
		} else if (args[0].equalsIgnoreCase("offlineTime")) {
			if (args.length < 2) {
				sender.func_145747_a(new TextComponentString("Usage: /playerActivity offlineTime <player>"));
				return;
			}
			OfflinePlayerData data = PlayerHandler.INSTANCE.getOfflineData(args[1]);
			if (data == null) {
				sender.func_145747_a(new TextComponentString("Player [" + args[1] + "] is not offline"));
			} else {
				// offlineStart holds wall-clock milliseconds converted to nanoseconds, so the
				// current time is converted the same way before subtracting. For example, 3 h
				// offline gives 10,800,000,000,000 ns, which prints as 3.
				long offline = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) - data.offlineStart;
				sender.func_145747_a(new TextComponentString(
						"Player [" + data.name + "] Offline Time: " + TimeUnit.NANOSECONDS.toHours(offline) + " Hours"));
			}
		} else if (args[0].equalsIgnoreCase("addTag")) {
			if (args.length < 3) {
				sender.func_145747_a(new TextComponentString("Usage: /playerActivity addTag <player> <tag>"));
				return;
			}
			String player = args[1];
			// A tag name maps to a set of IDs, and null means the config defines no such tag.
			Set<String> tags = PlayerHandler.INSTANCE.getTags(args[2]);
			if(tags==null) {
				sender.func_145747_a(new TextComponentString("Tag ["+args[2]+"] not found"));
				return;
			}
			ExecutionMemory memory = ExecutionMemory.getInstance();
			// Each ID in the tag is recorded on its own, and IDs the player already has stay
			// unchanged because the per-player store is a set.
			for (String s : tags) {
				memory.addExecution(player, s);
			}
			sender.func_145747_a(new TextComponentString("Adding Tag [" + args[2] + "] to Player [" + args[1] + "]"));
		} else if (args[0].equalsIgnoreCase("removeTag")) {
			if (args.length < 3) {
				sender.func_145747_a(new TextComponentString("Usage: /playerActivity removeTag <player> <tag>"));
				return;
			}
			String player = args[1];
			Set<String> tags = PlayerHandler.INSTANCE.getTags(args[2]);
			if(tags==null) {
				sender.func_145747_a(new TextComponentString("Tag ["+args[2]+"] not found"));
				return;
			}
			ExecutionMemory memory = ExecutionMemory.getInstance();
			// Every ID of the tag is removed, including any that were also added by themselves,
			// since the store does not remember how an ID got there.
			for (String s : tags) {
				memory.removeExecution(player, s);
			}
			sender.func_145747_a(
					new TextComponentString("Removing Tag [" + args[2] + "] from Player [" + args[1] + "]"));
		}
	}

	/**
	 * The completions depend on how many arguments are present, counting the one being typed: 1
	 * gives sub-commands, 2 gives cached player names, 3 gives IDs or tag names, and anything else
	 * gives an empty list.
	 */
	@Override
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
			BlockPos targetPos) {
		if (args.length == 1) {
			return func_71530_a(args, new String[] { "help", "reload", "removeData", "addData", "PlayTime",
					"offlineTime", "addTag", "removeTag" });
		} else if (args.length == 2) {
			String id = args[0];
			if (id.equalsIgnoreCase("removeData") || id.equalsIgnoreCase("addData")) {
				return func_175762_a(args, ExecutionMemory.getInstance().getPlayerNames());
			} else if (id.equalsIgnoreCase("PlayTime") || id.equalsIgnoreCase("offlineTime")) {
				return func_175762_a(args, ExecutionMemory.getInstance().getPlayerNames());
			} else if (id.equalsIgnoreCase("removeTag") || id.equalsIgnoreCase("addTag")) {
				return func_175762_a(args, ExecutionMemory.getInstance().getPlayerNames());
			}
		} else if (args.length == 3) {
			String id = args[0];
			if (id.equalsIgnoreCase("removeData")) {
				ExecutionMemory memory = ExecutionMemory.getInstance();
				// An unknown name gives a null UUID, and getAppliedEffects then returns an empty
				// set, so nothing is offered.
				return func_175762_a(args, memory.getAppliedEffects(memory.getPlayerFromName(args[1])));
			} else if (id.equalsIgnoreCase("addData")) {
				ExecutionMemory memory = ExecutionMemory.getInstance();
				// Offers every configured ID plus the IDs already recorded for that player, so a
				// recorded ID that is no longer in the config can still be completed.
				Set<String> set = PlayerHandler.INSTANCE.getIDs();
				set.addAll(memory.getAppliedEffects(memory.getPlayerFromName(args[1])));
				return func_175762_a(args, set);
			} else if (id.equalsIgnoreCase("removeTag") || id.equalsIgnoreCase("addTag")) {
				return func_175762_a(args, PlayerHandler.INSTANCE.getTags());
			}
		}
		return new ArrayList<>();
	}

	@Override
	public int func_82362_a() {
		// Returns 2 when commandBlockSupport was true in the last loaded config, otherwise 4.
		return PlayerActivity.commandSupport?2:4;
	}

}
