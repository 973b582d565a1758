/*
 * Registers Realmwalker's melee, staff and ranged weapons with Spell Engine, and adds loot and
 * spell power hooks. register() first refreshes both config managers, then collects weapon entries
 * into two lists. Melee and staff entries go in one, bows in the other. When Spell Power is
 * present, SpellPowerWeapons may add to the first list. Each list is then registered against its
 * loaded config, and both configs are saved. After that, registerSources() hooks the Voidforge
 * damage-to-power bonus into every magic school, and loot pool injectors are added for two
 * Realmwalker entity tables. The material helpers build every melee and staff entry's
 * netherite-tier material, which differs only in its repair ingredient.
 */
package com.midadex.realmwalker.compat.spellengine;

import com.midadex.realmwalker.compat.RealmwalkerCompat;
import com.midadex.realmwalker.config.RangedConfigFile;
import com.midadex.realmwalker.item.RealmwalkerItems;

import java.util.ArrayList;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.spell_engine.api.spell.container.SpellContainers;
import net.spell_engine.rpg_series.config.AttributeModifier;
import net.spell_engine.rpg_series.config.ConfigFile;
import net.spell_engine.rpg_series.config.LootDefaults;
import net.spell_engine.rpg_series.config.WeaponConfig;
import net.spell_engine.rpg_series.item.Equipment;
import net.spell_engine.rpg_series.item.RangedWeapon;
import net.spell_engine.rpg_series.item.RangedWeapons;
import net.spell_engine.rpg_series.item.Weapon;
import net.spell_engine.rpg_series.loot.LootConfig;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;
import net.tiny_config.ConfigManager;

/**
 * Spell Engine (RPG Series) integration for Realmwalker.
 *
 * Registers the melee, staff and ranged weapons through {@link Weapon.Entry} /
 * {@link RangedWeapon.Entry}, saves their config files, injects loot pools into
 * the Realmwalker entity loot tables and adds the {@link Voidforge} spell power
 * source. Only call into this class when
 * {@link RealmwalkerCompat#isSpellEnginePresent()} is true.
 */
public final class SpellEngineCompat {

	private SpellEngineCompat() {}

	/**
	 * NAMESPACE is the registry namespace passed to every entry. DIRECTORY is the config subfolder
	 * shared by both managers below.
	 */
	public static final String NAMESPACE = "realmwalker";
	public static final String DIRECTORY = "realmwalker";

	/**
	 * This static manager is built during class initialisation, under the name "equipment" with a
	 * ConfigFile.Equipment default. register() reads its weapons section and saves it back.
	 */
	public static ConfigManager<ConfigFile.Equipment> itemConfig = new ConfigManager<>(
			"equipment",
			new ConfigFile.Equipment()
	).builder()
			.setDirectory(DIRECTORY)
			.sanitize(true)
			.build();
	/**
	 * This is the ranged counterpart of itemConfig, backed by a RangedConfigFile. Its
	 * ranged_weapons section is handed to RangedWeapon.register.
	 */
	public static ConfigManager<RangedConfigFile> rangedConfig = new ConfigManager<>(
			"ranged_weapons",
			new RangedConfigFile()
	).builder()
			.setDirectory(DIRECTORY)
			.sanitize(true)
			.build();


