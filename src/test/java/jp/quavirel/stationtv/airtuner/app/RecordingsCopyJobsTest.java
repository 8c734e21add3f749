package jp.quavirel.stationtv.airtuner.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import java.util.List;
import jp.co.quavirel.AirTunerService.RecContentInfo;
import jp.quavirel.stationtv.common.CopyLogEntry;
import jp.quavirel.stationtv.common.CopyLogManager;
import jp.quavirel.stationtv.common.MultiChoiceListView;
import jp.quavirel.stubs.StubTuner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-12 of the app: the tuner's recordings, copying one to the phone, the local copies. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsCopyJobsTest {
    private final StandInLink link = new StandInLink();

    @Before
    public void setUp() throws Exception {
        EasySetupHost.start();
        // the list keeps its sort in a static field across screens
        ReflectionHelpers.setStaticField(ATRecContentListActivity.class, "sortType", 0);
        link.connect();
    }

    @After
    public void tearDown() {
        link.close();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static List<RecContentInfo> tunerRecordings() {
        return ReflectionHelpers.getField(StubTuner.get(), "recordings");
    }

    private static RecContentInfo onTuner(String id) {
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
        EasySetupHost.await(() -> view.getAdapter() != null && view.getAdapter().getCount() == tunerRecordings().size()
                && view.getVisibility() == android.view.View.VISIBLE, 5000);
        return list;
    }

    private static int positionOf(ListView view, String id) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) if (id.equals(view.getAdapter().getItem(i))) return i;
        throw new AssertionError(id + " not listed");
    }

    /** Checks the recordings in the list's action mode and runs the action-bar item. */
    private static void act(ATRecContentListActivity list, int item, String... ids) {
        MultiChoiceListView view = (MultiChoiceListView) list.getListView();
        view.startSelectMode();
        for (String id : ids) view.setItemChecked(positionOf(view, id), true);
        list.onActionItemClicked(new RoboMenuItem(item));
    }

    /** Presses the positive button of the dialog the screen shows. */
    private static void confirm() throws InterruptedException {
        EasySetupHost.await(() -> (AlertDialog) ShadowDialog.getLatestDialog(), 2000)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void recordingListShowsTheTunersRecordingsAndPlayReturnsOne() throws Exception {
        ATRecContentListActivity list = openRecordings();
        ListView view = list.getListView();
        assertEquals(3, view.getAdapter().getCount());
        int pos = positionOf(view, "rec002");
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, pos);
        EasySetupHost.await(list::isFinishing, 5000);
        assertEquals(-5, shadowOf(list).getResultCode());
        assertEquals("rec002", shadowOf(list).getResultIntent().getStringExtra("objectId"));
    }

    @Test
    public void deletingInActionModeRemovesUnprotectedRecordingsFromTheTunerAndList() throws Exception {
        ATRecContentListActivity list = openRecordings();
        android.widget.TextView disk = list.findViewById(R.id.text_view_hard_disk);
        String freeBefore = disk.getText().toString();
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
        Object viewing = onTuner("rec003").getViewingState();
        act(list, R.id.program_protect, "rec003");
        EasySetupHost.await(() -> onTuner("rec003").getProtection() == 1, 5000);
        assertEquals("家族で見る", onTuner("rec003").getLabel());
        assertEquals(viewing, onTuner("rec003").getViewingState());
    }

    @Test
    public void editScreenRenamesAndProtectsARecordingOnTheTuner() throws Exception {
        ATRecContentListActivity list = openRecordings();
        ListView view = list.getListView();
        android.view.View info = new android.view.View(list);
        info.setId(R.id.info_button);
        int pos = positionOf(view, "rec001");
        view.performItemClick(info, pos, pos);
        Intent started = shadowOf(EasySetupHost.app()).getNextStartedActivity();
        ATRecContentEditActivity edit = EasySetupHost.open(ATRecContentEditActivity.class, started);

        edit.findViewById(R.id.labelname_row).performClick();
        AlertDialog dialog = EasySetupHost.await(() -> (AlertDialog) ShadowDialog.getLatestDialog(), 2000);
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("録画A");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EasySetupHost.await(() -> "録画A".equals(onTuner("rec001").getLabel()), 5000);

        ((android.widget.Switch) edit.findViewById(R.id.protect_switch)).setChecked(true);
        EasySetupHost.await(() -> onTuner("rec001").getProtection() == 1, 5000);
        assertEquals("録画A", onTuner("rec001").getLabel());
    }

    @Test
    public void copyingARecordingEndsInTheKeyErrorTheTunerRefusesAndIsLogged() throws Exception {
        // on a device a spinner calls back only when its selection changes
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // the phone has room for the copy
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 8388608, 8388608, 8388608);
        act(openRecordings(), R.id.menu_item_copy, "rec001");
        Intent started = shadowOf(EasySetupHost.app()).getNextStartedActivity();
        ATCopyConfirmActivity copy = EasySetupHost.open(ATCopyConfirmActivity.class, started);
        MultiChoiceListView view = (MultiChoiceListView) copy.getListView();
        EasySetupHost.await(() -> view.getAdapter() != null && view.getAdapter().getCount() == 1, 5000);
        view.getCustomView().findViewById(R.id.button_start_copy).performClick();
        confirm();
        String keyError = copy.getString(R.string.message_copylog_key_download_failed);
        EasySetupHost.await(() -> copyLogMessages().contains(keyError), 5000);
        assertEquals(copy.getString(R.string.message_copylog_start), copyLogMessages().get(0));
    }

    private static List<String> copyLogMessages() {
        List<String> messages = new java.util.ArrayList<>();
        for (CopyLogEntry e : CopyLogManager.loadCopyLogs(EasySetupHost.app())) messages.add(ReflectionHelpers.getField(e, "message"));
        return messages;
    }

    /** A copy as the local-contents database keeps it (inSdCard 0: the phone's own storage), with its
     *  file in the local-contents directory; returns its object id, the path without extension. */
    private static String storeCopy(String name, String title, int protection) throws java.io.IOException {
        java.io.File dir = new java.io.File(jp.quavirel.dbaccess.LocalContentsHandler.getLocalContentsDir(EasySetupHost.app(), true));
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, name + ".ts").toPath(), new byte[188]);
        String id = new java.io.File(dir, name).getPath();
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("objectId", id);
        v.put("dlnaObjectId", "rec001");
        v.put("title", title);
        v.put("creationTime", 1700000000);
        v.put("duration", 5400);
        v.put("protection", protection);
        v.put("channelTableID", "TR7FE07FE0_0400");
        v.put("inSdCard", 0);
        EasySetupHost.app().getContentResolver().bulkInsert(jp.co.quavirel.database.CopyContentUri.CONTENT_URI,
                new android.content.ContentValues[] {v});
        return id;
    }

    @Test
    public void copyListShowsTheLocalCopiesOrItsEmptyView() throws Exception {
        ATCopyContentListActivity empty = EasySetupHost.open(ATCopyContentListActivity.class, new Intent());
        android.widget.TextView status = empty.findViewById(R.id.status_text);
        EasySetupHost.await(() -> status.getVisibility() == android.view.View.VISIBLE, 5000);
        assertEquals(empty.getString(R.string.label_no_copy_contents), status.getText().toString());

        storeCopy("local001", "連続ドラマ 第11話", 0);
        storeCopy("local002", "サッカー中継", 1);
        ATCopyContentListActivity list = EasySetupHost.open(ATCopyContentListActivity.class, new Intent());
        ListView view = list.getListView();
        EasySetupHost.await(() -> view.getVisibility() == android.view.View.VISIBLE && view.getAdapter() != null
                && view.getAdapter().getCount() == 2, 5000);
    }

    private static String copyColumn(String id, String column) {
        try (android.database.Cursor c = EasySetupHost.app().getContentResolver().query(jp.co.quavirel.database.CopyContentUri.CONTENT_URI,
                new String[] {column}, "objectId = ?", new String[] {id}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void copyEditScreenRenamesAndProtectsALocalCopy() throws Exception {
        String id = storeCopy("local001", "連続ドラマ 第11話", 0);
        ATCopyContentListActivity list = EasySetupHost.open(ATCopyContentListActivity.class, new Intent());
        ListView view = list.getListView();
        EasySetupHost.await(() -> view.getAdapter() != null && view.getAdapter().getCount() == 1, 5000);
        android.view.View info = new android.view.View(list);
        info.setId(R.id.info_button);
        view.performItemClick(info, 0, 0);
        ATCopyContentEditActivity edit = EasySetupHost.open(ATCopyContentEditActivity.class,
                shadowOf(EasySetupHost.app()).getNextStartedActivity());

        edit.findViewById(R.id.labelname_row).performClick();
        AlertDialog dialog = EasySetupHost.await(() -> (AlertDialog) ShadowDialog.getLatestDialog(), 2000);
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("保存版");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EasySetupHost.await(() -> "保存版".equals(copyColumn(id, "label")), 5000);

        ((android.widget.Switch) edit.findViewById(R.id.protect_switch)).setChecked(true);
        EasySetupHost.await(() -> "1".equals(copyColumn(id, "protection")), 5000);
    }

    private static List<Object> listed(ListView view) {
        List<Object> ids = new java.util.ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) ids.add(view.getAdapter().getItem(i));
        return ids;
    }

    @Test
    public void sortSpinnerOrdersRecordingsOldestOrNewestFirst() throws Exception {
        ATRecContentListActivity list = openRecordings();
        ListView view = list.getListView();
        assertEquals(java.util.Arrays.asList("rec001", "rec002", "rec003"), listed(view));
        ((android.widget.Spinner) list.actionBarView.findViewById(R.id.sort_spinner)).setSelection(1);
        EasySetupHost.await(() -> listed(view).equals(java.util.Arrays.asList("rec003", "rec002", "rec001")), 5000);
    }

    @Test
    public void deletingOnlyProtectedRecordingsIsRefusedWithTheProtectError() throws Exception {
        ATRecContentListActivity list = openRecordings();
        act(list, R.id.menu_item_delete, "rec002");
        AlertDialog dialog = EasySetupHost.await(() -> (AlertDialog) ShadowDialog.getLatestDialog(), 2000);
        assertEquals(list.getString(R.string.messege_content_delete_protect_err),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(3, tunerRecordings().size());
    }

    @Test
    public void copyLogKeepsTheTwentyNewestEntries() {
        CopyLogManager.addCopyLog(EasySetupHost.app(), jp.quavirel.stationtv.common.CopyLogEvent.Start);
        for (int i = 0; i < 20; i++) {
            CopyLogManager.addCopyLog(EasySetupHost.app(), jp.quavirel.stationtv.common.CopyLogEvent.KeyDownloadFailed);
        }
        List<String> messages = copyLogMessages();
        assertEquals(20, messages.size());
        assertTrue(!messages.contains(EasySetupHost.app().getString(R.string.message_copylog_start)));
    }
}
