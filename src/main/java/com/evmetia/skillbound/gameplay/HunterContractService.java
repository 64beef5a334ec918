/*
 * Runs the Hunter skill's contract loop, point economy and shop on top of the per-server
 * HunterContractState store and the HunterTrapService catch catalog. A contract is assigned by
 * weighting eligible catches around the player's Hunter level, is counted down by onCatch, and on
 * completion pays points, Hunter XP, a random bait bundle and a chance at a unique item. Points
 * earned that way, or by turning in uniques, are spent in buyShopItem and buyFullOutfit, which
 * grant items or charges that later calls consume (reroll, booster, rare tracker, quick-set).
 * Every change to a player's Hunter state is followed by SkillSyncServerNetworking.sendSkills so
 * the client view stays current.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class HunterContractService {
    /**
     * Points charged by skipContract to drop the active contract; public so callers outside this
     * class can show the price.
     */
    public static final int SKIP_COST = 20;
    /**
     * Trap limit with no capacity unlock bought; maxActiveTraps adds at most 2 to it.
     */
    private static final int BASE_MAX_ACTIVE_TRAPS = 2;
    /**
     * Applied with Math.ceil to a completed contract's point reward when a booster charge is
     * consumed, so 13 points become 17.
     */
    private static final double CONTRACT_BOOST_MULTIPLIER = 1.25;
    /**
     * Multiplies the unique-drop chance in rollContractUnique when a rare tracker charge is used.
     */
    private static final double RARE_TRACKER_MULTIPLIER = 1.65;
    private static final String SHOP_FULL_KEY = "full";
    /**
     * Shop catalog in display order, as returned by shopEntries. Entries with a null item are not
     * handed out as an item; buyShopItem gives each of their keys its own case, so adding a
     * keyless item here needs a matching case there or it fails as "not configured". Declaration
     * order matters: SHOP_BY_KEY is built from this list during static initialization and must
     * come after it.
     */
    private static final List<ShopEntry> SHOP_ENTRIES = List.of(
            new ShopEntry("coif", "Hunter Coif", SkillboundItems.HUNTER_COIF, 40),
            new ShopEntry("jerkin", "Hunter Jerkin", SkillboundItems.HUNTER_JERKIN, 70),
            new ShopEntry("chaps", "Hunter Chaps", SkillboundItems.HUNTER_CHAPS, 60),
            new ShopEntry("boots", "Hunter Boots", SkillboundItems.HUNTER_BOOTS, 30),
            new ShopEntry("bait_pack", "Bait Pack", null, 15),
            new ShopEntry("arctic_bait_pack", "Arctic Bait Pack", null, 35),
            new ShopEntry("trap_repair_kit", "Trap Repair Kit", null, 25),
            new ShopEntry("quick_set_kit", "Quick-Set Kit", null, 40),
            new ShopEntry("reroll_token", "Contract Reroll Token", null, 30),
            new ShopEntry("contract_booster", "Contract Booster", null, 60),
            new ShopEntry("rare_tracker", "Rare Tracker", null, 120),
            new ShopEntry("supply_crate", "Hunter Supply Crate", null, 80),
            new ShopEntry("trap_cap_1", "Trap Capacity Unlock I", null, 150),
            new ShopEntry("trap_cap_2", "Trap Capacity Unlock II", null, 300),
            new ShopEntry("outfit_imbue", "Hunter Outfit Imbue", null, 200),
            new ShopEntry("cape_ornament", "Hunter Cape Ornament", SkillboundItems.HUNTER_CAPE_ORNAMENT, 250),
            new ShopEntry("bait_box", "Portable Bait Box", SkillboundItems.PORTABLE_BAIT_BOX, 180),
            new ShopEntry("grounds_tablet", "Hunter Grounds Teleport Tablet", SkillboundItems.HUNTER_GROUNDS_TABLET, 45),
            new ShopEntry("prestige_token", "Hunter Prestige Token", SkillboundItems.HUNTER_PRESTIGE_TOKEN, 500)
    );
    /**
     * Uniques accepted for points, with the points paid per item. The alias table in
     * buildUniqueTurnInMap refers to these entries by list index, so reordering or inserting here
     * shifts every alias to a different item.
     */
    private static final List<UniqueTurnInEntry> UNIQUE_TURNIN_ENTRIES = List.of(
            new UniqueTurnInEntry("avian_relic", "Avian Relic", SkillboundItems.AVIAN_RELIC, 40),
            new UniqueTurnInEntry("blast_critter_trophy", "Blast Critter Trophy", SkillboundItems.BLAST_CRITTER_TROPHY, 90),
            new UniqueTurnInEntry("venomtail_plume", "Venomtail Plume", SkillboundItems.VENOMTAIL_PLUME, 130),
            new UniqueTurnInEntry("kyatt_totem", "Kyatt Totem", SkillboundItems.KYATT_TOTEM, 180),
            new UniqueTurnInEntry("brimstone_emblem", "Brimstone Emblem", SkillboundItems.BRIMSTONE_EMBLEM, 220),
            new UniqueTurnInEntry("moonclaw_fang", "Moonclaw Fang", SkillboundItems.MOONCLAW_FANG, 320)
    );
    /**
     * Key hints for command completion, kept by hand to match UNIQUE_TURNIN_ENTRIES plus the "all"
     * mode; a new unique must be added to both lists.
     */
    private static final List<String> UNIQUE_TURNIN_SUGGESTIONS = List.of(
            "avian_relic",
            "blast_critter_trophy",
            "venomtail_plume",
            "kyatt_totem",
            "brimstone_emblem",
            "moonclaw_fang",
            "all"
    );
    /**
     * Both lookup maps read the entry lists above, so these two fields must stay declared after
     * them or static initialization would find the lists still null.
     */
    private static final Map<String, ShopEntry> SHOP_BY_KEY = buildShopMap();
    private static final Map<String, UniqueTurnInEntry> UNIQUE_TURNINS_BY_KEY = buildUniqueTurnInMap();

    /**
     * Only static members are used; the private constructor stops instances from being made.
     */
    private HunterContractService() {
    }

    /**
     * Returns a view of the active contract, or null when there is none, when it has nothing left
     * to catch, or when its catch id no longer exists in the trap catalog, so callers treat a
     * stale id as no contract.
     */
    public static ContractInfo getContract(class_3222 player) {
        HunterContractState.HunterContractData data = HunterContractState.get(player.method_5682()).getContract(player.method_5667());
        if (data == null || data.remaining() <= 0) {
            return null;
        }
        HunterTrapService.CatchDefinitionView def = HunterTrapService.definitionById(data.catchId());
        if (def == null) {
            return null;
        }
        return new ContractInfo(
                def.id(),
                def.displayName(),
                def.trapLabel(),
                def.requiredLevel(),
                data.remaining(),
                data.assignedAtTick()
        );
    }

    public static int points(class_3222 player) {
        return HunterContractState.get(player.method_5682()).points(player.method_5667());
    }

    public static int contractStreak(class_3222 player) {
        return HunterContractState.get(player.method_5682()).contractStreak(player.method_5667());
    }

    public static int rerollCharges(class_3222 player) {
        return HunterContractState.get(player.method_5682()).rerollCharges(player.method_5667());
    }

    public static int contractBoostCharges(class_3222 player) {
        return HunterContractState.get(player.method_5682()).contractBoostCharges(player.method_5667());
    }

    public static int rareTrackerCharges(class_3222 player) {
        return HunterContractState.get(player.method_5682()).rareTrackerCharges(player.method_5667());
    }

    public static int quickSetCharges(class_3222 player) {
        return HunterContractState.get(player.method_5682()).quickSetCharges(player.method_5667());
    }

    public static boolean hasOutfitImbue(class_3222 player) {
        return HunterContractState.get(player.method_5682()).hasOutfitImbue(player.method_5667());
    }

    /**
     * Capacity is the base of 2 plus the bought tier clamped to 0..2: tier 0 gives 2, tier 1 gives
     * 3, tier 2 gives 4, and any larger or negative stored tier still gives 4 or 2.
     */
    public static int maxActiveTraps(class_3222 player) {
        int tier = HunterContractState.get(player.method_5682()).trapCapacityTier(player.method_5667());
        return BASE_MAX_ACTIVE_TRAPS + Math.min(2, Math.max(0, tier));
    }

    public static List<ShopEntry> shopEntries() {
        return SHOP_ENTRIES;
    }

    /**
     * Looks up by normalized key, so "Bait-Pack", "bait pack" and "bait_pack" all resolve, as do
     * the label aliases from buildShopMap. The full-outfit aliases are stored with a null value,
     * so they also come back null here and the outfit must be bought through buyFullOutfit.
     */
    public static ShopEntry shopEntry(String key) {
        if (key == null || key.isBlank()) {
            return null;
        }
        return SHOP_BY_KEY.get(normalizeKey(key));
    }

    /**
     * Sums the four armor entries' costs from the catalog rather than a fixed price: 40 + 70 + 60
     * + 30 = 200 with the current list, and any cost change above is picked up automatically.
     */
    public static int fullOutfitCost() {
        int total = 0;
        for (ShopEntry entry : SHOP_ENTRIES) {
            if ("coif".equals(entry.key()) || "jerkin".equals(entry.key()) || "chaps".equals(entry.key()) || "boots".equals(entry.key())) {
                total += entry.cost();
            }
        }
        return total;
    }

    /**
     * Text is chosen by normalized key, so only the canonical keys have descriptions; label
     * aliases such as "hunter_coif" fall to the default text.
     */
    public static String shopDescription(String key) {
        if (key == null || key.isBlank()) {
            return "No description available.";
        }
        return switch (normalizeKey(key)) {
            case "coif" -> "Hunter headgear with the set's XP bonus when worn as part of the full outfit.";
            case "jerkin" -> "Hunter chest piece for the full Hunter outfit bonus.";
            case "chaps" -> "Hunter legwear for the full Hunter outfit bonus.";
            case "boots" -> "Hunter boots for the full Hunter outfit bonus.";
            case "bait_pack" -> "Basic and swamp bait bundle for low and mid-tier catches.";
            case "arctic_bait_pack" -> "Extra arctic bait for higher-tier cold-region catches.";
            case "trap_repair_kit" -> "Instantly repairs the nearest owned failed or armed trap.";
            case "quick_set_kit" -> "Adds quick-set charges that speed up trap placement.";
            case "reroll_token" -> "Adds one free Hunter contract reroll charge.";
            case "contract_booster" -> "Boosts the Hunter XP payout from your next contract completion.";
            case "rare_tracker" -> "Improves your odds of rolling a rare contract unique for one contract.";
            case "supply_crate" -> "Opens a mixed Hunter supply bundle with bait and materials.";
            case "trap_cap_1" -> "Raises your maximum active trap count by one.";
            case "trap_cap_2" -> "Raises your maximum active trap count by one more.";
            case "outfit_imbue" -> "Prestige imbue for the Hunter outfit.";
            case "cape_ornament" -> "Cosmetic upgrade item for endgame Hunter prestige.";
            case "bait_box" -> "Portable bait storage that also helps preserve bait while carried.";
            case "grounds_tablet" -> "Consumable teleport to the Hunter Grounds.";
            case "prestige_token" -> "High-tier Hunter reward used for prestige milestone crafting and rewards.";
            default -> "No description available.";
        };
    }

    public static List<UniqueTurnInEntry> uniqueTurnInEntries() {
        return UNIQUE_TURNIN_ENTRIES;
    }

    public static List<String> uniqueTurnInSuggestionKeys() {
        return UNIQUE_TURNIN_SUGGESTIONS;
    }

    /**
     * Flow: resolve the entry, refuse early if the balance is below its cost, then let the per-key
     * branch spend points and grant the reward. Early refusals return without a client sync, while
     * every branch of the switch, including its refusals, reaches the sync at the end. The result
     * always carries the balance as it stands after the attempt.
     */
    public static PurchaseResult buyShopItem(class_3222 player, String key) {
        ShopEntry entry = shopEntry(key);
        if (entry == null) {
            return new PurchaseResult(false, "Unknown shop item: " + key, points(player));
        }
        HunterContractState state = HunterContractState.get(player.method_5682());
        int currentPoints = state.points(player.method_5667());
        // This check runs for every entry before the switch, so an already-owned unlock with too
        // few points reports the missing points rather than "already unlocked".
        if (currentPoints < entry.cost()) {
            return new PurchaseResult(false, "Need " + entry.cost() + " Hunter points for " + entry.label() + ".", currentPoints);
        }

        PurchaseResult result;
        // Switches on the entry's canonical key, not on what the caller typed, so aliases reach
        // the same branch.
        switch (entry.key()) {
            case "coif", "jerkin", "chaps", "boots" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                giveItem(player, entry.item(), 1);
                result = new PurchaseResult(true, "Purchased " + entry.label() + " for " + entry.cost() + " points.", state.points(player.method_5667()));
            }
            case "bait_pack" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                giveItem(player, SkillboundItems.BASIC_BAIT, 6);
                giveItem(player, SkillboundItems.SWAMP_BAIT, 2);
                result = new PurchaseResult(true, "Purchased Bait Pack (6 basic, 2 swamp).", state.points(player.method_5667()));
            }
            case "arctic_bait_pack" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                giveItem(player, SkillboundItems.ARCTIC_BAIT, 4);
                result = new PurchaseResult(true, "Purchased Arctic Bait Pack (4 arctic bait).", state.points(player.method_5667()));
            }
            case "trap_repair_kit" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                // Points are spent before the repair attempt, with a search radius of 24, and
                // given back if no trap was found; the shown balance then equals the balance
                // before the attempt.
                boolean repaired = HunterTrapService.repairNearestOwnedTrap(player, 24);
                if (!repaired) {
                    // Refund when there is nothing to repair
                    state.addPoints(player.method_5667(), entry.cost());
                    result = new PurchaseResult(false, "No failed/armed trap nearby to repair.", state.points(player.method_5667()));
                } else {
                    result = new PurchaseResult(true, "Trap repaired: nearest armed trap is now ready to collect.", state.points(player.method_5667()));
                }
            }
            case "quick_set_kit" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                int charges = state.addQuickSetCharges(player.method_5667(), 5);
                result = new PurchaseResult(true, "Quick-Set activated: 5 faster trap setups added (" + charges + " total).", state.points(player.method_5667()));
            }
            case "reroll_token" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                int charges = state.addRerollCharges(player.method_5667(), 1);
                result = new PurchaseResult(true, "Contract reroll charge added (" + charges + " total). Use /hunter reroll.", state.points(player.method_5667()));
            }
            case "contract_booster" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                int charges = state.addContractBoostCharges(player.method_5667(), 1);
                result = new PurchaseResult(true, "Contract booster added (" + charges + " total).", state.points(player.method_5667()));
            }
            case "rare_tracker" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                int charges = state.addRareTrackerCharges(player.method_5667(), 1);
                result = new PurchaseResult(true, "Rare tracker added (" + charges + " total).", state.points(player.method_5667()));
            }
            case "supply_crate" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                grantSupplyCrate(player);
                result = new PurchaseResult(true, "Hunter Supply Crate opened.", state.points(player.method_5667()));
            }
            // One-time unlocks check the stored tier before spending so a second purchase never
            // charges twice.
            case "trap_cap_1" -> {
                if (state.trapCapacityTier(player.method_5667()) >= 1) {
                    result = new PurchaseResult(false, "Trap Capacity Unlock I is already unlocked.", state.points(player.method_5667()));
                } else {
                    state.spendPoints(player.method_5667(), entry.cost());
                    state.unlockTrapCapacityTier(player.method_5667(), 1);
                    result = new PurchaseResult(true, "Unlocked Trap Capacity I. Max active traps: " + maxActiveTraps(player), state.points(player.method_5667()));
                }
            }
            case "trap_cap_2" -> {
                int tier = state.trapCapacityTier(player.method_5667());
                if (tier >= 2) {
                    result = new PurchaseResult(false, "Trap Capacity Unlock II is already unlocked.", state.points(player.method_5667()));
                } else if (tier < 1) {
                    result = new PurchaseResult(false, "Unlock Trap Capacity I first.", state.points(player.method_5667()));
                } else {
                    state.spendPoints(player.method_5667(), entry.cost());
                    state.unlockTrapCapacityTier(player.method_5667(), 2);
                    result = new PurchaseResult(true, "Unlocked Trap Capacity II. Max active traps: " + maxActiveTraps(player), state.points(player.method_5667()));
                }
            }
            case "outfit_imbue" -> {
                if (state.hasOutfitImbue(player.method_5667())) {
                    result = new PurchaseResult(false, "Hunter outfit is already imbued.", state.points(player.method_5667()));
                } else {
                    state.spendPoints(player.method_5667(), entry.cost());
                    state.setOutfitImbue(player.method_5667(), true);
                    result = new PurchaseResult(true, "Hunter outfit imbued.", state.points(player.method_5667()));
                }
            }
            // Single-item rewards that reuse the entry's own item, priced by the entry's cost.
            case "cape_ornament", "bait_box", "grounds_tablet", "prestige_token" -> {
                state.spendPoints(player.method_5667(), entry.cost());
                giveItem(player, entry.item(), 1);
                result = new PurchaseResult(true, "Purchased " + entry.label() + ".", state.points(player.method_5667()));
            }
            // Reached only by a key with no case above; it is sold as one unit of its item, and an
            // entry without an item is refused with no points spent.
            default -> {
                if (entry.item() != null) {
                    state.spendPoints(player.method_5667(), entry.cost());
                    giveItem(player, entry.item(), 1);
                    result = new PurchaseResult(true, "Purchased " + entry.label() + ".", state.points(player.method_5667()));
                } else {
                    result = new PurchaseResult(false, "Shop item is not configured: " + entry.key(), state.points(player.method_5667()));
                }
            }
        }

        // Runs after both successful and refused switch branches so the client always sees the
        // current balance and charges.
        SkillSyncServerNetworking.sendSkills(player);
        return result;
    }

    /**
     * Buys all four armor pieces for the sum from fullOutfitCost. The balance is checked first for
     * a clear message, and spendPoints' own result is still honored in case the spend is refused
     * anyway; items are handed out only after points are gone.
     */
    public static PurchaseResult buyFullOutfit(class_3222 player) {
        int totalCost = fullOutfitCost();
        HunterContractState state = HunterContractState.get(player.method_5682());
        int current = state.points(player.method_5667());
        if (current < totalCost) {
            return new PurchaseResult(false, "Need " + totalCost + " Hunter points for the full outfit.", current);
        }
        if (!state.spendPoints(player.method_5667(), totalCost)) {
            return new PurchaseResult(false, "Failed to spend Hunter points.", state.points(player.method_5667()));
        }

        giveItem(player, SkillboundItems.HUNTER_COIF, 1);
        giveItem(player, SkillboundItems.HUNTER_JERKIN, 1);
        giveItem(player, SkillboundItems.HUNTER_CHAPS, 1);
        giveItem(player, SkillboundItems.HUNTER_BOOTS, 1);

        int remaining = state.points(player.method_5667());
        SkillSyncServerNetworking.sendSkills(player);
        return new PurchaseResult(true, "Purchased full Hunter outfit for " + totalCost + " points.", remaining);
    }

    /**
     * Two modes: "all" (also "*", blank or null key) sweeps every known unique from the inventory;
     * any other key names one unique, of which one item or, with allMatching, every held copy is
     * taken. In the sweep mode allMatching has no effect. Points are credited from what was
     * actually removed, not from what was counted.
     */
    public static TurnInResult turnInUnique(class_3222 player, String key, boolean allMatching) {
        if (player == null || player.method_5682() == null) {
            return new TurnInResult(false, "Player is not available.", 0, 0, 0);
        }
        HunterContractState state = HunterContractState.get(player.method_5682());
        // A null key is turned into an empty string first because normalizeKey calls methods on
        // its argument.
        String normalized = normalizeKey(key == null ? "" : key);
        if (normalized.isBlank()) {
            normalized = "all";
        }

        // Example sweep: 2 Avian Relics and 1 Moonclaw Fang remove 3 items and award 2 × 40 + 1 ×
        // 320 = 400 points in a single addPoints call.
        if ("all".equals(normalized) || "*".equals(normalized)) {
            int totalTurnedIn = 0;
            int totalAwarded = 0;
            for (UniqueTurnInEntry entry : UNIQUE_TURNIN_ENTRIES) {
                int count = countItem(player, entry.item());
                if (count <= 0) {
                    continue;
                }
                // Items are taken before points are added; a kind whose removal yields nothing is
                // skipped so it adds neither to the count nor to the award.
                int removed = removeItem(player, entry.item(), count);
                if (removed <= 0) {
                    continue;
                }
                totalTurnedIn += removed;
                totalAwarded += removed * entry.points();
            }
            if (totalTurnedIn <= 0) {
                return new TurnInResult(false, "You do not have any Hunter uniques to turn in.", 0, 0, state.points(player.method_5667()));
            }
            // addPoints returns the new balance, which becomes the result's remaining points.
            int remaining = state.addPoints(player.method_5667(), totalAwarded);
            SkillSyncServerNetworking.sendSkills(player);
            return new TurnInResult(
                    true,
                    "Turned in " + totalTurnedIn + " unique item" + (totalTurnedIn == 1 ? "" : "s") + " for +" + totalAwarded + " points.",
                    totalTurnedIn,
                    totalAwarded,
                    remaining
            );
        }

        // The lookup accepts the canonical keys, normalized labels and the short aliases from
        // buildUniqueTurnInMap, such as "fang" or "trophy".
        UniqueTurnInEntry entry = uniqueTurnInEntry(normalized);
        if (entry == null) {
            return new TurnInResult(false, "Unknown unique: " + key + ". Use /hunter turnin all.", 0, 0, state.points(player.method_5667()));
        }

        int available = countItem(player, entry.item());
        if (available <= 0) {
            return new TurnInResult(false, "You do not have any " + entry.label() + " to turn in.", 0, 0, state.points(player.method_5667()));
        }
        // With allMatching false only one item is taken even when several are held, e.g. 3
        // Venomtail Plumes held gives one removed and 130 points.
        int desired = allMatching ? available : 1;
        int removed = removeItem(player, entry.item(), desired);
        if (removed <= 0) {
            return new TurnInResult(false, "Failed to turn in " + entry.label() + ".", 0, 0, state.points(player.method_5667()));
        }
        int awarded = removed * entry.points();
        int remaining = state.addPoints(player.method_5667(), awarded);
        SkillSyncServerNetworking.sendSkills(player);
        return new TurnInResult(
                true,
                "Turned in " + removed + "x " + entry.label() + " for +" + awarded + " points.",
                removed,
                awarded,
                remaining
        );
    }

    /**
     * Returns null instead of replacing an existing contract, and null when no catch is unlocked
     * at the player's Hunter level; otherwise stores and returns the new one.
     */
    public static ContractInfo assignNewContract(class_3222 player) {
        ContractInfo current = getContract(player);
        if (current != null) {
            return null;
        }

        // Eligibility and weighting both use the player's current Hunter level, so a higher level
        // widens the pool and moves the weight toward harder catches.
        int hunterLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.HUNTER);
        List<HunterTrapService.CatchDefinitionView> options = availableContracts(hunterLevel);
        if (options.isEmpty()) {
            return null;
        }

        // options is non-empty here, which weightedPick needs because it draws from the sum of the
        // weights.
        HunterTrapService.CatchDefinitionView picked = weightedPick(hunterLevel, options);
        // The number of catches needed depends on the picked catch's required level, not on the
        // player's level.
        int remaining = rollContractCount(picked.requiredLevel());
        // The current tick value is stored as assignedAtTick; onCatch and rerollContract carry it
        // forward unchanged.
        long now = player.method_51469().method_8510();

        HunterContractState state = HunterContractState.get(player.method_5682());
        state.setContract(player.method_5667(), picked.id(), remaining, now);
        SkillSyncServerNetworking.sendSkills(player);
        return new ContractInfo(picked.id(), picked.displayName(), picked.trapLabel(), picked.requiredLevel(), remaining, now);
    }

    /**
     * Swaps the catch of an active contract while keeping its remaining count and assigned tick,
     * so a reroll cannot reset progress or timing. A charge is consumed and the player notified
     * before the new catch is chosen.
     */
    public static RerollResult rerollContract(class_3222 player) {
        HunterContractState state = HunterContractState.get(player.method_5682());
        HunterContractState.HunterContractData active = state.getContract(player.method_5667());
        if (active == null || active.remaining() <= 0) {
            return new RerollResult(false, "No active contract to reroll.", null, state.rerollCharges(player.method_5667()));
        }
        // Fails without changing the contract when consumeRerollCharge refuses; the reported
        // charge count is read again afterwards.
        if (!state.consumeRerollCharge(player.method_5667())) {
            return new RerollResult(false, "No reroll charges available. Buy Contract Reroll Token from shop.", null, state.rerollCharges(player.method_5667()));
        }
        player.method_7353(class_2561.method_43470("Reroll charge used. Charges left: " + state.rerollCharges(player.method_5667())).method_27692(class_124.field_1075), true);

        int hunterLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.HUNTER);
        List<HunterTrapService.CatchDefinitionView> options = new ArrayList<>(availableContracts(hunterLevel));
        // The current catch is removed only when other choices exist, so a player with a single
        // eligible catch rerolls into the same one rather than into nothing.
        if (options.size() > 1) {
            options.removeIf(def -> def.id().equals(active.catchId()));
        }
        // Falls back to the full eligible list if filtering left nothing.
        if (options.isEmpty()) {
            options = availableContracts(hunterLevel);
        }
        HunterTrapService.CatchDefinitionView picked = weightedPick(hunterLevel, options);
        // Progress is kept: a contract with 5 left stays at 5 under the new catch.
        state.setContract(player.method_5667(), picked.id(), active.remaining(), active.assignedAtTick());
        ContractInfo info = new ContractInfo(picked.id(), picked.displayName(), picked.trapLabel(), picked.requiredLevel(), active.remaining(), active.assignedAtTick());
        SkillSyncServerNetworking.sendSkills(player);
        return new RerollResult(true, "Contract rerolled to " + picked.displayName() + ".", info, state.rerollCharges(player.method_5667()));
    }

    /**
     * Returns false with nothing charged when there is no active contract, and false when
     * spendPoints refuses the 20-point cost; only after a successful spend is the contract
     * cleared.
     */
    public static boolean skipContract(class_3222 player) {
        HunterContractState state = HunterContractState.get(player.method_5682());
        HunterContractState.HunterContractData contract = state.getContract(player.method_5667());
        if (contract == null || contract.remaining() <= 0) {
            return false;
        }
        // spendPoints reports whether the spend happened; the contract is kept when it did not.
        if (!state.spendPoints(player.method_5667(), SKIP_COST)) {
            return false;
        }
        state.clearContract(player.method_5667());
        SkillSyncServerNetworking.sendSkills(player);
        return true;
    }

    /**
     * Clears the contract without any cost or reward, unlike skipContract, and syncs the client.
     */
    public static void clearContract(class_3222 player) {
        HunterContractState.get(player.method_5682()).clearContract(player.method_5667());
        SkillSyncServerNetworking.sendSkills(player);
    }

    /**
     * Filters the trap catalog to catches at or below the given level and sorts them by required
     * level, lowest first; the result is a fresh list the caller may change.
     */
    public static List<HunterTrapService.CatchDefinitionView> availableContracts(int hunterLevel) {
        List<HunterTrapService.CatchDefinitionView> options = new ArrayList<>();
        for (HunterTrapService.CatchDefinitionView def : HunterTrapService.catalog()) {
            if (def.requiredLevel() <= hunterLevel) {
                options.add(def);
            }
        }
        // Sorting gives weightedPick a stable order, so its fallback to the first element lands on
        // the easiest catch.
        options.sort(Comparator.comparingInt(HunterTrapService.CatchDefinitionView::requiredLevel));
        return options;
    }

    /**
     * Consumes one quick-set charge per call when available and shortens the delay to 55%, rounded
     * down, with a floor of 20: 100 becomes 55, and 30 becomes 16 and is raised to 20. Without a
     * charge or server, the base delay is returned unchanged.
     */
    public static int applyTrapSetupDelay(class_3222 player, int baseDelay) {
        if (player == null || player.method_5682() == null) {
            return baseDelay;
        }
        HunterContractState state = HunterContractState.get(player.method_5682());
        // consumeQuickSetCharge both checks and spends the charge, so no separate count check is
        // needed.
        if (!state.consumeQuickSetCharge(player.method_5667())) {
            return baseDelay;
        }
        int reduced = Math.max(20, (int) Math.floor(baseDelay * 0.55));
        int left = state.quickSetCharges(player.method_5667());
        player.method_7353(class_2561.method_43470("Quick-Set used. Charges left: " + left).method_27692(class_124.field_1060), true);
        SkillSyncServerNetworking.sendSkills(player);
        return reduced;
    }

    public static int applyHunterTrapXpBonus(class_3222 player, int baseXp) {
        return baseXp;
    }

    /**
     * Counts a catch toward the active contract only when its id matches exactly. While catches
     * remain it saves the lower count and reports progress; the catch that brings the count to
     * zero completes the contract and pays out points, XP, a bait bundle and a possible unique,
     * consuming any booster and rare tracker charge.
     */
    public static void onCatch(class_3222 player, String catchId) {
        if (catchId == null || catchId.isBlank()) {
            return;
        }

        HunterContractState state = HunterContractState.get(player.method_5682());
        HunterContractState.HunterContractData contract = state.getContract(player.method_5667());
        if (contract == null || contract.remaining() <= 0) {
            return;
        }
        if (!catchId.equals(contract.catchId())) {
            return;
        }

        // A catch missing from the catalog still counts, with its required level treated as 1 and
        // its raw id used in the message.
        HunterTrapService.CatchDefinitionView def = HunterTrapService.definitionById(catchId);
        int requiredLevel = def == null ? 1 : def.requiredLevel();

        // Saving the decremented count with setContract keeps the original assigned tick.
        int remaining = contract.remaining() - 1;
        if (remaining > 0) {
            state.setContract(player.method_5667(), catchId, remaining, contract.assignedAtTick());
            player.method_7353(class_2561.method_43470("Hunter contract: " + remaining + " " + (def == null ? catchId : def.displayName()) + " remaining").method_27692(class_124.field_1077), true);
            SkillSyncServerNetworking.sendSkills(player);
            return;
        }

        // The contract is cleared before any reward is paid, so a new one can be assigned right
        // afterwards.
        state.clearContract(player.method_5667());
        int streak = state.incrementContractStreak(player.method_5667());
        // Base reward is 8 plus one point per 8 required levels, at least 1: level 40 gives 8 + 5
        // = 13, and level 5 gives 8 + 1 = 9.
        int pointReward = 8 + Math.max(1, requiredLevel / 8);
        // The boost multiplies only the base reward; the streak bonus below is added afterwards
        // and is not scaled. Example: level 40, boosted, streak 10 gives ceil(13 × 1.25) = 17,
        // plus 5 = 22.
        boolean boosted = state.consumeContractBoost(player.method_5667());
        if (boosted) {
            pointReward = (int) Math.ceil(pointReward * CONTRACT_BOOST_MULTIPLIER);
        }
        // Every fifth completed contract in a streak grants bonus points
        int streakBonus = streak % 5 == 0 ? 5 : 0;
        pointReward += streakBonus;
        int totalPoints = state.addPoints(player.method_5667(), pointReward);

        // XP grows with the catch level: 140 + 40 × 8 = 460 for a level-40 catch; it is paid
        // regardless of booster or streak.
        int bonusXp = 140 + requiredLevel * 8;
        SkillsService.addXp(player, SkillType.HUNTER, bonusXp, "hunter:contract");

        // The bundle tier and the unique tier both follow the contract's required level, not the
        // player's level.
        grantCompletionBundle(player, requiredLevel);
        // The rare tracker charge is spent on every completion while one is held, whether or not
        // the unique roll then succeeds.
        boolean rareBoost = state.consumeRareTracker(player.method_5667());
        class_1792 unique = rollContractUnique(requiredLevel, rareBoost);
        if (unique != null) {
            giveItem(player, unique, 1);
            player.method_7353(class_2561.method_43470("Unique hunter reward: " + unique.method_7848().getString() + "!").method_27692(class_124.field_1076), false);
        }
        if (boosted) {
            player.method_7353(class_2561.method_43470("Contract Booster consumed. Charges left: " + state.contractBoostCharges(player.method_5667())).method_27692(class_124.field_1075), true);
            player.method_7353(class_2561.method_43470("Contract Booster consumed: +25% points.").method_27692(class_124.field_1075), false);
        }
        if (rareBoost) {
            player.method_7353(class_2561.method_43470("Rare Tracker consumed. Charges left: " + state.rareTrackerCharges(player.method_5667())).method_27692(class_124.field_1062), true);
            player.method_7353(class_2561.method_43470("Rare Tracker consumed for this contract completion.").method_27692(class_124.field_1062), false);
        }

        player.method_7353(class_2561.method_43470("Hunter contract complete! +" + pointReward + " points (" + totalPoints + " total), +" + bonusXp + " XP. Streak: " + streak).method_27692(class_124.field_1065), false);

        SkillSyncServerNetworking.sendSkills(player);
    }

    /**
     * Random bait and material bundle in three tiers by required level; nextInt's upper bound is
     * exclusive, so level 70 and above gives 2–4 toxic bait, 2–5 arctic bait, 1–2 primal fur and
     * 1–2 antler shards.
     */
    private static void grantCompletionBundle(class_3222 player, int requiredLevel) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Middle tier, 45–69: 2–4 swamp bait and 1–2 keen claws, and exactly one venom sac because
        // nextInt(1, 2) can only return 1.
        if (requiredLevel >= 70) {
            giveItem(player, SkillboundItems.TOXIC_BAIT, random.nextInt(2, 5));
            giveItem(player, SkillboundItems.ARCTIC_BAIT, random.nextInt(2, 6));
            giveItem(player, SkillboundItems.PRIMAL_FUR, random.nextInt(1, 3));
            giveItem(player, SkillboundItems.ANTLER_SHARD, random.nextInt(1, 3));
        } else if (requiredLevel >= 45) {
            giveItem(player, SkillboundItems.SWAMP_BAIT, random.nextInt(2, 5));
            giveItem(player, SkillboundItems.KEEN_CLAW, random.nextInt(1, 3));
            // Lowest tier, below 45: 3–6 basic bait and 2–5 spotted feathers.
            giveItem(player, SkillboundItems.VENOM_SAC, random.nextInt(1, 2));
        } else {
            giveItem(player, SkillboundItems.BASIC_BAIT, random.nextInt(3, 7));
            giveItem(player, SkillboundItems.SPOTTED_FEATHER, random.nextInt(2, 6));
        }
    }

    /**
     * Always gives 4–9 basic bait, 1–3 swamp bait and 3–8 spotted feathers; each extra item then
     * rolls independently, so a crate may hold any mix of them from none to all four.
     */
    private static void grantSupplyCrate(class_3222 player) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        giveItem(player, SkillboundItems.BASIC_BAIT, random.nextInt(4, 10));
        giveItem(player, SkillboundItems.SWAMP_BAIT, random.nextInt(1, 4));
        giveItem(player, SkillboundItems.SPOTTED_FEATHER, random.nextInt(3, 9));
        // Four separate nextDouble draws: 60% for 1–2 keen claws, 45% for one venom sac, 30% for
        // one primal fur, 20% for 1–2 arctic bait.
        if (random.nextDouble() < 0.6) {
            giveItem(player, SkillboundItems.KEEN_CLAW, random.nextInt(1, 3));
        }
        if (random.nextDouble() < 0.45) {
            giveItem(player, SkillboundItems.VENOM_SAC, 1);
        }
        if (random.nextDouble() < 0.3) {
            giveItem(player, SkillboundItems.PRIMAL_FUR, 1);
        }
        if (random.nextDouble() < 0.2) {
            giveItem(player, SkillboundItems.ARCTIC_BAIT, random.nextInt(1, 3));
        }
    }

    /**
     * Returns null when the roll misses, otherwise one unique chosen purely by the contract's
     * required level, highest tier first.
     */
    private static class_1792 rollContractUnique(int requiredLevel, boolean rareBoost) {
        // The chance rises by 0.055 percentage points per level from 1.25%: level 40 gives 0.0345
        // and level 92 gives 0.0631. The base chance never exceeds 0.10, so with the tracker it
        // reaches at most 0.165, e.g. 0.0345 × 1.65 ≈ 0.0569 at level 40.
        double chance = Math.min(0.10, 0.0125 + requiredLevel * 0.00055);
        if (rareBoost) {
            chance = Math.min(0.35, chance * RARE_TRACKER_MULTIPLIER);
        }
        // A roll equal to the chance still counts as a hit; only a strictly larger draw misses.
        if (ThreadLocalRandom.current().nextDouble() > chance) {
            return null;
        }
        // Thresholds are checked from highest to lowest so each level maps to one item: 92+ fang,
        // 85–91 totem, 80–84 emblem, 70–79 plume, 45–69 trophy, below 45 relic.
        if (requiredLevel >= 92) {
            return SkillboundItems.MOONCLAW_FANG;
        }
        if (requiredLevel >= 85) {
            return SkillboundItems.KYATT_TOTEM;
        }
        if (requiredLevel >= 80) {
            return SkillboundItems.BRIMSTONE_EMBLEM;
        }
        if (requiredLevel >= 70) {
            return SkillboundItems.VENOMTAIL_PLUME;
        }
        if (requiredLevel >= 45) {
            return SkillboundItems.BLAST_CRITTER_TROPHY;
        }
        return SkillboundItems.AVIAN_RELIC;
    }

    private static boolean isWearingFullHunterOutfit(class_3222 player) {
        boolean helm = false;
        boolean chest = false;
        boolean legs = false;
        boolean boots = false;
        for (class_1799 armor : player.method_31548().field_7548) {
            if (armor.method_31574(SkillboundItems.HUNTER_COIF)) {
                helm = true;
            } else if (armor.method_31574(SkillboundItems.HUNTER_JERKIN)) {
                chest = true;
            } else if (armor.method_31574(SkillboundItems.HUNTER_CHAPS)) {
                legs = true;
            } else if (armor.method_31574(SkillboundItems.HUNTER_BOOTS)) {
                boots = true;
            }
        }
        return helm && chest && legs && boots;
    }

    /**
     * Does nothing for a null item or a non-positive amount, so callers may pass a random amount
     * or a catalog entry without checking.
     */
    private static void giveItem(class_3222 player, class_1792 item, int amount) {
        if (amount <= 0 || item == null) {
            return;
        }
        class_1799 stack = new class_1799(item, amount);
        player.method_31548().method_7394(stack);
        // Whatever did not fit into the inventory is dropped at the player
        if (!stack.method_7960()) {
            player.method_7328(stack, false);
        }
    }

    /**
     * Sums the matching stack sizes across every inventory slot index, not just the first match.
     */
    private static int countItem(class_3222 player, class_1792 item) {
        int total = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(item)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /**
     * Takes up to amount items from the matching stacks, walking the slots in index order and
     * stopping once enough is gathered. It returns how many were actually taken, which can be less
     * than asked.
     */
    private static int removeItem(class_3222 player, class_1792 item, int amount) {
        if (amount <= 0) {
            return 0;
        }
        int removed = 0;
        for (int i = 0; i < player.method_31548().method_5439() && removed < amount; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_31574(item)) {
                continue;
            }
            // Each stack gives at most what is still needed, e.g. asking for 5 from stacks of 3
            // and 4 takes 3 then 2.
            int take = Math.min(amount - removed, stack.method_7947());
            stack.method_7934(take);
            removed += take;
        }
        // The follow-up calls on the inventory and the player's open handler run only when at
        // least one item was taken.
        if (removed > 0) {
            player.method_31548().method_5431();
            player.field_7512.method_7623();
        }
        return removed;
    }

    /**
     * nextInt's upper bound is exclusive, so required level 70+ needs 4–7 catches, 45–69 needs
     * 6–10, 20–44 needs 8–13, and below 20 needs 10–16; harder catches ask for fewer.
     */
    private static int rollContractCount(int requiredLevel) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        if (requiredLevel >= 70) {
            return random.nextInt(4, 8);
        }
        if (requiredLevel >= 45) {
            return random.nextInt(6, 11);
        }
        if (requiredLevel >= 20) {
            return random.nextInt(8, 14);
        }
        return random.nextInt(10, 17);
    }

    // Catches whose required level is closer to the player's level are weighted higher
    private static HunterTrapService.CatchDefinitionView weightedPick(int hunterLevel, List<HunterTrapService.CatchDefinitionView> options) {
        // Each option weighs 40 minus its level gap, at least 1. Example: level 50 with catches at
        // 10, 45 and 50 gives gaps 40, 5, 0 and weights 1, 35, 40, total 76; roll 0 picks the
        // first, 1–35 the second, 36–75 the third.
        int totalWeight = 0;
        int[] weights = new int[options.size()];
        for (int i = 0; i < options.size(); i++) {
            HunterTrapService.CatchDefinitionView def = options.get(i);
            int delta = Math.abs(hunterLevel - def.requiredLevel());
            int weight = Math.max(1, 40 - delta);
            weights[i] = weight;
            totalWeight += weight;
        }

        // nextInt requires a positive bound, so the list must be non-empty; every weight is at
        // least 1, which makes any non-empty list safe here.
        int roll = ThreadLocalRandom.current().nextInt(totalWeight);
        int running = 0;
        for (int i = 0; i < options.size(); i++) {
            running += weights[i];
            if (roll < running) {
                return options.get(i);
            }
        }
        // The loop always returns because roll is below the total; this return only satisfies the
        // compiler.
        return options.get(0);
    }

    /**
     * Each entry is reachable by its key and by two forms of its label, lowercased with spaces as
     * underscores or removed: "Hunter Coif" gives "hunter_coif" and "huntercoif".
     */
    private static Map<String, ShopEntry> buildShopMap() {
        Map<String, ShopEntry> map = new LinkedHashMap<>();
        for (ShopEntry entry : SHOP_ENTRIES) {
            map.put(entry.key(), entry);
            // Hyphens in labels are left as they are here, but shopEntry normalizes the typed text
            // before lookup, so "Quick-Set Kit" typed by a player becomes "quick_set_kit" and hits
            // the canonical key.
            map.put(entry.label().toLowerCase(Locale.ROOT).replace(" ", "_"), entry);
            map.put(entry.label().toLowerCase(Locale.ROOT).replace(" ", ""), entry);
        }
        // Full-outfit aliases map to no single entry
        map.put(SHOP_FULL_KEY, null);
        map.put("set", null);
        map.put("outfit", null);
        return map;
    }

    /**
     * Registers each unique by key, by normalized label and by short aliases. Because the label of
     * every current entry normalizes to its key, the label step only matters for an entry whose
     * label and key differ.
     */
    private static Map<String, UniqueTurnInEntry> buildUniqueTurnInMap() {
        Map<String, UniqueTurnInEntry> map = new LinkedHashMap<>();
        for (UniqueTurnInEntry entry : UNIQUE_TURNIN_ENTRIES) {
            map.put(entry.key(), entry);
            // A later put with the same text replaces the earlier value, so an alias that matched
            // two entries would point only to the one added last.
            map.put(normalizeKey(entry.label()), entry);
        }
        // Aliases use list positions: 0 relic, 1 trophy, 2 plume, 3 totem, 4 emblem, 5 fang.
        map.put("avian", UNIQUE_TURNIN_ENTRIES.get(0));
        map.put("blast_critter", UNIQUE_TURNIN_ENTRIES.get(1));
        map.put("trophy", UNIQUE_TURNIN_ENTRIES.get(1));
        map.put("venomtail", UNIQUE_TURNIN_ENTRIES.get(2));
        map.put("plume", UNIQUE_TURNIN_ENTRIES.get(2));
        map.put("kyatt", UNIQUE_TURNIN_ENTRIES.get(3));
        map.put("totem", UNIQUE_TURNIN_ENTRIES.get(3));
        map.put("brimstone", UNIQUE_TURNIN_ENTRIES.get(4));
        map.put("emblem", UNIQUE_TURNIN_ENTRIES.get(4));
        map.put("moonclaw", UNIQUE_TURNIN_ENTRIES.get(5));
        map.put("fang", UNIQUE_TURNIN_ENTRIES.get(5));
        return map;
    }

    private static UniqueTurnInEntry uniqueTurnInEntry(String key) {
        if (key == null || key.isBlank()) {
            return null;
        }
        return UNIQUE_TURNINS_BY_KEY.get(normalizeKey(key));
    }

    /**
     * Lowercases with the root locale so results do not vary with the server's language, then
     * turns hyphens and spaces into underscores: "Moonclaw-Fang" becomes "moonclaw_fang". The key
     * must not be null.
     */
    private static String normalizeKey(String key) {
        return key.toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
    }

    /**
     * Snapshot of an active contract for display: the catch's name, trap and required level from
     * the catalog, plus the remaining count and the tick it was first assigned.
     */
    public record ContractInfo(
            String catchId,
            String catchName,
            String trapLabel,
            int requiredLevel,
            int remaining,
            long assignedAtTick
    ) {
    }

    /**
     * A shop catalog row; item is null for entries that grant charges, unlocks or bundles instead
     * of one item.
     */
    public record ShopEntry(
            String key,
            String label,
            class_1792 item,
            int cost
    ) {
    }

    /**
     * Outcome of a purchase; remainingPoints is the balance after the attempt, unchanged on
     * refusal.
     */
    public record PurchaseResult(
            boolean success,
            String message,
            int remainingPoints
    ) {
    }

    /**
     * A unique item the shop takes back, with points paid per single item.
     */
    public record UniqueTurnInEntry(
            String key,
            String label,
            class_1792 item,
            int points
    ) {
    }

    /**
     * Outcome of a turn-in; the counts are zero on failure, and pointsAwarded is turnedInCount
     * times each item's points summed over kinds.
     */
    public record TurnInResult(
            boolean success,
            String message,
            int turnedInCount,
            int pointsAwarded,
            int remainingPoints
    ) {
    }

    /**
     * Outcome of a reroll; contract is null whenever success is false, and remainingCharges is
     * read after any charge was consumed.
     */
    public record RerollResult(
            boolean success,
            String message,
            ContractInfo contract,
            int remainingCharges
    ) {
    }
}
