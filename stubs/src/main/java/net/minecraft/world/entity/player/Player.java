// Stand-in for Minecraft's Player: a living entity with a profile, abilities, an inventory and an open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private int nextContainerId;
    /** containerMenu: the container menu this player has open, null when none */
    public AbstractContainerMenu f_36096_;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** displayClientMessage: shows a message in chat or on the action bar (plain players show nothing) */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** openMenu: opens the provider's menu for this player and keeps it as the open menu */
    public OptionalInt m_5893_(MenuProvider provider) {
        nextContainerId = nextContainerId % 100 + 1;
        f_36096_ = provider.m_7208_(nextContainerId, inventory, this);
        return OptionalInt.of(nextContainerId);
    }

    /**
     * findRespawnPositionAndUseSpawnBlock: where a player with this respawn point comes back — above a bed
     * that is still there, or at a forced point with room to stand; empty otherwise.
     */
    public static Optional<Vec3> m_36130_(ServerLevel level, BlockPos pos, float angle, boolean forced,
                                          boolean keepAlive) {
        if (level.m_8055_(pos).m_60734_() instanceof BedBlock) {
            return Optional.of(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5625D, pos.m_123343_() + 0.5D));
        }
        if (forced && level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()) {
            return Optional.of(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D));
        }
        return Optional.empty();
    }
}
