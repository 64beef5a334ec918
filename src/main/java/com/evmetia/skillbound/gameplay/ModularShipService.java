/*
 * Turns tagged boats into "skiffs" that players extend with module items and two station blocks,
 * all recorded as entity tags on the boat. The flow has two entry points. register wires
 * onUseEntity to handle installs and station use when a player uses a skiff. It also wires
 * onServerTick to apply module effects, run furnaces and clear hull anchors each server tick for
 * skiffs near players. Furnace contents and hull anchors live in the shared ShipStationState,
 * keyed by boat UUID. Both the furnace screen and the tick loop read and write that same
 * FurnaceData, so what one changes the other sees.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.minecraft.class_124;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_1714;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3858;
import net.minecraft.class_3861;
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_3914;
import net.minecraft.class_3956;
import net.minecraft.class_3966;
import net.minecraft.class_7264;
import net.minecraft.class_747;
import net.minecraft.server.MinecraftServer;

/**
 * Static-only service; the private constructor blocks instances and all state lives in boat tags
 * or ShipStationState.
 */
public final class ModularShipService {
	private static final String SKIFF_TAG = "skillbound_skiff";
	private static final String MODULE_TAG_PREFIX = "skillbound_module_";
	private static final String STATION_CRAFTING_TAG = "skillbound_station_crafting";
	private static final String STATION_FURNACE_TAG = "skillbound_station_furnace";

	private static final String MODULE_DECK = "deck";
	private static final String MODULE_STORAGE = "storage";
	private static final String MODULE_LANTERN = "lantern";
	private static final String MODULE_MAST = "mast";
	private static final String MODULE_FURNACE = "furnace";
	private static final String MODULE_BUNK = "bunk";

	/**
	 * Base slot count; maxModulesForPlayer adds a non-negative skillcape bonus on top.
	 */
	private static final int MAX_MODULES = 6;
	private static final int CRAFTING_STATION_SAILING_REQ = 5;
	private static final int FURNACE_STATION_SAILING_REQ = 10;

	/**
	 * Applied once per tick to horizontal velocity, so the boost compounds while speed stays
	 * inside the window checked in applyModuleEffects.
	 */
	private static final double MAST_SPEED_MULTIPLIER = 1.012;
	private static final double MAST_SPEED_CAP = 0.78;
	/**
	 * Passed to pruneStale together with the current tick; furnace records whose boat has not been
	 * seen for this many ticks become eligible for removal.
	 */
	private static final long FURNACE_STALE_TICKS = 12_000L;
	/**
	 * Half-width of the box grown around each player in collectActiveSkiffs; only skiffs inside
	 * such a box get ticked.
	 */
	private static final double ACTIVE_SKIFF_SCAN_RANGE = 96.0;

	/**
	 * Built once at class load; getHullTemplateForBoat copies it before adding optional parts, so
	 * this shared list is never modified.
	 */
	private static final List<HullPart> SHIPWRECK_HULL_TEMPLATE = createShipwreckHullTemplate();

	/**
	 * LinkedHashMap keyed by the module item, so lookup in onUseEntity is by the held item and the
	 * declared order is kept. Requirements rise from Sailing 1 (deck) to 35 (bunk), and the XP
	 * reward grows from 18 to 50.
	 */
	private static final Map<class_1792, ModuleSpec> MODULES = new LinkedHashMap<>();

	static {
		MODULES.put(SkillboundItems.SHIP_MODULE_DECK, new ModuleSpec(MODULE_DECK, "Deck Module", 1, 18));
		MODULES.put(SkillboundItems.SHIP_MODULE_STORAGE, new ModuleSpec(MODULE_STORAGE, "Storage Module", 1, 22));
		MODULES.put(SkillboundItems.SHIP_MODULE_LANTERN, new ModuleSpec(MODULE_LANTERN, "Lantern Module", 5, 26));
		MODULES.put(SkillboundItems.SHIP_MODULE_MAST, new ModuleSpec(MODULE_MAST, "Mast Module", 15, 36));
		MODULES.put(SkillboundItems.SHIP_MODULE_FURNACE, new ModuleSpec(MODULE_FURNACE, "Furnace Module", 25, 42));
		MODULES.put(SkillboundItems.SHIP_MODULE_BUNK, new ModuleSpec(MODULE_BUNK, "Bunk Module", 35, 50));
	}

	private ModularShipService() {
	}

	public static void register() {
		UseEntityCallback.EVENT.register(ModularShipService::onUseEntity);
		ServerTickEvents.END_SERVER_TICK.register(ModularShipService::onServerTick);
	}

	/**
	 * Claims the closest untagged boat within 6 blocks of the player whose field_6012 is at most
	 * 12, so only a just-placed boat is picked. Does nothing on the client or when no boat
	 * matches.
	 */
	public static void tagNearestFreshSkiff(class_1937 world, class_1657 player) {
		if (world.method_8608()) {
			return;
		}
		var search = player.method_5829().method_1014(6.0);
		var nearest = world.method_8390(class_7264.class, search, boat -> !isSkiff(boat) && boat.field_6012 <= 12).stream()
				.min(Comparator.comparingDouble(boat -> boat.method_5858(player)))
				.orElse(null);
		if (nearest == null) {
			return;
		}
		markAsSkiff(nearest, player);
	}

