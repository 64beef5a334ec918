// Stand-in for Minecraft's EntityView (class_1924): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public interface class_1924 {
    List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate);  // getOtherEntities

    <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate);  // getEntitiesByClass

    List<? extends class_1657> method_18456();  // getPlayers

    /** The nearest player (spectators never; creative players only when not ignored) within maxDistance, or any distance if it is negative. */
    default class_1657 method_18459(double x, double y, double z, double maxDistance, boolean ignoreCreative) {  // getClosestPlayer
        class_1657 closest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (class_1657 player : method_18456()) {
            if (player.method_7325() || ignoreCreative && player.method_7337()) {
                continue;
            }
            double dx = player.method_23317() - x, dy = player.method_23318() - y, dz = player.method_23321() - z;
            double distance = dx * dx + dy * dy + dz * dz;
            if (distance < best) {
                best = distance;
                closest = player;
            }
        }
        return closest;
    }

    default class_1657 method_18460(class_1297 entity, double maxDistance) {  // getClosestPlayer
        return method_18459(entity.method_23317(), entity.method_23318(), entity.method_23321(), maxDistance, false);
    }

    default <T extends class_1309> List<T> method_18467(Class<T> entityClass, class_238 box) {  // getNonSpectatingEntities
        return method_8390(entityClass, box, entity -> !entity.method_7325());
    }
}
