/*
 * Registers three block-entity types under the fok_pocket_domain namespace through one deferred
 * register, each tied to the block of the same name in ModBlocks. The suppliers run only after
 * register has attached BLOCK_ENTITIES to the mod event bus and the registry event fires.
 */
package com.welvatra.pocketdomain.registry;

import com.welvatra.pocketdomain.block.MotionSensorBlockEntity;
import com.welvatra.pocketdomain.block.PocketPortalBlockEntity;
import com.welvatra.pocketdomain.block.VaultBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Block-entity types — the pocket portal, the vault and the motion sensor. */
public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "fok_pocket_domain");

    /**
     * ModBlocks.POCKET_PORTAL.get() sits inside the supplier so it runs during registration rather
     * than when this class loads, before the block exists. A block entity of this type is accepted
     * only on the blocks listed in the array.
     */
    public static final RegistryObject<BlockEntityType<PocketPortalBlockEntity>> POCKET_PORTAL =
            BLOCK_ENTITIES.register("pocket_portal",
                    () -> BlockEntityType.Builder.m_155273_(
                            PocketPortalBlockEntity::new, new Block[]{ModBlocks.POCKET_PORTAL.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<VaultBlockEntity>> VAULT =
            BLOCK_ENTITIES.register("vault",
                    () -> BlockEntityType.Builder.m_155273_(
                            VaultBlockEntity::new, new Block[]{ModBlocks.VAULT.get()}).m_58966_(null));

    public static final RegistryObject<BlockEntityType<MotionSensorBlockEntity>> MOTION_SENSOR =
            BLOCK_ENTITIES.register("motion_sensor",
                    () -> BlockEntityType.Builder.m_155273_(
                            MotionSensorBlockEntity::new, new Block[]{ModBlocks.MOTION_SENSOR.get()}).m_58966_(null));

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModBlockEntities() {
    }

    /**
     * Call this once with the mod event bus; without it none of the three types is registered.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
