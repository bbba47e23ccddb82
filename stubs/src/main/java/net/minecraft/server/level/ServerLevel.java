// Stand-in for Minecraft's ServerLevel: a level run by the server, with its data storage and spawn point.
package net.minecraft.server.level;

import java.io.File;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final RegistryAccess registries = new RegistryAccess();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height, long seed,
                       File dataDir) {
        super(dimension, minY, height, seed, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getDataStorage: this level's saved data */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    /** registryAccess: the game's data registries (world-gen features are absent from them) */
    public RegistryAccess m_9598_() { return registries; }

    /** sendParticles to nearby players: particles are dropped, so none are sent */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        return 0;
    }

    /** getSharedSpawnPos: where players appear (x 0, z 0 at y 64) */
    public BlockPos m_220360_() { return new BlockPos(0, 64, 0); }

    /** getSharedSpawnAngle */
    public float m_220361_() { return 0.0F; }
}
