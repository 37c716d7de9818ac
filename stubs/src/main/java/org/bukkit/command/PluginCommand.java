package org.bukkit.command;

/** Stand-in for Bukkit's PluginCommand: a command from plugin.yml with its executor and completer. */
public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Null until set; Bukkit falls back to the owning plugin.
     */
    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }
}
