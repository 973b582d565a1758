/*
 * Creates and registers four entity types, the attribute sets for the two mobs and two spawn-egg
 * items, storing each in a static field. registerSpawnEggs reads SIMULACRUM and REALMWALKER_BOSS
 * when it builds the eggs, so it must run after register or the eggs would capture null types. The
 * attribute suppliers are passed as lambdas, so the type fields are read when Architectury applies
 * them rather than at registration.
 */
package com.midadex.realmwalker.entity;

import com.midadex.realmwalker.entity.projectile.RealmwalkerBoltEntity;
import com.midadex.realmwalker.entity.projectile.SwordWaveEntity;

import dev.architectury.registry.level.entity.EntityAttributeRegistry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class RealmwalkerEntities {

    /**
     * These type fields are null until register runs.
     */
    public static EntityType<RealmwalkerSimulacrumEntity> SIMULACRUM;
    public static EntityType<RealmwalkerBossEntity> REALMWALKER_BOSS;
    public static EntityType<RealmwalkerBoltEntity> BOLT;
    public static EntityType<SwordWaveEntity> SWORD_WAVE;

    /**
     * The egg fields are null until registerSpawnEggs runs.
     */
    public static net.minecraft.world.item.SpawnEggItem SIMULACRUM_SPAWN_EGG;
    public static net.minecraft.world.item.SpawnEggItem REALMWALKER_BOSS_SPAWN_EGG;

    private RealmwalkerEntities() {}

    public static void register() {
        // Simulacrum hitbox is 0.6 wide and 1.95 tall; the boss below is slightly larger and
        // tracked farther.
        SIMULACRUM = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("realmwalker", "simulacrum"),
                EntityType.Builder.of(RealmwalkerSimulacrumEntity::new, MobCategory.MONSTER)
                        .sized(0.6f, 1.95f)
                        .clientTrackingRange(128)
                        .build());

        REALMWALKER_BOSS = Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("realmwalker", "realmwalker_boss"),
                EntityType.Builder.of(RealmwalkerBossEntity::new, MobCategory.MONSTER)
                        .sized(0.7f, 2.1f)
                        .clientTrackingRange(160)
                        .build());

        // The projectiles use the MISC category, so they do not count as monsters, and their
        // updates are sent every 2 ticks.
        BOLT = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("realmwalker", "bolt"),
            EntityType.Builder.<RealmwalkerBoltEntity>of(RealmwalkerBoltEntity::new, MobCategory.MISC)
                .sized(0.3f, 0.3f).clientTrackingRange(64).updateInterval(2).build());

        SWORD_WAVE = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("realmwalker", "sword_wave"),
            EntityType.Builder.<SwordWaveEntity>of(SwordWaveEntity::new, MobCategory.MISC)
                .sized(0.5f, 0.5f).clientTrackingRange(64).updateInterval(2).build());

        // Only the two mobs get attribute sets here.
        EntityAttributeRegistry.register(() -> SIMULACRUM, RealmwalkerSimulacrumEntity::createSimulacrumAttributes);
        EntityAttributeRegistry.register(() -> REALMWALKER_BOSS, RealmwalkerBossEntity::createBossAttributes);
    }

    /** Register spawn-egg items. Must be called AFTER {@link #register()} (entity types
     *  need to exist). */
    public static void registerSpawnEggs() {
        // Both eggs use the same pair of base and spot colours.
        SIMULACRUM_SPAWN_EGG = new net.minecraft.world.item.SpawnEggItem(
                SIMULACRUM, 0x6B8E5A, 0xB07CE0, new net.minecraft.world.item.Item.Properties());
        REALMWALKER_BOSS_SPAWN_EGG = new net.minecraft.world.item.SpawnEggItem(
                REALMWALKER_BOSS, 0x6B8E5A, 0xB07CE0, new net.minecraft.world.item.Item.Properties());

        Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("realmwalker", "simulacrum_spawn_egg"),
                SIMULACRUM_SPAWN_EGG);
        // The item id realmwalker_spawn_egg differs from the entity id realmwalker_boss.
        Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("realmwalker", "realmwalker_spawn_egg"),
                REALMWALKER_BOSS_SPAWN_EGG);
    }

}
