// Stand-in for Minecraft's PacketByteBuf (class_2540): only what the mod calls; plain behaviour.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable byte buffer: reads return, in order, what was written. VarInts and UTF-8 strings as in
 * the game; an item stack goes as a presence flag and its NBT as SNBT text; a block position as three ints.
 */
public class class_2540 {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void put(int b) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) b;
    }

    private int get() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer (" + writerIndex + " bytes)");
        }
        return data[readerIndex++] & 0xFF;
    }

    private void putInt(int i) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            put(i >>> shift);
        }
    }

    private int getInt() {
        return get() << 24 | get() << 16 | get() << 8 | get();
    }

    public class_2540 writeBoolean(boolean value) { put(value ? 1 : 0); return this; }
    public boolean readBoolean() { return get() != 0; }
    public class_2540 writeFloat(float value) { putInt(Float.floatToIntBits(value)); return this; }
    public float readFloat() { return Float.intBitsToFloat(getInt()); }

    public class_2540 method_10804(int value) {  // writeVarInt
        while ((value & ~0x7F) != 0) {
            put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    public int method_10816() {  // readVarInt
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            int b = get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public class_2540 method_10814(String value) {  // writeString
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        for (byte b : bytes) {
            put(b);
        }
        return this;
    }

    public String method_19772() {  // readString
        int length = method_10816();
        // No length cap applies here; the game's buffer rejects strings over 32767 characters on
        // both write and read.
        if (length < 0 || length > writerIndex - readerIndex) {
            throw new IndexOutOfBoundsException("String of " + length + " bytes exceeds the buffer");
        }
        String value = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    public class_2540 method_10817(Enum<?> instance) { return method_10804(instance.ordinal()); }  // writeEnumConstant
    public <T extends Enum<T>> T method_10818(Class<T> enumClass) { return enumClass.getEnumConstants()[method_10816()]; }  // readEnumConstant

    public class_2540 method_10807(class_2338 pos) {  // writeBlockPos
        putInt(pos.method_10263());
        putInt(pos.method_10264());
        putInt(pos.method_10260());
        return this;
    }

    public class_2338 method_10811() { return new class_2338(getInt(), getInt(), getInt()); }  // readBlockPos

    public class_2540 method_10793(class_1799 stack) {  // writeItemStack
        writeBoolean(!stack.method_7960());
        if (!stack.method_7960()) {
            method_10814(stack.method_7953(new class_2487()).toString());
        }
        return this;
    }

    public class_1799 method_10819() {  // readItemStack
        if (!readBoolean()) {
            return class_1799.field_8037;
        }
        try {
            return class_1799.method_7915(class_2522.method_10718(method_19772()));
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException("Bad item stack NBT in buffer", e);
        }
    }
}
