/*
 * Builds a read-only, tabbed inspector of the local player's gear. Every frame it rebuilds a list
 * of coloured text lines for the selected tab from the held items, the four armour slots, the cape
 * id in ClientSkillsState and the ProgressionConfig and SkillboundBalanceConfig data. Nothing is
 * cached: computePanelLayout fixes tab and list geometry, renderPanel draws the tabs and then the
 * clipped, scrolled list, and click and scroll handlers only change selectedTab and scroll.
 * Requirement lines compare configured levels against levels derived from client-side XP,
 * colouring met ones green and unmet ones red.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.gameplay.ArmorSetInfo;
import com.evmetia.skillbound.gameplay.BootsBonusService;
import com.evmetia.skillbound.gameplay.ItemStatService;
import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.gameplay.SkillboundBalanceConfig;
import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.item.CapeStatProvider;
import com.evmetia.skillbound.item.CombatCapeItem;
import com.evmetia.skillbound.item.DefenderItem;
import com.evmetia.skillbound.item.FletchersDeviceItem;
import com.evmetia.skillbound.item.SkillboundBowItem;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1304;
import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1819;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7923;

/**
 * Panel screen whose only mutable state is the selected tab and the scroll offset; all displayed
 * lines are recomputed from live state on each render.
 */
public class GearScreen extends PanelScreen {
	/**
	 * Base panel size in unscaled panel units; the tab width and list height below are derived
	 * from these.
	 */
	private static final int PANEL_W = 430;
	private static final int PANEL_H = 258;
	/**
	 * Vertical pitch of one list row; it sets how many rows fit and so the scroll range.
	 */
	private static final int ROW_HEIGHT = 10;

	/**
	 * Switching tabs resets scroll to 0 in onPanelClick, so a long tab's offset does not carry
	 * over to a shorter one.
	 */
	private GearTab selectedTab = GearTab.OVERVIEW;

	/**
	 * Tab strip geometry in panel coordinates, written by computePanelLayout and shared by
	 * drawTabs and onPanelClick for hit testing.
	 */
	private int tabX;
	private int tabY;
	private int tabW;
	private int tabH;

	/**
	 * Scrollable list box in panel coordinates; onPanelScroll only reacts inside this rectangle.
	 */
	private int listX;
	private int listY;
	private int listW;
	private int listH;

	/**
	 * scroll is the index of the first visible line; maxScroll is recomputed in drawLines, so
	 * onPanelScroll clamps against the value from the last rendered frame.
	 */
	private int scroll = 0;
	private int maxScroll = 0;

	public GearScreen() {
		super(class_2561.method_43470("Gear"));
	}

	@Override
	protected void method_25426() {
		// The parent initialises first, so its layout is in place before the refresh hook runs.
		super.method_25426();
		refreshFromState();
	}

	public void refreshFromState() {
		// nothing cached; lines are built from ClientSkillsState and the player's slots on render
	}

	@Override
	protected void computePanelLayout() {
		panelBaseW = PANEL_W;
		panelBaseH = PANEL_H;

		tabX = 10;
		tabY = 24;
		tabH = 12;
		// Splits the strip width, minus 20 of side margin and 8 of gaps, evenly across the tabs:
		// (430 - 28) / 5 = 80 with integer division, giving tabs at x 10, 92, 174, 256 and 338.
		tabW = (panelBaseW - 20 - 8) / GearTab.values().length;

		listX = 10;
		// With these constants listY = 24 + 12 + 6 = 42, listW = 404 and listH = 258 - 42 - 14 =
		// 202.
		listY = tabY + tabH + 6;
		listW = panelBaseW - 20 - 6;
		listH = panelBaseH - listY - 14;
	}

