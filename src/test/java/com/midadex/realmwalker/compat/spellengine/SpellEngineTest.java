/*
 * Starts a Fabric server with Spell Engine installed, once for the class, and checks the weapon
 * integration. Each melee and bow weapon must be registered with its rarity, appear in the
 * creative tab and be listed in its config file. The boss loot table must roll two of four
 * weapons, and the simulacrum table must hold one pool that yields nothing with this random.
 * void_edge in the main hand must add attack damage to magic spell power only. Every key the mod
 * builds must exist in the English language file, and weapon tooltips must carry lore lines. All
 * tests share the same start and config folder.
 */
package com.midadex.realmwalker.compat.spellengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.realmwalker.TestHost;
import com.midadex.realmwalker.item.RealmwalkerItems;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.storage.loot.LootTable;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

class SpellEngineTest {
    /**
     * Expected keys of the weapons object in equipment.json, with their rarity: base weapons are
     * rare, while the masterwork versions and void_edge are epic. Nine pairs fit within the ten
     * that Map.of accepts.
     */
    private static final Map<String, Rarity> MELEE = Map.of(
            "tenspeed_saber", Rarity.RARE, "ambrose_hook", Rarity.RARE, "witch_hunter_cleaver", Rarity.RARE,
            "staff_of_annihilation", Rarity.RARE, "tenspeed_saber_masterwork", Rarity.EPIC, "ambrose_hook_masterwork", Rarity.EPIC,
            "witch_hunter_cleaver_masterwork", Rarity.EPIC, "staff_of_annihilation_masterwork", Rarity.EPIC, "void_edge", Rarity.EPIC);
    /**
     * Weapons expected in ranged_weapons.json rather than equipment.json.
     */
    private static final Map<String, Rarity> BOWS = Map.of("emil_pursuit", Rarity.RARE, "emil_pursuit_masterwork", Rarity.EPIC);

    @BeforeAll
    static void start() {
        TestHost.start(Host.Loader.FABRIC, false, "spell_engine");
    }

    private static Item item(String name) {
        return BuiltInRegistries.ITEM.get(TestHost.id(name));
    }

    @Test
    void weaponsAreRegisteredWithRaritiesInTheTabAndWrittenToTheirConfigFiles() throws Exception {
        List<Item> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(RealmwalkerItems.GROUP_KEY).getDisplayItems().stream().map(ItemStack::getItem).toList();
        for (Map<String, Rarity> weapons : List.of(MELEE, BOWS)) {
            weapons.forEach((name, rarity) -> {
                assertEquals(rarity, new ItemStack(item(name)).getRarity(), name);
                assertTrue(tab.contains(item(name)), name);
            });
        }
        // Both config files are compared by key set only. An extra or missing weapon in either
        // file fails the test, but the values are not checked.
        JsonObject equipment = JsonParser.parseString(Files.readString(TestHost.configDir().resolve("realmwalker/equipment.json"))).getAsJsonObject();
        assertEquals(MELEE.keySet(), equipment.getAsJsonObject("weapons").keySet());
        JsonObject ranged = JsonParser.parseString(Files.readString(TestHost.configDir().resolve("realmwalker/ranged_weapons.json"))).getAsJsonObject();
        assertEquals(BOWS.keySet(), ranged.getAsJsonObject("ranged_weapons").keySet());
    }

