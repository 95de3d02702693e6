/*
 * Runs one scripted launch, starting SplashActivity and following it through MainActivity to the
 * first tab's NewsListActivity, and saves each screen on the way. save draws the window's decor
 * view into a PNG under target/screens/ and prints the texts that collect finds in visible
 * TextViews. Each step waits on a condition, so the run follows the app's own timing.
 */
package com.telratra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.telratra.ui.MainActivity;
import com.telratra.ui.NewsListActivity;
import com.telratra.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app from its launcher in Robolectric against the servers'
 * replacement, and saves each screen reached to target/screens/ with its visible texts.
 * Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.startServer();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		save(splash, "1-splash");
		// peek leaves the intent in place so that AppHost.next can take it.
		AppHost.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = AppHost.next(splash);
		save(main, "2-main");
		TabHost tabHost = main.getTabHost();
		NewsListActivity news = AppHost.currentTab(tabHost);
		// The news screen counts as loaded once its head progress view is no longer visible.
		AppHost.waitUntil(() -> news.findViewById(com.telratra.ui.R.id.main_head_progress).getVisibility() != View.VISIBLE);
		save(news, "3-news");
	}

	static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the decor view must already be laid
		// out, which setup and next make happen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs returns false when the folder already exists, and the result is not needed.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// For PNG the quality value is ignored, since the format is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// isShown also checks the ancestors, so a hidden view and all its children are skipped.
		if (!view.isShown()) {
			return;
		}
		// Walks depth-first with each parent before its children, leaving out empty texts.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
