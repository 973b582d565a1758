package com.midadex.realmwalker.entity.brain.kit;

import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Deep Realm kit: slow-spaced combo that slows on its last hit, resistance before repositioning, a long
 * shield disable, and a Signature that strikes everything around it and sends out a particle nova ring.
 */
public class DeepKit extends SimulacrumKit {

	public DeepKit(SimulacrumBrain brain) {
		super(brain);
	}

	@Override
	protected RealmwalkerVariant variant() {
		return RealmwalkerVariant.DEEP;
	}

	@Override
	protected MoveSpec[] buildSpecs() {
		return new MoveSpec[]{
				new MoveSpec(MoveType.COMBO, 40, 6, 28, 18, 4.0f, 5.5f),
				new MoveSpec(MoveType.GAP_CLOSER, 85, 6, 12, 8, 12.0f, 12.0f),
				new MoveSpec(MoveType.REPOSITION, 60, 0, 8, 6, 32.0f, 0.0f),
				new MoveSpec(MoveType.CROSS_CUT, 260, 16, 12, 14, 8.0f, 3.0f),
				new MoveSpec(MoveType.GUARD_BREAKER, 130, 18, 2, 14, 3.5f, 4.0f),
				new MoveSpec(MoveType.PROJECTILE, 95, 8, 9, 12, 24.0f, 8.0f),
				new MoveSpec(MoveType.SWORD_WAVE, 160, 12, 30, 14, 22.0f, 6.0f),
				new MoveSpec(MoveType.SIGNATURE, 210, 16, 4, 18, 8.0f, 3.0f),
		};
	}

	@Override
	public int comboInterval() { return 12; } // most time between combo hits

	@Override
	protected void applyComboHit(int index, LivingEntity target) {
		super.applyComboHit(index, target);
		if (index == comboHits() - 1) {
			// Only the last swing of the combo slows (20 ticks, amplifier 0); earlier swings get
			// just the inherited hit. If comboHits() is 0 or less, no index matches and nothing
			// slows.
			pulseStatus(target, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 0));
		}
	}

	@Override
	public void tickGapCloser(LivingEntity target) {
		dashTowards(target, 1.5);
	}

	@Override
	public void fireProjectile(LivingEntity target) {
		telegraph(MoveType.PROJECTILE);
		repeatVolley(target);
	}

	@Override
	public void doReposition(LivingEntity target) {
		// brief resistance while repositioning around the target
		pulseStatus(self(), new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 12, 1));
		repositionAround(target, 5.0);
	}

	@Override
	protected void applyCrossCutSecondary(LivingEntity victim) {
		pulseStatus(victim, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 0));
		victim.push(0.0D, 0.4D, 0.0D); // pop the victim upward
		victim.hurtMarked = true;
	}

	@Override
	protected void applyGuardBreaker(LivingEntity target, boolean blocked) {
		super.applyGuardBreaker(target, blocked);
		knockback(target, 0.6);
	}

	@Override
	protected int shieldDisableTicks() {
		return 100;
	}

	@Override
	public void resolveSignature(LivingEntity target) {
		self().swing(InteractionHand.MAIN_HAND);
		afterSlash(() -> {
			ServerLevel world = serverWorld();
			if (world == null) return;
			// inflate grows every side of the own box by 8, so reach is measured from the box
			// edge, not the feet, and the vertical reach is the same 8.
			AABB box = self().getBoundingBox().inflate(8.0); // everything within 8 blocks
			// The predicate leaves out this entity so the Signature never hits its caster; every
			// other living entity in the box, allies included, is struck.
			for (LivingEntity victim : world.getEntitiesOfClass(LivingEntity.class, box, e -> e != self())) {
				// 1.5 times melee damage, attributed to this entity as a mob attack.
				victim.hurt(self().damageSources().mobAttack(self()), meleeDamage() * 1.5f);
				pulseStatus(victim, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 1));
				knockback(victim, 0.9);
			}
			// The burst and the ring run after the damage loop, inside the same delayed callback,
			// so they show up on the tick the hits land.
			emitAtSelf(64);
			sculkNovaRing();
		});
	}

	/** An outward-moving ring of palette particles around this entity. */
	private void sculkNovaRing() {
		ServerLevel world = serverWorld();
		if (world == null) return;
		Vec3 center = self().position();
		// 256 points spread evenly: each step is 2π/256 radians, about 1.4 degrees.
		int points = 256;
		for (int i = 0; i < points; i++) {
			double angle = (i / (double) points) * Math.PI * 2.0;
			double dx = Math.cos(angle), dz = Math.sin(angle);
			// Points start on a radius-1 circle; count 0 with speed 1.0 makes the offset act as a
			// velocity, so each particle moves outward along (dx, dz) at 0.6.
			world.sendParticles(palette(), center.x + dx, center.y + 0.1, center.z + dz, 0,
					dx * 0.6, 0.0, dz * 0.6, 1.0);
		}
	}
}
