/*
 * Defines the mod's potions, links them into brewing recipes and attaches their description text.
 * Each static field is built and registered under the skillbound namespace when the class
 * initializes. register() must then be called to add the recipes and, after them, the text entries
 * in RunePotionInfo. Each super potion is brewed from its plain form, and most plain/super pairs
 * differ only in the last argument of each effect, 0 versus 1.
 */
package com.evmetia.skillbound.potion;

import com.evmetia.skillbound.effect.RuneStatusEffects;
import com.evmetia.skillbound.item.SkillboundItems;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1845;
import net.minecraft.class_1847;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class SkillboundPotions {
    /**
     * The plain tier passes 0 as the last argument and the super tier passes 1, while the effect
     * and the middle number stay the same.
     */
    public static final class_1842 ATTACK_POTION = register("attack_potion", new class_1842(new class_1293(class_1294.field_5917, 3600, 0)));
    public static final class_1842 SUPER_ATTACK_POTION = register("super_attack_potion", new class_1842(new class_1293(class_1294.field_5917, 3600, 1)));
    public static final class_1842 STRENGTH_POTION = register("strength_potion", new class_1842(new class_1293(class_1294.field_5910, 3600, 0)));
    public static final class_1842 SUPER_STRENGTH_POTION = register("super_strength_potion", new class_1842(new class_1293(class_1294.field_5910, 3600, 1)));
    public static final class_1842 DEFENCE_POTION = register("defence_potion", new class_1842(new class_1293(class_1294.field_5907, 3600, 0)));
    public static final class_1842 SUPER_DEFENCE_POTION = register("super_defence_potion", new class_1842(new class_1293(class_1294.field_5907, 3600, 1)));
    public static final class_1842 MAGIC_POTION = register("magic_potion", new class_1842(new class_1293(class_1294.field_5925, 3600, 0)));
    /**
     * Unlike the other super potions, this one raises the middle number from 3600 to 4800 instead
     * of the last argument, and it adds a second effect.
     */
    public static final class_1842 SUPER_MAGIC_POTION = register(
            "super_magic_potion",
            new class_1842(
                    new class_1293(class_1294.field_5925, 4800, 0),
                    new class_1293(class_1294.field_5912, 3600, 0)
            )
    );
    public static final class_1842 RANGING_POTION = register("ranging_potion", new class_1842(new class_1293(class_1294.field_5904, 3600, 0)));
    public static final class_1842 SUPER_RANGING_POTION = register("super_ranging_potion", new class_1842(new class_1293(class_1294.field_5904, 3600, 1)));
    /**
     * Carries the same three effects as the attack, strength and defence potions, each at the
     * plain tier's 0.
     */
    public static final class_1842 COMBAT_POTION = register("combat_potion", new class_1842(
            new class_1293(class_1294.field_5917, 3600, 0),
            new class_1293(class_1294.field_5910, 3600, 0),
            new class_1293(class_1294.field_5907, 3600, 0)
    ));
    public static final class_1842 SUPER_COMBAT_POTION = register("super_combat_potion", new class_1842(
            new class_1293(class_1294.field_5917, 3600, 1),
            new class_1293(class_1294.field_5910, 3600, 1),
            new class_1293(class_1294.field_5907, 3600, 1)
    ));
    /**
     * Passes 1 as the middle number where the others pass 3600. The super variant again changes
     * only the last argument.
     */
    public static final class_1842 PRAYER_POTION = register("prayer_potion", new class_1842(new class_1293(class_1294.field_5924, 1, 0)));
    public static final class_1842 SUPER_PRAYER_POTION = register("super_prayer_potion", new class_1842(new class_1293(class_1294.field_5924, 1, 1)));
    /**
     * Its second effect comes from RuneStatusEffects and is built with three extra boolean
     * arguments that no other potion here passes.
     */
    public static final class_1842 ANTI_DRAGONFIRE_POTION = register(
            "anti_dragonfire_potion",
            new class_1842(
                    new class_1293(class_1294.field_5918, 3600, 0),
                    new class_1293(RuneStatusEffects.DRAGONFIRE_WARD, 3600, 0, false, false, true)
            )
    );

    private SkillboundPotions() {
    }

    /**
     * Each method_8074 call takes a base, an ingredient item and the result. Plain potions start
     * from the base the info text calls Awkward, and each super potion starts from its plain
     * potion, so the chain runs base, plain, super.
     */
    public static void register() {
        class_1845.method_8074(class_1847.field_8999, class_1802.field_8680, ATTACK_POTION);
        class_1845.method_8074(ATTACK_POTION, class_1802.field_8183, SUPER_ATTACK_POTION);
        class_1845.method_8074(class_1847.field_8999, class_1802.field_8479, STRENGTH_POTION);
        class_1845.method_8074(STRENGTH_POTION, class_1802.field_8601, SUPER_STRENGTH_POTION);
        class_1845.method_8074(class_1847.field_8999, class_1802.field_8620, DEFENCE_POTION);
        class_1845.method_8074(DEFENCE_POTION, class_1802.field_8477, SUPER_DEFENCE_POTION);
        class_1845.method_8074(class_1847.field_8999, class_1802.field_27063, MAGIC_POTION);
        class_1845.method_8074(MAGIC_POTION, class_1802.field_8070, SUPER_MAGIC_POTION);
        class_1845.method_8074(class_1847.field_8999, class_1802.field_8153, RANGING_POTION);
        class_1845.method_8074(RANGING_POTION, class_1802.field_8614, SUPER_RANGING_POTION);
        class_1845.method_8074(class_1847.field_8999, class_1802.field_8073, COMBAT_POTION);
        class_1845.method_8074(COMBAT_POTION, class_1802.field_22021, SUPER_COMBAT_POTION);
        class_1845.method_8074(class_1847.field_8999, class_1802.field_8324, PRAYER_POTION);
        // Reuses the ingredient item from the super strength recipe. The two recipes are told
        // apart only by their different bases.
        class_1845.method_8074(PRAYER_POTION, class_1802.field_8601, SUPER_PRAYER_POTION);
        // This is the one recipe that starts from a different base, and the one that takes its
        // ingredient from SkillboundItems.
        class_1845.method_8074(class_1847.field_8987, SkillboundItems.DRAKE_BONES, ANTI_DRAGONFIRE_POTION);

        // Runs after the recipes. Until register() is invoked, RunePotionInfo.get returns null for
        // all of these potions.
        registerPotionInfo();
    }

    /**
     * Each brewText names the inputs of the matching recipe above, so a changed recipe needs its
     * text changed here as well.
     */
    private static void registerPotionInfo() {
        RunePotionInfo.register(
                ATTACK_POTION,
                "Awkward + Spider Eye",
                "Attack boost: +10% and +3 levels."
        );
        RunePotionInfo.register(
                SUPER_ATTACK_POTION,
                "Attack Potion + Blaze Powder",
                "Attack boost: +15% and +4 levels."
        );
        RunePotionInfo.register(
                STRENGTH_POTION,
                "Awkward + Sugar",
                "Strength boost: +10% and +3 levels."
        );
        RunePotionInfo.register(
                SUPER_STRENGTH_POTION,
                "Strength Potion + Glowstone Dust",
                "Strength boost: +15% and +4 levels."
        );
        RunePotionInfo.register(
                DEFENCE_POTION,
                "Awkward + Iron Ingot",
                "Defence boost: +10% and +3 levels."
        );
        RunePotionInfo.register(
                SUPER_DEFENCE_POTION,
                "Defence Potion + Diamond",
                "Defence boost: +15% and +4 levels."
        );
        RunePotionInfo.register(
                MAGIC_POTION,
                "Awkward + Amethyst Shard",
                "Magic damage: +3 max hit."
        );
        RunePotionInfo.register(
                SUPER_MAGIC_POTION,
                "Magic Potion + Ghast Tear",
                "Magic damage: +6 max hit."
        );
        RunePotionInfo.register(
                RANGING_POTION,
                "Awkward + Feather",
                "Ranged damage: +10%."
        );
        RunePotionInfo.register(
                SUPER_RANGING_POTION,
            "Ranging Potion + Phantom Membrane",
                "Ranged damage: +20%."
        );
        RunePotionInfo.register(
                COMBAT_POTION,
            "Awkward + Rabbit Foot",
                "Attack, Strength, and Defence boost together."
        );
        RunePotionInfo.register(
                SUPER_COMBAT_POTION,
                "Combat Potion + Netherite Scrap",
                "Super Attack, Strength, and Defence boost together."
        );
        RunePotionInfo.register(
                PRAYER_POTION,
            "Awkward + Bone Meal",
                "Prayer restore: 25% of max (min 4)."
        );
        RunePotionInfo.register(
                SUPER_PRAYER_POTION,
                "Prayer Potion + Glowstone Dust",
                "Prayer restore: 35% of max (min 7)."
        );
        RunePotionInfo.register(
                ANTI_DRAGONFIRE_POTION,
                "Fire Resistance + Drake Bones",
                "Greatly reduces drakefire. Combined with an anti-drakefire shield, it fully negates drake breath."
        );
    }

    /**
     * Registers the instance under the id skillbound:path and hands back the registered value for
     * the field to keep. RunePotionInfo.requiredLevel later looks up this id's string in the
     * config.
     */
    private static class_1842 register(String path, class_1842 potion) {
        return class_2378.method_10230(class_7923.field_41179, new class_2960("skillbound", path), potion);
    }
}
