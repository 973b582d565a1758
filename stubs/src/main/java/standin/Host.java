// Stand-in host: starts the mod the way Fabric or NeoForge does, and runs flat worlds for the example and tests.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.event.events.common.LootEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import dev.architectury.registry.level.biome.BiomeModifications;
import dev.architectury.registry.level.entity.EntityAttributeRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.spell_engine.rpg_series.config.LootDefaults;

public final class Host {
    private Host() {}

    public enum Loader { FABRIC, NEOFORGE }

    public static final int GROUND_Y = 63;
    private static final Set<String> MODS = new HashSet<>(Set.of("minecraft", "architectury", "azurelib", "cloth-config", "realmwalker"));
    private static Loader started;
    public static final EntityRendererProvider.Context RENDER_CONTEXT = new EntityRendererProvider.Context(new ItemRenderer());
    public static Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    public static final List<StandinBiome> BIOMES = List.of(
            new StandinBiome("plains"), new StandinBiome("ocean", BiomeTags.IS_OCEAN),
            new StandinBiome("nether_wastes", BiomeTags.IS_NETHER), new StandinBiome("the_end", BiomeTags.IS_END));

    public static boolean isInstalled(String modId) { return MODS.contains(modId); }

    public static void install(String modId) { MODS.add(modId); }

    // Starts the mod once per JVM, as the given loader does on the given side.
    public static synchronized void start(Loader loader, boolean client) {
        if (started != null) throw new IllegalStateException("Already started with " + started);
        started = loader;
        MODS.add(loader == Loader.FABRIC ? "fabricloader" : "neoforge");
        vanillaBootstrap();
        if (loader == Loader.FABRIC) startFabric(client);
        else startNeoForge(client);
        EntityAttributeRegistry.applyAll();
        BIOMES.forEach(biome -> BiomeModifications.applyTo(biome, biome));
        if (client) renderers = EntityRendererRegistry.createAll(RENDER_CONTEXT);
    }

    // Fills the vanilla registries before any mod registers, as the game's own bootstrap does.
    private static void vanillaBootstrap() {
        // Only these three classes' static initialisers run here; the game's own bootstrap fills
        // every vanilla registry.
        List.of(Items.AIR, MobEffects.MOVEMENT_SLOWDOWN, EntityType.PLAYER).forEach(java.util.Objects::requireNonNull);
    }

    private static void startFabric(boolean client) {
        JsonObject entrypoints = readJson("fabric.mod.json").getAsJsonObject("entrypoints");
        // Entries must be plain class names here, and server entrypoints never run; Fabric also
        // accepts adapter objects and Class::member references.
        entrypoints.getAsJsonArray("main").forEach(e -> ((ModInitializer) instantiate(e.getAsString())).onInitialize());
        if (client) entrypoints.getAsJsonArray("client").forEach(e -> ((ClientModInitializer) instantiate(e.getAsString())).onInitializeClient());
    }