	/**
	 * The order of steps matters here. Both refreshes come before any registration, every entry is
	 * gathered before either register call, and the saves come only after registration has
	 * consumed the config values.
	 */
	public static void register() {
		// Refreshing here, before the entries are built, means the value fields read later at
		// registration reflect the config files and not only the defaults.
		itemConfig.refresh();
		rangedConfig.refresh();
		// The lists are kept separate because melee or staff entries and ranged entries go through
		// different register methods.
		var entries = new ArrayList<Weapon.Entry>();
		var ranged_entries = new ArrayList<RangedWeapon.Entry>();

		// ---- Base (fragment-of-the-unoriginal) weapons ----
		var tenspeedSaber = new Weapon.Entry(
				NAMESPACE, "tenspeed_saber",
				netheriteMaterial(RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL),
				LoreSpellSwordItem::new, new WeaponConfig(6, -2.4F), Equipment.WeaponType.SWORD
		)
				.attribute(new AttributeModifier("spell_power:haste", 0.15F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE))
				.loot(Equipment.LootProperties.of(3))
				.spellContainer(SpellContainers.forMeleeWeapon())
				.withSpellChoices("realmwalker:weapon/tenspeed");
		// Rarity is a plain field, not a builder step, so it is set after the chain. Base weapons
		// use RARE, while the masterwork and Void's Edge entries use EPIC.
		tenspeedSaber.rarity = Rarity.RARE;
		entries.add(tenspeedSaber);
		var ambroseHook = new Weapon.Entry(
				NAMESPACE, "ambrose_hook",
				netheriteMaterial(RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL),
				LoreSpellSwordItem::new, new WeaponConfig(5, -2F), Equipment.WeaponType.SWORD
		)
				.attribute(new AttributeModifier("critical_strike:damage", 0.6F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE))
				.loot(Equipment.LootProperties.of(3))
				.spellContainer(SpellContainers.forMeleeWeapon())
				.withSpellChoices("realmwalker:weapon/dagger");
		ambroseHook.rarity = Rarity.RARE;
		entries.add(ambroseHook);
		// The cleaver uses LoreSwordItem rather than LoreSpellSwordItem, but it still gets a melee
		// spell container and the axe spell choices.
		var witchHunterCleaver = new Weapon.Entry(
				NAMESPACE, "witch_hunter_cleaver",
				netheriteMaterial(RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL),
				LoreSwordItem::new, new WeaponConfig(7, -2.4F), Equipment.WeaponType.SWORD
		)
				.attribute(new AttributeModifier("critical_strike:chance", 0.1F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE))
				.loot(Equipment.LootProperties.of(3))
				.spellContainer(SpellContainers.forMeleeWeapon())
				.withSpellChoices("realmwalker:weapon/axe");
		witchHunterCleaver.rarity = Rarity.RARE;
		entries.add(witchHunterCleaver);
		// The staff mixes two operations. Haste is ADD_MULTIPLIED_BASE at 0.1, and fire, frost and
		// arcane each get a flat ADD_VALUE of 8.
		var annihilationStaff = new Weapon.Entry(
				NAMESPACE, "staff_of_annihilation",
				netheriteMaterial(RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL),
				LoreStaffItem::new, new WeaponConfig(4, -3F), Equipment.WeaponType.DAMAGE_STAFF
		)
				.attribute(new AttributeModifier("spell_power:haste", 0.1F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE))
				.attribute(new AttributeModifier("spell_power:fire", 8F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE))
				.attribute(new AttributeModifier("spell_power:frost", 8F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE))
				.attribute(new AttributeModifier("spell_power:arcane", 8F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE))
				.spellContainer(SpellContainers.forMagicWeapon())
				.withSpellChoices("realmwalker:weapon/annihilation")
				.loot(Equipment.LootProperties.of(3));
		annihilationStaff.rarity = Rarity.RARE;
		entries.add(annihilationStaff);
		// The bow is built by the RangedWeapons.shortBow helper from a tier and a repair
		// ingredient supplier. It goes into ranged_entries, not entries.
		var emilPursuit =
				RangedWeapons.shortBow(
						NAMESPACE,
						"emil_pursuit",
						Equipment.Tier.TIER_3,
						() -> Ingredient.of(
								RealmwalkerItems.FRAGMENT_OF_THE_UNORIGINAL
						)
				);
		emilPursuit.rarity = Rarity.RARE;
		ranged_entries.add(emilPursuit);
		// ---- Masterwork weapons ----
		var tenspeedSaberMasterwork = new Weapon.Entry(
				NAMESPACE, "tenspeed_saber_masterwork",
				masterworkMaterial(),
				LoreSpellSwordItem::new, new WeaponConfig(8, -2.3F), Equipment.WeaponType.SWORD
		)
				.attribute(new AttributeModifier("spell_power:haste", 0.25F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE))
				.loot(Equipment.LootProperties.of(4))
				.spellContainer(SpellContainers.forMeleeWeapon())
				.withSpellChoices("realmwalker:weapon/tenspeed");
		// Each masterwork raises its base counterpart's numbers. For the tenspeed saber,
		// WeaponConfig goes from (6, -2.4) to (8, -2.3), haste from 0.15 to 0.25, and loot
		// properties from 3 to 4.
		tenspeedSaberMasterwork.rarity = Rarity.EPIC;
		entries.add(tenspeedSaberMasterwork);
		var ambroseHookMasterwork = new Weapon.Entry(
				NAMESPACE, "ambrose_hook_masterwork",
				masterworkMaterial(),
				LoreSpellSwordItem::new, new WeaponConfig(7, -1.9F), Equipment.WeaponType.SWORD
		)
				.attribute(new AttributeModifier("critical_strike:damage", 1F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE))
				.loot(Equipment.LootProperties.of(4))
				.spellContainer(SpellContainers.forMeleeWeapon())
				.withSpellChoices("realmwalker:weapon/dagger");
		ambroseHookMasterwork.rarity = Rarity.EPIC;
		entries.add(ambroseHookMasterwork);
		var witchHunterCleaverMasterwork = new Weapon.Entry(
				NAMESPACE, "witch_hunter_cleaver_masterwork",
				masterworkMaterial(),
				LoreSwordItem::new,new WeaponConfig(9, -2.3F), Equipment.WeaponType.SWORD
		)
				.attribute(new AttributeModifier("critical_strike:chance", 0.18F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE))
				.loot(Equipment.LootProperties.of(4))
				.spellContainer(SpellContainers.forMeleeWeapon())
				.withSpellChoices("realmwalker:weapon/axe");
		witchHunterCleaverMasterwork.rarity = Rarity.EPIC;
		entries.add(witchHunterCleaverMasterwork);
		var annihilationStaffMasterwork = new Weapon.Entry(
				NAMESPACE, "staff_of_annihilation_masterwork",
				masterworkMaterial(),
				LoreStaffItem::new, new WeaponConfig(6, -2.9F), Equipment.WeaponType.DAMAGE_STAFF
		)
				.attribute(new AttributeModifier("spell_power:haste", 0.18F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE))
				.spellContainer(SpellContainers.forMagicWeapon())
				.withSpellChoices("realmwalker:weapon/annihilation")
				.attribute(new AttributeModifier("spell_power:fire", 10F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE))
				.attribute(new AttributeModifier("spell_power:frost", 10F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE))
				.attribute(new AttributeModifier("spell_power:arcane", 10F, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE))
				.loot(Equipment.LootProperties.of(4));
		annihilationStaffMasterwork.rarity = Rarity.EPIC;
		entries.add(annihilationStaffMasterwork);
		// This mirrors emil_pursuit, but with TIER_4 and the masterwork diamond as the repair
		// ingredient.
		var emilPursuitMasterwork =
				RangedWeapons.shortBow(
						NAMESPACE,
						"emil_pursuit_masterwork",
						Equipment.Tier.TIER_4,
						() -> Ingredient.of(
								RealmwalkerItems.MASTERWORK_DIAMOND
						)
				);
		emilPursuitMasterwork.rarity = Rarity.EPIC;
		ranged_entries.add(emilPursuitMasterwork);

		// ---- Void's Edge: a Voidforge whose main-hand attack damage feeds spell power ----
		var voidsEdge = new Weapon.Entry(
				NAMESPACE, "void_edge",
				masterworkMaterial(), Voidforge::new, new WeaponConfig(0, -2.4F), Equipment.WeaponType.DAMAGE_STAFF
		)
				.spellContainer(SpellContainers.forMagicWeapon())
				.loot(Equipment.LootProperties.of(5));
		// Void's Edge has a WeaponConfig first value of 0, no attribute modifiers and no spell
		// choices. Its spell power comes from the source added in registerSources(), and it has
		// the highest loot value here, 5.
		voidsEdge.rarity = Rarity.EPIC;
		entries.add(voidsEdge);

		// The Spell Power check comes before the register call, so anything contribute appends to
		// entries is registered along with the rest.
		if (RealmwalkerCompat.isSpellPowerPresent()) {
			SpellPowerWeapons.contribute(entries);
		}
		Weapon.register(itemConfig.value.weapons, entries, RealmwalkerItems.GROUP_KEY);
		RangedWeapon.register(rangedConfig.value.ranged_weapons, ranged_entries, RealmwalkerItems.GROUP_KEY);
		// The saves run after both register calls, so the files are written once registration has
		// used the config objects.
		itemConfig.save();
		rangedConfig.save();
		registerSources();

		// Loot pools injected into the Realmwalker entity loot tables.
		final String W1 = "#rpg_series:loot_tier/tier_1_weapons";
		// The leading # marks each string as a tag reference. The letters W, A, X and R prefix
		// weapon, armor, accessory and relic tiers.
		final String W2 = "#rpg_series:loot_tier/tier_2_weapons";
		final String W3 = "#rpg_series:loot_tier/tier_3_weapons";
		final String A2 = "#rpg_series:loot_tier/tier_2_armors";
		final String X2 = "#rpg_series:loot_tier/tier_2_accessories";
		final String R2 = "#rpg_series:loot_tier/tier_2_relics";

		// Injectors are keyed by loot table id. Each pool rolls 2 times with 0.2 bonus rolls. The
		// simulacrum draws tier 1 and 2 weapons, while the boss below draws tier 2 and 3. Both
		// share the same armor, accessory and relic entries.
		LootDefaults.itemLootConfig.injectors.put("realmwalker:entities/simulacrum", new LootConfig.Pool()
				.bonus_rolls(0.2F).rolls(2)
				.add(W1, true,3)
				.add(W2, true,3)
				.add(A2, true,2)
				.add(X2)
				.add(R2));
		LootDefaults.itemLootConfig.injectors.put("realmwalker:entities/realmwalker_boss", new LootConfig.Pool()
				.bonus_rolls(0.2F).rolls(2)
				.add(W2, true,3)
				.add(W3, true,3)
				.add(A2, true,2)
				.add(X2)
				.add(R2));
	}

