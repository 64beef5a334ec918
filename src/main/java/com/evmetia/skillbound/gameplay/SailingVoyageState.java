/*
 * Stores each player's current cargo contract, salvage spot and treasure voyage as one saved state
 * attached to the overworld. Callers obtain the shared instance through get(), then read, replace
 * or clear entries keyed by player UUID; each kind allows at most one entry per player. Every
 * change that alters a map marks the state dirty so the game saves it. On save, each map becomes
 * an NBT list of compounds. fromNbt rebuilds the maps, dropping entries whose player UUID cannot
 * be parsed or whose world id is blank.
 */
package com.evmetia.skillbound.gameplay;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.server.MinecraftServer;

public class SailingVoyageState extends class_18 {
	/**
	 * Name under which this state is saved and looked up in the overworld's state manager.
	 */
	private static final String DATA_KEY = "skillbound_sailing_voyages";
	private static final String CARGO_KEY = "cargo_contracts";
	private static final String SALVAGE_KEY = "salvage_spots";
	private static final String TREASURE_KEY = "treasure_voyages";
	private static final String PLAYER_KEY = "player";
	private static final String WORLD_KEY = "world";
	private static final String X_KEY = "x";
	private static final String Y_KEY = "y";
	private static final String Z_KEY = "z";
	private static final String RADIUS_KEY = "radius";
	private static final String TIER_KEY = "tier";
	private static final String DISTANCE_KEY = "distance";
	private static final String ASSIGNED_AT_KEY = "assigned_at";
	private static final String SOURCE_OWNER_KEY = "source_owner";
	private static final String SOURCE_ANCHOR_ID_KEY = "source_anchor_id";
	private static final String SOURCE_NAME_KEY = "source_name";
	private static final String SOURCE_WORLD_KEY = "source_world";
	private static final String SOURCE_X_KEY = "source_x";
	private static final String SOURCE_Y_KEY = "source_y";
	private static final String SOURCE_Z_KEY = "source_z";
	private static final String DEST_OWNER_KEY = "dest_owner";
	private static final String DEST_ANCHOR_ID_KEY = "dest_anchor_id";
	private static final String DEST_NAME_KEY = "dest_name";
	private static final String DEST_WORLD_KEY = "dest_world";
	private static final String DEST_X_KEY = "dest_x";
	private static final String DEST_Y_KEY = "dest_y";
	private static final String DEST_Z_KEY = "dest_z";
	/**
	 * Linked maps keep insertion order, so saved lists come out in the order the entries were
	 * first added.
	 */
	private final Map<UUID, CargoContractData> cargoContracts = new LinkedHashMap<>();
	private final Map<UUID, SalvageSpotData> salvageSpots = new LinkedHashMap<>();
	private final Map<UUID, TreasureVoyageData> treasureVoyages = new LinkedHashMap<>();

	public static SailingVoyageState get(MinecraftServer server) {
		// Always uses the overworld's manager, so every dimension shares this one instance.
		class_26 manager = server.method_3847(class_1937.field_25179).method_17983();
		// An existing save is loaded through fromNbt; otherwise an empty state is created under
		// DATA_KEY.
		return manager.method_17924(SailingVoyageState::fromNbt, SailingVoyageState::new, DATA_KEY);
	}

	public CargoContractData cargoContract(UUID playerId) {
		return cargoContracts.get(playerId);
	}

	public void setCargoContract(UUID playerId, CargoContractData data) {
		// Null ids or data are ignored without marking dirty. A non-null value replaces any
		// existing contract for that player.
		if (playerId == null || data == null) return;
		cargoContracts.put(playerId, data);
		method_80();
	}

	public void clearCargoContract(UUID playerId) {
		if (playerId == null) return;
		// Marks dirty only when something was actually removed, so clearing an absent entry does
		// not trigger a save.
		if (cargoContracts.remove(playerId) != null) {
			method_80();
		}
	}

	public SalvageSpotData salvageSpot(UUID playerId) {
		return salvageSpots.get(playerId);
	}

	public void setSalvageSpot(UUID playerId, SalvageSpotData data) {
		if (playerId == null || data == null) return;
		salvageSpots.put(playerId, data);
		method_80();
	}

	public void clearSalvageSpot(UUID playerId) {
		if (playerId == null) return;
		if (salvageSpots.remove(playerId) != null) {
			method_80();
		}
	}

	public TreasureVoyageData treasureVoyage(UUID playerId) {
		return treasureVoyages.get(playerId);
	}

	public void setTreasureVoyage(UUID playerId, TreasureVoyageData data) {
		if (playerId == null || data == null) return;
		treasureVoyages.put(playerId, data);
		method_80();
	}

	public void clearTreasureVoyage(UUID playerId) {
		if (playerId == null) return;
		if (treasureVoyages.remove(playerId) != null) {
			method_80();
		}
	}

