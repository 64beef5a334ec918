// Stand-in for Minecraft's NbtCompound (class_2487): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A map of named NBT values. Typed getters answer a missing key or a value of another type with
 * 0 / "" / false / an empty compound or list, as the game does.
 */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    private class_2514 number(String key) {
        return entries.get(key) instanceof class_2514 number ? number : null;
    }

    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }  // put
    public void method_10567(String key, byte b) { put(key, class_2481.method_23233(b)); }  // putByte
    public void method_10569(String key, int i) { put(key, class_2497.method_23247(i)); }  // putInt
    public void method_10544(String key, long l) { put(key, class_2503.method_23251(l)); }  // putLong
    public void method_10548(String key, float f) { put(key, class_2494.method_23244(f)); }  // putFloat
    public void method_10549(String key, double d) { put(key, class_2489.method_23241(d)); }  // putDouble
    public void method_10556(String key, boolean flag) { put(key, class_2481.method_23234(flag)); }  // putBoolean
    public void method_10582(String key, String value) { put(key, class_2519.method_23256(value)); }  // putString

    private void put(String key, class_2520 element) {
        entries.put(key, element);
    }

    /** Stored as four ints, as the game does. */
    public void method_25927(String key, UUID uuid) {  // putUuid
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        put(key, new class_2495(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public byte method_10571(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10698(); }  // getByte
    public int method_10550(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10701(); }  // getInt
    public long method_10537(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10699(); }  // getLong
    public float method_10583(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10700(); }  // getFloat
    public double method_10574(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10697(); }  // getDouble
    public boolean method_10577(String key) { return method_10571(key) != 0; }  // getBoolean

    public String method_10558(String key) {  // getString
        return entries.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    public class_2487 method_10562(String key) {  // getCompound
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** The list under {@code key} if its elements have {@code type} (or it is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {  // getList
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) {
            return list;
        }
        return new class_2499();
    }

    public UUID method_25926(String key) {  // getUuid
        if (!method_25928(key)) {
            throw new IllegalArgumentException("No UUID under '" + key + "'");
        }
        int[] i = ((class_2495) entries.get(key)).method_10588();
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }

    public boolean method_25928(String key) {  // containsUuid
        return entries.get(key) instanceof class_2495 array && array.method_10588().length == 4;
    }

    public java.util.Set<String> method_10541() { return entries.keySet(); }  // getKeys
    public boolean method_10545(String key) { return entries.containsKey(key); }  // contains
    public void method_10551(String key) { entries.remove(key); }  // remove

    /** Whether {@code key} holds a value of {@code type}; 99 stands for any number type. */
    public boolean method_10573(String key, int type) {  // contains
        class_2520 element = entries.get(key);
        return element != null && (element.method_10711() == type || type == 99 && element instanceof class_2514);
    }

    public class_2487 method_10553() {  // copy
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.put(key, value.method_10707()));
        return copy;
    }

    public class_2520 method_10707() { return method_10553(); }  // copy
    public byte method_10711() { return 10; }  // getType
    public String method_10714() { return toString(); }  // asString

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 compound && entries.equals(compound.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return entries.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : class_2519.method_10706(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
