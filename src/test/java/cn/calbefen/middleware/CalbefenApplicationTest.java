/*
 * Checks that CalbefenApplication forwards attach, create and configuration-change calls to the
 * ApplicationListener named in the manifest meta-data, and forwards nothing when that meta-data is
 * gone. StubApplication.events is static and shared between tests, so the second test clears it
 * before it checks.
 */
package cn.calbefen.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;

import cn.calbefen.sdk.stub.StubApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalbefenApplicationTest {

	@Test
	public void theManifestsProxyGetsTheApplicationsCalls() {
		CalbefenApplication app = (CalbefenApplication) RuntimeEnvironment.getApplication();
		assertTrue(StubApplication.events.containsAll(List.of("attach", "create")));
		app.onConfigurationChanged(new Configuration());
		assertTrue(StubApplication.events.contains("configuration"));
	}

	@Test
	public void withoutAProxyTheApplicationRunsAlone() {
		// Nulling the meta-data removes the proxy name, so the new application finds no listener.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("cn.calbefen.sdk").applicationInfo.metaData = null;
		StubApplication.events.clear();
		CalbefenApplication app = new CalbefenApplication();
		app.attachBaseContext(RuntimeEnvironment.getApplication());
		app.onCreate();
		app.onConfigurationChanged(new Configuration());
		assertEquals(List.of(), StubApplication.events);
	}
}
