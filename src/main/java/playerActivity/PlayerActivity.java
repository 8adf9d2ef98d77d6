/*
 * Serves as the mod entry point. At pre-init it registers itself on the Forge event bus, writes a
 * default playerActivity.json to the config directory if none exists, and loads that file. Server
 * start initialises PlayerHandler and registers the command, server stop clears PlayerHandler, and
 * login, logout and server tick events are passed on to PlayerHandler. The JSON holds a
 * commandBlockSupport flag, an effects list that becomes PlayerExecution objects, and a tags list
 * that maps tag names to IDs.
 */
package playerActivity;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLLog;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod(modid = "playeractivity", name = "Player Activity", version = "1.0", acceptableRemoteVersions = "*", acceptedMinecraftVersions = "[1.12.2]")
public class PlayerActivity {

	static JsonParser parser = new JsonParser();
	static File targetFile;
	/**
	 * Set again on every reload, and ActivityCommand bases its returned level on it.
	 */
	public static boolean commandSupport = false;

	@Mod.EventHandler
	public void onPreInit(final FMLPreInitializationEvent event) {
		MinecraftForge.EVENT_BUS.register(this);
		// targetFile must be set before reloadData runs, because reloadData reads it.
		targetFile = new File(event.getModConfigurationDirectory(), "playerActivity.json");
		if (!targetFile.exists()) {
			try {
				JsonWriter writer = new JsonWriter(new FileWriter(targetFile));
				// The default file contains the three keys readJsonFile expects. If writing fails
				// the exception is swallowed, and the read that follows fails and prints its stack
				// trace.
				writer.setIndent(" ");
				JsonObject obj = new JsonObject();
				obj.addProperty("commandBlockSupport", false);
				obj.add("effects", new JsonArray());
				obj.add("tags", new JsonArray());
				Streams.write(obj, writer);
				writer.close();
			} catch (IOException e) {
			}
		}
		reloadData();
	}

	@Mod.EventHandler
	public void onServerStarting(FMLServerStartingEvent event) {
		PlayerHandler.INSTANCE.init();
		event.registerServerCommand(new ActivityCommand());
	}

	@Mod.EventHandler
	public void onServerStopped(FMLServerStoppedEvent event) {
		PlayerHandler.INSTANCE.clear();
	}

	public static void readJsonFile(final JsonObject config) {
		// A missing flag counts as false.
		commandSupport = config.has("commandBlockSupport") ? config.get("commandBlockSupport").getAsBoolean() : false;
		for (JsonObject obj : toObjects(config.get("effects"))) {
			PlayerHandler.INSTANCE.addExecution(new PlayerExecution(obj));
		}
		for (JsonObject tag : toObjects(config.get("tags"))) {
			// Each tag object needs Tag and Default. ID is passed to PlayerExecution.getTexts, and
			// each resulting string is added under the tag with that tag's Default value.
			String tagID = tag.get("Tag").getAsString();
			boolean onFirst = tag.get("Default").getAsBoolean();
			for (String s : PlayerExecution.getTexts(tag.get("ID"))) {
				PlayerHandler.INSTANCE.addTag(tagID, s, onFirst);
			}
		}
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		PlayerHandler.INSTANCE.onLoggedIn(event.player);
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		PlayerHandler.INSTANCE.onLoggedOff(event.player);
	}

	@SubscribeEvent
	public void onTick(TickEvent.ServerTickEvent event) {
		PlayerHandler.INSTANCE.onTick();
	}

	public static void reloadData() {
		FMLLog.log.info("Reloading PlayerActivity");
		// resetEffects runs before parsing, so if the parse fails the handler keeps whatever
		// resetEffects left. Any exception is printed rather than thrown, and both log lines are
		// written in either case.
		PlayerHandler.INSTANCE.resetEffects();
		try {
			readJsonFile(parser.parse(Files.toString(targetFile, Charsets.UTF_8)).getAsJsonObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
		FMLLog.log.info("Finished Reloading PlayerActivity");
	}

	/**
	 * Turns an array into its object elements and skips the rest, turns a single object into a
	 * fixed-size one-element list, and turns anything else into an empty list. element must not be
	 * null, because a key missing in readJsonFile throws here and that exception is caught in
	 * reloadData.
	 */
	public static List<JsonObject> toObjects(JsonElement element) {
		if (element.isJsonArray()) {
			List<JsonObject> obj = new ArrayList<>();
			for (JsonElement el : element.getAsJsonArray()) {
				if (el.isJsonObject()) {
					obj.add(el.getAsJsonObject());
				}
			}
			return obj;
		} else if (element.isJsonObject()) {
			return Arrays.asList(element.getAsJsonObject());
		}
		return new ArrayList<>();
	}

}
