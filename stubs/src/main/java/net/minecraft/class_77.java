// Stand-in for Minecraft's ItemEntry (class_77): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.List;

public class class_77 extends class_85 {
    private final class_1792 item;

    private class_77(class_1792 item, int weight, List<class_120> functions) {
        super(weight, functions);
        this.item = item;
    }

    @Override
    protected class_1799 createStack() { return new class_1799(item); }

    @SuppressWarnings("rawtypes")
    public static class_85.class_86 method_411(class_1935 item) {  // builder
        return new class_85.class_86() {
            @Override
            public class_79 method_419() { return new class_77(item.method_8389(), weight, List.copyOf(functions)); }  // build
        };
    }
}
