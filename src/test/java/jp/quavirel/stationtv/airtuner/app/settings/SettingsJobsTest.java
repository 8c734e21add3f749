/*
 * Robolectric tests of the settings pages, the bookmark list and the help screen. Each test starts
 * from AppHost.reset(). Tests that need the tuner first call link.connect() and check that the
 * reply's arg1 is 0, because their pages only enable themselves once the tuner answers. A page is
 * opened through SettingsPages.open, and the returned hub is kept so tearDown can destroy it
 * before the link closes. Dialogs are found with latestDialog and answered with press, and results
 * are checked in the app's preference file instead of on screen.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.InputStream;
import java.util.Scanner;
import jp.quavirel.stationtv.airtuner.app.ATFavoritePageListActivity;
import jp.quavirel.stationtv.airtuner.app.ATHelpActivity;
import jp.quavirel.stationtv.airtuner.app.AppHost;
import jp.quavirel.stationtv.airtuner.app.GenreSettings;
import jp.quavirel.stationtv.airtuner.app.PreferenceNames;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.airtuner.app.StandInLink;
import jp.quavirel.stationtv.airtuner.app.WebToolbar;
import jp.quavirel.stationtv.airtuner.ybb.px.app.settings.preferences.PinUpdatePreference;
import jp.quavirel.stationtv.common.PackageConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.quavirel.stationtv.airtuner.app.settings.SettingsPages.latestDialog;
import static jp.quavirel.stationtv.airtuner.app.settings.SettingsPages.press;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13, 17, 19, 20 (settings) and 22 (bookmarks, help). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created for every test; close() in tearDown is harmless when connect() was never called,
     * since it skips a service that was never built.
     */
    private final StandInLink link = new StandInLink();
    /**
     * Null unless the test opened a settings page.
     */
    private ActivityController<SettingsPreferences> hub;

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @After
    public void tearDown() {
        // destroying the screen also ends its dialogs (AlertDialogFragment keeps a static flag)
        if (hub != null) hub.pause().stop().destroy();
        link.close();
    }

    private SharedPreferences prefs() {
        // The same file the pages write to, so assertions check what was really stored.
        return app.getSharedPreferences(PreferenceNames.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** Opens the settings as the list screens do, then taps the header of the page. */
    private PreferenceFragment openPage(Class<? extends Fragment> page) {
        // The hub is stored in the field so tearDown can end it; shown() returns the page fragment
        // now displayed.
        hub = SettingsPages.open(page);
        return (PreferenceFragment) SettingsPages.shown(hub);
    }

    // ---- job 13

    @Test
    public void settingsOpenWatchPageAndSaveQuality() throws Exception {
        assertEquals(0, link.connect().arg1);
        PreferenceFragment page = openPage(WatchPrefsFragment.class);
        assertTrue(page instanceof WatchPrefsFragment);
        ListPreference quality = (ListPreference) page.findPreference("preference_key_watch_quality");
        // "0" is the default before any change.
        assertEquals("0", quality.getValue());
        // The preference starts disabled and is enabled once the tuner's reply has been handled.
        awaitEnabled(quality);

        String second = quality.getEntryValues()[1].toString();
        // Calls the change listener directly with the second entry value; true means it accepted
        // the value. Saving and the summary update happen in that same call.
        assertTrue(quality.getOnPreferenceChangeListener().onPreferenceChange(quality, second));
        assertEquals(second, prefs().getString("preference_key_watch_quality", null));
        assertEquals(quality.getEntries()[1], quality.getSummary());
    }

    @Test
    public void genrePageTogglesAndKeepsAGenresVisibility() {
        PreferenceFragment page = openPage(GenrePrefsFragment.class);
        ListView genres = (ListView) page.getView().findViewById(R.id.genre_list);
        // Twelve genre rows.
        assertEquals(12, genres.getAdapter().getCount());

        // A freshly built row view is passed along with position 3. The first click hides genre 3
        // (stored as "0", loaded as false); the second click shows it again ("1").
        genres.performItemClick(genres.getAdapter().getView(3, null, genres), 3, 3);
        assertEquals("0", prefs().getString("preference_key_genre_visible3", null));
        assertEquals(Boolean.FALSE, GenreSettings.loadGenreVisibility(app).get(3));
        genres.performItemClick(genres.getAdapter().getView(3, null, genres), 3, 3);
        assertEquals("1", prefs().getString("preference_key_genre_visible3", null));
    }

    // ---- job 17

    @Test
    public void pinIsSetThroughTheEntryDialogOnceTheTunerAnswers() throws Exception {
        assertEquals(0, link.connect().arg1);
        PasswordPrefsFragment page = (PasswordPrefsFragment) openPage(PasswordPrefsFragment.class);
        PinUpdatePreference pin = (PinUpdatePreference) page.findPreference("preference_key_label_pin_update");
        Preference clear = page.findPreference("preference_key_label_pin_clear");
        awaitEnabled(pin);
        // With no PIN stored, clearing is disabled.
        assertFalse(clear.isEnabled());

        // no PIN yet: a notice, then the entry dialog
        clickPreference(page, pin);
        // The first dialog is only a notice; its positive button opens the PIN entry dialog.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog entry = (AlertDialog) pin.getDialog();
        pin.getEditText().setText("123");
        press(entry, AlertDialog.BUTTON_POSITIVE);
        // three digits: warned, nothing kept
        assertTrue(entry.isShowing());
        assertNull(prefs().getString("preference_key_label_pin_update", null));

        pin.getEditText().setText("0042");
        press(entry, AlertDialog.BUTTON_POSITIVE);
        // Stored as the typed string, so the leading zeros of "0042" are kept; the clear entry
        // becomes enabled.
        assertEquals("0042", prefs().getString("preference_key_label_pin_update", null));
        assertTrue(clear.isEnabled());
    }

    @Test
    public void pinChangeAndClearAskForTheCurrentPinFirst() throws Exception {
        // Both keys are stored before connecting, so the page opens with a PIN already set.
        prefs().edit().putString("preference_key_label_pin_update", "1234")
                .putString("preference_key_parental", "12").commit();
        assertEquals(0, link.connect().arg1);
        PasswordPrefsFragment page = (PasswordPrefsFragment) openPage(PasswordPrefsFragment.class);
        PinUpdatePreference pin = (PinUpdatePreference) page.findPreference("preference_key_label_pin_update");
        awaitEnabled(pin);

        clickPreference(page, pin);
        AlertDialog confirm = latestDialog();
        TextView field = findEditText(confirm);
        field.setText("9999");
        // A wrong current PIN shows the disagree message and goes no further.
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        AlertDialog disagree = latestDialog();
        assertEquals(app.getString(R.string.label_pin_confirm_disagree_msg),
                ((TextView) disagree.findViewById(android.R.id.message)).getText().toString());
        press(disagree, AlertDialog.BUTTON_POSITIVE);

        clickPreference(page, pin);
        confirm = latestDialog();
        findEditText(confirm).setText("1234");
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        // The right current PIN opens the preference's own entry dialog, where the new PIN "5678"
        // is typed.
        AlertDialog update = (AlertDialog) pin.getDialog();
        assertTrue(update.isShowing());
        pin.getEditText().setText("5678");
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals("5678", prefs().getString("preference_key_label_pin_update", null));
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE); // "updated" notice

        // clearing: confirm, then the current PIN; the parental age goes with it
        Preference clear = page.findPreference("preference_key_label_pin_clear");
        assertTrue(clear.isEnabled());
        clickPreference(page, clear);
        // Clearing asks for confirmation first, then for the current PIN. It removes both the PIN
        // and the parental value, and disables the clear entry again.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        confirm = latestDialog();
        findEditText(confirm).setText("5678");
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertNull(prefs().getString("preference_key_label_pin_update", null));
        assertNull(prefs().getString("preference_key_parental", null));
        assertFalse(clear.isEnabled());
    }

    // ---- job 19

    @Test
    public void appResetClearsPairingAndViewingSettingsAndCloses() {
        // Pairing, viewing and keyword-history values are written before the page opens, so their
        // removal can be checked.
        prefs().edit().putString("DeviceUdnKey", "uuid:x").putString("preference_key_watch_quality", "2")
                .putInt("preference_key_keyword_history_count", 1)
                .putString("preference_key_keyword_history0", "news").commit();
        app.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("FirstKey", true).commit();

        PreferenceFragment page = openPage(ApplicationInitializePrefsFragment.class);
        DescriptionButtonPreference reset = (DescriptionButtonPreference) page.findPreference("preference_key_app_init");
        // The row is built outside a list (null convertView and parent) just to reach its button.
        View row = reset.getView(null, null);
        row.findViewById(R.id.ok_button).performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);

        assertNull(prefs().getString("DeviceUdnKey", null));
        assertNull(prefs().getString("preference_key_watch_quality", null));
        assertNull(prefs().getString("preference_key_keyword_history0", null));
        // The default passed is true, so reading false shows FirstKey was written as false, not
        // removed.
        assertFalse(app.getSharedPreferences(PackageConstants.PACKAGE_NAME, Context.MODE_PRIVATE)
                .getBoolean("FirstKey", true));
        assertTrue(page.getActivity().isFinishing());
        // The page's activity finishes with result code -3.
        assertEquals(-3, shadowOf(page.getActivity()).getResultCode());
    }

    // ---- job 20

    @Test
    public void appInfoShowsVersionAndLicenceText() throws Exception {
        PreferenceFragment page = openPage(AppInfoPrefsFragment.class);
        // The summary must show the version string exactly.
        assertEquals("1.0.0", page.findPreference("preference_key_appinfo_version_ps").getSummary().toString());

        clickPreference(page, page.findPreference("preference_key_appinfo_licenseinfo_ps"));
        AlertDialog dialog = latestDialog();
        String licence;
        try (InputStream in = app.getAssets().open("License.txt"); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes the Scanner return the whole asset as one token.
            licence = s.useDelimiter("\\A").next();
        }
        TextView text = (TextView) dialog.findViewById(R.id.text_view_license);
        // Both sides are trimmed, so leading and trailing whitespace does not count.
        assertEquals(licence.trim(), text.getText().toString().trim());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    // ---- job 22

    @Test
    public void bookmarksAddedFromTheWebMenuAreListedOpenedAndDeleted() {
        // A plain activity is enough to host the WebView and toolbar.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(host);
        WebToolbar toolbar = new WebToolbar(host);
        toolbar.setupLayout(1, web, 48, new ProgressBar(host), null);
        addBookmark(toolbar, web, "http://127.0.0.1/a.html");
        addBookmark(toolbar, web, "http://127.0.0.1/b.html");
        // A URL that is already kept is not added twice, which leaves two rows.
        addBookmark(toolbar, web, "http://127.0.0.1/a.html"); // already kept: ignored

        ActivityController<ATFavoritePageListActivity> list =
                Robolectric.buildActivity(ATFavoritePageListActivity.class).setup();
        ListView rows = (ListView) list.get().findViewById(R.id.favorite_page_list);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows are in the order added, so a.html comes first.
        assertEquals("http://127.0.0.1/a.html", rows.getAdapter().getItem(0));

        // delete the first page, as the action mode's delete item asks
        rows.setItemChecked(0, true);
        // Shows the same delete dialog the action mode uses, acting on the checked row 0.
        new ATFavoritePageListActivity.FavoriteDeleteDialog().show(list.get().getFragmentManager(), "StationTV");
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, rows.getAdapter().getCount());

        // a tap opens the page: the list ends with its address
        rows.performItemClick(null, 0, rows.getAdapter().getItemId(0));
        assertTrue(list.get().isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(list.get()).getResultCode());
        assertEquals("http://127.0.0.1/b.html", shadowOf(list.get()).getResultIntent().getStringExtra("url"));

        // what is kept survives a new list screen
        ListView again = (ListView) Robolectric.buildActivity(ATFavoritePageListActivity.class).setup().get()
                .findViewById(R.id.favorite_page_list);
        // A newly built list still has one row, so the delete was saved, not just removed from the
        // adapter.
        assertEquals(1, again.getAdapter().getCount());
        list.pause().stop().destroy();
    }

    private void addBookmark(WebToolbar toolbar, WebView web, String url) {
        web.loadUrl(url);
        // on a phone the last button of the navigation bar opens the page menu
        ViewGroup bar = (ViewGroup) toolbar.getChildAt(0);
        // The last child of the toolbar's first child is the button that opens the page menu.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem add = menu.getMenu().findItem(R.id.menu_item_web_favorite_page_add);
        // Calls the popup's item listener directly with the add item, for the URL the WebView last
        // loaded.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(add);
    }

    @Test
    public void helpOpensTheHelpPageAndFallsBackToTheErrorPage() {
        ATHelpActivity help = Robolectric.buildActivity(ATHelpActivity.class).setup().get();
        WebView web = (WebView) help.findViewById(R.id.help_web_view);
        // On start the help screen loads the help_url resource.
        assertEquals(app.getString(R.string.help_url), shadowOf(web).getLastLoadedUrl());

        // An error reported for the help address makes the WebView load the error page address
        // instead.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", app.getString(R.string.help_url));
        assertEquals(app.getString(R.string.slide_web_error_address), shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers for the pages

    private void clickPreference(PreferenceFragment page, Preference preference) {
        preference.performClick(page.getPreferenceScreen());
        // Idling the main looper lets the dialog a click opens be shown before latestDialog()
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitEnabled(Preference preference) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, idling the main looper and sleeping 10 ms each pass; it fails only
        // if the preference is still disabled at the end.
        while (!preference.isEnabled() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the page was not enabled by the tuner's reply", preference.isEnabled());
    }

    private static TextView findEditText(AlertDialog dialog) {
        return findEdit(dialog.getWindow().getDecorView());
    }

    private static TextView findEdit(View v) {
        // Pre-order depth-first search for the first EditText in the tree; null when there is
        // none.
        if (v instanceof EditText) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findEdit(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
