// Stand-in for Forge's ModConfig: here only its Type, which names the config file (<modid>-<type>.toml).
package net.minecraftforge.fml.config;

public final class ModConfig {
    public enum Type { COMMON }

    private ModConfig() {
    }
}
