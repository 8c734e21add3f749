package jp.quavirel.stationtv.airtuner.app.settings;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Surface;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * 設定画面 (phone layout: the header list and each settings page are shown one at a time).
 * It is started for a result with the extras "Rotation" and "Orientation" of the caller's screen
 * and keeps that orientation. Its fragments finish it through ATPreferenceFragment, which also
 * writes the result to resultCode.
 */
public class SettingsPreferences extends PreferenceActivity {

    /**
     * Result of the settings screen as set by its fragments (-1 finish app, -2 search device,
     * -3 restart after initialisation, -4 channel list changed). 0 while no fragment has set one.
     */
    public static int resultCode = 0;

    /**
     * Set by the settings pages when they are created (cleared by body pages shown from a list).
     */
    public static boolean created = false;

    /**
     * Set when the channel list was changed; closing the settings then returns -4.
     */
    public static boolean channelChanged = false;

    /**
     * Kept from onBuildHeaders for use by onGetInitialHeader. It is null until the headers are
     * built.
     */
    private List<Header> headers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A settings page opened from the header list runs in its own instance of this activity;
        // only the instance that shows the headers starts a new settings session.
        if (savedInstanceState == null && !getIntent().hasExtra(EXTRA_SHOW_FRAGMENT)) {
            resultCode = 0;
            created = false;
            channelChanged = false;
        }
        // The defaults, -1 and ORIENTATION_UNDEFINED, leave the orientation free when the caller
        // sent no extras.
        lockOrientation(getIntent().getIntExtra("Rotation", -1),
                getIntent().getIntExtra("Orientation", Configuration.ORIENTATION_UNDEFINED));
        // Set before the pages are built, so a page shown on its own keeps its own title.
        setTitle(R.string.label_setting_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The check runs after super.onResume, so the result is forwarded each time this instance
        // returns to the front. An example is after a page instance finished with -1.
        super.onResume();
        // A page finished with a result in another instance: pass it on and close this one too.
        if (resultCode != 0) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the channel-changed result is set on back. A resultCode set by a page is forwarded
        // in onResume instead.
        if (channelChanged) {
            setResult(-4);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onIsMultiPane() {
        // Forces a single pane here. The tab subclass returns true.
        return false;
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        // The framework's list is kept and filled in place. The call order is the on-screen order,
        // with each category followed by its pages.
        headers = target;
        addCategory(target, R.string.label_setting_header_category_watch);
        addHeader(target, R.string.label_setting_header_watch, WatchPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_audio, AudioPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_subtitle_textsuper, SubtitleTextSuperPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_viewsettings, ViewSettingsFragment.class);
        addHeader(target, R.string.label_setting_header_genre, GenrePrefsFragment.class);
        addCategory(target, R.string.label_setting_header_category_channel);
        addHeader(target, R.string.label_setting_menu_scan, ChannelScanPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_epgscan, EpgScanPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_receive_tuner_level, ReceiveTunerLevelPrefsFragment.class);
        addCategory(target, R.string.label_setting_header_category_parental);
        addHeader(target, R.string.label_setting_header_password, PasswordPrefsFragment.class);
        addHeader(target, R.string.label_parental_age, ParentalPrefsFragment.class);
        addCategory(target, R.string.label_setting_header_category_notification);
        addHeader(target, R.string.label_setting_header_station_notification, StationNotificationFragment.class);
        addHeader(target, R.string.label_setting_header_receiver_notification, ReceiverNotificationFragment.class);
        addHeader(target, R.string.label_setting_header_board, BoardFragment.class);
        addCategory(target, R.string.label_setting_header_category_connect);
        addHeader(target, R.string.label_setting_header_connect_mode, ConnectModePrefsFragment.class);
        addHeader(target, R.string.label_setting_header_outside, OutsidePrefsFragment.class);
        addHeader(target, R.string.label_setting_header_wifisetting, WifiSettingPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_icommand, ICommandPrefsFragment.class);
        addCategory(target, R.string.label_setting_header_category_tuner);
        addHeader(target, R.string.label_setting_header_tunerinfo, TunerInfoPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_casinfo, CardInfoPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_softcasinfo, SoftCasInfoPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_tunerinitialize, TunerInitializePrefsFragment.class);
        addCategory(target, R.string.label_setting_header_category_app);
        addHeader(target, R.string.label_setting_header_copylog, CopyLogFragment.class);
        addHeader(target, R.string.label_setting_header_appinfo, AppInfoPrefsFragment.class);
        addHeader(target, R.string.label_setting_header_app_init, ApplicationInitializePrefsFragment.class);
    }

    @Override
    public Header onGetInitialHeader() {
        // The first entry is a category row, which shows nothing; start with the first page.
        for (Header header : headers) {
            // Compared by class name, because Header.fragment holds the name as set in addHeader.
            if (!CategoryDummyPrefsFragment.class.getName().equals(header.fragment)) {
                return header;
            }
        }
        // Reached only when the list is empty or every header is a category.
        return super.onGetInitialHeader();
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        // The header list is shown through SettingsHeaderAdapter (category rows and icon rows).
        if (adapter == null) {
            super.setListAdapter(null);
        } else {
            List<Header> list = new ArrayList<Header>();
            // Headers are copied in adapter order, so SettingsHeaderAdapter shows the same rows.
            // Every item must be a Header or the cast throws.
            for (int i = 0; i < adapter.getCount(); i++) {
                list.add((Header) adapter.getItem(i));
            }
            super.setListAdapter(new SettingsHeaderAdapter(this, list));
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only fragment classes in this package or its subpackages may be opened. The trailing dot
        // stops a package with a longer name that shares the prefix.
        return fragmentName.startsWith(SettingsPreferences.class.getPackage().getName() + ".");
    }

    private static void addCategory(List<Header> target, int titleRes) {
        // A category is a header whose fragment is CategoryDummyPrefsFragment, and
        // onGetInitialHeader tells categories apart by that class.
        addHeader(target, titleRes, CategoryDummyPrefsFragment.class);
    }

    private static void addHeader(List<Header> target, int titleRes, Class<?> fragment) {
        Header header = new Header();
        header.titleRes = titleRes;
        header.fragment = fragment.getName();
        target.add(header);
    }

    /**
     * Keeps the orientation the caller had when it opened the settings. Rotation -1 (no display)
     * leaves the orientation free.
     */
    private void lockOrientation(int rotation, int orientation) {
        if (rotation == -1) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, rotations 0 and 90 lock normal landscape and 180 and 270 lock reverse
            // landscape. For example, rotation 270 locks reverse landscape.
            setRequestedOrientation((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, rotations 0 and 270 lock normal portrait and 90 and 180 lock reverse
            // portrait. Any other orientation value locks nothing.
            setRequestedOrientation((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270)
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        }
    }
}
