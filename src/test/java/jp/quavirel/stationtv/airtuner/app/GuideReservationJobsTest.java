/*
 * Robolectric tests of the programme guide, programme search and reservation screens, run against
 * a tuner link that setUp connects and fills with scanned terrestrial channels and their
 * programmes. setUp has to keep its order: connect, store the provider URI, scan and wait for the
 * end, confirm the scan result, fetch the programme data, and reload the channel manager, since
 * each step reads what the one before stored. The tests drive real views, dialogs and activities
 * by clicks, taps and picker values, idling the main looper after each action so posted work runs.
 * They read the outcome from the views or from the reservation table, and they wait through
 * EasySetupHost.await and link.await with millisecond limits, not fixed sleeps.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import jp.quavirel.dbaccess.DbOperations;
import jp.quavirel.stationtv.common.ChannelListManager;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.MultiChoiceListView;
import jp.quavirel.stationtv.common.ProgramEvent;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.co.quavirel.AirTunerService.Message.ReservationInfo;
import jp.quavirel.stationtv.common.TimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-8: the programme guide and detail, programme search, and reservations by hand. */
@RunWith(RobolectricTestRunner.class)
public class GuideReservationJobsTest {
    /**
     * The channel id that the guide lists first and that every reservation here uses.
     */
    private static final String CHANNEL = "TR7FE07FE0_0400";
    private StandInLink link;

