// Stand-in for Forge's EventBus: an event goes to each @SubscribeEvent method of the registered objects that takes its type.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

	final List<Object> listeners = new ArrayList<>();

	public void register(Object listener) {
		listeners.add(listener);
	}

	public void post(Object event) {
		for (Object listener : new ArrayList<>(listeners)) {
			call(listener, SubscribeEvent.class, event);
		}
	}

	/** Calls each method of target marked with mark whose one parameter is the event's type. */
	public static void call(Object target, Class<? extends Annotation> mark, Object event) {
		for (Method method : target.getClass().getMethods()) {
			if (method.isAnnotationPresent(mark) && method.getParameterTypes()[0] == event.getClass()) {
				try {
					method.invoke(target, event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(method + " failed", e);
				}
			}
		}
	}

}
