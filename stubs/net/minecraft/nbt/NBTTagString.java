// Stand-in for Minecraft's NBTTagString.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {

	final String value;

	public NBTTagString(String value) {
		this.value = value;
	}

}