	/**
	 * Skiff status is purely the presence of SKIFF_TAG, so it survives saving with the entity's
	 * tags.
	 */
	public static boolean isSkiff(class_1690 boat) {
		return boat.method_5752().contains(SKIFF_TAG);
	}

	/**
	 * Runs only server-side for the main hand on skiffs. The order of checks decides the action:
	 * station items need sneaking, an empty hand while sneaking sets the bunk spawn, and any other
	 * held item is tried as a module. Every case it does not take returns field_5811 so other
	 * handlers can still act.
	 */
	private static class_1269 onUseEntity(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult) {
		if (world.method_8608() || hand != class_1268.field_5808) {
			return class_1269.field_5811;
		}
		if (!(player instanceof class_3222 serverPlayer) || !(world instanceof class_3218 serverWorld)) {
			return class_1269.field_5811;
		}
		if (!(entity instanceof class_1690 boat) || !isSkiff(boat)) {
			return class_1269.field_5811;
		}

		// Station items are tested before the empty-hand and module paths, so holding one never
		// falls through to a module install.
		class_1799 stack = player.method_5998(hand);
		if (isCraftingStationItem(stack.method_7909())) {
			if (!player.method_5715()) {
				return class_1269.field_5811;
			}
			return onCraftingStationInteract(serverPlayer, serverWorld, boat, stack);
		}
		if (isFurnaceStationItem(stack.method_7909())) {
			if (!player.method_5715()) {
				return class_1269.field_5811;
			}
			return onFurnaceStationInteract(serverPlayer, serverWorld, boat, stack);
		}

		if (stack.method_7960()) {
			// The spawn point goes one block above the boat's block position, and only when the
			// bunk module is installed.
			if (player.method_5715() && hasModule(boat, MODULE_BUNK)) {
				serverPlayer.method_26284(world.method_27983(), boat.method_24515().method_10084(), 0.0F, true, false);
				serverPlayer.method_7353(class_2561.method_43470("Spawn point attuned to your skiff bunk.")
						.method_27692(class_124.field_1075), true);
				world.method_8396(null, boat.method_24515(), class_3417.field_23118, class_3419.field_15248, 0.7F, 1.1F);
				return class_1269.field_5812;
			}
			return class_1269.field_5811;
		}

		// Items not in MODULES, including non-module items, leave the interaction to other
		// handlers.
		ModuleSpec module = MODULES.get(stack.method_7909());
		if (module == null) {
			return class_1269.field_5811;
		}

		// Checks run in order: level, then duplicate, then slot count. A duplicate is answered
		// with field_5812 and no item is used, while a failed level or slot check returns
		// field_5814.
		int sailingLevel = SkillsService.getPlayerSkills(serverPlayer).getLevel(SkillType.SAILING);
		if (sailingLevel < module.requiredSailingLevel()) {
			serverPlayer.method_7353(class_2561.method_43470("Need Sailing level " + module.requiredSailingLevel()
					+ " to install " + module.label() + ".").method_27692(class_124.field_1061), true);
			return class_1269.field_5814;
		}

		if (hasModule(boat, module.key())) {
			serverPlayer.method_7353(class_2561.method_43470(module.label() + " is already installed.")
					.method_27692(class_124.field_1080), true);
			return class_1269.field_5812;
		}

		// Example: a skillcape bonus of 2 gives 8 slots, while a negative bonus is clamped to 0
		// and leaves 6. countInstalledModules counts every tag with the module prefix.
		int maxModules = maxModulesForPlayer(serverPlayer);
		if (countInstalledModules(boat) >= maxModules) {
			serverPlayer.method_7353(class_2561.method_43470("This skiff has no free module slots (" + maxModules + ").")
					.method_27692(class_124.field_1061), true);
			return class_1269.field_5814;
		}

		// The tag is the only record of the install; the item is used up only when the player's
		// abilities field_7477 is false.
		boat.method_5780(moduleTag(module.key()));
		if (!serverPlayer.method_31549().field_7477) {
			stack.method_7934(1);
		}
		SkillsService.addXp(serverPlayer, SkillType.SAILING, module.sailingXp(), "sailing:travel");
		serverPlayer.method_7353(class_2561.method_43470("Installed " + module.label() + ".")
				.method_27692(class_124.field_1060), true);
		world.method_8396(null, boat.method_24515(), class_3417.field_14559, class_3419.field_15248, 0.45F, 1.35F);
		return class_1269.field_5812;
	}

