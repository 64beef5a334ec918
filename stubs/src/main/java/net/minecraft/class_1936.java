// Stand-in for Minecraft's WorldAccess (class_1936): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_1924, class_4538, class_1945, class_3746 {
    void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);  // playSound

    class_1267 method_8407();  // getDifficulty

    class_5819 method_8409();  // getRandom

    MinecraftServer method_8503();  // getServer

    void method_39279(class_2338 pos, class_2248 block, int delay);  // scheduleBlockTick
}
