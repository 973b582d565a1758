package com.midadex.realmwalker.entity.brain.kit;

import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Nether Realm kit: short timings and fire. Melee, cross-cut and guard breaker ignite; the Signature lunges,
 * strikes, launches both combatants upward and raises flame pillars and a rising flame arc.
 */
public class NetherKit extends SimulacrumKit {

	public NetherKit(SimulacrumBrain brain) {
		super(brain);
	}

	@Override
	protected RealmwalkerVariant variant() {
		return RealmwalkerVariant.NETHER;
	}

	@Override
	protected MoveSpec[] buildSpecs() {
		return new MoveSpec[]{
				new MoveSpec(MoveType.COMBO, 32, 4, 20, 14, 4.0f, 5.5f),
				new MoveSpec(MoveType.GAP_CLOSER, 70, 4, 10, 6, 12.0f, 12.0f),
				new MoveSpec(MoveType.REPOSITION, 45, 0, 6, 6, 32.0f, 0.0f),
				new MoveSpec(MoveType.CROSS_CUT, 220, 12, 10, 12, 8.0f, 3.0f),
				new MoveSpec(MoveType.GUARD_BREAKER, 110, 13, 2, 12, 3.5f, 4.0f),
				new MoveSpec(MoveType.PROJECTILE, 80, 6, 9, 10, 24.0f, 8.0f),
				new MoveSpec(MoveType.SWORD_WAVE, 140, 9, 30, 12, 22.0f, 6.0f),
				new MoveSpec(MoveType.SIGNATURE, 180, 12, 6, 16, 8.0f, 3.0f),
		};
	}

	@Override
	public int comboInterval() { return 9; } // fast flurry

	@Override
	protected void applyMeleeSecondary(LivingEntity target) {
		// Fires after a melee hit lands, for 30 ticks.
		target.igniteForTicks(30); // nether melee ignites
	}

	@Override
	protected void applyCrossCutSecondary(LivingEntity victim) {
		victim.igniteForTicks(40); // cross-cut ignites anything it touches
	}

	@Override
	public void resolveCrossCut(Vec3 center) {
		cascadeCrossCut(center);
	}

	@Override
	protected void applyGuardBreaker(LivingEntity target, boolean blocked) {
		super.applyGuardBreaker(target, blocked);
		target.igniteForTicks(20);
	}

	@Override
	public void resolveSignature(LivingEntity target) {
		self().swing(InteractionHand.MAIN_HAND);
		afterSlash(() -> {
			// The lunge runs before the melee hit, so the hit lands from the lunged position.
			lunge(target, 1.9);
			applyMelee(target, 1.6f);
			target.igniteForTicks(40);
			// lift both combatants
			launchUp(target, 0.5);
			// Both combatants get the same 0.5 upward push, so they rise together.
			launchUp(self(), 0.5);
			flamePillar(self().position(), 1.1, 3.0); // a flame pillar on each combatant
			flamePillar(target.position(), 1.1, 3.0);
			risingFlameArc(target); // a vertical flame sweep toward the target
		});
	}

	private void launchUp(Entity entity, double power) {
		entity.push(0.0D, power, 0.0D);
		entity.hurtMarked = true;
	}

	/** A ring-shaped column of flame particles rising from the base. */
	private void flamePillar(Vec3 base, double radius, double height) {
		ServerLevel world = serverWorld();
		if (world == null) return;
		int points = 8;
		// Rings are 0.5 apart from 0 to height inclusive: a height of 3 gives 7 rings of 8 points,
		// so 56 flames.
		for (double y = 0.0; y <= height; y += 0.5) {
			for (int i = 0; i < points; i++) {
				double angle = (i / (double) points) * Math.PI * 2.0;
				double x = base.x + Math.cos(angle) * radius;
				double z = base.z + Math.sin(angle) * radius;
				world.sendParticles(ParticleTypes.FLAME, x, base.y + y, z, 0, 0.0, 0.25, 0.0, 1.0);
			}
		}
	}

	/** Flame particles along a vertical arc in front of this entity, facing the target. */
	private void risingFlameArc(LivingEntity target) {
		ServerLevel world = serverWorld();
		if (world == null) return;
		Vec3 flat = target.position().subtract(self().position());
		Vec3 forward = new Vec3(flat.x, 0.0, flat.z);
		// When the target is almost straight above or below, the flat direction is nearly zero and
		// normalizing it is meaningless, so the look vector is used in its place.
		forward = forward.lengthSqr() < 1.0E-6 ? self().getLookAngle() : forward.normalize();
		Vec3 center = self().position().add(forward.scale(0.6));
		double radius = 2.0;
		int steps = 18;
		for (int i = 0; i <= steps; i++) {
			// 19 points sweep from −20 to 120 degrees, about 7.8 degrees apart; past 90 the cos
			// value turns negative and the arc bends back behind the centre.
			double t = Math.toRadians(-20.0 + 140.0 * i / steps);
			double horizontal = Math.cos(t) * radius;
			double x = center.x + forward.x * horizontal;
			double z = center.z + forward.z * horizontal;
			double y = center.y + Math.sin(t) * radius + 0.4;
			world.sendParticles(ParticleTypes.FLAME, x, y, z, 0, 0.0, 0.15, 0.0, 1.0);
		}
	}
}
