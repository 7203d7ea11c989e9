package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Stand-in for NeoForge's FMLPaths: the game folder's {@code config/} folder. */
public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("");

    /** Sets the game folder, as NeoForge does at start. */
    public static void loadAbsolutePaths(Path rootPath) {
        gameDir = rootPath.toAbsolutePath();
    }

    public Path get() {
        return gameDir.resolve("config");
    }
}
