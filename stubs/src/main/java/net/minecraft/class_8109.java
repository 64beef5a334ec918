// Stand-in for Minecraft's DamageSources (class_8109): only what the mod calls; plain behaviour.
package net.minecraft;

/** Makes damage sources of the vanilla types; the world holds one. */
public class class_8109 {
    /**
     * The registry manager is ignored here, unlike Minecraft, which resolves damage types through
     * it.
     */
    public class_8109(class_5455 registryManager) {
    }

    public class_1282 method_48796(class_5321<class_8110> key, class_1297 attacker) { return new class_1282(key, attacker, attacker); }  // create
    public class_1282 method_48797(class_5321<class_8110> key, class_1297 source, class_1297 attacker) { return new class_1282(key, source, attacker); }  // create
    /**
     * A new source comes from each call, whereas Minecraft returns one cached generic source.
     */
    public class_1282 method_48830() { return method_48796(class_8111.field_42348, null); }  // generic
    public class_1282 method_48812(class_1309 attacker) { return method_48796(class_8111.field_42360, attacker); }  // mobAttack
    public class_1282 method_48802(class_1657 attacker) { return method_48796(class_8111.field_42320, attacker); }  // playerAttack
    public class_1282 method_48803(class_1665 arrow, class_1297 attacker) { return method_48797(class_8111.field_42321, arrow, attacker); }  // arrow
    public class_1282 method_48799(class_1297 trident, class_1297 attacker) { return method_48797(class_8111.field_42322, trident, attacker); }  // trident
    public class_1282 method_48811(class_1297 source, class_1297 attacker) { return method_48797(class_8111.field_42328, source, attacker); }  // thrown
    public class_1282 method_48815(class_1297 source, class_1297 attacker) { return method_48797(class_8111.field_42329, source, attacker); }  // indirectMagic
    public class_1282 method_48818(class_1297 attacker) { return method_48796(class_8111.field_42330, attacker); }  // thorns

    public class_1282 method_48819(class_1297 source, class_1297 attacker) {  // explosion
        return method_48797(source != null && attacker != null ? class_8111.field_42332 : class_8111.field_42331, source, attacker);
    }
}
