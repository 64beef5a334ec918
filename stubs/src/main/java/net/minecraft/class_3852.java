// Stand-in for Minecraft's VillagerProfession (class_3852): only what the mod calls; plain behaviour.
package net.minecraft;

/** A villager profession, known by its id (the path of its registry id, e.g. "farmer"). */
public record class_3852(String comp_818) {
    public static final class_3852 field_17051 = new class_3852("none");
    public static final class_3852 field_17052 = new class_3852("armorer");
    public static final class_3852 field_17054 = new class_3852("cartographer");
    public static final class_3852 field_17055 = new class_3852("cleric");
    public static final class_3852 field_17056 = new class_3852("farmer");
    public static final class_3852 field_17057 = new class_3852("fisherman");
    public static final class_3852 field_17058 = new class_3852("fletcher");
    public static final class_3852 field_17060 = new class_3852("librarian");
    public static final class_3852 field_17062 = new class_3852("nitwit");
    public static final class_3852 field_17064 = new class_3852("toolsmith");
    public static final class_3852 field_17065 = new class_3852("weaponsmith");

    public String toString() { return comp_818; }
}
