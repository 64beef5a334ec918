// Stand-in for Fabric API's PacketByteBufs: makes packet buffers.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;

public final class PacketByteBufs {
    private PacketByteBufs() {
    }

    public static class_2540 create() {
        return new class_2540();
    }

    /** A buffer with nothing in it (a new one each time, so no reader can use up a shared one). */
    public static class_2540 empty() {
        return new class_2540();
    }
}
