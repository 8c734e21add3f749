/*
 * Robolectric tests that drive the app's recording list, copy screen, copy list and TV screen
 * against StubTuner and the shadowed library classes, then check both what the screens show and
 * what the tuner or library data holds afterwards. Each test runs after setUp, which starts
 * EasySetupHost, resets the list's static sort and connects the link. tearDown closes the link and
 * clears the two system properties some tests set. Helpers open a screen and poll until its list
 * shows the expected rows, check rows in action mode and fire a menu item, press the latest
 * dialog's button, and read the copy log, the copy provider or the library's databases. Screens
 * load through background tasks and notices, so every check waits through EasySetupHost.await with
 * a timeout rather than asserting at once.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import jp.co.quavirel.AirTunerService.LocalContentsParams;
import jp.co.quavirel.AirTunerService.NotifyStreamStatus;
import jp.co.quavirel.AirTunerService.RecContentInfo;
import jp.quavirel.dbaccess.LocalContentsHandler;
import jp.quavirel.stationtv.common.CustomViewCallback;
import jp.quavirel.stationtv.common.CopyLogEntry;
import jp.quavirel.stationtv.common.CopyLogManager;
import jp.quavirel.stationtv.common.MultiChoiceListView;
import jp.quavirel.stationtv.common.ScreenUtils;
import jp.quavirel.stubs.ShadowControlInterfaceMoveContents;
import jp.quavirel.stubs.ShadowVenenoManage;
import jp.quavirel.stubs.StubTuner;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-12 of the app: the tuner's recordings, copying one to the phone, the local copies. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsCopyJobsTest {
    /**
     * One link per test instance: setUp connects it and tearDown closes it, and the copy-list test
     * closes and reconnects it mid-test.
     */
    private final StandInLink link = new StandInLink();

    @Before
    public void setUp() throws Exception {
        EasySetupHost.start();
        // the list keeps its sort in a static field across screens
        ReflectionHelpers.setStaticField(ATRecContentListActivity.class, "sortType", 0);
        // Connected last, so the 9008 notice that openRecordings waits for comes from this
        // connect.
        link.connect();
    }

    @After
    public void tearDown() {
        link.close();
        // System properties outlive the test instance, so both are cleared: openCopyConfirm and
        // one test set the spinner one, and the copy-list test points the data property at a
        // rewritten file.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        System.clearProperty("stub.tuner.data");
    }

    private static List<RecContentInfo> tunerRecordings() {
        // Reads the private "recordings" field of StubTuner.get() by reflection on every call, so
        // waits that call it again see deletes, renames and protection made through the app.
        return ReflectionHelpers.getField(StubTuner.get(), "recordings");
    }

    private static RecContentInfo onTuner(String id) {
        // Linear search by id; it gives null when no recording has the id, which the delete test
        // relies on for rec001.
        for (RecContentInfo r : tunerRecordings()) if (id.equals(r.getId())) return r;
        return null;
    }

    /** The recording list, opened and loaded with the stand-in's recordings. The list reads the
     *  service's copy of them when it is created and then follows its change notice (9008), so it
     *  opens once the service has taken over the tuner's list after the connect, as in the app. */
    private ATRecContentListActivity openRecordings() throws InterruptedException {
        link.await(9008);
        ATRecContentListActivity list = EasySetupHost.open(ATRecContentListActivity.class, new Intent());
        ListView view = list.getListView();
        // Polls for up to 5000 ms until the adapter exists, holds as many rows as the tuner has
        // recordings, and the list is visible, so the row count is known to be final.
        EasySetupHost.await(() -> view.getAdapter() != null && view.getAdapter().getCount() == tunerRecordings().size()
                && view.getVisibility() == android.view.View.VISIBLE, 5000);
        return list;
    }

    private static int positionOf(ListView view, String id) {
        // Adapter items are compared with equals against the id, so these lists hold the object id
        // strings themselves; a missing id throws an AssertionError naming it, which fails the
        // test at once.
        for (int i = 0; i < view.getAdapter().getCount(); i++) if (id.equals(view.getAdapter().getItem(i))) return i;
        throw new AssertionError(id + " not listed");
    }

    /** Checks the recordings or copies in the list's action mode and runs the action-bar item. */
    private static void act(ListActivity list, int item, String... ids) {
        // The cast limits act to screens whose list is a MultiChoiceListView and which implement
        // CustomViewCallback.
        MultiChoiceListView view = (MultiChoiceListView) list.getListView();
        // Select mode is entered first, then each id's row is checked by its position; the action
        // reaches onActionItemClicked directly as a RoboMenuItem carrying the given id, not
        // through a real menu.
        view.startSelectMode();
        for (String id : ids) view.setItemChecked(positionOf(view, id), true);
        ((CustomViewCallback) list).onActionItemClicked(new RoboMenuItem(item));
    }

    /** Presses the positive button of the dialog the screen shows. */
    private static void confirm() throws InterruptedException {
        // The value form of await is used so the latest dialog itself comes back, waited for up to
        // 2000 ms, and its positive button is clicked.
        EasySetupHost.await(() -> (AlertDialog) ShadowDialog.getLatestDialog(), 2000)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void recordingListShowsTheTunersRecordingsAndPlayReturnsOne() throws Exception {
        ATRecContentListActivity list = openRecordings();
        ListView view = list.getListView();
        // Three rows, one for each of rec001, rec002 and rec003 that the other tests use.
        assertEquals(3, view.getAdapter().getCount());
        int pos = positionOf(view, "rec002");
        // The click passes a real row view, so it counts as a tap on the row and not on its info
        // button.
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, pos);
        // The result is read only once the screen is finishing, because it is set as the screen
        // ends after the tap.
        EasySetupHost.await(list::isFinishing, 5000);
        assertEquals(-5, shadowOf(list).getResultCode());
        // The picked recording's id comes back in the objectId extra together with result code -5.
        assertEquals("rec002", shadowOf(list).getResultIntent().getStringExtra("objectId"));
    }

    @Test
    public void deletingInActionModeRemovesUnprotectedRecordingsFromTheTunerAndList() throws Exception {
        ATRecContentListActivity list = openRecordings();
        android.widget.TextView disk = list.findViewById(R.id.text_view_hard_disk);
        // The disk text is captured before the delete so the wait below can tell when it changes.
        String freeBefore = disk.getText().toString();
        // rec002 is protected (deleting it alone is refused in a later test), so of the two
        // checked rows only rec001 goes: the list drops from 3 rows to 2, rec001 leaves the tuner
        // and rec002 stays.
        act(list, R.id.menu_item_delete, "rec001", "rec002");
        confirm();
        EasySetupHost.await(() -> list.getListView().getAdapter().getCount() == 2, 5000);
        assertEquals(null, onTuner("rec001"));
        assertTrue(onTuner("rec002") != null);
        // the disk bar follows the space the tuner reports after the delete
        EasySetupHost.await(() -> !freeBefore.equals(disk.getText().toString()), 5000);
    }

    @Test
    public void protectingInActionModeKeepsTheLabelOnTheTuner() throws Exception {
        ATRecContentListActivity list = openRecordings();
        // The viewing state is captured before protecting so the test can show that protection
        // leaves it as it was.
        Object viewing = onTuner("rec003").getViewingState();
        act(list, R.id.program_protect, "rec003");
        EasySetupHost.await(() -> onTuner("rec003").getProtection() == 1, 5000);
        // rec003's label from the data survives the protect request.
        assertEquals("家族で見る", onTuner("rec003").getLabel());
        assertEquals(viewing, onTuner("rec003").getViewingState());
    }

    @Test
    public void editScreenRenamesAndProtectsARecordingOnTheTuner() throws Exception {
        ATRecContentListActivity list = openRecordings();
        ListView view = list.getListView();
        // A bare view with the info_button id stands as the clicked view, so the list handles the
        // tap as an info tap and starts the edit screen instead of returning the recording.
        android.view.View info = new android.view.View(list);
        info.setId(R.id.info_button);
        int pos = positionOf(view, "rec001");
        view.performItemClick(info, pos, pos);
        // Robolectric only records started activities, so the edit screen is opened by hand from
        // the recorded intent.
        Intent started = shadowOf(EasySetupHost.app()).getNextStartedActivity();
        ATRecContentEditActivity edit = EasySetupHost.open(ATRecContentEditActivity.class, started);

        edit.findViewById(R.id.labelname_row).performClick();
        // Tapping the label row shows an AlertDialog whose content view is the EditText the new
        // name is typed into.
        AlertDialog dialog = EasySetupHost.await(() -> (AlertDialog) ShadowDialog.getLatestDialog(), 2000);
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("録画A");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EasySetupHost.await(() -> "録画A".equals(onTuner("rec001").getLabel()), 5000);
        // the protection is sent from the app's stored summary: it holds the label once the service has taken the change
        EasySetupHost.await(() -> "録画A".equals(RecordingQuery.findSummaryByObjectId(edit, "rec001").getLabel()), 5000);

        ((android.widget.Switch) edit.findViewById(R.id.protect_switch)).setChecked(true);
        EasySetupHost.await(() -> onTuner("rec001").getProtection() == 1, 5000);
        // After the protection change the tuner still has the new label rather than the old one.
        assertEquals("録画A", onTuner("rec001").getLabel());
    }

    /** The copy screen, opened from the recording list's action mode for the recording. */
    private ATCopyConfirmActivity openCopyConfirm(String id) throws InterruptedException {
        // on a device a spinner calls back only when its selection changes
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // openRecordings waits for the 9008 notice first; then the copy action runs for the one
        // given id.
        act(openRecordings(), R.id.menu_item_copy, id);
        ATCopyConfirmActivity copy = EasySetupHost.open(ATCopyConfirmActivity.class, shadowOf(EasySetupHost.app()).getNextStartedActivity());
        // false means the phone's storage is the destination, so the wait is for inSdCard to turn
        // true.
        awaitLoaded(copy, false);
        return copy;
    }

    /** Waits until the copy screen shows the one recording it loads for the destination (its flag
     *  inSdCard is set false when it loads for the SD card). */
    private static void awaitLoaded(ATCopyConfirmActivity copy, boolean sdCard) throws InterruptedException {
        ListView view = copy.getListView();
        // Three conditions together: exactly one row, the progress curtain no longer visible, and
        // inSdCard different from sdCard; for the SD card, sdCard is true and the wait ends once
        // inSdCard reads false.
        EasySetupHost.await(() -> view.getAdapter() != null && view.getAdapter().getCount() == 1
                && copy.findViewById(R.id.progress_curtain).getVisibility() != android.view.View.VISIBLE
                && ReflectionHelpers.<Boolean>getField(copy, "inSdCard") != sdCard, 5000);
    }

    private static void startCopy(ATCopyConfirmActivity copy) {
        ((MultiChoiceListView) copy.getListView()).getCustomView().findViewById(R.id.button_start_copy).performClick();
    }

    /** The dialog fragment the screen shows, waited for. */
    private static DialogFragment shownDialog(android.app.Activity screen) throws InterruptedException {
        return EasySetupHost.await(() -> {
            // The dialog is looked up by the fragment tag "StationTV".
            android.app.Fragment shown = screen.getFragmentManager().findFragmentByTag("StationTV");
            // null is returned until the tagged fragment is a DialogFragment whose dialog exists
            // and is showing, so await keeps polling for up to 2000 ms.
            return shown instanceof DialogFragment && ((DialogFragment) shown).getDialog() != null
                    && ((DialogFragment) shown).getDialog().isShowing() ? (DialogFragment) shown : null;
        }, 2000);
    }

    @Test
    public void copyingARecordingEndsInTheKeyErrorTheTunerRefusesAndIsLogged() throws Exception {
        // the phone has room for the copy
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 8388608, 8388608);
        // The copy screen opens with the phone as destination and rec001 as its one row.
        ATCopyConfirmActivity copy = openCopyConfirm("rec001");
        startCopy(copy);
        // The positive button of the warning shown after start confirms the copy.
        confirm();
        String keyError = copy.getString(R.string.message_copylog_key_download_failed);
        EasySetupHost.await(() -> copyLogMessages().contains(keyError), 5000);
        // The first loaded log entry is the start message, logged before the key failure.
        assertEquals(copy.getString(R.string.message_copylog_start), copyLogMessages().get(0));
        // the retry screen's five-minute countdown tries the copy again by itself
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        // The auto-retry message can only appear after the main looper has been idled past the
        // five minutes.
        String autoRetry = copy.getString(R.string.message_copylog_auto_retry);
        EasySetupHost.await(() -> copyLogMessages().contains(autoRetry), 5000);
    }

    @Test
    public void leavingTheCopyScreenWithAnItemsErrorOpenLetsThePhoneSleepAndComingBackRetriesAgain() throws Exception {
        // The external storage directory is registered with all 8388608 blocks free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 8388608, 8388608);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        act(openRecordings(), R.id.menu_item_copy, "rec001");
        // Built through an ActivityController, unlike the other tests, so this test can pause,
        // stop, start and resume the screen itself.
        ActivityController<ATCopyConfirmActivity> screen = Robolectric.buildActivity(ATCopyConfirmActivity.class,
                shadowOf(EasySetupHost.app()).getNextStartedActivity()).setup();
        ATCopyConfirmActivity copy = screen.get();
        awaitLoaded(copy, false);
        startCopy(copy);
        confirm();
        EasySetupHost.await(() -> copyLogMessages().contains(copy.getString(R.string.message_copylog_key_download_failed)), 5000);
        ListView view = copy.getListView();
        // The error info button on the one row opens the item's error dialog.
        view.getAdapter().getView(0, null, view).findViewById(R.id.error_info_button).performClick();
        DialogFragment error = shownDialog(copy);
        // The screen is paused and stopped while that error dialog is still up.
        screen.pause().stop();
        // Once stopped, the latest wake lock is no longer held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // back on the screen, the retry countdown runs again and its retry follows the dialog
        screen.start().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        // The dialog is dismissed only after the countdown has run, and the retry message is still
        // expected after it.
        error.dismiss();
        String autoRetry = copy.getString(R.string.message_copylog_auto_retry);
        EasySetupHost.await(() -> copyLogMessages().contains(autoRetry), 5000);
    }

    @Test
    public void copyStartsOnlyWithRoomOnTheChosenStorageAndTheSdCardAsksForItsPermission() throws Exception {
        // the phone's storage is full; an SD card with room is mounted
        File phone = Environment.getExternalStorageDirectory();
        // Phone storage: 8388608 blocks in all, none free or available.
        ShadowStatFs.registerStats(phone, 8388608, 0, 0);
        File sd = new File(phone, "sdcard1");
        sd.mkdirs();
        // The SD card is a directory under the phone's storage, registered with all 4194304 blocks
        // free and available.
        ShadowStatFs.registerStats(sd, 4194304, 4194304, 4194304);
        ShadowEnvironment.setExternalStorageState(sd, Environment.MEDIA_MOUNTED);
        ATCopyConfirmActivity copy = openCopyConfirm("rec001");
        startCopy(copy);
        DialogFragment refused = shownDialog(copy);
        // The phone is full, so the refusal dialog's message is the size error.
        assertEquals(copy.getString(R.string.message_start_copy_error_size),
                ((android.widget.TextView) refused.getDialog().findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();

        // the SD card as destination: the app has no access to it yet and asks; declining goes back to the phone
        Spinner dest = copy.findViewById(R.id.dest_spinner);
        // Index 1 picks the SD card; with real spinner selection this fires the selection callback
        // because the position changes from 0.
        dest.setSelection(1);
        DialogFragment asked = shownDialog(copy);
        assertTrue(asked instanceof ATCopyConfirmActivity.SdcardPermissionDialog);
        ((AlertDialog) asked.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button the spinner goes back to position 0, the phone.
        EasySetupHost.await(() -> dest.getSelectedItemPosition() == 0, 2000);

        // with the SD card chosen its room is what counts: once the list is loaded for it, the copy
        // goes on to the warning before it starts
        dest.setSelection(1);
        // The dialog shown on this second choice is dismissed without pressing either button.
        shownDialog(copy).dismiss();
        // The list is reloaded for the SD card; the wait here ends once inSdCard reads false.
        awaitLoaded(copy, true);
        startCopy(copy);
        // The SD card has room, so start now leads to the copy warning instead of the size error.
        assertTrue(shownDialog(copy) instanceof ATCopyConfirmActivity.CopyWarningDialog);
        // Nothing has been confirmed yet, so the copy log stays empty.
        assertTrue(copyLogMessages().isEmpty());
    }

    private static List<String> copyLogMessages() {
        List<String> messages = new java.util.ArrayList<>();
        // Each entry's private message field is read by reflection, in the order loadCopyLogs
        // gives them.
        for (CopyLogEntry e : CopyLogManager.loadCopyLogs(EasySetupHost.app())) messages.add(ReflectionHelpers.getField(e, "message"));
        return messages;
    }

    /** The object id of a copy the data file puts on the phone's own storage: its path there without extension. */
    private static String onPhone(String name) {
        // The local contents directory (second argument true) joined with the name; the tests use
        // this path as the copy's object id and add ".ts" to get its file.
        return new File(LocalContentsHandler.getLocalContentsDir(EasySetupHost.app(), true), name).getPath();
    }

    /** The copies the stand-in library keeps on the phone's storage. */
    private static Map<String, LocalContentsParams> copiesOnPhone() {
        // The library shadow keeps one map of copies per directory in its static databases map.
        Map<String, Map<String, LocalContentsParams>> databases = ReflectionHelpers.getStaticField(ShadowVenenoManage.class, "databases");
        // The snapshot is taken while holding the databases map's lock, so the copy is not made
        // while that map is locked elsewhere; the LinkedHashMap keeps the inner map's iteration
        // order.
        synchronized (databases) {
            return new LinkedHashMap<>(databases.get(LocalContentsHandler.getLocalContentsDir(EasySetupHost.app(), true)));
        }
    }

    private static ATCopyContentListActivity openCopies(Intent intent, int count) throws InterruptedException {
        ATCopyContentListActivity list = EasySetupHost.open(ATCopyContentListActivity.class, intent);
        ListView view = list.getListView();
        // Polls until the list is visible and holds exactly count rows, up to 5000 ms.
        EasySetupHost.await(() -> view.getVisibility() == android.view.View.VISIBLE && view.getAdapter() != null
                && view.getAdapter().getCount() == count, 5000);
        return list;
    }

    @Test
    public void copyListShowsTheCopiesOnThePhoneOrItsEmptyView() throws Exception {
        ATCopyContentListActivity copies = openCopies(new Intent(), 2);
        ListView view = copies.getListView();
        // Compared as sets, so the order the copies are listed in is not checked.
        assertEquals(new java.util.HashSet<>(Arrays.asList(onPhone("local001"), onPhone("local002"))),
                new java.util.HashSet<>(listed(view)));
        // a load cancelled while its background part runs stops at its next step
        LoadContentTask load = new LoadContentTask(copies, copies);
        load.cancel(true);
        // With the task already cancelled, doInBackground returns 1.
        assertEquals(1, load.doInBackground(new Integer[] {0, -1, 0, 0}));

        // a phone with no copies: a run whose data file lists none
        link.close();
        // stubs/tuner.json is read from the working directory; removing its "copies" key leaves a
        // data file with no copies.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/tuner.json")), StandardCharsets.UTF_8));
        data.remove("copies");
        File other = File.createTempFile("tuner", ".json");
        // The temporary file is removed when the JVM exits.
        other.deleteOnExit();
        Files.write(other.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The property names the rewritten file and is cleared again in tearDown.
        System.setProperty("stub.tuner.data", other.getPath());
        setUp();
        ATCopyContentListActivity empty = EasySetupHost.open(ATCopyContentListActivity.class, new Intent());
        android.widget.TextView status = empty.findViewById(R.id.status_text);
        EasySetupHost.await(() -> status.getVisibility() == android.view.View.VISIBLE, 5000);
        // With no copies, the status text is shown with the no-copy-contents label.
        assertEquals(empty.getString(R.string.label_no_copy_contents), status.getText().toString());
    }

    private static String copyColumn(String id, String column) {
        // Queries the copy provider for a single column of the row whose objectId matches.
        try (android.database.Cursor c = EasySetupHost.app().getContentResolver().query(jp.co.quavirel.database.CopyContentUri.CONTENT_URI,
                new String[] {column}, "objectId = ?", new String[] {id}, null)) {
            // null when no row matches; getString gives the value as text, which is why protection
            // is compared with "1". The cursor is closed by try-with-resources.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void copyEditScreenRenamesAndProtectsALocalCopy() throws Exception {
        String id = onPhone("local001");
        ATCopyContentListActivity list = openCopies(new Intent(), 2);
        ListView view = list.getListView();
        android.view.View info = new android.view.View(list);
        info.setId(R.id.info_button);
        int pos = positionOf(view, id);
        // As in the recording edit test, a view with the info_button id makes the tap open the
        // edit screen.
        view.performItemClick(info, pos, pos);
        ATCopyContentEditActivity edit = EasySetupHost.open(ATCopyContentEditActivity.class,
                shadowOf(EasySetupHost.app()).getNextStartedActivity());

        edit.findViewById(R.id.labelname_row).performClick();
        AlertDialog dialog = EasySetupHost.await(() -> (AlertDialog) ShadowDialog.getLatestDialog(), 2000);
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("保存版");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new label shows up in the provider's label column.
        EasySetupHost.await(() -> "保存版".equals(copyColumn(id, "label")), 5000);

        ((android.widget.Switch) edit.findViewById(R.id.protect_switch)).setChecked(true);
        // Protection is stored as 1 in the provider.
        EasySetupHost.await(() -> "1".equals(copyColumn(id, "protection")), 5000);
        // the library's database keeps both
        assertEquals("保存版", copiesOnPhone().get(id).getLabel());
        // The library's map for the phone holds the same label and protection 1.
        assertEquals(1, copiesOnPhone().get(id).getProtection());
    }

    @Test
    public void deletingCopiesInActionModeRemovesThemFromThePhoneButKeepsProtectedOnes() throws Exception {
        String plain = onPhone("local001");
        String kept = onPhone("local002");
        // The copy's file is the object id plus ".ts"; it is checked to exist before the delete.
        assertTrue(new File(plain + ".ts").exists());
        ATCopyContentListActivity list = openCopies(new Intent(), 2);
        act(list, R.id.menu_item_delete, plain, kept);
        confirm();
        // local002 is protected: the rows drop from 2 to 1, and the one left is the protected
        // copy.
        EasySetupHost.await(() -> list.getListView().getAdapter().getCount() == 1, 5000);
        assertEquals(kept, list.getListView().getAdapter().getItem(0));
        // The library's map for the phone keeps only the protected copy.
        assertEquals(Arrays.asList(kept), new java.util.ArrayList<>(copiesOnPhone().keySet()));
        assertTrue(!new File(plain + ".ts").exists());
        assertTrue(new File(kept + ".ts").exists());
        String protectError = list.getString(R.string.messege_content_delete_protect_err);
        // Unlike the recording list, where a selection that is all protected is refused with a
        // dialog, a mixed selection here deletes what it can and shows the protect error as a
        // toast.
        EasySetupHost.await(() -> protectError.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** From the first start the TV screen's panels list the tuner's recordings and the copies on the phone;
     *  a copy tapped there plays on the phone, and the end of its playback opens the copy list. */
    @Test
    public void playingACopyFromTheTvScreensCopyPanelPlaysItOnThePhone() throws Exception {
        // First start is run with an empty callback before the TV screen is opened and made
        // visible.
        ScreenHost.firstStart(() -> { });
        ATScreenActivity tv = ScreenHost.openScreen().visible().get();
        View bar = tv.findViewById(R.id.screen_split_bar);
        // the bar lies within the window, right under the video
        assertEquals(ScreenUtils.getVideoHeight(tv), (int) ((View) bar.getParent()).getY());
        // The bar's position in the window is read to check that its bottom edge stays inside the
        // decor view.
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertTrue(at[1] + bar.getHeight() < tv.getWindow().getDecorView().getHeight());
        // The bar's private recContentListView field is read by reflection, and its inner
        // listview01 holds the recordings.
        ListView recordings = ReflectionHelpers.<View>getField(bar, "recContentListView").findViewById(R.id.listview01);
        EasySetupHost.await(() -> recordings.getAdapter().getCount() == tunerRecordings().size(), 5000);
        String id = onPhone("local001");
        // An ACTION_UP event at 0,0 switches the bar to the copy panel.
        tv.findViewById(R.id.buttoncopylist).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ListView copies = ReflectionHelpers.<View>getField(bar, "copyContentListView").findViewById(R.id.listview01);
        EasySetupHost.await(() -> copies.getAdapter().getCount() == 2, 5000);
        // This list's items are ContentItem objects, so the row for local001 is found by its
        // object id; it is one of the two rows.
        int pos = ((ContentItem) copies.getAdapter().getItem(0)).getObjectId().equals(id) ? 0 : 1;
        // The click passes no view, so it counts as a plain row tap.
        copies.performItemClick(null, pos, pos);
        // The shadow's static "playing" field holds the id of the copy being played.
        EasySetupHost.await(() -> id.equals(ReflectionHelpers.getStaticField(ShadowControlInterfaceMoveContents.class, "playing")), 5000);
        // a tap on the video shows the play keys: the seek bar shows whole under the video, the bar under it
        ((ATScreenPlayControllerKeyView) tv.findViewById(R.id.screen_key_controller)).onTap();
        // One second of main looper time lets the play keys show and the layout settle.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View seekBar = tv.findViewById(R.id.screen_controll_seekbar);
        int under = (int) seekBar.getY() + seekBar.getHeight();
        assertTrue(seekBar.isShown() && under <= ((View) seekBar.getParent()).getHeight());
        // While the keys show, the bar's parent starts at the seek bar's bottom, not at the video
        // height it had before.
        assertEquals(under, (int) ((View) bar.getParent()).getY());

        // the phone's engine reaches the end of the copy
        NotifyStreamStatus end = new NotifyStreamStatus();
        end.setInfoType(NotifyStreamStatus.InfoType_T.END_OF_STREAM);
        // The end-of-stream status is delivered by reflection through the shadow's static player
        // object, as the engine's callback would deliver it.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(ShadowControlInterfaceMoveContents.class, "player"),
                "doNotifyStreamStatusCallBack", ClassParameter.from(NotifyStreamStatus.class, end));
        // Each poll first idles the main looper one second, then takes the next activity started
        // for result, if any.
        Intent request = EasySetupHost.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(tv).getNextStartedActivityForResult();
            return next == null ? null : next.intent;
        }, 5000);
        assertEquals(ATCopyContentListActivity.class.getName(), request.getComponent().getClassName());

        // the other copy, chosen in that list, plays on the phone
        String other = onPhone("local002");
        // The copy list is opened with the very intent the TV screen started, so its result can be
        // returned to it.
        ATCopyContentListActivity list = openCopies(request, 2);
        ListView view = list.getListView();
        int row = positionOf(view, other);
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        EasySetupHost.await(list::isFinishing, 5000);
        // Robolectric does not deliver results by itself, so the list's result code and intent are
        // handed back to the TV screen here.
        shadowOf(tv).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        EasySetupHost.await(() -> other.equals(ReflectionHelpers.getStaticField(ShadowControlInterfaceMoveContents.class, "playing")), 5000);
    }

    private static List<Object> listed(ListView view) {
        // Adapter items in list order: ids for the recording list, label strings once it is
        // grouped by label.
        List<Object> ids = new java.util.ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) ids.add(view.getAdapter().getItem(i));
        return ids;
    }

    @Test
    public void sortSpinnerOrdersRecordingsOldestOrNewestFirst() throws Exception {
        ATRecContentListActivity list = openRecordings();
        ListView view = list.getListView();
        // With sortType reset to 0 in setUp, recordings list oldest first.
        assertEquals(java.util.Arrays.asList("rec001", "rec002", "rec003"), listed(view));
        ((android.widget.Spinner) list.actionBarView.findViewById(R.id.sort_spinner)).setSelection(1);
        // Sort position 1 reverses the order to rec003, rec002, rec001.
        EasySetupHost.await(() -> listed(view).equals(java.util.Arrays.asList("rec003", "rec002", "rec001")), 5000);
    }

    @Test
    public void recordingListGroupsByLabelLeavingUnlabelledRecordingsOut() throws Exception {
        ATRecContentListActivity list = openRecordings();
        ListView view = list.getListView();
        ((Spinner) list.actionBarView.findViewById(R.id.filter_spinner)).setSelection(2);
        // Filter position 2 shows label groups: only rec003 has a label in this data, so there is
        // one group and the unlabelled rows are left out.
        EasySetupHost.await(() -> listed(view).equals(Arrays.asList("家族で見る")), 5000);
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        // Tapping the group row lists its members, here rec003 alone.
        EasySetupHost.await(() -> listed(view).equals(Arrays.asList("rec003")), 5000);

        // a load cancelled while its background part runs stops at its next stage
        RecContentLoadTask load = new RecContentLoadTask(list, list);
        load.cancel(true);
        // With the task already cancelled, doInBackground returns 1 for these arguments too.
        assertEquals(1, (int) load.doInBackground(2, -1, 1, 0));
    }

    @Test
    public void deletingOnlyProtectedRecordingsIsRefusedWithTheProtectError() throws Exception {
        ATRecContentListActivity list = openRecordings();
        // Only rec002 is checked, and it is protected.
        act(list, R.id.menu_item_delete, "rec002");
        AlertDialog dialog = EasySetupHost.await(() -> (AlertDialog) ShadowDialog.getLatestDialog(), 2000);
        assertEquals(list.getString(R.string.messege_content_delete_protect_err),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // All three recordings are still on the tuner after the refusal.
        assertEquals(3, tunerRecordings().size());
    }

    @Test
    public void copyLogKeepsTheTwentyNewestEntries() {
        CopyLogManager.addCopyLog(EasySetupHost.app(), jp.quavirel.stationtv.common.CopyLogEvent.Start);
        // One start entry plus twenty failures makes 21 entries, one over the limit.
        for (int i = 0; i < 20; i++) {
            CopyLogManager.addCopyLog(EasySetupHost.app(), jp.quavirel.stationtv.common.CopyLogEvent.KeyDownloadFailed);
        }
        List<String> messages = copyLogMessages();
        assertEquals(20, messages.size());
        // Twenty remain and the start entry, the oldest, is the one dropped.
        assertTrue(!messages.contains(EasySetupHost.app().getString(R.string.message_copylog_start)));
    }
}
