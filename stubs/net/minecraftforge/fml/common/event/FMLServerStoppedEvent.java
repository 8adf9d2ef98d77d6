// Stand-in for Forge's FMLServerStoppedEvent.
package net.minecraftforge.fml.common.event;

public class FMLServerStoppedEvent {

}
