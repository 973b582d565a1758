// Stand-in for Minecraft's SwordItem: a weapon made of a tier.
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final Tier tier;

    public SwordItem(Tier tier, Properties properties) {
        super(properties.stacksTo(1));
        this.tier = tier;
    }

    public Tier getTier() { return tier; }
}
