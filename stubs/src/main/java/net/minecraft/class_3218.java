// Stand-in for Minecraft's ServerWorld (class_3218): only what the mod calls; plain behaviour.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.minecraft.server.MinecraftServer;

/** A server-side world of the integrated server; its persistent states live under {@code <run>/world/<dimension>/data}. */
public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey) {
        super(registryKey, false);
        this.server = server;
    }

    @Override public MinecraftServer method_8503() { return server; }  // getServer
    @Override public class_1863 method_8433() { return server.method_3772(); }  // getRecipeManager
    @Override public class_5455 method_30349() { return server.method_30611(); }  // getRegistryManager
    @Override public class_3218 method_8410() { return this; }  // toServerWorld

    public class_26 method_17983() {  // getPersistentStateManager
        if (persistentStateManager == null) {
            persistentStateManager = new class_26(new File(server.method_3831(), "world/" + method_27983().method_29177().method_12832() + "/data"));
        }
        return persistentStateManager;
    }

    public class_1297 method_14190(UUID uuid) {  // getEntity
        return entities().stream().filter(entity -> entity.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities()); }  // iterateEntities

    @Override
    public List<class_3222> method_18456() {  // getPlayers
        return entities().stream().filter(entity -> entity instanceof class_3222).map(entity -> (class_3222) entity)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @SuppressWarnings("unchecked")
    public <T extends class_3222> List<T> method_18766(Predicate<? super class_3222> predicate) {  // getPlayers
        return (List<T>) method_18456().stream().filter(predicate).collect(Collectors.toCollection(ArrayList::new));
    }

    /** Particles are not shown; returns how many players (within 32 blocks) they would be sent to. */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {  // spawnParticles
        return (int) playersWithin(null, x, y, z, 32);
    }

    /** One world tick: time advances, then every entity ticks, then every block entity's ticker (from its block's getTicker). */
    public void method_18765(BooleanSupplier shouldKeepTicking) {  // tick
        time++;
        for (class_1297 entity : new ArrayList<>(entities())) {
            if (!entity.method_31481() && entity.method_37908() == this) {
                entity.method_5773();
            }
        }
        for (class_2586 blockEntity : new ArrayList<>(blockEntities.values())) {
            if (!blockEntity.field_11865) {
                tickBlockEntity(blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickBlockEntity(T blockEntity) {
        class_2680 state = method_8320(blockEntity.method_11016());
        if (state.method_26204() instanceof class_2343 provider) {
            class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) blockEntity.method_11017());
            if (ticker != null) {
                ticker.tick(this, blockEntity.method_11016(), state, blockEntity);
            }
        }
    }
}
