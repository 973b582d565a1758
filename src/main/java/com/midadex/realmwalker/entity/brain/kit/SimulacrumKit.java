/*
 * Supplies the move set for a simulacrum mob. Its brain calls start, tick and resolve methods on
 * it, and those methods turn each move into damage, projectiles, particles, sounds and
 * self-movement. The constructor builds the per-move specs once from the subclass's buildSpecs.
 * The simplified flag and the cooldown scalar are mutable state stored alongside them. Most
 * effects need serverWorld(): without one they do nothing, or afterSlash runs its effect at once.
 * Delayed effects go through RealmwalkerScheduler and multi-cast spells through SpellSequencer.
 * Subclasses change behaviour through protected hooks such as applyMeleeSecondary,
 * applyCrossCutSecondary, shieldDisableTicks and telegraphSound.
 */
package com.midadex.realmwalker.entity.brain.kit;

import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;
import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;
import com.midadex.realmwalker.entity.projectile.RealmwalkerBoltEntity;
import com.midadex.realmwalker.entity.projectile.SwordWaveEntity;
import com.midadex.realmwalker.entity.variant.RealmwalkerVariant;
import com.midadex.realmwalker.util.RealmwalkerScheduler;
import com.midadex.realmwalker.util.SpellSequencer;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class SimulacrumKit {

    /**
     * Ticks that afterSlash waits between the swing and the effect it wraps.
     */
    protected static final int SLASH_EFFECT_DELAY = 5;

    /**
     * Half-length along each axis of the cross-cut X, in blocks. It sets both the drawn diagonals
     * and, times the area multiplier, the horizontal inflation of the damage box.
     */
    protected static final double CROSS_CUT_EXTENT = 3.5D;

    /**
     * Ticks between the three waves scheduled by fireSwordWave.
     */
    protected static final int SWORD_WAVE_INTERVAL = 8;

    protected final SimulacrumBrain brain;

    /**
     * One entry per move type, filled in constructor order, so a later spec with the same type
     * replaces an earlier one.
     */
    private final Map<MoveType, MoveSpec> specs = new EnumMap<>(MoveType.class);

    protected boolean simplified;

    protected float cooldownScalar = 1.0F;

    /**
     * buildSpecs runs while this constructor is still executing, before any subclass field
     * initializers, so a subclass implementation must not depend on its own instance fields.
     */
    protected SimulacrumKit(SimulacrumBrain brain) {
        this.brain = brain;
        for (MoveSpec spec : buildSpecs()) {
            specs.put(spec.type(), spec);
        }
    }

    /**
     * Any type left out makes spec(type) return null. applyComboHit dereferences the COMBO spec,
     * so a kit that uses the default combo must list it.
     */
    protected abstract MoveSpec[] buildSpecs();

    public MoveSpec spec(MoveType type) {
        return specs.get(type);
    }

    public boolean isSimplified() {
        return simplified;
    }

    public void setSimplified(boolean simplified) {
        this.simplified = simplified;
    }

    public float cooldownScalar() {
        return cooldownScalar;
    }

    public void setCooldownScalar(float cooldownScalar) {
        this.cooldownScalar = cooldownScalar;
    }

    protected RealmwalkerSimulacrumEntity self() {
        return brain.self();
    }

    protected ServerLevel serverWorld() {
        return brain.serverWorld();
    }

    protected RealmwalkerVariant variant() {
        return self().getVariant();
    }

    protected ParticleOptions palette() {
        return variant().particlePalette();
    }

    protected float meleeDamage() {
        return (float) self().getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    /**
     * The swing is played by the caller now, and the effect lands SLASH_EFFECT_DELAY ticks later.
     * It is dropped if the simulacrum has died in between. Without a server world it runs
     * immediately instead.
     */
    protected void afterSlash(Runnable effect) {
        ServerLevel world = serverWorld();
        if (world == null) {
            effect.run();
            return;
        }
        RealmwalkerScheduler.schedule(world, SLASH_EFFECT_DELAY, () -> {
            if (self().isAlive()) {
                effect.run();
            }
        });
    }

    /**
     * Overridable combo defaults. applyComboHit treats index comboHits() - 1 as the finisher, so
     * with 3 hits only index 2 adds knockback and lunge.
     */
    public int comboInterval() {
        return 5;
    }

    public int comboHits() {
        return 3;
    }

    /**
     * The target is captured now, and the damage is applied after the slash delay.
     */
    public void onComboHit(int index, LivingEntity target) {
        self().playComboSwing(index);
        afterSlash(() -> applyComboHit(index, target));
    }

    /**
     * Requires spec(MoveType.COMBO) to be non-null, since its continueRange is read. Damage uses
     * the attack-damage attribute, and the subclass secondary runs after it.
     */
    protected void applyComboHit(int index, LivingEntity target) {
        spawnComboArc(index, target);
        brain.arc(target, 55.0F, spec(MoveType.COMBO).continueRange());
        target.hurt(self().damageSources().mobAttack(self()), meleeDamage());
        applyMeleeSecondary(target);
        if (index == comboHits() - 1) {
            knockback(target, 0.5D);
            lunge(target, 0.6D);
        }
    }

    /**
     * Empty hook run after each combo hit's damage.
     */
    protected void applyMeleeSecondary(LivingEntity target) {
    }

    /**
     * Draws a 120-degree particle arc in front of the simulacrum. The arc uses a frame built from
     * the horizontal direction to the target, and its plane is chosen by the hit index.
     */
    protected void spawnComboArc(int index, LivingEntity target) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }

        Vec3 flat = target.position().subtract(self().position());
        Vec3 forward = new Vec3(flat.x, 0.0D, flat.z);
        // If the target is almost exactly above or on the simulacrum (squared length under 1e-6),
        // normalizing would fail, so the look direction is used instead.
        forward = forward.lengthSqr() < 1.0E-6D ? self().getLookAngle() : forward.normalize();

        Vec3 up = new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 right = forward.cross(up).normalize();

        // Index 0 sweeps horizontally, index 1 diagonally and every later index vertically, so
        // each hit of a three-hit combo gets a different slash angle.
        Vec3 sweep = switch (index) {
            case 0 -> right;
            case 1 -> right.add(up).normalize();
            default -> up;
        };

        // Centred 0.8 blocks ahead of the eyes and 0.3 below them.
        Vec3 center = self().getEyePosition().add(forward.scale(0.8D)).subtract(0.0D, 0.3D, 0.0D);
        double radius = 1.6D;
        double arc = Math.toRadians(120.0D);
        int steps = 14;

        // 15 points, with theta running from -60 to +60 degrees. At i = 7 theta is 0, so the point
        // lies 1.6 blocks straight forward of the centre.
        for (int i = 0; i <= steps; i++) {
            double theta = ((double) i / steps - 0.5D) * arc;
            Vec3 offset = forward.scale(Math.cos(theta) * radius).add(sweep.scale(Math.sin(theta) * radius));
            Vec3 point = center.add(offset);
            world.sendParticles(palette(), point.x, point.y, point.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Only the telegraph happens here; movement comes from repeated tickGapCloser calls.
     */
    public void startGapCloser(LivingEntity target) {
        telegraph(MoveType.GAP_CLOSER);
    }

    /**
     * Each call re-paths to the target at speed 1.7 and adds a small horizontal push.
     */
    public void tickGapCloser(LivingEntity target) {
        dashTowards(target, 1.7D);
    }

    public void doReposition(LivingEntity target) {
        repositionAround(target, 4.5D);
    }

    public void spawnCrossCut(Vec3 center) {
        telegraph(MoveType.CROSS_CUT);
    }

    public void drawCrossCut(Vec3 center) {
        drawCrossCut(center, 1.0D);
    }

    /**
     * Draws two diagonals through the centre, 0.1 above it, one point every 0.5 blocks. At scale 1
     * t runs -3.5 to 3.5, giving 15 points per diagonal.
     */
    protected void drawCrossCut(Vec3 center, double scale) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        double extent = CROSS_CUT_EXTENT * scale;
        for (double t = -extent; t <= extent; t += 0.5D) {
            world.sendParticles(palette(), center.x + t, center.y + 0.1D, center.z + t, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            world.sendParticles(palette(), center.x + t, center.y + 0.1D, center.z - t, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Progress is clamped to 0..1, and the X grows denser, fuzzier and fuller as it rises. At p =
     * 0 the step is 0.5, the spread 0.04 and the count 1. At p = 0.5 the count is 2. At p = 1 the
     * step is 0.22, the spread 0.34 and the count 3.
     */
    public void drawCrossCutCharging(Vec3 center, float progress) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        float p = Mth.clamp(progress, 0.0F, 1.0F);
        double step = Mth.lerp(p, 0.5D, 0.22D);
        double spread = 0.04D + 0.3D * p;
        int count = 1 + Math.round(p * 2.0F);
        for (double t = -CROSS_CUT_EXTENT; t <= CROSS_CUT_EXTENT; t += step) {
            world.sendParticles(palette(), center.x + t, center.y + 0.1D, center.z + t, count, spread, spread, spread, 0.0D);
            world.sendParticles(palette(), center.x + t, center.y + 0.1D, center.z - t, count, spread, spread, spread, 0.0D);
        }
    }

    /**
     * Purely visual. It plays a sound and draws a dense X at a 0.25 step, then schedules an
     * eight-frame, three-arm spiral. The spiral rotates and shrinks over the frames.
     */
    public void playCrossCutResolve(Vec3 center) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        self().playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.2F, 0.7F);
        for (double t = -CROSS_CUT_EXTENT; t <= CROSS_CUT_EXTENT; t += 0.25D) {
            world.sendParticles(palette(), center.x + t, center.y + 0.1D, center.z + t, 2, 0.12D, 0.12D, 0.12D, 0.0D);
            world.sendParticles(palette(), center.x + t, center.y + 0.1D, center.z - t, 2, 0.12D, 0.12D, 0.12D, 0.0D);
        }
        // The X's tips at (±3.5, ±3.5) lie 3.5·√2 ≈ 4.95 blocks from the centre, so the spiral
        // starts out reaching them.
        double radius = CROSS_CUT_EXTENT * Math.sqrt(2.0D);
        int spins = 8;
        int arms = 3;
        double turns = 1.5D;
        RealmwalkerScheduler.repeat(world, 0, spins, 1, frame -> {
            double phase = (double) frame / spins;
            int steps = 40;
            // The spiral shrinks by up to 20% as the phase grows. Frame 4 of 8 gives phase 0.5 and
            // an outer radius of 90%.
            double outer = radius * (1.0D - 0.2D * phase);
            for (int arm = 0; arm < arms; arm++) {
                double armOffset = arm * (Math.PI * 2.0D / arms);
                for (int i = 0; i <= steps; i++) {
                    double frac = (double) i / steps;
                    double angle = frac * turns * Math.PI * 2.0D
                            + phase * Math.PI * 2.0D
                            + armOffset;
                    // Each arm makes 1.5 turns, and the arms are 120 degrees apart. Points descend
                    // from 1.7 above the centre at frac 0 to 0.1 above it at the rim.
                    double r = outer * Math.sqrt(frac);
                    double x = center.x + Math.cos(angle) * r;
                    double z = center.z + Math.sin(angle) * r;
                    double y = center.y + 0.1D + (1.0D - frac) * 1.6D;
                    world.sendParticles(palette(), x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        });
    }

    public void resolveCrossCut(Vec3 center) {
        resolveCrossCut(center, 1.0F, 1.0F);
    }

    /**
     * The simulacrum's own bounding box is shifted so its position sits on the centre, then
     * widened. The hit area is therefore a square covering the whole X, not just its lines. Every
     * living entity inside except the simulacrum takes 1.4× melee times the damage multiplier, so
     * 10 attack damage gives 14.
     */
    protected void resolveCrossCut(Vec3 center, float areaMultiplier, float damageMultiplier) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        double horizontal = CROSS_CUT_EXTENT * areaMultiplier;
        AABB box = self().getBoundingBox()
                .move(center.subtract(self().position()))
                .inflate(horizontal, 1.5D, horizontal);
        for (LivingEntity victim : world.getEntitiesOfClass(LivingEntity.class, box, e -> e != self())) {
            victim.hurt(self().damageSources().indirectMagic(self(), self()), meleeDamage() * 1.4F * damageMultiplier);
            applyCrossCutSecondary(victim);
        }
    }

    protected void applyCrossCutSecondary(LivingEntity victim) {
    }

    public void startGuardBreaker(LivingEntity target) {
        telegraph(MoveType.GUARD_BREAKER);
    }

    /**
     * Blocking is sampled at swing time, before the delay, so lowering a shield during the delay
     * does not avoid the shield penalty.
     */
    public void resolveGuardBreaker(LivingEntity target) {
        self().swing(InteractionHand.MAIN_HAND);
        boolean blocked = target.isBlocking();
        afterSlash(() -> applyGuardBreaker(target, blocked));
    }

    /**
     * Deals 1.3× melee. If the target blocked and is a player, shields go on cooldown for
     * shieldDisableTicks() ticks and the current item use is stopped.
     */
    protected void applyGuardBreaker(LivingEntity target, boolean blocked) {
        target.hurt(self().damageSources().mobAttack(self()), meleeDamage() * 1.3F);
        knockback(target, 0.7D);
        if (blocked && target instanceof Player player) {
            player.getCooldowns().addCooldown(Items.SHIELD, shieldDisableTicks());
            player.stopUsingItem();
        }
    }

    /**
     * Overridable shield-disable duration; 80 by default.
     */
    protected int shieldDisableTicks() {
        return 80;
    }

    public void fireProjectile(LivingEntity target) {
        telegraph(MoveType.PROJECTILE);
        fireVolley(target, 1.0F);
    }

    /**
     * Three identical bolts. The 4.0 divergence spreads them apart.
     */
    protected void fireVolley(LivingEntity target, float damageMultiplier) {
        spawnBolt(target, 1.4F, 4.0F, damageMultiplier);
        spawnBolt(target, 1.4F, 4.0F, damageMultiplier);
        spawnBolt(target, 1.4F, 4.0F, damageMultiplier);
    }

    protected float magicDamage() {
        return meleeDamage() * 0.85F;
    }

    /**
     * Shorthand for a bolt at full magic damage.
     */
    protected void spawnBolt(LivingEntity target, float speed, float divergence) {
        spawnBolt(target, speed, divergence, 1.0F);
    }

    /**
     * Horizontal aim runs from the simulacrum's position to the target. Vertical aim runs from the
     * bolt's own spawn height to the target's mid-height. The bolt is also set to home on the
     * target.
     */
    protected void spawnBolt(LivingEntity target, float speed, float divergence, float damageMultiplier) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        RealmwalkerBoltEntity bolt = new RealmwalkerBoltEntity(world, self(), variant(), magicDamage() * damageMultiplier);
        double dy = target.getY(0.5D) - bolt.getY();
        bolt.shoot(target.getX() - self().getX(), dy, target.getZ() - self().getZ(), speed, divergence);
        bolt.setHomingTarget(target);
        world.addFreshEntity(bolt);
    }

    /**
     * Schedules three waves SWORD_WAVE_INTERVAL ticks apart. Each wave re-reads the current target
     * so later waves follow a target switch.
     */
    public void fireSwordWave(LivingEntity target) {
        ServerLevel world = serverWorld();
        if (world == null) {
            spawnSwordWave(target, 1.0F, 1.0F, false);
            return;
        }
        RealmwalkerScheduler.repeat(world, 0, 3, SWORD_WAVE_INTERVAL, i -> {

            LivingEntity live = self().getTarget();
            // Falls back to the target passed in when the live target is missing or dead. The wave
            // is skipped if neither is alive.
            LivingEntity aim = live != null && live.isAlive() ? live : target;
            if (aim != null && aim.isAlive()) {
                self().playRandomSwing();
                // The third wave (index 2) is the finisher, with a lower pitch, 1.5× damage and
                // the finisher flag.
                boolean last = i == 2;
                self().playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0F, last ? 0.6F : 0.8F);
                afterSlash(() -> spawnSwordWave(aim, 1.0F, last ? 1.5F : 1.0F, last));
            }
        });
    }

    /**
     * Damage is swordWaveDamage() times the multiplier. A finisher therefore deals 1.1 × 1.5 =
     * 1.65× melee.
     */
    protected void spawnSwordWave(LivingEntity target, float scale, float damageMultiplier, boolean finisher) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        SwordWaveEntity wave = new SwordWaveEntity(world, self(), variant(),
                                                   swordWaveDamage() * damageMultiplier, scale, finisher);
        wave.aimAt(target);
        world.addFreshEntity(wave);
    }

    protected float swordWaveDamage() {
        return meleeDamage() * 1.1F;
    }

    public void startSignature(LivingEntity target) {
        telegraph(MoveType.SIGNATURE);
        self().playSpecial();
    }

    /**
     * Empty per-tick hook for the signature wind-up.
     */
    public void tickSignature(LivingEntity target) {

    }

    public void resolveSignature(LivingEntity target) {
        self().swing(InteractionHand.MAIN_HAND);
        afterSlash(() -> {
            brain.arc(target, 60.0F, 3.0F);
            target.hurt(self().damageSources().mobAttack(self()), meleeDamage() * 1.2F);
            pulseStatus(target, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 0));
            knockback(target, 0.4D);
        });
    }

    /**
     * Six particles at chest height plus the move's telegraph sound.
     */
    public void telegraph(MoveType type) {
        emitAtSelf(6);
        self().playSound(telegraphSound(type), 1.0F, 1.0F);
    }

    /**
     * A switch expression over an enum must be exhaustive, so adding a MoveType constant without a
     * case here fails to compile.
     */
    protected SoundEvent telegraphSound(MoveType type) {
        return switch (type) {
            case CROSS_CUT -> SoundEvents.EVOKER_PREPARE_ATTACK;
            case GUARD_BREAKER -> SoundEvents.ELDER_GUARDIAN_CURSE;
            case COMBO -> SoundEvents.EVOKER_CAST_SPELL;
            case GAP_CLOSER -> SoundEvents.ILLUSIONER_PREPARE_MIRROR;
            case REPOSITION -> SoundEvents.ILLUSIONER_CAST_SPELL;
            case PROJECTILE -> SoundEvents.SHULKER_SHOOT;
            case SWORD_WAVE -> SoundEvents.PLAYER_ATTACK_SWEEP;
            case SIGNATURE -> SoundEvents.EVOKER_PREPARE_ATTACK;
        };
    }

    /**
     * The original cast only deals damage, while each echo redraws the X at its own area scale
     * before dealing its scaled damage. Without a world a single unscaled hit is dealt.
     */
    protected void echoCrossCut(Vec3 center) {
        ServerLevel world = serverWorld();
        if (world == null) {
            resolveCrossCut(center, 1.0F, 1.0F);
            return;
        }
        SpellSequencer.echo(world, SpellSequencer.EchoSpec.greaterSpellEcho().withInterval(8), ctx -> {
            if (!ctx.isOriginal()) {
                drawCrossCut(center, ctx.areaMultiplier());
            }
            resolveCrossCut(center, ctx.areaMultiplier(), ctx.damageMultiplier());
        });
    }

    /**
     * Sends a chain of cross-cuts outward along the horizontal axis from the simulacrum to the
     * centre. Each link draws and damages at its own position and scale.
     */
    protected void cascadeCrossCut(Vec3 center) {
        ServerLevel world = serverWorld();
        if (world == null) {
            resolveCrossCut(center, 1.0F, 1.0F);
            return;
        }
        SpellSequencer.cascade(world, center, crossCutAxis(center),
                SpellSequencer.CascadeSpec.spellCascade(6.0D).withDelay(4).withSpacing(6.0D),
                ctx -> {
                    drawCrossCut(ctx.position(), ctx.areaMultiplier());
                    resolveCrossCut(ctx.position(), ctx.areaMultiplier(), ctx.damageMultiplier());
                });
    }

    /**
     * Repeats in place every 10 ticks at full area, varying only the damage. Repeats after the
     * original also redraw the X.
     */
    protected void repeatCrossCut(Vec3 center) {
        ServerLevel world = serverWorld();
        if (world == null) {
            resolveCrossCut(center, 1.0F, 1.0F);
            return;
        }
        SpellSequencer.repeat(world,
                SpellSequencer.RepeatSpec.unleash().withInterval(10),
                ctx -> {
                    if (!ctx.isOriginal()) {
                        drawCrossCut(center, 1.0D);
                    }
                    resolveCrossCut(center, 1.0F, ctx.damageMultiplier());
                });
    }

    /**
     * Repeats the three-bolt volley every 4 ticks, scaling each by the sequencer's damage
     * multiplier.
     */
    protected void repeatVolley(LivingEntity target) {
        ServerLevel world = serverWorld();
        if (world == null) {
            fireVolley(target, 1.0F);
            return;
        }
        SpellSequencer.repeat(world,
                SpellSequencer.RepeatSpec.unleash().withInterval(4),
                ctx -> fireVolley(target, ctx.damageMultiplier()));
    }

    /**
     * Echo counterpart of repeatVolley, with a 6-tick interval.
     */
    protected void echoVolley(LivingEntity target) {
        ServerLevel world = serverWorld();
        if (world == null) {
            fireVolley(target, 1.0F);
            return;
        }
        SpellSequencer.echo(world, SpellSequencer.EchoSpec.spellEcho().withInterval(6),
                ctx -> fireVolley(target, ctx.damageMultiplier()));
    }

    public void castCascadeCrossCut(Vec3 center) {
        cascadeCrossCut(center);
    }

    /**
     * Fires at a fixed point rather than an entity, so no homing target is set, at full magic
     * damage.
     */
    public void fireBoltAt(Vec3 point, float speed, float divergence) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        RealmwalkerBoltEntity bolt = new RealmwalkerBoltEntity(world, self(), variant(), magicDamage());
        double dy = point.y - bolt.getY();
        bolt.shoot(point.x - self().getX(), dy, point.z - self().getZ(), speed, divergence);
        world.addFreshEntity(bolt);
    }

    /**
     * Same horizontal direction and fallback as the combo arc, measured toward the cross-cut
     * centre.
     */
    private Vec3 crossCutAxis(Vec3 center) {
        Vec3 flat = center.subtract(self().position());
        Vec3 forward = new Vec3(flat.x, 0.0D, flat.z);
        return forward.lengthSqr() < 1.0E-6D ? self().getLookAngle() : forward.normalize();
    }

    protected void applyMelee(LivingEntity target, float multiplier) {
        target.hurt(self().damageSources().mobAttack(self()), meleeDamage() * multiplier);
    }

    protected void pulseStatus(LivingEntity target, MobEffectInstance effect) {
        target.addEffect(effect);
    }

    /**
     * LivingEntity.knockback pushes opposite to the vector it is given, so the delta is negated to
     * push the target away from the simulacrum.
     */
    protected void knockback(LivingEntity target, double strength) {
        Vec3 dir = target.position().subtract(self().position());
        target.knockback(strength, -dir.x, -dir.z);
    }

    /**
     * Pushes the simulacrum horizontally toward the target. hurtMarked makes the server send the
     * new velocity to clients. If the two positions coincide, normalize yields zero and there is
     * no push.
     */
    protected void lunge(LivingEntity target, double strength) {
        Vec3 dir = target.position().subtract(self().position()).normalize().scale(strength);
        self().push(dir.x, 0.0D, dir.z);
        self().hurtMarked = true;
    }

    /**
     * Path-following alone ramps up slowly, so a 0.35-block horizontal push is added on top.
     */
    protected void dashTowards(LivingEntity target, double speed) {
        self().getNavigation().moveTo(target, speed);
        Vec3 dir = target.position().subtract(self().position()).normalize().scale(0.35D);
        self().push(dir.x, 0.0D, dir.z);
        self().hurtMarked = true;
    }

    /**
     * Up to 8 random tries. Each picks a uniform angle and a distance between half and all of the
     * radius, so 4.5 gives 2.25 to 4.5 blocks. If every try fails, the simulacrum stays where it
     * is.
     */
    protected void repositionAround(LivingEntity target, double radius) {
        RandomSource random = self().getRandom();
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double dist = radius * (0.5D + 0.5D * random.nextDouble());
            double x = target.getX() + Math.cos(angle) * dist;
            double z = target.getZ() + Math.sin(angle) * dist;
            if (teleportSafely(x, target.getY(), z)) {
                self().getLookControl().setLookAt(target);
                return;
            }
        }
    }

    /**
     * Lands offset blocks from the target on the simulacrum's side of it, along the
     * target-to-simulacrum line.
     */
    protected void blinkNear(LivingEntity target, double offset) {
        Vec3 behind = self().position().subtract(target.position()).normalize().scale(offset);
        Vec3 dest = target.position().add(behind);
        teleportSafely(dest.x, target.getY(), dest.z);
    }

    /**
     * directionFromRotation(0, yRot) is the target's horizontal facing, so subtracting it places
     * the destination behind the target.
     */
    protected void blinkBehind(LivingEntity target, double distance) {
        Vec3 facing = Vec3.directionFromRotation(0.0F, target.getYRot());
        Vec3 dest = target.position().subtract(facing.scale(distance));
        if (teleportSafely(dest.x, target.getY(), dest.z)) {
            self().getLookControl().setLookAt(target);
        }
    }

    /**
     * Tries feet levels from baseY + 1 down to baseY - 3, and the first safe one wins, so higher
     * spots are preferred. Navigation is stopped so an old path does not pull the simulacrum back,
     * and particles mark both ends of the jump.
     */
    protected boolean teleportSafely(double x, double baseY, double z) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return false;
        }
        int blockX = Mth.floor(x);
        int blockZ = Mth.floor(z);
        for (int dy = 1; dy >= -3; dy--) {
            BlockPos feet = new BlockPos(blockX, Mth.floor(baseY) + dy, blockZ);
            if (isSafeStandingSpot(world, feet)) {
                emitAtSelf(8);
                self().getNavigation().stop();
                self().teleportTo(x, feet.getY(), z);
                emitAtSelf(8);
                return true;
            }
        }
        return false;
    }

    /**
     * A spot is safe when the block below has collision, the feet and head blocks have none, and
     * neither of those holds fluid.
     */
    private boolean isSafeStandingSpot(ServerLevel world, BlockPos feet) {
        return collides(world, feet.below())
                && !collides(world, feet)
                && !collides(world, feet.above())
                && world.getFluidState(feet).isEmpty()
                && world.getFluidState(feet.above()).isEmpty();
    }

    private boolean collides(ServerLevel world, BlockPos pos) {
        return !world.getBlockState(pos).getCollisionShape(world, pos).isEmpty();
    }

    /**
     * Phase is t over the wind-up, with max(1, …) guarding a zero wind-up. The beat swings 0..1
     * twice per wind-up, scaling the ring from 6 to 12 points and from 45% to 100% of the
     * bounding-box width. At t = windup / 8 the beat is 1, giving 12 points at full width.
     */
    public void pulseCasting(int t, int windup) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        double phase = (double) t / Math.max(1, windup);
        double beat = 0.5D + 0.5D * Math.sin(phase * Math.PI * 4.0D);

        int points = 6 + (int) Math.round(beat * 6.0D);
        double radius = self().getBbWidth() * (0.45D + 0.55D * beat);
        double cy = self().getY() + self().getBbHeight() * 0.5D;
        for (int i = 0; i < points; i++) {
            double angle = (double) i / points * Math.PI * 2.0D
                    + phase * Math.PI * 2.0D;
            double x = self().getX() + Math.cos(angle) * radius;
            double z = self().getZ() + Math.sin(angle) * radius;
            world.sendParticles(palette(), x, cy, z, 1, 0.0D, 0.02D, 0.0D, 0.0D);
        }
    }

    /**
     * Emits at 60% of the simulacrum's height.
     */
    protected void emitAtSelf(int count) {
        emitAt(self().position().add(0.0D, self().getBbHeight() * 0.6D, 0.0D), count);
    }

    protected void emitAt(Vec3 pos, int count) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        world.sendParticles(palette(), pos.x, pos.y, pos.z, count, 0.2D, 0.3D, 0.2D, 0.01D);
    }

    /**
     * Ten points from one tenth of the way along the line to the target's eyes itself. The
     * simulacrum's own eye position is not drawn.
     */
    protected void emitTrailTo(LivingEntity target) {
        ServerLevel world = serverWorld();
        if (world == null) {
            return;
        }
        Vec3 origin = self().getEyePosition();
        Vec3 step = target.getEyePosition().subtract(origin).scale(0.1D);
        Vec3 point = origin;
        for (int i = 0; i < 10; i++) {
            point = point.add(step);
            world.sendParticles(palette(), point.x, point.y, point.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }
}
