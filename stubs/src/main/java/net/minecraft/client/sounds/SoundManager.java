// Stand-in for Minecraft's SoundManager: sounds are dropped, so playing one does nothing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {

    /** play: starts a sound (dropped here) */
    public void m_120367_(SimpleSoundInstance sound) {
    }
}
