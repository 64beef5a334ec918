/*
 * Wires up the client side of the mod: renderers, a screen factory, tooltip handlers, key
 * bindings, client commands, pause-menu tabs and container buttons, plus three event hooks for
 * entity use, end of client tick and HUD render. Key presses, commands, controller actions and
 * pause-menu tabs all call the same private open* helpers, which return early when
 * client.field_1724 is null and mostly request a skill sync before setting a new screen. The tick
 * handler runs a repeating skill-sync countdown, edge-detects the attack and use keys, and sends
 * spell cast requests. The entity-use callback can send a cast first and set a flag that the tick
 * handler reads and then clears. Cast and melee targets come from the crosshair hit result or from
 * a box sweep along the look direction, both limited to 12 blocks.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.block.SkillboundBlocks;
import com.evmetia.skillbound.client.magic.ClientMagicState;
import com.evmetia.skillbound.client.network.MagicCastClientNetworking;
import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;
import com.evmetia.skillbound.client.render.SkillPetEntityRenderer;
import com.evmetia.skillbound.client.render.SkillboundDrakeEntityRenderer;
import com.evmetia.skillbound.client.ui.BossHudOverlay;
import com.evmetia.skillbound.client.ui.ControllerOptionsScreen;
import com.evmetia.skillbound.client.ui.FiremakingScreen;
import com.evmetia.skillbound.client.ui.GearScreen;
import com.evmetia.skillbound.client.ui.HitSplatRenderer;
import com.evmetia.skillbound.client.ui.HunterScreen;
import com.evmetia.skillbound.client.ui.PrayerHudOverlay;
import com.evmetia.skillbound.client.ui.PrayerScreen;
import com.evmetia.skillbound.client.ui.SailingScreen;
import com.evmetia.skillbound.client.ui.SkillcapePerkHudOverlay;
import com.evmetia.skillbound.client.ui.SkillcapePerksScreen;
import com.evmetia.skillbound.client.ui.SkillsScreen;
import com.evmetia.skillbound.client.ui.SlayerScreen;
import com.evmetia.skillbound.client.ui.SpecialAttackOrbHud;
import com.evmetia.skillbound.client.ui.SpellbookScreen;
import com.evmetia.skillbound.client.ui.XpDropHud;
import com.evmetia.skillbound.entity.RuneEntities;
import com.evmetia.skillbound.magic.SpellType;
import com.evmetia.skillbound.skill.CombatStyle;
import com.evmetia.skillbound.skill.SkillType;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1787;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3929;
import net.minecraft.class_3966;
import net.minecraft.class_3979;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_476;
import net.minecraft.class_953;
import org.lwjgl.glfw.GLFW;

/**
 * Every field and helper is static, so the callbacks registered in onInitializeClient share one
 * set of key-edge flags and one sync countdown. Only the countdown is reset on world join; the
 * edge flags carry over.
 */
