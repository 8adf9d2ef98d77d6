// Stand-in for Minecraft's World: its provider and its saved data, kept in <folder>/<name>.dat.
package net.minecraft.world;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.storage.WorldSavedData;

public class World {

	public final WorldProvider field_73011_w = new WorldProvider();
	final File folder;
	final Map<String, WorldSavedData> data = new LinkedHashMap<>();

	public World(File folder) {
		this.folder = folder;
	}

	public WorldSavedData func_72943_a(Class<? extends WorldSavedData> type, String name) {
		File file = new File(folder, name + ".dat");
		if (!data.containsKey(name) && file.exists()) {
			// Files here are Java-serialized objects, not the compressed NBT Minecraft writes.
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				WorldSavedData value = type.getConstructor(String.class).newInstance(name);
				value.func_76184_a((NBTTagCompound) in.readObject());
				data.put(name, value);
			} catch (IOException | ReflectiveOperationException e) {
				// A read failure throws in this stub, while Minecraft's map storage logs the
				// exception and returns null.
				throw new IllegalStateException("Cannot read " + file, e);
			}
		}
		return data.get(name);
	}

	public void func_72823_a(String name, WorldSavedData value) {
		data.put(name, value);
	}

	public void save() throws IOException {
		folder.mkdirs();
		for (Map.Entry<String, WorldSavedData> entry : data.entrySet()) {
			if (entry.getValue().dirty) {
				try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, entry.getKey() + ".dat")))) {
					out.writeObject(entry.getValue().func_189551_b(new NBTTagCompound()));
				}
				entry.getValue().dirty = false;
			}
		}
	}

}
