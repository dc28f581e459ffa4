// Stand-in for Bukkit's plug-in manager: event handlers, permissions, and the command map in a private field.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public final class SimplePluginManager {

	private final SimpleCommandMap commandMap;
	private final Map<String, Permission> permissions = new ConcurrentHashMap<>();
	private final List<Handler> handlers = new CopyOnWriteArrayList<>();

	public SimplePluginManager(SimpleCommandMap commandMap) {
		this.commandMap = commandMap;
	}

	/**
	 * Each public method marked with EventHandler that takes one event handles that event and its
	 * subclasses, in the order of registration.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				handlers.add(new Handler(plugin, listener, method));
	}

	public void unregisterEvents(Plugin plugin) {
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	/**
	 * A handler that throws is logged, and the others still run.
	 */
	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			if (!handler.method.getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
						+ handler.plugin.getDescription().getName(), e instanceof InvocationTargetException ? e.getCause() : e);
			}
		}
	}

	/**
	 * @throws IllegalArgumentException when a permission of that name is already there
	 */
	public void addPermission(Permission permission) {
		if (permissions.putIfAbsent(permission.getName(), permission) != null)
			throw new IllegalArgumentException("The permission " + permission.getName() + " is already defined!");
	}

	public void removePermission(Permission permission) {
		permissions.remove(permission.getName());
	}

	public Permission getPermission(String name) {
		return permissions.get(name);
	}

	private static final class Handler {

		final Plugin plugin;
		final Listener listener;
		final Method method;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}
}
