/*
 * Holds one player's progress and settings in memory and turns it into one NBT compound and back.
 * Skill XP sits in an array indexed by SkillType ordinal, and levels are always derived from it
 * rather than stored. The other sections are plain fields, ordered sets and counter maps: prayers,
 * special attack, the Slayer task and return point, accessory slots, and collection-log and boss
 * records. Mutators clamp where a range matters. toNbt writes each section under a fixed key, and
 * fromNbt rebuilds a fresh instance from such a tag. fromNbt has to load XP before prayer points,
 * because the prayer-point default depends on the loaded Prayer level.
 */
package com.evmetia.skillbound.skill;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_7923;

/**
 * One player's saved data. SkillsState keeps one per player and saves it with toNbt; profile
 * export and import use the same layout. Nothing here marks the state dirty: callers do, and
 * SkillsState saves every player on each save anyway. Set and map getters return read-only views,
 * except activePrayerIds, which is a snapshot because callers deactivate prayers while iterating it.
 */
public class PlayerSkills {
    // Profile import clamps exactly this child: SkillType.name() keys with int XP values.
    private static final String SKILLS_KEY = "skills";
    private static final String COMBAT_STYLE_KEY = "combat_style";
    private static final String PRAYER_POINTS_KEY = "prayer_points";
    private static final String ACTIVE_PRAYERS_KEY = "active_prayers";
    private static final String QUICK_PRAYERS_KEY = "quick_prayers";
    private static final String PRAYER_UNLOCKS_KEY = "prayer_unlocks";
    private static final String SPECIAL_ENERGY_KEY = "special_attack_energy";
    private static final String SPECIAL_ENABLED_KEY = "special_attack_enabled";
    private static final String SLAYER_TASK_KEY = "slayer_task";
    private static final String TARGET_KEY = "target";
    private static final String REMAINING_KEY = "remaining";
    private static final String MASTER_KEY = "master";
    private static final String SLAYER_POINTS_KEY = "slayer_points";
    private static final String SLAYER_STREAK_KEY = "slayer_streak";
    private static final String SLAYER_UNLOCKS_KEY = "slayer_unlocks";
    private static final String SLAYER_BLOCKED_KEY = "slayer_blocked_tasks";
    private static final String SLAYER_RETURN_KEY = "slayer_return_point";
    private static final String WORLD_KEY = "world";
    private static final String X_KEY = "x";
    private static final String Y_KEY = "y";
    private static final String Z_KEY = "z";
    private static final String YAW_KEY = "yaw";
    private static final String PITCH_KEY = "pitch";
    private static final String ACCESSORIES_KEY = "accessories";
    private static final String SLOT_KEY = "slot";
    private static final String EQUIPPED_CAPE_KEY = "equipped_cape";
    private static final String ACTIVE_PET_KEY = "active_pet";
    private static final String BOSS_KILLS_KEY = "boss_kills";
    private static final String UNIQUE_DROPS_KEY = "unique_drops";
    private static final String DRY_STREAKS_KEY = "unique_dry_streaks";
    private static final String DISCOVERED_KEY = "discovered_items";
    private static final String REWARD_CLAIMS_KEY = "boss_reward_claims";
    private static final String ENDGAME_UNLOCKS_KEY = "endgame_boss_unlocks";
    private static final String LOOTED_CHESTS_KEY = "looted_chests";

    // Slot 2 is AccessorySlotType.CAPE; writes to it also set the equipped cape id.
    private static final int CAPE_SLOT = 2;
    /**
     * Special energy starts at this value and restoreSpecialAttackEnergy caps at it;
     * drainSpecialAttackEnergy floors at 0.
     */
    private static final int MAX_SPECIAL_ENERGY = 100;

