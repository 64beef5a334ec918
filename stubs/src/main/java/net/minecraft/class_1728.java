// Stand-in for Minecraft's MerchantScreenHandler (class_1728): only what the mod calls; plain behaviour.
package net.minecraft;

/** Slots 0 and 1 are the costs, 2 the trade output, then the player's 36 slots. */
public class class_1728 extends class_1703 {
    public final class_1915 field_7863;  // merchant
    public final class_1725 field_7861;  // merchantInventory

    public class_1728(int syncId, class_1661 playerInventory, class_1915 merchant) {
        super(null, syncId);
        this.field_7863 = merchant;
        this.field_7861 = new class_1725(merchant);
        method_7621(new class_1735(field_7861, 0, 136, 37));
        method_7621(new class_1735(field_7861, 1, 162, 37));
        method_7621(new class_1735(field_7861, 2, 220, 37) {
            public boolean method_7680(class_1799 stack) { return false; }  // canInsert

            public void method_7667(class_1657 player, class_1799 stack) {  // onTakeItem: pay for the trade
                payForTrade();
                super.method_7667(player, stack);
            }
        });
        addPlayerSlots(playerInventory, 108, 84);
    }

    public boolean method_7597(class_1657 player) { return field_7863.method_8257() == player; }  // canUse

    public class_1799 method_7601(class_1657 player, int slot) {  // quickMove
        if (slot < 3) return moveStack(player, slot, 3, 39, true);
        return slot < 30 ? moveStack(player, slot, 30, 39, false) : moveStack(player, slot, 3, 30, false);
    }

    public class_1916 method_17438() { return field_7863.method_8264(); }  // getRecipes

    /**
     * Selecting an offer: the cost slots go back to the player and, when both end up empty, are filled from
     * the player's slots with stacks of the offer's costs (up to a full stack each).
     */
    public void method_20215(int recipeIndex) {  // switchTo
        class_1916 offers = method_17438();
        if (recipeIndex < 0 || recipeIndex >= offers.size()) return;
        for (int i = 0; i < 2; i++) {
            class_1799 stack = field_7861.method_5438(i);
            if (stack.method_7960()) continue;
            method_7616(stack, 3, 39, true);
            field_7861.method_5447(i, stack);
        }
        if (field_7861.method_5438(0).method_7960() && field_7861.method_5438(1).method_7960()) {
            autofill(0, offers.get(recipeIndex).method_19272());
            autofill(1, offers.get(recipeIndex).method_8247());
        }
    }

    private void autofill(int costSlot, class_1799 cost) {
        if (cost.method_7960()) return;
        for (int i = 3; i < 39; i++) {
            class_1799 stack = field_7761.get(i).method_7677();
            if (stack.method_7960() || !class_1799.method_31577(stack, cost)) continue;
            int current = field_7861.method_5438(costSlot).method_7947();
            int max = stack.method_7914();
            int count = Math.min(max - current, stack.method_7947());
            field_7861.method_5447(costSlot, stack.method_46651(current + count));
            stack.method_7934(count);
            if (current + count >= max) break;
        }
    }

    private void payForTrade() {
        class_1914 offer = field_7861.method_7642();
        if (offer == null) return;
        class_1799 first = field_7861.method_5438(0);
        class_1799 second = field_7861.method_5438(1);
        if (first.method_7960()) {
            first = second;
            second = class_1799.field_8037;
        }
        first.method_7934(offer.method_19272().method_7947());
        if (!offer.method_8247().method_7960()) second.method_7934(offer.method_8247().method_7947());
        offer.method_8244();
    }

    /** The cost slots go back to the player, who stops trading. */
    public void method_7595(class_1657 player) {  // onClosed
        super.method_7595(player);
        for (int i = 0; i < 2; i++) player.method_31548().method_7398(field_7861.method_5441(i));
        field_7863.method_8259(null);
    }
}