	/**
	 * First use with the station item installs the station (Sailing 5 needed, 20 XP); once the tag
	 * is present, any later use just opens the crafting screen and uses no item.
	 */
	private static class_1269 onCraftingStationInteract(class_3222 player, class_3218 world, class_1690 boat, class_1799 stack) {
		if (!hasStation(boat, STATION_CRAFTING_TAG)) {
			if (!hasSkillLevel(player, SkillType.SAILING, CRAFTING_STATION_SAILING_REQ, "build a ship crafting table")) {
				return class_1269.field_5814;
			}
			boat.method_5780(STATION_CRAFTING_TAG);
			if (!player.method_31549().field_7477) {
				stack.method_7934(1);
			}
			SkillsService.addXp(player, SkillType.SAILING, 20, "sailing:travel");
			player.method_7353(class_2561.method_43470("Installed crafting table station on your skiff.")
					.method_27692(class_124.field_1060), true);
			world.method_8396(null, boat.method_24515(), class_3417.field_14718, class_3419.field_15248, 0.8F, 1.0F);
			return class_1269.field_5812;
		}
		openCraftingStation(player, world, boat);
		return class_1269.field_5812;
	}

	/**
	 * Like the crafting path but needs Sailing 10 and gives 26 XP; installing also creates the
	 * boat's FurnaceData and records the installer as its operator.
	 */
	private static class_1269 onFurnaceStationInteract(class_3222 player, class_3218 world, class_1690 boat, class_1799 stack) {
		if (!hasStation(boat, STATION_FURNACE_TAG)) {
			if (!hasSkillLevel(player, SkillType.SAILING, FURNACE_STATION_SAILING_REQ, "build a ship furnace")) {
				return class_1269.field_5814;
			}
			boat.method_5780(STATION_FURNACE_TAG);
			ShipStationState.FurnaceData data = ShipStationState.get(world.method_8503()).getOrCreateFurnace(boat.method_5667());
			data.lastOperator = player.method_5667();
			if (!player.method_31549().field_7477) {
				stack.method_7934(1);
			}
			SkillsService.addXp(player, SkillType.SAILING, 26, "sailing:travel");
			player.method_7353(class_2561.method_43470("Installed furnace station on your skiff.")
					.method_27692(class_124.field_1060), true);
			world.method_8396(null, boat.method_24515(), class_3417.field_15006, class_3419.field_15248, 0.7F, 1.15F);
			return class_1269.field_5812;
		}
		openFurnaceStation(player, world, boat);
		return class_1269.field_5812;
	}

	private static void openCraftingStation(class_3222 player, class_3218 world, class_1690 boat) {
		class_3908 factory = new class_747(
				(syncId, playerInventory, ignored) -> new class_1714(syncId, playerInventory,
						class_3914.method_17392(world, boat.method_24515())) {
					@Override
					public boolean method_7597(class_1657 viewer) {
						// Keeps the screen open only while the boat is alive and still carries the
						// crafting station tag, so losing either closes the menu.
						return boat.method_5805() && hasStation(boat, STATION_CRAFTING_TAG);
					}
				},
				class_2561.method_43470("Skiff Crafting")
		);
		player.method_17355(factory);
	}

	/**
	 * Refreshes lastOperator to the opener and calls method_80 on the state before building the
	 * screen. The screen's inventory and properties wrap the live FurnaceData rather than a copy,
	 * so slot edits and tick progress meet in one object.
	 */
	private static void openFurnaceStation(class_3222 player, class_3218 world, class_1690 boat) {
		ShipStationState state = ShipStationState.get(world.method_8503());
		ShipStationState.FurnaceData data = state.getOrCreateFurnace(boat.method_5667());
		data.lastOperator = player.method_5667();
		state.method_80();

		class_3908 factory = new class_747(
				(syncId, playerInventory, ignored) -> new class_3858(syncId, playerInventory,
						new ShipFurnaceInventory(data, state),
						new ShipFurnaceProperties(data, state)),
				class_2561.method_43470("Skiff Furnace")
		);
		player.method_17355(factory);
	}

	/**
	 * World time comes from server.method_30002 so every dimension uses one clock for lastSeenTick
	 * and pruning.
	 */
	private static void onServerTick(MinecraftServer server) {
		long nowTick = server.method_30002().method_8510();
		ShipStationState stationState = ShipStationState.get(server);

		for (class_3218 world : server.method_3738()) {
			// Worlds without players are skipped entirely, so their skiffs neither get module
			// effects nor furnace ticks until a player is present again.
			if (world.method_18456().isEmpty()) {
				continue;
			}

			// Each active skiff has any recorded hull cleared. A furnace record is ticked only
			// while the station tag remains, and is removed as soon as the tag is absent.
			for (class_1690 boat : collectActiveSkiffs(world)) {
				applyModuleEffects(boat);
				clearShipwreckHull(server, stationState, boat.method_5667());

				if (hasStation(boat, STATION_FURNACE_TAG)) {
					tickShipFurnace(world, boat, stationState, nowTick);
				} else {
					stationState.removeFurnace(boat.method_5667());
				}
			}
		}

		// Keys are copied first because clearShipwreckHull removes entries from the same map;
		// iterating it directly while removing would break the loop. Every recorded anchor is
		// cleared here each tick.
		List<UUID> staleHullEntries = new ArrayList<>();
		for (UUID boatId : stationState.getHullAnchors().keySet()) {
			staleHullEntries.add(boatId);
		}
		for (UUID boatId : staleHullEntries) {
			clearShipwreckHull(server, stationState, boatId);
		}

		// Runs after all worlds, so boats ticked this pass already carry the current lastSeenTick.
		stationState.pruneStale(nowTick, FURNACE_STALE_TICKS);
	}

