package com.midadex.realmwalker.entity.brain.kit;

import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * End Realm kit: blinks toward the target, gravity tugs that pull victims in, a cross-cut that drags
 * victims toward its centre, and the Ender Splitter Signature, a straight beam fired along a locked facing.
 */
public class EndKit extends SimulacrumKit {

	/** Ender Splitter (Signature): charge ticks, facing-lock tick and beam length. */
	private static final int SPLITTER_CHARGE = 40;
	/**
	 * Ticks before this one keep tracking the target; ticks after it keep the locked yaw. It must
	 * be below SPLITTER_CHARGE, or the lock never happens.
	 */
	private static final int SPLITTER_LOCK = 30; // tickSignature tick at which the facing is locked
	private static final int SPLITTER_LENGTH = 16; // beam length in blocks
	private int splitterTick;
	private float splitterYaw;

	public EndKit(SimulacrumBrain brain) {
		super(brain);
	}

	@Override
	protected RealmwalkerVariant variant() {
		return RealmwalkerVariant.END;
	}

	@Override
	protected MoveSpec[] buildSpecs() {
		return new MoveSpec[]{
				new MoveSpec(MoveType.COMBO, 36, 4, 22, 14, 4.0f, 5.5f),
				new MoveSpec(MoveType.GAP_CLOSER, 95, 6, 6, 8, 12.0f, 12.0f),
				new MoveSpec(MoveType.REPOSITION, 55, 0, 6, 6, 32.0f, 0.0f),
				new MoveSpec(MoveType.CROSS_CUT, 240, 12, 12, 12, 8.0f, 3.0f),
				new MoveSpec(MoveType.GUARD_BREAKER, 115, 13, 2, 12, 3.5f, 4.0f),
				new MoveSpec(MoveType.PROJECTILE, 85, 6, 9, 10, 24.0f, 8.0f),
				new MoveSpec(MoveType.SWORD_WAVE, 150, 10, 30, 12, 22.0f, 6.0f),
				// the Ender Splitter: no wind-up, a charge during which facing locks, then the beam
				new MoveSpec(MoveType.SIGNATURE, 220, 0, SPLITTER_CHARGE, 16, 8.0f, 16.0f),
		};
	}

	@Override
	protected void applyComboHit(int index, LivingEntity target) {
		// every swing draws an arc and hits; the last one first blinks in and then gravity-tugs the target
		spawnComboArc(index, target);
		// Order matters on the last hit: blink first, then arc and melee from the new spot, then
		// tug, so the pull is measured from the post-blink position.
		if (index == comboHits() - 1) {
			blinkNear(target, 1.5);
			brain.arc(target, 55.0f, spec(MoveType.COMBO).continueRange());
			applyMelee(target, 1.0f);
			gravityTug(target, 0.35);
		} else {
			brain.arc(target, 55.0f, spec(MoveType.COMBO).continueRange());
			applyMelee(target, 1.0f);
		}
	}

	@Override
	public void startGapCloser(LivingEntity target) {
		// mark the spot two blocks short of the target, on this entity's side
		telegraph(MoveType.GAP_CLOSER);
		// The unit vector from the target toward this entity, scaled by 2, marks a point two
		// blocks in front of the target. If both share a position, normalize yields a zero vector
		// and the mark sits on the target.
		emitAt(target.position().add(self().position().subtract(target.position()).normalize().scale(2.0)), 12);
	}

	@Override
	public void tickGapCloser(LivingEntity target) {
		// A blink happens on every tick that the gap closer runs while more than 4 blocks away, so
		// it can repeat until the entity is within reach.
		if (self().distanceTo(target) > 4.0) {
			blinkNear(target, 2.0); // blink closer while still out of reach
		}
	}

	@Override
	public void doReposition(LivingEntity target) {
		repositionAround(target, 6.0);
	}

	@Override
	public void resolveCrossCut(Vec3 center) {
		// magic damage around the centre, pulling victims toward it
		ServerLevel world = serverWorld();
		if (world == null) return;
		// The own bounding box is shifted so its origin sits on the centre, then grown by 3.5
		// horizontally and 1.5 vertically.
		AABB box = self().getBoundingBox().move(center.subtract(self().position())).inflate(CROSS_CUT_EXTENT, 1.5, CROSS_CUT_EXTENT);
		for (LivingEntity victim : world.getEntitiesOfClass(LivingEntity.class, box, e -> e != self())) {
			victim.hurt(self().damageSources().indirectMagic(self(), self()), meleeDamage() * 1.4f);
			// The push has length 0.3 toward the centre and drops y; a victim standing on the
			// centre gets a zero push.
			Vec3 dir = center.subtract(victim.position()).normalize().scale(0.3);
			victim.push(dir.x, 0.0, dir.z);
			// hurtMarked is set so the changed velocity is sent to the client.
			victim.hurtMarked = true; // pulled inward, not upward
		}
		drawCrossCut(center);
	}

	@Override
	public void fireProjectile(LivingEntity target) {
		telegraph(MoveType.PROJECTILE);
		// three bolts
		spawnBolt(target, 1.6f, 3.0f);
		spawnBolt(target, 1.6f, 3.0f);
		spawnBolt(target, 1.6f, 3.0f);
	}

	@Override
	protected void applyGuardBreaker(LivingEntity target, boolean blocked) {
		super.applyGuardBreaker(target, blocked);
		gravityTug(target, 0.25); // pull the target in after the guard break
	}

