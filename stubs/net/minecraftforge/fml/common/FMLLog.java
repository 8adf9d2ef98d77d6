// Stand-in for Forge's FMLLog.
package net.minecraftforge.fml.common;

import java.util.logging.Logger;

public class FMLLog {

	static {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
	}

	/**
	 * Forge's FMLLog.log is a log4j Logger.
	 */
	public static final Logger log = Logger.getLogger("FML");

}
