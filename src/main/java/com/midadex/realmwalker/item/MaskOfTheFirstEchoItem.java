/*
 * Lets a player use this item to spawn a RealmwalkerBossEntity on a nearby free spot aimed at that
 * player. use hands off to summonEcho, which asks findSpawnPos for a position. findSpawnPos tests
 * candidates with isStandable. Sound, particles, a 40-tick cooldown and consuming one item happen
 * only when the entity was actually added to the world.
 */
package com.midadex.realmwalker.item;

import com.midadex.realmwalker.entity.RealmwalkerBossEntity;
import com.midadex.realmwalker.entity.RealmwalkerEntities;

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

public class MaskOfTheFirstEchoItem extends Item {
    public MaskOfTheFirstEchoItem(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // Only the server spawns and consumes; the client just reports success so the hand
        // animation plays.
        if (world instanceof ServerLevel serverWorld) {
            if (summonEcho(serverWorld, user)) {
                serverWorld.playSound(null, user.blockPosition(), SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.PLAYERS, 1.0F, 0.6F);
                serverWorld.sendParticles(ParticleTypes.SCULK_SOUL, user.getX(), user.getY(0.5), user.getZ(), 30, 0.4, 0.5, 0.4, 0.02);
                user.getCooldowns().addCooldown(this, 40);
                stack.shrink(1);
            }
        }
        // Returned even when the summon failed, so a failed attempt leaves the stack and cooldown
        // untouched.
        return InteractionResultHolder.sidedSuccess(stack, world.isClientSide());
    }

    private boolean summonEcho(ServerLevel world, Player user) {
        BlockPos pos = findSpawnPos(world, user);
        if (pos == null) {
            return false;
        }
        RealmwalkerBossEntity boss = RealmwalkerEntities.REALMWALKER_BOSS.create(world);
        // A null from create aborts before anything is consumed.
        if (boss == null) {
            return false;
        }
        // Adding 0.5 centers the boss on the block. It faces the same yaw as the player, with
        // level pitch.
        boss.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, user.getYRot(), 0.0F);
        // All setup happens before addFreshEntity, so the boss enters the world already tied to
        // and targeting this player.
        boss.randomize();
        boss.setChallengerUuid(user.getUUID());
        boss.setTarget(user);
        return world.addFreshEntity(boss);
    }

    private BlockPos findSpawnPos(ServerLevel world, Player user) {
        RandomSource random = user.getRandom();
        BlockPos base = user.blockPosition();
        // Tries up to 12 random columns in the 7x7 square around the player. Skipped draws still
        // count as attempts, so fewer than 12 columns may actually be scanned.
        for (int attempt = 0; attempt < 12; attempt++) {
            int dx = random.nextInt(7) - 3;
            int dz = random.nextInt(7) - 3;
            // Rejects the inner 3x3, keeping the spawn at least 2 blocks out on one axis: dx=1,
            // dz=-1 is skipped, while dx=2, dz=0 is accepted.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) {
                continue;
            }
            BlockPos column = base.offset(dx, 0, dz);
            // Scans each column from 2 above to 3 below the player's level and takes the highest
            // standable spot.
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
        // A spot qualifies when the block below has a collision shape and both the feet block and
        // the head block have none, giving two blocks of clearance.
        return !world.getBlockState(feet.below()).getCollisionShape(world, feet.below()).isEmpty()
            && world.getBlockState(feet).getCollisionShape(world, feet).isEmpty()
            && world.getBlockState(feet.above()).getCollisionShape(world, feet.above()).isEmpty();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        tooltip.add(Component.translatable("tooltip.realmwalker.mask_of_the_first_echo").withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
    }
}
