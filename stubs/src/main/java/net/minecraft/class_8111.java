// Stand-in for Minecraft's DamageTypes (class_8111): only what the mod calls; plain behaviour.
package net.minecraft;

/** Keys of the damage types in the damage_type registry. */
public interface class_8111 {
    class_5321<class_8110> field_42320 = of("player_attack");  // PLAYER_ATTACK
    class_5321<class_8110> field_42321 = of("arrow");  // ARROW
    class_5321<class_8110> field_42322 = of("trident");  // TRIDENT
    class_5321<class_8110> field_42328 = of("thrown");  // THROWN
    class_5321<class_8110> field_42329 = of("indirect_magic");  // INDIRECT_MAGIC
    class_5321<class_8110> field_42330 = of("thorns");  // THORNS
    class_5321<class_8110> field_42331 = of("explosion");  // EXPLOSION
    class_5321<class_8110> field_42332 = of("player_explosion");  // PLAYER_EXPLOSION
    class_5321<class_8110> field_42348 = of("generic");  // GENERIC
    class_5321<class_8110> field_42349 = of("magic");  // MAGIC
    class_5321<class_8110> field_42347 = of("out_of_world");  // OUT_OF_WORLD
    class_5321<class_8110> field_44869 = of("generic_kill");  // GENERIC_KILL
    class_5321<class_8110> field_42360 = of("mob_attack");  // MOB_ATTACK

    private static class_5321<class_8110> of(String id) {
        return class_5321.method_29179(class_5321.method_29180(new class_2960("damage_type")), new class_2960(id));
    }
}
