// Stand-in for Minecraft's VillagerData (class_3850): only what the mod calls; plain behaviour.
package net.minecraft;

/** A villager's biome type, profession and level (1..5); immutable. */
public class class_3850 {
    private final class_3854 type;
    private final class_3852 profession;
    private final int level;

    public class_3850(class_3854 type, class_3852 profession, int level) {
        this.type = type;
        this.profession = profession;
        this.level = level;
    }

    public class_3852 method_16924() { return profession; }  // getProfession

    public int method_16925() { return level; }  // getLevel

    public class_3850 method_16921(class_3852 profession) { return new class_3850(type, profession, level); }  // withProfession

    public class_3850 method_16920(int level) { return new class_3850(type, profession, level); }  // withLevel
}
