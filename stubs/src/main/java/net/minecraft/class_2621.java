// Stand-in for Minecraft's LootableContainerBlockEntity (class_2621): only what the mod calls; plain behaviour.
package net.minecraft;

/** A container block entity: its slots, and the loot table a naturally generated one rolls into them when first used. */
public abstract class class_2621 extends class_2586 implements class_1263 {
    protected class_2960 field_12037;  // lootTableId
    protected long field_12036;  // lootTableSeed
    private final class_2371<class_1799> inventory;

    protected class_2621(class_2591<?> type, class_2338 pos, class_2680 state, int size) {
        super(type, pos, state);
        inventory = class_2371.method_10213(size, class_1799.field_8037);
    }

    public void method_11285(class_2960 id, long seed) { field_12037 = id; field_12036 = seed; }  // setLootTable

    @Override public int method_5439() { return inventory.size(); }  // size
    @Override public class_1799 method_5438(int slot) { method_11289(null); return inventory.get(slot); }  // getStack
    @Override public void method_5447(int slot, class_1799 stack) { inventory.set(slot, stack); method_5431(); }  // setStack
    @Override public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(inventory, slot, amount); }  // removeStack
    @Override public class_1799 method_5441(int slot) { return class_1262.method_5428(inventory, slot); }  // removeStack
    @Override public boolean method_5442() { method_11289(null); return inventory.stream().allMatch(class_1799::method_7960); }  // isEmpty

    /** Rolls the loot table into the slots once, as the game does on the first look inside. */
    public void method_11289(class_1657 player) {  // checkLootInteraction
        if (field_12037 != null && method_10997() instanceof class_3218 world) {
            class_52 table = world.method_8503().method_3857().getLootTable(field_12037);
            field_12037 = null;
            class_5819 random = class_5819.method_43049(field_12036);
            java.util.List<class_1799> loot = table.generateLoot(random);
            for (int i = 0; i < loot.size() && i < inventory.size(); i++) {
                inventory.set(i, loot.get(i));
            }
        }
    }
    @Override public boolean method_5443(class_1657 player) { return true; }  // canPlayerUse
    @Override public void method_5448() { inventory.clear(); }  // clear

    @Override
    public void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        if (field_12037 != null) {
            nbt.method_10582("LootTable", field_12037.toString());
            nbt.method_10544("LootTableSeed", field_12036);
        }
        class_1262.method_5427(nbt, inventory, true);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        field_12037 = nbt.method_10545("LootTable") ? class_2960.method_12829(nbt.method_10558("LootTable")) : null;
        field_12036 = nbt.method_10537("LootTableSeed");
        inventory.clear();
        class_1262.method_5429(nbt, inventory);
    }
}
