package org.lanvavo.dingwork;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.StubServer;

/** Tests that talk to the server stand-in: started in-process, its seed data put back before each test. */
public abstract class ServerTestSupport {
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Before
	public void resetServer() throws Exception {
		StubServer.reset();
		// The support library keeps one LocalBroadcastManager a process: the screens of the tests before stay registered in it.
		java.lang.reflect.Field local = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		local.setAccessible(true);
		local.set(null, null);
	}

	/** Runs the main looper until done says so (replies come from a worker thread), at most 10 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	public static DingdingApplication app() {
		return (DingdingApplication) RuntimeEnvironment.getApplication();
	}
}
