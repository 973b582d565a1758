// Stand-in Mixin service: lets real Mixin run in a plain JVM, reading class bytes from the class path.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class StandinMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	static volatile IMixinTransformerFactory transformerFactory;

	public static class SideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
		@Override public void init() {}
		@Override public String getSideName() { return "SERVER"; }
		@Override public Collection<IContainerHandle> getMixinContainers() { return null; }
	}

	static ClassLoader loader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : StandinMixinService.class.getClassLoader();
	}

	@Override public String getName() { return "Standin"; }
	@Override public boolean isValid() { return true; }
	@Override protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory f) transformerFactory = f;
		super.offer(internal);
	}

	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return null; }
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public Collection<String> getPlatformAgents() { return List.of(SideAgent.class.getName()); }
	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	@Override public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }

	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader()); }
	@Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }
	@Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }

	@Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
	@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }

	/**
	 * This stub ignores runTransformers, so the node is always parsed from the raw class-path
	 * bytes; under Mixin's bytecode provider contract, transformers are applied to the class when
	 * that flag is true.
	 */
	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		String path = name.replace('.', '/') + ".class";
		try (InputStream in = getResourceAsStream(path)) {
			if (in == null) throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in.readAllBytes()).accept(node, readerFlags);
			return node;
		}
	}
}
