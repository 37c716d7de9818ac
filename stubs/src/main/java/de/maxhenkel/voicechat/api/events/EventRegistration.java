package de.maxhenkel.voicechat.api.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Stand-in for Simple Voice Chat's EventRegistration: the consumers of each event type. */
public class EventRegistration {

    private final Map<Class<?>, List<Consumer<Object>>> consumers = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> void registerEvent(Class<T> type, Consumer<T> consumer) {
        consumers.computeIfAbsent(type, unused -> new CopyOnWriteArrayList<>()).add((Consumer<Object>) consumer);
    }

    public void fire(Object event) {
        // Only this stub has fire; it runs the exact class's consumers in order.
        consumers.getOrDefault(event.getClass(), List.of()).forEach(consumer -> consumer.accept(event));
    }
}