	/**
	 * A HashSet merges overlapping scans, so a skiff near two players is returned, and ticked,
	 * once.
	 */
	private static Set<class_1690> collectActiveSkiffs(class_3218 world) {
		Set<class_1690> skiffs = new HashSet<>();
		for (class_3222 player : world.method_18456()) {
			var scanBox = player.method_5829().method_1014(ACTIVE_SKIFF_SCAN_RANGE);
			skiffs.addAll(world.method_8390(class_1690.class, scanBox, ModularShipService::isSkiff));
		}
		return skiffs;
	}

	/**
	 * Moves the hull with the boat: the anchor is one block above the boat. With no earlier
	 * anchor, older waterline blocks around the boat are cleared first. When the dimension or
	 * position changed, the old hull is removed in its own world before the new one is placed and
	 * recorded.
	 */
	private static void syncShipwreckHull(class_3218 world, class_1690 boat, ShipStationState state, long nowTick) {
		class_2338 anchor = boat.method_24515().method_10084();
		String dimensionId = world.method_27983().method_29177().toString();
		ShipStationState.HullAnchorData previous = state.getHullAnchor(boat.method_5667());
		if (previous == null) {
			clearLegacyWaterlineHull(world, boat.method_24515());
		}

		if (previous != null && (!previous.dimensionId.equals(dimensionId) || !previous.pos.equals(anchor))) {
			class_3218 previousWorld = getWorldById(world.method_8503(), previous.dimensionId);
			if (previousWorld != null) {
				clearHullAtAnchor(previousWorld, previous.pos, boat);
			}
		}

		placeHullAtAnchor(world, anchor, boat);
		state.setHullAnchor(boat.method_5667(), dimensionId, anchor, nowTick);
	}

	/**
	 * Passes a null boat, so clearHullAtAnchor uses the full template with mast and lantern parts,
	 * removing them whatever modules the boat has now. The anchor record is dropped even when its
	 * world is not found.
	 */
	private static void clearShipwreckHull(MinecraftServer server, ShipStationState state, UUID boatId) {
		ShipStationState.HullAnchorData anchorData = state.getHullAnchor(boatId);
		if (anchorData == null) {
			return;
		}
		class_3218 world = getWorldById(server, anchorData.dimensionId);
		if (world != null) {
			clearHullAtAnchor(world, anchorData.pos, null);
		}
		state.removeHullAnchor(boatId);
	}

	/**
	 * Matches the string form of each world key; returns null when no loaded world matches, which
	 * callers treat as nothing to clear.
	 */
	private static class_3218 getWorldById(MinecraftServer server, String dimensionId) {
		for (class_3218 world : server.method_3738()) {
			if (world.method_27983().method_29177().toString().equals(dimensionId)) {
				return world;
			}
		}
		return null;
	}

	/**
	 * Places with flag 2 at each template offset from the anchor.
	 */
	private static void placeHullAtAnchor(class_3218 world, class_2338 anchor, class_1690 boat) {
		for (HullPart part : getHullTemplateForBoat(boat)) {
			class_2338 pos = anchor.method_10081(part.offset);
			class_2680 existing = world.method_8320(pos);
			// Only positions that isReplaceableForHull accepts or that already hold the part's
			// block are written. Other blocks are left intact, and where two parts share an offset
			// the first one placed on an empty spot stays.
			if (!isReplaceableForHull(existing) && !existing.method_27852(part.state.method_26204())) {
				continue;
			}
			world.method_8652(pos, part.state, 2);
		}
	}

	/**
	 * Only blocks matching the part's block are replaced, so anything a player put in a hull slot
	 * survives the clear.
	 */
	private static void clearHullAtAnchor(class_3218 world, class_2338 anchor, class_1690 boat) {
		for (HullPart part : getHullTemplateForBoat(boat)) {
			class_2338 pos = anchor.method_10081(part.offset);
			class_2680 existing = world.method_8320(pos);
			if (!existing.method_27852(part.state.method_26204())) {
				continue;
			}
			world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
		}
	}

	/**
	 * A null boat counts as having both mast and lantern, giving the largest template for
	 * clearing. Example: the base list has 106 parts, the mast adds 3 and the lanterns 2.
	 */
	private static List<HullPart> getHullTemplateForBoat(class_1690 boat) {
		List<HullPart> parts = new ArrayList<>(SHIPWRECK_HULL_TEMPLATE);
		boolean mast = boat == null || hasModule(boat, MODULE_MAST);
		boolean lantern = boat == null || hasModule(boat, MODULE_LANTERN);
		if (mast) {
			parts.add(new HullPart(new class_2338(0, 1, 0), class_2246.field_10010.method_9564()));
			parts.add(new HullPart(new class_2338(0, 2, 0), class_2246.field_10010.method_9564()));
			parts.add(new HullPart(new class_2338(0, 3, 0), class_2246.field_10010.method_9564()));
		}
		if (lantern) {
			parts.add(new HullPart(new class_2338(-2, 1, 0), class_2246.field_16541.method_9564()));
			parts.add(new HullPart(new class_2338(2, 1, 0), class_2246.field_16541.method_9564()));
		}
		return parts;
	}

