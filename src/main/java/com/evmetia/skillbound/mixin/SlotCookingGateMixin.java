/*
 * Vetoes taking items from a slot in canTakeItems, for server-side players only. A class_1719 slot
 * is judged by FurnaceGateService, using a key built from the item's registry id. A slot whose
 * runtime class passes isBrewingPotionSlot and holds a class_1812 item is checked against the
 * Herblore level configured for its potion id. A refusal forces canTakeItems to return false. The
 * Herblore refusal also sends a message through a per-player, per-key cooldown map that every slot
 * shares.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.FurnaceGateService;
import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts furnace output slot takes and brewing output takes so level-gated
 * items cannot be collected before the player reaches their required level.
 */
@Mixin(net.minecraft.class_1735.class)
public class SlotCookingGateMixin {
    /**
     * Minimum gap between two sends of the same message key to the same player, in milliseconds.
     */
    private static final long MESSAGE_COOLDOWN_MS = 1200L;
    /**
     * Outer key is the player's UUID and inner key the message key, so different potions keep
     * separate cooldowns.
     */
    private static final Map<UUID, Map<String, Long>> MESSAGE_COOLDOWNS = new HashMap<>();

    @Inject(method = "canTakeItems", at = @At("HEAD"), cancellable = true)
    private void skillbound$gateOutputBySkill(net.minecraft.class_1657 player, CallbackInfoReturnable<Boolean> cir) {
        // Non-server players are left with the unmodified result.
        if (!(player instanceof net.minecraft.class_3222 serverPlayer)) {
            return;
        }

        net.minecraft.class_1735 slot = (net.minecraft.class_1735) (Object) this;
        net.minecraft.class_1799 output = slot.method_7677();
        // An empty stack has nothing to gate.
        if (output.method_7960()) {
            return;
        }

        if (slot instanceof net.minecraft.class_1719) {
            String itemId = net.minecraft.class_7923.field_41178.method_10221(output.method_7909()).toString();
            if (!FurnaceGateService.canTakeOutput(serverPlayer, output, "furnace:take:" + itemId)) {
                cir.setReturnValue(false);
            }
            // This return keeps furnace slots from ever reaching the brewing check.
            return;
        }

        if (isBrewingPotionSlot(slot) && output.method_7909() instanceof net.minecraft.class_1812) {
            net.minecraft.class_1842 potion = net.minecraft.class_1844.method_8063(output);
            String potionId = net.minecraft.class_7923.field_41179.method_10221(potion).toString();
            Integer required = ProgressionConfig.get().herblorePotionLevels.get(potionId);
            // Potions missing from herblorePotionLevels are not gated.
            if (required == null) {
                return;
            }

            int level = SkillsService.getPlayerSkills(serverPlayer).getLevel(SkillType.HERBLORE);
            if (level >= required) {
                return;
            }

            sendRateLimited(serverPlayer, "herblore:brew:" + potionId,
                    "Need Herblore level " + required + " to take " + output.method_7964().getString());
            // False is forced even when the cooldown suppressed the message.
            cir.setReturnValue(false);
        }
    }

    private static boolean isBrewingPotionSlot(net.minecraft.class_1735 slot) {
        String name = slot.getClass().getName();
        // This is an exact string comparison, so a subclass of that slot class does not match.
        return "net.minecraft.class_1708$class_1711".equals(name);
    }

    private static void sendRateLimited(net.minecraft.class_3222 player, String key, String message) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        Map<String, Long> perPlayer = MESSAGE_COOLDOWNS.computeIfAbsent(uuid, id -> new HashMap<>());
        long last = perPlayer.getOrDefault(key, 0L);
        // A first send sees last as 0 and always passes. If a send happened at 1000, a retry at
        // 2000 is dropped because 1000 < 1200, while one at 2300 goes through.
        if (now - last < MESSAGE_COOLDOWN_MS) {
            return;
        }
        perPlayer.put(key, now);
        player.method_7353(net.minecraft.class_2561.method_43470(message), true);
    }
}
