// Stand-in for Minecraft's ServerChunkCache: a server level's chunk source; the stand-in generates no terrain.
package net.minecraft.server.level;

public class ServerChunkCache {
    /** getGenerator: the terrain generator — none in the stand-in */
    public Object m_8481_() {
        return null;
    }
}