	/**
	 * Builds the hull around the anchor, always skipping the 3 by 3 center where the boat sits.
	 */
	private static List<HullPart> createShipwreckHullTemplate() {
		List<HullPart> parts = new ArrayList<>();

		// Outer ring at y 0: of the 7 by 11 area, cells with |x| equal to 3 or |z| at least 4 make
		// 42 edge parts.
		for (int x = -3; x <= 3; x++) {
			for (int z = -5; z <= 5; z++) {
				if (Math.abs(x) <= 1 && Math.abs(z) <= 1) {
					continue;
				}
				boolean edge = Math.abs(x) == 3 || Math.abs(z) >= 4;
				if (edge) {
					parts.add(new HullPart(new class_2338(x, 0, z), class_2246.field_10075.method_9564()));
				}
			}
		}

		// Floor at y 0 over 5 by 9 minus the center gives 36 parts. The ten at |z| equal to 4
		// repeat edge offsets already listed.
		for (int x = -2; x <= 2; x++) {
			for (int z = -4; z <= 4; z++) {
				if (Math.abs(x) <= 1 && Math.abs(z) <= 1) {
					continue;
				}
				parts.add(new HullPart(new class_2338(x, 0, z), class_2246.field_9975.method_9564()));
			}
		}

		// Rails at y 1: 9 along each side plus 5 at each end gives 28 parts.
		for (int z = -4; z <= 4; z++) {
			parts.add(new HullPart(new class_2338(-3, 1, z), class_2246.field_10620.method_9564()));
			parts.add(new HullPart(new class_2338(3, 1, z), class_2246.field_10620.method_9564()));
		}
		for (int x = -2; x <= 2; x++) {
			parts.add(new HullPart(new class_2338(x, 1, -5), class_2246.field_10620.method_9564()));
			parts.add(new HullPart(new class_2338(x, 1, 5), class_2246.field_10620.method_9564()));
		}

		return parts;
	}

	/**
	 * Scans a 7 by 2 by 11 box at and below the boat position and swaps any block
	 * isLegacyHullBlock accepts for one of two replacements.
	 */
	private static void clearLegacyWaterlineHull(class_3218 world, class_2338 boatPos) {
		for (int x = -3; x <= 3; x++) {
			for (int y = -1; y <= 0; y++) {
				for (int z = -5; z <= 5; z++) {
					class_2338 pos = boatPos.method_10069(x, y, z);
					class_2680 state = world.method_8320(pos);
					if (!isLegacyHullBlock(state)) {
						continue;
					}
					// The replacement depends on height: positions at or below world.method_8615
					// get the first block, higher ones the second.
					class_2680 replacement = pos.method_10264() <= world.method_8615()
							? class_2246.field_10382.method_9564()
							: class_2246.field_10124.method_9564();
					world.method_8652(pos, replacement, 2);
				}
			}
		}
	}

	private static boolean isLegacyHullBlock(class_2680 state) {
		return state.method_27852(class_2246.field_10075)
				|| state.method_27852(class_2246.field_10161)
				|| state.method_27852(class_2246.field_9975)
				|| state.method_27852(class_2246.field_10620)
				|| state.method_27852(class_2246.field_10010)
				|| state.method_27852(class_2246.field_16541);
	}

	private static boolean isReplaceableForHull(class_2680 state) {
		return state.method_26215();
	}

	/**
	 * Stamping lastSeenTick on every tick where the boat is found keeps the record from being
	 * pruned; method_80 is called only when the tick reports a change.
	 */
	private static void tickShipFurnace(class_3218 world, class_1690 boat, ShipStationState state, long nowTick) {
		ShipStationState.FurnaceData data = state.getOrCreateFurnace(boat.method_5667());
		data.lastSeenTick = nowTick;
		class_3222 operator = resolveFurnaceOperator(world, boat, data);

		if (tickFurnaceData(world, boat, data, operator)) {
			state.method_80();
		}
	}

