package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Stand-in for Bukkit's PluginManager: hands each fired event to the handlers that take its type. */
public class PluginManager {

    private record Handler(Listener listener, Method method) {}

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException error) {
                // Bukkit logs a failing handler and goes on to the next, while here the cause is
                // thrown and later handlers are skipped.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName()
                        + " to " + handler.listener.getClass().getSimpleName(), error.getCause());
            }
        }
    }
}
