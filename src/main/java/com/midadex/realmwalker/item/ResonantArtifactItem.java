/*
 * Lets a player use this item to spawn a RealmwalkerSimulacrumEntity near them, aimed at the
 * player. use calls summonSimulacrum, which gets a spot from findSpawnPos; each candidate there is
 * checked by isStandable. Feedback effects, the 40-tick cooldown and removal of one item from the
 * stack follow only a successful addFreshEntity.
 */
package com.midadex.realmwalker.item;

import com.midadex.realmwalker.entity.RealmwalkerEntities;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ResonantArtifactItem extends Item {
    public ResonantArtifactItem(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // Spawning and consumption happen only on the server. The client side skips straight to
        // returning success.
        if (world instanceof ServerLevel serverWorld) {
            if (summonSimulacrum(serverWorld, user)) {
                serverWorld.playSound(null, user.blockPosition(), SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.PLAYERS, 1.0F, 0.6F);
                serverWorld.sendParticles(ParticleTypes.SCULK_SOUL, user.getX(), user.getY(0.5), user.getZ(), 30, 0.4, 0.5, 0.4, 0.02);
                user.getCooldowns().addCooldown(this, 40);
                stack.shrink(1);
            }
        }
        // Success is reported even if no spawn position was found, and in that case nothing is
        // consumed.
        return InteractionResultHolder.sidedSuccess(stack, world.isClientSide());
    }

    private boolean summonSimulacrum(ServerLevel world, Player user) {
        BlockPos pos = findSpawnPos(world, user);
        if (pos == null) {
            return false;
        }
        RealmwalkerSimulacrumEntity simulacrum = RealmwalkerEntities.SIMULACRUM.create(world);
        // Bails out without side effects when the entity type cannot create an instance.
        if (simulacrum == null) {
            return false;
        }
        // Centered on the chosen block with the player's yaw and zero pitch.
        simulacrum.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, user.getYRot(), 0.0F);
        // Configured fully before addFreshEntity, so it appears already bound to the challenger
        // and targeting them.
        simulacrum.randomize();
        simulacrum.setChallengerUuid(user.getUUID());
        simulacrum.setTarget(user);
        return world.addFreshEntity(simulacrum);
    }

    private BlockPos findSpawnPos(ServerLevel world, Player user) {
        RandomSource random = user.getRandom();
        BlockPos base = user.blockPosition();
        // At most 12 random column draws within 3 blocks on each axis. Draws rejected by the
        // inner-square check still use up an attempt.
        for (int attempt = 0; attempt < 12; attempt++) {
            int dx = random.nextInt(7) - 3;
            int dz = random.nextInt(7) - 3;
            // Rejects offsets where both axes are within 1: dx=-1, dz=1 retries, while dx=-3, dz=1
            // passes.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) {
                continue;
            }
            BlockPos column = base.offset(dx, 0, dz);
            // Walks each column downward from 2 above to 3 below the player's block level, and the
            // first standable spot wins.
            for (int dy = 2; dy >= -3; dy--) {
                BlockPos feet = column.offset(0, dy, 0);
                if (isStandable(world, feet)) {
                    return feet;
                }
            }
        }
        return null;
    }

    private boolean isStandable(ServerLevel world, BlockPos feet) {
        // Needs solid collision underfoot and empty collision shapes at both feet and head height.
        return !world.getBlockState(feet.below()).getCollisionShape(world, feet.below()).isEmpty()
            && world.getBlockState(feet).getCollisionShape(world, feet).isEmpty()
            && world.getBlockState(feet.above()).getCollisionShape(world, feet.above()).isEmpty();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        // Tooltip text comes from a translation key, shown in dark aqua italics.
        tooltip.add(Component.translatable("tooltip.realmwalker.resonant_artifact").withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
    }
}