	/**
	 * Slots: 0 input, 1 fuel, 2 output. The result tells the caller whether anything changed.
	 */
	private static boolean tickFurnaceData(class_3218 world, class_1690 boat, ShipStationState.FurnaceData data, class_3222 operator) {
		boolean changed = false;
		// Burn time drops before fuel is checked, so a refill happens on the tick the last unit is
		// used up.
		if (data.burnTime > 0) {
			data.burnTime--;
			changed = true;
		}

		Optional<class_3861> recipe = findSmeltingRecipe(world, data.inventory.get(0));
		// Only outputs FurnaceGateService flags need an operator; without one online, such smelts
		// are blocked while ungated recipes still run.
		boolean hasValidOperatorForSkillGate = true;
		if (recipe.isPresent()) {
			class_1799 outputPreview = recipe.get().method_8110(world.method_30349());
			if (FurnaceGateService.hasSkillRequirement(outputPreview)) {
				hasValidOperatorForSkillGate = operator != null
						&& FurnaceGateService.canProduceOutput(operator, outputPreview, "ship_furnace:produce:" + boat.method_5667());
			}
		}
		boolean canSmelt = hasValidOperatorForSkillGate && canSmelt(world, data, recipe.orElse(null));

		// New fuel is used only when smelting can go ahead. Example: an item registered for 1600
		// ticks sets both burnTime and fuelTime to 1600 and removes one from the fuel stack.
		if (data.burnTime <= 0 && canSmelt) {
			int fuelTicks = fuelTicks(data.inventory.get(1));
			if (fuelTicks > 0) {
				data.burnTime = fuelTicks;
				data.fuelTime = fuelTicks;
				consumeFuel(data);
				changed = true;
			}
		}

		// The recipe's cook time is clamped to at least 1 so an item is produced every tick at
		// worst.
		if (data.burnTime > 0 && canSmelt && recipe.isPresent()) {
			int cookTimeTotal = Math.max(1, recipe.get().method_8167());
			if (data.cookTimeTotal != cookTimeTotal) {
				data.cookTimeTotal = cookTimeTotal;
				changed = true;
			}
			data.cookTime++;
			changed = true;
			if (data.cookTime >= data.cookTimeTotal) {
				craftSmeltResult(world, data, recipe.get());
				data.cookTime = 0;
				changed = true;
			}
		} else if (data.cookTime > 0) {
			data.cookTime = Math.max(0, data.cookTime - 2);
			changed = true;
		}

		// A cleared total marks that no smelt is currently possible.
		if (!canSmelt && data.cookTimeTotal != 0) {
			data.cookTimeTotal = 0;
			changed = true;
		}
		return changed;
	}

	/**
	 * Keeps the last operator while they stay online; otherwise it forgets them and adopts the
	 * boat's controlling player, or returns null when nobody qualifies.
	 */
	private static class_3222 resolveFurnaceOperator(class_3218 world, class_1690 boat, ShipStationState.FurnaceData data) {
		if (data.lastOperator != null) {
			class_3222 tracked = world.method_8503().method_3760().method_14602(data.lastOperator);
			if (tracked != null) {
				return tracked;
			}
			data.lastOperator = null;
		}
		class_3222 captain = controllingPlayer(boat);
		if (captain != null) {
			data.lastOperator = captain.method_5667();
			return captain;
		}
		return null;
	}

	private static Optional<class_3861> findSmeltingRecipe(class_3218 world, class_1799 input) {
		if (input.method_7960()) {
			return Optional.empty();
		}
		// Lookup uses a copy of the input inside a one-slot inventory, so matching cannot change
		// the stored stack.
		class_1277 recipeInput = new class_1277(new class_1799[]{input.method_7972()});
		return world.method_8433().method_8132(class_3956.field_17546, recipeInput, world);
	}

	/**
	 * Blocks on missing recipe, empty input or empty result. An empty output slot always fits;
	 * otherwise the items must match and fit.
	 */
	private static boolean canSmelt(class_3218 world, ShipStationState.FurnaceData data, class_3861 recipe) {
		if (recipe == null || data.inventory.get(0).method_7960()) {
			return false;
		}
		class_1799 outputPreview = recipe.method_8110(world.method_30349());
		if (outputPreview.method_7960()) {
			return false;
		}

		class_1799 currentOutput = data.inventory.get(2);
		if (currentOutput.method_7960()) {
			return true;
		}
		if (!class_1799.method_31577(currentOutput, outputPreview)) {
			return false;
		}

		// Example: 60 in the output slot plus a 1-item result, with a limit of 64, gives 61, which
		// fits.
		int maxStack = Math.min(currentOutput.method_7914(), outputPreview.method_7914());
		return currentOutput.method_7947() + outputPreview.method_7947() <= maxStack;
	}

	/**
	 * Writes the recipe result into slot 2, adding to the existing stack when they match, then
	 * takes one input. canSmelt must have passed first, since a result that does not match is
	 * dropped here.
	 */
	private static void craftSmeltResult(class_3218 world, ShipStationState.FurnaceData data, class_3861 recipe) {
		class_1799 output = recipe.method_8110(world.method_30349()).method_7972();
		if (output.method_7960()) {
			return;
		}

		class_1799 currentOutput = data.inventory.get(2);
		if (currentOutput.method_7960()) {
			data.inventory.set(2, output);
		} else if (class_1799.method_31577(currentOutput, output)) {
			currentOutput.method_7933(output.method_7947());
		}

		// An emptied input slot is reset to field_8037 instead of keeping the drained stack.
		class_1799 input = data.inventory.get(0);
		input.method_7934(1);
		if (input.method_7960()) {
			data.inventory.set(0, class_1799.field_8037);
		}
	}

