/*
 * Starts a Fabric client with Spell Engine installed and checks the client-side wiring. It expects
 * one renderer per mod entity type, in a fixed order and with the right textures. The bolt
 * renderer must draw an item chosen by variant, and the sword wave renderer must draw nothing. The
 * tooltip hook must add a lore line only to the named bows. All tests share one ClientLevel from
 * start(). Item draws are read from Host's render context, whose draw list keeps growing across
 * calls.
 */
package com.midadex.realmwalker.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.client.render.RealmwalkerBoltRenderer;
import com.midadex.realmwalker.client.render.SimulacrumRenderer;
import com.midadex.realmwalker.client.render.SwordWaveRenderer;
import com.midadex.realmwalker.entity.RealmwalkerBossEntity;
import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;
import com.midadex.realmwalker.entity.projectile.RealmwalkerBoltEntity;
import com.midadex.realmwalker.entity.projectile.SwordWaveEntity;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class ClientStartTest {
    /**
     * An empty buffer source passed to render. The checks read the recorded item draws, not the
     * buffer.
     */
    private static final MultiBufferSource BUFFERS = new MultiBufferSource() {};
    private static ClientLevel level;

    @BeforeAll
    static void start() {
        TestHost.start(Host.Loader.FABRIC, true, "spell_engine");
        level = new ClientLevel(Level.OVERWORLD, Host.GROUND_Y);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> EntityRenderer<T> renderer(T entity) {
        // Unchecked cast. Host.renderers is keyed by entity type, so the renderer found is taken
        // to accept that entity's class.
        return (EntityRenderer<T>) Host.renderers.get(entity.getType());
    }

    @Test
    void clientStartRegistersARendererForEachEntity() {
        // Compared as lists, so the iteration order of Host.renderers must match, not just the set
        // of types.
        assertEquals(List.of(RealmwalkerEntities.SIMULACRUM, RealmwalkerEntities.REALMWALKER_BOSS, RealmwalkerEntities.BOLT, RealmwalkerEntities.SWORD_WAVE),
                List.copyOf(Host.renderers.keySet()));
        RealmwalkerSimulacrumEntity simulacrum = new RealmwalkerSimulacrumEntity(RealmwalkerEntities.SIMULACRUM, level);
        RealmwalkerBossEntity boss = new RealmwalkerBossEntity(RealmwalkerEntities.REALMWALKER_BOSS, level);
        assertInstanceOf(SimulacrumRenderer.class, renderer(simulacrum));
        // A plain simulacrum gets the default texture. The boss, passed to the renderer registered
        // for its own type, gets BOSS_TEXTURE from the same SimulacrumRenderer class.
        assertEquals(SimulacrumRenderer.DEFAULT_TEXTURE, renderer(simulacrum).getTextureLocation(simulacrum));
        assertEquals(SimulacrumRenderer.BOSS_TEXTURE, renderer(boss).getTextureLocation(boss));
    }

    @Test
    void boltRendererDrawsItsVariantsItemAndTheSwordWaveDrawsNothing() {
        // Indexed by variant ordinal: the first variant draws an amethyst shard and the fourth an
        // echo shard. RealmwalkerVariant is therefore expected to have these four values in this
        // order.
        List<Item> expected = List.of(Items.AMETHYST_SHARD, Items.BLAZE_ROD, Items.ENDER_PEARL, Items.ECHO_SHARD);
        for (RealmwalkerVariant variant : RealmwalkerVariant.values()) {
            RealmwalkerBoltEntity bolt = new RealmwalkerBoltEntity(RealmwalkerEntities.BOLT, level);
            bolt.setVariant(variant);
            RealmwalkerBoltRenderer renderer = (RealmwalkerBoltRenderer) renderer(bolt);
            PoseStack poses = new PoseStack();
            renderer.render(bolt, 0F, 0F, poses, BUFFERS, 15);
            List<ItemRenderer.Draw> draws = itemRenderer().draws;
            // Only the last draw is checked, because the list still holds entries from earlier
            // renders.
            assertEquals(expected.get(variant.ordinal()), draws.get(draws.size() - 1).stack().getItem());
        }
        // The draw count is saved here so the wave render can be shown to add no item draw.
        int drawn = itemRenderer().draws.size();
        SwordWaveEntity wave = new SwordWaveEntity(RealmwalkerEntities.SWORD_WAVE, level);
        SwordWaveRenderer waveRenderer = (SwordWaveRenderer) renderer(wave);
        waveRenderer.render(wave, 0F, 0F, new PoseStack(), BUFFERS, 15);
        assertEquals(drawn, itemRenderer().draws.size());
        // The wave renderer's baseRenderCalls counter must also stay at zero.
        assertEquals(0, waveRenderer.baseRenderCalls());
    }

    private static ItemRenderer itemRenderer() {
        return Host.RENDER_CONTEXT.getItemRenderer();
    }

    @Test
    void onlyTheNamedBowsGetALoreLineFromTheTooltipHook() {
        Item bow = BuiltInRegistries.ITEM.get(TestHost.id("emil_pursuit"));
        // getString yields untranslated keys here. So the bow shows its name key and then its
        // tooltip key, while a vanilla diamond shows only its name key.
        assertEquals(List.of("item.realmwalker.emil_pursuit", "item.realmwalker.emil_pursuit.tooltip"),
                Host.tooltip(new ItemStack(bow)).stream().map(Component::getString).toList());
        assertEquals(List.of("item.minecraft.diamond"), Host.tooltip(new ItemStack(Items.DIAMOND)).stream().map(Component::getString).toList());
    }
}
