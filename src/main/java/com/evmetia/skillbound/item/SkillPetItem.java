/*
 * Single-stack item that toggles a follower pet owned by the using player. On the server, use
 * looks up the player's nearest owned pet within 64 blocks. If that pet's stack is this same item,
 * the pet is discarded and the stored active pet id is cleared. Otherwise that pet, if any, is
 * discarded, a new pet is spawned from a one-item copy of the stack, and this item's registry id
 * is stored. stackForPetId turns a stored id back into a stack, giving the empty stack when the id
 * is blank, cannot be parsed or is not a pet item.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.entity.RuneEntities;
import com.evmetia.skillbound.entity.SkillPetEntity;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * A collectable that summons/replaces a follower pet. Using the same
 * pet again releases it; using a different pet replaces the current one.
 */
public class SkillPetItem extends class_1792 {

    public SkillPetItem(class_1792.class_1793 settings) {
        super(settings.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client only reports success with a hand swing; every pet change happens on the
        // server.
        if (world.field_9236) {
            return class_1271.method_29237(stack, true);
        }
        // Non-server players or worlds pass, so nothing changes.
        if (!(user instanceof class_3222 player) || !(world instanceof class_3218 serverWorld)) {
            return class_1271.method_22430(stack);
        }

        SkillPetEntity active = activePet(serverWorld, player);
        // Comparing the nearest pet's own stack with this item decides between a release and a
        // replace.
        if (active != null && active.getPetStack().method_31574(this)) {
            active.method_31472();
            SkillsService.getPlayerSkills(player).setActivePetItemId("");
            player.method_7353(class_2561.method_43470(method_7864(stack).getString() + " settles down.").method_27692(class_124.field_1080), true);
            return class_1271.method_29237(stack, false);
        }

        // Only the nearest owned pet is discarded before the new one spawns.
        if (active != null) {
            active.method_31472();
        }
        SkillPetEntity pet = spawnPet(serverWorld, player, stack);
        // If the entity type produced no instance, use fails and the stored id is left unchanged.
        if (pet == null) {
            return class_1271.method_22431(stack);
        }
        // The stored value is the registry id string, which stackForPetId can parse back into a
        // stack.
        SkillsService.getPlayerSkills(player).setActivePetItemId(class_7923.field_41178.method_10221(this).toString());
        player.method_7353(class_2561.method_43470(method_7864(stack).getString() + " joins you.").method_27692(class_124.field_1076), true);
        return class_1271.method_29237(stack, false);
    }

    public static SkillPetEntity activePet(class_3218 world, class_3222 player) {
        // Searches the player's bounding box grown by 64 blocks and keeps only pets whose owner
        // UUID matches; with none in range the method returns null.
        List<SkillPetEntity> pets = world.method_8390(SkillPetEntity.class,
                player.method_5829().method_1014(64.0D),
                pet -> player.method_5667().equals(pet.getOwnerUuid()));
        SkillPetEntity closest = null;
        double closestDist = Double.MAX_VALUE;
        for (SkillPetEntity pet : pets) {
            // Squared distance is enough to rank pets and avoids a square root.
            double dist = pet.method_5858(player);
            if (dist < closestDist) {
                closest = pet;
                closestDist = dist;
            }
        }
        return closest;
    }

    public static SkillPetEntity spawnPet(class_3218 world, class_3222 player, class_1799 stack) {
        SkillPetEntity pet = RuneEntities.SKILL_PET.method_5883(world);
        if (pet == null) {
            return null;
        }
        pet.setOwnerUuid(player.method_5667());
        // The pet holds its own one-item copy, so the player's stack count is not changed.
        pet.setPetStack(stack.method_46651(1));
        // Placed 1.35 blocks above the player's feet, facing the player's yaw with zero pitch.
        pet.method_5808(player.method_23317(), player.method_23318() + 1.35D, player.method_23321(), player.method_36454(), 0.0F);
        world.method_8649(pet);
        return pet;
    }

    /**
     * Returns the empty stack when the id is null or blank, cannot be parsed, or names an item
     * that is not a SkillPetItem; otherwise it returns a new single stack of that item.
     */
    public static class_1799 stackForPetId(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return class_1799.field_8037;
        }
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null) {
            return class_1799.field_8037;
        }
        // An id missing from the registry yields an item that is not a SkillPetItem, so it falls
        // through to the empty stack below.
        class_1792 item = class_7923.field_41178.method_10223(id);
        if (!(item instanceof SkillPetItem)) {
            return class_1799.field_8037;
        }
        return new class_1799(item);
    }
}
