/*
 * Uses the summoning items on a live server and checks where the foe appears, whom it targets and
 * what the use costs, plus the case where no spot is free. It also checks that an encounter writes
 * the return point into the mask's custom data, that stabilization lasts as long as the effect,
 * and the tooltip lines of the lore items. The server is shared, so each run places its player at
 * its own coordinates, far outside the 5-block search box of the other runs.
 */
package com.midadex.realmwalker.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.effect.RealmwalkerEffects;
import com.midadex.realmwalker.encounter.RealmwalkerEncounterManager;
import com.midadex.realmwalker.entity.RealmwalkerBossEntity;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.Host;

class SummonTest {
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = TestHost.startServer(Host.Loader.FABRIC);
    }

    /**
     * The mask summons the boss and the artifact a plain simulacrum, as the instanceof check below
     * requires.
     */
    private static Item item(boolean mask) {
        return mask ? RealmwalkerItems.MASK_OF_THE_FIRST_ECHO : RealmwalkerItems.RESONANT_ARTIFACT;
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void usingTheItemSummonsAFoeNextToThePlayerAndSpendsOne(boolean mask) {
        ServerLevel level = server.overworld();
        // The two parameter runs stand 41 blocks apart on x, so neither finds the other's foe.
        ServerPlayer player = Host.addPlayer(level, "Steve", mask ? 20.5 : -20.5, 0.5);
        // A stack of two makes the spend visible: one use must leave exactly one.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(mask), 2));

        player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND);

        List<RealmwalkerSimulacrumEntity> summoned = level.getEntitiesOfClass(RealmwalkerSimulacrumEntity.class,
                player.getBoundingBox().inflate(5), e -> true);
        assertEquals(1, summoned.size());
        RealmwalkerSimulacrumEntity foe = summoned.get(0);
        assertEquals(mask, foe instanceof RealmwalkerBossEntity);
        BlockPos feet = foe.blockPosition();
        // The larger of the x and z block gaps; a foe 2 blocks east and 3 south counts as 3 away.
        int away = Math.max(Math.abs(feet.getX() - player.blockPosition().getX()), Math.abs(feet.getZ() - player.blockPosition().getZ()));
        assertTrue(away >= 2 && away <= 3, "blocks away: " + away);
        assertTrue(level.getBlockState(feet.below()).isSolid());
        // The foe must target the summoner and also record its UUID as the challenger.
        assertSame(player, foe.getTarget());
        assertEquals(player.getUUID(), foe.getChallengerUuid());
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // The 40-tick cooldown is read before any tick passes, so it must start at its full
        // length.
        assertEquals(40, player.getCooldowns().getRemaining(item(mask)));
        // Host.tooltip gives the translation key as the text of entry 1, so the key itself is
        // compared.
        assertEquals(mask ? "tooltip.realmwalker.mask_of_the_first_echo" : "tooltip.realmwalker.resonant_artifact",
                Host.tooltip(new ItemStack(item(mask))).get(1).getString());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void boxedInThePlayerSummonsNothingAndKeepsTheItem(boolean mask) {
        ServerLevel level = server.overworld();
        ServerPlayer player = Host.addPlayer(level, "Alex", 0.5, mask ? 40.5 : -40.5);
        BlockPos base = player.blockPosition();
        // Fills stone four high over every cell 2 or 3 blocks out by the larger axis gap, leaving
        // only the 3x3 around the player open, so no spot at distance 2 or 3 is free.
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++)
                for (int dy = 0; dy <= 3; dy++)
                    if (Math.abs(dx) >= 2 || Math.abs(dz) >= 2) level.setBlockAndUpdate(base.offset(dx, dy, dz), Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(mask), 1));

        player.getItemInHand(InteractionHand.MAIN_HAND).use(level, player, InteractionHand.MAIN_HAND);

        assertEquals(List.of(), level.getEntitiesOfClass(RealmwalkerSimulacrumEntity.class, player.getBoundingBox().inflate(5), e -> true));
        // A failed summon keeps the item and starts no cooldown.
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertFalse(player.getCooldowns().isOnCooldown(item(mask)));
    }

    @Test
    void encounterStoresTheReturnPointOnTheMaskAndStabilizedFollowsTheEffect() {
        ServerLevel level = server.overworld();
        ServerPlayer player = Host.addPlayer(level, "Ari", 60.5, 7.5);
        ItemStack mask = new ItemStack(RealmwalkerItems.MASK_OF_THE_FIRST_ECHO);
        // The mask is not in the player's hand; the return data goes onto the stack passed in.
        RealmwalkerEncounterManager.beginEncounter(level, player, mask);
        // copyTag gives a copy of the custom data, holding the dimension id and the player's block
        // position packed into a long.
        CompoundTag state = mask.get(DataComponents.CUSTOM_DATA).copyTag();
        assertEquals("minecraft:overworld", state.getString("ReturnDimension"));
        assertEquals(player.blockPosition(), BlockPos.of(state.getLong("ReturnPos")));

        assertFalse(RealmwalkerEncounterManager.isStabilized(player));
        // Two ticks of the effect at amplifier 0, so three ticks later it has run out.
        player.addEffect(new MobEffectInstance(RealmwalkerEffects.STABILIZED, 2, 0));
        assertTrue(RealmwalkerEncounterManager.isStabilized(player));
        Host.tick(server, 3);
        assertFalse(RealmwalkerEncounterManager.isStabilized(player));
    }

    @Test
    void loreItemsShowTheirTooltipKey() {
        List<Component> lines = Host.tooltip(new ItemStack(RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL));
        assertEquals("item.realmwalker.fragment_of_the_unoriginal.tooltip", lines.get(1).getString());
        // The masterwork diamond's class is checked as well as its tooltip.
        assertInstanceOf(com.midadex.realmwalker.LoreItem.class, RealmwalkerItems.MASTERWORK_DIAMOND);
        assertEquals("item.realmwalker.masterwork_diamond.tooltip", Host.tooltip(new ItemStack(RealmwalkerItems.MASTERWORK_DIAMOND)).get(1).getString());
    }
}
