/*
 * Runs hunter trap gameplay on the server. A player baits a trap block they own, the trap's
 * periodic tick later rolls whether something is caught, and a further use collects the loot and
 * Hunter XP. handleUse and tick share state only through the HunterTrapBlockEntity (owner, bait
 * id, ready catch id, next attempt tick), and setTrapVisualState mirrors that state onto the
 * block's BAITED and READY properties. Catches come from a fixed table built at class load. Each
 * attempt filters that table by trap type, level, biome keyword and bait, picks one entry by
 * weight, then confirms it with a separate chance roll.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.block.HunterTrapBlock;
import com.evmetia.skillbound.block.HunterTrapBlockEntity;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

public final class HunterTrapService {
    /**
     * Trap type strings, compared against HunterTrapBlock.trapType() and stored in each
     * CatchDefinition. trapLabel and requiredTrapLevelForType treat any type other than TRAP_BOX
     * as a bird snare.
     */
    public static final String TRAP_BIRD_SNARE = "bird_snare";
    public static final String TRAP_BOX = "box_trap";

    /**
     * Block registry ids used as keys into ProgressionConfig.hunterTrapLevels;
     * requiredTrapLevelForType maps each trap type to one of them.
     */
    private static final String BIRD_SNARE_BLOCK_ID = "skillbound:bird_snare_trap";
    private static final String BOX_TRAP_BLOCK_ID = "skillbound:box_trap";

    /**
     * Bait item ids recognised by isBaitItem. The trap stores the chosen one as its bait item id,
     * and every bait comparison in this class is a plain string match against these.
     */
    private static final String BASIC_BAIT_ID = "skillbound:basic_bait";
    private static final String SWAMP_BAIT_ID = "skillbound:swamp_bait";
    private static final String ARCTIC_BAIT_ID = "skillbound:arctic_bait";
    private static final String TOXIC_BAIT_ID = "skillbound:toxic_bait";

    /**
     * Inclusive bounds, in ticks, for the random wait between catch attempts; rollAttemptDelay
     * yields 70 to 150.
     */
    private static final int MIN_ATTEMPT_TICKS = 70;
    private static final int MAX_ATTEMPT_TICKS = 150;

    private static final List<CatchDefinition> CATCHES = buildCatchDefinitions();
    /**
     * Must stay below CATCHES, because static fields initialise in textual order and buildCatchMap
     * would otherwise receive null. If two definitions shared an id, the later one would win here.
     */
    private static final Map<String, CatchDefinition> CATCH_BY_ID = buildCatchMap(CATCHES);

    private HunterTrapService() {
    }

    /**
     * The order of checks decides the outcome. First comes ownership, then a ready catch
     * (collected whatever is held), then baiting, then an empty-hand status report. Any other held
     * item falls through with no message.
     */
    public static class_1269 handleUse(class_3222 player, class_3218 world, class_2338 pos, class_2680 state, HunterTrapBlock trapBlock, HunterTrapBlockEntity trap, class_1268 hand) {
        // An unowned trap is claimed by the first player to use it, so the owner check below
        // passes for that player.
        if (trap.getOwnerUuid() == null) {
            trap.setOwnerUuid(player.method_5667());
        }

        if (!player.method_5667().equals(trap.getOwnerUuid())) {
            player.method_7353(class_2561.method_43470("This trap belongs to another hunter.").method_27692(class_124.field_1061), true);
            return class_1269.field_5814;
        }

        class_1799 held = player.method_5998(hand);
        class_1792 heldItem = held.method_7909();

        // A waiting catch is collected before bait is considered, so bait can never be added on
        // top of a ready catch.
        if (trap.hasReadyCatch()) {
            collectCatch(player, world, pos, state, trap, trapBlock);
            return class_1269.field_21466;
        }

        String heldId = itemId(heldItem);
        if (isBaitItem(heldId)) {
            if (trap.hasBait()) {
                player.method_7353(class_2561.method_43470("Trap already has bait: " + prettyBaitName(trap.getBaitItemId()) + ".").method_27692(class_124.field_1054), true);
                return class_1269.field_5814;
            }

            // A bait with no entry in hunterBaitLevels has no level requirement.
            Integer required = ProgressionConfig.get().hunterBaitLevels.get(heldId);
            int level = SkillsService.getPlayerSkills(player).getLevel(SkillType.HUNTER);
            if (required != null && level < required) {
                player.method_7353(class_2561.method_43470("Need Hunter level " + required + " to use this bait.").method_27692(class_124.field_1061), true);
                return class_1269.field_5814;
            }
            // The limit counts owned traps within 24 blocks horizontally and 6 vertically that are
            // baited or holding a catch. This trap is neither yet, so it is not counted. With a
            // limit of 3 and three active traps nearby, baiting a fourth is refused with "(3/3)".
            if (!trap.hasBait() && !trap.hasReadyCatch()) {
                int maxActive = HunterContractService.maxActiveTraps(player);
                int activeNearby = countOwnedActiveTrapsNear(world, pos, player.method_5667(), 24, 6);
                if (activeNearby >= maxActive) {
                    player.method_7353(class_2561.method_43470("Trap limit reached (" + activeNearby + "/" + maxActive + "). Unlock more in Hunter shop.").method_27692(class_124.field_1061), true);
                    return class_1269.field_5814;
                }
            }

            // The first attempt is scheduled 70 to 150 ticks ahead, possibly adjusted by
            // HunterContractService, and tick compares this against the world time.
            trap.setBaitItemId(heldId);
            int delay = rollAttemptDelay(world.method_8409());
            delay = HunterContractService.applyTrapSetupDelay(player, delay);
            trap.setNextAttemptTick(world.method_8510() + delay);
            // Bait is removed only for players not exempted by this mode check. Even then, the
            // pouch roll in shouldConsumeBait can keep the item and shows a message instead.
            if (!player.method_7337()) {
                if (shouldConsumeBait(player, heldId, world.method_8409())) {
                    held.method_7934(1);
                } else {
                    player.method_7353(class_2561.method_43470("Insulated Bait Pouch preserved your bait.").method_27692(class_124.field_1075), true);
                }
            }

            // Marks the trap baited but not ready; tick re-applies the same flags until an attempt
            // succeeds.
            setTrapVisualState(world, pos, state, true, false);
            player.method_7353(class_2561.method_43470("Trap baited: " + prettyBaitName(heldId)).method_27692(class_124.field_1080), true);
            return class_1269.field_21466;
        }

        // An empty hand only reports status and changes nothing.
        if (held.method_7960()) {
            if (!trap.hasBait()) {
                player.method_7353(class_2561.method_43470("Trap is idle. Add bait to begin hunting.").method_27692(class_124.field_1054), true);
            } else {
                player.method_7353(class_2561.method_43470("Trap is set with " + prettyBaitName(trap.getBaitItemId()) + ".").method_27692(class_124.field_1080), true);
            }
            return class_1269.field_5812;
        }

        return class_1269.field_5811;
    }

    /**
     * Called every tick, it keeps the block's BAITED and READY flags in sync with the entity. Once
     * the scheduled tick is reached, it makes a single catch attempt. Each path that ends without
     * a catch reschedules 70 to 150 ticks ahead, so a trap never retries on consecutive ticks.
     */
    public static void tick(class_3218 world, class_2338 pos, class_2680 state, HunterTrapBlockEntity trap) {
        // If the block here is not a HunterTrapBlock, nothing is done.
        if (!(state.method_26204() instanceof HunterTrapBlock trapBlock)) {
            return;
        }

        // A waiting catch halts further attempts until the owner collects it.
        if (trap.hasReadyCatch()) {
            setTrapVisualState(world, pos, state, true, true);
            return;
        }
        // A trap with no bait or no owner is shown idle and never attempts.
        if (!trap.hasBait() || trap.getOwnerUuid() == null) {
            setTrapVisualState(world, pos, state, false, false);
            return;
        }

        // The returned state is kept so the later setTrapVisualState call compares against what is
        // now in the world and only writes when READY actually changes.
        state = setTrapVisualState(world, pos, state, true, false);

        long now = world.method_8510();
        if (now < trap.getNextAttemptTick()) {
            return;
        }

        // The owner is looked up among players on this server. If they are not found, the level is
        // taken as 1 and no message is sent, so only traps and catches gated at level 1 or below
        // can succeed.
        class_3222 owner = world.method_8503().method_3760().method_14602(trap.getOwnerUuid());
        int hunterLevel = owner == null ? 1 : SkillsService.getPlayerSkills(owner).getLevel(SkillType.HUNTER);
        // The trap gate is keyed by the block's registry id, falling back to 25 for box traps and
        // 1 otherwise. Under-levelled owners simply get another delay.
        int requiredTrapLevel = requiredTrapLevel(itemId(class_7923.field_41175.method_10221(state.method_26204())), trapBlock.trapType(), ProgressionConfig.get());
        if (hunterLevel < requiredTrapLevel) {
            trap.setNextAttemptTick(now + rollAttemptDelay(world.method_8409()));
            return;
        }

        // The biome key path is lowercased for keyword matching. A biome without a registry key
        // becomes "unknown", which contains none of the table's keywords, so no catch qualifies
        // there.
        String biomePath = world.method_23753(pos).method_40230()
                .map(key -> key.method_29177().method_12832().toLowerCase(Locale.ROOT))
                .orElse("unknown");

        // Keywords match as substrings, so a path like "snowy_taiga" satisfies both "snow" and
        // "taiga".
        List<CatchDefinition> eligible = new ArrayList<>();
        for (CatchDefinition def : CATCHES) {
            if (!def.trapType().equals(trapBlock.trapType())) {
                continue;
            }
            int requiredCatchLevel = requiredCatchLevel(def.id(), ProgressionConfig.get(), def.defaultRequiredLevel());
            if (hunterLevel < requiredCatchLevel) {
                continue;
            }
            if (!matchesBiome(def, biomePath)) {
                continue;
            }
            // Required baits are a hard filter here. Preferred baits never exclude a catch; they
            // only raise its weight and chance later.
            if (!def.requiredBaits().isEmpty() && !def.requiredBaits().contains(trap.getBaitItemId())) {
                continue;
            }
            eligible.add(def);
        }

        if (eligible.isEmpty()) {
            trap.setNextAttemptTick(now + rollAttemptDelay(world.method_8409()));
            return;
        }

        // The weighted pick only chooses a candidate. The chance roll below still decides whether
        // it is caught, and on failure the trap waits for the next attempt.
        CatchDefinition selected = rollWeightedCatch(eligible, hunterLevel, trap.getBaitItemId(), world.method_8409(), ProgressionConfig.get());
        int requiredCatchLevel = requiredCatchLevel(selected.id(), ProgressionConfig.get(), selected.defaultRequiredLevel());
        double chance = catchChance(selected, trap.getBaitItemId(), hunterLevel, requiredCatchLevel, biomePath);
        // The roll is a double in [0, 1), so a chance of 0.47 succeeds on 47 percent of attempts.
        if (world.method_8409().method_43058() <= chance) {
            trap.setReadyCatchId(selected.id());
            // This tick is set, but the ready-catch branch above returns first until collection,
            // and collectCatch then reschedules.
            trap.setNextAttemptTick(now + 200L);
            setTrapVisualState(world, pos, state, true, true);
            if (owner != null) {
                owner.method_7353(class_2561.method_43470("Your " + trapLabel(trapBlock.trapType()) + " trap caught something.").method_27692(class_124.field_1060), true);
            }
            return;
        }

        trap.setNextAttemptTick(now + rollAttemptDelay(world.method_8409()));
    }

    /**
     * Levels are read from ProgressionConfig on every call, so config changes show up the next
     * time the catalog is built.
     */
    public static List<CatchDefinitionView> catalog() {
        List<CatchDefinitionView> out = new ArrayList<>();
        ProgressionConfig.Data cfg = ProgressionConfig.get();
        for (CatchDefinition def : CATCHES) {
            out.add(new CatchDefinitionView(
                    def.id(),
                    def.displayName(),
                    trapLabel(def.trapType()),
                    requiredTrapLevelForType(def.trapType(), cfg),
                    requiredCatchLevel(def.id(), ProgressionConfig.get(), def.defaultRequiredLevel()),
                    def.baseXp(),
                    baitLabel(def),
                    biomeSummary(def),
                    catchNotes(def)
            ));
        }
        // Sorted by required catch level, then by display name ignoring case. The trap's own level
        // does not affect the order.
        out.sort((a, b) -> {
            int cmp = Integer.compare(a.requiredLevel(), b.requiredLevel());
            if (cmp != 0) {
                return cmp;
            }
            return a.displayName().compareToIgnoreCase(b.displayName());
        });
        return out;
    }

    /**
     * Returns null for a null, blank or unknown id. Otherwise it builds the same view catalog
     * produces for that entry.
     */
    public static CatchDefinitionView definitionById(String catchId) {
        if (catchId == null || catchId.isBlank()) {
            return null;
        }
        CatchDefinition def = CATCH_BY_ID.get(catchId);
        if (def == null) {
            return null;
        }
        return new CatchDefinitionView(
                def.id(),
                def.displayName(),
                trapLabel(def.trapType()),
                requiredTrapLevelForType(def.trapType(), ProgressionConfig.get()),
                requiredCatchLevel(def.id(), ProgressionConfig.get(), def.defaultRequiredLevel()),
                def.baseXp(),
                baitLabel(def),
                biomeSummary(def),
                catchNotes(def)
        );
    }

    /**
     * Scans a box of (2·radius+1)² columns by 13 layers around the player for the closest owned
     * trap that is baited and not already holding a catch. It then places a catch in it directly,
     * with no biome, bait or chance check. Returns false when no such trap exists or the player's
     * level is below every catch for that trap type.
     */
    public static boolean repairNearestOwnedTrap(class_3222 player, int radius) {
        if (player == null) {
            return false;
        }
        class_3218 world = player.method_51469();
        class_2338 center = player.method_24515();
        double bestDist = Double.MAX_VALUE;
        class_2338 bestPos = null;
        class_2680 bestState = null;
        HunterTrapBlockEntity bestTrap = null;
        HunterTrapBlock bestBlock = null;

        // One mutable position is reused for the whole scan, so the winning position is copied
        // before it is stored as bestPos.
        class_2338.class_2339 mutable = new class_2338.class_2339();
        int yMin = center.method_10264() - 6;
        int yMax = center.method_10264() + 6;
        for (int x = center.method_10263() - radius; x <= center.method_10263() + radius; x++) {
            for (int y = yMin; y <= yMax; y++) {
                for (int z = center.method_10260() - radius; z <= center.method_10260() + radius; z++) {
                    mutable.method_10103(x, y, z);
                    if (!(world.method_8321(mutable) instanceof HunterTrapBlockEntity trap)) {
                        continue;
                    }
                    if (trap.getOwnerUuid() == null || !trap.getOwnerUuid().equals(player.method_5667())) {
                        continue;
                    }
                    if (!trap.hasBait() || trap.hasReadyCatch()) {
                        continue;
                    }
                    class_2680 state = world.method_8320(mutable);
                    if (!(state.method_26204() instanceof HunterTrapBlock trapBlock)) {
                        continue;
                    }
                    // Distance is only compared, never shown. The strict less-than keeps the first
                    // trap found when two are equally close.
                    double dist = mutable.method_10262(center);
                    if (dist < bestDist) {
                        bestDist = dist;
                        bestPos = mutable.method_10062();
                        bestState = state;
                        bestTrap = trap;
                        bestBlock = trapBlock;
                    }
                }
            }
        }
        if (bestPos == null || bestTrap == null || bestBlock == null || bestState == null) {
            return false;
        }
        int hunterLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.HUNTER);
        // The catch is chosen by level alone, using bestRepairCatchId.
        String catchId = bestRepairCatchId(bestBlock.trapType(), hunterLevel);
        if (catchId == null || catchId.isBlank()) {
            return false;
        }
        bestTrap.setReadyCatchId(catchId);
        // Matches the 200-tick reschedule used by a successful roll in tick.
        bestTrap.setNextAttemptTick(world.method_8510() + 200L);
        setTrapVisualState(world, bestPos, bestState, true, true);
        return true;
    }

    /**
     * For radius 24 and yRadius 6, the box is 49 × 13 × 49, or 31,213 positions, checked on each
     * baiting attempt. A null owner counts nothing.
     */
    private static int countOwnedActiveTrapsNear(class_3218 world, class_2338 center, UUID ownerUuid, int radius, int yRadius) {
        if (ownerUuid == null) {
            return 0;
        }
        int count = 0;
        class_2338.class_2339 mutable = new class_2338.class_2339();
        int yMin = center.method_10264() - yRadius;
        int yMax = center.method_10264() + yRadius;
        for (int x = center.method_10263() - radius; x <= center.method_10263() + radius; x++) {
            for (int y = yMin; y <= yMax; y++) {
                for (int z = center.method_10260() - radius; z <= center.method_10260() + radius; z++) {
                    mutable.method_10103(x, y, z);
                    if (!(world.method_8321(mutable) instanceof HunterTrapBlockEntity trap)) {
                        continue;
                    }
                    if (trap.getOwnerUuid() == null || !trap.getOwnerUuid().equals(ownerUuid)) {
                        continue;
                    }
                    // Baited traps and traps holding an uncollected catch both count as active.
                    if (trap.hasBait() || trap.hasReadyCatch()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns the catch with the highest required level that does not exceed hunterLevel. With >=,
     * the later entry in CATCHES wins a tie. At level 80 a box trap gets brimstone_blast_critter
     * (80) over black_blast_critter (73); at level 20 no box catch qualifies and null is returned.
     */
    private static String bestRepairCatchId(String trapType, int hunterLevel) {
        CatchDefinition best = null;
        int bestReq = -1;
        ProgressionConfig.Data cfg = ProgressionConfig.get();
        for (CatchDefinition def : CATCHES) {
            if (!def.trapType().equals(trapType)) {
                continue;
            }
            int req = requiredCatchLevel(def.id(), cfg, def.defaultRequiredLevel());
            if (req > hunterLevel) {
                continue;
            }
            if (req >= bestReq) {
                bestReq = req;
                best = def;
            }
        }
        return best == null ? null : best.id();
    }

    /**
     * Returns a list of human-readable missing-key messages, empty when all are present. It covers
     * both trap ids, the basic, swamp and arctic bait ids, and every catch id in the table. A null
     * config yields a single message.
     */
    public static List<String> validateProgression(ProgressionConfig.Data cfg) {
        List<String> failures = new ArrayList<>();
        if (cfg == null) {
            failures.add("Hunter progression config missing.");
            return failures;
        }
        if (!cfg.hunterTrapLevels.containsKey(BIRD_SNARE_BLOCK_ID)) {
            failures.add("Missing hunter trap level: " + BIRD_SNARE_BLOCK_ID);
        }
        if (!cfg.hunterTrapLevels.containsKey(BOX_TRAP_BLOCK_ID)) {
            failures.add("Missing hunter trap level: " + BOX_TRAP_BLOCK_ID);
        }
        if (!cfg.hunterBaitLevels.containsKey(BASIC_BAIT_ID)) {
            failures.add("Missing hunter bait level: " + BASIC_BAIT_ID);
        }
        if (!cfg.hunterBaitLevels.containsKey(SWAMP_BAIT_ID)) {
            failures.add("Missing hunter bait level: " + SWAMP_BAIT_ID);
        }
        if (!cfg.hunterBaitLevels.containsKey(ARCTIC_BAIT_ID)) {
            failures.add("Missing hunter bait level: " + ARCTIC_BAIT_ID);
        }
        for (CatchDefinition def : CATCHES) {
            if (!cfg.hunterCatchLevels.containsKey(def.id())) {
                failures.add("Missing hunter catch level: " + def.id());
            }
        }
        return failures;
    }

    /**
     * Sets both flags at once and writes the block only when the result differs, so calling it
     * every tick costs no block updates while nothing changes. The new state is returned for
     * callers that keep working with it.
     */
    private static class_2680 setTrapVisualState(class_3218 world, class_2338 pos, class_2680 state, boolean baited, boolean ready) {
        class_2680 next = state.method_11657(HunterTrapBlock.BAITED, baited).method_11657(HunterTrapBlock.READY, ready);
        if (!next.equals(state)) {
            world.method_8652(pos, next, 3);
        }
        return next;
    }

    /**
     * Each drop is rolled independently and goes to the inventory; whatever does not fit is
     * dropped at the player. A catch id missing from the table clears the trap with no reward, XP
     * or message.
     */
    private static void collectCatch(class_3222 player, class_3218 world, class_2338 pos, class_2680 state, HunterTrapBlockEntity trap, HunterTrapBlock trapBlock) {
        CatchDefinition def = CATCH_BY_ID.get(trap.getReadyCatchId());
        if (def == null) {
            trap.clearReadyCatch();
            trap.setBaitItemId("");
            setTrapVisualState(world, pos, state, false, false);
            return;
        }

        for (LootDrop drop : def.drops()) {
            // Drops with chance 1.0 always pass, because the roll is below 1.
            if (world.method_8409().method_43058() > drop.chance()) {
                continue;
            }

            // Ids that do not parse, or that resolve to air, are skipped without stopping the
            // other drops.
            class_2960 itemId = class_2960.method_12829(drop.itemId());
            if (itemId == null) {
                continue;
            }
            class_1792 item = class_7923.field_41178.method_10223(itemId);
            if (item == null || item == class_1802.field_8162) {
                continue;
            }

            // The amount is uniform over minCount to maxCount inclusive: min 2 and max 4 add 0 to
            // 2, giving 2, 3 or 4.
            int amount = drop.minCount();
            if (drop.maxCount() > drop.minCount()) {
                amount += world.method_8409().method_43048(drop.maxCount() - drop.minCount() + 1);
            }
            class_1799 stack = new class_1799(item, Math.max(1, amount));
            player.method_31548().method_7394(stack);
            if (!stack.method_7960()) {
                player.method_7328(stack, false);
            }
        }

        // Base XP passes through the contract bonus before it is awarded, then the contract
        // service is told which catch was made.
        int awardedXp = HunterContractService.applyHunterTrapXpBonus(player, def.baseXp());
        SkillsService.addXp(player, SkillType.HUNTER, awardedXp, "hunter:trap");
        HunterContractService.onCatch(player, def.id());
        player.method_7353(class_2561.method_43470("You catch a " + def.displayName() + ".").method_27692(class_124.field_1075), true);

        // Collecting resets the trap to idle. A new bait is needed before tick will try again.
        trap.clearReadyCatch();
        trap.setBaitItemId("");
        trap.setNextAttemptTick(world.method_8510() + rollAttemptDelay(world.method_8409()));
        setTrapVisualState(world, pos, state, false, false);
    }

    /**
     * Each weight is the base weight, plus one per full six levels above the catch's requirement,
     * plus the bait bonus, never below 1. The list must be non-empty, since nextInt needs a
     * positive bound. Example: Crimson Swift (18, level 1) at Hunter 31 with basic bait gives 18 +
     * 30/6 + 4 = 27.
     */
    private static CatchDefinition rollWeightedCatch(List<CatchDefinition> eligible, int hunterLevel, String baitId, class_5819 random, ProgressionConfig.Data cfg) {
        int total = 0;
        List<Integer> weights = new ArrayList<>(eligible.size());
        for (CatchDefinition def : eligible) {
            int req = requiredCatchLevel(def.id(), cfg, def.defaultRequiredLevel());
            int levelBonus = Math.max(0, hunterLevel - req) / 6;
            int baitBonus = baitPreferenceBonus(def, baitId);
            int weight = Math.max(1, def.weight() + levelBonus + baitBonus);
            weights.add(weight);
            total += weight;
        }

        // The roll in [0, total) falls in the cumulative band of one entry. Weights 27 and 14 give
        // 0–26 for the first entry and 27–40 for the second.
        int roll = random.method_43048(total);
        int running = 0;
        for (int i = 0; i < eligible.size(); i++) {
            running += weights.get(i);
            if (roll < running) {
                return eligible.get(i);
            }
        }
        return eligible.get(0);
    }

    /**
     * The chance starts at 0.22 and adds 0.0075 per level above the requirement. It then adds 0.10
     * for a matching required bait, 0.07 for a preferred bait on catches with no required bait,
     * and 0.12 more for toxic bait. Example: Venomtail Kite (level 70) at Hunter 90 with toxic
     * bait gives 0.37 + 0.10 + 0.12 = 0.59.
     */
    private static double catchChance(CatchDefinition def, String baitId, int hunterLevel, int requiredLevel, String biomePath) {
        double chance = 0.22D + Math.max(0, hunterLevel - requiredLevel) * 0.0075D;
        if (!def.requiredBaits().isEmpty() && def.requiredBaits().contains(baitId)) {
            chance += 0.10D;
        } else if (def.requiredBaits().isEmpty() && def.preferredBaits().contains(baitId)) {
            chance += 0.07D;
        }
        if (TOXIC_BAIT_ID.equals(baitId)) {
            chance += 0.12D;
        }

        // River and beach biomes lower the catch chance slightly.
        if (biomePath.contains("river") || biomePath.contains("beach")) {
            chance -= 0.04D;
        }
        // Clamped to 0.08–0.88, so no attempt is certain, and no eligible attempt drops below 8
        // percent even after the biome penalty.
        return Math.max(0.08D, Math.min(0.88D, chance));
    }

    /**
     * A catch with no keywords fits any biome; otherwise a single substring hit is enough.
     */
    private static boolean matchesBiome(CatchDefinition def, String biomePath) {
        if (def.biomeKeywords().isEmpty()) {
            return true;
        }
        for (String keyword : def.biomeKeywords()) {
            if (biomePath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * nextInt(81) gives 0 to 80, so the result spans 70 to 150 inclusive.
     */
    private static int rollAttemptDelay(class_5819 random) {
        return MIN_ATTEMPT_TICKS + random.method_43048(MAX_ATTEMPT_TICKS - MIN_ATTEMPT_TICKS + 1);
    }

    /**
     * A configured value always overrides the fallback of 25 for box traps and 1 for anything
     * else.
     */
    private static int requiredTrapLevel(String trapId, String trapType, ProgressionConfig.Data cfg) {
        int fallback = TRAP_BOX.equals(trapType) ? 25 : 1;
        Integer configured = cfg.hunterTrapLevels.get(trapId);
        return configured == null ? fallback : configured;
    }

    /**
     * Maps a trap type to its block id so catalog views can show the trap gate without a block
     * instance.
     */
    private static int requiredTrapLevelForType(String trapType, ProgressionConfig.Data cfg) {
        String trapId = TRAP_BOX.equals(trapType) ? BOX_TRAP_BLOCK_ID : BIRD_SNARE_BLOCK_ID;
        return requiredTrapLevel(trapId, trapType, cfg);
    }

    /**
     * A configured level overrides the definition's default.
     */
    private static int requiredCatchLevel(String catchId, ProgressionConfig.Data cfg, int fallback) {
        Integer configured = cfg.hunterCatchLevels.get(catchId);
        return configured == null ? fallback : configured;
    }

    private static boolean isBaitItem(String itemId) {
        return BASIC_BAIT_ID.equals(itemId)
                || SWAMP_BAIT_ID.equals(itemId)
                || ARCTIC_BAIT_ID.equals(itemId)
                || TOXIC_BAIT_ID.equals(itemId);
    }

    /**
     * Any id other than the four known baits reads as plain "Bait".
     */
    private static String prettyBaitName(String baitId) {
        return switch (baitId) {
            case BASIC_BAIT_ID -> "Basic Bait";
            case SWAMP_BAIT_ID -> "Swamp Bait";
            case ARCTIC_BAIT_ID -> "Arctic Bait";
            case TOXIC_BAIT_ID -> "Toxic Bait";
            default -> "Bait";
        };
    }

    /**
     * Returns true to consume the bait. Without an Insulated Bait Pouch anywhere in the inventory,
     * bait is always consumed. With one, toxic and arctic bait survive 40 percent of the time and
     * the others 30 percent.
     */
    private static boolean shouldConsumeBait(class_3222 player, String baitId, class_5819 random) {
        if (player == null || !hasInventoryItem(player, SkillboundItems.INSULATED_BAIT_POUCH)) {
            return true;
        }
        double preserveChance = TOXIC_BAIT_ID.equals(baitId) || ARCTIC_BAIT_ID.equals(baitId) ? 0.40D : 0.30D;
        return random.method_43058() >= preserveChance;
    }

    /**
     * Preferred bait adds 6 for toxic and 4 otherwise. Toxic bait also adds 6 to catches tied to
     * swamp bait, such as Red Blast Critter, and 3 to any other box-trap catch, such as Grey Blast
     * Critter.
     */
    private static int baitPreferenceBonus(CatchDefinition def, String baitId) {
        if (def.preferredBaits().contains(baitId)) {
            return TOXIC_BAIT_ID.equals(baitId) ? 6 : 4;
        }
        if (TOXIC_BAIT_ID.equals(baitId) && (def.preferredBaits().contains(SWAMP_BAIT_ID) || def.requiredBaits().contains(SWAMP_BAIT_ID))) {
            return 6;
        }
        if (TOXIC_BAIT_ID.equals(baitId) && def.trapType().equals(TRAP_BOX)) {
            return 3;
        }
        return 0;
    }

    /**
     * Scans every inventory slot and stops at the first stack of the item.
     */
    private static boolean hasInventoryItem(class_3222 player, class_1792 item) {
        if (player == null || item == null) {
            return false;
        }
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (player.method_31548().method_5438(i).method_31574(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Required baits take precedence over preferred ones in the label, matching how tick treats
     * them as a filter.
     */
    private static String baitLabel(CatchDefinition def) {
        if (!def.requiredBaits().isEmpty()) {
            return prettyBaitList(def.requiredBaits()) + " required";
        }
        if (!def.preferredBaits().isEmpty()) {
            return prettyBaitList(def.preferredBaits()) + " preferred";
        }
        return "Any bait";
    }

    /**
     * The keywords are joined in the set's iteration order.
     */
    private static String biomeSummary(CatchDefinition def) {
        if (def.biomeKeywords().isEmpty()) {
            return "Any biome";
        }
        return String.join(", ", def.biomeKeywords());
    }

    /**
     * The multi-bait check comes first; otherwise any catch with required baits would get the
     * single-bait note.
     */
    private static String catchNotes(CatchDefinition def) {
        if (!def.requiredBaits().isEmpty() && def.requiredBaits().size() > 1) {
            return "Use either listed bait in a matching biome.";
        }
        if (!def.requiredBaits().isEmpty()) {
            return "Requires this bait and the listed biome.";
        }
        if (!def.preferredBaits().isEmpty()) {
            return "Preferred bait improves catch chance in listed biomes.";
        }
        return "Use the listed trap in matching biomes.";
    }

    /**
     * Names are joined with " / " in the set's iteration order.
     */
    private static String prettyBaitList(Set<String> baitIds) {
        List<String> names = new ArrayList<>();
        for (String baitId : baitIds) {
            names.add(prettyBaitName(baitId));
        }
        return String.join(" / ", names);
    }

    /**
     * Only the box type is named; every other string is labelled a bird snare.
     */
    private static String trapLabel(String trapType) {
        return switch (trapType) {
            case TRAP_BOX -> "Box";
            default -> "Bird Snare";
        };
    }

    /**
     * Returns the item's registry id as a string, the same form the bait constants and drop ids
     * use.
     */
    private static String itemId(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }

    /**
     * Returns "minecraft:air" for a null id.
     */
    private static String itemId(class_2960 id) {
        return id == null ? "minecraft:air" : id.toString();
    }

    /**
     * Backs the lookups in definitionById and collectCatch.
     */
    private static Map<String, CatchDefinition> buildCatchMap(List<CatchDefinition> catches) {
        Map<String, CatchDefinition> map = new HashMap<>();
        for (CatchDefinition def : catches) {
            map.put(def.id(), def);
        }
        return map;
    }

    /**
     * Constructor arguments run in this order: id, display name, trap type, default required
     * level, base XP, weight, biome keywords, required baits, preferred baits, drops. The list is
     * returned as an unmodifiable copy.
     */
    private static List<CatchDefinition> buildCatchDefinitions() {
        List<CatchDefinition> defs = new ArrayList<>();

        defs.add(new CatchDefinition(
                "crimson_swift",
                "Crimson Swift",
                TRAP_BIRD_SNARE,
                1,
                20,
                18,
                setOf("plains", "forest", "meadow", "taiga"),
                Set.of(),
                setOf(BASIC_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.SPOTTED_FEATHER), 2, 4, 1.0D),
                        new LootDrop("minecraft:feather", 1, 2, 0.35D)
                )
        ));

        defs.add(new CatchDefinition(
                "copper_longtail",
                "Copper Longtail",
                TRAP_BIRD_SNARE,
                15,
                34,
                14,
                setOf("plains", "forest", "savanna", "taiga"),
                Set.of(),
                setOf(BASIC_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.SPOTTED_FEATHER), 4, 7, 1.0D),
                        new LootDrop(itemId(SkillboundItems.KEEN_CLAW), 1, 1, 0.35D)
                )
        ));

        defs.add(new CatchDefinition(
                "tropical_wagtail",
                "Tropical Wagtail",
                TRAP_BIRD_SNARE,
                35,
                56,
                10,
                setOf("jungle", "bamboo"),
                Set.of(),
                setOf(SWAMP_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.SPOTTED_FEATHER), 6, 10, 1.0D),
                        new LootDrop(itemId(SkillboundItems.VENOM_SAC), 1, 1, 0.25D),
                        new LootDrop(itemId(SkillboundItems.AVIAN_RELIC), 1, 1, 0.03D)
                )
        ));

        defs.add(new CatchDefinition(
                "grey_blast_critter",
                "Grey Blast Critter",
                TRAP_BOX,
                25,
                44,
                14,
                setOf("plains", "forest", "taiga"),
                Set.of(),
                setOf(BASIC_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.GREY_BLAST_CRITTER), 2, 4, 1.0D),
                        new LootDrop(itemId(SkillboundItems.PRIMAL_FUR), 1, 2, 1.0D),
                        new LootDrop(itemId(SkillboundItems.KEEN_CLAW), 1, 1, 0.5D)
                )
        ));

        defs.add(new CatchDefinition(
                "red_blast_critter",
                "Red Blast Critter",
                TRAP_BOX,
                45,
                68,
                10,
                setOf("desert", "badlands", "savanna"),
                Set.of(),
                setOf(SWAMP_BAIT_ID, BASIC_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.RED_BLAST_CRITTER), 2, 4, 1.0D),
                        new LootDrop(itemId(SkillboundItems.KEEN_CLAW), 1, 2, 1.0D),
                        new LootDrop("minecraft:blaze_powder", 1, 2, 0.3D),
                        new LootDrop(itemId(SkillboundItems.BLAST_CRITTER_TROPHY), 1, 1, 0.025D)
                )
        ));

        // Required and preferred bait are both arctic, so this catch only appears with arctic bait
        // and always gets the required-bait bonus.
        defs.add(new CatchDefinition(
                "polar_kebbit",
                "Polar Kebbit",
                TRAP_BOX,
                55,
                78,
                8,
                setOf("snow", "frozen", "ice"),
                setOf(ARCTIC_BAIT_ID),
                setOf(ARCTIC_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.PRIMAL_FUR), 1, 2, 1.0D),
                        new LootDrop(itemId(SkillboundItems.ANTLER_SHARD), 1, 2, 0.75D)
                )
        ));

        defs.add(new CatchDefinition(
                "black_blast_critter",
                "Black Blast Critter",
                TRAP_BOX,
                73,
                104,
                6,
                setOf("swamp", "dark_forest", "mushroom"),
                setOf(SWAMP_BAIT_ID),
                setOf(SWAMP_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.BLACK_BLAST_CRITTER), 2, 4, 1.0D),
                        new LootDrop(itemId(SkillboundItems.VENOM_SAC), 1, 2, 1.0D),
                        new LootDrop(itemId(SkillboundItems.KEEN_CLAW), 1, 2, 0.85D),
                        new LootDrop("minecraft:gunpowder", 1, 3, 0.45D),
                        new LootDrop(itemId(SkillboundItems.BLAST_CRITTER_TROPHY), 1, 1, 0.05D)
                )
        ));

        defs.add(new CatchDefinition(
                "venomtail_kite",
                "Venomtail Kite",
                TRAP_BIRD_SNARE,
                70,
                96,
                7,
                setOf("swamp", "jungle", "mangrove"),
                setOf(TOXIC_BAIT_ID),
                setOf(TOXIC_BAIT_ID, SWAMP_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.SPOTTED_FEATHER), 8, 12, 1.0D),
                        new LootDrop(itemId(SkillboundItems.VENOM_SAC), 1, 2, 0.90D),
                        new LootDrop(itemId(SkillboundItems.AVIAN_RELIC), 1, 1, 0.05D),
                        new LootDrop(itemId(SkillboundItems.KEEN_CLAW), 1, 1, 0.35D)
                )
        ));

        defs.add(new CatchDefinition(
                "brimstone_blast_critter",
                "Brimstone Blast Critter",
                TRAP_BOX,
                80,
                120,
                5,
                setOf("badlands", "desert", "savanna", "swamp"),
                setOf(TOXIC_BAIT_ID),
                setOf(TOXIC_BAIT_ID, SWAMP_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.BRIMSTONE_BLAST_CRITTER), 2, 4, 1.0D),
                        new LootDrop(itemId(SkillboundItems.KEEN_CLAW), 2, 3, 1.0D),
                        new LootDrop(itemId(SkillboundItems.VENOM_SAC), 1, 2, 0.85D),
                        new LootDrop("minecraft:blaze_powder", 2, 3, 0.35D),
                        new LootDrop(itemId(SkillboundItems.BLAST_CRITTER_TROPHY), 1, 1, 0.06D)
                )
        ));

        defs.add(new CatchDefinition(
                "royal_kyatt",
                "Royal Kyatt",
                TRAP_BOX,
                85,
                138,
                4,
                setOf("snow", "jagged", "taiga"),
                setOf(ARCTIC_BAIT_ID),
                setOf(ARCTIC_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.PRIMAL_FUR), 2, 3, 1.0D),
                        new LootDrop(itemId(SkillboundItems.ANTLER_SHARD), 2, 3, 0.90D),
                        new LootDrop(itemId(SkillboundItems.VENOM_SAC), 1, 1, 0.35D),
                        new LootDrop(itemId(SkillboundItems.KYATT_TOTEM), 1, 1, 0.08D)
                )
        ));

        // Either arctic or toxic bait qualifies. Toxic bait also gets the preferred weight bonus
        // of 6 and the extra 0.12 chance.
        defs.add(new CatchDefinition(
                "moonclaw_kyatt",
                "Moonclaw Kyatt",
                TRAP_BOX,
                92,
                156,
                3,
                setOf("snow", "jagged", "taiga", "frozen"),
                setOf(ARCTIC_BAIT_ID, TOXIC_BAIT_ID),
                setOf(TOXIC_BAIT_ID, ARCTIC_BAIT_ID),
                List.of(
                        new LootDrop(itemId(SkillboundItems.PRIMAL_FUR), 2, 4, 1.0D),
                        new LootDrop(itemId(SkillboundItems.ANTLER_SHARD), 2, 4, 0.95D),
                        new LootDrop(itemId(SkillboundItems.VENOM_SAC), 1, 2, 0.50D),
                        new LootDrop(itemId(SkillboundItems.KYATT_TOTEM), 1, 1, 0.12D)
                )
        ));

        return List.copyOf(defs);
    }

    /**
     * Null and blank values are dropped and duplicates collapse. Set.copyOf returns an
     * unmodifiable set whose iteration order is unspecified, so the insertion order gathered here
     * is not kept.
     */
    private static Set<String> setOf(String... values) {
        Set<String> set = new LinkedHashSet<>();
        for (String value : values) {
            if (value != null && !value.isBlank()) {
                set.add(value);
            }
        }
        return Set.copyOf(set);
    }

    /**
     * Bait and biome sets are empty when there is no restriction. The required level here is the
     * fallback when the config has no entry.
     */
    private record CatchDefinition(
            String id,
            String displayName,
            String trapType,
            int defaultRequiredLevel,
            int baseXp,
            int weight,
            Set<String> biomeKeywords,
            Set<String> requiredBaits,
            Set<String> preferredBaits,
            List<LootDrop> drops
    ) {
    }

    /**
     * chance is compared against a roll in [0, 1). minCount is the amount given when maxCount is
     * not larger.
     */
    private record LootDrop(String itemId, int minCount, int maxCount, double chance) {
    }

    /**
     * trapRequiredLevel is the trap block's gate, and requiredLevel is the catch's own gate;
     * catalog sorts by the latter.
     */
    public record CatchDefinitionView(
            String id,
            String displayName,
            String trapLabel,
            int trapRequiredLevel,
            int requiredLevel,
            int baseXp,
            String baitLabel,
            String biomeSummary,
            String notes
    ) {
    }
}
