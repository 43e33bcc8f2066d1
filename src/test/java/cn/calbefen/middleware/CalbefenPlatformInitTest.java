package cn.calbefen.middleware;

import static org.junit.Assert.assertEquals;

import cn.calbefen.middleware.demo.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalbefenPlatformInitTest {

	@Test
	public void initReadsTheGamesSdkConfig() {
		Robolectric.buildActivity(TestActivity.class).setup();
		CalbefenPlatform platform = CalbefenPlatform.getInstance();
		assertEquals(Integer.valueOf(45), platform.getChannelId());
		assertEquals("demo", platform.getChannelName());
		assertEquals(Integer.valueOf(12), platform.getCpId());
	}
}
