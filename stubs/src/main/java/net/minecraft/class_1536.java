// Stand-in for Minecraft's FishingBobberEntity (class_1536): only what the mod calls; plain behaviour.
package net.minecraft;

/** A bobber at its thrower's eyes, held as the player's fishHook until reeled in; it catches nothing by itself. */
public class class_1536 extends class_1676 {
    public class_1536(class_1299<? extends class_1536> type, class_1937 world) {
        super(type, world);
    }

    public class_1536(class_1657 thrower, class_1937 world, int luckOfTheSeaLevel, int lureLevel) {
        this(class_1299.FISHING_BOBBER, world);
        method_7432(thrower);
        method_5808(thrower.method_23317(), thrower.method_23320(), thrower.method_23321(), thrower.method_36454(), thrower.method_36455());
        thrower.field_7513 = this;
    }

    public class_1657 method_6947() { return method_24921() instanceof class_1657 player ? player : null; }  // getPlayerOwner

    /** Reels in: the bobber is removed; returns the rod damage (none, nothing was hooked). */
    public int method_6957(class_1799 usedItem) {  // use
        method_31472();
        return 0;
    }

    @Override
    public void method_36209() {  // onRemoved
        class_1657 owner = method_6947();
        if (owner != null && owner.field_7513 == this) owner.field_7513 = null;
    }
}
