// Stand-in for Forge's MinecraftForge: the event bus, new for each server.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {

	public static EventBus EVENT_BUS = new EventBus();

}
