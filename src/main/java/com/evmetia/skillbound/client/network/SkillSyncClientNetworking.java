/*
 * Connects the client to the server over Fabric play networking: registerReceiver installs
 * handlers that decode skill, prayer, slayer, hunter, collection-log, portal, boss-HUD and XP
 * packets, and the static send methods encode player actions back to the server. Each receiver
 * reads its whole payload in the handler itself, then queues the state writes and screen refreshes
 * through client.execute. As a result, this class writes ClientSkillsState,
 * ClientPortalNetworkState and BossHudState only inside those queued tasks. In every reader and
 * writer, the field order is the wire layout, so reading one field out of place misreads every
 * field after it.
 */
package com.evmetia.skillbound.client.network;

import com.evmetia.skillbound.client.BossHudState;
import com.evmetia.skillbound.client.ClientPortalNetworkState;
import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.client.ui.CollectionLogScreen;
import com.evmetia.skillbound.client.ui.GearScreen;
import com.evmetia.skillbound.client.ui.HunterScreen;
import com.evmetia.skillbound.client.ui.PortalNexusScreen;
import com.evmetia.skillbound.client.ui.PrayerScreen;
import com.evmetia.skillbound.client.ui.SkillcapePerksScreen;
import com.evmetia.skillbound.client.ui.SkillsScreen;
import com.evmetia.skillbound.client.ui.SlayerScreen;
import com.evmetia.skillbound.client.ui.XpDropHud;
import com.evmetia.skillbound.client.ui.XpLampSelectionScreen;
import com.evmetia.skillbound.network.SkillSyncPackets;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3417;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public final class SkillSyncClientNetworking {
    private SkillSyncClientNetworking() {
    }

    /**
     * Registers six global receivers, one for each inbound channel, so it must run before any of
     * those packets arrive for them to be handled.
     */
    public static void registerReceiver() {
        // Full sync payload, in order: skill/xp pairs, active and unlocked perk skills, cape id,
        // accessory stacks, prayer data, combat style, special attack, slayer data, hunter data,
        // then four collection-log blocks.
        ClientPlayNetworking.registerGlobalReceiver(SkillSyncPackets.SYNC_SKILLS, (client, handler, buf, responseSender) -> {
            // Each count-prefixed loop in this handler runs zero times when its count is zero or
            // negative, leaving that collection empty.
            int count = buf.method_10816();
            Map<SkillType, Integer> values = new EnumMap<>(SkillType.class);
            for (int i = 0; i < count; i++) {
                SkillType skill = buf.method_10818(SkillType.class);
                int xp = buf.method_10816();
                // Negative xp is stored as 0, so a pair of (skill, -5) becomes 0; if a skill
                // appears twice, the later pair overwrites the earlier one.
                values.put(skill, Math.max(0, xp));
            }
            // Perk entries go into EnumSets, so a skill repeated on the wire is kept once.
            int activeSkillcapePerkCount = buf.method_10816();
            Set<SkillType> activeSkillcapePerks = EnumSet.noneOf(SkillType.class);
            for (int i = 0; i < activeSkillcapePerkCount; i++) {
                activeSkillcapePerks.add(buf.method_10818(SkillType.class));
            }
            int unlockedSkillcapePerkCount = buf.method_10816();
            Set<SkillType> unlockedSkillcapePerks = EnumSet.noneOf(SkillType.class);
            for (int i = 0; i < unlockedSkillcapePerkCount; i++) {
                unlockedSkillcapePerks.add(buf.method_10818(SkillType.class));
            }
            String equippedCapeItemId = buf.method_19772();
            int accessoryCount = buf.method_10816();
            // The list keeps wire order because each position becomes the accessory slot index in
            // the queued task.
            List<class_1799> accessories = new ArrayList<>();
            for (int i = 0; i < accessoryCount; i++) {
                accessories.add(buf.method_10819());
            }
            int prayerPoints = buf.method_10816();
            int maxPrayerPoints = buf.method_10816();
            int activeCount = buf.method_10816();
            // Prayer ids go into HashSets, which drop duplicates and keep no order.
            Set<String> activePrayers = new java.util.HashSet<>();
            for (int i = 0; i < activeCount; i++) {
                activePrayers.add(buf.method_19772());
            }
            int quickCount = buf.method_10816();
            Set<String> quickPrayers = new java.util.HashSet<>();
            for (int i = 0; i < quickCount; i++) {
                quickPrayers.add(buf.method_19772());
            }
            int unlockedPrayerCount = buf.method_10816();
            Set<String> unlockedPrayers = new java.util.HashSet<>();
            for (int i = 0; i < unlockedPrayerCount; i++) {
                unlockedPrayers.add(buf.method_19772());
            }
            String combatStyleId = buf.method_19772();
            int specialAttackPercent = buf.method_10816();
            boolean specialAttackActive = buf.readBoolean();
            int slayerPoints = buf.method_10816();
            int slayerStreak = buf.method_10816();
            // These defaults stand when the following flag is false, because the target, remaining
            // count and master are written only when a task exists.
            String slayerTarget = "";
            int slayerRemaining = 0;
            String slayerMaster = "";
            boolean hasSlayerTask = buf.readBoolean();
            if (hasSlayerTask) {
                slayerTarget = buf.method_19772();
                slayerRemaining = buf.method_10816();
                slayerMaster = buf.method_19772();
            }
            int unlockedSlayerCount = buf.method_10816();
            Set<String> unlockedSlayerEntries = new java.util.HashSet<>();
            for (int i = 0; i < unlockedSlayerCount; i++) {
                unlockedSlayerEntries.add(buf.method_19772());
            }
            int blockedSlayerCount = buf.method_10816();
            Set<String> blockedSlayerTasks = new java.util.HashSet<>();
            for (int i = 0; i < blockedSlayerCount; i++) {
                blockedSlayerTasks.add(buf.method_19772());
            }

            int hunterPoints = buf.method_10816();
            // As with slayer, the five contract fields are read only after a true flag; otherwise
            // the empty strings and zeros here are passed on.
            String hunterTargetId = "";
            String hunterTargetName = "";
            String hunterTrapLabel = "";
            int hunterRequiredLevel = 0;
            int hunterRemainingKills = 0;
            boolean hasHunterContract = buf.readBoolean();
            if (hasHunterContract) {
                hunterTargetId = buf.method_19772();
                hunterTargetName = buf.method_19772();
                hunterTrapLabel = buf.method_19772();
                hunterRequiredLevel = buf.method_10816();
                hunterRemainingKills = buf.method_10816();
            }
            // The charge counts, trap capacity and imbued flag are read whether or not a contract
            // exists.
            int hunterRerollCharges = buf.method_10816();
            int hunterBoosterCharges = buf.method_10816();
            int hunterTrackerCharges = buf.method_10816();
            int hunterQuickSetCharges = buf.method_10816();
            int hunterTrapCapacity = buf.method_10816();
            boolean hunterOutfitImbued = buf.readBoolean();
            // The three string-to-int maps and the set must be read in this exact order to match
            // the payload tail.
            Map<String, Integer> collectionBossKills = readStringIntMap(buf);
            Map<String, Integer> collectionUniques = readStringIntMap(buf);
            Map<String, Integer> collectionDryStreaks = readStringIntMap(buf);
            Set<String> collectionDiscoveredItems = readStringSet(buf);
            // The slayer and hunter locals are reassigned inside the if blocks, so they are not
            // effectively final; these copies exist so the lambda below can capture them.
            String finalSlayerTarget = slayerTarget;
            int finalSlayerRemaining = slayerRemaining;
            String finalSlayerMaster = slayerMaster;

            String finalHunterTargetId = hunterTargetId;
            String finalHunterTargetName = hunterTargetName;
            String finalHunterTrapLabel = hunterTrapLabel;
            int finalHunterRequiredLevel = hunterRequiredLevel;
            int finalHunterRemainingKills = hunterRemainingKills;

            // The decoded values are applied in a queued task rather than here; the handler has
            // already taken everything it needs from buf.
            client.execute(() -> {
                ClientSkillsState.updateXp(values);
                ClientSkillsState.setSkillcapePerks(activeSkillcapePerks, unlockedSkillcapePerks);
                ClientSkillsState.setEquippedCapeItemId(equippedCapeItemId);
                // Only slots 0 through accessories.size() - 1 are set, so a shorter list than
                // before leaves the higher slots as they were.
                for (int i = 0; i < accessories.size(); i++) {
                    ClientSkillsState.setAccessoryStack(i, accessories.get(i));
                }
                ClientSkillsState.setPrayerState(prayerPoints, maxPrayerPoints, activePrayers, quickPrayers, unlockedPrayers);
                ClientSkillsState.setCombatStyleId(combatStyleId);
                ClientSkillsState.setSpecialAttackState(specialAttackPercent, specialAttackActive);
                ClientSkillsState.setSlayerState(
                    slayerPoints,
                    slayerStreak,
                    finalSlayerTarget,
                    finalSlayerRemaining,
                    finalSlayerMaster,
                    unlockedSlayerEntries,
                    blockedSlayerTasks
                );
                ClientSkillsState.setHunterState(
                    hunterPoints,
                    finalHunterTargetId,
                    finalHunterTargetName,
                    finalHunterTrapLabel,
                    finalHunterRequiredLevel,
                    finalHunterRemainingKills,
                    hunterRerollCharges,
                    hunterBoosterCharges,
                    hunterTrackerCharges,
                    hunterQuickSetCharges,
                    hunterTrapCapacity,
                    hunterOutfitImbued
                );
                ClientSkillsState.setCollectionLogState(collectionBossKills, collectionUniques, collectionDryStreaks, collectionDiscoveredItems);

                // Each check is independent; whichever screen class field_1755 holds gets
                // refreshed, and the others are skipped.
                if (client.field_1755 instanceof SkillsScreen skillsScreen) {
                    // SkillsScreen alone gets the decoded map passed in; the other screens re-read
                    // from ClientSkillsState, which was updated just above.
                    skillsScreen.updateSkills(values);
                }
                if (client.field_1755 instanceof PrayerScreen prayerScreen) {
                    prayerScreen.refreshFromState();
                }
                if (client.field_1755 instanceof SlayerScreen slayerScreen) {
                    slayerScreen.refreshFromState();
                }
                if (client.field_1755 instanceof GearScreen gearScreen) {
                    gearScreen.refreshFromState();
                }
                if (client.field_1755 instanceof SkillcapePerksScreen skillcapePerksScreen) {
                    skillcapePerksScreen.refreshFromState();
                }
                if (client.field_1755 instanceof HunterScreen hunterScreen) {
                    hunterScreen.refreshFromState();
                }
                if (client.field_1755 instanceof CollectionLogScreen collectionLogScreen) {
                    collectionLogScreen.refreshFromState();
                }
            });
        });

        // Portal payload: a leading boolean, then a count of nodes, each read as thirteen fields
        // in the order passed to AnchorNode.
        ClientPlayNetworking.registerGlobalReceiver(SkillSyncPackets.SYNC_PORTAL_NODES, (client, handler, buf, responseSender) -> {
            boolean openScreen = buf.readBoolean();
            int nodeCount = buf.method_10816();
            // Nodes keep wire order, and the list holds whatever the server sent, even if empty.
            List<ClientPortalNetworkState.AnchorNode> nodes = new ArrayList<>();
            for (int i = 0; i < nodeCount; i++) {
                String networkId = buf.method_19772();
                String name = buf.method_19772();
                String worldId = buf.method_19772();
                class_2338 pos = buf.method_10811();
                String ownerName = buf.method_19772();
                boolean isOwnedByPlayer = buf.readBoolean();
                boolean isPublic = buf.readBoolean();
                int distanceBlocks = buf.method_10816();
                int tier = buf.method_10816();
                int requiredMagic = buf.method_10816();
                int airCost = buf.method_10816();
                int mindCost = buf.method_10816();
                int lawCost = buf.method_10816();
                nodes.add(new ClientPortalNetworkState.AnchorNode(
                    networkId,
                    name,
                    worldId,
                    pos,
                    ownerName,
                    isOwnedByPlayer,
                    isPublic,
                    distanceBlocks,
                    tier,
                    requiredMagic,
                    airCost,
                    mindCost,
                    lawCost
                ));
            }
            client.execute(() -> {
                // The anchor list is stored before any refresh, so a showing PortalNexusScreen
                // re-reads the new nodes.
                ClientPortalNetworkState.setAnchors(nodes);
                if (client.field_1755 instanceof PortalNexusScreen portalNexusScreen) {
                    portalNexusScreen.refreshFromState();
                }
                // When the flag is true, a fresh PortalNexusScreen goes to method_1507 even if one
                // is already showing, after the old one was refreshed.
                if (openScreen) {
                    client.method_1507(new PortalNexusScreen());
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SkillSyncPackets.BOSS_HUD, (client, handler, buf, responseSender) -> {
            boolean active = buf.readBoolean();
            // An inactive packet carries only the flag, so the handler clears the HUD and returns
            // without reading more.
            if (!active) {
                client.execute(BossHudState::clear);
                return;
            }
            int entityId = buf.method_10816();
            String name = buf.method_19772();
            float health = buf.readFloat();
            float maxHealth = buf.readFloat();
            boolean enraged = buf.readBoolean();
            boolean charging = buf.readBoolean();
            int ticksRemaining = buf.method_10816();
            int phase = buf.method_10816();
            String mechanic = buf.method_19772();
            String recommendedGear = buf.method_19772();
            // All ten values are passed in one set call, so the HUD never holds a mix of old and
            // new fields from one packet.
            client.execute(() -> BossHudState.set(entityId, name, health, maxHealth, enraged, charging, ticksRemaining, phase, mechanic, recommendedGear));
        });

        // The payload is not read; receiving the packet alone triggers the message and sound.
        ClientPlayNetworking.registerGlobalReceiver(SkillSyncPackets.RANDOM_EVENT_LAMP, (client, handler, buf, responseSender) -> client.execute(() -> {
            // Each effect is guarded separately, so the message can show without the sound, or the
            // reverse, depending on which field is null.
            if (client.field_1705 != null) {
                client.field_1705.method_1758(
                    class_2561.method_43470("Random event lamp: choose any skill")
                        .method_27692(class_124.field_1076),
                    false
                );
            }
            if (client.field_1724 != null) {
                client.field_1724.method_5783(class_3417.field_15195, 0.85f, 1.05f);
            }
        }));

        ClientPlayNetworking.registerGlobalReceiver(SkillSyncPackets.OPEN_XP_LAMP, (client, handler, buf, responseSender) -> {
            // The hand is decoded here, before queuing, and the task later passes it on to
            // XpLampSelectionScreen.
            class_1268 hand = buf.method_10818(class_1268.class);
            client.execute(() -> {
                // If field_1724 is null when the task runs, no screen is created and the hand
                // value is dropped.
                if (client.field_1724 != null) {
                    client.method_1507(new XpLampSelectionScreen(hand));
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SkillSyncPackets.XP_GAIN, (client, handler, buf, responseSender) -> {
            SkillType skill = buf.method_10818(SkillType.class);
            // Delta is passed on only to XpDropHud; total replaces the stored xp outright.
            int delta = buf.method_10816();
            int total = buf.method_10816();
            client.execute(() -> {
                // The old level is computed before setXp; done afterward, previousXp would equal
                // total, and no level-up would ever be detected. A skill with no stored xp counts
                // as 0.
                int previousXp = ClientSkillsState.getXpBySkill().getOrDefault(skill, 0);
                int previousLevel = XpTable.levelForXp(previousXp);
                int newLevel = XpTable.levelForXp(total);

                ClientSkillsState.setXp(skill, total);
                XpDropHud.onXpGain(skill, delta, total);

                // Example: if the stored xp gives level 4 and total gives level 5, onLevelUp gets
                // 4 and 5 and the sound plays once, even when several levels are crossed.
                if (newLevel > previousLevel) {
                    XpDropHud.onLevelUp(client, skill, previousLevel, newLevel);
                    if (client.field_1724 != null) {
                        client.field_1724.method_5783(class_3417.field_14709, 0.7f, 1.15f);
                    }
                }
            });
        });
    }

    /**
     * Sends an empty payload; the server's full-sync reply, if any, is handled by the SYNC_SKILLS
     * receiver.
     */
    public static void requestSkills() {
        ClientPlayNetworking.send(SkillSyncPackets.REQUEST_SKILLS, PacketByteBufs.empty());
    }

    public static void saveQuickPrayers() {
        ClientPlayNetworking.send(SkillSyncPackets.QUICK_PRAYER_SAVE, PacketByteBufs.empty());
    }

    public static void toggleQuickPrayers() {
        ClientPlayNetworking.send(SkillSyncPackets.QUICK_PRAYER_TOGGLE, PacketByteBufs.empty());
    }

    /**
     * A null or blank prayer id returns before anything is sent, so such a toggle never reaches
     * the server.
     */
    public static void togglePrayer(String prayerId) {
        if (prayerId == null || prayerId.isBlank()) {
            return;
        }

        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(prayerId);
        ClientPlayNetworking.send(SkillSyncPackets.PRAYER_TOGGLE, buf);
    }

    public static void cycleCombatStyle() {
        ClientPlayNetworking.send(SkillSyncPackets.COMBAT_STYLE_CYCLE, PacketByteBufs.empty());
    }

    public static void toggleSpecialAttack() {
        ClientPlayNetworking.send(SkillSyncPackets.SPECIAL_ATTACK_TOGGLE, PacketByteBufs.empty());
    }

    public static void setCapeSlot(String itemId) {
        class_2540 buf = PacketByteBufs.create();
        // Unlike the id-based methods, a null item id is not rejected: it is sent as an empty
        // string, and the packet always goes out.
        buf.method_10814(itemId == null ? "" : itemId);
        ClientPlayNetworking.send(SkillSyncPackets.CAPE_SLOT_SET, buf);
    }

    /**
     * A null skill sends nothing; the skill is written before the hand, and the server must read
     * them in that order.
     */
    public static void claimXpLamp(SkillType skill, class_1268 hand) {
        if (skill == null) {
            return;
        }

        class_2540 buf = PacketByteBufs.create();
        buf.method_10817(skill);
        // A null hand falls back to class_1268.field_5808, so the packet always carries two enum
        // values.
        buf.method_10817(hand == null ? class_1268.field_5808 : hand);
        ClientPlayNetworking.send(SkillSyncPackets.CLAIM_XP_LAMP, buf);
    }

    public static void assignSlayerTask(String master) {
        class_2540 buf = PacketByteBufs.create();
        // A null master is sent as an empty string, so this request is always sent.
        buf.method_10814(master == null ? "" : master);
        ClientPlayNetworking.send(SkillSyncPackets.SLAYER_ASSIGN_TASK, buf);
    }

    /**
     * Blank or null unlock ids are dropped client-side, as in the other id-taking senders below.
     */
    public static void buySlayerUnlock(String unlockId) {
        if (unlockId == null || unlockId.isBlank()) {
            return;
        }
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(unlockId);
        ClientPlayNetworking.send(SkillSyncPackets.SLAYER_BUY_UNLOCK, buf);
    }

    public static void skipSlayerTask() {
        ClientPlayNetworking.send(SkillSyncPackets.SLAYER_SKIP_TASK, PacketByteBufs.empty());
    }

    public static void blockSlayerTask(String targetEntityId) {
        if (targetEntityId == null || targetEntityId.isBlank()) {
            return;
        }
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(targetEntityId);
        ClientPlayNetworking.send(SkillSyncPackets.SLAYER_BLOCK_TASK, buf);
    }

    /**
     * The SYNC_PORTAL_NODES receiver in this class reads a leading boolean and, when it is true,
     * shows a new PortalNexusScreen.
     */
    public static void requestPortalNodes(boolean openScreen) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(openScreen);
        ClientPlayNetworking.send(SkillSyncPackets.REQUEST_PORTAL_NODES, buf);
    }

    public static void teleportToPortalNode(String networkId) {
        if (networkId == null || networkId.isBlank()) {
            return;
        }
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(networkId);
        ClientPlayNetworking.send(SkillSyncPackets.PORTAL_TELEPORT, buf);
    }

    /**
     * A missing network id cancels the send, but a null name is sent as an empty string after the
     * id.
     */
    public static void renamePortalNode(String networkId, String newName) {
        if (networkId == null || networkId.isBlank()) {
            return;
        }
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(networkId);
        buf.method_10814(newName == null ? "" : newName);
        ClientPlayNetworking.send(SkillSyncPackets.PORTAL_RENAME, buf);
    }

    /**
     * Writes the id first and the boolean second; a blank id sends nothing.
     */
    public static void setPortalNodePublic(String networkId, boolean isPublic) {
        if (networkId == null || networkId.isBlank()) {
            return;
        }
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(networkId);
        buf.writeBoolean(isPublic);
        ClientPlayNetworking.send(SkillSyncPackets.PORTAL_SET_PUBLIC, buf);
    }

    /**
     * The two container actions carry no payload; the container they act on is not named in the
     * packet.
     */
    public static void sortOpenContainer() {
        ClientPlayNetworking.send(SkillSyncPackets.SORT_OPEN_CONTAINER, PacketByteBufs.empty());
    }

    public static void depositInventoryToContainer() {
        ClientPlayNetworking.send(SkillSyncPackets.DEPOSIT_INVENTORY_TO_CONTAINER, PacketByteBufs.empty());
    }

    /**
     * Reads a count followed by that many string/int pairs. Negative ints become 0, and
     * LinkedHashMap keeps first-seen key order, while a repeated key takes its last value.
     */
    private static Map<String, Integer> readStringIntMap(class_2540 buf) {
        int count = buf.method_10816();
        Map<String, Integer> values = new java.util.LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            values.put(buf.method_19772(), Math.max(0, buf.method_10816()));
        }
        return values;
    }

    /**
     * Reads a count followed by that many strings; LinkedHashSet keeps wire order and keeps only
     * the first copy of a repeated string.
     */
    private static Set<String> readStringSet(class_2540 buf) {
        int count = buf.method_10816();
        Set<String> values = new java.util.LinkedHashSet<>();
        for (int i = 0; i < count; i++) {
            values.add(buf.method_19772());
        }
        return values;
    }

}
