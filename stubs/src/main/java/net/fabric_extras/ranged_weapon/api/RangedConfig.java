// Stand-in for ranged_weapon's RangedConfig: a bow's configurable stats (Gson fields).
package net.fabric_extras.ranged_weapon.api;

public class RangedConfig {
    public float damage;
    public float pull_time_bonus;
    public float velocity_bonus;

    public RangedConfig() {}

    public RangedConfig(float damage, float pull_time_bonus, float velocity_bonus) {
        this.damage = damage;
        this.pull_time_bonus = pull_time_bonus;
        this.velocity_bonus = velocity_bonus;
    }
}
