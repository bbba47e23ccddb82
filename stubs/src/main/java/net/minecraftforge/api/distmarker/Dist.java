// Stand-in for Forge's Dist: the physical distribution (client or dedicated server). The stand-in is a client
// that also runs the integrated server.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
