/*
 * Bootstraps the mod on the server and common side by calling each subsystem's static register
 * method exactly once, in a fixed order, from the single Fabric entry point. The calls fall into
 * rough groups: game content (items, effects, entities, blocks, loot, worldgen, potions), then
 * tuning and config loaders, then data services, then chat commands, then gameplay handlers and
 * services, then networking, prayer, portal, ship and boss systems. No state passes between the
 * calls here. Each one hooks its own subsystem into the game and stands on its own. A single log
 * line at the end confirms that the sequence finished.
 */
package com.evmetia.skillbound;

import com.evmetia.skillbound.block.SkillboundBlocks;
import com.evmetia.skillbound.command.HunterCommand;
import com.evmetia.skillbound.command.MagicSpellCommand;
import com.evmetia.skillbound.command.PrayerCommand;
import com.evmetia.skillbound.command.RuneEssenceMineCommand;
import com.evmetia.skillbound.command.ShipCoreCommand;
import com.evmetia.skillbound.command.SkillsCommand;
import com.evmetia.skillbound.command.SlayerCommand;
import com.evmetia.skillbound.effect.RuneStatusEffects;
import com.evmetia.skillbound.entity.RuneEntities;
import com.evmetia.skillbound.gameplay.AgilityXpHandler;
import com.evmetia.skillbound.gameplay.BossHudSyncService;
import com.evmetia.skillbound.gameplay.CombatTrainingDummyService;
import com.evmetia.skillbound.gameplay.CombatXpHandler;
import com.evmetia.skillbound.gameplay.CraftingSmithingXpHandler;
import com.evmetia.skillbound.gameplay.DragonCollectionService;
import com.evmetia.skillbound.gameplay.EndgameBossService;
import com.evmetia.skillbound.gameplay.FarmingXpHandler;
import com.evmetia.skillbound.gameplay.FiremakingXpHandler;
import com.evmetia.skillbound.gameplay.HunterXpHandler;
import com.evmetia.skillbound.gameplay.MiningXpHandler;
import com.evmetia.skillbound.gameplay.ModularShipService;
import com.evmetia.skillbound.gameplay.NpcCombatStatsService;
import com.evmetia.skillbound.gameplay.PortalNetworkService;
import com.evmetia.skillbound.gameplay.PrayerDeathRestoreService;
import com.evmetia.skillbound.gameplay.PrayerService;
import com.evmetia.skillbound.gameplay.PrayerXpHandler;
import com.evmetia.skillbound.gameplay.ProgressionRequirementsHandler;
import com.evmetia.skillbound.gameplay.RandomEventLampService;
import com.evmetia.skillbound.gameplay.RecipeUnlockHandler;
import com.evmetia.skillbound.gameplay.RuneEssenceMineService;
import com.evmetia.skillbound.gameplay.SailingVoyageService;
import com.evmetia.skillbound.gameplay.SailingXpHandler;
import com.evmetia.skillbound.gameplay.SkillPetPersistenceService;
import com.evmetia.skillbound.gameplay.SkillboundBalanceConfig;
import com.evmetia.skillbound.gameplay.SkillboundXpConfig;
import com.evmetia.skillbound.gameplay.SlayerInstanceService;
import com.evmetia.skillbound.gameplay.SlayerXpHandler;
import com.evmetia.skillbound.gameplay.SmithingSellService;
import com.evmetia.skillbound.gameplay.SpecialAttackService;
import com.evmetia.skillbound.gameplay.SuperiorBossCombatService;
import com.evmetia.skillbound.gameplay.SuperiorVisualService;
import com.evmetia.skillbound.gameplay.ThievingXpHandler;
import com.evmetia.skillbound.gameplay.TraderPersistenceService;
import com.evmetia.skillbound.gameplay.UtilityJewelryService;
import com.evmetia.skillbound.gameplay.VillageBankService;
import com.evmetia.skillbound.gameplay.VillageShopIdentityService;
import com.evmetia.skillbound.gameplay.VillageShopRosterService;
import com.evmetia.skillbound.gameplay.VillagerShopService;
import com.evmetia.skillbound.gameplay.WoodcuttingXpHandler;
import com.evmetia.skillbound.gameplay.XpLampTuning;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.loot.SkillboundLootInjector;
import com.evmetia.skillbound.magic.SpellImpactScheduler;
import com.evmetia.skillbound.magic.SpellTuningService;
import com.evmetia.skillbound.network.MagicCastServerNetworking;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.potion.SkillboundPotions;
import com.evmetia.skillbound.shipcore.ShipCoreConfig;
import com.evmetia.skillbound.shipcore.ShipCoreService;
import com.evmetia.skillbound.skill.PrayerTuningService;
import com.evmetia.skillbound.skill.SlayerTaskDataService;
import com.evmetia.skillbound.worldgen.SkillboundDrakeSpawnService;
import com.evmetia.skillbound.worldgen.SkillboundWorldgen;
import com.evmetia.skillbound.worldgen.SkillboundWorldgenConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry class named in the mod's Fabric metadata. It holds no instance state and only runs its
 * one-time setup.
 */
