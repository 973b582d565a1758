/*
 * Static factories that build one of two SimulacrumKit implementations for a brain; the scrambled
 * one also receives a byte array.
 */
package com.midadex.realmwalker.entity.brain.kit;

import com.midadex.realmwalker.entity.brain.impl.SimulacrumBrain;

public final class SimulacrumKits {

    private SimulacrumKits() {
    }

    public static SimulacrumKit scrambled(byte[] assignment, SimulacrumBrain brain) {
        return new ScrambledKit(brain, assignment);
    }

    public static SimulacrumKit unbound(SimulacrumBrain brain) {
        return new UnboundKit(brain);
    }
}
