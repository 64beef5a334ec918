// Stand-in for Minecraft's ItemStack (class_1799): only what the mod calls; plain behaviour.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * An item, a count and an optional NBT tag (damage, enchantments and custom name live in the tag, as in
 * the game). Saved as {id, Count, tag}; Count is written as an int, not the game's byte, so stacks above
 * 127 (gold pieces stack to 5000) survive saving and syncing.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);  // EMPTY
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
        if (this.item != null && this.item.method_7841() > 0) {
            method_7974(method_7919());  // damageable stacks carry Damage from the start, as in the game
        }
    }

    public static class_1799 method_7915(class_2487 nbt) {  // fromNbt
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(nbt.method_10558("id"))), nbt.method_10550("Count"));
        if (nbt.method_10573("tag", 10)) {
            stack.nbt = nbt.method_10562("tag").method_10553();
            if (stack.method_7963()) {
                stack.method_7974(stack.method_7919());
            }
        }
        return stack.method_7960() ? field_8037 : stack;
    }

    public class_2487 method_7953(class_2487 nbt) {  // writeNbt
        nbt.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        nbt.method_10569("Count", count);
        if (this.nbt != null) {
            nbt.method_10566("tag", this.nbt.method_10553());
        }
        return nbt;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }  // getItem
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }  // isEmpty
    public boolean method_31574(class_1792 item) { return method_7909() == item; }  // isOf
    public boolean method_31573(class_6862<class_1792> tag) { return tag.contains(class_7923.field_41178.method_10221(method_7909())); }  // isIn
    public int method_7947() { return method_7960() ? 0 : count; }  // getCount
    public void method_7939(int count) { this.count = count; }  // setCount
    public void method_7933(int amount) { method_7939(count + amount); }  // increment
    public void method_7934(int amount) { method_7933(-amount); }  // decrement
    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) { return method_7909().method_7836(world, user, hand); }  // use
    public class_1269 method_7981(class_1838 context) { return method_7909().method_7884(context); }  // useOnBlock
    public class_1799 method_7910(class_1937 world, class_1309 user) { return method_7909().method_7861(this, world, user); }  // finishUsing
    public void method_7930(class_1937 world, class_1309 user, int remainingUseTicks) { method_7909().method_7840(this, world, user, remainingUseTicks); }  // onStoppedUsing
    public int method_7935() { return method_7909().method_7881(this); }  // getMaxUseTime
    public boolean method_7951(class_2680 state) { return method_7909().method_7856(state); }  // isSuitableFor
    public int method_7914() { return method_7909().method_7882(); }  // getMaxCount
    public class_1814 method_7932() { return method_7909().method_7862(this); }  // getRarity
    public boolean method_19267() { return method_7909().method_19264() != null; }  // isFood

    public class_1799 method_7972() {  // copy
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.nbt = nbt == null ? null : nbt.method_10553();
        return copy;
    }

    public class_1799 method_46651(int count) {  // copyWithCount
        class_1799 copy = method_7972();
        if (!copy.method_7960()) {
            copy.method_7939(count);
        }
        return copy;
    }

    public class_1799 method_7971(int amount) {  // split
        int taken = Math.min(amount, method_7947());
        class_1799 part = method_46651(taken);
        method_7934(taken);
        return part;
    }

    /** Same item and equal tags. */
    public static boolean method_31577(class_1799 stack, class_1799 other) {  // canCombine
        if (!stack.method_31574(other.method_7909())) {
            return false;
        }
        return stack.method_7960() && other.method_7960() || java.util.Objects.equals(stack.nbt, other.nbt);
    }

    public class_2487 method_7969() { return nbt; }  // getNbt
    public boolean method_7985() { return nbt != null; }  // hasNbt

    public class_2487 method_7948() {  // getOrCreateNbt
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    /** Removes the key; a tag left empty is dropped, as in the game. */
    public void method_7983(String key) {  // removeSubNbt
        if (nbt != null && nbt.method_10545(key)) {
            nbt.method_10551(key);
            if (nbt.method_10541().isEmpty()) {
                nbt = null;
            }
        }
    }

    public int method_7919() { return nbt == null ? 0 : nbt.method_10550("Damage"); }  // getDamage
    public void method_7974(int damage) { method_7948().method_10569("Damage", Math.max(0, damage)); }  // setDamage
    public int method_7936() { return method_7909().method_7841(); }  // getMaxDamage
    public boolean method_7963() { return !method_7960() && method_7936() > 0; }  // isDamageable
    public boolean method_7986() { return method_7963() && method_7919() > 0; }  // isDamaged

    /** Adds damage; true when the stack is now broken (damage reached the maximum). */
    public boolean method_7970(int amount, class_5819 random, class_3222 player) {  // damage
        if (!method_7963()) {
            return false;
        }
        int damage = method_7919() + amount;
        method_7974(damage);
        return damage >= method_7936();
    }

    /** Damages the stack unless on the client or in creative; a broken stack calls back, shrinks by one and resets its damage. */
    public <T extends class_1309> void method_7956(int amount, T entity, java.util.function.Consumer<T> breakCallback) {  // damage
        if (entity.method_37908().field_9236 || entity instanceof class_1657 player && player.method_31549().field_7477) {
            return;
        }
        if (method_7970(amount, entity.method_6051(), entity instanceof class_3222 serverPlayer ? serverPlayer : null)) {
            breakCallback.accept(entity);
            method_7934(1);
            method_7974(0);
        }
    }

    public boolean method_7942() {  // hasEnchantments
        return nbt != null && !nbt.method_10554("Enchantments", 10).isEmpty();
    }

    public void method_7978(class_1887 enchantment, int level) {  // addEnchantment
        class_2487 tag = method_7948();
        if (!tag.method_10573("Enchantments", 9)) {
            tag.method_10566("Enchantments", new class_2499());
        }
        tag.method_10554("Enchantments", 10).add(class_1890.method_37426(class_7923.field_41176.method_10221(enchantment), level));
    }

    /** The custom name (display.Name, a JSON text as in the game) or else the item's name. */
    public class_2561 method_7964() {  // getName
        class_2487 display = nbt == null ? null : nbt.method_10562("display");
        if (display != null && display.method_10573("Name", 8)) {
            return class_2561.method_43470(JsonParser.parseString(display.method_10558("Name")).getAsJsonObject().get("text").getAsString());
        }
        return method_7909().method_7864(this);
    }

    /** Keeps the name's text; its formatting isn't kept. */
    public class_1799 method_7977(class_2561 name) {  // setCustomName
        class_2487 display = method_7948().method_10562("display");
        JsonObject json = new JsonObject();
        json.addProperty("text", name.getString());
        display.method_10582("Name", json.toString());
        method_7948().method_10566("display", display);
        return this;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