    /**
     * One entry per SkillType, starting at 0. Saving uses SkillType.name() keys, so stored XP
     * follows constant names, not their ordinal positions.
     */
    private final int[] xp = new int[SkillType.values().length];
    private CombatStyle combatStyle = CombatStyle.ACCURATE;
    // A new player is at Prayer level 1, so full points are 1.
    private int prayerPoints = 1;
    // Insertion order is kept so saving the active prayers as the quick set keeps their order.
    private final Set<String> activePrayerIds = new LinkedHashSet<>();
    private final Set<String> quickPrayerIds = new LinkedHashSet<>();
    private final Set<String> prayerUnlockKeys = new LinkedHashSet<>();
    /**
     * A new player starts with a full special attack bar.
     */
    private int specialAttackEnergy = MAX_SPECIAL_ENERGY;
    private boolean specialAttackEnabled;
    private SlayerTask slayerTask;
    private int slayerPoints;
    private int slayerStreak;
    private final Set<String> slayerUnlockIds = new LinkedHashSet<>();
    private final Set<String> slayerBlockedTaskIds = new LinkedHashSet<>();
    private SavedReturnPoint slayerReturnPoint;
    /**
     * Fixed size of four, filled with the empty stack. setAccessoryStack replaces entries and
     * never grows the list.
     */
    private final class_2371<class_1799> accessoryStacks = class_2371.method_10213(4, class_1799.field_8037);
    private String equippedCapeItemId = "";
    private String activePetItemId = "";
    private final Map<String, Integer> bossKills = new LinkedHashMap<>();
    private final Map<String, Integer> uniqueDrops = new LinkedHashMap<>();
    private final Map<String, Integer> uniqueDryStreaks = new LinkedHashMap<>();
    private final Set<String> discoveredItems = new LinkedHashSet<>();
    private final Set<String> bossRewardClaims = new LinkedHashSet<>();
    private final Set<String> endgameBossUnlocks = new LinkedHashSet<>();
    private final Set<String> lootedChestKeys = new LinkedHashSet<>();

    /**
     * Package-private: outside this package, instances come only from fromNbt.
     */
    PlayerSkills() {
    }

    public int getXp(SkillType skill) {
        return xp[skill.ordinal()];
    }

    /**
     * Derived from XP with the same table the client uses, so both sides show the same level.
     */
    public int getLevel(SkillType skill) {
        return XpTable.levelForXp(getXp(skill));
    }

    /**
     * The total saturates at Integer.MAX_VALUE instead of wrapping negative.
     */
    public XpResult addXp(SkillType skill, int amount) {
        // Read before the change so the result can report whether this gain crossed a level
        // boundary.
        int beforeLevel = getLevel(skill);
        // The sum is done in long so it cannot wrap: 2,147,483,000 plus 1,000 gives 2,147,484,000
        // as a long, which min cuts to 2,147,483,647.
        xp[skill.ordinal()] = (int) Math.min(Integer.MAX_VALUE, (long) getXp(skill) + amount);
        return new XpResult(getXp(skill), beforeLevel, getLevel(skill));
    }

    public CombatStyle getCombatStyle() {
        return combatStyle;
    }

    public void setCombatStyle(CombatStyle combatStyle) {
        this.combatStyle = combatStyle;
    }

    public int getPrayerPoints() {
        return prayerPoints;
    }

    // One point per Prayer level.
    public int getMaxPrayerPoints() {
        return getLevel(SkillType.PRAYER);
    }

    public void setPrayerPoints(int points) {
        // Only the lower bound is enforced here; restorePrayerPoints is the path that respects the
        // Prayer-level maximum.
        prayerPoints = Math.max(0, points);
    }

    /**
     * Returns the points actually added, 0 when already full.
     */
    public int restorePrayerPoints(int amount) {
        // Example: max 43, current 40, amount 10 gives min(10, 3) = 3, so 43. If points already
        // exceed the max, the difference is negative and max(0, …) adds nothing rather than
        // lowering them.
        int restored = Math.max(0, Math.min(amount, getMaxPrayerPoints() - prayerPoints));
        prayerPoints += restored;
        return restored;
    }

