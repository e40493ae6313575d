package kr.co.alsatia.camper;

import java.io.IOException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StubServer;

/**
 * Runs the app under Robolectric against the server replacement, started once per JVM on a
 * loopback port; camper.baseUrl points WooriAppUtil.baseUrl at it. org.apache.http stays out of
 * the sandbox, where android-all's stale copies would shadow httpclient 4.5.
 */
public class CamperTestRunner extends RobolectricTestRunner {
	public static final StubServer server;

	static {
		try {
			// Port 0 lets the system pick a free port; the actual port is read back for the base
			// URL.
			server = StubServer.start(0);
		} catch (IOException e) {
			// If the server fails to start, the runner class fails to load and no test runs.
			throw new ExceptionInInitializerError(e);
		}
		// Set once, in the static block, before any test runs under this runner.
		System.setProperty("camper.baseUrl", "http://127.0.0.1:" + server.port());
	}

	public CamperTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The runner and the server package are loaded outside the sandbox, so every test shares
		// this one server instance and its data.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("server.")
				.doNotAcquireClass(CamperTestRunner.class.getName())
				.build();
	}
}
