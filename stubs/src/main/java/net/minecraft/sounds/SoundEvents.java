// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent EVOKER_PREPARE_ATTACK = new SoundEvent("entity.evoker.prepare_attack");
    public static final SoundEvent EVOKER_CAST_SPELL = new SoundEvent("entity.evoker.cast_spell");
    public static final SoundEvent SHULKER_SHOOT = new SoundEvent("entity.shulker.shoot");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = new SoundEvent("entity.player.attack.sweep");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = new SoundEvent("entity.elder_guardian.curse");
    public static final SoundEvent ILLUSIONER_PREPARE_MIRROR = new SoundEvent("entity.illusioner.prepare_mirror");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = new SoundEvent("entity.illusioner.cast_spell");
    public static final SoundEvent AMETHYST_BLOCK_BREAK = new SoundEvent("block.amethyst_block.break");
}
