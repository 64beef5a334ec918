// Stand-in for Minecraft's AdvancementProgress (class_167): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The criteria one player has obtained of one advancement. */
public class class_167 {
    private final String[][] requirements;
    private final Set<String> obtained = new HashSet<>();

    public class_167(String[][] requirements) {
        this.requirements = requirements;
    }

    /** Done when every requirement group has an obtained criterion. */
    public boolean method_740() {  // isDone
        return requirements.length > 0 && Arrays.stream(requirements).allMatch(group -> Arrays.stream(group).anyMatch(obtained::contains));
    }

    /** Obtains a criterion of the advancement; false if it is unknown or already obtained. */
    public boolean method_743(String name) {  // obtain
        return Arrays.stream(requirements).flatMap(Arrays::stream).anyMatch(name::equals) && obtained.add(name);
    }
}
