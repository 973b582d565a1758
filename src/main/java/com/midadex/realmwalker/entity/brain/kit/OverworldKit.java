package com.midadex.realmwalker.entity.brain.kit;

import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Overworld Realm kit: balanced timings, a slowing echo cross-cut, and a Signature that roots the target
 * with heavy slowness. Everything else is inherited from {@link SimulacrumKit}.
 */
public class OverworldKit extends SimulacrumKit {

	public OverworldKit(SimulacrumBrain brain) {
		super(brain);
	}

	@Override
	protected RealmwalkerVariant variant() {
		return RealmwalkerVariant.OVERWORLD;
	}

	@Override
	protected MoveSpec[] buildSpecs() {
		return new MoveSpec[]{
				new MoveSpec(MoveType.COMBO, 36, 4, 22, 16, 4.0f, 5.5f),
				new MoveSpec(MoveType.GAP_CLOSER, 80, 4, 10, 8, 12.0f, 12.0f),
				new MoveSpec(MoveType.REPOSITION, 50, 0, 6, 6, 32.0f, 0.0f),
				new MoveSpec(MoveType.CROSS_CUT, 240, 14, 10, 14, 8.0f, 3.0f),
				new MoveSpec(MoveType.GUARD_BREAKER, 120, 14, 2, 12, 3.5f, 4.0f),
				new MoveSpec(MoveType.PROJECTILE, 90, 6, 2, 10, 24.0f, 8.0f),
				new MoveSpec(MoveType.SWORD_WAVE, 150, 10, 30, 12, 22.0f, 6.0f),
				new MoveSpec(MoveType.SIGNATURE, 200, 20, 0, 10, 8.0f, 3.0f),
		};
	}

	@Override
	protected void applyCrossCutSecondary(LivingEntity victim) {
		pulseStatus(victim, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 0));
	}

	@Override
	public void resolveCrossCut(Vec3 center) {
		echoCrossCut(center);
	}

	@Override
	public void resolveSignature(LivingEntity target) {
		// pin the target in place with heavy slowness and mark it with palette particles
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 6, false, true, true));
		ServerLevel world = serverWorld();
		// This is client effects only; if there is no server level, the slowness still applies.
		if (world != null) {
			world.sendParticles(palette(), target.getX(), target.getY() + 0.1, target.getZ(), 24, 0.4, 0.1, 0.4, 0.02);

		}
	}

}
