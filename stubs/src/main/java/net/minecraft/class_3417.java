// Stand-in for Minecraft's SoundEvents (class_3417): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14559 = register("block.anvil.use");  // BLOCK_ANVIL_USE
    public static final class_3414 field_14563 = register("entity.fish.swim");  // ENTITY_FISH_SWIM
    public static final class_3414 field_14581 = register("item.armor.equip_leather");  // ITEM_ARMOR_EQUIP_LEATHER
    public static final class_3414 field_14600 = register("entity.arrow.shoot");  // ENTITY_ARROW_SHOOT
    public static final class_3414 field_14609 = register("block.gravel.break");  // BLOCK_GRAVEL_BREAK
    public static final class_6880.class_6883<class_3414> field_14622 = registerReference("block.note_block.pling");  // BLOCK_NOTE_BLOCK_PLING
    public static final class_3414 field_14627 = register("entity.experience_orb.pickup");  // ENTITY_EXPERIENCE_ORB_PICKUP
    public static final class_3414 field_14649 = register("entity.iron_golem.attack");  // ENTITY_IRON_GOLEM_ATTACK
    public static final class_3414 field_14657 = register("entity.spider.death");  // ENTITY_SPIDER_DEATH
    public static final class_3414 field_14658 = register("block.stone.break");  // BLOCK_STONE_BREAK
    public static final class_3414 field_14660 = register("entity.fishing_bobber.splash");  // ENTITY_FISHING_BOBBER_SPLASH
    public static final class_3414 field_14671 = register("entity.ender_dragon.ambient");  // ENTITY_ENDER_DRAGON_AMBIENT
    public static final class_3414 field_14709 = register("entity.player.levelup");  // ENTITY_PLAYER_LEVELUP
    public static final class_3414 field_14718 = register("block.wood.place");  // BLOCK_WOOD_PLACE
    public static final class_3414 field_14722 = register("entity.boat.paddle_water");  // ENTITY_BOAT_PADDLE_WATER
    public static final class_3414 field_14724 = register("entity.wolf.ambient");  // ENTITY_WOLF_AMBIENT
    public static final class_3414 field_14734 = register("entity.ghast.warn");  // ENTITY_GHAST_WARN
    public static final class_3414 field_14736 = register("block.brewing_stand.brew");  // BLOCK_BREWING_STAND_BREW
    public static final class_3414 field_14761 = register("item.armor.equip_gold");  // ITEM_ARMOR_EQUIP_GOLD
    public static final class_3414 field_14773 = register("entity.ender_dragon.death");  // ENTITY_ENDER_DRAGON_DEATH
    public static final class_3414 field_14780 = register("entity.generic.eat");  // ENTITY_GENERIC_EAT
    public static final class_3414 field_14792 = register("entity.wither.spawn");  // ENTITY_WITHER_SPAWN
    public static final class_3414 field_14802 = register("block.portal.ambient");  // BLOCK_PORTAL_AMBIENT
    public static final class_3414 field_14808 = register("block.wood.break");  // BLOCK_WOOD_BREAK
    public static final class_3414 field_14813 = register("entity.ender_dragon.growl");  // ENTITY_ENDER_DRAGON_GROWL
    public static final class_3414 field_14862 = register("item.armor.equip_iron");  // ITEM_ARMOR_EQUIP_IRON
    public static final class_3414 field_14871 = register("entity.arrow.hit");  // ENTITY_ARROW_HIT
    public static final class_3414 field_14873 = register("entity.snowball.throw");  // ENTITY_SNOWBALL_THROW
    public static final class_3414 field_14879 = register("entity.enderman.teleport");  // ENTITY_ENDERMAN_TELEPORT
    public static final class_3414 field_14908 = register("entity.evoker.cast_spell");  // ENTITY_EVOKER_CAST_SPELL
    public static final class_3414 field_14934 = register("entity.wither.shoot");  // ENTITY_WITHER_SHOOT
    public static final class_3414 field_14970 = register("entity.ender_dragon.shoot");  // ENTITY_ENDER_DRAGON_SHOOT
    public static final class_3414 field_14991 = register("entity.blaze.ambient");  // ENTITY_BLAZE_AMBIENT
    public static final class_3414 field_15006 = register("block.furnace.fire_crackle");  // BLOCK_FURNACE_FIRE_CRACKLE
    public static final class_3414 field_15013 = register("entity.blaze.shoot");  // ENTITY_BLAZE_SHOOT
    public static final class_3414 field_15016 = register("entity.player.attack.strong");  // ENTITY_PLAYER_ATTACK_STRONG
    public static final class_3414 field_15051 = register("entity.rabbit.jump");  // ENTITY_RABBIT_JUMP
    public static final class_3414 field_15086 = register("entity.ender_dragon.hurt");  // ENTITY_ENDER_DRAGON_HURT
    public static final class_3414 field_15103 = register("item.armor.equip_diamond");  // ITEM_ARMOR_EQUIP_DIAMOND
    public static final class_3414 field_15119 = register("block.enchantment_table.use");  // BLOCK_ENCHANTMENT_TABLE_USE
    public static final class_3414 field_15145 = register("item.flintandsteel.use");  // ITEM_FLINTANDSTEEL_USE
    public static final class_3414 field_15150 = register("item.armor.equip_generic");  // ITEM_ARMOR_EQUIP_GENERIC
    public static final class_3414 field_15152 = register("entity.generic.explode");  // ENTITY_GENERIC_EXPLODE
    public static final class_3414 field_15163 = register("entity.wither.ambient");  // ENTITY_WITHER_AMBIENT
    public static final class_3414 field_15170 = register("entity.spider.ambient");  // ENTITY_SPIDER_AMBIENT
    public static final class_3414 field_15191 = register("item.armor.equip_chain");  // ITEM_ARMOR_EQUIP_CHAIN
    public static final class_3414 field_15195 = register("ui.toast.challenge_complete");  // UI_TOAST_CHALLENGE_COMPLETE
    public static final class_3414 field_15203 = register("entity.ravager.roar");  // ENTITY_RAVAGER_ROAR
    public static final class_3414 field_15213 = register("item.trident.hit");  // ITEM_TRIDENT_HIT
    public static final class_3414 field_15231 = register("block.glass.break");  // BLOCK_GLASS_BREAK
    public static final class_3414 field_17483 = register("block.campfire.crackle");  // BLOCK_CAMPFIRE_CRACKLE
    public static final class_3414 field_18063 = register("entity.fox.sniff");  // ENTITY_FOX_SNIFF
    public static final class_3414 field_21074 = register("block.honey_block.slide");  // BLOCK_HONEY_BLOCK_SLIDE
    public static final class_3414 field_21077 = register("entity.iron_golem.repair");  // ENTITY_IRON_GOLEM_REPAIR
    public static final class_3414 field_21866 = register("item.armor.equip_netherite");  // ITEM_ARMOR_EQUIP_NETHERITE
    public static final class_3414 field_23116 = register("block.respawn_anchor.charge");  // BLOCK_RESPAWN_ANCHOR_CHARGE
    public static final class_3414 field_23118 = register("block.respawn_anchor.set_spawn");  // BLOCK_RESPAWN_ANCHOR_SET_SPAWN
    public static final class_3414 field_26942 = register("block.tuff.break");  // BLOCK_TUFF_BREAK
    public static final class_3414 field_26980 = register("block.amethyst_block.chime");  // BLOCK_AMETHYST_BLOCK_CHIME
    public static final class_3414 field_26982 = register("item.bundle.insert");  // ITEM_BUNDLE_INSERT
    public static final class_3414 field_33433 = register("item.bone_meal.use");  // ITEM_BONE_MEAL_USE
    public static final class_3414 field_38365 = register("entity.allay.ambient_with_item");  // ENTITY_ALLAY_AMBIENT_WITH_ITEM
    public static final class_3414 field_43154 = register("block.decorated_pot.shatter");  // BLOCK_DECORATED_POT_SHATTER

    /**
     * Registers only the sounds listed here, in field order, into the sound registry; the game's
     * class registers every vanilla sound, so any other sound id is absent from the registry.
     */
    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_12829("minecraft:" + path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    private static class_6880.class_6883<class_3414> registerReference(String path) {
        class_2960 id = class_2960.method_12829("minecraft:" + path);
        return class_2378.method_47985(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
