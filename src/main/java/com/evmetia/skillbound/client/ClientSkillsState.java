/*
 * Client-side static cache of the player's progression: XP per skill, prayer points and prayer
 * sets, combat style, special attack, skillcape perks, four accessory slots, slayer and hunter
 * progress, and collection-log counts. Each setter replaces a whole section at once by clearing
 * and refilling it, so a new snapshot overwrites the previous one and never merges with it. Most
 * getters return copies or read-only views, so callers cannot change the shared state through
 * them. Storing a stack in accessory slot 2 also updates the equipped cape id. Nothing here is
 * synchronized, so reads and writes should stay on one thread.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.skill.CombatStyle;
import com.evmetia.skillbound.skill.SkillType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ClientSkillsState {
	/**
	 * The static block seeds this with 0 for every SkillType, so lookups before any sync find 0
	 * instead of a missing entry.
	 */
	private static final Map<SkillType, Integer> XP_BY_SKILL = new EnumMap<>(SkillType.class);
	private static final java.util.Set<String> ACTIVE_PRAYER_IDS = new java.util.HashSet<>();
	private static final java.util.Set<String> QUICK_PRAYER_IDS = new java.util.HashSet<>();
	private static final java.util.Set<String> PRAYER_UNLOCK_KEYS = new java.util.HashSet<>();
	private static final Set<String> SLAYER_UNLOCK_IDS = new HashSet<>();
	private static final Set<String> SLAYER_BLOCKED_TASK_IDS = new HashSet<>();
	private static final Set<SkillType> ACTIVE_SKILLCAPE_PERKS = EnumSet.noneOf(SkillType.class);
	private static final Set<SkillType> UNLOCKED_SKILLCAPE_PERKS = EnumSet.noneOf(SkillType.class);
	private static final Map<String, Integer> COLLECTION_LOG_BOSS_KILLS = new LinkedHashMap<>();
	private static final Map<String, Integer> COLLECTION_LOG_UNIQUES = new LinkedHashMap<>();
	private static final Map<String, Integer> COLLECTION_LOG_DRY_STREAKS = new LinkedHashMap<>();
	private static final Set<String> COLLECTION_LOG_DISCOVERED_ITEMS = new HashSet<>();
	/**
	 * Prayer values start at 1, and setPrayerState keeps the maximum at 1 or more, so
	 * maxPrayerPoints is never zero.
	 */
	private static int prayerPoints = 1;
	private static int maxPrayerPoints = 1;
	/**
	 * Holds the id of a resolved CombatStyle; setCombatStyleId passes every input through
	 * CombatStyle.byId before storing it.
	 */
	private static String combatStyleId = CombatStyle.ACCURATE.id();
	private static int specialAttackEnergy = 100;
	private static boolean specialAttackEnabled;
	private static String equippedCapeItemId = "";
	private static int slayerPoints;
	private static int slayerStreak;
	private static String slayerTaskTarget = "";
	private static int slayerTaskRemaining;
	private static String slayerTaskMaster = "";
	private static int hunterPoints;
	private static String hunterContractCatchId = "";
	private static String hunterContractCatchName = "";
	private static String hunterContractTrapLabel = "";
	private static int hunterContractRequiredLevel;
	private static int hunterContractRemaining;
	private static int hunterRerollCharges;
	private static int hunterBoosterCharges;
	private static int hunterTrackerCharges;
	private static int hunterQuickSetCharges;
	private static int hunterTrapCapacity;
	private static boolean hunterOutfitImbued;
	/**
	 * A fixed list of four slots, each starting as the empty constant; its size bounds the slot
	 * checks in setAccessoryStack and getAccessoryStack.
	 */
	private static final net.minecraft.class_2371<net.minecraft.class_1799> ACCESSORY_STACKS =
			net.minecraft.class_2371.method_10213(4, net.minecraft.class_1799.field_8037);

	static {
		for (SkillType skillType : SkillType.values()) {
			XP_BY_SKILL.put(skillType, 0);
		}
	}

	private ClientSkillsState() {
	}

	/**
	 * Replaces the whole map, so skills missing from the argument disappear instead of keeping
	 * their 0 seed, and values are stored unclamped, unlike in setXp.
	 */
	public static void updateXp(Map<SkillType, Integer> xpBySkill) {
		XP_BY_SKILL.clear();
		XP_BY_SKILL.putAll(xpBySkill);
	}

	public static void setXp(SkillType skillType, int xp) {
		// Negative XP is floored, so setXp(skill, -5) stores 0.
		XP_BY_SKILL.put(skillType, Math.max(0, xp));
	}

	public static Map<SkillType, Integer> getXpBySkill() {
		// The view is live, so a caller holding it sees later updates, but it cannot write through
		// it.
		return Collections.unmodifiableMap(XP_BY_SKILL);
	}

	/**
	 * Points are floored at 0 and the maximum at 1, so (-3, 0, ...) stores 0 and 1; points are not
	 * capped at the maximum. Each set is cleared and refilled from its argument.
	 */
	public static void setPrayerState(int points, int maxPoints, java.util.Set<String> activePrayerIds, java.util.Set<String> quickPrayerIds, java.util.Set<String> prayerUnlockKeys) {
		prayerPoints = Math.max(0, points);
		maxPrayerPoints = Math.max(1, maxPoints);
		ACTIVE_PRAYER_IDS.clear();
		ACTIVE_PRAYER_IDS.addAll(activePrayerIds);
		QUICK_PRAYER_IDS.clear();
		QUICK_PRAYER_IDS.addAll(quickPrayerIds);
		PRAYER_UNLOCK_KEYS.clear();
		PRAYER_UNLOCK_KEYS.addAll(prayerUnlockKeys);
	}

	public static int prayerPoints() {
		return prayerPoints;
	}

	public static int maxPrayerPoints() {
		return maxPrayerPoints;
	}

	public static java.util.Set<String> activePrayerIds() {
		// Set.copyOf gives a fixed snapshot, so later prayer syncs do not change a set already
		// returned.
		return java.util.Set.copyOf(ACTIVE_PRAYER_IDS);
	}

	public static boolean isPrayerActive(String prayerId) {
		return prayerId != null && ACTIVE_PRAYER_IDS.contains(prayerId);
	}

	public static java.util.Set<String> quickPrayerIds() {
		return java.util.Set.copyOf(QUICK_PRAYER_IDS);
	}

	public static boolean isQuickPrayerSaved(String prayerId) {
		return prayerId != null && QUICK_PRAYER_IDS.contains(prayerId);
	}

	public static boolean hasPrayerUnlock(String unlockKey) {
		return unlockKey != null && PRAYER_UNLOCK_KEYS.contains(unlockKey);
	}

	public static java.util.Set<String> prayerUnlockKeys() {
		return java.util.Set.copyOf(PRAYER_UNLOCK_KEYS);
	}

	public static void setCombatStyleId(String id) {
		// Stores the id of the style that CombatStyle.byId resolves, not the raw argument, which
		// keeps combatStyleId and combatStyle() consistent.
		combatStyleId = CombatStyle.byId(id).id();
	}

	public static String combatStyleId() {
		return combatStyleId;
	}

	public static CombatStyle combatStyle() {
		return CombatStyle.byId(combatStyleId);
	}

	public static void setSpecialAttackState(int energy, boolean enabled) {
		// Clamped to 0..100, so 150 becomes 100 and -20 becomes 0.
		specialAttackEnergy = Math.max(0, Math.min(100, energy));
		specialAttackEnabled = enabled;
	}

	public static int specialAttackEnergy() {
		return specialAttackEnergy;
	}

	public static boolean specialAttackEnabled() {
		return specialAttackEnabled;
	}

	public static void setSkillcapePerks(Set<SkillType> activePerks, Set<SkillType> unlockedPerks) {
		ACTIVE_SKILLCAPE_PERKS.clear();
		ACTIVE_SKILLCAPE_PERKS.addAll(activePerks);
		UNLOCKED_SKILLCAPE_PERKS.clear();
		UNLOCKED_SKILLCAPE_PERKS.addAll(unlockedPerks);
	}

	public static void setEquippedCapeItemId(String itemId) {
		// Null becomes the empty string, so readers never see null.
		equippedCapeItemId = itemId == null ? "" : itemId;
	}

	public static void setAccessoryStack(int slot, net.minecraft.class_1799 stack) {
		// Slots outside 0..3 are ignored silently, with no error.
		if (slot < 0 || slot >= ACCESSORY_STACKS.size()) {
			return;
		}
		// The stack is copied, so later changes to the caller's stack do not reach the cache; null
		// maps to the empty constant.
		net.minecraft.class_1799 normalized = stack == null ? net.minecraft.class_1799.field_8037 : stack.method_7972();
		// Non-empty stacks are stored with a count of one, whatever count the caller's stack had.
		if (!normalized.method_7960()) {
			normalized.method_7939(1);
		}
		ACCESSORY_STACKS.set(slot, normalized);
		// Slot 2 is the cape slot: it keeps equippedCapeItemId in step with the stored item's
		// registry id, or an empty string when the slot is cleared.
		if (slot == 2) {
			setEquippedCapeItemId(normalized.method_7960()
					? ""
					: net.minecraft.class_7923.field_41178.method_10221(normalized.method_7909()).toString());
		}
	}

	public static net.minecraft.class_1799 getAccessoryStack(int slot) {
		// Out-of-range slots return the empty constant instead of throwing.
		if (slot < 0 || slot >= ACCESSORY_STACKS.size()) {
			return net.minecraft.class_1799.field_8037;
		}
		return ACCESSORY_STACKS.get(slot);
	}

	/**
	 * Returns the live list itself, so writes through it skip the copy, the count of one and the
	 * cape-id update done by setAccessoryStack.
	 */
	public static net.minecraft.class_2371<net.minecraft.class_1799> accessoryStacks() {
		return ACCESSORY_STACKS;
	}

	public static String equippedCapeItemId() {
		return equippedCapeItemId;
	}

	public static Set<SkillType> activeSkillcapePerks() {
		return Set.copyOf(ACTIVE_SKILLCAPE_PERKS);
	}

	public static Set<SkillType> unlockedSkillcapePerks() {
		return Set.copyOf(UNLOCKED_SKILLCAPE_PERKS);
	}

	public static boolean isSkillcapePerkActive(SkillType skillType) {
		return skillType != null && ACTIVE_SKILLCAPE_PERKS.contains(skillType);
	}

	public static boolean isSkillcapePerkUnlocked(SkillType skillType) {
		return skillType != null && UNLOCKED_SKILLCAPE_PERKS.contains(skillType);
	}

	public static void setSlayerState(
			int points,
			int streak,
			String taskTarget,
			int taskRemaining,
			String taskMaster,
			java.util.Set<String> unlockIds,
			java.util.Set<String> blockedTaskIds
	) {
		// Counts are floored at 0 and null strings become empty; both sets are cleared and
		// refilled.
		slayerPoints = Math.max(0, points);
		slayerStreak = Math.max(0, streak);
		slayerTaskTarget = taskTarget == null ? "" : taskTarget;
		slayerTaskRemaining = Math.max(0, taskRemaining);
		slayerTaskMaster = taskMaster == null ? "" : taskMaster;
		SLAYER_UNLOCK_IDS.clear();
		SLAYER_UNLOCK_IDS.addAll(unlockIds);
		SLAYER_BLOCKED_TASK_IDS.clear();
		SLAYER_BLOCKED_TASK_IDS.addAll(blockedTaskIds);
	}

	public static int slayerPoints() {
		return slayerPoints;
	}

	public static int slayerStreak() {
		return slayerStreak;
	}

	public static boolean hasSlayerTask() {
		// A task needs both a positive count and a non-blank target, so 5 remaining with a blank
		// target returns false.
		return slayerTaskRemaining > 0 && !slayerTaskTarget.isBlank();
	}

	public static String slayerTaskTarget() {
		return slayerTaskTarget;
	}

	public static int slayerTaskRemaining() {
		return slayerTaskRemaining;
	}

	public static String slayerTaskMaster() {
		return slayerTaskMaster;
	}

	public static boolean hasSlayerUnlock(String unlockId) {
		return unlockId != null && SLAYER_UNLOCK_IDS.contains(unlockId);
	}

	public static java.util.Set<String> slayerUnlockIds() {
		return java.util.Set.copyOf(SLAYER_UNLOCK_IDS);
	}

	public static java.util.Set<String> slayerBlockedTaskIds() {
		return java.util.Set.copyOf(SLAYER_BLOCKED_TASK_IDS);
	}

	public static void setHunterState(
			int points,
			String contractCatchId,
			String contractCatchName,
			String contractTrapLabel,
			int contractRequiredLevel,
			int contractRemaining,
			int rerollCharges,
			int boosterCharges,
			int trackerCharges,
			int quickSetCharges,
			int trapCapacity,
			boolean outfitImbued
	) {
		// Every count and level is floored at 0, null strings become empty, and the imbued flag is
		// stored unchanged.
		hunterPoints = Math.max(0, points);
		hunterContractCatchId = contractCatchId == null ? "" : contractCatchId;
		hunterContractCatchName = contractCatchName == null ? "" : contractCatchName;
		hunterContractTrapLabel = contractTrapLabel == null ? "" : contractTrapLabel;
		hunterContractRequiredLevel = Math.max(0, contractRequiredLevel);
		hunterContractRemaining = Math.max(0, contractRemaining);
		hunterRerollCharges = Math.max(0, rerollCharges);
		hunterBoosterCharges = Math.max(0, boosterCharges);
		hunterTrackerCharges = Math.max(0, trackerCharges);
		hunterQuickSetCharges = Math.max(0, quickSetCharges);
		hunterTrapCapacity = Math.max(0, trapCapacity);
		hunterOutfitImbued = outfitImbued;
	}

	public static void setCollectionLogState(
			Map<String, Integer> bossKills,
			Map<String, Integer> uniques,
			Map<String, Integer> dryStreaks,
			Set<String> discoveredItems
	) {
		// Each collection-log map and the discovered-item set are cleared and refilled from the
		// arguments.
		COLLECTION_LOG_BOSS_KILLS.clear();
		COLLECTION_LOG_BOSS_KILLS.putAll(bossKills);
		COLLECTION_LOG_UNIQUES.clear();
		COLLECTION_LOG_UNIQUES.putAll(uniques);
		COLLECTION_LOG_DRY_STREAKS.clear();
		COLLECTION_LOG_DRY_STREAKS.putAll(dryStreaks);
		COLLECTION_LOG_DISCOVERED_ITEMS.clear();
		COLLECTION_LOG_DISCOVERED_ITEMS.addAll(discoveredItems);
	}

	public static int hunterPoints() {
		return hunterPoints;
	}

	public static boolean hasHunterContract() {
		// Uses the same rule as hasSlayerTask: a positive remaining count and a non-blank catch
		// id.
		return hunterContractRemaining > 0 && !hunterContractCatchId.isBlank();
	}

	public static String hunterContractCatchId() {
		return hunterContractCatchId;
	}

	public static String hunterContractCatchName() {
		return hunterContractCatchName;
	}

	public static String hunterContractTrapLabel() {
		return hunterContractTrapLabel;
	}

	public static int hunterContractRequiredLevel() {
		return hunterContractRequiredLevel;
	}

	public static int hunterContractRemaining() {
		return hunterContractRemaining;
	}

	public static int hunterRerollCharges() {
		return hunterRerollCharges;
	}

	public static int hunterBoosterCharges() {
		return hunterBoosterCharges;
	}

	public static int hunterTrackerCharges() {
		return hunterTrackerCharges;
	}

	public static int hunterQuickSetCharges() {
		return hunterQuickSetCharges;
	}

	public static int hunterTrapCapacity() {
		return hunterTrapCapacity;
	}

	public static boolean hunterOutfitImbued() {
		return hunterOutfitImbued;
	}

	public static Map<String, Integer> collectionLogBossKills() {
		// Map.copyOf does not keep the insertion order the backing map holds, so callers needing a
		// stable order must sort the result.
		return Map.copyOf(COLLECTION_LOG_BOSS_KILLS);
	}

	public static Map<String, Integer> collectionLogUniques() {
		return Map.copyOf(COLLECTION_LOG_UNIQUES);
	}

	public static Map<String, Integer> collectionLogDryStreaks() {
		return Map.copyOf(COLLECTION_LOG_DRY_STREAKS);
	}

	public static Set<String> collectionLogDiscoveredItems() {
		return Set.copyOf(COLLECTION_LOG_DISCOVERED_ITEMS);
	}
}
