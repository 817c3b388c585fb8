/*
 * Runs its steps in a fixed order: read the configuration, find the manifest and SDK, build the
 * instrumentation rules, then get and set up a sandbox. Only after that does it set up the
 * application state and call HostScript on the sandbox's main thread. The process exit code is 0
 * if the run returns and 1 if anything is thrown. The JVM is stopped explicitly once the sandbox
 * is shut down.
 */
package com.example.launch;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Properties;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AndroidSdkShadowMatcher;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.config.AndroidConfigurer;
import org.robolectric.interceptors.AndroidInterceptors;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.DefaultManifestFactory;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassHandlerBuilder;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowMap;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.SdkProvider;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.util.inject.Injector;

/**
 * The start: runs the app with Robolectric as its Android host, outside JUnit. Boots a sandbox the
 * way RobolectricTestRunner does for one test method (Robolectric internals, 4.18.1) and runs
 * {@link HostScript} in it. Options: -Dapp.activity, -Dapp.steps, -Dapp.screenshot (see HostScript).
 */
public final class Launcher {

	/**
	 * getConfig at 43 reads the annotations of main through the Method found at 42. This one
	 * therefore picks native graphics just as it would on a test method.
	 */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static void main(String[] args) throws Exception {
		// Binding the system properties lets Robolectric's injected parts see the -D options given
		// to the JVM.
		Injector injector = new Injector.Builder(Launcher.class.getClassLoader())
				.bind(Properties.class, System.getProperties()).build();
		Method spec = Launcher.class.getMethod("main", String[].class);
		ConfigurationStrategy.Configuration configuration =
				injector.getInstance(ConfigurationStrategy.class).getConfig(Launcher.class, spec);
		Config config = configuration.get(Config.class);

		// test_config.properties is the build's record of the merged manifest and resources, and
		// DefaultManifestFactory needs it. If it is not on the class path, getResourceAsStream
		// gives null and load throws.
		Properties buildProps = new Properties();
		try (InputStream in = Launcher.class.getClassLoader()
				.getResourceAsStream("com/android/tools/test_config.properties")) {
			buildProps.load(in);
		}
		AndroidManifest manifest = RobolectricTestRunner.createAndroidManifest(
				new DefaultManifestFactory(buildProps).identify(config));

		// A Config without sdk falls back to API 35. With @Config(sdk = {33, 34}) only 33 is used.
		int apiLevel = config.sdk().length > 0 ? config.sdk()[0] : 35;
		Sdk sdk = null;
		// The loop has no break, so if several SDKs report the same level, the last one wins.
		for (Sdk s : injector.getInstance(SdkProvider.class).getSdks()) {
			if (s.getApiLevel() == apiLevel) {
				sdk = s;
			}
		}
		// Fails before any sandbox is built when no installed SDK has the level.
		if (sdk == null) {
			throw new IllegalStateException("no SDK " + apiLevel);
		}

		// The same Interceptors go into the instrumentation rules at 75 and the class handler at
		// 87, so calls rewritten when classes are loaded are the ones handled at run time.
		Interceptors interceptors = new Interceptors(AndroidInterceptors.all());
		ShadowProviders shadowProviders = injector.getInstance(ShadowProviders.class);
		InstrumentationConfiguration.Builder icb = InstrumentationConfiguration.newBuilder();
		// With the property unset, "" splits into one empty string, and the isEmpty check makes
		// that add nothing. "a.b,,c.d" adds two packages.
		for (String pkg : System.getProperty("org.robolectric.packagesToNotAcquire", "").split(",")) {
			if (!pkg.isEmpty()) {
				icb.doNotAcquirePackage(pkg);
			}
		}
		AndroidConfigurer androidConfigurer = new AndroidConfigurer(shadowProviders);
		// Android-wide rules go in first. withConfig then adds what the Config itself asks for,
		// and both must come before icb.build() at 78.
		androidConfigurer.configure(icb, interceptors);
		androidConfigurer.withConfig(icb, config);

		final AndroidSandbox sandbox = injector.getInstance(SandboxManager.class).getAndroidSandbox(
				icb.build(), sdk,
				configuration.get(ResourcesMode.Mode.class),
				configuration.get(LooperMode.Mode.class),
				configuration.get(SQLiteMode.Mode.class),
				configuration.get(GraphicsMode.Mode.class));
		sandbox.updateModes(configuration.get(SQLiteMode.Mode.class));
		// The base shadows plus any listed in @Config(shadows=...). The map is installed before
		// configure so the class handler built from it matches the sandbox.
		ShadowMap shadowMap = shadowProviders.getBaseShadowMap().newBuilder().addShadowClasses(config.shadows()).build();
		sandbox.replaceShadowMap(shadowMap);
		sandbox.configure(injector.getInstance(ClassHandlerBuilder.class).build(
				shadowMap, new AndroidSdkShadowMatcher(sdk.getApiLevel()), interceptors,
				Collections.emptyList()), interceptors);

		final ConfigurationStrategy.Configuration conf = configuration;
		final AndroidManifest man = manifest;
		int status = 0;
		try {
			// The lambda cannot throw checked exceptions, so reflection and setup failures are
			// wrapped at 100. They then reach the catch at 103.
			sandbox.runOnMainThreadWithClassLoader(() -> {
				try {
					sandbox.getTestEnvironment().setUpApplicationState("launcher", conf, man);
					// bootstrappedClass loads HostScript through the sandbox class loader so its
					// Android calls reach the shadows. invoke(null) needs run to be public, static
					// and without arguments.
					sandbox.bootstrappedClass(HostScript.class).getMethod("run").invoke(null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Throwable t) {
			// Any failure, including an exception thrown inside HostScript.run, is printed and
			// turns into exit status 1.
			t.printStackTrace();
			status = 1;
		} finally {
			// Shutdown happens whether or not the run failed, before the status is used.
			sandbox.shutdown();
		}
		// the app's own background threads (refresh loops) would keep the JVM alive
		System.exit(status);
	}
}
