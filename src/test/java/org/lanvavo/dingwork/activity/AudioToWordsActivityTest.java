package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job W12: dictation, with the speech service out of reach, says there is no network. */
@RunWith(RobolectricTestRunner.class)
public class AudioToWordsActivityTest {
	@Test
	public void saysThereIsNoNetwork() {
		Robolectric.buildActivity(AudioToWordsActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertEquals("无网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
