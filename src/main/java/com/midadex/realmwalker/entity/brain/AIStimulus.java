package com.midadex.realmwalker.entity.brain;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * What a brain knows about its target, refreshed once per brain tick.
 */
public class AIStimulus {
    private final Mob entity;
    public final float meleeRange;
    public final float engagementRange;
    public final float fleeRange;
    public final float awarenessRange;

    /**
     * Float.MAX_VALUE with no target, so any "within range" check against the four ranges fails.
     */
    public float targetDistance = Float.MAX_VALUE;
    /** The target's change of position since the last refresh. */
    public Vec3 targetVelocity = Vec3.ZERO;
    /**
     * Only a Player target counts as blocking; blocking by other mobs always reads false.
     */
    public boolean playerIsBlocking;
    public boolean lineOfSightToTarget;

    private LivingEntity lastTarget;
    private Vec3 lastTargetPosition;

    public AIStimulus(Mob entity, float meleeRange, float engagementRange, float fleeRange, float awarenessRange) {
        this.entity = entity;
        this.meleeRange = meleeRange;
        this.engagementRange = engagementRange;
        this.fleeRange = fleeRange;
        this.awarenessRange = awarenessRange;
    }

    public void refresh() {
        LivingEntity target = this.entity.getTarget();
        if (target == null) {
            this.targetDistance = Float.MAX_VALUE;
            this.targetVelocity = Vec3.ZERO;
            this.playerIsBlocking = false;
            this.lineOfSightToTarget = false;
            // Clearing lastTarget makes the next target start at zero velocity, even if it is the
            // same entity again.
            this.lastTarget = null;
            return;
        }
        this.targetDistance = (float) this.entity.distanceTo(target);
        // A new target has no previous position yet, so it reads as standing still for one tick.
        this.targetVelocity = target == this.lastTarget ? target.position().subtract(this.lastTargetPosition) : Vec3.ZERO;
        this.lastTarget = target;
        // Kept for the next refresh, so velocity is in blocks per refresh, not per second.
        this.lastTargetPosition = target.position();
        this.playerIsBlocking = target instanceof Player && target.isBlocking();
        this.lineOfSightToTarget = this.entity.hasLineOfSight(target);
    }
}
