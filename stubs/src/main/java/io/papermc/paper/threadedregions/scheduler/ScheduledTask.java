package io.papermc.paper.threadedregions.scheduler;

/** Stand-in for Paper's ScheduledTask: a task handed to a region or entity scheduler. */
public final class ScheduledTask {}