    private static void startNeoForge(boolean client) {
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        IEventBus modBus = BusBuilder.builder().build();
        try {
            // Only a constructor taking just the event bus is tried; NeoForge also accepts
            // ModContainer and Dist parameters.
            findModClass().getConstructor(IEventBus.class).newInstance(modBus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the @Mod class", e);
        }
        // NeoForge posts a RegisterEvent for every registry; only these four get one here.
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.MOB_EFFECT, Registries.ENTITY_TYPE, Registries.ITEM, Registries.FEATURE)) {
            modBus.post(new RegisterEvent(key));
        }
    }

    // Finds the class carrying @Mod in the folder or jar that holds META-INF/neoforge.mods.toml, without loading the others.
    private static Class<?> findModClass() throws ReflectiveOperationException {
        byte[] marker = ("L" + Mod.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        try {
            Path root = Path.of(Host.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    if (indexOf(Files.readAllBytes(file), marker) < 0) continue;
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                    if (type.isAnnotationPresent(Mod.class)) return type;
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        throw new ClassNotFoundException("No @Mod class");
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    static JsonObject readJson(String resource) {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Missing resource " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // A server with flat overworld, nether and end; the overworld's chunks near the origin are loaded.
    public static MinecraftServer createServer() {
        MinecraftServer server = new MinecraftServer();
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) server.addLevel(new ServerLevel(server, key, GROUND_Y));
        loadChunks(server.overworld(), BlockPos.ZERO, 8);
        return server;
    }

    public static void loadChunks(ServerLevel level, BlockPos center, int radius) {
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++) level.getChunkSource().setLoaded((center.getX() >> 4) + x, (center.getZ() >> 4) + z, true);
    }

    public static ServerPlayer addPlayer(ServerLevel level, String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(level.getServer(), level, name);
        player.moveTo(x, GROUND_Y + 1, z, 0, 0);
        level.addFreshEntity(player);
        return player;
    }

    // One server tick: every level ticks, then the post-tick event fires for it.
    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (ServerLevel level : server.getAllLevels()) {
                level.tick(() -> true);
                TickEvent.SERVER_LEVEL_POST.invoker().tick(level);
            }
        }
    }

    public static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable(stack.getItem().getDescriptionId()));
        // The game also adds enchantment and attribute lines; here only these three sources fill
        // the tooltip.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        ClientTooltipEvent.ITEM.invoker().append(stack, lines, Item.TooltipContext.EMPTY, TooltipFlag.NORMAL);
        return lines;
    }

    // Builds a loot table as the game loads it: one that no data holds is empty; others get the loot event's pools,
    // then Spell Engine's injected pools when it is installed.
    public static LootTable lootTable(ResourceLocation id) {
        List<LootPool> pools = new ArrayList<>();
        if (!id.getNamespace().equals("minecraft") && Host.class.getClassLoader().getResource(dataPath(id, "loot_table")) == null) {
            return new LootTable(pools);
        }
        // Every table is reported as built-in here, while Architectury passes false for one a data
        // pack replaced.
        LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(ResourceKey.create(Registries.LOOT_TABLE, id), pool -> pools.add(pool.build()), true);
        if (isInstalled("spell_engine")) LootDefaults.itemLootConfig.inject(id, pools::add);
        return new LootTable(pools);
    }

    // Places a placed feature as worldgen would: placed feature file -> configured feature file -> feature type.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean placeFeature(ServerLevel level, ResourceKey<PlacedFeature> placed, BlockPos origin) {
        ResourceLocation configured = ResourceLocation.parse(readJson(dataPath(placed.location(), "worldgen/placed_feature")).get("feature").getAsString());
        ResourceLocation type = ResourceLocation.parse(readJson(dataPath(configured, "worldgen/configured_feature")).get("type").getAsString());
        Feature feature = BuiltInRegistries.FEATURE.get(type);
        if (feature == null) throw new IllegalStateException("Unknown feature type " + type);
        // The configured feature's settings and the placement modifiers are not applied here,
        // unlike worldgen, which runs both.
        return feature.place(new FeaturePlaceContext(level, level.getRandom(), origin, NoneFeatureConfiguration.INSTANCE));
    }

    private static String dataPath(ResourceLocation id, String kind) {
        return "data/" + id.getNamespace() + "/" + kind + "/" + id.getPath() + ".json";
    }

    // A biome of the stand-in world: its tags and its features per decoration step.
    public record StandinBiome(ResourceLocation id, Set<TagKey<Biome>> tags, Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features)
            implements BiomeModifications.BiomeContext, BiomeModifications.BiomeProperties.Mutable, BiomeModifications.GenerationProperties {
        @SafeVarargs
        StandinBiome(String name, TagKey<Biome>... tags) {
            this(ResourceLocation.withDefaultNamespace(name), Set.of(tags), new EnumMap<>(GenerationStep.Decoration.class));
        }

        @Override public boolean hasTag(TagKey<Biome> tag) { return tags.contains(tag); }
        @Override public BiomeModifications.GenerationProperties getGenerationProperties() { return this; }

        @Override
        public BiomeModifications.GenerationProperties addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
            features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
            return this;
        }
    }
}
