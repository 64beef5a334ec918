/*
 * Runs consistency checks over the progression config, furnace gating, sailing utility settings
 * and ship snapshot persistence. It returns readable failure messages, and the list is empty when
 * every check passes. run first collects messages from the fishing and trap validators, then each
 * private check appends to the same shared list. The ship check builds a two-block ship in memory,
 * writes it to NBT, reads it back and compares the result.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.shipcore.ShipAssemblyState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RegressionSelfTestService {
    private RegressionSelfTestService() {}

    /**
     * The order of the calls fixes the order of the messages; the list itself is returned to the
     * caller.
     */
    public static List<String> run() {
        List<String> failures = new ArrayList<>();
        failures.addAll(FishingCatchPools.validateProgression(ProgressionConfig.get()));
        failures.addAll(HunterTrapService.validateProgression(ProgressionConfig.get()));
        validateFurnaceGates(failures);
        validateSailingUtilityProgression(failures);
        validateShipSnapshotRoundTrip(failures);
        return failures;
    }

    /**
     * Dirt acts as a negative control that must not be gated; if dirt cannot be resolved, that
     * check is skipped without recording anything.
     */
    private static void validateFurnaceGates(List<String> failures) {
        requireSmeltRequirement("minecraft:iron_ingot", failures);
        requireSmeltRequirement("minecraft:gold_ingot", failures);
        requireSmeltRequirement("skillbound:runic_bar", failures);
        requireSkillGate("minecraft:cooked_beef", failures);
        requireSkillGate("skillbound:cooked_shark", failures);
        requireSkillGate("skillbound:runic_bar", failures);
        class_1799 dirt = itemStackFor("minecraft:dirt");
        if (dirt != null && FurnaceGateService.hasSkillRequirement(dirt)) {
            failures.add("Unexpected furnace skill gate for minecraft:dirt");
        }
    }

    private static void requireSmeltRequirement(String itemId, List<String> failures) {
        // Lowercases with Locale.ROOT so the lookup key does not depend on the default locale; a
        // null result or any value below 1, such as 0, counts as missing.
        Integer required = FurnaceGateService.smithingRequirementForSmeltOutput(itemId.toLowerCase(Locale.ROOT));
        if (required == null || required < 1) {
            failures.add("Missing smithing smelt requirement mapping for " + itemId);
        }
    }

    private static void requireSkillGate(String itemId, List<String> failures) {
        // An id that resolves to no item is reported as a missing item rather than as a missing
        // gate, and the gate check is skipped.
        class_1799 stack = itemStackFor(itemId);
        if (stack == null) {
            failures.add("Missing item for furnace gate check: " + itemId);
            return;
        }
        if (!FurnaceGateService.hasSkillRequirement(stack)) {
            failures.add("Missing furnace skill gate for " + itemId);
        }
    }

    /**
     * Returns null for ids that fail to parse and for ids that resolve to null or to
     * class_1802.field_8162, so callers only ever receive a real stack.
     */
    private static class_1799 itemStackFor(String itemId) {
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null) {
            return null;
        }
        class_1792 item = class_7923.field_41178.method_10223(id);
        if (item == null || item == class_1802.field_8162) {
            return null;
        }
        return new class_1799(item);
    }

    private static void validateSailingUtilityProgression(List<String> failures) {
        ProgressionConfig.Data cfg = ProgressionConfig.get();
        requireSailingUtility(cfg, "minecraft:crafting_table", failures);
        requireSailingUtility(cfg, "minecraft:chest", failures);
        requireSailingUtility(cfg, "minecraft:furnace", failures);
        requireSailingUtility(cfg, "skillbound:glyph_altar", failures);
        requireSailingUtility(cfg, "skillbound:prayer_altar", failures);
        requireSailingUtility(cfg, "skillbound:portal_nexus", failures);
    }

    /**
     * Checks level and XP separately, so one block yields at most two messages. A missing level
     * entry returns at once, but an invalid level still lets the XP check run.
     */
    private static void requireSailingUtility(ProgressionConfig.Data cfg, String blockId, List<String> failures) {
        if (cfg.sailingShipUtilityLevels == null || !cfg.sailingShipUtilityLevels.containsKey(blockId)) {
            failures.add("Missing sailing utility level requirement for " + blockId);
            return;
        }
        Integer required = cfg.sailingShipUtilityLevels.get(blockId);
        if (required == null || required < 1) {
            failures.add("Invalid sailing utility level requirement for " + blockId);
        }
        if (cfg.sailingShipUtilityXp == null || !cfg.sailingShipUtilityXp.containsKey(blockId)) {
            failures.add("Missing sailing utility xp value for " + blockId);
            return;
        }
        Integer xp = cfg.sailingShipUtilityXp.get(blockId);
        if (xp == null || xp < 1) {
            failures.add("Invalid sailing utility xp value for " + blockId);
        }
    }

    private static void validateShipSnapshotRoundTrip(List<String> failures) {
        // Fixed UUID, so the lookup after restoring uses exactly the key that was stored.
        UUID shipId = UUID.fromString("11111111-2222-3333-4444-555555555555");
        // The block states carry only a "Name" tag; the chest block-entity tag carries an id and
        // coordinates.
        class_2487 plankState = new class_2487();
        plankState.method_10582("Name", "minecraft:oak_planks");
        class_2487 chestState = new class_2487();
        chestState.method_10582("Name", "minecraft:chest");
        class_2487 chestEntity = new class_2487();
        chestEntity.method_10582("id", "minecraft:chest");
        chestEntity.method_10569("x", 0);
        chestEntity.method_10569("y", 64);
        chestEntity.method_10569("z", 0);
        // The first block passes null block-entity data and the second passes a tag, so both paths
        // go through serialisation.
        List<ShipAssemblyState.ShipBlockRecord> blocks = List.of(
            new ShipAssemblyState.ShipBlockRecord(0, 0, 0, plankState, null),
            new ShipAssemblyState.ShipBlockRecord(1, 0, 0, chestState, chestEntity)
        );
        ShipAssemblyState.ShipRecord record = new ShipAssemblyState.ShipRecord(
            "minecraft:overworld",
            new class_2338(100, 64, 100),
            blocks.size(),
            2,
            1,
            1,
            42L,
            blocks
        );
        ShipAssemblyState original = new ShipAssemblyState();
        original.upsertShip(shipId, record);
        class_2487 nbt = new class_2487();
        // Writes the state into nbt, which fromNbt then reads into a fresh instance.
        original.method_75(nbt);
        ShipAssemblyState restored = ShipAssemblyState.fromNbt(nbt);
        ShipAssemblyState.ShipRecord restoredRecord = restored.getShip(shipId);
        if (restoredRecord == null) {
            failures.add("Ship snapshot roundtrip failed: restored record missing.");
            return;
        }
        // Block counts are compared before get(1), so a shortened list is reported as a mismatch
        // instead of throwing.
        if (restoredRecord.blocks.size() != blocks.size()) {
            failures.add("Ship snapshot roundtrip failed: block count mismatch.");
            return;
        }
        ShipAssemblyState.ShipBlockRecord restoredChest = restoredRecord.blocks.get(1);
        // Only the restored chest's "id" is compared; coordinates and block states are not
        // checked.
        if (restoredChest.blockEntityNbt == null || !"minecraft:chest".equals(restoredChest.blockEntityNbt.method_10558("id"))) {
            failures.add("Ship snapshot roundtrip failed: block-entity data was not preserved.");
        }
    }

}
