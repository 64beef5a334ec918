// Stand-in for Minecraft's PlayerManager (class_3324): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The console start joins and removes players by changing the live list that method_14571 returns. */
public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() { return players; }  // getPlayerList

    public class_3222 method_14602(UUID uuid) {  // getPlayer
        return players.stream().filter(player -> player.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