public class SkillboundMod implements ModInitializer {
    /**
     * Identifier string for the mod. It is also used as the logger name below, so log lines from
     * any class using LOGGER carry this tag.
     */
    public static final String MOD_ID = "skillbound";
    /**
     * Shared logger that other classes can use through this public static field, so the whole mod
     * logs under one name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Content registrations run first. Keep new content registration in this leading block so
        // it finishes before any later code that may look items, blocks or entities up.
        SkillboundItems.register();
        RuneStatusEffects.register();
        RuneEntities.register();
        SkillboundBlocks.register();
        SkillboundLootInjector.register();
        SkillboundWorldgen.register();
        SkillboundDrakeSpawnService.register();
        SkillboundPotions.register();
        // Balance, XP, lamp, ship-core and worldgen configs are registered here. This happens
        // before the data services, commands and handlers that follow.
        SkillboundBalanceConfig.register();
        SkillboundXpConfig.register();
        XpLampTuning.register();
        ShipCoreConfig.register();
        SkillboundWorldgenConfig.register();
        NpcCombatStatsService.register();
        SlayerTaskDataService.register();
        PrayerTuningService.register();
        SpellTuningService.register();
        // Chat commands are registered together. Their behaviour at run time depends on the
        // services registered further down, which are all in place by the time a player can issue
        // a command.
        SkillsCommand.register();
        SlayerCommand.register();
        MagicSpellCommand.register();
        PrayerCommand.register();
        RuneEssenceMineCommand.register();
        ShipCoreCommand.register();
        HunterCommand.register();
        // Gameplay XP handlers and services. Their order among themselves matches the order the
        // game will use for any shared events they subscribe to, so reordering can change which
        // handler reacts first.
        AgilityXpHandler.register();
        SailingXpHandler.register();
        SailingVoyageService.register();
        SkillPetPersistenceService.register();
        MiningXpHandler.register();
        FarmingXpHandler.register();
        WoodcuttingXpHandler.register();
        FiremakingXpHandler.register();
        CombatXpHandler.register();
        CombatTrainingDummyService.register();
        CraftingSmithingXpHandler.register();
        SmithingSellService.register();
        DragonCollectionService.register();
        SlayerXpHandler.register();
        SlayerInstanceService.register();
        RuneEssenceMineService.register();
        HunterXpHandler.register();
        ThievingXpHandler.register();
        UtilityJewelryService.register();
        TraderPersistenceService.register();
        VillagerShopService.register();
        VillageShopIdentityService.register();
        VillageBankService.register();
        VillageShopRosterService.register();
        ProgressionRequirementsHandler.register();
        RecipeUnlockHandler.register();
        RandomEventLampService.register();
        // Server networking for skill sync and spell casting comes after the handlers that change
        // skill data.
        SkillSyncServerNetworking.register();
        MagicCastServerNetworking.register();
        SpellImpactScheduler.register();
        PrayerService.register();
        PrayerDeathRestoreService.register();
        PrayerXpHandler.register();
        PortalNetworkService.register();
        ModularShipService.register();
        ShipCoreService.register();
        SpecialAttackService.register();
        SuperiorVisualService.register();
        SuperiorBossCombatService.register();
        EndgameBossService.register();
        BossHudSyncService.register();
        // Reached only if every register call above returned normally.
        LOGGER.info("Skillbound initialized");
    }
}