	/*
	 * ===== Ender Splitter (Signature) =====
	 * Particles rise at the feet while the yaw tracks the target. At SPLITTER_LOCK the facing is locked
	 * (brain.lockFacing), and the resolve crashes a straight particle beam along that heading that damages
	 * anything inside the line.
	 */

	@Override
	public void startSignature(LivingEntity target) {
		telegraph(MoveType.SIGNATURE);
		self().playSpecial();
		splitterTick = 0;
		// The yaw is set at once, so a resolve with no tick in between still has a valid heading.
		splitterYaw = yawTo(target); // initial heading; refined while tracking
	}

	@Override
	public void tickSignature(LivingEntity target) {
		risingSplitterPillar();
		if (splitterTick < SPLITTER_LOCK) {
			splitterYaw = yawTo(target);
		} else if (splitterTick == SPLITTER_LOCK) {
			brain.lockFacing(); // lock the facing so the beam direction can be read and dodged
		}
		faceSplitter(splitterYaw); // hold the heading every tick so nothing spins it mid-charge
		// The counter goes up after the check, so the first tick sees 0 and the lock comes on the
		// 31st call.
		splitterTick++;
	}

	@Override
	public void resolveSignature(LivingEntity target) {
		// fire the beam along the locked facing from this entity's feet
		faceSplitter(splitterYaw); // re-assert the locked heading so the crash fires exactly where telegraphed
		self().playComboSwing(2); // swing as the beam fires
		// The same heading is set again inside the callback, because the facing may have changed
		// between the swing and the callback.
		afterSlash(() -> {
			faceSplitter(splitterYaw);
			crashSplitter(self().position(), splitterYaw);
		});
	}

	/** The crash: witch particle columns along the facing from the origin, plus an instant magic hit on
	 *  anything inside the line. */
	public void crashSplitter(Vec3 origin, float yaw) {
		ServerLevel world = serverWorld();
		if (world == null) return;
		// Pitch 0 gives a flat unit vector, so beam points keep the origin's y and drift only
		// horizontally.
		Vec3 forward = Vec3.directionFromRotation(0, yaw); // horizontal facing unit
		// The forward vector turned 90 degrees in the horizontal plane, used as a unit side axis
		// for the lateral check below.
		Vec3 right = new Vec3(-forward.z, 0.0, forward.x);
		// particle columns along the line, drifting downward
		for (double d = 0.0; d <= SPLITTER_LENGTH; d += 0.5) {
			double x = origin.x + forward.x * d;
			double z = origin.z + forward.z * d;
			for (double h = 0.0; h <= 4.0; h += 0.5) {
				world.sendParticles(ParticleTypes.WITCH, x, origin.y + h, z, 0, 0.0, -0.6, 0.0, 1.0);
			}
		}
		// hit window along the line
		AABB box = self().getBoundingBox().move(origin.subtract(self().position())).inflate(SPLITTER_LENGTH, 5.0, SPLITTER_LENGTH);
		for (LivingEntity victim : world.getEntitiesOfClass(LivingEntity.class, box, e -> e != self())) {
			Vec3 rel = victim.position().subtract(origin);
			double along = rel.dot(forward), lateral = rel.dot(right);
			// The hit strip runs from 0.5 behind to 16 ahead, with a total width of 1 block and a
			// height from 1 below to 5 above the origin, measured at the victim's feet.
			if (along >= -0.5 && along <= SPLITTER_LENGTH && Math.abs(lateral) <= 0.5 && rel.y >= -1.0 && rel.y <= 5.0) {
				victim.hurt(self().damageSources().indirectMagic(self(), self()), meleeDamage() * 2.5f);
			}
		}
	}

	private float yawTo(LivingEntity target) {
		double dx = target.getX() - self().getX();
		double dz = target.getZ() - self().getZ();
		// atan2(dz, dx) minus 90 converts to Minecraft yaw, where 0 faces +z; for example, a
		// target due +x gives 0 − 90 = −90.
		return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
	}

	/** Snap every rotation channel, current and previous, to the given heading. */
	private void faceSplitter(float yaw) {
		self().setYRot(yaw); self().setYBodyRot(yaw); self().setYHeadRot(yaw);
		// The previous-tick values also get set, so the client's interpolation has nothing to
		// blend from and the heading snaps instead of turning.
		self().yRotO = yaw; self().yBodyRotO = yaw; self().yHeadRotO = yaw;
	}

	/** Witch particles rising from random points around the feet. */
	private void risingSplitterPillar() {
		ServerLevel world = serverWorld();
		if (world == null) return;
		Vec3 base = self().position();
		RandomSource rng = self().getRandom();
		for (int i = 0; i < 6; i++) {
			double angle = rng.nextDouble() * Math.PI * 2.0;
			// Points fall in the band 0.6 to 1.2 blocks from the axis, with heights up to 0.4
			// above the feet.
			double radius = 0.6 + rng.nextDouble() * 0.6; // cluster near the axis
			double x = base.x + Math.cos(angle) * radius;
			double z = base.z + Math.sin(angle) * radius;
			double y = base.y + rng.nextDouble() * 0.4;
			world.sendParticles(ParticleTypes.WITCH, x, y, z, 0, 0.0, 0.35, 0.0, 1.0);
		}
	}

	@Override
	protected int shieldDisableTicks() {
		return 70;
	}

	/** Light horizontal pull toward this entity. */
	private void gravityTug(LivingEntity target, double strength) {
		// This is a horizontal pull only; if both stand on the same point, normalize gives zero
		// and no push happens.
		Vec3 dir = self().position().subtract(target.position()).normalize().scale(strength);
		target.push(dir.x, 0.0, dir.z);
		target.hurtMarked = true;
	}
}
