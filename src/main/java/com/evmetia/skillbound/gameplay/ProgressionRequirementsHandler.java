/*
 * Gates player actions on skill levels taken from ProgressionConfig tables, through Fabric
 * callbacks for block breaking, block use, entity attacks and item use, plus a server-tick pass
 * that strips equipped items the player no longer qualifies for. Each check builds a Requirement
 * (skill, level, display label) from a per-item or per-block lookup and compares it with the level
 * SkillsService reports. A failed check refuses the action and sends a rate-limited message keyed
 * by player and reason. Two static maps are shared across every handler: MESSAGE_COOLDOWNS
 * throttles messages, and FURNACE_USERS remembers who last used a class_2609 block entity so that
 * findFurnaceOperator can name that player. register must run once to hook all of this up; it also
 * loads the config when the server starts.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.BlastCritterItem;
import com.evmetia.skillbound.item.DefenderItem;
import com.evmetia.skillbound.item.OffhandSupportItem;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1747;
import net.minecraft.class_1752;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1812;
import net.minecraft.class_1819;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2609;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class ProgressionRequirementsHandler {
    /**
     * Minimum gap between two sends of the same message key to one player. At 1200 ms, a player
     * who keeps retrying a refused action sees that message at most about once every 1.2 seconds.
     */
    private static final long MESSAGE_COOLDOWN_MS = 1200;
    /**
     * Equipment is enforced only on ticks divisible by 10, so an item equipped between passes can
     * stay in its slot for up to 9 ticks.
     */
    private static final int EQUIPMENT_ENFORCE_INTERVAL_TICKS = 10;
    /**
     * Stale furnace-user entries are purged only on ticks divisible by 20. Between purges,
     * findFurnaceOperator drops stale entries itself when it meets them.
     */
    private static final int FURNACE_USER_CLEANUP_INTERVAL_TICKS = 20;
    /**
     * Maps player UUID, then message key, to the epoch-millisecond time of the last send. Entries
     * accumulate per key and are cleared only when the server stops.
     */
    private static final Map<UUID, Map<String, Long>> MESSAGE_COOLDOWNS = new HashMap<>();
    /**
     * Maps a dimension-plus-position key to the UUID of the latest player who used that block
     * entity. Each new use overwrites the previous owner.
     */
    private static final Map<FurnaceUseKey, UUID> FURNACE_USERS = new HashMap<>();

    private ProgressionRequirementsHandler() {}

    /**
     * Hooks the four player callbacks and the tick handler to this class. It also loads
     * ProgressionConfig at SERVER_STARTING, so every ProgressionConfig.get() call in the handlers
     * runs after a load. Because both maps are static, they are cleared at SERVER_STOPPED so that
     * a later start in the same process begins empty.
     */
    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register(ProgressionRequirementsHandler::beforeBlockBreak);
        AttackEntityCallback.EVENT.register(ProgressionRequirementsHandler::onAttackEntity);
        UseItemCallback.EVENT.register(ProgressionRequirementsHandler::onUseItem);
        UseBlockCallback.EVENT.register(ProgressionRequirementsHandler::onUseBlock);
        ServerTickEvents.END_SERVER_TICK.register(ProgressionRequirementsHandler::onServerTick);
        ServerLifecycleEvents.SERVER_STARTING.register(ProgressionConfig::loadForServer);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            MESSAGE_COOLDOWNS.clear();
            FURNACE_USERS.clear();
        });
    }

    /**
     * The cleanup check runs before the enforcement early return, so it fires on every 20th tick.
     * Since 20 is a multiple of 10, every cleanup tick is also an enforcement tick: tick 40 does
     * both, and tick 50 only enforces.
     */
    private static void onServerTick(net.minecraft.server.MinecraftServer server) {
        long ticks = server.method_3780();
        if (ticks % FURNACE_USER_CLEANUP_INTERVAL_TICKS == 0) {
            cleanupFurnaceUsers(server);
        }
        if (ticks % EQUIPMENT_ENFORCE_INTERVAL_TICKS != 0) {
            return;
        }
        // Every player in the method_14571 list gets all six slots checked on each enforcement
        // tick.
        for (var player : server.method_3760().method_14571()) {
            enforceEquippedRequirements(player);
        }
    }

    /**
     * The six slots are handled one after another in this fixed order. A failure in one slot does
     * not stop the checks of the later slots.
     */
    private static void enforceEquippedRequirements(net.minecraft.class_3222 player) {
        enforceSlot(player, class_1304.field_6173);
        enforceSlot(player, class_1304.field_6171);
        enforceSlot(player, class_1304.field_6169);
        enforceSlot(player, class_1304.field_6174);
        enforceSlot(player, class_1304.field_6172);
        enforceSlot(player, class_1304.field_6166);
    }

    /**
     * Tries up to four requirement sources in priority order: the general equip requirement, the
     * weapon requirement, the tool-attack requirement, then the tool-skill requirement. The first
     * one the player fails unequips the item and returns, so each slot causes at most one unequip
     * per pass. Each source uses its own message-key suffix, so their cooldowns are tracked
     * separately.
     */
    private static void enforceSlot(net.minecraft.class_3222 player, class_1304 slot) {
        class_1799 stack = player.method_6118(slot);
        if (stack.method_7960()) {
            return;
        }
        Requirement req = requirementForEquippedItem(stack.method_7909());
        // meetsRequirement already sends a "to use" message under this key before
        // unequipForRequirement sends its own "to equip" message.
        if (req != null && !meetsRequirement(player, req, "unequip:" + itemId(stack.method_7909()) + ":primary")) {
            unequipForRequirement(player, slot, stack, req);
            return;
        }

        // The weapon check is skipped when it matches req in skill and level, because
        // requirementForEquippedItem may have returned this very requirement. Example: a
        // class_1829 with no armor or pickaxe entry gets ATTACK at defaultMeleeAttackLevel from
        // both methods. If they differ, for instance req is MINING 30 from the pickaxe table and
        // the weapon is ATTACK 20, both are enforced. Labels are not compared.
        Requirement weaponReq = weaponRequirement(stack.method_7909());
        if (weaponReq != null
            && (req == null || weaponReq.skillType() != req.skillType() || weaponReq.level() != req.level())
            && !meetsRequirement(player, weaponReq, "unequip:" + itemId(stack.method_7909()) + ":weapon")) {
            unequipForRequirement(player, slot, stack, weaponReq);
            return;
        }

        // Only class_1743, class_1810, class_1821 and class_1794 items can yield a requirement
        // here. Other items fall through to the tool-skill check.
        Requirement attackToolReq = toolAttackRequirement(stack.method_7909());
        if (attackToolReq != null
            && !meetsRequirement(player, attackToolReq, "unequip:" + itemId(stack.method_7909()) + ":toolattack")) {
            unequipForRequirement(player, slot, stack, attackToolReq);
            return;
        }

        // Covers class_1743 and class_1794 items. Pickaxe levels were already handled through
        // requirementForEquippedItem.
        Requirement toolReq = toolSkillRequirement(stack.method_7909());
        if (toolReq != null && !meetsRequirement(player, toolReq, "unequip:" + itemId(stack.method_7909()) + ":tool")) {
            unequipForRequirement(player, slot, stack, toolReq);
            return;
        }
    }

    /**
     * The stack is copied, and while the copy is stored the slot holds a full stack of the item, so
     * the inventory can neither top it up nor fill the slot again; then the slot is set to
     * class_1799.field_8037. If the inventory does not accept the copy, it is dropped, so the item
     * always leaves the slot.
     */
    private static void unequipForRequirement(net.minecraft.class_3222 player, class_1304 slot, class_1799 stack, Requirement requirement) {
        // The copy is taken before the slot is overwritten, so removed keeps the original count
        // and data regardless of later slot changes.
        class_1799 removed = stack.method_7972();
        player.method_5673(slot, removed.method_46651(removed.method_7914()));
        boolean stored = player.method_31548().method_7394(removed);
        player.method_5673(slot, class_1799.field_8037);
        if (!stored) {
            player.method_7328(removed, false);
        }
        // The key ends in ":message", which is distinct from the ":primary" and ":weapon" keys
        // passed to meetsRequirement. Both the "to use" and the "to equip" text can therefore go
        // out in the same pass.
        sendRateLimited(player, "unequip:" + itemId(stack.method_7909()) + ":message",
            "Need " + prettySkill(requirement.skillType()) + " level " + requirement.level() + " to equip " + requirement.label());
    }

    /**
     * Returning false cancels the break under Fabric's BEFORE event. The held-tool checks come
     * first (axe, tool attack, pickaxe), then the target block's tree, crop and ore tables, then
     * the class_2609 output check. The first failure returns, so only its message is sent. A block
     * listed in several tables must pass each of them. Players that are not class_3222, and worlds
     * that are not class_3218, are always allowed.
     */
    private static boolean beforeBlockBreak(
        net.minecraft.class_1937 world,
        net.minecraft.class_1657 player,
        net.minecraft.class_2338 pos,
        net.minecraft.class_2680 state,
        net.minecraft.class_2586 blockEntity
    ) {
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer) || !(world instanceof class_3218)) {
            return true;
        }

        class_1799 held = serverPlayer.method_6047();
        class_1792 heldItem = held.method_7909();
        // The axe table applies only to class_1743 items; toolAttackRequirement filters item types
        // by itself.
        if (heldItem instanceof class_1743) {
            Requirement axeReq = axeRequirement(heldItem);
            if (axeReq != null && !meetsRequirement(serverPlayer, axeReq, "axe:" + itemId(heldItem))) {
                return false;
            }
        }

        Requirement toolAttackReq = toolAttackRequirement(heldItem);
        if (toolAttackReq != null && !meetsRequirement(serverPlayer, toolAttackReq, "toolattack:break:" + itemId(heldItem))) {
            return false;
        }

        if (heldItem instanceof class_1810) {
            Requirement pickaxeReq = pickaxeRequirement(heldItem);
            if (pickaxeReq != null && !meetsRequirement(serverPlayer, pickaxeReq, "pickaxe:" + itemId(heldItem))) {
                return false;
            }
        }

        // Block-based levels are plain Integers keyed by full block id, and null means the block
        // is not gated. The test is strictly less-than, so meeting the level exactly passes: with
        // a treeLevel of 15, Woodcutting 15 is allowed and Woodcutting 14 is refused.
        Integer treeLevel = treeRequirement(state.method_26204());
        if (treeLevel != null) {
            int woodcutting = getLevel(serverPlayer, SkillType.WOODCUTTING);
            if (woodcutting < treeLevel) {
                sendRateLimited(serverPlayer, "tree:" + blockId(state.method_26204()),
                    "Need Woodcutting level " + treeLevel + " to chop " + prettyTreeName(state.method_26204()));
                return false;
            }
        }

        Integer cropLevel = cropRequirement(state.method_26204());
        if (cropLevel != null) {
            int farming = getLevel(serverPlayer, SkillType.FARMING);
            if (farming < cropLevel) {
                sendRateLimited(serverPlayer, "crop:" + blockId(state.method_26204()),
                    "Need Farming level " + cropLevel + " to harvest " + prettyBlockName(state.method_26204()));
                return false;
            }
        }

        Integer oreLevel = oreRequirement(state.method_26204());
        if (oreLevel != null) {
            int mining = getLevel(serverPlayer, SkillType.MINING);
            if (mining < oreLevel) {
                String oreName = prettyBlockName(state.method_26204());
                sendRateLimited(serverPlayer, "ore:" + blockId(state.method_26204()),
                    "Need Mining level " + oreLevel + " to mine " + oreName);
                return false;
            }
        }

        // Breaking a class_2609 block entity whose slot 2 is non-empty is delegated to
        // FurnaceGateService.canTakeOutput. The key includes the output id and pos.method_23854(),
        // so each block position has its own cooldown. An empty slot 2 never blocks the break.
        if (blockEntity instanceof class_2609 furnace) {
            class_1799 output = furnace.method_5438(2);
            if (!output.method_7960()) {
                String outputId = itemId(output.method_7909());
                if (!FurnaceGateService.canTakeOutput(serverPlayer, output, "furnace:break:" + outputId + ":" + pos.method_23854())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * FiremakingXpHandler.tryLightLog runs first, and any result other than class_1269.field_5811
     * is returned at once, skipping every check below. After that come the checks on the held
     * item, then furnace-user tracking, then the checks on the target block (sapling growing,
     * smithing). Every refusal returns class_1269.field_5814.
     */
    private static class_1269 onUseBlock(
        net.minecraft.class_1657 player,
        net.minecraft.class_1937 world,
        net.minecraft.class_1268 hand,
        class_3965 hitResult
    ) {
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }

        // The item comes from the hand that triggered the event, so an off-hand use checks the
        // off-hand item.
        class_1792 held = player.method_5998(hand).method_7909();
        class_1269 firemakingAction = FiremakingXpHandler.tryLightLog(serverPlayer, world, hand, hitResult);
        if (firemakingAction != class_1269.field_5811) {
            return firemakingAction;
        }

        Requirement hunterTrapReq = hunterTrapRequirement(held);
        if (hunterTrapReq != null && !meetsRequirement(serverPlayer, hunterTrapReq, "hunter:trap:" + itemId(held))) {
            return class_1269.field_5814;
        }

        Requirement hunterBaitReq = hunterBaitRequirement(held);
        if (hunterBaitReq != null && !meetsRequirement(serverPlayer, hunterBaitReq, "hunter:bait:" + itemId(held))) {
            return class_1269.field_5814;
        }

        Requirement toolAttackReq = toolAttackRequirement(held);
        if (toolAttackReq != null && !meetsRequirement(serverPlayer, toolAttackReq, "toolattack:useblock:" + itemId(held))) {
            return class_1269.field_5814;
        }

        if (held instanceof class_1743) {
            Requirement axeReq = axeRequirement(held);
            if (axeReq != null && !meetsRequirement(serverPlayer, axeReq, "useblock:axe:" + itemId(held))) {
                return class_1269.field_5814;
            }
        }

        if (held instanceof class_1794) {
            Requirement hoeReq = hoeRequirement(held);
            if (hoeReq != null && !meetsRequirement(serverPlayer, hoeReq, "useblock:hoe:" + itemId(held))) {
                return class_1269.field_5814;
            }
        }

        // Applies only to a held class_1747 whose full item id is listed in treeFarmingLevels.
        Requirement saplingReq = saplingFarmingRequirement(held);
        if (saplingReq != null && !meetsRequirement(serverPlayer, saplingReq, "useblock:sapling:" + itemId(held))) {
            return class_1269.field_5814;
        }

        // State is read only after all held-item checks have passed.
        class_2680 state = world.method_8320(hitResult.method_17777());
        // Runs before the smithing check, so the user is recorded even when the smithing level
        // later refuses the use. rememberFurnaceUser itself ignores positions without a class_2609
        // block entity.
        rememberFurnaceUser(serverPlayer, world, hitResult.method_17777());

        // For a held class_1752, the target block id is looked up in treeFarmingLevels.
        // saplingFarmingRequirement reads the same table by item id.
        if (held instanceof class_1752) {
            Integer required = ProgressionConfig.get().treeFarmingLevels.get(blockId(state.method_26204()));
            if (required != null) {
                int farmingLevel = getLevel(serverPlayer, SkillType.FARMING);
                if (farmingLevel < required) {
                    sendRateLimited(serverPlayer, "grow:sapling:" + blockId(state.method_26204()),
                        "Need Farming level " + required + " to grow " + prettySaplingNameFromBlock(state.method_26204()));
                    return class_1269.field_5814;
                }
            }
        }

        // Smithing gating depends only on the target block. Blocks missing from
        // smithingBlockLevels return class_1269.field_5811 without a check.
        Integer smithingReq = ProgressionConfig.get().smithingBlockLevels.get(blockId(state.method_26204()));
        if (smithingReq == null) {
            return class_1269.field_5811;
        }

        int smithingLevel = getLevel(serverPlayer, SkillType.SMITHING);
        if (smithingLevel >= smithingReq) {
            return class_1269.field_5811;
        }

        sendRateLimited(serverPlayer, "smithing:block:" + blockId(state.method_26204()),
            "Need Smithing level " + smithingReq + " to use " + prettyBlockName(state.method_26204()));
        return class_1269.field_5814;
    }

    /**
     * Runs five item checks in a fixed order and returns field_5814 at the first failure. The
     * weapon and magic requirements are independent, so an item listed in weaponAttackLevels and
     * magicWeaponLevels must satisfy both. A class_1743 always carries a weapon requirement (see
     * weaponRequirement), so it can be refused both for tool attack and as a weapon.
     */
    private static class_1269 onAttackEntity(
        net.minecraft.class_1657 player,
        net.minecraft.class_1937 world,
        net.minecraft.class_1268 hand,
        net.minecraft.class_1297 entity,
        class_3966 hitResult
    ) {
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }

        class_1792 held = player.method_5998(hand).method_7909();
        Requirement hunterTrapReq = hunterTrapRequirement(held);
        if (hunterTrapReq != null && !meetsRequirement(serverPlayer, hunterTrapReq, "hunter:trap:" + itemId(held))) {
            return class_1269.field_5814;
        }

        Requirement hunterBaitReq = hunterBaitRequirement(held);
        if (hunterBaitReq != null && !meetsRequirement(serverPlayer, hunterBaitReq, "hunter:bait:" + itemId(held))) {
            return class_1269.field_5814;
        }

        Requirement toolAttackReq = toolAttackRequirement(held);
        if (toolAttackReq != null && !meetsRequirement(serverPlayer, toolAttackReq, "toolattack:attack:" + itemId(held))) {
            return class_1269.field_5814;
        }

        Requirement req = weaponRequirement(held);
        if (req != null && !meetsRequirement(serverPlayer, req, "weapon:" + itemId(held) + ":primary")) {
            return class_1269.field_5814;
        }

        Requirement magicReq = magicWeaponRequirement(held);
        if (magicReq != null && !meetsRequirement(serverPlayer, magicReq, "weapon:" + itemId(held) + ":magic")) {
            return class_1269.field_5814;
        }

        return class_1269.field_5811;
    }

    /**
     * Returns method_22431 with the unchanged stack on refusal, and method_22430 otherwise.
     */
    private static class_1271<class_1799> onUseItem(net.minecraft.class_1657 player, net.minecraft.class_1937 world, net.minecraft.class_1268 hand) {
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(player.method_5998(hand));
        }

        class_1799 stack = player.method_5998(hand);
        class_1792 item = stack.method_7909();
        // A class_1787 used while player.field_7513 is non-null skips every check below, including
        // the tool-attack check.
        if (item instanceof class_1787 && player.field_7513 != null) {
            return class_1271.method_22430(stack);
        }

        // The first matching branch picks the requirement source, so branch order matters. A
        // class_1753 whose id ends in "_staff" still gets only the ranged table. An
        // OffhandSupportItem tries the ranged table, then the magic table. Items that match no
        // branch keep req null but still reach the tool-attack check.
        Requirement req = null;
        if (item instanceof class_1753 || item instanceof class_1764 || item instanceof BlastCritterItem) {
            req = rangedRequirement(item);
        } else if (item instanceof class_1738 || item instanceof class_1819) {
            req = armorOrShieldRequirement(item);
        } else if (item instanceof OffhandSupportItem) {
            req = rangedRequirement(item);
            if (req == null) {
                req = magicWeaponRequirement(item);
            }
        } else if (isMagicStaff(item)) {
            req = magicWeaponRequirement(item);
        } else if (item instanceof class_1787) {
            req = fishingRodRequirement(item);
        } else if (item instanceof class_1794) {
            req = hoeRequirement(item);
        }

        // The tool-attack check comes before the primary check, so a tool that fails both shows
        // only the tool-attack message.
        Requirement toolAttackReq = toolAttackRequirement(item);
        if (toolAttackReq != null && !meetsRequirement(serverPlayer, toolAttackReq, "use:" + itemId(item) + ":toolattack")) {
            return class_1271.method_22431(stack);
        }

        if (req != null && !meetsRequirement(serverPlayer, req, "use:" + itemId(item) + ":primary")) {
            return class_1271.method_22431(stack);
        }

        return class_1271.method_22430(stack);
    }

    /**
     * Returns the first non-null result in this order: armor or shield, pickaxe, weapon, ranged,
     * magic. Example: a DefenderItem matches armorOrShieldRequirement first (DEFENCE at
     * shieldDefenceLevel). Its ATTACK requirement is not returned here, but enforceSlot still
     * checks it separately because the skill differs. Any class_1738 stops at the first step,
     * since armorOrShieldRequirement always yields a level for it.
     */
    private static Requirement requirementForEquippedItem(class_1792 item) {
        Requirement req = armorOrShieldRequirement(item);
        if (req != null) {
            return req;
        }

        req = pickaxeRequirement(item);
        if (req != null) {
            return req;
        }

        req = weaponRequirement(item);
        if (req != null) {
            return req;
        }

        req = rangedRequirement(item);
        if (req != null) {
            return req;
        }

        return magicWeaponRequirement(item);
    }

    /**
     * Returns null for every item that is not a class_1743 or class_1794, and for those two when
     * their table has no entry.
     */
    private static Requirement toolSkillRequirement(class_1792 item) {
        if (item instanceof class_1743) {
            return axeRequirement(item);
        }
        if (item instanceof class_1794) {
            return hoeRequirement(item);
        }
        return null;
    }

    /**
     * Passes when the player's level is at least the required level. Otherwise it sends a
     * throttled "Need <Skill> level N to use <label>" message under messageKey and returns false.
     * Callers rely on this method to send the message.
     */
    private static boolean meetsRequirement(net.minecraft.class_3222 player, Requirement requirement, String messageKey) {
        int level = getLevel(player, requirement.skillType());
        if (level >= requirement.level()) {
            return true;
        }
        sendRateLimited(player, messageKey,
            "Need " + prettySkill(requirement.skillType()) + " level " + requirement.level() + " to use " + requirement.label());
        return false;
    }

    private static int getLevel(net.minecraft.class_3222 player, SkillType skillType) {
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        return skills.getLevel(skillType);
    }

    /**
     * Returns the tracked user while that UUID still resolves through method_14602, and removes
     * the entry when it does not. Otherwise it asks method_18459 for a player within 8.0 of the
     * block centre, e.g. (10.5, 64.5, -2.5) for position (10, 64, -3), and records that player for
     * the next lookup. Returns null when neither step yields a class_3222.
     */
    public static net.minecraft.class_3222 findFurnaceOperator(net.minecraft.class_3218 world, net.minecraft.class_2338 pos) {
        FurnaceUseKey key = furnaceUseKey(world, pos);
        UUID trackedPlayerId = FURNACE_USERS.get(key);
        if (trackedPlayerId != null) {
            net.minecraft.class_3222 trackedPlayer = world.method_8503().method_3760().method_14602(trackedPlayerId);
            if (trackedPlayer != null) {
                return trackedPlayer;
            }
            FURNACE_USERS.remove(key);
        }

        // The 0.5 offsets measure from the middle of the block rather than its corner.
        class_1657 closest = world.method_18459(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 8.0, false);
        if (closest instanceof net.minecraft.class_3222 serverPlayer) {
            // rememberFurnaceUser stores this only when pos holds a class_2609 block entity, so a
            // lookup at any other position is not remembered.
            rememberFurnaceUser(serverPlayer, world, pos);
            return serverPlayer;
        }
        return null;
    }

    private static void rememberFurnaceUser(net.minecraft.class_3222 player, net.minecraft.class_1937 world, net.minecraft.class_2338 pos) {
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }
        // Only positions whose block entity is a class_2609 are tracked, which keeps unrelated
        // blocks out of the map.
        if (!(serverWorld.method_8321(pos) instanceof class_2609)) {
            return;
        }
        FurnaceUseKey key = furnaceUseKey(serverWorld, pos);
        FURNACE_USERS.put(key, player.method_5667());
    }

    private static void cleanupFurnaceUsers(net.minecraft.server.MinecraftServer server) {
        // Removes every entry whose UUID no longer resolves to a player through method_14602.
        FURNACE_USERS.entrySet().removeIf(entry -> server.method_3760().method_14602(entry.getValue()) == null);
    }

    private static FurnaceUseKey furnaceUseKey(net.minecraft.class_3218 world, net.minecraft.class_2338 pos) {
        // The dimension id is part of the key, so the same coordinates in two dimensions are
        // separate entries. The position part is pos.method_10062().
        return new FurnaceUseKey(world.method_27983().method_29177().toString(), pos.method_10062());
    }

    /**
     * A missing key defaults to 0, so the first message for any key is always sent. The timestamp
     * updates only on a send, so suppressed attempts do not extend the wait. Example: sent at 5000
     * ms, a retry at 5900 (gap 900) is dropped, and one at 6200 (gap 1200) is sent. The true
     * argument to method_7353 is the same for every message.
     */
    private static void sendRateLimited(class_3222 player, String key, String message) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        Map<String, Long> perPlayer = MESSAGE_COOLDOWNS.computeIfAbsent(uuid, id -> new HashMap<>());
        long last = perPlayer.getOrDefault(key, 0L);
        if (now - last < MESSAGE_COOLDOWN_MS) {
            return;
        }
        perPlayer.put(key, now);
        player.method_7353(class_2561.method_43470(message), true);
    }

    /**
     * Block lookups return the raw configured level, or null when the full block id has no entry.
     */
    private static Integer oreRequirement(class_2248 block) {
        return ProgressionConfig.get().oreMiningLevels.get(blockId(block));
    }

    private static Integer treeRequirement(class_2248 block) {
        return ProgressionConfig.get().treeWoodcuttingLevels.get(blockId(block));
    }

    private static Integer cropRequirement(class_2248 block) {
        return ProgressionConfig.get().cropFarmingLevels.get(blockId(block));
    }

    /**
     * Each item-level factory below looks up the full item id in its own config table. It returns
     * null when there is no entry, and otherwise a Requirement labelled with the item's display
     * name.
     */
    private static Requirement pickaxeRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().pickaxeMiningLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.MINING, level, prettyItemName(item));
    }

    private static Requirement axeRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().axeWoodcuttingLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.WOODCUTTING, level, prettyItemName(item));
    }

    private static Requirement hoeRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().hoeFarmingLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.FARMING, level, prettyItemName(item));
    }

    private static Requirement saplingFarmingRequirement(class_1792 item) {
        if (!(item instanceof class_1747)) {
            return null;
        }
        Integer level = ProgressionConfig.get().treeFarmingLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.FARMING, level, prettySaplingNameFromItem(item));
    }

    private static Requirement toolAttackRequirement(class_1792 item) {
        // Items outside these four types get null even when their id appears in toolAttackLevels.
        if (!(item instanceof class_1743) && !(item instanceof class_1810) && !(item instanceof class_1821) && !(item instanceof class_1794)) {
            return null;
        }
        Integer level = ProgressionConfig.get().toolAttackLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.ATTACK, level, prettyItemName(item));
    }

    /**
     * An explicit weaponAttackLevels entry applies to any item type and wins. Without one, only
     * class_1829, class_1743 and DefenderItem fall back to defaultMeleeAttackLevel, so those types
     * never return null.
     */
    private static Requirement weaponRequirement(class_1792 item) {
        Integer explicit = ProgressionConfig.get().weaponAttackLevels.get(itemId(item));
        if (explicit != null) {
            return new Requirement(SkillType.ATTACK, explicit, prettyItemName(item));
        }
        if (!(item instanceof class_1829) && !(item instanceof class_1743) && !(item instanceof DefenderItem)) {
            return null;
        }
        return new Requirement(SkillType.ATTACK, ProgressionConfig.get().defaultMeleeAttackLevel, prettyItemName(item));
    }

    private static Requirement magicWeaponRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().magicWeaponLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.MAGIC, level, prettyItemName(item));
    }

    /**
     * Matches on the full id suffix: an id like "mod:fire_staff" or "mod:oak_wand" counts, and
     * "mod:staff_head" does not.
     */
    private static boolean isMagicStaff(class_1792 item) {
        String id = itemId(item);
        return id.endsWith("_staff") || id.endsWith("_wand");
    }

    private static Requirement fishingRodRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().fishingRodLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.FISHING, level, prettyItemName(item));
    }

    private static Requirement hunterTrapRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().hunterTrapLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.HUNTER, level, prettyItemName(item));
    }

    private static Requirement hunterBaitRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().hunterBaitLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.HUNTER, level, prettyItemName(item));
    }

    /**
     * The potion's registry id is the lookup key. The label is the stack's display name, not the
     * item's name, so it reflects the specific potion.
     */
    private static Requirement herblorePotionRequirement(class_1799 stack) {
        if (!(stack.method_7909() instanceof class_1812)) {
            return null;
        }
        class_1842 potion = class_1844.method_8063(stack);
        String potionId = class_7923.field_41179.method_10221(potion).toString();
        Integer level = ProgressionConfig.get().herblorePotionLevels.get(potionId);
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.HERBLORE, level, stack.method_7964().getString());
    }

    private static Requirement rangedRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().rangedLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.RANGED, level, prettyItemName(item));
    }

    /**
     * class_1819 and DefenderItem use the flat shieldDefenceLevel. For class_1738, the material
     * key comes from the item path prefix, or else from the lowercased method_7694() string with
     * any namespace removed, e.g. "mymod:bronze" becomes "bronze". A matching skilling-armor
     * requirement replaces the Defence requirement entirely. Example: "trawler_boots" maps to
     * "angler", which gives FISHING when skillingArmorSkillLevels has "angler". Any other
     * class_1738 falls back to defaultArmorDefenceLevel when its material is unlisted, so it never
     * returns null.
     */
    private static Requirement armorOrShieldRequirement(class_1792 item) {
        if (item instanceof class_1819 || item instanceof DefenderItem) {
            return new Requirement(SkillType.DEFENCE, ProgressionConfig.get().shieldDefenceLevel, prettyItemName(item));
        }

        if (item instanceof class_1738 armorItem) {
            String material = materialKeyFromItem(item);
            if (material == null) {
                material = armorItem.method_7686().method_7694().toLowerCase(Locale.ROOT);
                int colon = material.indexOf(':');
                // A colon at the end of the string is left as is, since stripping it would leave
                // an empty key.
                if (colon >= 0 && colon < material.length() - 1) {
                    material = material.substring(colon + 1);
                }
            }
            Integer level = ProgressionConfig.get().armorMaterialDefenceLevels.get(material);
            if (level == null) {
                level = ProgressionConfig.get().defaultArmorDefenceLevel;
            }
            // Computed after the Defence level, so a skilling entry overrides even a configured
            // armorMaterialDefenceLevels value.
            Requirement skillingReq = skillingArmorRequirement(material, item);
            if (skillingReq != null) {
                return skillingReq;
            }
            return new Requirement(SkillType.DEFENCE, level, prettyItemName(item));
        }

        return null;
    }

    private static Requirement skillingArmorRequirement(String material, class_1792 item) {
        // Both the mapped skill and a skillingArmorSkillLevels entry must exist, otherwise null is
        // returned and the Defence rule applies.
        SkillType skillType = skillingArmorSkillType(material);
        if (skillType == null) {
            return null;
        }
        Integer level = ProgressionConfig.get().skillingArmorSkillLevels.get(material);
        if (level == null) {
            return null;
        }
        return new Requirement(skillType, level, prettyItemName(item));
    }

    /**
     * Several materials share a skill: splitbark, infinity and mystic all map to MAGIC. Any string
     * not listed yields null.
     */
    private static SkillType skillingArmorSkillType(String material) {
        return switch (material) {
            case "hunter" -> SkillType.HUNTER;
            case "lumberjack" -> SkillType.WOODCUTTING;
            case "rogue" -> SkillType.THIEVING;
            case "prospector" -> SkillType.MINING;
            case "monk" -> SkillType.PRAYER;
            case "slayer" -> SkillType.SLAYER;
            case "angler" -> SkillType.FISHING;
            case "agility" -> SkillType.AGILITY;
            case "mystic" -> SkillType.MAGIC;
            case "ranger" -> SkillType.RANGED;
            case "splitbark" -> SkillType.MAGIC;
            case "infinity" -> SkillType.MAGIC;
            case "green_dhide" -> SkillType.RANGED;
            case "blue_dhide" -> SkillType.RANGED;
            case "red_dhide" -> SkillType.RANGED;
            case "black_dhide" -> SkillType.RANGED;
            default -> null;
        };
    }

    /**
     * Only the six listed item types qualify. The label names the material, e.g. key "iron" gives
     * "Iron gear".
     */
    private static Requirement smithingMaterialRequirement(class_1792 item) {
        if (!(item instanceof class_1738) && !(item instanceof class_1829) && !(item instanceof class_1743)
            && !(item instanceof class_1810) && !(item instanceof class_1821) && !(item instanceof class_1794)) {
            return null;
        }
        String materialKey = materialKeyFromItem(item);
        if (materialKey == null) {
            return null;
        }
        Integer level = ProgressionConfig.get().smithingMaterialUnlockLevels.get(materialKey);
        if (level == null) {
            return null;
        }
        return new Requirement(SkillType.SMITHING, level, prettyMaterialName(materialKey) + " gear");
    }

    /**
     * Checks only the path without the namespace, and the first matching prefix wins. Some keys
     * have aliases: "rich_iron_" gives "iron", "runic_" gives "rune", "drake_" gives "dragon".
     * Paths with no listed prefix return null.
     */
    private static String materialKeyFromItem(class_1792 item) {
        String path = class_7923.field_41178.method_10221(item).method_12832().toLowerCase(Locale.ROOT);
        if (path.startsWith("iron_") || path.startsWith("rich_iron_")) {
            return "iron";
        }
        if (path.startsWith("steel_")) {
            return "steel";
        }
        if (path.startsWith("mithril_")) {
            return "mithril";
        }
        if (path.startsWith("adamant_")) {
            return "adamant";
        }
        if (path.startsWith("rune_") || path.startsWith("runic_")) {
            return "rune";
        }
        if (path.startsWith("dragon_") || path.startsWith("drake_")) {
            return "dragon";
        }
        if (path.startsWith("golden_")) {
            return "gold";
        }
        if (path.startsWith("trawler_")) {
            return "angler";
        }
        if (path.startsWith("arcane_")) {
            return "mystic";
        }
        if (path.startsWith("barkwoven_")) {
            return "splitbark";
        }
        if (path.startsWith("astral_")) {
            return "infinity";
        }
        if (path.startsWith("trailblazer_")) {
            return "ranger";
        }
        if (path.startsWith("green_dhide_")) {
            return "green_dhide";
        }
        if (path.startsWith("blue_dhide_")) {
            return "blue_dhide";
        }
        if (path.startsWith("red_dhide_")) {
            return "red_dhide";
        }
        if (path.startsWith("black_dhide_")) {
            return "black_dhide";
        }
        if (path.startsWith("diamond_")) {
            return "diamond";
        }
        if (path.startsWith("netherite_")) {
            return "netherite";
        }
        return null;
    }

    /**
     * Only the first character is upper-cased and underscores are kept, so "green_dhide" becomes
     * "Green_dhide".
     */
    private static String prettyMaterialName(String materialKey) {
        String lower = materialKey.toLowerCase(Locale.ROOT);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    private static String potionId(class_1799 stack) {
        return class_7923.field_41179.method_10221(class_1844.method_8063(stack)).toString();
    }

    /**
     * The full namespaced id is the key format for the config item tables and for message keys.
     * The material and name helpers use the path alone.
     */
    private static String itemId(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }

    private static String blockId(class_2248 block) {
        return class_7923.field_41175.method_10221(block).toString();
    }

    /**
     * Turns the enum constant name into display text, e.g. WOODCUTTING becomes "Woodcutting".
     */
    private static String prettySkill(SkillType skillType) {
        String lower = skillType.name().toLowerCase(Locale.ROOT);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    private static String prettyItemName(class_1792 item) {
        return item.method_7848().getString();
    }

    /**
     * Six sapling paths map to fixed labels that differ from the item's own name: "birch_sapling"
     * shows as "Oak Sapling". The match uses only the path, so the namespace is ignored. Any other
     * path falls back to the item's display name.
     */
    private static String prettySaplingNameFromItem(class_1792 item) {
        String path = class_7923.field_41178.method_10221(item).method_12832().toLowerCase(Locale.ROOT);
        return switch (path) {
            case "oak_sapling" -> "Regular Sapling";
            case "birch_sapling" -> "Oak Sapling";
            case "spruce_sapling" -> "Willow Sapling";
            case "jungle_sapling" -> "Maple Sapling";
            case "acacia_sapling" -> "Yew Sapling";
            case "dark_oak_sapling" -> "Magic Sapling";
            default -> prettyItemName(item);
        };
    }

    /**
     * The same six labels as prettySaplingNameFromItem, keyed by block path. Other blocks fall
     * back to the block's display name.
     */
    private static String prettySaplingNameFromBlock(class_2248 block) {
        String path = class_7923.field_41175.method_10221(block).method_12832().toLowerCase(Locale.ROOT);
        return switch (path) {
            case "oak_sapling" -> "Regular Sapling";
            case "birch_sapling" -> "Oak Sapling";
            case "spruce_sapling" -> "Willow Sapling";
            case "jungle_sapling" -> "Maple Sapling";
            case "acacia_sapling" -> "Yew Sapling";
            case "dark_oak_sapling" -> "Magic Sapling";
            default -> prettyBlockName(block);
        };
    }

    /**
     * Log block paths map to fixed tree labels, e.g. "spruce_log" becomes "Willow Tree". Any other
     * block falls back to its display name.
     */
    private static String prettyTreeName(class_2248 block) {
        String path = class_7923.field_41175.method_10221(block).method_12832().toLowerCase(Locale.ROOT);
        return switch (path) {
            case "oak_log" -> "Regular Tree";
            case "birch_log" -> "Oak Tree";
            case "spruce_log" -> "Willow Tree";
            case "jungle_log" -> "Maple Tree";
            case "acacia_log" -> "Yew Tree";
            case "dark_oak_log" -> "Magic Tree";
            default -> prettyBlockName(block);
        };
    }

    private static String prettyBlockName(class_2248 block) {
        return block.method_9518().getString();
    }

    /**
     * label is used only for message text. The duplicate check in enforceSlot compares skillType
     * and level only.
     */
    private record Requirement(SkillType skillType, int level, String label) {
    }

    /**
     * As a record it gets value equality, so keys built separately for the same dimension and
     * position find the same FURNACE_USERS entry.
     */
    private record FurnaceUseKey(String dimensionId, class_2338 pos) {
    }
}
