// Stand-in for Minecraft's Attributes: the attributes the mod reads or sets.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    private Attributes() {}

    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute("generic.max_health", 20.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute("generic.attack_damage", 2.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("generic.movement_speed", 0.7));
    public static final Holder<Attribute> FOLLOW_RANGE = Holder.direct(new Attribute("generic.follow_range", 32.0));
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = Holder.direct(new Attribute("generic.knockback_resistance", 0.0));
    public static final Holder<Attribute> STEP_HEIGHT = Holder.direct(new Attribute("generic.step_height", 0.6));
}
