/*
 * Shows floating damage numbers over nearby living entities and a short list of recent hits on the
 * HUD. tick finds damage by polling: on one call in TRACK_SCAN_INTERVAL_TICKS it reads the health
 * of living entities within TRACK_RADIUS and compares it with the previous scan, turning each drop
 * into a splat and a feed entry through addHitSplat. The world-render callback set up by register
 * draws and expires the splats, and the HUD callback lists the feed. All lifetimes are measured in
 * clientTicks, which only tick advances.
 */
package com.evmetia.skillbound.client.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class HitSplatRenderer {

    /**
     * Splats in insertion order, oldest first; addHitSplat evicts index 0 at the cap and the
     * render pass removes expired ones.
     */
    private static final List<HitSplat> ACTIVE = new ArrayList<>();
    /**
     * Feed entries, newest first.
     */
    private static final List<FeedEntry> FEED = new ArrayList<>();
    /**
     * Entity id to health at the last scan; replaced wholesale each scan, so an entity seen for
     * the first time, or back after leaving range, yields no splat until the scan after.
     */
    private static final Map<Integer, Float> LAST_HEALTH = new HashMap<>();
    /**
     * Entity id to the clientTicks value at which it stops counting as a recent target.
     */
    private static final Map<Integer, Integer> RECENT_TARGETS = new HashMap<>();
    private static final int LIFETIME_TICKS = 34;
    private static final int FEED_TICKS = 52;
    private static final int RECENT_TARGET_TICKS = 100;
    private static final int MAX_ACTIVE_SPLATS = 40;
    private static final int MAX_FEED_ENTRIES = 5;
    private static final float WORLD_TEXT_SCALE = 0.068f;
    private static final double TRACK_RADIUS = 12.0;
    private static final int TRACK_SCAN_INTERVAL_TICKS = 12;
    private static int scanCooldown = 0;
    /**
     * Advances only when the player's field_6012 differs from lastPlayerAge, so every lifetime
     * stands still while that value does; clearing state in tick does not reset it.
     */
    private static int clientTicks = 0;
    private static int lastPlayerAge = -1;

    private HitSplatRenderer() {
    }

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            class_310 client = class_310.method_1551();
            if (client.field_1687 == null || client.field_1690.field_1842 || client.field_1772 == null) {
                return;
            }

            class_4587 matrices = context.matrixStack();
            class_243 cameraPos = context.camera().method_19326();
            var dispatcher = client.method_1561();
            var textRenderer = client.field_1772;
            var consumers = client.method_22940().method_23000();

            Iterator<HitSplat> iter = ACTIVE.iterator();
            while (iter.hasNext()) {
                HitSplat splat = iter.next();
                class_1297 target = client.field_1687.method_8469(splat.entityId);
                // Splats on an entity that is missing or fails method_5805 are dropped at once
                // instead of ageing out.
                if (!(target instanceof class_1309 entity) || !entity.method_5805()) {
                    iter.remove();
                    continue;
                }

                // Without a player the age is forced to 9999, above LIFETIME_TICKS, so the splat
                // is removed before the distance check below reads field_1724.
                int age = client.field_1724 != null ? (clientTicks - splat.spawnTick) : 9999;
                if (age > LIFETIME_TICKS) {
                    iter.remove();
                    continue;
                }

                // The same squared cutoff tick() uses, so splats beyond tracking range are hidden
                // but keep ageing.
                if (client.field_1724.method_5858(entity) > TRACK_RADIUS * TRACK_RADIUS) {
                    continue;
                }

                // progress goes from 0 to 1 over the lifetime; at age 17 it is 0.5, lifting the
                // text 0.39 above its start.
                float progress = age / (float) LIFETIME_TICKS;
                double rise = progress * 0.78;
                double x = entity.method_23317() - cameraPos.field_1352;
                // Starts 0.42 above the entity's method_17682 height, plus the stagger from
                // addHitSplat, relative to the camera position.
                double y = entity.method_23318() + entity.method_17682() + 0.42 + rise - cameraPos.field_1351 + splat.yOffset;
                double z = entity.method_23321() - cameraPos.field_1350;

                String label = " " + splat.amount + " ";
                int width = textRenderer.method_1727(label);

                matrices.method_22903();
                matrices.method_22904(x, y, z);
                matrices.method_22907(dispatcher.method_24197());
                // Mirrors X and Y while shrinking pixel-sized text by WORLD_TEXT_SCALE.
                matrices.method_22905(-WORLD_TEXT_SCALE, -WORLD_TEXT_SCALE, WORLD_TEXT_SCALE);

                // Fades linearly but never below 120: age 17 gives 255 - 85 = 170 and a background
                // of 152; at full lifetime 85 is raised to 120 and the background to 115.
                int alpha = Math.max(120, 255 - (int) (progress * 170f));
                int textColor = (alpha << 24) | 0xFFFFFF;
                int bgAlpha = Math.max(115, alpha - 18);
                int backgroundColor = (bgAlpha << 24) | (splat.backgroundColor & 0x00FFFFFF);
                // Centres the label horizontally over the entity.
                float textX = -width / 2f;
                float textY = 0f;

                drawOsrsSplatText(textRenderer, consumers, matrices, label, textX, textY, textColor, backgroundColor);

                matrices.method_22909();
            }

            // Called once after the loop, not per splat.
            consumers.method_22993();
        });

        HudRenderCallback.EVENT.register(HitSplatRenderer::renderFeedHud);
    }

    public static void tick(class_310 client) {
        if (client == null || client.field_1687 == null || client.field_1724 == null) {
            ACTIVE.clear();
            FEED.clear();
            LAST_HEALTH.clear();
            RECENT_TARGETS.clear();
            scanCooldown = 0;
            return;
        }

        int playerAge = client.field_1724.field_6012;
        // Several tick calls with the same player age count as a single clientTicks step.
        if (playerAge != lastPlayerAge) {
            lastPlayerAge = playerAge;
            clientTicks++;
        }
        int nowTick = clientTicks;
        Iterator<FeedEntry> feedIter = FEED.iterator();
        while (feedIter.hasNext()) {
            FeedEntry entry = feedIter.next();
            if (entry.expiresTick <= nowTick) {
                feedIter.remove();
            }
        }
        // Entries expire once their stored tick is reached, so a feed entry lasts FEED_TICKS
        // steps.
        RECENT_TARGETS.entrySet().removeIf(recentEntry -> recentEntry.getValue() <= nowTick);

        // The cooldown is set to 11 and used up over the next 11 calls, so a scan runs on one call
        // in 12; the expiry above still runs on every call.
        if (scanCooldown > 0) {
            scanCooldown--;
            return;
        }
        scanCooldown = TRACK_SCAN_INTERVAL_TICKS - 1;

        Map<Integer, Float> current = new HashMap<>();
        double maxDistSq = TRACK_RADIUS * TRACK_RADIUS;
        // The box reaches TRACK_RADIUS sideways but only 6.0 vertically; the squared distance
        // check below narrows it further.
        class_238 trackBox = client.field_1724.method_5829().method_1009(TRACK_RADIUS, 6.0, TRACK_RADIUS);
        for (class_1309 living : client.field_1687.method_8390(class_1309.class, trackBox, e ->
                e.method_5805() && e != client.field_1724)) {
            if (client.field_1724.method_5858(living) > maxDistSq) {
                continue;
            }
            int id = living.method_5628();
            float health = living.method_6032();
            current.put(id, health);
            Float last = LAST_HEALTH.get(id);
            if (last != null && health < last) {
                // At least 1, so a drop from 20.0 to 19.7 still shows 1, and a drop of 12.4 rounds
                // to 12 and sets critLike.
                int dmg = Math.max(1, Math.round(last - health));
                boolean critLike = dmg >= 12;
                addHitSplat(client, living, dmg, critLike);
            }
        }

        LAST_HEALTH.clear();
        LAST_HEALTH.putAll(current);
    }

    /** OSRS-style text with an offset drop shadow, drawn in world space. */
    private static void drawOsrsSplatText(
            class_327 textRenderer,
            class_4597 consumers,
            class_4587 matrices,
            String text,
            float x,
            float y,
            int textColor,
            int backgroundColor
    ) {
        // The shadow keeps the text alpha with a fixed dark colour, and its background keeps only
        // the top three alpha bits (0x73 becomes 0x60); it is drawn first so the main text covers
        // it.
        int shadowText = (textColor & 0xFF000000) | 0x202020;
        int shadowBg = (backgroundColor & 0xE0000000) | 0x120000;
        textRenderer.method_30882(
                class_2561.method_43470(text),
                x + 1f,
                y + 1f,
                shadowText,
                false,
                matrices.method_23760().method_23761(),
                consumers,
                class_327.class_6415.field_33995,
                shadowBg,
                15728880
        );
        textRenderer.method_30882(
                class_2561.method_43470(text),
                x,
                y,
                textColor,
                false,
                matrices.method_23760().method_23761(),
                consumers,
                class_327.class_6415.field_33995,
                backgroundColor,
                15728880
        );
    }

    /**
     * Marks the entity as a recent combat target, then adds one splat and one feed entry; amounts
     * of 0 or less are ignored.
     */
    private static void addHitSplat(class_310 client, class_1309 entity, int amount, boolean critLike) {
        if (amount <= 0 || client.field_1724 == null) {
            return;
        }
        noteRecentCombatTarget(client, entity.method_5628());

        // Evicting before adding keeps the list at MAX_ACTIVE_SPLATS or fewer.
        if (ACTIVE.size() >= MAX_ACTIVE_SPLATS) {
            ACTIVE.remove(0);
        }

        // Keep a slight stagger for multiple splats on the same entity.
        int existingForEntity = 0;
        // Each splat already on the entity lifts the new one 0.17 higher, so a third starts 0.34
        // up.
        for (HitSplat splat : ACTIVE) {
            if (splat.entityId == entity.method_5628()) {
                existingForEntity++;
            }
        }

        int feedColor;
        int backgroundColor;
        // Tiers are tested from the largest amount down, so critLike only changes the colours of
        // amounts under 10.
        if (amount >= 20) {
            feedColor = 0xFF7D66;
            backgroundColor = 0xB51616;
        } else if (amount >= 10) {
            feedColor = 0xFFC081;
            backgroundColor = 0xC11E1E;
        } else if (critLike) {
            feedColor = 0xF3D866;
            backgroundColor = 0xC12727;
        } else {
            feedColor = 0xECECEC;
            backgroundColor = 0xBD1B1B;
        }

        int spawnTick = clientTicks;
        ACTIVE.add(new HitSplat(entity.method_5628(), amount, backgroundColor, existingForEntity * 0.17, spawnTick));
        // The newest entry goes to the front and the last one is trimmed, keeping
        // MAX_FEED_ENTRIES.
        FEED.add(0, new FeedEntry(amount, feedColor, spawnTick + FEED_TICKS));
        if (FEED.size() > MAX_FEED_ENTRIES) {
            FEED.remove(FEED.size() - 1);
        }
    }

    /**
     * A repeated call pushes the expiry to RECENT_TARGET_TICKS from now; ids of 0 or less are
     * ignored.
     */
    public static void noteRecentCombatTarget(class_310 client, int entityId) {
        if (client == null || client.field_1724 == null || entityId <= 0) {
            return;
        }
        RECENT_TARGETS.put(entityId, clientTicks + RECENT_TARGET_TICKS);
    }

    public static boolean isRecentCombatTarget(class_310 client, int entityId) {
        if (client == null || client.field_1724 == null || entityId <= 0) {
            return false;
        }
        Integer expires = RECENT_TARGETS.get(entityId);
        // True only while the stored expiry is still ahead of clientTicks.
        return expires != null && expires > clientTicks;
    }

    private static void renderFeedHud(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null || client.field_1690.field_1842 || FEED.isEmpty()) {
            return;
        }

        int x = 8;
        // Starts below an 8-unit margin, four rows of field_2000 + 1 and a 6-unit gap; with
        // field_2000 of 9 that gives y = 54.
        int y = 8 + 4 * (client.field_1772.field_2000 + 1) + 6;
        context.method_27535(client.field_1772, class_2561.method_43470("Hits"), x, y, 0xFFD8B37B);
        y += 10;

        for (FeedEntry entry : FEED) {
            String text = "- " + entry.amount;
            int textWidth = client.field_1772.method_1727(text);
            // Both rectangles share bounds from 2 left of the text to 4 past its end and 10 tall;
            // rows step by 11, leaving a one-unit gap.
            context.method_25294(x - 2, y - 1, x + textWidth + 4, y + 9, 0xAA2A0909);
            context.method_49601(x - 2, y - 1, textWidth + 6, 10, 0xFF6B2424);
            // Forces full opacity whatever the stored colour's top byte is.
            int color = 0xFF000000 | (entry.color & 0x00FFFFFF);
            context.method_27535(client.field_1772, class_2561.method_43470(text), x, y, color);
            y += 11;
        }
    }

    private record HitSplat(int entityId, int amount, int backgroundColor, double yOffset, int spawnTick) {
    }

    private record FeedEntry(int amount, int color, int expiresTick) {
    }
}