    /**
     * Returns the points actually removed; points never go below 0.
     */
    public int drainPrayerPoints(int amount) {
        // Example: 5 points and a drain of 8 removes 5 and leaves 0. A negative amount removes
        // nothing.
        int drained = Math.max(0, Math.min(amount, prayerPoints));
        prayerPoints -= drained;
        return drained;
    }

    public boolean isPrayerActive(PrayerType prayer) {
        return activePrayerIds.contains(prayer.id());
    }

    public boolean activatePrayer(PrayerType prayer) {
        // Returns false when the prayer was already active. New ids go to the end, keeping
        // activation order.
        return activePrayerIds.add(prayer.id());
    }

    // Null is accepted: PrayerService passes PrayerType.byId results unchecked.
    public void deactivatePrayer(PrayerType prayer) {
        if (prayer != null) {
            activePrayerIds.remove(prayer.id());
        }
    }

    public Collection<String> activePrayerIds() {
        return List.copyOf(activePrayerIds);
    }

    public void clearPrayers() {
        activePrayerIds.clear();
    }

    public Set<String> quickPrayerIds() {
        return Collections.unmodifiableSet(quickPrayerIds);
    }

    public void setQuickPrayers(Set<String> prayerIds) {
        // Replaces the whole quick set. The argument's iteration order becomes the stored and
        // saved order.
        quickPrayerIds.clear();
        quickPrayerIds.addAll(prayerIds);
    }

    public void clearQuickPrayers() {
        quickPrayerIds.clear();
    }

    public Collection<String> prayerUnlockKeys() {
        return Collections.unmodifiableSet(prayerUnlockKeys);
    }

    public boolean hasPrayerUnlock(String unlockKey) {
        return prayerUnlockKeys.contains(unlockKey);
    }

    public boolean addPrayerUnlock(String unlockKey) {
        return prayerUnlockKeys.add(unlockKey);
    }

    // A percentage, 0 to 100.
    public int getSpecialAttackEnergy() {
        return specialAttackEnergy;
    }

    public void drainSpecialAttackEnergy(int cost) {
        // Example: 30 energy with a cost of 50 leaves 0, not -20.
        specialAttackEnergy = Math.max(0, specialAttackEnergy - cost);
    }

    public void restoreSpecialAttackEnergy(int amount) {
        // Example: 70 energy plus 50 stops at 100.
        specialAttackEnergy = Math.min(MAX_SPECIAL_ENERGY, specialAttackEnergy + amount);
    }

    public boolean isSpecialAttackEnabled() {
        return specialAttackEnabled;
    }

    public void setSpecialAttackEnabled(boolean enabled) {
        specialAttackEnabled = enabled;
    }

    /**
     * May be null. A task with 0 or fewer remaining also counts as no task.
     */
    public SlayerTask getSlayerTask() {
        return slayerTask;
    }

    // The package-private setters below are for SlayerService.
    void setSlayerTask(SlayerTask task) {
        slayerTask = task;
    }

    public int getSlayerPoints() {
        return slayerPoints;
    }

    void setSlayerPoints(int points) {
        // Overwrites the balance; addSlayerPoints below adds to it with no bounds check.
        slayerPoints = points;
    }

    public void addSlayerPoints(int amount) {
        slayerPoints += amount;
    }

    public int getSlayerStreak() {
        return slayerStreak;
    }

    void setSlayerStreak(int streak) {
        slayerStreak = streak;
    }

    public Collection<String> slayerUnlockIds() {
        return Collections.unmodifiableSet(slayerUnlockIds);
    }

    boolean addSlayerUnlock(String unlockId) {
        return slayerUnlockIds.add(unlockId);
    }

    public Set<String> slayerBlockedTaskIds() {
        return Collections.unmodifiableSet(slayerBlockedTaskIds);
    }

