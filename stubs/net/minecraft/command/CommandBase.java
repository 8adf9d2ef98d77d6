// Stand-in for Minecraft's CommandBase: the members that Player Activity calls.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase {

	public abstract String func_71517_b();

	public abstract String func_71518_a(ICommandSender sender);

	public abstract void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

	public abstract List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos);

	/**
	 * This method is abstract in this stub, while Minecraft's CommandBase returns 4 unless it is
	 * overridden.
	 */
	public abstract int func_82362_a();

	public static List<String> func_71530_a(String[] args, String... options) {
		return func_175762_a(args, Arrays.asList(options));
	}

	public static List<String> func_175762_a(String[] args, Collection<?> options) {
		String last = args[args.length - 1];
		List<String> found = new ArrayList<>();
		for (Object option : options) {
			if (option.toString().regionMatches(true, 0, last, 0, last.length())) {
				found.add(option.toString());
			}
		}
		return found;
	}

}
