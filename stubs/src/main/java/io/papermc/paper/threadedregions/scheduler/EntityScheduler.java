package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/** Stand-in for Paper's EntityScheduler: queues a task for the server's next tick. */
public class EntityScheduler {

    private final Server server;

    public EntityScheduler(Server server) {
        this.server = server;
    }

    /**
     * Never calls retired or returns null, unlike Paper for a removed entity.
     */
    public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        ScheduledTask scheduled = new ScheduledTask();
        server.schedule(() -> task.accept(scheduled));
        return scheduled;
    }
}
