// Stand-in for Minecraft's LeafEntry (class_85): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** An entry that makes a stack, then passes it through its functions (e.g. set count). */
public abstract class class_85 extends class_79 {
    private final int weight;
    private final List<class_120> functions;

    protected class_85(int weight, List<class_120> functions) {
        this.weight = weight;
        this.functions = functions;
    }

    protected abstract class_1799 createStack();

    @Override
    public int getWeight() { return weight; }

    @Override
    public void generateLoot(Consumer<class_1799> lootConsumer, class_5819 random) {
        class_1799 stack = createStack();
        for (class_120 function : functions) {
            stack = function.process(stack, random);
        }
        lootConsumer.accept(stack);
    }

    public static abstract class class_86<T extends class_85.class_86<T>> extends class_79.class_80<T> {
        protected int weight = 1;
        protected final List<class_120> functions = new ArrayList<>();

        public class_85.class_86 method_437(int weight) { this.weight = weight; return this; }  // weight
        public class_85.class_86 method_438(class_120.class_121<?> function) { functions.add(function.build()); return this; }  // apply
    }
}
