// Stand-in for Minecraft's MinecraftServer (server/MinecraftServer): only what the mod and the console start call; plain behaviour.
package net.minecraft.server;

import net.minecraft.*;

import java.io.File;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;

/**
 * The integrated server: the Overworld, Nether and End, the players, the commands and the loaded data. It fires no
 * Fabric event itself; the console start fires them around {@link #method_3748} and {@link #method_3782}.
 */
public class MinecraftServer implements java.util.concurrent.Executor {
    private final File runDirectory;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final class_3300 resourceManager = new class_3300() {};
    private final class_1863 recipeManager = new class_1863();
    private final class_2989 advancementLoader = new class_2989();
    private final class_60 lootManager = new class_60(resourceManager);
    private final class_5455 registryManager = new class_5455() {};
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int ticks;

    /** Creates the three worlds and loads the recipes and advancements found in the classpath's data folders. */
    public MinecraftServer(File runDirectory) {
        this.runDirectory = runDirectory;
        for (class_5321<class_1937> key : java.util.List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            worlds.put(key, new class_3218(this, key));
        }
        recipeManager.method_14491(resourceManager);
        advancementLoader.method_14491(resourceManager);
    }

    /** Queues the task; queued tasks run at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }
    public Iterable<class_3218> method_3738() { return worlds.values(); }  // getWorlds
    public class_3324 method_3760() { return playerManager; }  // getPlayerManager
    public class_1863 method_3772() { return recipeManager; }  // getRecipeManager
    public int method_3780() { return ticks; }  // getTicks
    public java.io.File method_3831() { return runDirectory; }  // getRunDirectory
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }  // getWorld
    public class_2989 method_3851() { return advancementLoader; }  // getAdvancementLoader
    public class_60 method_3857() { return lootManager; }  // getLootManager
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }  // getOverworld
    public class_2170 method_3734() { return commandManager; }  // getCommandManager
    public class_3300 method_34864() { return resourceManager; }  // getResourceManager
    public class_5455 method_30611() { return registryManager; }  // getRegistryManager

    /** One server tick: runs the queued tasks (not those they queue), counts the tick, then ticks each world. */
    public void method_3748(BooleanSupplier shouldKeepTicking) {  // tick
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.method_18765(shouldKeepTicking);
        }
    }

    /** Saves the persistent states of every world. */
    public void method_3782() {  // shutdown
        for (class_3218 world : worlds.values()) {
            world.method_17983().method_125();
        }
    }
}
