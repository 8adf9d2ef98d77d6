/*
 * Each test writes a JSON config into a temporary folder, starts a MinecraftServer on it and loads
 * the mod. It then joins and removes players, runs chat commands and ticks the server. Finally it
 * counts the console lines the mod's effects and commands produce. System.out is swapped for a
 * buffer before each test and restored after, so each assertion reads only that test's output.
 */
package playerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import net.minecraft.server.MinecraftServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the mod through the stand-in server, as the console does, and reads what it prints. */
public class PlayerActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream console = System.out;
	MinecraftServer server;

	@Before
	public void captureConsole() {
		// The stream flushes on every println, so count always sees complete output.
		// PlayerHandler.INSTANCE is a static singleton, so it is cleared here to keep the previous
		// test's state out.
		System.setOut(new PrintStream(out, true));
		PlayerHandler.INSTANCE.clear();
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	/**
	 * Writes the file the mod reads at start and on reload. tags and effects are raw JSON
	 * fragments pasted between brackets, so pass comma-separated objects.
	 */
	void config(boolean commandBlocks, String tags, String... effects) throws Exception {
		File config = new File(folder.getRoot(), "config/playerActivity.json");
		config.getParentFile().mkdirs();
		String json = "{\"commandBlockSupport\": " + commandBlocks + ", \"effects\": [" + String.join(",", effects)
				+ "], \"tags\": [" + tags + "]}";
		Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	void start() throws Exception {
		server = new MinecraftServer(folder.getRoot());
		server.load(PlayerActivity.class);
	}

	/**
	 * Every effect gets Time 1, so the unit alone sets the delay. nano is due at the first check,
	 * and h is an hour away, longer than any test ticks. command is raw JSON, either a string or
	 * an array of strings.
	 */
	static String effect(String id, String command, String time, boolean online, boolean saved, boolean repeat) {
		return "{\"ID\": \"" + id + "\", \"Command\": " + command + ", \"Time\": 1, \"TimeUnit\": \"" + time
				+ "\", \"Saved\": " + saved + ", \"Online\": " + online + ", \"Repeat\": " + repeat + "}";
	}

	void check() {
		// 1200 ticks is one minute at the 20 ticks a second the server's main loop runs.
		for (int i = 0; i < 1200; i++) {
			server.tick();
		}
	}

	int count(String line) {
		// Counts whole lines equal to line, splitting on any line break so the platform separator
		// does not matter.
		return Collections.frequency(Arrays.asList(out.toString().split("\\R")), line);
	}

	@Test
	public void firstStartWritesAnEmptyConfig() throws Exception {
		start();
		JsonObject config = PlayerActivity.parser.parse(new String(Files.readAllBytes(
				new File(folder.getRoot(), "config/playerActivity.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals("{\"commandBlockSupport\":false,\"effects\":[],\"tags\":[]}", config.toString());
	}

	@Test
	public void onlineEffectsRunOnceRepeatOrAgainAfterLogout() throws Exception {
		// The once format receives name, dimension and x, y, z. EntityPlayer fixes these at
		// dimension 0 and 0, 64, 0, giving "Steve 0 0 64 0". The kept array's leading slash is not
		// doubled in the output.
		config(false, "", effect("once", "\"say once %s %d %.0f %.0f %.0f\"", "nano", true, false, false),
				effect("kept", "[\"/say kept %s\"]", "nano", true, true, false),
				effect("again", "\"say again %s\"", "nano", true, true, true),
				effect("later", "\"say later %s\"", "h", true, true, false));
		start();
		server.join("Steve");
		check();
		check();
		assertEquals(1, count("[command] /say once Steve 0 0 64 0"));
		assertEquals(1, count("[command] /say kept Steve"));
		// again repeats, so it runs at each of the two checks, while once and kept run a single
		// time.
		assertEquals(2, count("[command] /say again Steve"));
		server.leave("Steve");
		server.join("Steve");
		check();
		// After a new login the unsaved once runs again and the saved kept does not. later, due
		// only after an hour, never runs.
		assertEquals(2, count("[command] /say once Steve 0 0 64 0"));
		assertEquals(1, count("[command] /say kept Steve"));
		assertEquals(0, count("[command] /say later Steve"));
	}

	@Test
	public void offlineEffectsRunOnceUntilTheNextLogin() throws Exception {
		config(false, "", effect("gone", "\"say gone %s %d %.0f %.0f %.0f\"", "nano", false, false, false),
				effect("kept", "\"say kept %s\"", "nano", false, true, false));
		start();
		server.join("Steve");
		check();
		// Offline effects wait until the player has left.
		assertEquals(0, count("[command] /say gone Steve 0 0 64 0"));
		server.leave("Steve");
		check();
		check();
		// Two checks after one logout still give a single run of the non-repeating gone.
		assertEquals(1, count("[command] /say gone Steve 0 0 64 0"));
		server.join("Steve");
		server.leave("Steve");
		check();
		// A second logout lets the unsaved gone run again, while the saved kept stays at one.
		assertEquals(2, count("[command] /say gone Steve 0 0 64 0"));
		assertEquals(1, count("[command] /say kept Steve"));
	}

	@Test
	public void defaultTagsMarkTheirEffectsDoneAtTheFirstLogin() throws Exception {
		config(false, "{\"Tag\": \"starter\", \"Default\": true, \"ID\": [\"a\", \"missing\"]}, {\"Tag\": \"ghost\", \"Default\": true, \"ID\": \"missing\"}",
				effect("a", "\"say a %s\"", "nano", true, true, false), effect("b", "\"say b %s\"", "nano", true, true, false));
		start();
		server.join("Steve");
		check();
		// The default tag starter marks a done at the first login, so only b runs. The ID missing
		// matches no effect and causes no error.
		assertEquals(0, count("[command] /say a Steve"));
		assertEquals(1, count("[command] /say b Steve"));
		server.run("/playerActivity addTag Steve ghost");
		// ghost lists only an ID with no effect, and the test expects the command to treat it as
		// unknown.
		assertEquals(1, count("Tag [ghost] not found"));
	}

	@Test
	public void commandsMarkEffectsDoneAndUndone() throws Exception {
		config(false, "{\"Tag\": \"t\", \"Default\": false, \"ID\": \"x\"}", effect("x", "\"say x %s\"", "nano", true, true, false));
		start();
		server.join("Steve");
		server.run("/playerActivity addData Steve x");
		check();
		server.run("/playerActivity removeData Steve x");
		check();
		// addData marks x done, so the first check skips it. removeData clears that, and the next
		// check runs it once.
		assertEquals(1, count("[command] /say x Steve"));
		server.run("/playerActivity removeTag Steve t");
		check();
		server.run("/playerActivity addTag Steve t");
		check();
		// removeTag t unmarks x, so it runs a second time. addTag t marks it done again before the
		// last check.
		assertEquals(2, count("[command] /say x Steve"));
	}

	@Test
	public void commandsReportTimesAndUnknownNames() throws Exception {
		start();
		server.run("/playerActivity");
		server.run("/playerActivity help");
		assertEquals(2, count("PlayerActivity Help:"));
		server.join("Steve");
		// The lowercase steve is expected to find Steve. Alex never joined, so he is untracked.
		server.run("/playerActivity PlayTime steve");
		server.run("/playerActivity PlayTime Alex");
		server.run("/playerActivity offlineTime Steve");
		server.leave("Steve");
		server.run("/playerActivity offlineTime Steve");
		server.run("/playerActivity removeTag Steve t");
		server.run("/playerActivity addData Steve");
		server.run("/playerActivity PlayTime");
		// The output from index 18 on follows the two help texts printed above.
		assertEquals(Arrays.asList("Player's [Steve] Total PlayTime: 0 Hours", "Player [Alex] is not tracked",
				"Player [Steve] is not offline", "Player [Steve] Offline Time: 0 Hours", "Tag [t] not found",
				"Usage: /playerActivity addData <player> <ID>", "Usage: /playerActivity PlayTime <player>"),
				Arrays.asList(out.toString().split("\\R")).subList(18, 25));
	}

	@Test
	public void reloadReadsTheChangedConfig() throws Exception {
		start();
		server.join("Steve");
		// The config is rewritten after start, so the effect exists only if reload rereads the
		// file.
		config(false, "", effect("new", "\"say new %s\"", "nano", true, true, false));
		server.run("/playerActivity reload");
		check();
		assertEquals(1, count("[command] /say new Steve"));
	}

	@Test
	public void tabCompletesSubCommandsPlayersEffectsAndTags() throws Exception {
		config(false, "{\"Tag\": \"t\", \"Default\": false, \"ID\": \"a\"}", effect("a", "\"say a\"", "h", true, true, false),
				effect("b", "\"say b\"", "h", false, true, false));
		start();
		server.join("Steve");
		assertEquals(Arrays.asList("addData", "addTag"), server.complete("/playerActivity a"));
		// Player names are expected back in lower case.
		assertEquals(Arrays.asList("steve"), server.complete("/playerActivity removeData St"));
		// The trailing space makes the last word empty, and an empty prefix matches every effect
		// ID.
		assertEquals(Arrays.asList("b", "a"), server.complete("/playerActivity addData Steve "));
		assertEquals(Arrays.asList("t"), server.complete("/playerActivity removeTag Steve "));
	}

	@Test
	public void commandBlockSupportLowersThePermissionLevel() throws Exception {
		config(true, "");
		start();
		// Each check builds a new ActivityCommand, so the level comes from the loaded config: 2
		// with command block support, 4 after reloading without it.
		assertEquals(2, new ActivityCommand().func_82362_a());
		config(false, "");
		server.run("/playerActivity reload");
		assertEquals(4, new ActivityCommand().func_82362_a());
	}

	@Test
	public void stateIsKeptAcrossRestarts() throws Exception {
		config(false, "", effect("x", "\"say x %s\"", "nano", true, true, false));
		start();
		server.join("Steve");
		check();
		// stop logs Steve out and saves the world. The second start reuses the same folder and a
		// new event bus, so the first mod instance receives no more events.
		server.stop();
		start();
		// Play time and the done mark on x survive the restart.
		assertTrue(ExecutionMemory.getInstance().getOnlineData("Steve").playTime > 0);
		assertEquals(Arrays.asList("x"), server.complete("/playerActivity removeData Steve "));
		server.run("/playerActivity offlineTime Steve");
		assertTrue(out.toString().contains("Player [Steve] Offline Time: 0 Hours"));
		server.join("Steve");
		check();
		// x ran before the restart and is still remembered as done, so its count stays at one.
		assertEquals(1, count("[command] /say x Steve"));
	}

}