public class SkillboundClient implements ClientModInitializer {
	private static final String KEY_CATEGORY = "key.categories.skillbound";
	/**
	 * Distances are compared against this value squared (144), in the entity-use callback and in
	 * both target finders. The HUD hint string hard-codes "12m", so that text has to be edited
	 * whenever this value changes.
	 */
	private static final double CLIENT_CAST_RANGE = 12.0;
	/**
	 * After each skill request the countdown is reloaded with this value and then drops by one per
	 * tick. The request itself happens on the tick when the count is at or below zero. Requests
	 * therefore go out every 101 ticks: one on the request tick, followed by 100 decrementing
	 * ticks.
	 */
	private static final int LIVE_SYNC_INTERVAL_TICKS = 100;
	/**
	 * Holds the use key's state from the previous tick so a cast fires only on a press, not while
	 * the key is held. The tick handler forces it to false while a screen is open or no spell is
	 * selected. If use is still held when the screen closes, that counts as a fresh press.
	 */
	private static boolean useKeyPreviouslyDown = false;
	/**
	 * Written on every tick, even while a screen is open. Holding attack through a screen closing
	 * therefore does not count as a new press.
	 */
	private static boolean attackKeyPreviouslyDown = false;
	// Set when the entity-use callback sends a cast, so the tick handler does not cast again.
	private static boolean entityCastSentThisTick = false;
	/**
	 * Zero means a skill request is due on the next tick that has a player, a world and a
	 * connection.
	 */
	private static int liveStateSyncTicks = 0;
	/**
	 * The key bindings are registered in static initializers, which run when this class loads and
	 * before onInitializeClient. The ESC tab labels read each binding's current key name, so
	 * rebinding a key also changes its tab label.
	 */
	private static final class_304 OPEN_MENU_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_menu",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_K,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_SPELLBOOK_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_spellbook",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_B,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_PRAYERBOOK_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_prayerbook",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_P,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_SLAYER_PANEL_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_slayer_panel",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_J,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_GEAR_PANEL_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_gear_panel",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_G,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_SKILLCAPE_PERKS_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_skillcape_perks",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_O,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_PORTAL_NEXUS_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_portal_nexus",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_U,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_SAILING_PANEL_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_sailing_panel",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_H,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_HUNTER_PANEL_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_hunter_panel",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_Y,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_FIREMAKING_PANEL_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_firemaking_panel",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_I,
		KEY_CATEGORY
	));
	private static final class_304 OPEN_CONTROLLER_OPTIONS_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.open_controller_options",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_M,
		KEY_CATEGORY
	));
	private static final class_304 CYCLE_COMBAT_STYLE_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.cycle_combat_style",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_N,
		KEY_CATEGORY
	));
	private static final class_304 TOGGLE_SPECIAL_ATTACK_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
		"key.skillbound.toggle_special_attack",
		class_3675.class_307.field_1668,
		GLFW.GLFW_KEY_V,
		KEY_CATEGORY
	));
	/**
	 * Passed to ControllerInput.tick on every tick. Each open action forwards to the same private
	 * helper that the keyboard uses, so both input paths share the null-player guard and the sync
	 * requests. Combat style and special attack go straight to the networking class.
	 */
	private static final ControllerInput.Actions CONTROLLER_ACTIONS = new ControllerInput.Actions() {
		@Override
		public void openSkillsMenu(class_310 client) {
			SkillboundClient.openSkillsMenu(client);
		}

		@Override
		public void openSpellbook(class_310 client) {
			SkillboundClient.openSpellbook(client);
		}

		@Override
		public void openPrayerbook(class_310 client) {
			SkillboundClient.openPrayerbook(client);
		}

		@Override
		public void openSlayerPanel(class_310 client) {
			SkillboundClient.openSlayerPanel(client);
		}

		@Override
		public void openGearPanel(class_310 client) {
			SkillboundClient.openGearPanel(client);
		}

		@Override
		public void openSkillcapePerks(class_310 client) {
			SkillboundClient.openSkillcapePerks(client);
		}

		@Override
		public void openPortalNexus(class_310 client) {
			SkillboundClient.openPortalNexus(client);
		}

		@Override
		public void openSailingPanel(class_310 client) {
			SkillboundClient.openSailingPanel(client);
		}

		@Override
		public void openHunterPanel(class_310 client) {
			SkillboundClient.openHunterPanel(client);
		}

		@Override
		public void openFiremakingPanel(class_310 client) {
			SkillboundClient.openFiremakingPanel(client);
		}

		@Override
		public void openControllerOptions(class_310 client) {
			SkillboundClient.openControllerOptions(client);
		}

		@Override
		public void cycleCombatStyle() {
			SkillSyncClientNetworking.cycleCombatStyle();
		}

		@Override
		public void toggleSpecialAttack() {
			SkillSyncClientNetworking.toggleSpecialAttack();
		}
	};

	@Override
	public void onInitializeClient() {
		SkillSyncClientNetworking.registerReceiver();
		// Skill Pet renderer
		EntityRendererRegistry.register(RuneEntities.SKILL_PET, SkillPetEntityRenderer::new);
		// Blast critter uses the vanilla flying-item renderer.
		EntityRendererRegistry.register(RuneEntities.THROWN_BLAST_CRITTER, class_953::new);
		// Dragon renderer — each dragon type binds to the same renderer class.
		EntityRendererRegistry.register(RuneEntities.GREEN_DRAGON, SkillboundDrakeEntityRenderer::new);
		EntityRendererRegistry.register(RuneEntities.BLUE_DRAGON,  SkillboundDrakeEntityRenderer::new);
		EntityRendererRegistry.register(RuneEntities.RED_DRAGON,   SkillboundDrakeEntityRenderer::new);
		EntityRendererRegistry.register(RuneEntities.BLACK_DRAGON, SkillboundDrakeEntityRenderer::new);
		// The glyph altar uses the stonecutter screen over its own handler type.
		class_3929.method_17542(SkillboundBlocks.GLYPH_ALTAR_SCREEN_HANDLER, class_3979::new);
		// Item tooltip handlers.
		ArmorTooltipHandler.register();
		ShieldTooltipHandler.register();
		ItemSourceTooltipHandler.register();
		PotionTooltipHandler.register();
		// On world join, reset the live sync timer and request a fresh skill and portal sync.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
			client.execute(() -> {
				liveStateSyncTicks = 0;
				SkillSyncClientNetworking.requestSkills();
				SkillSyncClientNetworking.requestPortalNodes(false);
			})
		);
		HitSplatRenderer.register();
		registerEscTabs();
		// Every rejected case returns class_1269.field_5811. Only a sent cast returns
		// class_1269.field_5812, and only in the world where field_9236 is true and for hand
		// class_1268.field_5808.
		UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			if (!world.field_9236 || hand != class_1268.field_5808) {
				return class_1269.field_5811;
			}

			SpellType selectedSpell = ClientMagicState.selectedSpell();
			// Utility spells are not cast on an entity here. The tick handler sends them without a
			// target.
			if (selectedSpell == null || selectedSpell.isUtility()) {
				return class_1269.field_5811;
			}
			// Fishing rod interactions take priority over spell casting.
			if (player.method_6047().method_7909() instanceof class_1787) {
				return class_1269.field_5811;
			}
			// The target must be a class_1309 for which method_5805 is true, and it cannot be the
			// player itself.
			if (!(entity instanceof class_1309 livingTarget) || !livingTarget.method_5805() || livingTarget == player) {
				return class_1269.field_5811;
			}
			// A target 12.5 blocks away gives 156.25 against 144 and is rejected.
			if (player.method_5858(livingTarget) > CLIENT_CAST_RANGE * CLIENT_CAST_RANGE) {
				return class_1269.field_5811;
			}

			MagicCastClientNetworking.sendCastRequest(selectedSpell, livingTarget.method_5628());
			// The tick handler clears this flag at the end of every tick. It only blocks the tick
			// handler's own cast if this callback runs earlier in that same tick, before
			// END_CLIENT_TICK.
			entityCastSentThisTick = true;
			player.method_6104(class_1268.field_5808);
			return class_1269.field_5812;
		});

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Controller input is handled first on every tick, before the keyboard polling below,
			// and it uses the same open helpers.
			ControllerInput.tick(client, CONTROLLER_ACTIONS);

			// The countdown only runs while a player, a world and a connection all exist.
			// Otherwise it is held at 0, so the first tick after they appear sends a request at
			// once.
			if (client.field_1724 != null && client.field_1687 != null && client.method_1562() != null) {
				if (liveStateSyncTicks <= 0) {
					SkillSyncClientNetworking.requestSkills();
					liveStateSyncTicks = LIVE_SYNC_INTERVAL_TICKS;
				} else {
					liveStateSyncTicks--;
				}
			} else {
				liveStateSyncTicks = 0;
			}

			boolean attackDown = client.field_1690.field_1886.method_1434();
			// On the tick the attack key goes down with no screen open, the crosshair target
			// within 12 blocks is passed to HitSplatRenderer as the recent combat target. Nothing
			// is sent to the server here.
			if (client.field_1724 != null && client.field_1687 != null && client.field_1755 == null && attackDown && !attackKeyPreviouslyDown) {
				class_1309 meleeTarget = targetUnderCrosshair(client, CLIENT_CAST_RANGE);
				if (meleeTarget != null) {
					HitSplatRenderer.noteRecentCombatTarget(client, meleeTarget.method_5628());
				}
			}
			attackKeyPreviouslyDown = attackDown;

			// Each loop keeps going while method_1436 returns true, so every press counted since
			// the last tick runs its action. Two presses of K in one tick call openSkillsMenu
			// twice, and the second screen replaces the first.
			while (OPEN_MENU_KEY.method_1436()) {
				openSkillsMenu(client);
			}

			while (OPEN_SPELLBOOK_KEY.method_1436()) {
				openSpellbook(client);
			}

			while (OPEN_PRAYERBOOK_KEY.method_1436()) {
				openPrayerbook(client);
			}

			while (OPEN_SLAYER_PANEL_KEY.method_1436()) {
				openSlayerPanel(client);
			}

			while (OPEN_GEAR_PANEL_KEY.method_1436()) {
				openGearPanel(client);
			}

			while (OPEN_SKILLCAPE_PERKS_KEY.method_1436()) {
				openSkillcapePerks(client);
			}

			while (OPEN_PORTAL_NEXUS_KEY.method_1436()) {
				openPortalNexus(client);
			}

			while (OPEN_SAILING_PANEL_KEY.method_1436()) {
				openSailingPanel(client);
			}

			while (OPEN_HUNTER_PANEL_KEY.method_1436()) {
				openHunterPanel(client);
			}

			while (OPEN_FIREMAKING_PANEL_KEY.method_1436()) {
				openFiremakingPanel(client);
			}

			while (OPEN_CONTROLLER_OPTIONS_KEY.method_1436()) {
				openControllerOptions(client);
			}

			while (CYCLE_COMBAT_STYLE_KEY.method_1436()) {
				SkillSyncClientNetworking.cycleCombatStyle();
			}

			while (TOGGLE_SPECIAL_ATTACK_KEY.method_1436()) {
				SkillSyncClientNetworking.toggleSpecialAttack();
			}

			SpellType selectedSpell = ClientMagicState.selectedSpell();
			// With no spell, no player or world, or an open screen, nothing is cast and the edge
			// flag is reset.
			if (selectedSpell == null || client.field_1724 == null || client.field_1687 == null || client.field_1755 != null) {
				useKeyPreviouslyDown = false;
			} else {
				boolean useDown = client.field_1690.field_1904.method_1434();
				boolean reserveUseForFishing = client.field_1724.method_6047().method_7909() instanceof class_1787;
				// A cast needs all three: the held item is not class_1787, this is the first tick
				// of the press, and the entity callback has not already cast this tick. Holding
				// use for 20 ticks sends exactly one request.
				if (!reserveUseForFishing && useDown && !useKeyPreviouslyDown && !entityCastSentThisTick) {
					if (selectedSpell.isUtility()) {
						// Utility spells cast immediately without a target.
						MagicCastClientNetworking.sendUtilityCastRequest(selectedSpell);
						client.field_1724.method_6104(class_1268.field_5808);
					} else {
						tryCastAtDistance(client, selectedSpell);
					}
				}
				// Updated even when fishing or an entity cast blocked the cast, so the same hold
				// cannot fire later on.
				useKeyPreviouslyDown = useDown;
			}
			// Cleared on every tick, whichever branch ran, so the flag can only ever affect the
			// tick in which it was set.
			entityCastSentThisTick = false;

			// Advance hit splats and XP drops.
			HitSplatRenderer.tick(client);
			XpDropHud.tick();
		});

		HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
			class_310 client = class_310.method_1551();
			// ControllerInput.render runs before the early return, so it draws even while a screen
			// is open or field_1842 is set. Everything below it is skipped in those cases.
			ControllerInput.render(client);
			if (client == null || client.field_1772 == null || client.field_1724 == null || client.field_1690.field_1842 || client.field_1755 != null) {
				return;
			}

			// The width is method_4486 minus 16, which leaves an 8-pixel margin on each side, with
			// a floor of 80. A width of 427 gives 411, and 90 gives 80 because 74 is raised to the
			// floor.
			int maxHudTextWidth = Math.max(80, client.method_22683().method_4486() - 16);

			SpellType selected = ClientMagicState.selectedSpell();
			String spellText = selected == null
				? "Spell: none"
				: selected.isUtility()
					? "Spell: " + selected.displayName() + " (use key with item in hand)"
					: "Spell: " + selected.displayName() + " (right-click cast, 12m)";
			spellText = trimToWidth(client, spellText, maxHudTextWidth);
			// The four text lines all start at x = 8, with y at 8, 18, 28 and 38, so each line
			// sits 10 pixels below the last. Each line is trimmed with an ellipsis to
			// maxHudTextWidth.
			drawContext.method_27535(client.field_1772, class_2561.method_43470(spellText), 8, 8, 0xFFE7B380);

			CombatStyle style = ClientSkillsState.combatStyle();
			String styleText = "Style: " + style.displayName() + " [N to cycle]";
			styleText = trimToWidth(client, styleText, maxHudTextWidth);
			drawContext.method_27535(client.field_1772, class_2561.method_43470(styleText), 8, 18, 0xFFB7E6A5);

			// The fraction is scaled to a percentage and rounded, so 0.734 shows "Melee CD: 73%".
			// A value of 0.995 rounds to 100 and shows as Ready.
			int meleeCooldownPct = Math.round(client.field_1724.method_7261(0.0F) * 100.0F);
			int cooldownColor = meleeCooldownPct >= 100 ? 0xFF9FE870 : 0xFFF2D89A;
			String cooldownText = meleeCooldownPct >= 100 ? "Melee CD: Ready" : "Melee CD: " + meleeCooldownPct + "%";
			cooldownText = trimToWidth(client, cooldownText, maxHudTextWidth);
			drawContext.method_27535(client.field_1772, class_2561.method_43470(cooldownText), 8, 28, cooldownColor);

			String xpSplitText = trimToWidth(client, "XP: " + combatXpSplitSummary(style), maxHudTextWidth);
			drawContext.method_27535(client.field_1772, class_2561.method_43470(xpSplitText), 8, 38, 0xFF84C5F2);

			// The overlays are drawn after the text lines, in this order, so each later one is
			// painted over the earlier ones where they overlap.
			SpecialAttackOrbHud.render(client, drawContext);

			PrayerHudOverlay.render(client, drawContext);
			SkillcapePerkHudOverlay.render(client, drawContext);

			XpDropHud.render(client, drawContext);

			BossHudOverlay.render(client, drawContext);
		});

		// Each command is a bare literal with no arguments. It calls the same helper as its key
		// binding and returns 1, and the helper's null-player guard still applies.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("skillsmenu")
					.executes(context -> {
						openSkillsMenu(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("spellbook")
					.executes(context -> {
						openSpellbook(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("prayerbook")
					.executes(context -> {
						openPrayerbook(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("slayerui")
					.executes(context -> {
						openSlayerPanel(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("gearui")
					.executes(context -> {
						openGearPanel(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("skillcapes")
					.executes(context -> {
						openSkillcapePerks(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("portalnexus")
					.executes(context -> {
						openPortalNexus(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("sailingui")
					.executes(context -> {
						openSailingPanel(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("hunterui")
					.executes(context -> {
						openHunterPanel(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("firemakingui")
					.executes(context -> {
						openFiremakingPanel(context.getSource().getClient());
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("controllerui")
					.executes(context -> {
						openControllerOptions(context.getSource().getClient());
						return 1;
					})
			)
		);

		// These two commands call the networking class directly, so unlike the open helpers they
		// have no null-player check in this class.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("combatstyle")
					.executes(context -> {
						SkillSyncClientNetworking.cycleCombatStyle();
						return 1;
					})
			)
		);

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			dispatcher.register(
				ClientCommandManager.literal("specialattack")
					.executes(context -> {
						SkillSyncClientNetworking.toggleSpecialAttack();
						return 1;
					})
			)
		);
	}

	/**
	 * AFTER_INIT fires every time any screen initializes. Container screens get the Sort and
	 * Deposit buttons, and only class_433 screens with a player present get the tab grid.
	 */
	private static void registerEscTabs() {
		ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			// Both checks are needed because the button placement reads the gui origin through
			// HandledScreenAccessor. A class_476 screen that lacks the accessor gets no buttons.
			if (screen instanceof class_476 && screen instanceof HandledScreenAccessor accessor) {
				addContainerButtons(screen, accessor);
			}
			if (!(screen instanceof class_433) || client.field_1724 == null) {
				return;
			}
			addEscTabs(client, screen, scaledWidth, scaledHeight);
		});
	}

	private static void addContainerButtons(class_437 screen, HandledScreenAccessor accessor) {
		// The buttons sit 22 pixels above the gui top, but never above y = 4. A gui top of 30
		// gives 8, and a gui top of 20 gives -2, which is raised to 4.
		int buttonY = Math.max(4, accessor.skillbound$getGuiTop() - 22);
		int sortX = accessor.skillbound$getGuiLeft() + 6;
		// The Sort button is 48 wide, so starting Deposit 54 along leaves a 6-pixel gap between
		// the two.
		int depositX = sortX + 54;

		Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43470("Sort"), button -> SkillSyncClientNetworking.sortOpenContainer())
			.method_46434(sortX, buttonY, 48, 18)
			.method_46431());
		Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43470("Deposit"), button -> SkillSyncClientNetworking.depositInventoryToContainer())
			.method_46434(depositX, buttonY, 66, 18)
			.method_46431());
	}

	private static void addEscTabs(class_310 client, class_437 screen, int scaledWidth, int scaledHeight) {
		int cols = 5;
		int buttonH = 16;
		int gap = 3;
		int outerMargin = 4;
		// The five columns share the width left after a 4-pixel margin on each side and four
		// 3-pixel gaps, and each column is at least 72 wide. At a width of 427 the space is 407,
		// each button is 81 wide, the row is 417 wide, and it starts at x = 5.
		int availableW = Math.max(120, scaledWidth - outerMargin * 2 - gap * (cols - 1));
		int buttonW = Math.max(72, availableW / cols);
		int totalW = cols * buttonW + (cols - 1) * gap;
		int startX = Math.max(outerMargin, (scaledWidth - totalW) / 2);

		int rows = 3;
		int tabsHeight = buttonH * rows + gap * (rows - 1);
		// Vanilla game-menu title sits near the top (~40px). Keep tabs above that.
		int titleY = 40;
		// With these constants the grid height is 16·3 + 3·2 = 54, so 40 − 54 − 2 = −16 is raised
		// and the first row always starts at y = 2.
		int startY = Math.max(2, titleY - tabsHeight - 2);
		int step = buttonW + gap;
		int labelW = buttonW - 10;

		addEscTab(screen, startX + step * 0, startY, buttonW, buttonH, tabLabel(client, "Skills", OPEN_MENU_KEY, labelW), button -> openSkillsMenu(client));
		addEscTab(screen, startX + step * 1, startY, buttonW, buttonH, tabLabel(client, "Spell", OPEN_SPELLBOOK_KEY, labelW), button -> openSpellbook(client));
		addEscTab(screen, startX + step * 2, startY, buttonW, buttonH, tabLabel(client, "Prayer", OPEN_PRAYERBOOK_KEY, labelW), button -> openPrayerbook(client));
		addEscTab(screen, startX + step * 3, startY, buttonW, buttonH, tabLabel(client, "Slayer", OPEN_SLAYER_PANEL_KEY, labelW), button -> openSlayerPanel(client));
		addEscTab(screen, startX + step * 4, startY, buttonW, buttonH, tabLabel(client, "Gear", OPEN_GEAR_PANEL_KEY, labelW), button -> openGearPanel(client));

		// The second row sits one button height plus one gap below the first; from y = 2 that is y
		// = 21.
		int secondRowY = startY + buttonH + gap;
		addEscTab(screen, startX + step * 0, secondRowY, buttonW, buttonH, tabLabel(client, "Sailing", OPEN_SAILING_PANEL_KEY, labelW), button -> openSailingPanel(client));
		addEscTab(screen, startX + step * 1, secondRowY, buttonW, buttonH, tabLabel(client, "Hunter", OPEN_HUNTER_PANEL_KEY, labelW), button -> openHunterPanel(client));
		addEscTab(screen, startX + step * 2, secondRowY, buttonW, buttonH, tabLabel(client, "Firemaking", OPEN_FIREMAKING_PANEL_KEY, labelW), button -> openFiremakingPanel(client));
		addEscTab(screen, startX + step * 3, secondRowY, buttonW, buttonH, tabLabel(client, "Capes", OPEN_SKILLCAPE_PERKS_KEY, labelW), button -> openSkillcapePerks(client));
		addEscTab(screen, startX + step * 4, secondRowY, buttonW, buttonH, tabLabel(client, "Portal Nexus", OPEN_PORTAL_NEXUS_KEY, labelW), button -> openPortalNexus(client));

		// Third-row wide tab for controller mappings.
		int controllerW = Math.min(totalW, Math.max(buttonW + 32, buttonW * 2 + gap));
		int controllerX = Math.max(outerMargin, (scaledWidth - controllerW) / 2);
		int minControllerY = secondRowY + buttonH + gap;
		// The tab is anchored 24 pixels above the bottom edge but is pushed down to sit below the
		// second row. That point is y = 40 when the rows start at y = 2, so at a height of 240 the
		// tab lands at 216.
		int controllerY = Math.max(2, scaledHeight - buttonH - 8);
		if (controllerY < minControllerY) {
			controllerY = minControllerY;
		}
		addEscTab(
			screen,
			controllerX,
			controllerY,
			controllerW,
			buttonH,
			tabLabel(client, "Controller", OPEN_CONTROLLER_OPTIONS_KEY, controllerW - 10),
			button -> openControllerOptions(client)
		);
	}

	/**
	 * Builds "title [key]" to fit inside maxLabelWidth, which has a floor of 20. Without a font
	 * the label is returned untrimmed.
	 */
	private static class_2561 tabLabel(class_310 client, String title, class_304 keyBinding, int maxLabelWidth) {
		int safeWidth = Math.max(20, maxLabelWidth);
		String keySuffix = " [" + keyBinding.method_16007().getString() + "]";
		if (client == null || client.field_1772 == null) {
			return class_2561.method_43470(title + keySuffix);
		}

		int keyWidth = client.field_1772.method_1727(keySuffix);
		// If the key suffix alone nearly fills the width, the title is dropped and only the
		// trimmed suffix is shown.
		if (keyWidth >= safeWidth - 2) {
			return class_2561.method_43470(trimToWidth(client, keySuffix, safeWidth));
		}

		// Otherwise the title gets whatever width the suffix leaves, but at least 8. With labelW
		// 71 and a suffix 15 wide, the title is trimmed to 56.
		int titleWidth = Math.max(8, safeWidth - keyWidth);
		String trimmedTitle = trimToWidth(client, title, titleWidth);
		return class_2561.method_43470(trimmedTitle + keySuffix);
	}

	private static void addEscTab(class_437 screen, int x, int y, int width, int height, class_2561 label, class_4185.class_4241 onPress) {
		Screens.getButtons(screen).add(class_4185.method_46430(label, onPress)
			.method_46434(x, y, width, height)
			.method_46431());
	}

	/**
	 * Returns an empty string when there is no client, no font or no text, and returns the text
	 * unchanged when it already fits.
	 */
	private static String trimToWidth(class_310 client, String text, int maxWidth) {
		if (client == null || client.field_1772 == null || text == null) {
			return "";
		}
		if (client.field_1772.method_1727(text) <= maxWidth) {
			return text;
		}

		String ellipsis = "...";
		String out = text;
		// Drops one character at a time and measures again until the text plus "..." fits or one
		// character is left. With a very small maxWidth the result is one character plus the
		// ellipsis, which can be wider than maxWidth.
		while (out.length() > 1 && client.field_1772.method_1727(out + ellipsis) > maxWidth) {
			out = out.substring(0, out.length() - 1);
		}
		return out + ellipsis;
	}

	/**
	 * A switch expression over an enum must cover every constant, so adding a CombatStyle constant
	 * needs a matching case here.
	 */
	private static String combatXpSplitSummary(CombatStyle style) {
		return switch (style) {
			case ACCURATE -> "Attack 100% + Hitpoints";
			case AGGRESSIVE -> "Strength 100% + Hitpoints";
			case DEFENSIVE -> "Defence 100% + Hitpoints";
			case CONTROLLED -> "Attack/Strength/Defence shared + Hitpoints";
		};
	}

	/**
	 * Uses the crosshair target first and falls back to the box sweep. When neither finds a
	 * target, no request is sent and there is no swing.
	 */
	private static void tryCastAtDistance(class_310 client, SpellType spellType) {
		class_1309 target = targetUnderCrosshair(client, CLIENT_CAST_RANGE);
		if (target == null) {
			target = raycastLivingTarget(client, CLIENT_CAST_RANGE);
		}

		if (target == null || client.field_1724 == null) {
			return;
		}

		MagicCastClientNetworking.sendCastRequest(spellType, target.method_5628());
		client.field_1724.method_6104(class_1268.field_5808);
	}

	/**
	 * Only a field_1765 hit of type class_239.class_240.field_1331 qualifies. The hit entity must
	 * be a class_1309 with method_5805 true and method_7325 false, and within range squared.
	 */
	private static class_1309 targetUnderCrosshair(class_310 client, double range) {
		if (client.field_1724 == null || client.field_1765 == null) {
			return null;
		}

		class_239 hitResult = client.field_1765;
		if (hitResult.method_17783() != class_239.class_240.field_1331) {
			return null;
		}

		class_1297 entity = ((class_3966) hitResult).method_17782();
		if (!(entity instanceof class_1309 living) || !living.method_5805() || living.method_7325()) {
			return null;
		}

		if (client.field_1724.method_5858(entity) > range * range) {
			return null;
		}

		return living;
	}

	private static class_1309 raycastLivingTarget(class_310 client, double range) {
		if (client.field_1724 == null || client.field_1687 == null) {
			return null;
		}

		class_243 start = client.field_1724.method_5836(1.0F);
		class_243 look = client.field_1724.method_5828(1.0F);
		// The ray runs from method_5836 along method_5828 for the full range, so any hit along it
		// is at most range away.
		class_243 end = start.method_1019(look.method_1021(range));

		// Only entities inside the player's box, stretched along the ray and grown by 1.5, are
		// tested. The filter keeps class_1309 entities with method_5805 true and method_7325
		// false.
		class_238 searchBox = client.field_1724.method_5829()
			.method_18804(look.method_1021(range))
			.method_1014(1.5);

		class_1297 closest = null;
		// Starting at range squared, and using the strict comparison below, rejects a hit at
		// exactly range. When two hits tie, the first one found is kept.
		double closestSq = range * range;

		for (class_1297 entity : client.field_1687.method_8333(client.field_1724, searchBox, e -> e instanceof class_1309 living && living.method_5805() && !living.method_7325())) {
			// Each candidate's box is grown by method_5871 before the segment test.
			class_238 entityBox = entity.method_5829().method_1014(entity.method_5871());
			var hit = entityBox.method_992(start, end);

			double hitSq;
			// If the ray starts inside an entity's box, its distance counts as 0, so that entity
			// wins over any hit further along the ray.
			if (entityBox.method_1006(start)) {
				hitSq = 0.0;
			} else if (hit.isPresent()) {
				hitSq = start.method_1025(hit.get());
			} else {
				continue;
			}

			if (hitSq < closestSq) {
				closest = entity;
				closestSq = hitSq;
			}
		}

		// The result is null when no candidate was hit.
		return closest instanceof class_1309 living ? living : null;
	}

	/**
	 * The sync request goes out first, but the screen is built from a copy of the state already
	 * held on the client, so it opens with the values from before any reply.
	 */
	private static void openSkillsMenu(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		SkillSyncClientNetworking.requestSkills();
		// If getXpBySkill returns an empty map that is not an EnumMap, the EnumMap copy
		// constructor throws IllegalArgumentException.
		Map<SkillType, Integer> snapshot = new EnumMap<>(ClientSkillsState.getXpBySkill());
		client.method_1507(new SkillsScreen(snapshot));
	}

	/**
	 * The spellbook and sailing helpers open their screens without requesting a skill sync, unlike
	 * the other panels.
	 */
	private static void openSpellbook(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		client.method_1507(new SpellbookScreen());
	}

	private static void openPrayerbook(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		SkillSyncClientNetworking.requestSkills();
		client.method_1507(new PrayerScreen());
	}

	private static void openSlayerPanel(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		SkillSyncClientNetworking.requestSkills();
		client.method_1507(new SlayerScreen());
	}

	private static void openGearPanel(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		SkillSyncClientNetworking.requestSkills();
		client.method_1507(new GearScreen());
	}

	private static void openSkillcapePerks(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		SkillSyncClientNetworking.requestSkills();
		client.method_1507(new SkillcapePerksScreen());
	}

	private static void openSailingPanel(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		client.method_1507(new SailingScreen());
	}

	private static void openHunterPanel(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		SkillSyncClientNetworking.requestSkills();
		client.method_1507(new HunterScreen());
	}

	private static void openFiremakingPanel(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		SkillSyncClientNetworking.requestSkills();
		client.method_1507(new FiremakingScreen());
	}

	/**
	 * This is the only helper that also checks for a null client. It loads the controller config
	 * from the field_1697 path before building the screen.
	 */
	private static void openControllerOptions(class_310 client) {
		if (client == null || client.field_1724 == null) {
			return;
		}
		ControllerConfig.ensureLoaded(client.field_1697.toPath());
		// The screen is given whatever screen is open at call time. From the ESC tab that is the
		// class_433 screen.
		client.method_1507(new ControllerOptionsScreen(client.field_1755));
	}

	/**
	 * No screen is opened here. The call only requests portal nodes with true, whereas the join
	 * hook passes false.
	 */
	private static void openPortalNexus(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		SkillSyncClientNetworking.requestPortalNodes(true);
	}

}
