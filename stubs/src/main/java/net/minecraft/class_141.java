// Stand-in for Minecraft's SetCountLootFunction (class_141): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_141 extends class_120 {
    private final class_5658 count;

    private class_141(class_5658 count) {
        this.count = count;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static class_120.class_121 method_621(class_5658 count) {  // builder
        return new class_120.class_121() {
            @Override
            public class_120 build() { return new class_141(count); }
        };
    }

    @Override
    public class_1799 process(class_1799 stack, class_5819 random) {
        // Always replaces the count; the game's function can also add to it.
        stack.method_7939(count.nextInt(random));
        return stack;
    }
}
