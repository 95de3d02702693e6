/*
 * Checks the start-up path: the splash screen starts MainActivity by itself, and the main screen's
 * five tabs each hold the expected activity, matched by the class name in the intent of each tab
 * spec.
 */
package com.telratra.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.telratra.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void finishLoads() {
		AppHost.finishLoads();
	}


	@Test
	public void splashLeadsToMainWhoseFiveTabsHoldTheScreens() {
		AppHost.startServer();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starts MainActivity on its own, so the test waits for a started intent before
		// following it.
		AppHost.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = AppHost.next(splash);
		TabHost tabHost = main.getTabHost();
		// Tab index order, from 0 to 4, must match this array.
		Class[] screens = { NewsListActivity.class, EmotionActivity.class, PhotoActivity.class,
				VideoActivity.class, BbsActivity.class };
		for (int i = 0; i < screens.length; i++) {
			tabHost.setCurrentTab(i);
			assertEquals(screens[i].getName(), shadowOf(shadowOf(tabHost).getCurrentTabSpec())
					.getContentAsIntent().getComponent().getClassName());
		}
	}
}