    boolean addSlayerBlockedTask(String entityId) {
        return slayerBlockedTaskIds.add(entityId);
    }

    public SavedReturnPoint getSlayerReturnPoint() {
        return slayerReturnPoint;
    }

    public void setSlayerReturnPoint(String worldId, class_243 position, float yaw, float pitch) {
        // Only one return point is kept; a new one replaces the old.
        slayerReturnPoint = new SavedReturnPoint(worldId, position, yaw, pitch);
    }

    public void clearSlayerReturnPoint() {
        slayerReturnPoint = null;
    }

    /**
     * The live list: inventory code edits it directly, and ring charges change its stacks in place.
     */
    public class_2371<class_1799> accessoryStacks() {
        return accessoryStacks;
    }

    public class_1799 getAccessoryStack(int slot) {
        if (slot < 0 || slot >= accessoryStacks.size()) {
            // An out-of-range slot reads as the empty stack instead of throwing.
            return class_1799.field_8037;
        }
        return accessoryStacks.get(slot);
    }

    /**
     * Storing into the cape slot also sets the equipped cape id, "" for an empty stack, as the
     * client mirror does.
     */
    public void setAccessoryStack(int slot, class_1799 stack) {
        if (slot < 0 || slot >= accessoryStacks.size()) {
            // Out-of-range slots are ignored, so the list and the cape id stay unchanged.
            return;
        }
        accessoryStacks.set(slot, stack);
        if (slot == CAPE_SLOT) {
            // The cape id is the item's registry id string.
            equippedCapeItemId = stack.method_7960()
                ? ""
                : class_7923.field_41178.method_10221(stack.method_7909()).toString();
        }
    }

    // An item registry id such as "skillbound:max_cape"; "" means none.
    public String getEquippedCapeItemId() {
        return equippedCapeItemId;
    }

    public void setEquippedCapeItemId(String itemId) {
        // Sets only the id and leaves the cape slot alone, so the two can differ after this call.
        equippedCapeItemId = itemId;
    }

    public String getActivePetItemId() {
        return activePetItemId;
    }

    public void setActivePetItemId(String itemId) {
        activePetItemId = itemId;
    }

    /**
     * Returns the count including this kill.
     */
    public int recordCollectionBossKill(String bossKey) {
        // merge starts an absent key at 1 and otherwise adds 1, so a third kill returns 3.
        return bossKills.merge(bossKey, 1, Integer::sum);
    }

    public Map<String, Integer> collectionLogBossKills() {
        return Collections.unmodifiableMap(bossKills);
    }

    public void recordCollectionUniqueDrop(String dropKey) {
        uniqueDrops.merge(dropKey, 1, Integer::sum);
    }

    public Map<String, Integer> collectionLogUniqueDrops() {
        return Collections.unmodifiableMap(uniqueDrops);
    }

    public int uniqueDryStreak(String bossKey) {
        return uniqueDryStreaks.getOrDefault(bossKey, 0);
    }

    public int incrementUniqueDryStreak(String bossKey) {
        // Returns the streak after the increment, starting from 1 for a boss with no entry.
        return uniqueDryStreaks.merge(bossKey, 1, Integer::sum);
    }

    public void resetUniqueDryStreak(String bossKey) {
        // Stores 0 instead of removing the key, so the boss stays in the saved map.
        uniqueDryStreaks.put(bossKey, 0);
    }

    public Map<String, Integer> collectionLogUniqueDryStreak() {
        return Collections.unmodifiableMap(uniqueDryStreaks);
    }

    public boolean markCollectionItemDiscovered(String itemId) {
        return discoveredItems.add(itemId);
    }

    public Set<String> collectionLogDiscoveredItems() {
        return Collections.unmodifiableSet(discoveredItems);
    }

    /**
     * True only the first time an id is claimed.
     */
    public boolean claimBossReward(String claimId) {
        return bossRewardClaims.add(claimId);
    }

