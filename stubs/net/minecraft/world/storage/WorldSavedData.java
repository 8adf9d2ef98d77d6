// Stand-in for Minecraft's WorldSavedData: data that the world writes when it is marked dirty.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

public abstract class WorldSavedData {

	public boolean dirty;

	/**
	 * The name is dropped here; Minecraft keeps it as the data's name.
	 */
	public WorldSavedData(String name) {
	}

	public abstract void func_76184_a(NBTTagCompound nbt);

	public abstract NBTTagCompound func_189551_b(NBTTagCompound compound);

	public void func_76185_a() {
		dirty = true;
	}

}
