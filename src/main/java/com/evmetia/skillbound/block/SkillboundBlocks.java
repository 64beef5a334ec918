/*
 * Creates and registers the mod's blocks, their items, one block entity type and one screen
 * handler type, all under the skillbound namespace, as static fields of this class. Each block
 * field hands a new block with a settings chain to registerBlock, which registers the block and an
 * item wrapping it under one id; ore fields go through registerOre first. Because all of this runs
 * in static initializers, registration happens when the class is first initialized, in the order
 * the fields appear.
 */
package com.evmetia.skillbound.block;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_3914;
import net.minecraft.class_3917;
import net.minecraft.class_4970;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public final class SkillboundBlocks {
    private SkillboundBlocks() {}

    /**
     * The altars and portals below share one pattern: a block subclass given a settings chain
     * whose method_9631 lambda ignores the state and returns a constant, here 4, so every state of
     * the block gets the same value.
     */
    public static final class_2248 GLYPH_ALTAR = registerBlock(
        "glyph_altar",
        new RuneAltarBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_25706)
                .method_9629(3.0f, 6.0f)
                .method_9626(class_2498.field_11544)
                .method_9631(state -> 4)
                .method_22488()
        )
    );

    public static final class_2248 BOSS_ALTAR = registerBlock(
        "boss_altar",
        new BossAltarBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16009)
                .method_9629(4.0f, 8.0f)
                .method_9626(class_2498.field_29033)
                .method_9631(state -> 7)
                .method_22488()
        )
    );

    public static final class_2248 SLAYER_PORTAL = registerBlock(
        "slayer_portal",
        new SlayerPortalBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16012)
                .method_9629(4.0f, 8.0f)
                .method_9626(class_2498.field_29033)
                .method_9631(state -> 10)
                .method_22488()
        )
    );

    public static final class_2248 RUNIC_ESSENCE_PORTAL = registerBlock(
        "runic_essence_portal",
        new RuneEssencePortalBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16014)
                .method_9629(4.0f, 8.0f)
                .method_9626(class_2498.field_27197)
                .method_9631(state -> 10)
                .method_22488()
        )
    );

    public static final class_2248 PORTAL_NEXUS = registerBlock(
        "portal_nexus",
        new PortalNexusBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16016)
                .method_9629(4.0f, 8.0f)
                .method_9626(class_2498.field_27197)
                .method_9631(state -> 10)
                .method_22488()
        )
    );

    public static final class_2248 PORTAL_ANCHOR = registerBlock(
        "portal_anchor",
        new PortalAnchorBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_25706)
                .method_9629(4.0f, 8.0f)
                .method_9626(class_2498.field_29033)
                .method_9631(state -> 8)
                .method_22488()
        )
    );

    public static final class_2248 PRAYER_ALTAR = registerBlock(
        "prayer_altar",
        new PrayerAltarBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16014)
                .method_9629(3.0f, 6.0f)
                .method_9626(class_2498.field_11544)
                .method_9631(state -> 6)
                .method_22488()
        )
    );

    /**
     * Both trap blocks take a string, here bird_snare, ahead of their settings, and their chains
     * have no method_9631 call.
     */
    public static final class_2248 BIRD_SNARE_TRAP = registerBlock(
        "bird_snare_trap",
        new HunterTrapBlock(
            "bird_snare",
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15996)
                .method_9629(1.2f, 1.8f)
                .method_9626(class_2498.field_11547)
                .method_22488()
        )
    );

    public static final class_2248 BOX_TRAP = registerBlock(
        "box_trap",
        new HunterTrapBlock(
            "box_trap",
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15977)
                .method_9629(1.6f, 2.2f)
                .method_9626(class_2498.field_11547)
                .method_22488()
        )
    );

    /**
     * Unlike every block above, this settings chain ends without method_22488.
     */
    public static final class_2248 COMBAT_TRAINING_DUMMY = registerBlock(
        "combat_training_dummy",
        new CombatTrainingDummyBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15996)
                .method_9629(1.5f, 2.0f)
                .method_9626(class_2498.field_11547)
        )
    );

    /**
     * Builds one block entity type shared by both trap blocks; it must stay below BIRD_SNARE_TRAP
     * and BOX_TRAP, since static fields initialize in text order and the builder needs both blocks
     * already created.
     */
    public static final class_2591<HunterTrapBlockEntity> HUNTER_TRAP_BLOCK_ENTITY =
        registerBlockEntityType(
            "hunter_trap",
            FabricBlockEntityTypeBuilder.create(
                HunterTrapBlockEntity::new,
                BIRD_SNARE_TRAP,
                BOX_TRAP
            ).build()
        );

    /**
     * Each ore is a plain block from registerOre, and its two floats go straight to method_9629,
     * so DRAKE_ORE passes 6.5f and 6.0f, the largest pair in this list.
     */
    public static final class_2248 RUNIC_ESSENCE_ORE = registerOre("runic_essence_ore", class_3620.field_16014, 3.0f, 3.0f);
    public static final class_2248 RICH_IRON_ORE = registerOre("rich_iron_ore", class_3620.field_16005, 3.0f, 3.0f);
    public static final class_2248 STEEL_ORE = registerOre("steel_ore", class_3620.field_15978, 3.2f, 3.2f);
    public static final class_2248 MITHRIL_ORE = registerOre("mithril_ore", class_3620.field_15976, 3.8f, 3.6f);
    public static final class_2248 ADAMANT_ORE = registerOre("adamant_ore", class_3620.field_15995, 4.2f, 4.0f);
    public static final class_2248 RUNIC_ORE = registerOre("runic_ore", class_3620.field_16026, 5.0f, 4.8f);
    public static final class_2248 DRAKE_ORE = registerOre("drake_ore", class_3620.field_16012, 6.5f, 6.0f);

    /**
     * The glyph altar's screen handler type; the client builds its handler with no position.
     */
    public static final class_3917<RuneAltarScreenHandler> GLYPH_ALTAR_SCREEN_HANDLER = class_2378.method_10230(
        class_7923.field_41187,
        new class_2960("skillbound", "glyph_altar"),
        new class_3917<>((syncId, playerInventory) -> new RuneAltarScreenHandler(syncId, playerInventory, class_3914.field_17304), class_7701.field_40182)
    );

    /**
     * Does nothing itself; calling it makes the JVM initialize the class, which runs every
     * registration above once.
     */
    public static void register() {
        // Static initializer registers blocks and items.
    }

    /**
     * Unlike the altar and trap blocks, ore settings also call method_29292, and the result still
     * goes through registerBlock, so each ore gets an item too.
     */
    private static class_2248 registerOre(String path, class_3620 mapColor, float hardness, float resistance) {
        return registerBlock(path, new class_2248(
            class_4970.class_2251.method_9637()
                .method_31710(mapColor)
                .method_9629(hardness, resistance)
                .method_29292()
                .method_9626(class_2498.field_11544)
        ));
    }

    /**
     * Registers the block in field_41175, and a class_1747 built from that same block with default
     * item settings in field_41178, both under one skillbound id, then returns the block so a
     * field initializer can store it.
     */
    private static class_2248 registerBlock(String path, class_2248 block) {
        class_2960 id = new class_2960("skillbound", path);
        class_2378.method_10230(class_7923.field_41175, id, block);
        class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
        return block;
    }

    /**
     * Generic in T so the caller keeps the full type, such as class_2591 of HunterTrapBlockEntity,
     * rather than a wildcard; it returns what method_10230 hands back for the registered value.
     */
    private static <T extends class_2591<?>> T registerBlockEntityType(String path, T type) {
        return class_2378.method_10230(class_7923.field_41181, new class_2960("skillbound", path), type);
    }
}
