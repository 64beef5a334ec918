// Stand-in for Minecraft's Advancement (class_161): only what the mod calls; plain behaviour.
package net.minecraft;

/** An id and its requirements: groups of criterion names, each group met by any one of its criteria. */
public class class_161 {
    private final class_2960 id;
    private final String[][] requirements;

    public class_161(class_2960 id, String[][] requirements) {
        this.id = id;
        this.requirements = requirements;
    }

    public class_2960 method_688() { return id; }  // getId
    public String[][] method_680() { return requirements; }  // getRequirements
}