    /** Tuner registered and connected, terrestrial channels and their programmes scanned. */
    @Before
    public void setUp() throws Exception {
        EasySetupHost.start();
        ChannelListManager.clearInstance();
        ChannelManager.reset();
        link = new StandInLink();
        // The connection has to succeed (arg1 0) before anything else is requested over it.
        assertEquals(0, link.connect().arg1);
        // the provider URI, asked for and stored as the easy setup does
        ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1000, 0, 0, null, null, (Parcelable) null);
        // The reply to 1000 is stored with the content scheme in front, the same way the setup
        // screen stores it.
        EasySetupHost.commonPrefs().edit().putString("ContentProviderUriKey",
                "content://" + link.await(1000).getData().getString("String")).commit();
        // The request is answered by 2010, which is awaited so that the result screen below opens
        // on finished data.
        CommandSender.requestCode2002(null, 0, 23);
        link.await(2010);
        // the scan result screen's OK makes the ticked channels the channel list
        Activity result = EasySetupHost.open(EasySettingChannelScanResultActivity.class, new Intent());
        // The OK button is clicked only after the scan has ended, so the list it builds holds the
        // scanned channels.
        result.findViewById(R.id.scan_result_ok_button).performClick();
        // 5012 is answered by 5010; waiting for it puts the programme data in place before the
        // channel manager reloads.
        CommandSender.requestCode5012(null, 0);
        link.await(5010);
        // The context has to be set before the reload reads the channel list.
        ChannelManager.getInstance().setContext(EasySetupHost.app());
        ChannelManager.getInstance().reloadChannels();
    }

    @After
    public void tearDown() {
        link.close();
    }

    /** An activity holding the screen's guide and search result views, as ATScreenActivity lays them out. */
    private static Activity host() {
        // setup() takes the bare activity through create, start and resume before the screen's
        // layout is set on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_screen);
        return activity;
    }

    private static void click(AlertDialog dialog, int which) {
        // Idling the main looper after the click lets posted work, such as the dialog closing and
        // whatever its listener starts, run before the caller checks.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long hourStartSeconds() {
        long now = System.currentTimeMillis();
        // Rounds down to a whole hour: 7 200 000 + 1 234 567 ms gives 7 200 000 ms, which is 7 200
        // s.
        return (now - now % 3600000L) / 1000L;
    }

    private static String detailTitle(Activity activity) throws InterruptedException {
        // Waits up to 2 s for the detail fragment by its tag, then up to 2 s more for its dialog,
        // since both appear only after posted work runs.
        DialogFragment detail = EasySetupHost.await(
                () -> (DialogFragment) activity.getFragmentManager().findFragmentByTag(ATProgramDetailDialog.TAG), 2000);
        Dialog dialog = EasySetupHost.await(detail::getDialog, 2000);
        return ((TextView) dialog.findViewById(R.id.title_text)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<HashMap<String, Object>> reservations() {
        // Every row, with no selection, each as a map from column to value.
        return DbOperations.query2(EasySetupHost.app(), "reservation",
                new String[] {"reservationID", "title", "scheduledStartDateTime", "scheduledDuration", "repeatDayOfTheWeek"}, null, null);
    }

    @SuppressWarnings("unchecked")
    private static List<HashMap<String, Object>> manual() {
        // Only type 1 rows, since reserveFromGuide writes type 2; this keeps hand-made rows apart
        // from guide ones.
        return DbOperations.query2(EasySetupHost.app(), "reservation",
                new String[] {"title", "scheduledStartDateTime", "scheduledDuration", "repeatDayOfTheWeek"},
                "reservationType = ?", new String[] {"1"});
    }

    // --- job 6

    @Test
    public void guideShowsTheScannedProgrammesByTypeAndDateAndOpensTheirDetail() throws Exception {
        Activity activity = host();
        ProgramListView guide = activity.findViewById(R.id.screen_program_list);
        guide.setBroadcastType(ChannelType.TD);
        guide.setDisplayDate(System.currentTimeMillis(), null);
        // Loading is asynchronous, so loadCompleted is polled for up to 5 s.
        EasySetupHost.await(() -> guide.loadCompleted, 5000);
        // Three terrestrial channel lists and no BS ones, since setUp scanned terrestrial channels
        // only.
        assertEquals(3, guide.tdChannelList.size());
        assertTrue(guide.bsChannelList.isEmpty());
        ProgramListState first = (ProgramListState) guide.tdChannelList.get(0);
        assertEquals(CHANNEL, first.key);
        // the guide day starts at the current hour: programmes that ended before it are left out
        assertTrue(first.itemsByKey.containsKey("4098"));
        assertFalse(first.itemsByKey.containsKey("4097"));
        assertEquals(hourStartSeconds(), ((ProgramListState) first.itemsByKey.get("4098")).startTime);

        // a tap in the first column at the current hour opens the programme then on air
        guide.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 50, 0));
        // With the down above, this up at the same point 10 ms later makes a tap; x 60 lies in the
        // first column and y 50 near the top, the current hour.
        guide.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 60, 50, 0));
        assertEquals("天気予報", detailTitle(activity));

        // a later day holds none of the stand-in's programmes
        guide.loadCompleted = false;
        // loadCompleted was cleared just before, or the wait below would return at once on the
        // earlier load's true.
        guide.setDisplayDate(System.currentTimeMillis() + 2 * 86400000L, null);
        EasySetupHost.await(() -> guide.loadCompleted, 5000);
        assertTrue(((ProgramListState) guide.tdChannelList.get(0)).itemsByKey.isEmpty());

        // the detail screen opened with a programme shows it
        ProgramEvent program = new ProgramEvent();
        // The programme is given only by channel and event id; the title asserted below is not set
        // on it.
        program.setChannelId(CHANNEL);
        program.setEventId(4099);
        Intent intent = new Intent(EasySetupHost.app(), ATProgramDetailActivity.class).putExtra("PROGRAM_DATA", program);
        assertEquals("連続ドラマ", detailTitle(EasySetupHost.open(ATProgramDetailActivity.class, intent)));
    }

    // --- job 7

    private static List<ProgramSearchItem> search(ProgramSearchResultView view, int genre, String keyword)
            throws InterruptedException {
        // The search runs on the view's own thread; joining it for up to 5 s and then idling the
        // main looper lets the results reach the adapter before they are read.
        view.startSearch(-1, genre, keyword, -1);
        // searchThread is not reachable from here, hence the reflection.
        Thread worker = ReflectionHelpers.getField(view, "searchThread");
        worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        List<ProgramSearchItem> found = new ArrayList<>();
        for (int i = 0; i < view.resultAdapter.getCount(); i++) found.add((ProgramSearchItem) view.resultAdapter.getItem(i));
        return found;
    }

    @Test
    public void searchFindsByNormalisedKeywordAndByGenre() throws Exception {
        Activity activity = host();
        ProgramSearchResultView view = activity.findViewById(R.id.screen_keyword_results);
        view.initialize(activity.findViewById(R.id.screen_search_action_bar), null);

        // half-width katakana finds the full-width title; programmes already ended are left out
        List<ProgramSearchItem> news = search(view, -1, "ﾆｭｰｽ");
        assertFalse(news.isEmpty());
        // the keyword also matches genre names: news (0x0_) and sports news (0x10) are found too
        List<String> titles = new ArrayList<>();
        for (ProgramSearchItem item : news) titles.add(item.getTitle());
        assertTrue(titles.toString(), titles.containsAll(List.of("夜のニュース", "プロ野球中継", "サッカー中継")));
        assertFalse(titles.contains("連続ドラマ"));
        // getEndTime is in seconds, so the current time is divided down to seconds as well.
        for (ProgramSearchItem item : news) assertTrue(item.getEndTime() > System.currentTimeMillis() / 1000);

        // genre 3 (drama) is genre1 48..63
        List<ProgramSearchItem> drama = search(view, 3, null);
        assertFalse(drama.isEmpty());
        // The major genre is the high four bits of the rating level: 0x35 >> 4 is 3.
        for (ProgramSearchItem item : drama) assertEquals(3, item.getRatingLevel() >> 4);

        // an empty keyword sets no keyword condition: every programme not yet ended, earliest first
        List<ProgramSearchItem> all = search(view, -1, "");
        assertTrue(all.size() > news.size() + drama.size());
        // The order is checked pair by pair, and equal start times are allowed.
        for (int i = 1; i < all.size(); i++) assertTrue(all.get(i - 1).startTime <= all.get(i).startTime);
    }

    /** The TV screen's search pane: the genre picked in its dialog, then the search button, as a user
     *  does; with turn, the phone turns while the dialog is open, which makes the screen again. */
    private static ATScreenActivity searchOnScreenByGenre(int genrePosition, boolean turn) throws InterruptedException {
        ActivityController<ATScreenActivity> controller = Robolectric.buildActivity(ATScreenActivity.class).setup();
        // The genre field opens the genre dialog, and idling the looper lets it show.
        controller.get().keywordInput.findViewById(R.id.program_search_layout_genre).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (turn) {
            // recreate builds a new screen that brings back the open dialog, and controller.get()
            // then returns the new instance.
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // latest() is whichever genre dialog is showing, and its list view is tapped at the chosen
        // position.
        ATScreenActivity screen = controller.get();
        ((ListView) shadowOf(latest()).getView()).performItemClick(null, genrePosition, genrePosition);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.screen_keyword_search_button).performClick();
        // The search the button starts runs on keywordResults' own thread, which is joined for up
        // to 5 s.
        Thread worker = ReflectionHelpers.getField(screen.keywordResults, "searchThread");
        worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Also when the phone turns while the genre dialog is open: the dialog comes back on the new screen. */
    @Test
    public void genreChosenOnTheScreenSearchesThatGenreOnly() throws Exception {
        // Each pass builds its own screen, so the turned run starts clean.
        for (boolean turn : new boolean[] {false, true}) {
            // "ドラマ" (major genre 3) is the dialog's fifth entry, after "すべて"
            ProgramSearchResultView results = searchOnScreenByGenre(4, turn).keywordResults;
            assertTrue(results.resultAdapter.getCount() > 0);
            for (int i = 0; i < results.resultAdapter.getCount(); i++) {
                assertEquals(3, results.resultAdapter.getItem(i).getRatingLevel() >> 4);
            }
        }
    }

    @Test
    public void aSearchResultOpensItsDetailAndIsReservedFromIt() throws Exception {
        // every genre ("すべて"); a programme two hours on is tapped
        ATScreenActivity screen = searchOnScreenByGenre(0, false);
        // Walks the results to the row with the wanted title.
        int position = 0;
        while (!"のど自慢".equals(screen.keywordResults.resultAdapter.getItem(position).getTitle())) position++;
        screen.keywordResults.resultList.performItemClick(null, position, position);
        // The tap starts the detail activity; its intent is taken from the screen and opened.
        ATProgramDetailActivity detail = EasySetupHost.open(ATProgramDetailActivity.class,
                shadowOf(screen).getNextStartedActivity());
        assertEquals("のど自慢", detailTitle(detail));

        // the detail's reserve button opens the editor with the programme; its OK reserves it
        ATProgramDetailDialog dialog = (ATProgramDetailDialog) detail.getFragmentManager().findFragmentByTag(ATProgramDetailDialog.TAG);
        // BUTTON_POSITIVE is the detail dialog's reserve button.
        click((AlertDialog) dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);
        ATReservationEditActivity edit = EasySetupHost.open(ATReservationEditActivity.class, EasySetupHost.awaitStarted(2000));
        edit.findViewById(R.id.reservation_ok_button).performClick();
        // The write is asynchronous: the lambda gives null until a row exists, and await then
        // returns the rows.
        List<HashMap<String, Object>> rows = EasySetupHost.await(() -> reservations().isEmpty() ? null : reservations(), 5000);
        assertEquals("のど自慢", rows.get(0).get("title"));
    }

    // --- job 8

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A reservation of a programme, as the guide's detail makes it. */
    private static void reserveFromGuide(int eventId) {
        // Type 2 with channel and event id only, as the guide's detail builds it.
        ReservationInfo info = new ReservationInfo();
        info.SetReservationType(2);
        info.SetChannelId(CHANNEL);
        info.SetEventId(eventId);
        CommandSender.sendReservationInfo(null, info);
    }

    @Test
    public void reservationByHandIsAddedListedEditedAndDeleted() throws Exception {
        // Two guide reservations come first, so the hand-made one is the third row and manual()
        // tells it apart.
        reserveFromGuide(4100);
        reserveFromGuide(4101);
        EasySetupHost.await(() -> reservations().size() == 2, 5000);
        // A current channel is selected before the list screen opens.
        ChannelManager.getInstance().selectChannel(ChannelManager.getInstance().findChannelById(CHANNEL));
        ActivityController<ATReservationListActivity> screen = Robolectric.buildActivity(ATReservationListActivity.class).setup();
        ATReservationListActivity list = screen.get();
        // The menu item starts the editor; its intent is kept to send the result back later, and
        // the list is paused as it would be under the editor.
        shadowOf(list).clickMenuItem(R.id.datetime_reservation_item);
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        screen.pause();
        ATReservationEditActivity edit = EasySetupHost.open(ATReservationEditActivity.class, editIntent);

        Calendar day = TimeUtils.getJapanCalendar();
        // Two days on, so the chosen start lies in the future.
        day.add(Calendar.DAY_OF_MONTH, 2);
        edit.findViewById(R.id.reservation_date_row).performClick();
        DatePicker date = ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // OK on the date dialog brings up the start time dialog, which latest() reads next.
        click(((AlertDialog) ShadowDialog.getLatestDialog()), DialogInterface.BUTTON_POSITIVE);
        TimePicker time = (TimePicker) shadowOf(latest()).getView();
        time.setCurrentHour(21);
        time.setCurrentMinute(0);
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.reservation_end_row).performClick();
        time = (TimePicker) shadowOf(latest()).getView();
        time.setCurrentHour(22);
        time.setCurrentMinute(30);
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        ((CheckBox) edit.findViewById(R.id.reservation_repeat_check)).setChecked(true);
        // Gives 0 for Sunday to 6 for Saturday, since Calendar.SUNDAY is 1; the next day wraps, so
        // Saturday's 6 gives 0.
        int weekday = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int nextDay = (weekday + 1) % 7;
        edit.findViewById(R.id.reservation_period_row).performClick();
        // Taps the next weekday in the period list; the assertion below expects the start day's
        // bit as well.
        latest().getListView().performItemClick(null, nextDay, nextDay);
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.reservation_title_row).performClick();
        ((EditText) shadowOf(latest()).getView()).setText("手動予約");
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.reservation_ok_button).performClick();

        EasySetupHost.await(edit::isFinishing, 5000);
        List<HashMap<String, Object>> rows = EasySetupHost.await(() -> reservations().size() == 3 ? manual() : null, 5000);
        assertEquals("手動予約", rows.get(0).get("title"));
        // For a Tuesday start, bits 2 and 3 are set: 0x04 | 0x08 = 0x0C.
        assertEquals((1 << weekday) | (1 << nextDay), ((Number) rows.get(0).get("repeatDayOfTheWeek")).intValue());
        // 21:00 to 22:30 is 90 minutes, stored as 5 400 seconds.
        assertEquals(90 * 60, ((Number) rows.get(0).get("scheduledDuration")).intValue());
        // Milliseconds from the current time stay in the calendar, but the division by 1000 drops
        // them.
        day.set(Calendar.HOUR_OF_DAY, 21);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        assertEquals(day.getTimeInMillis() / 1000, ((Number) rows.get(0).get("scheduledStartDateTime")).longValue());

        // Handing back the editor's OK result and resuming lets the list reload, after which it
        // shows all three reservations.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        screen.resume();
        ListView listView = list.getListView();
        EasySetupHost.await(() -> listView.getAdapter().getCount() == 3, 5000);

        // edit: a tap on the item opens the editor for it; a later end is sent as a change (8001)
        listView.performItemClick(listView.getAdapter().getView(2, null, listView), 2, 2);
        // getView supplies a row view for the click at position 2.
        editIntent = shadowOf(list).getNextStartedActivity();
        screen.pause();
        edit = EasySetupHost.open(ATReservationEditActivity.class, editIntent);
        edit.findViewById(R.id.reservation_end_row).performClick();
        time = (TimePicker) shadowOf(latest()).getView();
        time.setCurrentHour(23);
        time.setCurrentMinute(0);
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.reservation_ok_button).performClick();
        EasySetupHost.await(edit::isFinishing, 5000);
        // 21:00 to 23:00 is 120 minutes, 7 200 seconds.
        EasySetupHost.await(() -> ((Number) manual().get(0).get("scheduledDuration")).intValue() == 120 * 60, 5000);
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        screen.resume();

        // delete one, then several, in action mode (8000 for each)
        deleteChecked(list, 2);
        // Both the table and the list must drop to two before the next delete starts from fresh
        // positions.
        EasySetupHost.await(() -> reservations().size() == 2, 5000);
        EasySetupHost.await(() -> listView.getAdapter().getCount() == 2, 5000);
        deleteChecked(list, 0, 1);
        EasySetupHost.await(() -> reservations().isEmpty(), 5000);
        EasySetupHost.await(() -> listView.getAdapter().getCount() == 0, 5000);
    }

    /** Checks the items in select mode and deletes them with the action mode's delete, confirmed. */
    private static void deleteChecked(ATReservationListActivity list, int... positions) {
        // Select mode is switched on first, so items can be checked for the action mode.
        shadowOf(list).clickMenuItem(R.id.select_mode_item);
        for (int position : positions) list.getListView().setItemChecked(position, true);
        MultiChoiceListView listView = (MultiChoiceListView) list.getListView();
        // Called directly with the action mode's own delete item, as a tap on it would call it.
        list.onActionItemClicked(listView.getActionModeMenu().findItem(R.id.menu_item_delete));
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the confirmation dialog carries out the delete.
        click(latest(), DialogInterface.BUTTON_POSITIVE);
    }

    // --- the list screens' disk bar (jobs 8 and 10)

    /** The screen as laid out: its list has rows, shown under the disk bar, which keeps a bar's height. */
    private static void assertRowsUnderTheDiskBar(ListActivity screen) throws Exception {
        ListView list = screen.getListView();
        // Waits for rows and a visible list, since the list loads asynchronously.
        EasySetupHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getVisibility() == View.VISIBLE, 5000);
        View bar = screen.findViewById(R.id.harddisk_info_view);
        // The list, placed under the bar, has to be taller than the bar itself.
        assertTrue(list.getHeight() > bar.getHeight());
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void listScreensShowTheirRowsUnderTheDiskBar() throws Exception {
        reserveFromGuide(4100);
        EasySetupHost.await(() -> reservations().size() == 1, 5000);
        assertRowsUnderTheDiskBar(Robolectric.buildActivity(ATReservationListActivity.class).setup().get());
        // the recordings list opens once the service holds the tuner's recordings (9008)
        link.await(9008);
        assertRowsUnderTheDiskBar(EasySetupHost.open(ATRecContentListActivity.class, new Intent()));
    }

    // --- rules

    @Test
    public void repeatDayBitsFollowTheWeekdayFromSundayBitZero() {
        // Bit n stands for weekday n counted from Sunday: Sunday sets 0x01 (bit 0) and Saturday
        // 0x40 (bit 6).
        Calendar c = TimeUtils.getJapanCalendar();
        c.set(2026, Calendar.DECEMBER, 13);  // a Sunday
        assertEquals(0x01, ProgramListView.getRepeatDayBits(c));
        c.set(2026, Calendar.DECEMBER, 19);  // a Saturday
        assertEquals(0x40, ProgramListView.getRepeatDayBits(c));
        // the editor's patterns: every day, Monday to Friday, the weekend
        assertEquals(0x7f, ATReservationEditActivity.calcRepeatDays(null, 1));
        // 0x7f sets all seven bits, 0x3e bits 1 to 5 (Monday to Friday), and 0x41 bits 0 and 6
        // (Sunday and Saturday).
        assertEquals(0x3e, ATReservationEditActivity.calcRepeatDays(null, 2));
        assertEquals(0x41, ATReservationEditActivity.calcRepeatDays(null, 3));
    }

    @Test
    public void anEndBeforeTheStartRunsIntoTheNextDay() {
        Calendar start = TimeUtils.getJapanCalendar();
        // Tomorrow at 23:00:00.000 exactly, so start and end compare to the millisecond.
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 23);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        RecordingReservation entity = new RecordingReservation();
        entity.setReservationType(1);
        entity.setChannelId(CHANNEL);
        entity.setStartTime((int) (start.getTimeInMillis() / 1000));
        ATReservationEditActivity edit = EasySetupHost.open(ATReservationEditActivity.class,
                new Intent().putExtra("RESERVATION_ENTITY", entity));
        edit.findViewById(R.id.reservation_end_row).performClick();
        TimePicker time = (TimePicker) shadowOf(latest()).getView();
        // 00:30 is earlier in the day than 23:00, so the end is taken on the next day: 23:00 plus
        // 90 minutes.
        time.setCurrentHour(0);
        time.setCurrentMinute(30);
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(start.getTimeInMillis() + 90 * 60000L, (long) ReflectionHelpers.callInstanceMethod(edit, "getEndMillis"));
    }

    @Test
    public void titlesNormaliseWidthAndKatakanaBeforeTheyCompare() {
        // Half-width katakana come out as hiragana and the full-width digit as an ASCII digit.
        assertEquals("にゅーす1", ReadingNormalizer.normalize("ﾆｭｰｽ１"));
        assertEquals("にゅーす", ReadingNormalizer.normalize("ニュース"));
        assertEquals("", ReadingNormalizer.normalize(null));

        ReservationComparator byStart = new ReservationComparator(null);
        RecordingReservation a = new RecordingReservation();
        RecordingReservation b = new RecordingReservation();
        // 3721 and 3725 lie in the same minute (3 720 to 3 779 seconds), so the start times tie at
        // minute level.
        a.setStartTime(3725);
        b.setStartTime(3721);
        a.setTitle("アニメ");
        // Both titles normalise to hiragana; "あにめ" is a prefix of "あにめ2" and sorts first, which
        // puts a before b.
        b.setTitle("あにめ2");
        // same minute: the normalised titles decide
        assertTrue(byStart.compare(a, b) < 0);
        // 3780 starts the next minute, so b now follows a whatever the titles.
        b.setStartTime(3780);
        assertTrue(byStart.compare(b, a) > 0);
        List<RecordingReservation> sorted = new ArrayList<>(List.of(b, a));
        Collections.sort(sorted, byStart);
        assertEquals(a, sorted.get(0));
    }
}
