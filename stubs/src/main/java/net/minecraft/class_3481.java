// Stand-in for Minecraft's BlockTags (class_3481): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

/** Block tags with their vanilla members; data files on the classpath add to them (see class_6862). */
public class class_3481 {
    private static final class_5321<class_2378<class_2248>> BLOCK = class_5321.method_29180(new class_2960("block"));
    private static final List<String> OVERWORLD_WOODS = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry");
    private static final List<String> WOODS = Stream.concat(OVERWORLD_WOODS.stream(), Stream.of("bamboo", "crimson", "warped")).toList();

    public static final class_6862<class_2248> field_15468 = of("wooden_slabs", each(WOODS, "%s_slab"));  // WOODEN_SLABS
    public static final class_6862<class_2248> field_15471 = of("planks", each(WOODS, "%s_planks"));  // PLANKS
    public static final class_6862<class_2248> field_15475 = of("logs", Stream.of(  // LOGS
            each(OVERWORLD_WOODS, "%s_log", "%s_wood", "stripped_%s_log", "stripped_%s_wood"),
            each(List.of("crimson", "warped"), "%s_stem", "stripped_%s_stem", "%s_hyphae", "stripped_%s_hyphae"))
            .flatMap(Stream::of).toArray(String[]::new));
    public static final class_6862<class_2248> field_15481 = of("wool", each(List.of("white", "orange", "magenta", "light_blue",  // WOOL
            "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"), "%s_wool"));
    public static final class_6862<class_2248> field_15491 = of("wooden_trapdoors", each(WOODS, "%s_trapdoor"));  // WOODEN_TRAPDOORS
    public static final class_6862<class_2248> field_15494 = of("wooden_doors", each(WOODS, "%s_door"));  // WOODEN_DOORS
    public static final class_6862<class_2248> field_15502 = of("wooden_stairs", each(WOODS, "%s_stairs"));  // WOODEN_STAIRS
    public static final class_6862<class_2248> field_17619 = of("wooden_fences", each(WOODS, "%s_fence"));  // WOODEN_FENCES
    public static final class_6862<class_2248> field_21955 = of("crimson_stems", each(List.of("crimson"), "%s_stem", "stripped_%s_stem", "%s_hyphae", "stripped_%s_hyphae"));  // CRIMSON_STEMS
    public static final class_6862<class_2248> field_21956 = of("warped_stems", each(List.of("warped"), "%s_stem", "stripped_%s_stem", "%s_hyphae", "stripped_%s_hyphae"));  // WARPED_STEMS
    public static final class_6862<class_2248> field_22414 = of("climbable", "ladder", "vine", "scaffolding", "weeping_vines",  // CLIMBABLE
            "weeping_vines_plant", "twisting_vines", "twisting_vines_plant", "cave_vines", "cave_vines_plant");
    public static final class_6862<class_2248> field_25147 = of("fence_gates", each(WOODS, "%s_fence_gate"));  // FENCE_GATES

    private static final List<String> ORES = List.of("coal", "iron", "copper", "gold", "redstone", "lapis", "diamond", "emerald");
    /**
     * The game's mineable tags hold far more blocks than these short lists, e.g. every leaves
     * block for the hoe and every stone variant for the pickaxe; blocks not listed join only
     * through data files.
     */
    public static final class_6862<class_2248> field_33713 = of("mineable/axe", "#minecraft:logs", "#minecraft:planks",  // AXE_MINEABLE
            "crafting_table", "chest", "trapped_chest", "barrel", "campfire", "soul_campfire");
    public static final class_6862<class_2248> field_33714 = of("mineable/hoe", "hay_block", "oak_leaves", "nether_wart_block");  // HOE_MINEABLE
    public static final class_6862<class_2248> field_33715 = of("mineable/pickaxe", Stream.of(  // PICKAXE_MINEABLE
            new String[] {"stone", "cobblestone", "deepslate", "obsidian", "furnace", "anvil", "iron_door"},
            each(ORES, "%s_ore", "deepslate_%s_ore")).flatMap(Stream::of).toArray(String[]::new));
    public static final class_6862<class_2248> field_33716 = of("mineable/shovel", "dirt", "grass_block", "sand", "gravel", "clay");  // SHOVEL_MINEABLE
    /**
     * The game's needs-tool tags also hold blocks such as crying obsidian, ancient debris and the
     * iron, gold and diamond blocks; here only obsidian and ores are listed.
     */
    public static final class_6862<class_2248> field_33717 = of("needs_diamond_tool", "obsidian");  // NEEDS_DIAMOND_TOOL
    public static final class_6862<class_2248> field_33718 = of("needs_iron_tool",  // NEEDS_IRON_TOOL
            each(List.of("gold", "redstone", "diamond", "emerald"), "%s_ore", "deepslate_%s_ore"));
    public static final class_6862<class_2248> field_33719 = of("needs_stone_tool",  // NEEDS_STONE_TOOL
            each(List.of("iron", "copper", "lapis"), "%s_ore", "deepslate_%s_ore"));

    private static class_6862<class_2248> of(String path, String... members) {
        return class_6862.vanilla(BLOCK, path, members);
    }

    /** Each format applied to each wood or colour name, e.g. {@code %s_planks} over oak, spruce... */
    private static String[] each(List<String> names, String... formats) {
        return names.stream().flatMap(name -> Stream.of(formats).map(format -> format.formatted(name))).toArray(String[]::new);
    }
}