	@Override
	protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
		// Title is centred on the panel's horizontal midpoint; tabs and list are drawn after it.
		context.method_27534(this.field_22793, class_2561.method_43470("Gear Inspector"), panelBaseW / 2, 8, 0xFFE0A0);
		drawTabs(context, panelMouseX, panelMouseY);
		drawLines(context);
	}

	@Override
	protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
		// Uses the same x step (tabW + 2) as drawTabs, so the clickable areas line up with the
		// drawn buttons.
		for (int i = 0; i < GearTab.values().length; i++) {
			int x = tabX + i * (tabW + 2);
			if (isIn(panelMouseX, panelMouseY, x, tabY, tabW, tabH)) {
				GearTab next = GearTab.values()[i];
				// Clicking the tab that is already selected keeps the current scroll position but
				// still consumes the click.
				if (next != selectedTab) {
					selectedTab = next;
					scroll = 0;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
		// Scrolling outside the list, or when everything fits, is reported as not handled.
		if (!isIn(panelMouseX, panelMouseY, listX, listY, listW, listH) || maxScroll <= 0) {
			return false;
		}
		// A negative wheel amount moves the view down one line and a positive one moves it up;
		// zero leaves scroll unchanged but still counts as handled.
		if (verticalAmount < 0) {
			scroll++;
		} else if (verticalAmount > 0) {
			scroll--;
		}
		scroll = clamp(scroll, 0, maxScroll);
		return true;
	}

	private void drawTabs(class_332 context, int panelMouseX, int panelMouseY) {
		for (int i = 0; i < GearTab.values().length; i++) {
			GearTab tab = GearTab.values()[i];
			int x = tabX + i * (tabW + 2);
			boolean selected = tab == selectedTab;
			boolean hovered = isIn(panelMouseX, panelMouseY, x, tabY, tabW, tabH);
			// Selected state takes priority over hover, so hovering the active tab does not change
			// its colours.
			int bg = selected ? 0xCC2C4B22 : (hovered ? 0xCC5A482C : 0xCC34291A);
			int border = selected ? 0xFF78C466 : 0xFF8B734A;
			SkillboundUiWidgets.drawButton(context, this.field_22793, x, tabY, tabW, tabH,
					class_2561.method_43470(tab.label), bg, border);
		}
	}

	private void drawLines(class_332 context) {
		SkillboundUiWidgets.drawInset(context, listX, listY, listW, listH);

		// Lines are rebuilt on every frame, so equipment and config changes show up without an
		// explicit refresh.
		List<GearLine> lines = buildLinesForTab(selectedTab);
		// Rows that fit below the 2-unit top and bottom padding, at least one; with listH 202 that
		// is (202 - 4) / 10 = 19 rows.
		int visibleRows = Math.max(1, (listH - 4) / ROW_HEIGHT);
		// For example 30 lines in 19 rows gives maxScroll 11; the clamp on the next line pulls
		// scroll back when the line count drops, such as after unequipping items.
		maxScroll = Math.max(0, lines.size() - visibleRows);
		scroll = clamp(scroll, 0, maxScroll);

		int start = scroll;
		int end = Math.min(lines.size(), start + visibleRows);
		int contentX = listX + 4;
		int contentY = listY + 2;
		int contentW = listW - 10;
		int contentH = visibleRows * ROW_HEIGHT;
		// The clip rectangle is given in screen coordinates, so panel-space content bounds are
		// scaled by panelScale and offset by the panel's screen origin.
		int clipX1 = panelScreenX + Math.round(contentX * panelScale);
		int clipY1 = panelScreenY + Math.round(contentY * panelScale);
		int clipX2 = panelScreenX + Math.round((contentX + contentW) * panelScale);
		int clipY2 = panelScreenY + Math.round((contentY + contentH) * panelScale);
		// Clipping is enabled only around the row loop and released right after, so the scrollbar
		// and other widgets are not clipped.
		context.method_44379(clipX1, clipY1, clipX2, clipY2);
		int rowY = contentY;
		for (int i = start; i < end; i++) {
			GearLine line = lines.get(i);
			// Each line is shortened with an ellipsis to the 394-unit content width instead of
			// wrapping, so one line always maps to one row.
			context.method_27535(this.field_22793, class_2561.method_43470(clipText(line.text(), contentW)), contentX, rowY, line.color());
			rowY += ROW_HEIGHT;
		}
		context.method_44380();

		// The scrollbar sits in the 4 units at the list's right edge, which contentW (listW - 10)
		// leaves free.
		if (maxScroll > 0) {
			SkillboundUiWidgets.drawScrollbar(context, listX + listW - 4, listY + 2, listH - 4,
					scroll, maxScroll, visibleRows, lines.size());
		}
	}

	private List<GearLine> buildLinesForTab(GearTab tab) {
		// The switch covers every GearTab constant, so adding a tab requires a builder here.
		return switch (tab) {
			case OVERVIEW -> buildOverviewLines();
			case REQUIREMENTS -> buildRequirementLines();
			case BONUSES -> buildBonusLines();
			case DEFENSIVE -> buildDefensiveLines();
			case SPECIALS -> buildSpecialLines();
		};
	}

	private List<GearLine> buildOverviewLines() {
		List<GearLine> lines = new ArrayList<>();
		// Each builder returns a single grey placeholder line when there is no client or player,
		// so drawLines always has something to render.
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			lines.add(new GearLine("No player data", 0xAAAAAA));
			return lines;
		}

		class_1799 main = this.field_22787.field_1724.method_6047();
		class_1799 off = this.field_22787.field_1724.method_6079();
		lines.add(section("Equipped"));
		lines.add(normal("Main: " + main.method_7964().getString()));
		// The muted line under each item shows its full registry id for reference.
		lines.add(muted("  " + itemId(main.method_7909())));
		// The off-hand name is replaced by "Empty" when the stack is empty, and its id line is
		// skipped then.
		lines.add(normal("Off: " + (off.method_7960() ? "Empty" : off.method_7964().getString())));
		if (!off.method_7960()) {
			lines.add(muted("  " + itemId(off.method_7909())));
		}
		// The cape is not read from an inventory slot but resolved from the id stored in
		// ClientSkillsState.
		class_1792 cape = equippedCapeItem();
		lines.add(section("Cape Slot"));
		if (cape == null) {
			lines.add(muted("Cape: Empty"));
			lines.add(muted("Right-click a cape-slot item to equip"));
		} else {
			lines.add(normal("Cape: " + cape.method_7848().getString()));
			lines.add(muted("  " + itemId(cape)));
			// A cape with no known requirement (neither combat cape, device nor skillcape) shows
			// no requirement line at all.
			RequirementValue req = capeSlotRequirement(cape);
			if (req != null) {
				addRequirementLine(lines, "Cape req", req);
			}
		}

		addArmorPieceOverview(lines, class_1304.field_6169, "Head");
		addArmorPieceOverview(lines, class_1304.field_6174, "Chest");
		addArmorPieceOverview(lines, class_1304.field_6172, "Legs");
		addArmorPieceOverview(lines, class_1304.field_6166, "Feet");

		lines.add(section("Set"));
		String setId = activeSetId();
		// activeSetId returns an empty string when no full set is worn, which is shown as "None".
		lines.add(normal("Active set: " + (setId.isEmpty() ? "None" : prettyId(setId))));
		return lines;
	}

	private List<GearLine> buildRequirementLines() {
		List<GearLine> lines = new ArrayList<>();
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			lines.add(new GearLine("No player data", 0xAAAAAA));
			return lines;
		}

		class_1792 main = this.field_22787.field_1724.method_6047().method_7909();
		class_1792 off = this.field_22787.field_1724.method_6079().method_7909();
		lines.add(section("Main Hand Requirements"));
		// Every check runs on the main-hand item; checks that find no config or type match print a
		// muted "-" line rather than being left out.
		addRequirementLine(lines, "Atk (weapon)", weaponAttackRequirement(main));
		addRequirementLine(lines, "Atk (tool)", toolAttackRequirement(main));
		addRequirementLine(lines, "Mining", pickaxeRequirement(main));
		addRequirementLine(lines, "Woodcut", axeRequirement(main));
		addRequirementLine(lines, "Farming", hoeRequirement(main));
		addRequirementLine(lines, "Ranged", rangedRequirement(main));
		addRequirementLine(lines, "Magic", magicWeaponRequirement(main));
		addRequirementLine(lines, "Smithing", smithingRequirement(main));

		lines.add(section("Offhand/Armor Requirements"));
		// Off-hand checks run only when the off-hand stack is non-empty, but the armour slot lines
		// below always appear.
		if (!this.field_22787.field_1724.method_6079().method_7960()) {
			addRequirementLine(lines, "Offhand atk", weaponAttackRequirement(off));
			addRequirementLine(lines, "Offhand", armorOrShieldRequirement(off));
			addRequirementLine(lines, "Offhand rng", rangedRequirement(off));
			addRequirementLine(lines, "Offhand mag", magicWeaponRequirement(off));
		}
		addArmorRequirementLine(lines, class_1304.field_6169, "Head");
		addArmorRequirementLine(lines, class_1304.field_6174, "Chest");
		addArmorRequirementLine(lines, class_1304.field_6172, "Legs");
		addArmorRequirementLine(lines, class_1304.field_6166, "Feet");
		class_1792 cape = equippedCapeItem();
		lines.add(section("Cape Slot Requirement"));
		if (cape == null) {
			lines.add(muted("Cape: Empty"));
		} else {
			addRequirementLine(lines, "Cape", capeSlotRequirement(cape));
		}
		return lines;
	}

	private List<GearLine> buildBonusLines() {
		List<GearLine> lines = new ArrayList<>();
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			lines.add(new GearLine("No player data", 0xAAAAAA));
			return lines;
		}

		class_1792 main = this.field_22787.field_1724.method_6047().method_7909();
		class_1792 off = this.field_22787.field_1724.method_6079().method_7909();
		// Melee stats combine both hands, while magic stats take the better of the two items as
		// chosen by ItemStatService.
		MeleeProfile melee = meleeProfile(main, off);
		MagicProfile magic = bestMagicProfile(main, off);

		lines.add(section("Weapon Bonuses"));
		lines.add(normal("Melee atk: +" + melee.attackBonus() + "  str: +" + melee.strengthBonus()));
		lines.add(muted("Melee tier: " + prettyId(melee.tierKey())));

		int rangedAttack = ItemStatService.combinedRangedAttackBonus(main, off);
		lines.add(normal("Ranged atk: +" + rangedAttack));
		if (main instanceof SkillboundBowItem rsBow) {
			// Converts the bow's velocity multiplier to a percentage gain, e.g. 1.4 becomes
			// round(0.4 * 100) = 40, shown as "+40%".
			int powerPct = Math.round((rsBow.velocityMultiplier() - 1.0f) * 100.0f);
			lines.add(normal("Bow power: +" + powerPct + "%"));
			lines.add(normal("Bow flat dmg: +" + formatOne(rsBow.flatDamageBonus())));
		}

		lines.add(normal("Magic atk: +" + magic.attackBonus()));
		lines.add(normal("Magic dmg: x" + formatTwo(magic.damageMultiplier())));
		lines.add(muted("Magic focus: " + magic.label()));
		// BootsBonusService supplies the boots text; each of its lines gets a "Boots: " prefix.
		for (String line : BootsBonusService.describe(this.field_22787.field_1724)) {
			lines.add(normal("Boots: " + line));
		}

		lines.add(section("Cape Slot Bonuses"));
		class_1792 cape = equippedCapeItem();
		if (cape == null) {
			lines.add(muted("Cape: Empty"));
		} else {
			lines.add(normal("Cape: " + cape.method_7848().getString()));
			addCapeBonusLines(lines, cape);
		}

		lines.add(section("Set Bonuses"));
		String setId = activeSetId();
		// These fall back to neutral values when the set has no config entry, so the fields read
		// below are never null.
		SkillboundBalanceConfig.SetBonus bonus = activeSetBonus();
		SkillboundBalanceConfig.SetPassive passive = activeSetPassive();
		lines.add(normal("Active set: " + (setId.isEmpty() ? "None" : prettyId(setId))));
		for (String line : ArmorSetInfo.bonusDescriptionLines(setId)) {
			lines.add(normal(line));
		}
		// The numeric set lines are shown only when the set id has a bonus or passive entry;
		// otherwise only ArmorSetInfo's description lines appear.
		if (hasConfiguredSetStats(setId)) {
			lines.add(normal("Melee acc x" + formatTwo(bonus.meleeAccuracyMultiplier)));
			lines.add(normal("Melee dmg x" + formatTwo(bonus.meleeDamageMultiplier)));
			lines.add(normal("Ranged dmg x" + formatTwo(bonus.rangedDamageMultiplier)));
			lines.add(normal("Magic dmg x" + formatTwo(bonus.magicDamageMultiplier)));
			lines.add(normal("Damage taken x" + formatTwo(bonus.damageTakenMultiplier)));
			lines.add(normal("Lifesteal chance: " + percent(passive.lifestealChance)));
			lines.add(normal("Lifesteal fraction: " + percent(passive.lifestealFraction)));
			lines.add(normal("Rune save chance: " + percent(passive.runeSaveChance)));
			lines.add(normal("Ammo save chance: " + percent(passive.ammoSaveChance)));
			// Shows how far below 1.0 the drain multiplier is, e.g. 0.75 gives 25%; multipliers of
			// 1.0 or higher are floored to 0%.
			int drainReduction = (int) Math.round(Math.max(0.0, (1.0 - passive.prayerDrainMultiplier) * 100.0));
			lines.add(normal("Prayer drain reduction: " + drainReduction + "%"));
		}
		return lines;
	}

	private List<GearLine> buildDefensiveLines() {
		List<GearLine> lines = new ArrayList<>();
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			lines.add(new GearLine("No player data", 0xAAAAAA));
			return lines;
		}

		int totalArmor = 0;
		double totalToughness = 0.0;
		// Sums the stat values of every armour slot whose item matches class_1738; other items in
		// those slots add nothing.
		for (class_1304 slot : List.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166)) {
			class_1799 stack = this.field_22787.field_1724.method_6118(slot);
			if (stack.method_7909() instanceof class_1738 armor) {
				totalArmor += armor.method_7687();
				totalToughness += armor.method_26353();
			}
		}

		lines.add(section("Totals"));
		lines.add(normal("Armor: " + totalArmor));
		lines.add(normal("Toughness: " + formatOne(totalToughness)));
		// Both shield bonuses are looked up from the pair of held items, leaving ItemStatService
		// to decide which hand counts.
		int shieldDefBonus = ItemStatService.equippedShieldDefenceBonus(this.field_22787.field_1724.method_6047().method_7909(), this.field_22787.field_1724.method_6079().method_7909());
		int shieldMagicDefBonus = ItemStatService.equippedShieldMagicDefenceBonus(this.field_22787.field_1724.method_6047().method_7909(), this.field_22787.field_1724.method_6079().method_7909());
		lines.add(normal("Shield def: " + signedInt(shieldDefBonus) + " melee, " + signedInt(shieldMagicDefBonus) + " magic"));

		lines.add(section("Per Piece"));
		addDefPieceLine(lines, class_1304.field_6169, "Head");
		addDefPieceLine(lines, class_1304.field_6174, "Chest");
		addDefPieceLine(lines, class_1304.field_6172, "Legs");
		addDefPieceLine(lines, class_1304.field_6166, "Feet");

		class_1792 main = this.field_22787.field_1724.method_6047().method_7909();
		class_1792 off = this.field_22787.field_1724.method_6079().method_7909();
		// A class_1819 item in the off hand is preferred; the main hand is used only when the off
		// hand holds none.
		class_1792 equippedShield = off instanceof class_1819 ? off : (main instanceof class_1819 ? main : null);
		if (equippedShield != null) {
			RequirementValue req = armorOrShieldRequirement(equippedShield);
			// The shield line goes through requirementColor, so a null requirement shows "-" in
			// grey.
			lines.add(new GearLine("Shield req: " + (req == null ? "-" : req.level() + " Defence"), requirementColor(req)));
		}
		return lines;
	}

	private List<GearLine> buildSpecialLines() {
		List<GearLine> lines = new ArrayList<>();
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			lines.add(new GearLine("No player data", 0xAAAAAA));
			return lines;
		}

		class_1792 main = this.field_22787.field_1724.method_6047().method_7909();
		ProgressionConfig.Data progression = ProgressionConfig.get();
		SkillboundBalanceConfig.Data balance = SkillboundBalanceConfig.get();
		lines.add(section("Current Weapon"));
		lines.add(normal("Item: " + this.field_22787.field_1724.method_6047().method_7964().getString()));
		// Special stats are resolved with tier scaling from the balance config; null means the
		// item has no weapon family or no configured special.
		SpecialProfileView special = resolveSpecialProfile(main);
		if (special == null) {
			lines.add(muted("Special: none"));
		} else {
			lines.add(normal("Special: " + special.name() + " (" + special.cost() + "%)"));
			lines.add(normal(
					"Spec acc x" + formatTwo(special.accuracyMultiplier()) + "  dmg x" + formatTwo(special.damageMultiplier())
			));
		}

		lines.add(section("Top-Tier Reference"));
		// Each configured level is read for the named reference item, with the number given here
		// used when the config has no entry.
		int whipReq = progression.weaponAttackLevels.getOrDefault("skillbound:abyssal_lash", 80);
		int kodaiReq = progression.magicWeaponLevels.getOrDefault("skillbound:tidebound_wand", 80);
		int twistedReq = progression.rangedLevels.getOrDefault("skillbound:warpwood_bow", 85);
		// Attack, strength and damage figures in these reference lines are fixed text; only the
		// requirement level comes from config.
		lines.add(normal("Abyssal whip: atk 58, str 57, req " + whipReq));
		lines.add(normal("Kodai wand: mag +18, x1.18, req " + kodaiReq));
		lines.add(normal("Twisted bow: +40% power, +4.0 flat, req " + twistedReq));
		addReferenceSpecialLine(lines, balance, "skillbound:abyssal_lash", "Whip special");
		addReferenceSpecialLine(lines, balance, "skillbound:tidebound_wand", "Kodai special");
		addReferenceSpecialLine(lines, balance, "skillbound:warpwood_bow", "Twisted special");
		return lines;
	}

	private void addReferenceSpecialLine(List<GearLine> lines, SkillboundBalanceConfig.Data balance, String itemId, String label) {
		// Reference specials are looked up by exact full id only, and a missing entry adds no
		// line.
		SkillboundBalanceConfig.WeaponSpecialProfile profile = balance.weaponSpecials.get(itemId);
		if (profile == null) {
			return;
		}
		lines.add(normal(label + ": " + profile.name + " (" + profile.cost + "%)"));
	}

	private void addArmorPieceOverview(List<GearLine> lines, class_1304 slot, String label) {
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			return;
		}
		// Empty slots get a muted "Empty" line so all four armour labels always appear.
		class_1799 stack = this.field_22787.field_1724.method_6118(slot);
		if (stack.method_7960()) {
			lines.add(muted(label + ": Empty"));
			return;
		}
		lines.add(normal(label + ": " + stack.method_7964().getString()));
	}

	private void addDefPieceLine(List<GearLine> lines, class_1304 slot, String label) {
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			return;
		}
		class_1799 stack = this.field_22787.field_1724.method_6118(slot);
		if (stack.method_7960()) {
			lines.add(muted(label + ": Empty"));
			return;
		}
		class_1792 item = stack.method_7909();
		// Requirement colour is applied even to non-armour items in an armour slot; if no
		// requirement is found they come out grey.
		RequirementValue req = armorOrShieldRequirement(item);
		if (item instanceof class_1738 armor) {
			lines.add(new GearLine(
					label + ": " + stack.method_7964().getString() + " (" + armor.method_7687() + " arm, " + formatOne(armor.method_26353()) + " tough)",
					requirementColor(req)
			));
		} else {
			lines.add(new GearLine(label + ": " + stack.method_7964().getString(), requirementColor(req)));
		}
	}

	private void addArmorRequirementLine(List<GearLine> lines, class_1304 slot, String label) {
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			return;
		}
		class_1799 stack = this.field_22787.field_1724.method_6118(slot);
		if (stack.method_7960()) {
			lines.add(muted(label + ": Empty"));
			return;
		}
		addRequirementLine(lines, label, armorOrShieldRequirement(stack.method_7909()));
	}

	private class_1792 equippedCapeItem() {
		// A null or blank stored id means no cape; an id that does not parse or is absent from
		// class_7923.field_41178 also yields null instead of an error.
		String idText = ClientSkillsState.equippedCapeItemId();
		if (idText == null || idText.isBlank()) {
			return null;
		}
		class_2960 id = class_2960.method_12829(idText);
		if (id == null || !class_7923.field_41178.method_10250(id)) {
			return null;
		}
		return class_7923.field_41178.method_10223(id);
	}

	private RequirementValue capeSlotRequirement(class_1792 item) {
		// Check order matters: combat capes use their own skill and level, the device type has a
		// fixed Ranged 30, and anything else is tried as a skillcape.
		if (item instanceof CombatCapeItem combatCape) {
			return new RequirementValue(combatCape.requirementSkill(), combatCape.requirementLevel(), item.method_7848().getString());
		}
		if (item instanceof FletchersDeviceItem) {
			return new RequirementValue(SkillType.RANGED, 30, "Ava's device");
		}
		return skillcapeRequirement(item);
	}

	private RequirementValue skillcapeRequirement(class_1792 item) {
		SkillType skill = SkillcapeService.skillForCapeItem(item);
		if (skill == null) {
			return null;
		}
		// All skillcapes share SkillcapeService.REQUIRED_LEVEL; only the skill differs.
		return new RequirementValue(skill, SkillcapeService.REQUIRED_LEVEL, prettySkill(skill) + " skillcape");
	}

	private void addCapeBonusLines(List<GearLine> lines, class_1792 capeItem) {
		// Items that provide their own summary lines skip the skillcape perk path entirely.
		if (capeItem instanceof CapeStatProvider provider) {
			for (String line : provider.bonusSummaryLines()) {
				lines.add(normal(line));
			}
			return;
		}
		addSkillcapeBonusLines(lines, capeItem);
	}

	private void addSkillcapeBonusLines(List<GearLine> lines, class_1792 capeItem) {
		SkillType skill = SkillcapeService.skillForCapeItem(capeItem);
		if (skill == null) {
			lines.add(muted("No perk data"));
			return;
		}
		lines.add(normal("Perk: " + SkillcapeService.perkDescription(skill)));
		double xpMultiplier = SkillcapeService.xpMultiplier(skill);
		// The XP line is shown only when the multiplier exceeds 1.0, so skillcapes without an XP
		// boost skip it.
		if (xpMultiplier > 1.0) {
			lines.add(normal(prettySkill(skill) + " XP x" + formatTwo(xpMultiplier)));
		}
		// These perk figures are fixed strings here and are not read from SkillcapeService or the
		// balance config; skills not listed add no extra line.
		switch (skill) {
			case ATTACK -> lines.add(normal("Melee accuracy x1.06"));
			case STRENGTH -> lines.add(normal("Melee damage x1.08"));
			case DEFENCE -> lines.add(normal("Damage taken x0.92"));
			case RANGED -> lines.add(normal("Ranged damage x1.07"));
			case PRAYER -> lines.add(normal("Prayer drain x0.75"));
			case MAGIC -> {
				lines.add(normal("Rune save +18%"));
				lines.add(normal("Portal rune cost x0.85"));
			}
			case RUNECRAFTING -> lines.add(normal("Portal rune cost x0.90"));
			case THIEVING -> lines.add(normal("Thieving loot x1.20"));
			case SLAYER -> lines.add(normal("Slayer points x1.15"));
			case MINING, WOODCUTTING, FARMING -> lines.add(normal("Resource duplicate chance +12%"));
			case AGILITY -> lines.add(normal("Portal cooldown x0.85"));
			case SAILING -> {
				lines.add(normal("Ship speed x1.10"));
				lines.add(normal("Ship modules +2"));
			}
			default -> {
			}
		}
	}

	private void addRequirementLine(List<GearLine> lines, String label, RequirementValue req) {
		if (req == null) {
			lines.add(muted(label + ": -"));
			return;
		}
		// Formats as level, skill and source label, e.g. "Head: 40 Defence (Rune Helm)", coloured
		// by whether the player meets it.
		lines.add(new GearLine(
				label + ": " + req.level() + " " + prettySkill(req.skillType()) + " (" + req.label() + ")",
				requirementColor(req)
		));
	}

	private int requirementColor(RequirementValue req) {
		if (req == null) {
			return 0xAAAAAA;
		}
		// Green when the client-side level for that skill is at least the required level, red
		// otherwise; null requirements are grey.
		return levelFor(req.skillType()) >= req.level() ? 0x6BCF7D : 0xE58C8C;
	}

	private int levelFor(SkillType skillType) {
		// Skills with no XP recorded count as 0 XP, giving whatever level XpTable assigns to 0.
		return XpTable.levelForXp(ClientSkillsState.getXpBySkill().getOrDefault(skillType, 0));
	}

	private RequirementValue weaponAttackRequirement(class_1792 item) {
		// An explicit per-item entry overrides the type-based default, and it applies to items of
		// any type.
		Integer explicit = ProgressionConfig.get().weaponAttackLevels.get(itemId(item));
		if (explicit != null) {
			return new RequirementValue(SkillType.ATTACK, explicit, item.method_7848().getString());
		}
		// Without an explicit entry, only these three item types get the default melee attack
		// level; everything else has no attack requirement.
		if (item instanceof class_1829
				|| item instanceof class_1743
				|| item instanceof DefenderItem) {
			return new RequirementValue(SkillType.ATTACK, ProgressionConfig.get().defaultMeleeAttackLevel, item.method_7848().getString());
		}
		return null;
	}

	private RequirementValue toolAttackRequirement(class_1792 item) {
		// Only these four tool types can have a tool attack requirement, and only when their id is
		// configured.
		if (!(item instanceof class_1743
				|| item instanceof class_1810
				|| item instanceof class_1821
				|| item instanceof class_1794)) {
			return null;
		}
		Integer level = ProgressionConfig.get().toolAttackLevels.get(itemId(item));
		if (level == null) {
			return null;
		}
		return new RequirementValue(SkillType.ATTACK, level, item.method_7848().getString());
	}

	private RequirementValue pickaxeRequirement(class_1792 item) {
		// Mining, woodcutting, farming, ranged and magic checks are plain id lookups with no type
		// check, so any item listed under its id qualifies.
		Integer level = ProgressionConfig.get().pickaxeMiningLevels.get(itemId(item));
		if (level == null) {
			return null;
		}
		return new RequirementValue(SkillType.MINING, level, item.method_7848().getString());
	}

	private RequirementValue axeRequirement(class_1792 item) {
		Integer level = ProgressionConfig.get().axeWoodcuttingLevels.get(itemId(item));
		if (level == null) {
			return null;
		}
		return new RequirementValue(SkillType.WOODCUTTING, level, item.method_7848().getString());
	}

	private RequirementValue hoeRequirement(class_1792 item) {
		Integer level = ProgressionConfig.get().hoeFarmingLevels.get(itemId(item));
		if (level == null) {
			return null;
		}
		return new RequirementValue(SkillType.FARMING, level, item.method_7848().getString());
	}

	private RequirementValue rangedRequirement(class_1792 item) {
		Integer level = ProgressionConfig.get().rangedLevels.get(itemId(item));
		if (level == null) {
			return null;
		}
		return new RequirementValue(SkillType.RANGED, level, item.method_7848().getString());
	}

	private RequirementValue magicWeaponRequirement(class_1792 item) {
		Integer level = ProgressionConfig.get().magicWeaponLevels.get(itemId(item));
		if (level == null) {
			return null;
		}
		return new RequirementValue(SkillType.MAGIC, level, item.method_7848().getString());
	}

	private RequirementValue armorOrShieldRequirement(class_1792 item) {
		// Shields and defenders are checked first and always use the single configured shield
		// Defence level, whatever their material.
		if (item instanceof class_1819 || item instanceof DefenderItem) {
			return new RequirementValue(SkillType.DEFENCE, ProgressionConfig.get().shieldDefenceLevel, item.method_7848().getString());
		}
		if (item instanceof class_1738 armor) {
			// The material comes first from set membership or the id prefix; otherwise the armour
			// material name is lower-cased with any "namespace:" prefix removed.
			String material = materialKeyFromItem(item);
			if (material == null) {
				material = armor.method_7686().method_7694().toLowerCase(Locale.ROOT);
				int colon = material.indexOf(':');
				// The namespace is stripped only when a colon exists and is not the last
				// character, so "foo:" is kept unchanged.
				if (colon >= 0 && colon < material.length() - 1) {
					material = material.substring(colon + 1);
				}
			}
			// Unlisted materials fall back to the default armour Defence level.
			Integer level = ProgressionConfig.get().armorMaterialDefenceLevels.get(material);
			if (level == null) {
				level = ProgressionConfig.get().defaultArmorDefenceLevel;
			}
			// A skilling material with a configured level replaces the Defence requirement, so
			// such armour needs the mapped skill instead.
			RequirementValue skillingReq = skillingArmorRequirement(material, item);
			if (skillingReq != null) {
				return skillingReq;
			}
			return new RequirementValue(SkillType.DEFENCE, level, item.method_7848().getString());
		}
		return null;
	}

	private RequirementValue skillingArmorRequirement(String material, class_1792 item) {
		// Both a skill mapping and a configured level are required; either missing returns null
		// and the caller keeps the Defence requirement.
		SkillType skillType = skillingArmorSkillType(material);
		if (skillType == null) {
			return null;
		}
		Integer level = ProgressionConfig.get().skillingArmorSkillLevels.get(material);
		if (level == null) {
			return null;
		}
		return new RequirementValue(skillType, level, item.method_7848().getString());
	}

	private SkillType skillingArmorSkillType(String material) {
		// Maps skilling material keys to the skill that gates them; any other material gives null.
		return switch (material) {
			case "hunter" -> SkillType.HUNTER;
			case "lumberjack" -> SkillType.WOODCUTTING;
			case "rogue" -> SkillType.THIEVING;
			case "prospector" -> SkillType.MINING;
			case "monk" -> SkillType.PRAYER;
			case "slayer" -> SkillType.SLAYER;
			case "angler" -> SkillType.FISHING;
			default -> null;
		};
	}

	private RequirementValue smithingRequirement(class_1792 item) {
		// Smithing unlocks are shown only for armour, shields and the listed weapon and tool
		// types, and only when the material resolves and is configured.
		if (!(item instanceof class_1738
				|| item instanceof class_1819
				|| item instanceof class_1829
				|| item instanceof class_1743
				|| item instanceof class_1810
				|| item instanceof class_1821
				|| item instanceof class_1794)) {
			return null;
		}
		String material = materialKeyFromItem(item);
		if (material == null) {
			return null;
		}
		Integer level = ProgressionConfig.get().smithingMaterialUnlockLevels.get(material);
		if (level == null) {
			return null;
		}
		// The label names the material tier, e.g. "mithril" becomes "Mithril gear", instead of the
		// item name.
		return new RequirementValue(SkillType.SMITHING, level, prettyId(material) + " gear");
	}

	private String materialKeyFromItem(class_1792 item) {
		// A custom armour set id takes priority over prefix matching, and ArmorSetInfo signals "no
		// set" with an empty string.
		String customSetId = ArmorSetInfo.setIdForItem(item);
		if (!customSetId.isEmpty()) {
			return customSetId;
		}

		// Prefixes are tested in order on the lower-cased id path, so "rich_iron_..." maps to
		// "iron"; a path with none of these prefixes gives null.
		String path = itemPath(item);
		if (path.startsWith("copper_")) return "copper";
		if (path.startsWith("iron_") || path.startsWith("rich_iron_")) return "iron";
		if (path.startsWith("steel_")) return "steel";
		if (path.startsWith("mithril_")) return "mithril";
		if (path.startsWith("adamant_")) return "adamant";
		if (path.startsWith("rune_") || path.startsWith("runic_")) return "rune";
		if (path.startsWith("dragon_") || path.startsWith("drake_")) return "dragon";
		if (path.startsWith("golden_")) return "gold";
		if (path.startsWith("trawler_")) return "angler";
		if (path.startsWith("diamond_")) return "diamond";
		if (path.startsWith("netherite_")) return "netherite";
		if (path.startsWith("leather_")) return "leather";
		if (path.startsWith("chainmail_")) return "chainmail";
		if (path.startsWith("turtle_")) return "turtle";
		return null;
	}

	/**
	 * Copies ItemStatService results into local records that only the line builders read.
	 */
	private MeleeProfile meleeProfile(class_1792 main, class_1792 off) {
		ItemStatService.MeleeStats stats = ItemStatService.combinedMeleeStats(main, off);
		return new MeleeProfile(stats.tierKey(), stats.attackBonus(), stats.strengthBonus());
	}

	private MagicProfile bestMagicProfile(class_1792 main, class_1792 off) {
		ItemStatService.MagicStats stats = ItemStatService.bestMagicStats(main, off);
		return new MagicProfile(stats.label(), stats.attackBonus(), stats.damageMultiplier());
	}

	private MagicProfile magicProfileForItem(class_1792 item) {
		ItemStatService.MagicStats stats = ItemStatService.magicStats(item);
		return new MagicProfile(stats.label(), stats.attackBonus(), stats.damageMultiplier());
	}

	private boolean hasConfiguredSetStats(String setId) {
		// True if either the bonus or the passive table has the set id; buildBonusLines then
		// prints both, using neutral defaults for the missing one.
		return SkillboundBalanceConfig.get().setBonuses.containsKey(setId)
				|| SkillboundBalanceConfig.get().setPassives.containsKey(setId);
	}

	private SpecialProfileView resolveSpecialProfile(class_1792 item) {
		String path = itemPath(item);
		// Items without a recognised family never get a special, even if their exact id is
		// configured.
		String family = weaponFamily(path);
		if (family == null) {
			return null;
		}

		SkillboundBalanceConfig.Data config = SkillboundBalanceConfig.get();
		String fullId = itemId(item).toLowerCase(Locale.ROOT);
		// Lookup tries the most specific key first: full namespaced id, then bare path, then
		// family name.
		SkillboundBalanceConfig.WeaponSpecialProfile base = config.weaponSpecials.get(fullId);
		if (base == null) {
			base = config.weaponSpecials.get(path);
		}
		if (base == null) {
			base = config.weaponSpecials.get(family);
		}
		if (base == null) {
			return null;
		}

		// The tier scale comes from the path prefix via tierKey; unknown tiers scale by 0, leaving
		// base values.
		double tierScale = config.weaponSpecialTierScales.getOrDefault(tierKey(path), 0.0);
		// Cost is rounded and floored at 0, e.g. base 50, 5 per tier at scale 2 gives 60; the
		// multipliers below are floored at 0.1.
		int cost = Math.max(0, (int) Math.round(base.cost + base.costPerTier * tierScale));
		double accuracy = Math.max(0.1, base.accuracyMultiplier + base.accuracyPerTier * tierScale);
		double damage = Math.max(0.1, base.damageMultiplier + base.damagePerTier * tierScale);
		return new SpecialProfileView(base.name, cost, accuracy, damage);
	}

	private SkillboundBalanceConfig.SetBonus activeSetBonus() {
		String setId = activeSetId();
		SkillboundBalanceConfig.SetBonus bonus = SkillboundBalanceConfig.get().setBonuses.get(setId);
		if (bonus == null) {
			// Neutral multipliers of 1.0 so a missing set prints as no change.
			return new SkillboundBalanceConfig.SetBonus(1.0, 1.0, 1.0, 1.0, 1.0);
		}
		return bonus;
	}

	private SkillboundBalanceConfig.SetPassive activeSetPassive() {
		String setId = activeSetId();
		SkillboundBalanceConfig.SetPassive passive = SkillboundBalanceConfig.get().setPassives.get(setId);
		if (passive == null) {
			return new SkillboundBalanceConfig.SetPassive(0.0, 0.0, 1.0, 0.0, 0.0);
		}
		return passive;
	}

	private String activeSetId() {
		if (this.field_22787 == null || this.field_22787.field_1724 == null) {
			return "";
		}
		// Passes all four armour slot stacks so ArmorSetInfo can decide whether they form one full
		// set; no player yields "".
		return ArmorSetInfo.fullSetId(
				this.field_22787.field_1724.method_6118(class_1304.field_6169),
				this.field_22787.field_1724.method_6118(class_1304.field_6174),
				this.field_22787.field_1724.method_6118(class_1304.field_6172),
				this.field_22787.field_1724.method_6118(class_1304.field_6166)
		);
	}

	private String weaponFamily(String path) {
		// Suffix checks come first; any path containing "bow" is a bow before the staff rule is
		// tried, so a path with both "bow" and "wand" counts as a bow.
		if (path.endsWith("_sword")) return "sword";
		if (path.endsWith("_axe")) return "axe";
		if (path.endsWith("_pickaxe")) return "pickaxe";
		if (path.endsWith("_shovel")) return "shovel";
		if (path.endsWith("_hoe")) return "hoe";
		if (path.endsWith("_bow") || path.contains("bow")) return "bow";
		if (path.endsWith("_staff") || path.endsWith("_wand") || path.contains("wand")) return "staff";
		return null;
	}

	private String clipText(String text, int maxWidth) {
		// A non-positive width yields an empty string rather than a lone ellipsis.
		if (maxWidth <= 0) {
			return "";
		}
		if (this.field_22793.method_1727(text) <= maxWidth) {
			return text;
		}
		String clipped = text;
		// Drops one character at a time until the text plus "..." fits, but keeps at least four
		// characters, so very narrow widths can still overflow.
		while (clipped.length() > 4 && this.field_22793.method_1727(clipped + "...") > maxWidth) {
			clipped = clipped.substring(0, clipped.length() - 1);
		}
		return clipped + "...";
	}

	private GearLine section(String text) {
		return new GearLine(text, 0xFFE0A0);
	}

	private GearLine normal(String text) {
		return new GearLine(text, 0xA7D8FF);
	}

	private GearLine muted(String text) {
		return new GearLine(text, 0xAAAAAA);
	}

	private static String signedInt(int value) {
		// Adds an explicit plus for zero and positive values, e.g. 3 becomes "+3" and -2 stays
		// "-2".
		return value >= 0 ? "+" + value : String.valueOf(value);
	}

	private static String itemId(class_1792 item) {
		return class_7923.field_41178.method_10221(item).toString();
	}

	private static String itemPath(class_1792 item) {
		// Only the id path, lower-cased, is used for prefix and suffix matching, so the namespace
		// never affects tier or family.
		return class_7923.field_41178.method_10221(item).method_12832().toLowerCase(Locale.ROOT);
	}

	private static String prettyId(String raw) {
		// Strips a namespace, splits on underscores and capitalises each word, e.g.
		// "skillbound:rune_plate" becomes "Rune Plate"; empty parts from doubled underscores are
		// skipped.
		String cleaned = raw;
		int colon = cleaned.indexOf(':');
		if (colon >= 0 && colon < cleaned.length() - 1) {
			cleaned = cleaned.substring(colon + 1);
		}
		String[] words = cleaned.toLowerCase(Locale.ROOT).split("_");
		StringBuilder builder = new StringBuilder();
		for (String word : words) {
			if (word.isBlank()) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(' ');
			}
			builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return builder.toString();
	}

	private static String prettySkill(SkillType skillType) {
		// Turns an enum constant like WOODCUTTING into "Woodcutting"; this is also the skill name
		// shown in requirement lines.
		String lower = skillType.name().toLowerCase(Locale.ROOT);
		return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
	}

	private static String formatOne(double value) {
		// Locale.ROOT keeps the decimal point a dot regardless of the user's locale.
		return String.format(Locale.ROOT, "%.1f", value);
	}

	private static String formatTwo(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static String percent(double value) {
		// Fraction to whole percent, e.g. 0.15 gives "15%"; the doubled percent sign prints a
		// literal one.
		return String.format(Locale.ROOT, "%.0f%%", value * 100.0);
	}

	private static String tierKey(String path) {
		// Prefixes are tested strongest first; paths with none of them fall into "unarmed", which
		// has its own tier scale entry or scales by 0.
		if (path.startsWith("dragon_") || path.startsWith("drake_")) return "dragon";
		if (path.startsWith("rune_") || path.startsWith("runite_") || path.startsWith("runic_")) return "rune";
		if (path.startsWith("adamant_")) return "adamant";
		if (path.startsWith("mithril_")) return "mithril";
		if (path.startsWith("steel_")) return "steel";
		if (path.startsWith("netherite_")) return "netherite";
		if (path.startsWith("diamond_")) return "diamond";
		if (path.startsWith("iron_")) return "iron";
		if (path.startsWith("golden_") || path.startsWith("gold_")) return "gold";
		if (path.startsWith("stone_")) return "stone";
		if (path.startsWith("wooden_")) return "wood";
		return "unarmed";
	}

	/**
	 * Constant order sets tab order on screen and the index used for click hit testing.
	 */
	private enum GearTab {
		OVERVIEW("Overview"),
		REQUIREMENTS("Reqs"),
		BONUSES("Bonuses"),
		DEFENSIVE("Defence"),
		SPECIALS("Special");

		private final String label;

		private GearTab(String label) {
			this.label = label;
		}
	}

	/**
	 * One rendered row: its text and an RGB colour passed straight to the text draw call.
	 */
	private record GearLine(String text, int color) {}

	/**
	 * skillType and level drive the met/unmet colour; label is the source shown in parentheses.
	 */
	private record RequirementValue(SkillType skillType, int level, String label) {}

	private record MagicProfile(String label, int attackBonus, double damageMultiplier) {}

	private record MeleeProfile(String tierKey, int attackBonus, int strengthBonus) {}

	/**
	 * Special stats after tier scaling and flooring, ready for display.
	 */
	private record SpecialProfileView(String name, int cost, double accuracyMultiplier, double damageMultiplier) {}
}
