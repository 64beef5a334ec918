// Stand-in for Minecraft's MiningToolItem (class_1766): only what the mod calls; plain behaviour.
package net.minecraft;

/** A tool that harvests the blocks of its mineable tag, up to its material's mining level. */
public class class_1766 extends class_1831 {
    private final class_6862<class_2248> effectiveBlocks;

    public class_1766(float attackDamage, float attackSpeed, class_1832 material, class_6862<class_2248> effectiveBlocks, class_1792.class_1793 settings) {
        super(material, settings);
        this.effectiveBlocks = effectiveBlocks;
    }

    @Override
    public boolean method_7856(class_2680 state) {  // isSuitableFor
        int level = method_8022().method_8024();
        if (level < 3 && state.method_26164(class_3481.field_33717) || level < 2 && state.method_26164(class_3481.field_33718)
                || level < 1 && state.method_26164(class_3481.field_33719)) {
            return false;
        }
        return state.method_26164(effectiveBlocks);
    }
}