    @Test
    void bossTableRollsTwoTierThreeWeaponsAndTheSimulacrumTableHoldsItsInjectedPool() {
        Set<Item> tierThree = Set.of(item("tenspeed_saber"), item("ambrose_hook"), item("witch_hunter_cleaver"), item("staff_of_annihilation"));
        LootTable boss = Host.lootTable(TestHost.id("entities/realmwalker_boss"));
        // The fixed seed makes the 200 rolls repeatable. The test relies on those rolls covering
        // all four weapons at least once.
        RandomSource random = RandomSource.create(5);
        Set<Item> rolled = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            List<ItemStack> items = boss.getRandomItems(random);
            // Every roll must give exactly two stacks. Across all rolls, the set of items seen
            // must equal tierThree exactly: none missing and none extra.
            assertEquals(2, items.size());
            items.forEach(stack -> rolled.add(stack.getItem()));
        }
        assertEquals(tierThree, rolled);
        LootTable simulacrum = Host.lootTable(TestHost.id("entities/simulacrum"));
        assertEquals(1, simulacrum.getPools().size());
        // The pool exists but drops nothing with this random, so the test checks that the pool is
        // present without relying on any drop.
        assertEquals(List.of(), simulacrum.getRandomItems(random));
    }

    @Test
    void voidforgeInTheMainHandFeedsAttackDamageToMagicSchoolsOnly() {
        ServerLevel level = Host.createServer().overworld();
        ServerPlayer player = Host.addPlayer(level, "Mage", 0.5, 0.5);
        // A base attack damage of 7 makes the expected magic power easy to trace: 7 with void_edge
        // in the main hand, otherwise 0.
        player.getAttributes().setBaseValue(Attributes.ATTACK_DAMAGE, 7.0);
        // Takes the first magic-archetype school and the first non-magic school from Spell
        // Engine's list, so no particular school name is assumed.
        SpellSchool magic = SpellSchools.all().stream().filter(SpellSchool::isMagicArchetype).findFirst().orElseThrow();
        SpellSchool physical = SpellSchools.all().stream().filter(s -> !s.isMagicArchetype()).findFirst().orElseThrow();

        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(item("void_edge")));
        // void_edge in the off hand alone gives 0, so the off hand does not count.
        assertEquals(0.0, magic.getValue(SpellSchool.Trait.POWER, player));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item("void_edge")));
        // With void_edge in the main hand as well, the magic school reads 7.0, the full attack
        // damage.
        assertEquals(7.0, magic.getValue(SpellSchool.Trait.POWER, player));
        // The physical school stays at 0, so the bonus goes to magic schools only.
        assertEquals(0.0, physical.getValue(SpellSchool.Trait.POWER, player));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item("tenspeed_saber")));
        // Swapping in tenspeed_saber drops magic power back to 0, so the bonus comes from
        // void_edge and not from holding just any weapon.
        assertEquals(0.0, magic.getValue(SpellSchool.Trait.POWER, player));
    }

    @Test
    void everyKeyTheModBuildsIsInTheLanguageFile() throws Exception {
        JsonObject lang;
        // Loaded from the test classpath. If the resource is missing, in is null and readAllBytes
        // throws a NullPointerException.
        try (var in = getClass().getClassLoader().getResourceAsStream("assets/realmwalker/lang/en_us.json")) {
            lang = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<String> keys = new ArrayList<>(List.of("effect.realmwalker.stabilized", "message.realmwalker.intangible",
                "item.realmwalker.emil_pursuit.tooltip", "item.realmwalker.emil_pursuit_masterwork.tooltip",
                BuiltInRegistries.CREATIVE_MODE_TAB.get(RealmwalkerItems.GROUP_KEY).getDisplayName().getString()));
        // Iterates over a copy of the key set. Each realmwalker item's tooltip lines are added as
        // keys, since getString yields untranslated keys here.
        for (ResourceLocation id : List.copyOf(BuiltInRegistries.ITEM.keySet())) {
            if (id.getNamespace().equals("realmwalker")) {
                Host.tooltip(new ItemStack(BuiltInRegistries.ITEM.get(id))).forEach(line -> keys.add(line.getString()));
            }
        }
        for (ResourceLocation id : List.copyOf(BuiltInRegistries.ENTITY_TYPE.keySet())) {
            if (id.getNamespace().equals("realmwalker")) keys.add(BuiltInRegistries.ENTITY_TYPE.get(id).getDescriptionId());
        }
        // Collects every missing key before asserting, so a failure names all of them rather than
        // stopping at the first.
        assertEquals(List.of(), keys.stream().filter(key -> !lang.has(key)).toList());
        // The size floor fails the test if the scan collects too few keys, for example when no
        // items were registered.
        assertTrue(keys.size() > 30);
    }

    @Test
    void weaponTooltipsCarryTheirLoreLines() {
        for (String name : List.of("tenspeed_saber", "witch_hunter_cleaver", "staff_of_annihilation_masterwork", "void_edge")) {
            assertInstanceOf(Item.class, item(name));
            List<String> lines = Host.tooltip(new ItemStack(item(name))).stream().map(Component::getString).toList();
            // Only the presence of the lore key is required, not its position among the lines.
            assertTrue(lines.contains("item.realmwalker." + name + ".tooltip"), name + " " + lines);
        }
    }
}
