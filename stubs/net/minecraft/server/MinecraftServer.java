// Stand-in for Minecraft's dedicated server: loads the mod as FML does, runs it from a console, and keeps its world.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MinecraftServer implements ICommandSender {

	final File folder;
	final World world;
	final PlayerList players = new PlayerList();
	final CommandHandler commands = new CommandHandler(this);
	Object mod;

	public MinecraftServer(File folder) {
		this.folder = folder;
		this.world = new World(new File(folder, "world/data"));
		FMLCommonHandler.instance().server = this;
		// Each new server gets a fresh event bus, so handlers from an earlier server stop
		// receiving events. Forge keeps one final bus for the whole game.
		MinecraftForge.EVENT_BUS = new EventBus();
	}

	/** FML's part: creates the mod, pre-initialises it with <folder>/config, then starts the server. */
	public void load(Class<?> modClass) throws ReflectiveOperationException {
		mod = modClass.getConstructor().newInstance();
		File config = new File(folder, "config");
		config.mkdirs();
		EventBus.call(mod, Mod.EventHandler.class, new FMLPreInitializationEvent(config));
		EventBus.call(mod, Mod.EventHandler.class, new FMLServerStartingEvent(this));
	}

	public void join(String name) {
		EntityPlayerMP player = new EntityPlayerMP(world, name);
		players.func_181057_v().add(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public void leave(String name) {
		for (EntityPlayerMP player : new ArrayList<>(players.func_181057_v())) {
			if (player.func_70005_c_().equals(name)) {
				players.func_181057_v().remove(player);
				MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
			}
		}
	}

	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent());
	}

	public void run(String line) {
		commands.func_71556_a(this, line);
	}

	public List<String> complete(String line) {
		return commands.complete(this, line);
	}

	/** The players still online leave, the world's data is written, then the stopped event. */
	public void stop() throws IOException {
		for (EntityPlayerMP player : new ArrayList<>(players.func_181057_v())) {
			leave(player.func_70005_c_());
		}
		world.save();
		EventBus.call(mod, Mod.EventHandler.class, new FMLServerStoppedEvent());
	}

	@Override
	public void func_145747_a(TextComponentString text) {
		// The message is printed as plain text on System.out, whereas Minecraft's server writes it
		// to its log.
		System.out.println(text);
	}

	public World func_130014_f_() {
		return world;
	}

	public PlayerList func_184103_al() {
		return players;
	}

	public CommandHandler func_71187_D() {
		return commands;
	}

	/** args: the mod's class and the run folder. Console lines run between ticks, 20 ticks a second. */
	public static void main(String[] args) throws Exception {
		MinecraftServer server = new MinecraftServer(new File(args[1]));
		server.load(Class.forName(args[0]));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread console = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			try {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		console.setDaemon(true);
		console.start();
		while (true) {
			for (String line; (line = lines.poll()) != null;) {
				if (line.equals("stop")) {
					server.stop();
					return;
				} else if (line.startsWith("join ")) {
					server.join(line.substring(5));
				} else if (line.startsWith("leave ")) {
					server.leave(line.substring(6));
				} else if (line.startsWith("tab ")) {
					System.out.println(server.complete(line.substring(4)));
				} else if (!line.isEmpty()) {
					server.run(line);
				}
			}
			server.tick();
			Thread.sleep(50);
		}
	}

}
