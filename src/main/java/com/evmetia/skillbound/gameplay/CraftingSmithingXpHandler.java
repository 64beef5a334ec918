/*
 * Works out and awards skill XP for an item taken from a crafting-style output. It picks one skill
 * (smithing, cooking, fletching or crafting) and derives the amount from fixed tables and
 * ProgressionConfig levels. onCraftOutputTaken is the guarded entry point and hands off to
 * awardCraftOutputXp unless the current thread is inside a beginQuickMoveOutput/endQuickMoveOutput
 * pair. The smithing helpers all work from the item's registry path: a material prefix plus an
 * equipment suffix gives a material key, a bar count, an unlock level and XP. Smithing awards are
 * then scaled by RingSlotService and may also grant a duplicate of the output.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3489;
import net.minecraft.class_4862;
import net.minecraft.class_7923;

public final class CraftingSmithingXpHandler {
    /**
     * Per-thread flag read by onCraftOutputTaken. It starts false, and endQuickMoveOutput removes
     * it so the next read on that thread sees false again.
     */
    private static final ThreadLocal<Boolean> QUICK_MOVE_OUTPUT = ThreadLocal.withInitial(() -> false);
    /**
     * Material keys tried as path prefixes with an underscore added; the same keys select the bar
     * item and the XP per bar further down.
     */
    private static final Set<String> SMITHING_MATERIALS = Set.of("copper", "iron", "steel", "mithril", "adamant", "rune", "dragon", "gold", "diamond", "netherite");

    private CraftingSmithingXpHandler() {
    }

    public static void register() {
        // Nothing to register; XP is awarded through onCraftOutputTaken and awardCraftOutputXp.
    }

    /**
     * Returns with no XP when method_7960 reports true or the player is not a class_3222, so only
     * that player type is ever awarded here.
     */
    public static void onCraftOutputTaken(class_1799 stack, class_1657 player) {
        if (stack.method_7960() || !(player instanceof class_3222 serverPlayer)) {
            return;
        }
        // Skip while a quick-move of the output is in progress to avoid double-counting.
        if (Boolean.TRUE.equals(QUICK_MOVE_OUTPUT.get())) {
            return;
        }
        awardCraftOutputXp(stack, serverPlayer);
    }

    /**
     * Each call needs a matching endQuickMoveOutput on the same thread; without it, every later
     * onCraftOutputTaken on that thread is skipped.
     */
    public static void beginQuickMoveOutput() {
        QUICK_MOVE_OUTPUT.set(true);
    }

    public static void endQuickMoveOutput() {
        QUICK_MOVE_OUTPUT.remove();
    }

    /**
     * Has no quick-move check, so it awards even while the flag is set.
     */
    public static void awardCraftOutputXp(class_1799 stack, class_3222 serverPlayer) {
        if (stack.method_7960()) {
            return;
        }
        SkillType awardedSkill = resolveCraftSkill(stack, serverPlayer);
        boolean isSmithing = awardedSkill == SkillType.SMITHING;
        boolean isFletching = awardedSkill == SkillType.FLETCHING;
        // The skill decides the pricing: the same sword is priced by the bar table when smithing
        // and by the crafting formula otherwise.
        int xp = calculateXp(stack, isSmithing, isFletching);
        if (xp <= 0) {
            return;
        }
        if (isSmithing) {
            // Scaling happens after the base is known and never goes below 1. For example, 80 XP
            // with a 1.25 multiplier gives 100, while 2 XP with 0.1 rounds to 0 and is raised to
            // 1.
            xp = Math.max(1, (int) Math.round(xp * RingSlotService.smithingXpMultiplier(serverPlayer)));
        }
        String sourceKey = isSmithing ? "smithing:crafting_output" : isFletching ? "fletching:crafting_output" : "crafting:output";
        SkillsService.addXp(serverPlayer, awardedSkill, xp, sourceKey);
        if (isSmithing) {
            // Runs only after smithing XP has been added, and only for smithing.
            tryForgingRingDuplicate(serverPlayer, stack);
        }
    }

    private static void tryForgingRingDuplicate(class_3222 player, class_1799 craftedStack) {
        double chance = RingSlotService.smithingDuplicateChance(player);
        // A non-positive chance returns before any random draw. Otherwise a draw below the chance
        // succeeds, so a chance of 0.1 passes for draws under 0.1.
        if (chance <= 0.0 || player.method_6051().method_43058() >= chance) {
            return;
        }
        class_1799 bonus = craftedStack.method_7972();
        if (bonus.method_7960()) {
            return;
        }
        // When method_7394 on the inventory returns false, the bonus is passed to method_7328
        // instead.
        if (!player.method_31548().method_7394(bonus)) {
            player.method_7328(bonus, false);
        }
        player.method_7353(class_2561.method_43470("Your Forging Ring duplicated the smithing output!").method_27692(class_124.field_1065), true);
    }

    /**
     * Order settles overlaps: a class_4862 menu wins first, then bread, then any item with a
     * configured smithing level, then fletching items, and everything else is crafting. So an iron
     * sword made at a normal table still counts as smithing when iron has a config entry.
     */
    private static SkillType resolveCraftSkill(class_1799 stack, class_1657 player) {
        class_1703 menu = player.field_7512;
        if (menu instanceof class_4862) {
            return SkillType.SMITHING;
        }
        if (isCookingOutput(stack)) {
            return SkillType.COOKING;
        }
        if (smithingRequirementForCraftingOutput(stack) != null) {
            return SkillType.SMITHING;
        }
        if (isFletchingOutput(stack)) {
            return SkillType.FLETCHING;
        }
        return SkillType.CRAFTING;
    }

    private static boolean isFletchingOutput(class_1799 stack) {
        if (stack.method_31573(class_3489.field_18317)) {
            return true;
        }
        return stack.method_7909() instanceof class_1753 || stack.method_7909() instanceof class_1764;
    }

    private static boolean isCookingOutput(class_1799 stack) {
        // Only this single item id counts as cooking.
        return "minecraft:bread".equals(itemId(stack.method_7909()));
    }

    /**
     * Returns null both for paths that aren't material-plus-equipment and for materials missing
     * from smithingMaterialUnlockLevels, so resolveCraftSkill treats a missing config entry as not
     * smithing.
     */
    public static Integer smithingRequirementForCraftingOutput(class_1799 stack) {
        if (stack.method_7960()) {
            return null;
        }
        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        String material = smithingMaterialFor(stack);
        if (material != null && isSmithingCraftOutput(path)) {
            return ProgressionConfig.get().smithingMaterialUnlockLevels.get(material);
        }
        return null;
    }

    public static String smithingMaterialFor(class_1799 stack) {
        if (stack.method_7960()) {
            return null;
        }
        return materialKeyFromPath(class_7923.field_41178.method_10221(stack.method_7909()).method_12832());
    }

    public static int smithingBarCountFor(class_1799 stack) {
        if (stack.method_7960()) {
            return 0;
        }
        String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        return barCountForPath(path);
    }

    /**
     * Bars times the material rate plus 8. For example, a mithril chestplate gives 8 × 44 + 8 =
     * 360, and an iron shovel gives 1 × 18 + 8 = 26.
     */
    public static int smithingXpFor(class_1799 stack) {
        String material = smithingMaterialFor(stack);
        int bars = smithingBarCountFor(stack);
        if (material == null || bars <= 0) {
            return 0;
        }
        return Math.max(8, bars * xpPerBar(material) + 8);
    }

    /**
     * A null or unknown key gives null.
     */
    public static class_1792 smithingBarItemFor(String material) {
        if (material == null) {
            return null;
        }
        return switch (material) {
            case "copper" -> class_1802.field_27022;
            case "iron" -> class_1802.field_8620;
            case "gold" -> class_1802.field_8695;
            case "diamond" -> class_1802.field_8477;
            case "netherite" -> class_1802.field_22020;
            case "steel" -> SkillboundItems.STEEL_BAR;
            case "mithril" -> SkillboundItems.MITHRIL_BAR;
            case "adamant" -> SkillboundItems.ADAMANT_BAR;
            case "rune" -> SkillboundItems.RUNIC_BAR;
            case "dragon" -> SkillboundItems.DRAKE_BAR;
            default -> null;
        };
    }

    /**
     * "_axe" also matches "_pickaxe" paths; both return true, so the overlap is harmless here.
     */
    private static boolean isSmithingCraftOutput(String path) {
        return path.endsWith("_sword")
            || path.endsWith("_pickaxe")
            || path.endsWith("_axe")
            || path.endsWith("_shovel")
            || path.endsWith("_hoe")
            || path.endsWith("_shield")
            || path.endsWith("_helmet")
            || path.endsWith("_chestplate")
            || path.endsWith("_leggings")
            || path.endsWith("_boots");
    }

    private static String materialKeyFromPath(String path) {
        for (String material : SMITHING_MATERIALS) {
            if (path.startsWith(material + "_")) {
                return material;
            }
        }
        // Also maps runic_ and drake_ prefixes onto the rune and dragon keys, so runic_helmet
        // yields "rune".
        return path.startsWith("runic_") ? "rune" : path.startsWith("drake_") ? "dragon" : null;
    }

    private static String itemId(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }

    /**
     * Gem ids come first and bypass every other rule, so a minecraft:diamond output gives 18
     * whatever skill was chosen.
     */
    private static int calculateXp(class_1799 stack, boolean isSmithing, boolean isFletching) {
        Integer gemCutXp = gemCutXp(stack);
        if (gemCutXp != null) {
            return gemCutXp;
        }

        if (isSmithing) {
            return smithingXpFor(stack);
        }

        if (isFletching) {
            return fletchingXpFor(stack);
        }

        Integer craftingRequired = ProgressionConfig.get().craftingRecipeLevels.get(itemId(stack.method_7909()));
        if (craftingRequired != null) {
            // Per-item rate times count. For example, 4 items with required level 13 give (6 + 12
            // / 4) × 4 = 36, plus 12 when method_7963 is true.
            int xp = Math.max(1, stack.method_7947()) * xpFromRequirement(craftingRequired, 6, 4);
            if (stack.method_7963()) {
                xp += 12;
            }
            return xp;
        }

        // Both flags are already false at this point because earlier branches returned, so this is
        // only the bread test.
        boolean isCooking = !isSmithing && !isFletching && isCookingOutput(stack);
        int basePerItem = isCooking ? 7 : 6;
        // A count of 3 gives 18 (21 for bread); a count of 0 still gives 1.
        int xp = Math.max(1, stack.method_7947() * basePerItem);
        if (stack.method_7963()) {
            xp += 12;
        }
        // Flat bonus of 6, 12 or 20 for three of the rarity constants; other rarities add nothing.
        class_1814 rarity = stack.method_7932();
        if (rarity == class_1814.field_8907) {
            xp += 6;
        } else if (rarity == class_1814.field_8903) {
            xp += 12;
        } else if (rarity == class_1814.field_8904) {
            xp += 20;
        }
        return xp;
    }

    /**
     * Bar count by suffix, from chestplate 8 down to shovel 1. Paths that fail
     * isSmithingCraftOutput return 0, which makes smithingXpFor return 0.
     */
    private static int barCountForPath(String path) {
        if (!isSmithingCraftOutput(path)) {
            return 0;
        }
        if (path.endsWith("_chestplate")) {
            return 8;
        }
        if (path.endsWith("_leggings")) {
            return 7;
        }
        if (path.endsWith("_shield")) {
            return 6;
        }
        if (path.endsWith("_helmet")) {
            return 5;
        }
        if (path.endsWith("_boots")) {
            return 4;
        }
        if (path.endsWith("_pickaxe") || path.endsWith("_axe")) {
            return 3;
        }
        if (path.endsWith("_sword") || path.endsWith("_hoe")) {
            return 2;
        }
        if (path.endsWith("_shovel")) {
            return 1;
        }
        return 0;
    }

    /**
     * Every key materialKeyFromPath can return has a case here, so the default of 12 is never
     * reached through smithingXpFor.
     */
    private static int xpPerBar(String material) {
        return switch (material) {
            case "copper" -> 18;
            case "iron" -> 18;
            case "gold" -> 22;
            case "steel" -> 28;
            case "mithril" -> 44;
            case "adamant" -> 66;
            case "rune" -> 100;
            case "dragon" -> 145;
            case "diamond" -> 72;
            case "netherite" -> 180;
            default -> 12;
        };
    }

    /**
     * The arrow table is checked before the bow table. Unlisted items get 8 per item, plus 14 when
     * method_7963 is true.
     */
    private static int fletchingXpFor(class_1799 stack) {
        String id = itemId(stack.method_7909());
        Integer arrowRequired = ProgressionConfig.get().fletchingArrowLevels.get(id);
        if (arrowRequired != null) {
            // For example, 16 arrows with required level 11 give (3 + 10 / 5) × 16 = 80.
            return Math.max(1, stack.method_7947()) * xpFromRequirement(arrowRequired, 3, 5);
        }
        Integer bowRequired = ProgressionConfig.get().fletchingBowLevels.get(id);
        if (bowRequired != null) {
            return Math.max(1, stack.method_7947()) * xpFromRequirement(bowRequired, 14, 2);
        }
        int xp = Math.max(1, stack.method_7947() * 8);
        if (stack.method_7963()) {
            xp += 14;
        }
        return xp;
    }

    /**
     * Uses integer division and treats levels below 1 as 1. Level 1 yields just the base; level 20
     * with 4 levels per XP yields base + 4.
     */
    private static int xpFromRequirement(int requiredLevel, int base, int levelsPerXp) {
        int safeRequirement = Math.max(1, requiredLevel);
        return base + Math.max(0, safeRequirement - 1) / Math.max(1, levelsPerXp);
    }

    /**
     * null means the id is not a gem, which lets calculateXp fall through to its other rules.
     */
    private static Integer gemCutXp(class_1799 stack) {
        String id = itemId(stack.method_7909());
        return switch (id) {
            case "skillbound:sapphire", "minecraft:emerald" -> 12;
            case "skillbound:ruby", "minecraft:diamond" -> 18;
            case "skillbound:wyrmstone" -> 28;
            default -> null;
        };
    }

}
