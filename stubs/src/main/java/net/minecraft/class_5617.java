// Stand-in for Minecraft's EntityRendererFactory (class_5617): only what the mod calls; plain behaviour.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** What a renderer is built from: the dispatcher, the item renderer and model parts (parts carry no geometry). */
    public static class class_5618 {
        private final class_898 dispatcher;
        private final class_918 itemRenderer;

        public class_5618(class_898 dispatcher, class_918 itemRenderer) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
        }

        public class_898 method_32166() { return dispatcher; }  // getRenderDispatcher
        public class_630 method_32167(class_5601 layer) { return new class_630(); }  // getPart
        public class_918 method_32168() { return itemRenderer; }  // getItemRenderer
    }
}