    public boolean hasUnlockedEndgameBoss(String bossId) {
        return endgameBossUnlocks.contains(bossId);
    }

    public boolean unlockEndgameBoss(String bossId) {
        return endgameBossUnlocks.add(bossId);
    }

    /**
     * True only the first time this player loots the chest at this key.
     */
    public boolean markNaturalChestLooted(String chestKey) {
        return lootedChestKeys.add(chestKey);
    }

    public class_2487 toNbt() {
        // Flat layout: scalars sit at the top level; sets become string lists; counter maps and
        // the Slayer sections become nested compounds.
        class_2487 nbt = new class_2487();
        class_2487 skills = new class_2487();
        for (SkillType skill : SkillType.values()) {
            // Keyed by enum name, so reordering SkillType keeps saved XP, but a renamed constant
            // loads as 0.
            skills.method_10569(skill.name(), getXp(skill));
        }
        nbt.method_10566(SKILLS_KEY, skills);

        nbt.method_10582(COMBAT_STYLE_KEY, combatStyle.id());
        nbt.method_10569(PRAYER_POINTS_KEY, prayerPoints);
        nbt.method_10566(ACTIVE_PRAYERS_KEY, writeStrings(activePrayerIds));
        nbt.method_10566(QUICK_PRAYERS_KEY, writeStrings(quickPrayerIds));
        nbt.method_10566(PRAYER_UNLOCKS_KEY, writeStrings(prayerUnlockKeys));
        nbt.method_10569(SPECIAL_ENERGY_KEY, specialAttackEnergy);
        nbt.method_10556(SPECIAL_ENABLED_KEY, specialAttackEnabled);

        // The section is left out when there is no task, and fromNbt turns its absence back into
        // null.
        if (slayerTask != null) {
            class_2487 task = new class_2487();
            task.method_10582(TARGET_KEY, slayerTask.targetEntityId());
            task.method_10569(REMAINING_KEY, slayerTask.remaining());
            task.method_10582(MASTER_KEY, slayerTask.masterId());
            nbt.method_10566(SLAYER_TASK_KEY, task);
        }
        nbt.method_10569(SLAYER_POINTS_KEY, slayerPoints);
        nbt.method_10569(SLAYER_STREAK_KEY, slayerStreak);
        nbt.method_10566(SLAYER_UNLOCKS_KEY, writeStrings(slayerUnlockIds));
        nbt.method_10566(SLAYER_BLOCKED_KEY, writeStrings(slayerBlockedTaskIds));
        // Left out when unset; fromNbt then leaves the return point null.
        if (slayerReturnPoint != null) {
            class_2487 point = new class_2487();
            point.method_10582(WORLD_KEY, slayerReturnPoint.worldId());
            point.method_10549(X_KEY, slayerReturnPoint.position().field_1352);
            point.method_10549(Y_KEY, slayerReturnPoint.position().field_1351);
            point.method_10549(Z_KEY, slayerReturnPoint.position().field_1350);
            point.method_10548(YAW_KEY, slayerReturnPoint.yaw());
            point.method_10548(PITCH_KEY, slayerReturnPoint.pitch());
            nbt.method_10566(SLAYER_RETURN_KEY, point);
        }

        // Only filled slots are written, each tagged with its slot index.
        class_2499 accessories = new class_2499();
        for (int slot = 0; slot < accessoryStacks.size(); slot++) {
            class_1799 stack = accessoryStacks.get(slot);
            if (!stack.method_7960()) {
                // The stack is written into a fresh compound, and the slot index is added beside
                // the stack's own fields.
                class_2487 stackNbt = stack.method_7953(new class_2487());
                stackNbt.method_10569(SLOT_KEY, slot);
                accessories.add(stackNbt);
            }
        }
        nbt.method_10566(ACCESSORIES_KEY, accessories);
        // Saved separately from the cape stack, so a cape id set directly survives a reload.
        nbt.method_10582(EQUIPPED_CAPE_KEY, equippedCapeItemId);
        nbt.method_10582(ACTIVE_PET_KEY, activePetItemId);

        nbt.method_10566(BOSS_KILLS_KEY, writeCounts(bossKills));
        nbt.method_10566(UNIQUE_DROPS_KEY, writeCounts(uniqueDrops));
        nbt.method_10566(DRY_STREAKS_KEY, writeCounts(uniqueDryStreaks));
        nbt.method_10566(DISCOVERED_KEY, writeStrings(discoveredItems));
        nbt.method_10566(REWARD_CLAIMS_KEY, writeStrings(bossRewardClaims));
        nbt.method_10566(ENDGAME_UNLOCKS_KEY, writeStrings(endgameBossUnlocks));
        nbt.method_10566(LOOTED_CHESTS_KEY, writeStrings(lootedChestKeys));
        return nbt;
    }

