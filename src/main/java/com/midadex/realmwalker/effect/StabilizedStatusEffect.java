/*
 * Defines a beneficial status effect with a fixed particle colour and no custom behaviour.
 */
package com.midadex.realmwalker.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class StabilizedStatusEffect extends MobEffect {

    public StabilizedStatusEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x9FE7E2);
    }
}
