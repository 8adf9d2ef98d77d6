// Stand-in for Minecraft's NBTTagCompound: values by key; a missing key reads as 0, "" or an empty list.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {

	final Map<String, Serializable> values = new HashMap<>();

	@SuppressWarnings("unchecked")
	<T extends Serializable> T get(String key, T missing) {
		// A stored value of another type is cast and throws here, while Minecraft's getters return
		// the default.
		return values.containsKey(key) ? (T) values.get(key) : missing;
	}

	public void func_74778_a(String key, String value) {
		values.put(key, value);
	}

	public String func_74779_i(String key) {
		return get(key, "");
	}

	public void func_74772_a(String key, long value) {
		values.put(key, value);
	}

	public long func_74763_f(String key) {
		return get(key, 0L);
	}

	public void func_74768_a(String key, int value) {
		values.put(key, value);
	}

	public int func_74762_e(String key) {
		return get(key, 0);
	}

	public void func_74780_a(String key, double value) {
		values.put(key, value);
	}

	public double func_74769_h(String key) {
		return get(key, 0D);
	}

	public void func_186854_a(String key, UUID value) {
		func_74772_a(key + "Most", value.getMostSignificantBits());
		func_74772_a(key + "Least", value.getLeastSignificantBits());
	}

	public UUID func_186857_a(String key) {
		return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least"));
	}

	public void func_74782_a(String key, NBTBase tag) {
		values.put(key, tag);
	}

	/**
	 * The type argument is ignored in this stub, while Minecraft returns an empty list when the
	 * stored list holds another tag type.
	 */
	public NBTTagList func_150295_c(String key, int type) {
		return get(key, new NBTTagList());
	}

}