	/**
	 * Fuel value comes from the Fabric FuelRegistry; unregistered items give null, and null and
	 * negative values both count as 0.
	 */
	private static int fuelTicks(class_1799 fuel) {
		if (fuel.method_7960()) {
			return 0;
		}
		Integer ticks = FuelRegistry.INSTANCE.get(fuel.method_7909());
		return ticks == null ? 0 : Math.max(0, ticks);
	}

	/**
	 * Takes one fuel item; once the stack runs out, the item's method_7858 result, if any, takes
	 * the slot, otherwise the slot is emptied.
	 */
	private static void consumeFuel(ShipStationState.FurnaceData data) {
		class_1799 fuelStack = data.inventory.get(1);
		if (fuelStack.method_7960()) {
			return;
		}
		class_1792 fuelItem = fuelStack.method_7909();
		fuelStack.method_7934(1);
		if (!fuelStack.method_7960()) {
			return;
		}

		class_1792 remainder = fuelItem.method_7858();
		if (remainder != null) {
			data.inventory.set(1, new class_1799(remainder));
		} else {
			data.inventory.set(1, class_1799.field_8037);
		}
	}

	/**
	 * Runs every tick for each active skiff, so the mast boost and passenger effects last only
	 * while the tags stay.
	 */
	private static void applyModuleEffects(class_1690 boat) {
		if (hasModule(boat, MODULE_MAST)) {
			class_243 velocity = boat.method_18798();
			double horizontalSpeed = Math.hypot(velocity.field_1352, velocity.field_1350);
			double speedMultiplier = MAST_SPEED_MULTIPLIER;
			class_3222 captain = controllingPlayer(boat);
			if (captain != null) {
				speedMultiplier *= SkillcapeService.sailingSpeedMultiplier(captain);
			}
			// The boost applies only between 0.03 and the cap. Example: speed 0.5 with no cape
			// becomes 0.506, and vertical velocity is never scaled.
			if (horizontalSpeed > 0.03 && horizontalSpeed < MAST_SPEED_CAP) {
				boat.method_18800(velocity.field_1352 * speedMultiplier, velocity.field_1351, velocity.field_1350 * speedMultiplier);
			}
		}

		// The effect checks below need passengers, so a skiff without riders stops here.
		if (!boat.method_5782()) {
			return;
		}

		boolean storage = hasModule(boat, MODULE_STORAGE);
		boolean lantern = hasModule(boat, MODULE_LANTERN);
		boolean furnace = hasModule(boat, MODULE_FURNACE);
		boolean deck = hasModule(boat, MODULE_DECK);
		if (!(storage || lantern || furnace || deck)) {
			return;
		}

		// Only living passengers receive effects; each effect is made fresh every tick, so it is
		// renewed while the module and rider stay.
		for (class_1297 passenger : boat.method_5685()) {
			if (!(passenger instanceof class_1309 living)) {
				continue;
			}
			if (storage) {
				living.method_6092(new class_1293(class_1294.field_5926, 120, 0, true, false, true));
			}
			if (lantern) {
				living.method_6092(new class_1293(class_1294.field_5925, 120, 0, true, false, true));
			}
			if (furnace) {
				living.method_6092(new class_1293(class_1294.field_5918, 120, 0, true, false, true));
			}
			if (deck) {
				living.method_6092(new class_1293(class_1294.field_5923, 120, 0, true, false, true));
			}
		}
	}

	/**
	 * Names the boat after the owner only when it has no custom name, so an existing name is kept.
	 */
	private static void markAsSkiff(class_1690 boat, class_1657 owner) {
		boat.method_5780(SKIFF_TAG);
		if (boat.method_5797() == null) {
			boat.method_5665(class_2561.method_43470(owner.method_5477().getString() + "'s Skiff"));
			boat.method_5880(false);
		}
		if (owner instanceof class_3222 serverPlayer) {
			serverPlayer.method_7353(class_2561.method_43470("Skiff launched. Install modules and station blocks with right-click.")
					.method_27692(class_124.field_1075), true);
		}
	}

	private static int maxModulesForPlayer(class_3222 player) {
		return MAX_MODULES + Math.max(0, SkillcapeService.shipModuleCapacityBonus(player));
	}

	/**
	 * Prefers the boat's method_5642 result; otherwise takes the first passenger that is a server
	 * player, or returns null.
	 */
	private static class_3222 controllingPlayer(class_1690 boat) {
		class_1297 controlling = boat.method_5642();
		if (controlling instanceof class_3222 serverPlayer) {
			return serverPlayer;
		}
		for (class_1297 passenger : boat.method_5685()) {
			if (passenger instanceof class_3222 passengerPlayer) {
				return passengerPlayer;
			}
		}
		return null;
	}

	/**
	 * Counts tags by prefix, so any tag starting with MODULE_TAG_PREFIX takes a slot, whether or
	 * not MODULES lists it.
	 */
	private static int countInstalledModules(class_1690 boat) {
		int count = 0;
		for (String tag : boat.method_5752()) {
			if (tag.startsWith(MODULE_TAG_PREFIX)) {
				count++;
			}
		}
		return count;
	}

