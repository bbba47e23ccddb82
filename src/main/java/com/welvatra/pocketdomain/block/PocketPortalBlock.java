/*
 * Runs the Pocket Portal block: its collision shape, its block entity, owner binding on placement,
 * the block-use rules that send a player into a pocket domain or a hack, idle particles and the
 * item tooltip. Placement and the block-use handler run only on the server side and both hand off
 * to the PocketPortalBlockEntity at the position, which holds the owner and the linked tier. The
 * static use method makes every access decision from that entity's state plus the pocket-domain
 * data for the owner, checking the cases in a fixed order so the first match wins.
 */
package com.welvatra.pocketdomain.block;

import com.welvatra.pocketdomain.config.PocketDomainConfig;
import com.welvatra.pocketdomain.domain.DomainChoices;
import com.welvatra.pocketdomain.domain.DomainTier;
import com.welvatra.pocketdomain.domain.PocketDomainData;
import com.welvatra.pocketdomain.domain.PocketDomains;
import com.welvatra.pocketdomain.domain.PortalHacks;
import com.welvatra.pocketdomain.network.ModNetworking;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Pocket Portal. Block use is the whole interface:
 *
 * <ul>
 *   <li>Unbound portal + any player: binds to them.</li>
 *   <li>Owner shift-use: opens the Portal Access screen.</li>
 *   <li>Inside a pocket: nothing happens beyond a message.</li>
 *   <li>Owner use: chooses and enters their own pocket domain, but only when
 *       {@code PocketDomainConfig#portalOwnerEntry} allows it.</li>
 *   <li>A guest of the owner: enters the linked tier, or picks a domain to visit
 *       when the portal is unlinked.</li>
 *   <li>Anyone else at a LINKED portal: the hack minigame.</li>
 *   <li>Anyone else otherwise: denied.</li>
 * </ul>
 */
public class PocketPortalBlock extends BaseEntityBlock {

    /** A low base with a raised dish on top. */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            Block.m_49796_(0, 0, 0, 16, 3, 16),
            Block.m_49796_(3, 3, 3, 13, 5, 13)
    );

    public PocketPortalBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The same shape serves both outline and collision: a full-width base 3 pixels tall plus a
        // 10 by 10 dish from pixel 3 to 13 that rises to pixel 5, so the block is 5/16 of a block
        // high.
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PocketPortalBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Ownership is set only on the server and only when a player placed it; a portal placed
        // any other way stays unbound until its first use binds it.
        if (!level.f_46443_ && placer instanceof Player player
                && level.m_7702_(pos) instanceof PocketPortalBlockEntity portal) {
            portal.setOwner(player.m_20148_(), player.m_36316_().getName());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // The client just reports success so the hand swings, and all decisions are left to the
        // server call below.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Work is done only for a server player whose portal entity exists; CONSUME then stops
        // further handling of the click.
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof PocketPortalBlockEntity portal) {
            use(sp, portal);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /**
     * The checks run in priority order: bind if unowned, owner shift-use, pocket check, owner
     * entry, guest entry, hack, denial. Because shift-use comes before the pocket check, an owner
     * can open the access screen even from inside a pocket.
     */
    public static void use(ServerPlayer player, PocketPortalBlockEntity portal) {
        Optional<UUID> owner = portal.owner();
        if (owner.isEmpty()) {
            // Binding uses up this click: the first player to use an unbound portal becomes its
            // owner and enters nothing this time.
            portal.setOwner(player.m_20148_(), player.m_36316_().getName());
            player.m_5661_(Component.m_237115_("message.fok_pocket_domain.portal.bound")
                    .m_130940_(ChatFormatting.AQUA), true);
            return;
        }

        boolean isOwner = owner.get().equals(player.m_20148_());
        // A sneaking owner always gets the access screen rather than entry.
        if (isOwner && player.m_6144_()) {
            ModNetworking.openAccessScreen(player, portal);
            return;
        }

        // Already inside a pocket: say so and stop.
        if (PocketDomains.isPocket(player.m_9236_())) {
            player.m_5661_(Component.m_237115_("message.fok_pocket_domain.portal.inside")
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }

        if (isOwner) {
            // When the config flag is off, an owner's plain use only shows a message, even though
            // guests can still get in through the same portal.
            if (!PocketDomainConfig.portalOwnerEntry()) {
                player.m_5661_(
                        Component.m_237115_("message.fok_pocket_domain.portal.owner_needs_augment")
                                .m_130940_(ChatFormatting.GRAY), true);
                return;
            }
            // The owner picks among their own domains; the linked tier plays no part on this path.
            DomainChoices.chooseOwn(player, DomainChoices.Source.PORTAL);
            return;
        }

        // Guests of the owner enter the linked tier.
        Optional<DomainTier> linked = portal.linkedTier();
        // Guest status is looked up by the owner's UUID and the player's UUID in the server-wide
        // pocket-domain data, not stored on the portal.
        if (PocketDomains.data(player.f_8924_).isGuest(owner.get(), player.m_20148_())) {
            if (linked.isEmpty()) {
                // No linked tier: let the guest pick which domain to visit.
                DomainChoices.chooseVisit(player, owner.get(), DomainChoices.Source.PORTAL);
                return;
            }
            Optional<PocketDomainData.Domain> domain =
                    PocketDomains.domainOf(player.f_8924_, owner.get(), linked.get());
            // The portal can be linked to a tier the owner has no domain for; the guest is told
            // which owner and tier are missing.
            if (domain.isEmpty()) {
                player.m_5661_(Component.m_237110_("message.fok_pocket_domain.portal.no_tier",
                                portal.ownerName(), linked.get().displayName())
                        .m_130940_(ChatFormatting.GRAY), true);
                return;
            }
            PocketDomains.enter(player, domain.get(), null);
            return;
        }

        // Not an own-portal, not a guest: the hack. Requires the portal be linked.
        if (linked.isPresent() && PortalHacks.begin(player, portal)) {
            return;
        }

        player.m_5661_(Component.m_237110_("message.fok_pocket_domain.portal.denied",
                        portal.ownerName()).m_130940_(ChatFormatting.RED), true);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The angle is uniform over a full turn, so each call puts one particle on a 0.3-block
        // circle around the centre, at height 0.33, just above the dish top at 5/16 (0.3125),
        // drifting up at 0.04.
        double angle = random.m_188500_() * Math.PI * 2;
        level.m_7106_(ParticleTypes.f_175827_,
                pos.m_123341_() + 0.5 + Math.cos(angle) * 0.3,
                pos.m_123342_() + 0.33,
                pos.m_123343_() + 0.5 + Math.sin(angle) * 0.3,
                0, 0.04, 0);
        // nextInt(6) equals 0 on average once every six calls, giving an occasional second
        // particle at the centre.
        if (random.m_188503_(6) == 0) {
            level.m_7106_(ParticleTypes.f_123810_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.4, pos.m_123343_() + 0.5, 0, 0.03, 0);
        }
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // The three tooltip lines come from translation keys, each in its own colour.
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.pocket_portal.line1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.pocket_portal.line2").m_130940_(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.m_237115_("tooltip.fok_pocket_domain.pocket_portal.line3").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
