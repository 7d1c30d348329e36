/*
 * Drives MainActivity's banner against BannerServer, which runs from a temporary folder on a free
 * local port and is reached through the JVM's HTTP proxy properties, so the app's own banner URLs
 * stay as written. serve has to run before the activity is built, because the first banner arrives
 * without the test advancing the clock. stopServer undoes the proxy and stops the server after
 * each test. Since the requests run on real background threads, awaitBanner idles the main looper
 * until the image appears, and taps are read back as the intents the activity started.
 */
package arab.apps.tagsforlikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import banners.BannerServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** MainActivity's banner, with the banner server stand-in as the app's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/**
	 * A fresh folder for each test holds the copied banners and the pages.txt that the server
	 * reads; JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Waits until the banner shows an image of the given colour. */
	private static void awaitBanner(ImageView banner, int colour) throws InterruptedException {
		// Up to 500 tries, 20 ms apart (about 10 seconds), before failing; the request and the
		// image download run off the main thread, so real time has to pass.
		for (int i = 0; i < 500; i++) {
			// Runs the tasks posted to the main looper, which is where the result reaches the
			// ImageView.
			shadowOf(Looper.getMainLooper()).idle();
			Drawable image = banner.getDrawable();
			// Anything but a BitmapDrawable, such as the transparent placeholder, counts as not
			// yet shown.
			Bitmap bitmap = image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
			// Only the top-left pixel is compared, so each banner image needs a distinct colour
			// there.
			if (bitmap != null && bitmap.getPixel(0, 0) == colour)
				return;
			Thread.sleep(20);
		}
		fail("banner not shown: " + banner.getDrawable());
	}

	/**
	 * Returns the data of the intent that the click started; the click is expected to start one.
	 */
	private static String tap(MainActivity main, ImageView banner) {
		banner.performClick();
		return shadowOf(main).getNextStartedActivity().getDataString();
	}

	private HttpServer server;

	/** Starts the banner server stand-in with banner1.png... for the given pages, as the app's proxy. */
	private void serve(String... pages) throws Exception {
		// Copies banner1.png up to bannerN.png for N pages from stubs/banners; page n belongs to
		// banner n.
		for (int n = 1; n <= pages.length; n++)
			Files.copy(Path.of("stubs/banners", "banner" + n + ".png"), folder.getRoot().toPath().resolve("banner" + n + ".png"));
		Files.write(folder.newFile("pages.txt").toPath(), Arrays.asList(pages));
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		server = BannerServer.start(0, folder.getRoot());
		// HttpURLConnection sends plain-http requests to the proxy named here, so requests to the
		// banner host land on BannerServer.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		// Cleared so that later tests in the same JVM don't route through a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// This is null when the test never called serve, as in the offline test.
		if (server != null)
			server.stop(0);
	}

	@Test
	public void showsTheServersBannersAndOpensTheirPages() throws Exception {
		// Answers go "1;" plus the first page, then "2;" plus the second page, then back to 1.
		serve("https://links.example/one", "market://details?id=two");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView banner = main.findViewById(R.id.imgBanner);
		// The first answer is banner 1, so banner1.png's top-left colour is awaited.
		awaitBanner(banner, 0xFFC82828);
		assertEquals("https://links.example/one", tap(main, banner));

		// The next cycle shows banner 2; its page is no web page, so a tap keeps page one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.REQUEST_INTERVAL));
		// This is the colour of banner2.png, the image named by the second answer.
		awaitBanner(banner, 0xFF28A03C);
		assertEquals("https://links.example/one", tap(main, banner));
	}

	@Test
	public void anAnswerWithoutItsPageFieldKeepsTheBanner() throws Exception {
		serve("https://links.example/one", "");
		// The tasks run on the main looper, so a crash in them fails the test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView banner = main.findViewById(R.id.imgBanner);
		awaitBanner(banner, 0xFFC82828);
		// The next answer is "2;".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.REQUEST_INTERVAL));
		// Still banner 1's colour: the answer without a page leaves the shown banner as it was.
		awaitBanner(banner, 0xFFC82828);
		assertEquals("https://links.example/one", tap(main, banner));
	}

	@Test
	public void offlineBlanksTheBannerAndTapsOpenNothing() {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network the app sees itself offline; no server is started in this test.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView banner = main.findViewById(R.id.imgBanner);
		// The banner falls back to the transparent drawable resource.
		assertEquals(R.drawable.transparent, shadowOf(banner.getDrawable()).getCreatedFromResId());
		banner.performClick();
		// null, so the tap started no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
