// Stand-in for Fabric Loader's FabricLoader: the game directory the console start runs in.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("run");

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    /** Set by the console start before the entry points run, as the real loader takes it from its launch arguments. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }
}
