// Stand-in (not rebuilt): part of the device, the Robolectric runner of the game.
package stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Part of the device stand-in (the host is Robolectric, not rebuilt): the Robolectric runner for the game.
 * Robolectric never loads {@code javax.*} classes in its sandbox, so the game's own J2ME-on-Android layer
 * ({@code javax.microedition.lcdui}, {@code javax.microedition.media}) would reach the real, unshadowed
 * Android classes; this runner loads those two packages inside the sandbox like the rest of the game.
 */
public class GameRunner extends RobolectricTestRunner {

	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		final InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
				b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.lcdui.") || name.startsWith("javax.microedition.media.") || super.shouldAcquire(name);
			}
		};
	}
}