    /**
     * Any missing section keeps its default, so partial or older tags load. Prayer ids that
     * PrayerType no longer knows are dropped.
     */
    public static PlayerSkills fromNbt(class_2487 nbt) {
        PlayerSkills skills = new PlayerSkills();
        // A missing skills compound reads as empty and every int read as 0, so all XP starts at 0.
        class_2487 xpTag = nbt.method_10562(SKILLS_KEY);
        for (SkillType skill : SkillType.values()) {
            skills.xp[skill.ordinal()] = xpTag.method_10550(skill.name());
        }

        // Runs after the XP loop because the prayer-point default on the next line reads the
        // loaded Prayer level.
        skills.combatStyle = CombatStyle.byId(nbt.method_10558(COMBAT_STYLE_KEY));
        // Without a stored value the player starts full, like a new player.
        skills.prayerPoints = nbt.method_10545(PRAYER_POINTS_KEY) ? nbt.method_10550(PRAYER_POINTS_KEY) : skills.getMaxPrayerPoints();
        readStrings(nbt, ACTIVE_PRAYERS_KEY, skills.activePrayerIds);
        readStrings(nbt, QUICK_PRAYERS_KEY, skills.quickPrayerIds);
        // Filtering runs after both lists load. Unlock keys are kept as stored.
        skills.activePrayerIds.removeIf(id -> PrayerType.byId(id) == null);
        skills.quickPrayerIds.removeIf(id -> PrayerType.byId(id) == null);
        readStrings(nbt, PRAYER_UNLOCKS_KEY, skills.prayerUnlockKeys);
        // Without a stored value, energy keeps the full default from the field initialiser.
        if (nbt.method_10545(SPECIAL_ENERGY_KEY)) {
            skills.specialAttackEnergy = nbt.method_10550(SPECIAL_ENERGY_KEY);
        }
        skills.specialAttackEnabled = nbt.method_10577(SPECIAL_ENABLED_KEY);

        // The task's fields are read as stored, with missing strings as "" and a missing count as
        // 0.
        if (nbt.method_10545(SLAYER_TASK_KEY)) {
            class_2487 task = nbt.method_10562(SLAYER_TASK_KEY);
            skills.slayerTask = new SlayerTask(
                task.method_10558(TARGET_KEY), task.method_10550(REMAINING_KEY), task.method_10558(MASTER_KEY));
        }
        // A missing key reads as 0 for points and streak.
        skills.slayerPoints = nbt.method_10550(SLAYER_POINTS_KEY);
        skills.slayerStreak = nbt.method_10550(SLAYER_STREAK_KEY);
        readStrings(nbt, SLAYER_UNLOCKS_KEY, skills.slayerUnlockIds);
        readStrings(nbt, SLAYER_BLOCKED_KEY, skills.slayerBlockedTaskIds);
        if (nbt.method_10545(SLAYER_RETURN_KEY)) {
            class_2487 point = nbt.method_10562(SLAYER_RETURN_KEY);
            class_243 position = new class_243(point.method_10574(X_KEY), point.method_10574(Y_KEY), point.method_10574(Z_KEY));
            skills.slayerReturnPoint = new SavedReturnPoint(
                point.method_10558(WORLD_KEY), position, point.method_10583(YAW_KEY), point.method_10583(PITCH_KEY));
        }

        // Stacks go straight into the list, so the saved cape id below is kept as it was.
        class_2499 accessories = nbt.method_10554(ACCESSORIES_KEY, 10);
        // 10 is the compound tag type. Entries with a slot outside 0 to 3 are skipped, and a later
        // entry for the same slot overwrites an earlier one.
        for (int i = 0; i < accessories.size(); i++) {
            class_2487 stackNbt = accessories.method_10602(i);
            int slot = stackNbt.method_10550(SLOT_KEY);
            if (slot >= 0 && slot < skills.accessoryStacks.size()) {
                skills.accessoryStacks.set(slot, class_1799.method_7915(stackNbt));
            }
        }
        // A missing key reads as "", meaning no cape and no pet.
        skills.equippedCapeItemId = nbt.method_10558(EQUIPPED_CAPE_KEY);
        skills.activePetItemId = nbt.method_10558(ACTIVE_PET_KEY);

        readCounts(nbt, BOSS_KILLS_KEY, skills.bossKills);
        readCounts(nbt, UNIQUE_DROPS_KEY, skills.uniqueDrops);
        readCounts(nbt, DRY_STREAKS_KEY, skills.uniqueDryStreaks);
        readStrings(nbt, DISCOVERED_KEY, skills.discoveredItems);
        readStrings(nbt, REWARD_CLAIMS_KEY, skills.bossRewardClaims);
        readStrings(nbt, ENDGAME_UNLOCKS_KEY, skills.endgameBossUnlocks);
        readStrings(nbt, LOOTED_CHESTS_KEY, skills.lootedChestKeys);
        return skills;
    }