	/**
	 * Writes all three maps as lists under their own keys. Each compound carries the player UUID
	 * as a string plus the record's fields, with positions split into separate integer keys.
	 */
	@Override
	public class_2487 method_75(class_2487 nbt) {
		class_2499 cargoList = new class_2499();
		for (Map.Entry<UUID, CargoContractData> entry : cargoContracts.entrySet()) {
			CargoContractData data = entry.getValue();
			class_2487 tag = new class_2487();
			tag.method_10582(PLAYER_KEY, entry.getKey().toString());
			tag.method_10582(SOURCE_OWNER_KEY, data.sourceOwnerId());
			tag.method_10582(SOURCE_ANCHOR_ID_KEY, data.sourceAnchorId());
			tag.method_10582(SOURCE_NAME_KEY, data.sourceName());
			tag.method_10582(SOURCE_WORLD_KEY, data.sourceWorldId());
			tag.method_10569(SOURCE_X_KEY, data.sourcePos().method_10263());
			tag.method_10569(SOURCE_Y_KEY, data.sourcePos().method_10264());
			tag.method_10569(SOURCE_Z_KEY, data.sourcePos().method_10260());
			tag.method_10582(DEST_OWNER_KEY, data.destinationOwnerId());
			tag.method_10582(DEST_ANCHOR_ID_KEY, data.destinationAnchorId());
			tag.method_10582(DEST_NAME_KEY, data.destinationName());
			tag.method_10582(DEST_WORLD_KEY, data.destinationWorldId());
			tag.method_10569(DEST_X_KEY, data.destinationPos().method_10263());
			tag.method_10569(DEST_Y_KEY, data.destinationPos().method_10264());
			tag.method_10569(DEST_Z_KEY, data.destinationPos().method_10260());
			tag.method_10569(DISTANCE_KEY, data.distanceBlocks());
			// assigned_at is written as a long; fromNbt reads it only when the tag has that key
			// with the matching type, otherwise it uses 0.
			tag.method_10544(ASSIGNED_AT_KEY, data.assignedAtTick());
			cargoList.add(tag);
		}
		nbt.method_10566(CARGO_KEY, cargoList);

		class_2499 salvageList = new class_2499();
		for (Map.Entry<UUID, SalvageSpotData> entry : salvageSpots.entrySet()) {
			SalvageSpotData data = entry.getValue();
			class_2487 tag = new class_2487();
			tag.method_10582(PLAYER_KEY, entry.getKey().toString());
			tag.method_10582(WORLD_KEY, data.worldId());
			tag.method_10569(X_KEY, data.pos().method_10263());
			tag.method_10569(Y_KEY, data.pos().method_10264());
			tag.method_10569(Z_KEY, data.pos().method_10260());
			tag.method_10569(RADIUS_KEY, data.radius());
			tag.method_10569(TIER_KEY, data.tier());
			tag.method_10544(ASSIGNED_AT_KEY, data.assignedAtTick());
			salvageList.add(tag);
		}
		nbt.method_10566(SALVAGE_KEY, salvageList);

		class_2499 treasureList = new class_2499();
		for (Map.Entry<UUID, TreasureVoyageData> entry : treasureVoyages.entrySet()) {
			TreasureVoyageData data = entry.getValue();
			class_2487 tag = new class_2487();
			tag.method_10582(PLAYER_KEY, entry.getKey().toString());
			tag.method_10582(WORLD_KEY, data.worldId());
			tag.method_10569(X_KEY, data.pos().method_10263());
			tag.method_10569(Y_KEY, data.pos().method_10264());
			tag.method_10569(Z_KEY, data.pos().method_10260());
			tag.method_10569(RADIUS_KEY, data.radius());
			tag.method_10569(TIER_KEY, data.tier());
			tag.method_10569(DISTANCE_KEY, data.distanceBlocks());
			tag.method_10544(ASSIGNED_AT_KEY, data.assignedAtTick());
			treasureList.add(tag);
		}
		nbt.method_10566(TREASURE_KEY, treasureList);

		return nbt;
	}

