// Stand-in for Minecraft's WorldProvider: the overworld, dimension 0.
package net.minecraft.world;

public class WorldProvider {

	public int getDimension() {
		return 0;
	}

}
