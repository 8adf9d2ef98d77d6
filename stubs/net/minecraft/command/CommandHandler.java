// Stand-in for Minecraft's command manager: runs registered commands; any other line is printed as it came.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

public class CommandHandler {

	final MinecraftServer server;
	final Map<String, CommandBase> commands = new HashMap<>();

	public CommandHandler(MinecraftServer server) {
		this.server = server;
	}

	public void register(CommandBase command) {
		commands.put(command.func_71517_b(), command);
	}

	public int func_71556_a(ICommandSender sender, String line) {
		String[] words = words(line, 0);
		CommandBase command = commands.get(words[0]);
		if (command == null) {
			// An unknown command is only printed to standard output in this stub, while Minecraft
			// sends the sender a command-not-found message.
			System.out.println("[command] " + line);
			return 0;
		}
		try {
			command.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
			return 1;
		} catch (Exception e) {
			sender.func_145747_a(new TextComponentString("Command failed: " + e));
			return 0;
		}
	}

	public List<String> complete(ICommandSender sender, String line) {
		String[] words = words(line, -1);
		CommandBase command = commands.get(words[0]);
		if (command == null) {
			return new ArrayList<>();
		}
		return command.func_184883_a(server, sender, Arrays.copyOfRange(words, 1, words.length), null);
	}

	static String[] words(String line, int limit) {
		return (line.startsWith("/") ? line.substring(1) : line).split(" ", limit);
	}

}
