// Stand-in for Spell Power's SpellSchool: a school whose trait values are summed from the sources added to it.
package net.spell_power.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Only the POWER trait and the ADD application exist in this stub, and getValue sums only the
 * added sources, whereas Spell Power's schools also have haste and critical traits and can
 * multiply values.
 */
public class SpellSchool {
    public enum Trait { POWER }
    public enum Apply { ADD }
    public record QueryArgs(LivingEntity entity) {}
    private record Source(Trait trait, Apply apply, Function<QueryArgs, Double> function) {}

    public final ResourceLocation id;
    private final boolean magic;
    private final List<Source> sources = new ArrayList<>();

    public SpellSchool(ResourceLocation id, boolean magic) {
        this.id = id;
        this.magic = magic;
    }

    public boolean isMagicArchetype() { return magic; }

    public void addSource(Trait trait, Apply apply, Function<QueryArgs, Double> source) {
        sources.add(new Source(trait, apply, source));
    }

    public double getValue(Trait trait, LivingEntity entity) {
        double total = 0;
        QueryArgs args = new QueryArgs(entity);
        for (Source source : sources) {
            if (source.trait == trait && source.apply == Apply.ADD) total += source.function.apply(args);
        }
        return total;
    }

    @Override public String toString() { return id.toString(); }
}
