// Stand-in for Minecraft's WorldView (class_4538): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_4538 extends class_1922 {
    default class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {  // getTopPosition
        return new class_2338(pos.method_10263(), method_8624(heightmap, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    boolean method_8608();  // isClient

    int method_8615();  // getSeaLevel

    int method_8624(class_2902.class_2903 heightmap, int x, int z);  // getTopY

    class_6880<class_1959> method_23753(class_2338 pos);  // getBiome

    class_5455 method_30349();  // getRegistryManager
}
