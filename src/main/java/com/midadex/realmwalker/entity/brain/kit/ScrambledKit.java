package com.midadex.realmwalker.entity.brain.kit;

import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The <em>Scrambled</em> kit: each {@link MoveType} is routed to one of the four realm kits (Overworld, Nether,
 * End, Deep), picked by the low two bits of the matching assignment byte.
 *
 * <p>It has no timing or behavior of its own: every move, including its {@link #spec(MoveType)}, comes from the
 * kit assigned to that move, so {@link #buildSpecs} returns an empty list.
 */
public class ScrambledKit extends SimulacrumKit {

	/** Kit assigned to each move, indexed by move ordinal. */
	private final SimulacrumKit[] moveKits;

	/**
	 * assignment must hold at least one byte per MoveType (8), indexed by ordinal, or an exception
	 * is thrown.
	 */
	public ScrambledKit(SimulacrumBrain brain, byte[] assignment) {
		super(brain);
		// Index order matters: masked values 0 to 3 map to Overworld, Nether, End and Deep.
		SimulacrumKit[] all = {
				new OverworldKit(brain), new NetherKit(brain), new EndKit(brain), new DeepKit(brain),
		};
		moveKits = new SimulacrumKit[MoveType.values().length];
		for (MoveType type : MoveType.values()) {
			// & 0x3 keeps only the low two bits, so any byte value, negative ones included, maps
			// to one of the four kits.
			moveKits[type.ordinal()] = all[assignment[type.ordinal()] & 0x3];
		}
	}

	private SimulacrumKit kit(MoveType type) {
		return moveKits[type.ordinal()];
	}

	@Override
	public MoveSpec spec(MoveType type) {
		// each move's timing comes from the kit that performs it
		return kit(type).spec(type);
	}

	@Override
	protected MoveSpec[] buildSpecs() {
		// An empty array is safe only because spec() is overridden to delegate.
		return new MoveSpec[0]; // timing is delegated per-move through spec()
	}

	@Override public int comboInterval() { return kit(MoveType.COMBO).comboInterval(); }
	/**
	 * Combo count and interval both come from the combo kit, matching the onComboHit delegation.
	 */
	@Override public int comboHits() { return kit(MoveType.COMBO).comboHits(); }

	/**
	 * Telegraphs use the look of the kit that owns that move.
	 */
	@Override public void telegraph(MoveType type) { kit(type).telegraph(type); }

	@Override public void onComboHit(int index, LivingEntity target) { kit(MoveType.COMBO).onComboHit(index, target); }
	@Override public void startGapCloser(LivingEntity target) { kit(MoveType.GAP_CLOSER).startGapCloser(target); }
	@Override public void tickGapCloser(LivingEntity target) { kit(MoveType.GAP_CLOSER).tickGapCloser(target); }
	@Override public void doReposition(LivingEntity target) { kit(MoveType.REPOSITION).doReposition(target); }
	@Override public void spawnCrossCut(Vec3 center) { kit(MoveType.CROSS_CUT).spawnCrossCut(center); }
	@Override public void drawCrossCut(Vec3 center) { kit(MoveType.CROSS_CUT).drawCrossCut(center); }
	@Override public void drawCrossCutCharging(Vec3 center, float progress) { kit(MoveType.CROSS_CUT).drawCrossCutCharging(center, progress); }
	@Override public void playCrossCutResolve(Vec3 center) { kit(MoveType.CROSS_CUT).playCrossCutResolve(center); }
	@Override public void resolveCrossCut(Vec3 center) { kit(MoveType.CROSS_CUT).resolveCrossCut(center); }
	@Override public void startGuardBreaker(LivingEntity target) { kit(MoveType.GUARD_BREAKER).startGuardBreaker(target); }
	@Override public void resolveGuardBreaker(LivingEntity target) { kit(MoveType.GUARD_BREAKER).resolveGuardBreaker(target); }
	@Override public void fireProjectile(LivingEntity target) { kit(MoveType.PROJECTILE).fireProjectile(target); }
	@Override public void fireSwordWave(LivingEntity target) { kit(MoveType.SWORD_WAVE).fireSwordWave(target); }
	@Override public void startSignature(LivingEntity target) { kit(MoveType.SIGNATURE).startSignature(target); }
	@Override public void tickSignature(LivingEntity target) { kit(MoveType.SIGNATURE).tickSignature(target); }
	@Override public void resolveSignature(LivingEntity target) { kit(MoveType.SIGNATURE).resolveSignature(target); }
}