	private static boolean hasModule(class_1690 boat, String moduleKey) {
		return boat.method_5752().contains(moduleTag(moduleKey));
	}

	private static String moduleTag(String moduleKey) {
		return MODULE_TAG_PREFIX + moduleKey;
	}

	private static boolean hasStation(class_1690 boat, String stationTag) {
		return boat.method_5752().contains(stationTag);
	}

	private static boolean isCraftingStationItem(class_1792 item) {
		return item == class_2246.field_9980.method_8389();
	}

	private static boolean isFurnaceStationItem(class_1792 item) {
		// Any of three blocks' items installs or opens the furnace station.
		return item == class_2246.field_10181.method_8389()
				|| item == class_2246.field_16334.method_8389()
				|| item == class_2246.field_16333.method_8389();
	}

	/**
	 * Sends a status message when the level is too low. The name is rebuilt from the enum
	 * constant: SAILING becomes "Sailing".
	 */
	private static boolean hasSkillLevel(class_3222 player, SkillType skill, int requiredLevel, String action) {
		int level = SkillsService.getPlayerSkills(player).getLevel(skill);
		if (level >= requiredLevel) {
			return true;
		}
		String skillName = skill.name().charAt(0) + skill.name().substring(1).toLowerCase();
		player.method_7353(class_2561.method_43470("Need " + skillName + " level " + requiredLevel + " to " + action + ".")
				.method_27692(class_124.field_1061), true);
		return false;
	}

	/**
	 * key forms the module tag, label is shown in messages, and the two numbers give the install
	 * gate and its XP reward.
	 */
	private record ModuleSpec(String key, String label, int requiredSailingLevel, int sailingXp) {
	}

	/**
	 * offset is relative to the hull anchor; state is both what gets placed and what clearing
	 * matches against.
	 */
	private record HullPart(class_2338 offset, class_2680 state) {
	}

	/**
	 * Inventory view over a FurnaceData's list; every change calls method_80 on the shared state
	 * so it is recorded.
	 */
	private static final class ShipFurnaceInventory implements class_1263 {
		private final ShipStationState.FurnaceData data;
		private final ShipStationState state;

		private ShipFurnaceInventory(ShipStationState.FurnaceData data, ShipStationState state) {
			this.data = data;
			this.state = state;
		}

		@Override
		public int method_5439() {
			return 3;
		}

		@Override
		public boolean method_5442() {
			for (class_1799 stack : data.inventory) {
				if (!stack.method_7960()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public class_1799 method_5438(int slot) {
			return data.inventory.get(slot);
		}

		@Override
		public class_1799 method_5434(int slot, int amount) {
			class_1799 stack = class_1262.method_5430(data.inventory, slot, amount);
			if (!stack.method_7960()) {
				method_5431();
			}
			return stack;
		}

		@Override
		public class_1799 method_5441(int slot) {
			class_1799 stack = class_1262.method_5428(data.inventory, slot);
			if (!stack.method_7960()) {
				method_5431();
			}
			return stack;
		}

		/**
		 * Stacks over the limit are trimmed after being stored in the slot.
		 */
		@Override
		public void method_5447(int slot, class_1799 stack) {
			data.inventory.set(slot, stack);
			if (stack.method_7947() > method_5444()) {
				stack.method_7939(method_5444());
			}
			method_5431();
		}

		@Override
		public void method_5431() {
			state.method_80();
		}

		/**
		 * Access is gated by the screen itself, so this inventory always accepts the player.
		 */
		@Override
		public boolean method_5443(class_1657 player) {
			return true;
		}

		/**
		 * Clears the live list, so the boat's stored furnace contents are wiped too.
		 */
		@Override
		public void method_5448() {
			data.inventory.clear();
			method_5431();
		}
	}

	/**
	 * Exposes four furnace values to the screen: 0 burnTime, 1 fuelTime, 2 cookTime, 3
	 * cookTimeTotal. Reads and writes go straight to the shared FurnaceData.
	 */
	private static final class ShipFurnaceProperties implements class_3913 {
		private final ShipStationState.FurnaceData data;
		private final ShipStationState state;

		private ShipFurnaceProperties(ShipStationState.FurnaceData data, ShipStationState state) {
			this.data = data;
			this.state = state;
		}

		@Override
		public int method_17390(int index) {
			return switch (index) {
				case 0 -> data.burnTime;
				case 1 -> data.fuelTime;
				case 2 -> data.cookTime;
				case 3 -> data.cookTimeTotal;
				default -> 0;
			};
		}

		@Override
		public void method_17391(int index, int value) {
			// Writes to any index outside 0 to 3 are ignored, but method_80 is still called on the
			// state.
			switch (index) {
				case 0 -> data.burnTime = value;
				case 1 -> data.fuelTime = value;
				case 2 -> data.cookTime = value;
				case 3 -> data.cookTimeTotal = value;
				default -> {
				}
			}
			state.method_80();
		}

		/**
		 * Must match the four indices handled by the two methods above.
		 */
		@Override
		public int method_17389() {
			return 4;
		}
	}
}
