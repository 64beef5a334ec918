/*
 * Ties ShipCore to the server lifecycle. Once the server has started it reads the config snapshot,
 * and if enabled it fetches ShipAssemblyState for this server and logs the limits. At the end of
 * each tick, while enabled, it calls method_80 on that state every autosaveTicks ticks of game
 * time. Both handlers read ShipCoreConfig.get() afresh, so a disabled config silences them without
 * unregistering.
 */
package com.evmetia.skillbound.shipcore;

import com.evmetia.skillbound.SkillboundMod;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Lifecycle hooks for ShipCore services.
 */
public final class ShipCoreService {
    private ShipCoreService() {}

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(ShipCoreService::onServerStarted);
        ServerTickEvents.END_SERVER_TICK.register(ShipCoreService::onServerTick);
    }

    private static void onServerStarted(MinecraftServer server) {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            SkillboundMod.LOGGER.info("ShipCore is disabled (config/skillbound/shipcore.json -> enabled=false).");
            return;
        }

        // Initialize persisted state.
        ShipAssemblyState.get(server);
        SkillboundMod.LOGGER.info(
            "ShipCore enabled: maxShipBlocks={}, searchRadius={}, autosaveTicks={}, dockMaxBlockedAbsolute={}, dockMaxBlockedPercent={}%, dockPreviewSample={}, dockPreviewVisualMaxPoints={}",
            cfg.maxShipBlocks,
            cfg.assemblySearchRadius,
            cfg.autosaveTicks,
            cfg.dockMaxBlockedAbsolute,
            cfg.dockMaxBlockedPercent,
            cfg.dockPreviewSample,
            cfg.dockPreviewVisualMaxPoints
        );
    }

    private static void onServerTick(MinecraftServer server) {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) return;

        long gameTime = server.method_30002().method_8510();
        // Fires only when game time is an exact multiple, e.g. 100, 200, 300 for autosaveTicks
        // 100; Math.max(20, …) repeats the config's lower bound so a value below 20 put straight
        // into the public field cannot fire every tick, and zero cannot divide by zero.
        if (gameTime % Math.max(20, cfg.autosaveTicks) != 0) return;

        ShipAssemblyState.get(server).method_80();
    }
}
