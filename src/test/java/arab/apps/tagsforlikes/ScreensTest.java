/*
 * Walks the app's screens the way a user reaches them. launch builds MainActivity from the
 * package's launcher intent, click taps a list row and returns the intent it started, and open
 * builds the target activity from that intent after checking that it names the expected class.
 * Because each screen gets the very intent its parent made, extras such as menu_index travel as
 * they do in the app. The tests then check titles, row counts against the string-array resources,
 * clipboard and toast output, back-key transitions, toolbar launches and the AdView each screen
 * holds.
 */
package arab.apps.tagsforlikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Every screen, its rows, toolbar items and ads, through the app's own activities, started as MainActivity starts them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Robolectric's application, whose package manager, clipboard and resources are the ones the
	 * app sees.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	private MainActivity launch() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails if the manifest's launcher entry is not MainActivity.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** Clicks a list row and returns the intent that the click started. */
	private static Intent click(Activity activity, int row) {
		ListView list = activity.findViewById(R.id.lvMenuEntries);
		// The adapter builds the row's view, which is passed with the row as both position and id,
		// as a real tap would pass them.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Returns null when the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Checks that the intent aims at the screen about to be built, so a row that opens the
		// wrong screen fails here.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String title(Activity activity) {
		// The title is read from the toolbar, not from the window title.
		return ((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle().toString();
	}

	@Test
	public void launcherOpensMainScreen() {
		MainActivity main = launch();
		assertEquals("Tags For Likes", title(main));
		ListView list = main.findViewById(R.id.lvMenuEntries);
		// Rows 0 to 25: the special-text row, 24 categories and the more-apps row tested below.
		assertEquals(26, list.getAdapter().getCount());
		// A positive height means the list was laid out with room on the screen.
		assertTrue(list.getHeight() > 0);
		Toolbar toolbar = main.findViewById(R.id.my_toolbar);
		assertNotNull(toolbar.getMenu().findItem(R.id.ic_twitter));
		assertNotNull(toolbar.getMenu().findItem(R.id.ic_instagram));
	}

	@Test
	public void firstRowOpensSpecialText() {
		Button1_Activity special = open(Button1_Activity.class, click(launch(), 0));
		assertEquals("Special Text", title(special));
		assertEquals(res.getString(R.string.str_special),
				((TextView) special.findViewById(R.id.tvSpecialText)).getText().toString());
	}

	/** Every category row opens its own list, and every list row has its tags. */
	@Test
	public void categoryRowsOpenTheirSubMenus() {
		// Level-one row texts; the text of row r is also its sub-menu's title and, lowercased, its
		// category name.
		String[] rows = res.getStringArray(R.array.str_array_level1_menu);
		// Rows 1 to 24 are the categories; rows 0 and 25 are tested separately.
		for (int row = 1; row <= 24; row++) {
			Intent intent = click(launch(), row);
			// The extra is one above the row: row 1 sends 2, and row 24 sends 25.
			assertEquals(row + 1, intent.getIntExtra("menu_index", 0));
			SubMenuActivity subMenu = open(SubMenuActivity.class, intent);
			assertEquals(rows[row], title(subMenu));
			String category = rows[row].toLowerCase();
			// The lowercased title names both arrays; row 2, for example, gives str_array_popular
			// and tags_array_popular. getIdentifier gives 0 for a missing name, and getStringArray
			// then throws.
			String[] list = res.getStringArray(res.getIdentifier("str_array_" + category, "array", context.getPackageName()));
			String[] tags = res.getStringArray(res.getIdentifier("tags_array_" + category, "array", context.getPackageName()));
			assertEquals(list.length, ((ListView) subMenu.findViewById(R.id.lvMenuEntries)).getAdapter().getCount());
			// Expects one tag text per list row, except for row 1, whose 31 tags cover rows 0 to
			// 30 because its row 31 opens the more-apps page; the category serves as the failure
			// message.
			assertEquals(category, row == 1 ? 31 : list.length, tags.length);
		}
	}

	@Test
	public void subMenuRowOpensTagsToCopy() {
		// Row 2 opens the popular list, as the arrays checked below show.
		SubMenuActivity popular = open(SubMenuActivity.class, click(launch(), 2));
		TagsActivity tags = open(TagsActivity.class, click(popular, 1));
		// The tags screen is titled with the sub-menu row's text.
		assertEquals(res.getStringArray(R.array.str_array_popular)[1], title(tags));
		String text = res.getStringArray(R.array.tags_array_popular)[1];
		assertEquals(text, ((TextView) tags.findViewById(R.id.tvTagsText)).getText().toString());

		// Copy puts the shown text on the clipboard as its first item and shows a toast.
		tags.findViewById(R.id.btnCopyTags).performClick();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Copied!"));

		// The back button finishes the tags screen.
		tags.findViewById(R.id.btnBack).performClick();
		assertTrue(tags.isFinishing());
	}

	@Test
	public void backKeyClosesEachScreenWithTheFade() {
		MainActivity main = launch();
		// One screen of each kind: special text from row 0, a sub-menu from row 1, and tags from
		// the first row of row 3's sub-menu.
		Activity[] screens = {
				open(Button1_Activity.class, click(main, 0)),
				open(SubMenuActivity.class, click(main, 1)),
				open(TagsActivity.class, click(open(SubMenuActivity.class, click(main, 3)), 0))};
		for (Activity screen : screens) {
			// onKeyDown returns true for back, meaning the screen handled the key itself by
			// finishing with the fade pair checked below.
			assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertTrue(screen.isFinishing());
			ShadowActivity shadow = shadowOf(screen);
			assertEquals(R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());
		}
	}

	@Test
	public void moreAppsRowsOpenTheMoreAppsPage() {
		// Three routes: the main screen's last row; row 31 of row 1's sub-menu; and a
		// SubMenuActivity given menu_index 27, which starts the page during setup without any row
		// being clicked.
		Intent fromMain = click(launch(), 25);
		Intent fromArabic = click(open(SubMenuActivity.class, click(launch(), 1)), 31);
		Intent fromIndex27 = shadowOf(Robolectric.buildActivity(SubMenuActivity.class,
				new Intent(context, SubMenuActivity.class).putExtra("menu_index", 27)).setup().get()).getNextStartedActivity();
		// All three must open the same page as a plain VIEW intent.
		for (Intent intent : new Intent[] {fromMain, fromArabic, fromIndex27}) {
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://links.example/more-apps", intent.getDataString());
		}
	}

	@Test
	public void toolbarItemsStartInstalledAppsOrToast() {
		// Registers a launcher activity for the Twitter package with a MAIN/LAUNCHER filter, so
		// the app finds it installed; Instagram stays unregistered.
		ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.StartActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(twitter);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(twitter, filter);

		MainActivity main = launch();
		// Tapping the Twitter item starts the registered activity.
		shadowOf(main).clickMenuItem(R.id.ic_twitter);
		assertEquals(twitter, shadowOf(main).getNextStartedActivity().getComponent());
		shadowOf(main).clickMenuItem(R.id.ic_instagram);
		// With no Instagram app installed, the item only shows a toast and starts nothing.
		assertEquals("Instagram app is not installed!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Every screen holds its AdView and runs its lifecycle through it. */
	@Test
	public void everyScreenRunsItsAdLifecycle() {
		MainActivity main = launch();
		// The first entry is a MainActivity built without the launcher intent; the others come
		// from rows of the main screen and of row 4's sub-menu.
		ActivityController<?>[] screens = {
				Robolectric.buildActivity(MainActivity.class).setup(),
				Robolectric.buildActivity(Button1_Activity.class, click(main, 0)).setup(),
				Robolectric.buildActivity(SubMenuActivity.class, click(main, 1)).setup(),
				Robolectric.buildActivity(TagsActivity.class, click(open(SubMenuActivity.class, click(main, 4)), 0)).setup()};
		for (ActivityController<?> screen : screens) {
			assertTrue(screen.get().findViewById(R.id.adMob) instanceof AdView);
			// Runs each screen through pause, resume, stop and destroy, so every lifecycle
			// callback runs with its AdView present; an exception in any of them fails the test.
			screen.pause().resume().pause().stop().destroy();
		}
	}
}
