/*
 * Checks the update check against versions that server.StubServer publishes, the downscaling of
 * tall downloaded images, and StorageUtils' size formatting, folder sizing and deletion. Deletion
 * depends on the external storage state. The update test changes the published version and the
 * updater's versionUrl, and puts both back in finally blocks so later checks see the defaults even
 * when an assertion fails.
 */
package com.telratra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;

import com.telratra.AppHost;
import com.telratra.ui.SystemConfigActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndStorageTest {
	@After
	public void finishLoads() {
		AppHost.finishLoads();
	}


	@Test
	public void checkVersionTaskOutcomes() {
		AppHost.startServer();
		AppUpdater updater = AppUpdater.getInstance();
		// The updater shows its dialogs and toasts on this activity.
		updater.activity = Robolectric.buildActivity(SystemConfigActivity.class).setup().get();
		server.StubServer.publishVersion(2, "2.0", "说明");
		try {
			// doInBackground is called directly, so the check runs synchronously on the test
			// thread. Version 2 is newer, giving HAVE and the apk's download url.
			CheckVersionTask task = new CheckVersionTask(updater);
			assertEquals(UpdateResult.HAVE, task.doInBackground());
			assertEquals("http://www.sampleapp.example/mobile/update.apk", task.downloadUrl);
		} finally {
			server.StubServer.publishVersion(1, "1.0", "修复已知问题，提升稳定性。");
		}
		updater.checkForUpdate(updater.activity);
		// A progress dialog shows while checking. Once the latest dialog is something else, it is
		// the result: here, the up-to-date message for version 1.
		AppHost.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您所使用的版本为最新版本,不需要更新!", shadowOf(latest).getMessage().toString());
		// An unknown host makes the check fail with the network-error toast instead of a dialog.
		updater.versionUrl = "http://www.unknown.example/mobile/version.xml";
		try {
			updater.checkForUpdate(updater.activity);
			AppHost.waitUntil(() -> "网络连接错误,稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			updater.versionUrl = "http://www.sampleapp.example/mobile/version.xml";
		}
	}

	@Test
	public void downloadedImagesAreScaledToAbout450Rows() {
		AppHost.startServer();
		// The urls name width x height: a 950-row image comes back at 475 rows, half its height,
		// while a 400-row one keeps its size.
		assertEquals(475, HttpUtils.downloadBitmap("http://www.news.example/img/300x950/tall.png").getHeight());
		assertEquals(400, HttpUtils.downloadBitmap("http://www.news.example/img/300x400/short.png").getHeight());
	}

	@Test
	public void storageSizesAndDeletion() throws Exception {
		// Sizes under 1 MiB are whole KiB, truncated: 1023 gives 0K, 5000 gives 4K (4.88). From 1
		// MiB on they are MiB with two decimals: 1572864 gives 1.50M, 1053576 gives 1.00M
		// (1.0048).
		assertEquals("0K", StorageUtils.formatSize(1023));
		assertEquals("4K", StorageUtils.formatSize(5000));
		assertEquals("1.50M", StorageUtils.formatSize(1024 * 1024 + 524288));
		assertEquals("1.00M", StorageUtils.formatSize(1053576));
		File root = new File(StorageUtils.cacheDir, "rules"), dir = new File(root, "a/b");
		dir.mkdirs();
		for (File file : new File[] { new File(dir, "x"), new File(dir.getParentFile(), "y") }) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(new byte[1000]);
			}
		}
		// rules/a/b/x and rules/a/y hold 1000 bytes each, so the recursive sum is 2000.
		assertEquals(2000, StorageUtils.folderSize(root));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted the call still returns true but deletes nothing.
		assertTrue(StorageUtils.deleteRecursively(root));
		assertTrue(root.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StorageUtils.deleteRecursively(root);
		assertFalse(root.exists());
		assertEquals(0, StorageUtils.folderSize(root));
	}
}
