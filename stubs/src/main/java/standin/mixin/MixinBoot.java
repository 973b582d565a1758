// Stand-in host: boots real Mixin in a plain JVM and applies the mod's mixin configs.
package standin.mixin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonParser;

import net.bytebuddy.agent.ByteBuddyAgent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinBoot {
	public static final List<Throwable> FAILURES = Collections.synchronizedList(new ArrayList<>());
	private static final String[] SKIP = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
		"org.objectweb.asm.", "com.google.", "net.bytebuddy.", "org.slf4j.", "org.apache.", "org.junit.",
		"org.opentest4j.", "org.apiguardian.", "standin.mixin."};
	private static boolean booted;

	private MixinBoot() {}

	// The mixin configs the mod's fabric.mod.json names (its neoforge.mods.toml names the same ones).
	private static List<String> modMixinConfigs() {
		try (var in = MixinBoot.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
			if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
			List<String> configs = new ArrayList<>();
			// Entries must be plain strings here; Fabric also accepts objects naming a config and
			// an environment.
			JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
					.getAsJsonArray("mixins").forEach(e -> configs.add(e.getAsString()));
			return configs;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void boot() {
		if (booted) return;
		booted = true;
		MixinBootstrap.init();
		for (String config : modMixinConfigs()) Mixins.addConfiguration(config);
		try {
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot move the Mixin environment to DEFAULT", e);
		}
		if (StandinMixinService.transformerFactory == null) throw new IllegalStateException("Mixin did not offer a transformer factory; is the standin service registered?");
		IMixinTransformer transformer = StandinMixinService.transformerFactory.createTransformer();
		ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
				// Redefinitions are skipped, so a class loaded before this agent is installed
				// keeps its original bytes.
				if (loader == null || internalName == null || redefined != null) return null;
				String name = internalName.replace('/', '.');
				for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
				try {
					byte[] out = transformer.transformClassBytes(name, name, bytes);
					return out == bytes ? null : out;
				} catch (Throwable t) {
					FAILURES.add(t);
					System.err.println("[MixinBoot] failed to transform " + name);
					t.printStackTrace();
					return null;
				}
			}
		});
	}
}