    private static class_2499 writeStrings(Collection<String> values) {
        class_2499 list = new class_2499();
        for (String value : values) {
            list.add(class_2519.method_23256(value));
        }
        return list;
    }

    // 8 is the NBT string tag type; a missing key reads as an empty list.
    private static void readStrings(class_2487 nbt, String key, Collection<String> into) {
        class_2499 list = nbt.method_10554(key, 8);
        for (int i = 0; i < list.size(); i++) {
            // Most targets are sets, so duplicate strings in the list collapse to one entry.
            into.add(list.method_10608(i));
        }
    }

    private static class_2487 writeCounts(Map<String, Integer> counts) {
        class_2487 tag = new class_2487();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // Each map key becomes a compound key holding its count as an int.
            tag.method_10569(entry.getKey(), entry.getValue());
        }
        return tag;
    }

    private static void readCounts(class_2487 nbt, String key, Map<String, Integer> into) {
        class_2487 tag = nbt.method_10562(key);
        // A missing key reads as an empty compound, so nothing is added. Found counts overwrite
        // any entry already in the target map.
        for (String countKey : tag.method_10541()) {
            into.put(countKey, tag.method_10550(countKey));
        }
    }

    /**
     * targetEntityId is a namespaced entity type id such as "minecraft:spider"; masterId is a
     * SlayerMaster id.
     */
    public record SlayerTask(String targetEntityId, int remaining, String masterId) {
    }

    /**
     * xp is the total after the gain, not the amount added.
     */
    public record XpResult(int xp, int beforeLevel, int afterLevel) {
        public boolean leveledUp() {
            // Only a strict rise counts, and a gain spanning several levels still reports true
            // once.
            return afterLevel > beforeLevel;
        }
    }

    /**
     * Mirrors SlayerInstanceService's in-memory return point, and survives a restart.
     */
    public record SavedReturnPoint(String worldId, class_243 position, float yaw, float pitch) {
    }
}