	public static SailingVoyageState fromNbt(class_2487 nbt) {
		// Lists are read only when present with the expected type, so an older or partial save
		// yields empty maps rather than failing.
		SailingVoyageState state = new SailingVoyageState();
		if (nbt.method_10573(CARGO_KEY, 9)) {
			class_2499 list = nbt.method_10554(CARGO_KEY, 10);
			for (int i = 0; i < list.size(); i++) {
				class_2487 tag = list.method_10602(i);
				// UUID.fromString throws IllegalArgumentException on a malformed player string;
				// the catch drops just that entry and loading continues.
				try {
					UUID playerId = UUID.fromString(tag.method_10558(PLAYER_KEY));
					// Distance is clamped to at least 0, so a stored −5 loads as 0. Positions are
					// rebuilt from their three integer keys.
					CargoContractData data = new CargoContractData(
						tag.method_10558(SOURCE_OWNER_KEY),
						tag.method_10558(SOURCE_ANCHOR_ID_KEY),
						tag.method_10558(SOURCE_NAME_KEY),
						tag.method_10558(SOURCE_WORLD_KEY),
						new class_2338(tag.method_10550(SOURCE_X_KEY), tag.method_10550(SOURCE_Y_KEY), tag.method_10550(SOURCE_Z_KEY)),
						tag.method_10558(DEST_OWNER_KEY),
						tag.method_10558(DEST_ANCHOR_ID_KEY),
						tag.method_10558(DEST_NAME_KEY),
						tag.method_10558(DEST_WORLD_KEY),
						new class_2338(tag.method_10550(DEST_X_KEY), tag.method_10550(DEST_Y_KEY), tag.method_10550(DEST_Z_KEY)),
						Math.max(0, tag.method_10550(DISTANCE_KEY)),
						tag.method_10573(ASSIGNED_AT_KEY, 4) ? tag.method_10537(ASSIGNED_AT_KEY) : 0L
					);
					// Cargo entries are kept only when both the source and destination world ids
					// are non-blank.
					if (!data.sourceWorldId().isBlank() && !data.destinationWorldId().isBlank()) {
						state.cargoContracts.put(playerId, data);
					}
				} catch (IllegalArgumentException ignored) {}
			}
		}
		if (nbt.method_10573(SALVAGE_KEY, 9)) {
			class_2499 list = nbt.method_10554(SALVAGE_KEY, 10);
			for (int i = 0; i < list.size(); i++) {
				class_2487 tag = list.method_10602(i);
				try {
					UUID playerId = UUID.fromString(tag.method_10558(PLAYER_KEY));
					String worldId = tag.method_10558(WORLD_KEY);
					// Salvage entries with a null or blank world id are skipped.
					if (worldId == null || worldId.isBlank()) continue;
					// Radius and tier are clamped to at least 1, so a stored 0 loads as 1.
					SalvageSpotData data = new SalvageSpotData(
						worldId,
						new class_2338(tag.method_10550(X_KEY), tag.method_10550(Y_KEY), tag.method_10550(Z_KEY)),
						Math.max(1, tag.method_10550(RADIUS_KEY)),
						Math.max(1, tag.method_10550(TIER_KEY)),
						tag.method_10573(ASSIGNED_AT_KEY, 4) ? tag.method_10537(ASSIGNED_AT_KEY) : 0L
					);
					state.salvageSpots.put(playerId, data);
				} catch (IllegalArgumentException ignored) {}
			}
		}
		if (nbt.method_10573(TREASURE_KEY, 9)) {
			class_2499 list = nbt.method_10554(TREASURE_KEY, 10);
			for (int i = 0; i < list.size(); i++) {
				class_2487 tag = list.method_10602(i);
				try {
					UUID playerId = UUID.fromString(tag.method_10558(PLAYER_KEY));
					String worldId = tag.method_10558(WORLD_KEY);
					if (worldId == null || worldId.isBlank()) continue;
					TreasureVoyageData data = new TreasureVoyageData(
						worldId,
						new class_2338(tag.method_10550(X_KEY), tag.method_10550(Y_KEY), tag.method_10550(Z_KEY)),
						Math.max(1, tag.method_10550(RADIUS_KEY)),
						Math.max(1, tag.method_10550(TIER_KEY)),
						Math.max(0, tag.method_10550(DISTANCE_KEY)),
						tag.method_10573(ASSIGNED_AT_KEY, 4) ? tag.method_10537(ASSIGNED_AT_KEY) : 0L
					);
					// A later entry for the same player UUID overwrites an earlier one, keeping
					// one treasure voyage per player.
					state.treasureVoyages.put(playerId, data);
				} catch (IllegalArgumentException ignored) {}
			}
		}
		return state;
	}

	/**
	 * Cargo run between two anchors, each given by owner id, anchor id, name, world id and block
	 * position, plus the distance and the tick when it was assigned.
	 */
	public record CargoContractData(
		String sourceOwnerId,
		String sourceAnchorId,
		String sourceName,
		String sourceWorldId,
		class_2338 sourcePos,
		String destinationOwnerId,
		String destinationAnchorId,
		String destinationName,
		String destinationWorldId,
		class_2338 destinationPos,
		int distanceBlocks,
		long assignedAtTick
	) {}

	/**
	 * Salvage target: world id, centre position, radius and tier, all clamped on load as above.
	 */
	public record SalvageSpotData(
		String worldId,
		class_2338 pos,
		int radius,
		int tier,
		long assignedAtTick
	) {}

	/**
	 * Treasure target: the salvage fields plus a distance in blocks.
	 */
	public record TreasureVoyageData(
		String worldId,
		class_2338 pos,
		int radius,
		int tier,
		int distanceBlocks,
		long assignedAtTick
	) {}
}