	// Holding a Voidforge in the main hand adds its attack damage to every magic school's spell power.
	static void registerSources() {
		// Every school returned by SpellSchools.all() is visited, but only magic-archetype schools
		// get the source. Non-magic schools are left unchanged.
		for (SpellSchool school : SpellSchools.all()) {
			if (school.isMagicArchetype()) {
				school.addSource(
						SpellSchool.Trait.POWER,
						SpellSchool.Apply.ADD,
						queryArgs -> {
							// The lambda runs on each spell power query for any LivingEntity, not
							// only players, so it always reflects the item currently held.
							LivingEntity player = queryArgs.entity();
							double amount = 0;
							// Only the main hand counts. For example, holding a Voidforge with an
							// ATTACK_DAMAGE value of 9 adds 9 power to each magic school. The same
							// item in the off hand adds 0.
							if (player.getMainHandItem().getItem() instanceof Voidforge) {
								amount += player.getAttributeValue(Attributes.ATTACK_DAMAGE);
							}
							return amount;
						});
			}
		}
	}

	// ---- material helpers ----

	static Weapon.CustomMaterial netheriteMaterial(Item repairItem) {
		// The repairItem argument is evaluated when netheriteMaterial is called. In
		// masterworkMaterial, by contrast, MASTERWORK_DIAMOND is read inside the supplier each
		// time it runs.
		return Weapon.CustomMaterial.matching(Tiers.NETHERITE, () -> Ingredient.of(repairItem));
	}

	/** Masterwork material shared by every masterwork weapon. */
	static Weapon.CustomMaterial masterworkMaterial() {
		return Weapon.CustomMaterial.matching(Tiers.NETHERITE,
				() -> Ingredient.of(RealmwalkerItems.MASTERWORK_DIAMOND));
	}
}
