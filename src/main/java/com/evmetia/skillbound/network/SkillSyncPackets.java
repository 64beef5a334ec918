/*
 * Declares the identifiers of the skill-related channels in both directions: player actions the
 * server receives, and snapshots and prompts the server sends back. Each payload's layout is
 * defined by the code that writes or reads it, not here.
 */
package com.evmetia.skillbound.network;

import net.minecraft.class_2960;

public final class SkillSyncPackets {
	/**
	 * The server answers REQUEST_SKILLS with a SYNC_SKILLS snapshot. The server also sends that
	 * snapshot when a player joins and after most actions.
	 */
	public static final class_2960 REQUEST_SKILLS = new class_2960("skillbound", "request_skills");
	public static final class_2960 SYNC_SKILLS = new class_2960("skillbound", "sync_skills");
	public static final class_2960 XP_GAIN = new class_2960("skillbound", "xp_gain");
	/**
	 * RANDOM_EVENT_LAMP carries an empty payload. OPEN_XP_LAMP carries one hand value.
	 * CLAIM_XP_LAMP carries a skill, then a hand.
	 */
	public static final class_2960 RANDOM_EVENT_LAMP = new class_2960("skillbound", "random_event_lamp");
	public static final class_2960 OPEN_XP_LAMP = new class_2960("skillbound", "open_xp_lamp");
	public static final class_2960 CLAIM_XP_LAMP = new class_2960("skillbound", "claim_xp_lamp");
	public static final class_2960 PRAYER_TOGGLE = new class_2960("skillbound", "prayer_toggle");
	public static final class_2960 QUICK_PRAYER_SAVE = new class_2960("skillbound", "quick_prayer_save");
	public static final class_2960 QUICK_PRAYER_TOGGLE = new class_2960("skillbound", "quick_prayer_toggle");
	/**
	 * These toggle and cycle actions carry no payload, and each one is answered with a fresh
	 * skills snapshot.
	 */
	public static final class_2960 COMBAT_STYLE_CYCLE = new class_2960("skillbound", "combat_style_cycle");
	public static final class_2960 SPECIAL_ATTACK_TOGGLE = new class_2960("skillbound", "special_attack_toggle");
	public static final class_2960 CAPE_SLOT_SET = new class_2960("skillbound", "cape_slot_set");
	public static final class_2960 SLAYER_ASSIGN_TASK = new class_2960("skillbound", "slayer_assign_task");
	public static final class_2960 SLAYER_BUY_UNLOCK = new class_2960("skillbound", "slayer_buy_unlock");
	public static final class_2960 SLAYER_SKIP_TASK = new class_2960("skillbound", "slayer_skip_task");
	public static final class_2960 SLAYER_BLOCK_TASK = new class_2960("skillbound", "slayer_block_task");
	/**
	 * BOSS_HUD starts with a presence flag. When the flag is false, no other fields follow.
	 */
	public static final class_2960 BOSS_HUD = new class_2960("skillbound", "boss_hud");
	/**
	 * REQUEST_PORTAL_NODES carries one open-screen flag, which the server echoes as the first
	 * field of SYNC_PORTAL_NODES.
	 */
	public static final class_2960 REQUEST_PORTAL_NODES = new class_2960("skillbound", "request_portal_nodes");
	public static final class_2960 SYNC_PORTAL_NODES = new class_2960("skillbound", "sync_portal_nodes");
	public static final class_2960 PORTAL_TELEPORT = new class_2960("skillbound", "portal_teleport");
	public static final class_2960 PORTAL_RENAME = new class_2960("skillbound", "portal_rename");
	public static final class_2960 PORTAL_SET_PUBLIC = new class_2960("skillbound", "portal_set_public");
	/**
	 * Sorting and depositing carry no payload, and no reply is sent on any of these channels.
	 */
	public static final class_2960 SORT_OPEN_CONTAINER = new class_2960("skillbound", "sort_open_container");
	public static final class_2960 DEPOSIT_INVENTORY_TO_CONTAINER = new class_2960("skillbound", "deposit_inventory_to_container");

	private SkillSyncPackets() {
	}
}
