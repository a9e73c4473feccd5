/*
 * Robolectric tests drive SearchActivity and FavActivity through their real layouts and action bar
 * menus. The helpers chain together: open builds an activity and runs its pending main looper
 * work. launch resolves the app's launcher intent through open, menu reaches the toolbar's items,
 * type writes into the search box, and rows renders what the list shows. The tests share the app's
 * database file and the "Preffs" preferences, so a favorite saved by clicking in SearchActivity is
 * what a fresh DataBaseHelper or FavActivity later reads back.
 */
package dict.english.bangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryAppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Opens an activity for the intent and lets AppCompat build its action bar menu
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible in one
        // call.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Idling for one second runs main looper tasks posted during setup, including those due
        // within that second, before any test looks at the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    private SearchActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails the test early if the launcher entry is not SearchActivity.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return open(SearchActivity.class, intent).get();
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    private static void type(SearchActivity activity, String text) {
        ((SearchView) MenuItemCompat.getActionView(menu(activity).findItem(R.id.action_search))).setQuery(text, false);
    }

    // What the list shows, a "title / subtitle" line a row
    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // Passing null as the recycled view makes the adapter inflate a fresh row for each
        // position, so earlier rows are never overwritten.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " / " + ((TextView) row.findViewById(R.id.subtitle)).getText());
        }
        return rows;
    }

    @Test
    public void startCopiesTheDatabaseAndListsWordsBeginningWithA() {
        SearchActivity activity = launch();
        List<String> rows = rows(activity);
        rows.forEach(System.out::println);

        assertTrue(context.getDatabasePath("LIBDICT_EN_BN").exists());
        // Before any typing the list holds 19 rows, starting with "A".
        assertEquals(19, rows.size());
        assertEquals("A / একটি", rows.get(0));
        assertTrue(rows.contains("About / সম্পর্কে"));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        // The title text uses the FontAwesome font from the app's assets.
        assertEquals("font/FontAwesome.otf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void typingSearchesEnglishWords() {
        SearchActivity activity = launch();

        // Leading and trailing spaces and upper case still give the five words beginning with
        // "ab", in order.
        type(activity, " AB ");
        assertEquals(Arrays.asList("Abandon / পরিত্যাগ করা", "Ability / সামর্থ্য", "Able / সক্ষম", "About / সম্পর্কে", "Above / উপরে"), rows(activity));
        // Each search leaves the helper's database closed afterwards.
        assertFalse(activity.dbHelper.myDataBase.isOpen());

        type(activity, "o'clock");
        // An apostrophe in the query yields the single no-results row rather than an error.
        assertEquals(Arrays.asList("NO RESULTS / Try with another word."), rows(activity));

        type(activity, "");
        // An empty query lists 47 rows, more than the 19 shown at start.
        assertEquals(47, rows(activity).size());
    }

    @Test
    public void changeLanguageRestartsSearchingBangla() {
        SearchActivity activity = launch();
        menu(activity).performIdentifierAction(R.id.action_change, 0);

        // Switching language stores "2" under FLAG, then finishes the screen so a new
        // SearchActivity can start in that mode.
        assertEquals("2", context.getSharedPreferences("Preffs", Context.MODE_PRIVATE).getString("FLAG", ""));
        assertTrue(activity.isFinishing());
        // The restarted screen goes through open so its action bar menu exists before type is
        // called.
        SearchActivity bangla = open(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).get();
        type(bangla, "জ");
        // In this mode the matched word is the title and its English translation the subtitle.
        assertEquals(Arrays.asList("জিজ্ঞাসা করা / Ask", "জল / Water"), rows(bangla));

        menu(bangla).performIdentifierAction(R.id.action_change, 0);
        // A second switch toggles FLAG back to "1".
        assertEquals("1", context.getSharedPreferences("Preffs", Context.MODE_PRIVATE).getString("FLAG", ""));
    }

    @Test
    public void tappingARowSavesAFavorite() throws Exception {
        SearchActivity activity = launch();
        // Position 3 of the starting list is "Able" (after "A", "Abandon" and "Ability").
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(3);

        DataBaseHelper helper = new DataBaseHelper(context);
        SQLiteDatabase opened = helper.myDataBase;
        Cursor saved = helper.getRows("SELECT word01, word02 FROM favorites");
        // getRows reuses the database the constructor opened rather than opening another.
        assertSame(opened, helper.myDataBase);
        assertTrue(saved.moveToFirst());
        assertEquals("Able", saved.getString(0));
        assertEquals("সক্ষম", saved.getString(1));
        assertEquals("Saved in favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(200, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void favoritesScreenListsAndClearsFavorites() throws Exception {
        SearchActivity activity = launch();
        // Position 4 of the starting list is "About".
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(4);
        menu(activity).performIdentifierAction(R.id.action_favs, 0);

        ActivityController<FavActivity> screen = open(FavActivity.class, shadowOf(activity).getNextStartedActivity());
        FavActivity favorites = screen.get();
        assertEquals(Arrays.asList("About / সম্পর্কে"), rows(favorites));

        menu(favorites).performIdentifierAction(R.id.action_clear, 0);
        assertEquals(0, rows(favorites).size());
        // A separate helper confirms the table itself was emptied, not only the adapter's cursor.
        assertEquals(0, new DataBaseHelper(context).getRows("SELECT * FROM favorites").getCount());
        screen.pause().stop().destroy();
        // Destroying FavActivity closes its helper's database.
        assertFalse(favorites.dbHelper.myDataBase.isOpen());
    }

    @Test
    public void bannerOnStartAndInterstitialEveryTwentyMinutes() {
        // A null intent is passed straight to buildActivity.
        ActivityController<SearchActivity> screen = open(SearchActivity.class, null);
        SearchActivity activity = screen.get();
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);

        assertNull(activity.interstitialAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        // The interstitial is only created once twenty minutes of main looper time have passed.
        assertNotNull(activity.interstitialAd);

        // A finished screen, as after a language change, requests no more interstitials
        activity.interstitialAd = null;
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        // After destroy, another twenty minutes passes without a new interstitial being set.
        assertNull(activity.interstitialAd);
    }
}
