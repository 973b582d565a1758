/*
 * Supplies AzureLib animation for the simulacrum model: one controller named base_controller, with
 * a transition length of 2, driven from a single animation file. The nested Dispatcher turns state
 * changes for one entity into animation commands aimed at that controller. Fixed clips are built
 * once as constants. The looping run and hostile clips are built on each call so that a value from
 * the caller can be passed in.
 */
package com.midadex.realmwalker.client.render;

import com.midadex.realmwalker.Realmwalker;
import com.midadex.realmwalker.entity.RealmwalkerSimulacrumEntity;

import java.util.List;

import mod.azure.azurelib.common.animation.AzAnimatorConfig;
import mod.azure.azurelib.common.animation.controller.AzAnimationController;
import mod.azure.azurelib.common.animation.controller.AzAnimationControllerBuilder;
import mod.azure.azurelib.common.animation.controller.AzAnimationControllerContainer;
import mod.azure.azurelib.common.animation.dispatch.command.AzCommand;
import mod.azure.azurelib.common.animation.impl.AzEntityAnimator;
import mod.azure.azurelib.common.animation.play_behavior.AzPlayBehaviors;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class SimulacrumAnimationProvider extends AzEntityAnimator<RealmwalkerSimulacrumEntity> {
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath(Realmwalker.MOD_ID, "animations/simulacrum.animation.json");

    /**
     * An immutable list of controller builders that registerControllers builds and adds to the
     * container. The controller name here must match the one every Dispatcher command targets.
     */
    public List<AzAnimationControllerBuilder> builders =  List.of(AzAnimationController.builder(this, "base_controller")
            .setTransitionLength(2));

    public SimulacrumAnimationProvider() {
        super(AzAnimatorConfig.defaultConfig());
    }

    /**
     * Builds a fresh controller from each builder on every call and adds it to the container
     * passed in.
     */
    public void registerControllers(AzAnimationControllerContainer<RealmwalkerSimulacrumEntity> container) {
        for (AzAnimationControllerBuilder controller : builders) {
            container.add(controller.build());
        }
    }

    @Override
    public @NotNull ResourceLocation getAnimationLocation(RealmwalkerSimulacrumEntity animatable) {
        return ANIMATIONS;
    }

    /**
     * Record wrapping one entity. Each method sends exactly one command for that entity through
     * sendForEntity, and the record keeps no other state, so the caller picks the animation by
     * which method it calls.
     */
    public record Dispatcher(RealmwalkerSimulacrumEntity entity) {

        private static final AzCommand IDLE = AzCommand.create("base_controller", "animation.trespasser.idle", AzPlayBehaviors.LOOP);
        private static final AzCommand WALK = AzCommand.create("base_controller", "animation.trespasser.walking", AzPlayBehaviors.LOOP);
        /**
         * run, hostilePose and hostileWalk pass their argument in the same position of the long
         * AzCommand.create overload, with the other numeric slots at zero and the last flag false.
         * Each call creates a new command instead of reusing a cached one.
         */
        private static AzCommand run(float speed) {
            return AzCommand.create("base_controller", "animation.trespasser.running", AzPlayBehaviors.LOOP,0.0F,  speed,0.0F,0.0F,0.0F, false);
        }
        /**
         * PLAY_ONCE clips run a single time, unlike the LOOP clips used for idle, walking and the
         * movement poses.
         */
        private static final AzCommand SWING1 = AzCommand.create("base_controller", "animation.trespasser.swing3", AzPlayBehaviors.PLAY_ONCE);
        private static final AzCommand SWING2 = AzCommand.create("base_controller", "animation.trespasser.swing4", AzPlayBehaviors.PLAY_ONCE);
        private static final AzCommand SWING_2H = AzCommand.create("base_controller", "animation.trespasser.jumpswing", AzPlayBehaviors.PLAY_ONCE);
        private static final AzCommand SPECIAL = AzCommand.create("base_controller", "animation.trespasser.charge_up", AzPlayBehaviors.PLAY_ONCE);
        private static final AzCommand CHARGE_UP = AzCommand.create("base_controller", "animation.trespasser.charge_up", AzPlayBehaviors.PLAY_ONCE);
        private static final AzCommand CHARGE_SWEEP = AzCommand.create("base_controller", "animation.trespasser.sweep", AzPlayBehaviors.PLAY_ONCE);
        private static final AzCommand ROOT = AzCommand.create("base_controller", "animation.trespasser.root", AzPlayBehaviors.PLAY_ONCE);
        private static AzCommand hostilePose(float speed) {
            return AzCommand.create("base_controller", "animation.trespasser.hostile", AzPlayBehaviors.LOOP,0.0F,  speed,0.0F,0.0F,0.0F, false);
        }
        private static AzCommand hostileWalk(float speed) {
            // This clip's name has the unknown prefix instead of trespasser, and it is looked up
            // under that exact name in the same animation file.
            return AzCommand.create("base_controller", "animation.unknown.walk_loop", AzPlayBehaviors.LOOP, 0.0F,  speed,0.0F,0.0F,0.0F, false);
        }
        public void idle(){
            IDLE.sendForEntity(this.entity);
        }
        public void setWalk(){
            WALK.sendForEntity(this.entity);
        }
        public void setRun(float speed){
            run(speed).sendForEntity(this.entity);
        }
        public void setHostilePose(float speed){
            hostilePose(speed).sendForEntity(this.entity);
        }

        public void setWalkingHostilePose(float speed){
            hostileWalk(speed).sendForEntity(this.entity);
        }
        public void setSwing1(){
            SWING1.sendForEntity(this.entity);
        }
        public void setSwing2(){
            SWING2.sendForEntity(this.entity);
        }
        public void setSwing2h(){
            SWING_2H.sendForEntity(this.entity);
        }
        public void setSpecial(){
            SPECIAL.sendForEntity(this.entity);
        }
        public void  setChargeUp(){CHARGE_UP.sendForEntity(this.entity);}

        public void setChargeSweep() {
            CHARGE_SWEEP.sendForEntity(this.entity);
        }
        public void setRoot(){
            ROOT.sendForEntity(this.entity);
        }
    }
}
