// Stand-in for Minecraft's PlayerEntity (class_1657): only what the mod calls; plain behaviour.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;

/**
 * Inventory (hands and armor are its slots), ender chest, abilities (creative = abilities.creativeMode),
 * profile, screen handlers, unlocked recipes and stats are plain state.
 */
public abstract class class_1657 extends class_1309 {
    private final GameProfile gameProfile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1730 enderChestInventory = new class_1730();
    private final class_1656 abilities = new class_1656();
    private final Set<class_1860<?>> unlockedRecipes = new LinkedHashSet<>();
    private final Map<class_3445<?>, Integer> stats = new HashMap<>();
    private int lastAttackedTicks;
    public final class_1723 field_7498;  // playerScreenHandler
    public class_1703 field_7512;  // currentScreenHandler
    public class_1536 field_7513;  // fishHook

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile gameProfile) {
        super(class_1299.field_6097, world);
        this.gameProfile = gameProfile;
        method_5826(gameProfile.getId());
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0F);
        field_7498 = new class_1723(inventory, !world.field_9236, this);
        field_7512 = field_7498;
    }

    public static class_5132.class_5133 method_26956() {  // createPlayerAttributes
        return class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1);
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(gameProfile.getName()); }  // getName
    @Override float eyeHeight() { return 1.62F; }
    @Override public class_3419 method_5634() { return class_3419.field_15248; }  // getSoundCategory: PLAYERS

    @Override
    public void method_5773() {  // tick
        super.method_5773();
        lastAttackedTicks++;
    }

    public com.mojang.authlib.GameProfile method_7334() { return gameProfile; }  // getGameProfile
    public class_1661 method_31548() { return inventory; }  // getInventory
    public class_1730 method_7274() { return enderChestInventory; }  // getEnderChestInventory
    public class_1656 method_31549() { return abilities; }  // getAbilities
    public boolean method_7337() { return abilities.field_7477; }  // isCreative

    @Override
    public class_1799 method_6118(class_1304 slot) {  // getEquippedStack
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544.get(0);
            default -> inventory.field_7548.get(slot.method_5927());
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {  // equipStack
        switch (slot) {
            case field_6173 -> { if (inventory.field_7545 >= 0 && inventory.field_7545 < 9) inventory.field_7547.set(inventory.field_7545, stack); }
            case field_6171 -> inventory.field_7544.set(0, stack);
            default -> inventory.field_7548.set(slot.method_5927(), stack);
        }
    }

    /** Arrows for a bow or crossbow: off hand, main hand, then the inventory; a creative player always has one. */
    @Override
    public class_1799 method_18808(class_1799 weapon) {  // getProjectileType
        if (!(weapon.method_7909() instanceof class_1811)) return class_1799.field_8037;
        if (method_6079().method_7909() instanceof class_1744) return method_6079();
        if (method_6047().method_7909() instanceof class_1744) return method_6047();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7909() instanceof class_1744) return inventory.method_5438(i);
        }
        return method_7337() ? new class_1799(class_1802.field_8107) : class_1799.field_8037;
    }

    public boolean method_7270(class_1799 stack) { return inventory.method_7394(stack); }  // giveItemStack

    /** Throws the stack from the player's eyes as an item entity (shown as a drop). */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {  // dropItem
        return dropAt(method_23320() - 0.3, stack);
    }

    /** Only a server player chats; see class_3222. */
    public void method_7353(class_2561 text, boolean overlay) { }  // sendMessage
    /** Only a server player opens screens; see class_3222. */
    public java.util.OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }  // openHandledScreen

    public void method_7346() {  // closeHandledScreen
        field_7512.method_7595(this);
        field_7512 = field_7498;
    }

    public int method_7254(java.util.Collection<class_1860<?>> recipes) {  // unlockRecipes
        int added = 0;
        for (class_1860<?> recipe : recipes) if (unlockedRecipes.add(recipe)) added++;
        return added;
    }

    public int method_7333(java.util.Collection<class_1860<?>> recipes) {  // lockRecipes
        int removed = 0;
        for (class_1860<?> recipe : recipes) if (unlockedRecipes.remove(recipe)) removed++;
        return removed;
    }

    public void method_7259(class_3445<?> stat) { stats.merge(stat, 1, Integer::sum); }  // incrementStat

    /** Full (1.0) once 5 ticks (the default attack speed of 4 per second) have passed since the last attack. */
    public float method_7261(float baseTime) { return Math.min(1.0F, (lastAttackedTicks + baseTime) / 5.0F); }  // getAttackCooldownProgress
    public void method_7350() { lastAttackedTicks = 0; }  // resetLastAttackedTicks
}
