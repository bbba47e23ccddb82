/*
 * Defines the mod's blocks as suppliers on one deferred register under fok_pocket_domain, so no
 * block object is built until register hooks BLOCKS onto the mod event bus. The glass, gate and
 * podium pass -1.0F as the first m_60913_ argument, while the portal, doors, vault and sensor pass
 * positive values, and every kind sets PushReaction.BLOCK. The three secure doors share one helper
 * that varies only grade and map colour. The sensor's light lambda returns 10 when the state's
 * TRIGGERED property is set and 0 otherwise. ModBlockEntities reads three of these entries through
 * get().
 */
package com.welvatra.pocketdomain.registry;

import com.welvatra.pocketdomain.block.BoundaryGlassBlock;
import com.welvatra.pocketdomain.block.DomainGateBlock;
import com.welvatra.pocketdomain.block.DomainPodiumBlock;
import com.welvatra.pocketdomain.block.MotionSensorBlock;
import com.welvatra.pocketdomain.block.PocketPortalBlock;
import com.welvatra.pocketdomain.block.SecureDoorBlock;
import com.welvatra.pocketdomain.block.VaultBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Blocks — the domain glass, gate, podium, portal, secure doors, vault and motion sensor. */
public final class ModBlocks {

    /**
     * The same namespace string is used in ModBlockEntities and ModCreativeTabs. Each entry's
     * registry name joins that namespace with its path, for example fok_pocket_domain:vault.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "fok_pocket_domain");

    /** Unbreakable boundary glass. */
    public static final RegistryObject<Block> DOMAIN_GLASS = BLOCKS.register("domain_glass",
            () -> new BoundaryGlassBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50058_)
                    .m_284180_(MapColor.f_283821_).m_60913_(-1.0F, 3_600_000.0F)
                    .m_278166_(PushReaction.BLOCK).m_222994_()));

    /** Unbreakable, non-occluding, light-emitting gate. */
    public static final RegistryObject<Block> DOMAIN_GATE = BLOCKS.register("domain_gate",
            () -> new DomainGateBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_).m_60913_(-1.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_154654_).m_60955_().m_278166_(PushReaction.BLOCK)
                    .m_60953_(s -> 10).m_222994_()));

    /** Unbreakable podium. */
    public static final RegistryObject<Block> DOMAIN_PODIUM = BLOCKS.register("domain_podium",
            () -> new DomainPodiumBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283875_).m_60913_(-1.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_154679_).m_278166_(PushReaction.BLOCK).m_222994_()));

    /** The pocket portal. */
    public static final RegistryObject<Block> POCKET_PORTAL = BLOCKS.register("pocket_portal",
            () -> new PocketPortalBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_).m_60913_(3.0F, 1200.0F)
                    .m_60918_(SoundType.f_154654_).m_60999_().m_60955_()
                    .m_278166_(PushReaction.BLOCK).m_60953_(s -> 7)));

    /** The iron grade of the secure-door family. */
    public static final RegistryObject<Block> IRON_SECURE_DOOR = BLOCKS.register("iron_secure_door",
            () -> secureDoor(SecureDoorBlock.Grade.IRON, MapColor.f_283906_));

    /** The diamond grade of the secure-door family. */
    public static final RegistryObject<Block> DIAMOND_SECURE_DOOR = BLOCKS.register("diamond_secure_door",
            () -> secureDoor(SecureDoorBlock.Grade.DIAMOND, MapColor.f_283821_));

    /** The netherite grade of the secure-door family. */
    public static final RegistryObject<Block> NETHERITE_SECURE_DOOR = BLOCKS.register("netherite_secure_door",
            () -> secureDoor(SecureDoorBlock.Grade.NETHERITE, MapColor.f_283927_));

    /**
     * Shared by the three secure-door entries. Each door copies properties from Blocks.f_50166_,
     * then sets its own map colour, the 5.0F and 1200.0F pair and PushReaction.BLOCK, so a change
     * here reaches all three grades. Because it is static, it can sit below the fields whose
     * suppliers call it, since those suppliers run only at registration.
     */
    private static SecureDoorBlock secureDoor(SecureDoorBlock.Grade grade, MapColor color) {
        return new SecureDoorBlock(grade, BlockBehaviour.Properties.m_60926_(Blocks.f_50166_)
                .m_284180_(color).m_60913_(5.0F, 1200.0F).m_60999_().m_278166_(PushReaction.BLOCK));
    }

    /** The vault. */
    public static final RegistryObject<Block> VAULT = BLOCKS.register("vault",
            () -> new VaultBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_).m_60913_(5.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_56725_).m_60999_().m_278166_(PushReaction.BLOCK)));

    /** The motion sensor; it glows while triggered. */
    public static final RegistryObject<Block> MOTION_SENSOR = BLOCKS.register("motion_sensor",
            () -> new MotionSensorBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283818_).m_60913_(2.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_56743_).m_60999_().m_278166_(PushReaction.BLOCK)
                    .m_60953_(s -> s.m_61143_(MotionSensorBlock.TRIGGERED) ? 10 : 0)));

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModBlocks() {
    }

    /**
     * Call this once with the mod event bus; until then none of the suppliers above runs and the
     * entries stay empty.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
