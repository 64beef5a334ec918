// Stand-in for Minecraft's GameOptions (class_315): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_315 {
    public class_304 field_1832;  // sneakKey
    public boolean field_1842;  // hudHidden
    public class_304 field_1849;  // rightKey
    public class_304 field_1867;  // sprintKey
    public class_304 field_1881;  // backKey
    public class_304 field_1886;  // attackKey
    public class_304 field_1894;  // forwardKey
    public class_304 field_1903;  // jumpKey
    public class_304 field_1904;  // useKey
    public class_304 field_1913;  // leftKey
}
