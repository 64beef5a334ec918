// Stand-in for Minecraft's DamageSource (class_1282): only what the mod calls; plain behaviour.
package net.minecraft;

/** A damage type key with the direct source (e.g. the arrow) and the attacker (e.g. who shot it). */
public class class_1282 {
    private final class_5321<class_8110> type;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_5321<class_8110> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    public class_1297 method_5526() { return source; }  // getSource
    public class_1297 method_5529() { return attacker; }  // getAttacker
    public boolean method_49708(class_5321<class_8110> key) { return type == key; }  // isOf
}
