/*
 * Each test sends the request codes the screens use, through CommandSender or ServiceMessenger,
 * then waits on a fresh TunerClient for the reply with the matching what code and checks its arg1,
 * arg2 or bundle. When a request changes a table, the test first waits for the follow-up
 * announcement (8004, 9013, 9015, 5010) and only then reads rows through client.rows, so the rows
 * reflect the change. Refusal cases use Robolectric shadows for displays and USB devices, and
 * reflection into the service's sessions, control interface and queue thread.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import jp.co.quavirel.AirTunerService.NotifyInformation;
import jp.co.quavirel.AirTunerService.Message.AutoMessageInfo;
import jp.co.quavirel.AirTunerService.Message.BroadcastType;
import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.co.quavirel.AirTunerService.Message.ProgramInfo;
import jp.co.quavirel.AirTunerService.Message.RecordContentInfo;
import jp.co.quavirel.AirTunerService.Message.ReservationInfo;
import jp.co.quavirel.AirTunerService.Message.ScanProgressInfo;
import jp.quavirel.stationtv.airtuner.app.DeviceInfoProvider;
import jp.quavirel.stationtv.airtuner.app.RecordingReservation;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.ServiceMessenger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tuner service driven with the messages the screens send, against the stand-in tuner. */
@RunWith(RobolectricTestRunner.class)
public class TunerServiceJobsTest {
    /**
     * Known only after a TR band scan; the tests that skip the scan expect selection or
     * reservation on it to be refused with -1.
     */
    private static final String CHANNEL = "TR7FE07FE0_0400";
    /**
     * Created before and closed after each test, so no test sees replies meant for another.
     */
    private TunerClient client;

    @Before
    public void connect() throws Exception {
        client = new TunerClient();
    }

    @After
    public void close() {
        client.close();
    }

    /**
     * For request codes that have no CommandSender helper: the reply Messenger is null, arg2 is 0
     * and there is no bundle or parcelable.
     */
    private static void send(int what, int arg1) {
        ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, what, arg1, 0, null, null, (Parcelable) null);
    }

    /** Job 4: a scan fills the channel list; selecting a channel is answered and announced. A scan
     *  progress poll before any scan is answered too. */
    @Test
    public void channelScanThenSelect() throws Exception {
        // Only the arrival of the 2003 reply is checked, not its contents.
        CommandSender.requestCode2003(null);
        client.await(m -> m.what == 2003);
        // The 2002 reply only accepts the request; the 2010 that follows names the scanned band in
        // arg2, and the scan leaves three channel rows behind.
        CommandSender.requestCode2002(null, BroadcastType.TR.toValue(), 23);
        assertEquals(0, client.await(m -> m.what == 2002).arg1);
        assertEquals(BroadcastType.TR.toValue(), client.await(m -> m.what == 2010).arg2);
        assertEquals(3, client.rows("channel", "channelId").size());

        CommandSender.sendChannelChange(null, CHANNEL, false);
        // Two replies come back: 2005 with arg1 0 for the request, then 2006 carrying the selected
        // channel id under "String".
        assertEquals(0, client.await(m -> m.what == 2005).arg1);
        assertEquals(CHANNEL, client.await(m -> m.what == 2006).getData().getString("String"));
    }

    /** Job 8: a reservation from the guide is made, listed, edited and deleted on the tuner. */
    @Test
    public void reservationCreateEditDelete() throws Exception {
        // The scan comes first because a reservation on a channel the tuner has not scanned is
        // refused with -1.
        client.scan(BroadcastType.TR.toValue());
        ReservationInfo info = new ReservationInfo();
        info.SetReservationType(2);
        info.SetChannelId(CHANNEL);
        info.SetEventId(4100);
        info.SetTitle("のど自慢");
        CommandSender.sendReservationInfo(null, info);
        // The created id comes only from this 8003 reply's bundle; it is used to check the row and
        // to address the edit and the delete.
        Message created = client.await(m -> m.what == 8003);
        assertEquals(0, created.arg1);
        String id = created.getData().getString("ReservationId");
        // Rows are read only after the 8004 list announcement; read earlier, they could miss the
        // new reservation.
        client.await(m -> m.what == 8004);
        List<HashMap<String, Object>> rows = client.rows("reservation", "reservationID", "title", "protection");
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).get("reservationID"));

        // The same info with its id set is sent as an edit (answered 8001), not as a second
        // creation.
        info.SetReservationId(id);
        info.SetProtection(1);
        CommandSender.sendReservationInfoAlt(null, info);
        assertEquals(0, client.await(m -> m.what == 8001).arg1);
        client.await(m -> m.what == 8004);
        assertEquals(1, client.rows("reservation", "protection").get(0).get("protection"));

        CommandSender.sendReservationIdRequest(null, id);
        assertEquals(0, client.await(m -> m.what == 8000).arg1);
        client.await(m -> m.what == 8004);
        assertEquals(0, client.rows("reservation", "reservationID").size());
    }

    /** Job 9: record now is a direct reservation of the programme on air; stopping deletes it and keeps what was recorded. */
    @Test
    public void recordNowThenStop() throws Exception {
        // Waiting for the first recording list (9008) first means the later 9008 wait can only be
        // the refresh after the stop.
        client.await(m -> m.what == 9008);
        client.scan(BroadcastType.TR.toValue());
        CommandSender.sendChannelChange(null, CHANNEL, false);
        client.await(m -> m.what == 2006);
        CommandSender.requestCode5000(null);
        ProgramInfo onAir = client.await(m -> m.what == 5000).getData().getParcelable("ProgramInfo");

        // The second argument true asks for the direct reservation of the on-air event, which the
        // table then shows with scheduleState 2.
        CommandSender.sendReservationInfo(null, RecordingReservation.createReservation(onAir.GetEventId(), true, CHANNEL));
        Message created = client.await(m -> m.what == 8003);
        assertEquals(0, created.arg1);
        client.await(m -> m.what == 8004);
        assertEquals(2, client.rows("reservation", "scheduleState").get(0).get("scheduleState"));

        CommandSender.sendReservationIdRequest(null, created.getData().getString("ReservationId"));
        assertEquals(0, client.await(m -> m.what == 8000).arg1);
        client.await(m -> m.what == 8004);
        assertEquals(0, client.rows("reservation", "reservationID").size());
        client.await(m -> m.what == 9008);
        List<HashMap<String, Object>> recordings = client.rows("reccontent", "title");
        // The three recordings listed at start plus the one just stopped, which is expected last,
        // at index 3.
        assertEquals(4, recordings.size());
        assertEquals(onAir.GetTitle(), recordings.get(3).get("title"));
    }

    /** Job 10: the recordings on the tuner's disk are listed, protected and deleted; the disk totals follow. */
    @Test
    public void recordingsProtectDeleteAndDiskTotals() throws Exception {
        client.await(m -> m.what == 9008);
        // The 9017 reply is expected with arg1 1.
        send(9017, 0);
        assertEquals(1, client.await(m -> m.what == 9017).arg1);
        List<HashMap<String, Object>> rows = client.rows("reccontent", "objectId", "protection", "label");
        assertEquals(3, rows.size());

        RecordContentInfo protect = new RecordContentInfo();
        protect.SetRecordContentId("rec003");
        protect.SetLabel("家族で見る");
        protect.SetProtection(1);
        // Protecting and labelling rec003 is answered by 9007 with arg1 0 and 9019 with arg1 1,
        // then 9013; the rows are not read until 9013 arrives.
        CommandSender.sendRecordContentList(null, new ArrayList<>(Arrays.asList(protect)));
        assertEquals(0, client.await(m -> m.what == 9007).arg1);
        assertEquals(1, client.await(m -> m.what == 9019).arg1);
        client.await(m -> m.what == 9013);

        // After rec001 is deleted only rec002 and rec003 remain, both protected, so the loop below
        // holds for every row.
        CommandSender.sendObjectIdList(null, new ArrayList<>(Arrays.asList("rec001")));
        assertEquals(0, client.await(m -> m.what == 9006).arg1);
        client.await(m -> m.what == 9015);
        rows = client.rows("reccontent", "objectId", "protection");
        assertEquals(2, rows.size());
        for (HashMap<String, Object> row : rows) {
            assertEquals(1, row.get("protection"));  // rec002 was protected already
        }

        send(1006, 0);
        DeviceInfo disk = client.await(m -> m.what == 1006).getData().getParcelable("DeviceInfo");
        // Shifting left by 20 multiplies by 1,048,576: (5600 + 7800) << 20 = 13400 × 1,048,576 =
        // 14,050,918,400 bytes used.
        assertEquals((5600L + 7800) << 20, disk.GetStorageUsedByte());
        // Free is the total less both figures, in the same units: (476000 − 13400) << 20 = 462600
        // × 1,048,576 = 485,071,257,600 bytes.
        assertEquals((476000L - 5600 - 7800) << 20, disk.GetStorageFreeByte());
    }

    /** Job 14: an EPG scan reports its progress, ends for its band and fills the programme table. */
    @Test
    public void epgScanWithProgress() throws Exception {
        client.scan(BroadcastType.TR.toValue());
        CommandSender.requestCode5012(null, 0);
        assertEquals(0, client.await(m -> m.what == 5012).arg1);
        // Either state is accepted because the scan may already have finished when the progress is
        // polled; the total of 3 matches the three scanned channels.
        CommandSender.requestCode5011(null);
        ScanProgressInfo progress = client.await(m -> m.what == 5011).getData().getParcelable("ScanProgressInfo");
        assertEquals(3, progress.getProgressTotal());
        assertTrue(progress.getProgressState() == ScanProgressInfo.ProgressState.IN_PROGRESS
                || progress.getProgressState() == ScanProgressInfo.ProgressState.COMPLETE);

        // The 5009 reply names the finished band in arg1; the event table is read only after the
        // 5010 that follows.
        assertEquals(BroadcastType.TR.toValue(), client.await(m -> m.what == 5009).arg1);
        client.await(m -> m.what == 5010);
        // 9 + 8 + 7 = 24 event rows expected.
        assertEquals(9 + 8 + 7, client.rows("event", "eventID").size());
    }

    /** Job 5: the tuner's mail and receiver messages are stored and announced; the auto message reaches the screen. */
    @Test
    public void mailMessagesAndAutoMessage() throws Exception {
        // Both announcements are awaited before reading, so each table already holds its single
        // row.
        client.await(m -> m.what == 4008);
        client.await(m -> m.what == 4007);
        assertEquals(1, client.rows("mail", "description").size());
        assertEquals(1, client.rows("message", "description").size());

        client.scan(BroadcastType.TR.toValue());
        CommandSender.sendChannelChange(null, CHANNEL, false);
        // The 4005 that follows the channel selection must carry arg1 1 before the auto message is
        // requested with arg1 1.
        assertEquals(1, client.await(m -> m.what == 4005).arg1);
        send(4006, 1);
        AutoMessageInfo auto = client.await(m -> m.what == 4006).getData().getParcelable("AutoMessageInfo");
        assertNotNull(auto);
        assertEquals("この番組は字幕放送です。", auto.GetText());
    }

    /** Selecting a channel is refused for an unknown channel, a second display (announced), USB audio and a failed certificate. */
    @Test
    public void selectChannelRefused() throws Exception {
        client.scan(BroadcastType.TR.toValue());
        CommandSender.sendChannelChange(null, "TR00000000_0000", false);
        assertEquals(-1, client.await(m -> m.what == 2005).arg1);

        // With a second display added, the service announces 1020 with arg1 1, and a selection is
        // then refused with -2; the display is removed again so the later steps see only one
        // display.
        int hdmi = ShadowDisplayManager.addDisplay("");
        assertEquals(1, client.await(m -> m.what == 1020).arg1);
        CommandSender.sendChannelChange(null, CHANNEL, false);
        assertEquals(-2, client.await(m -> m.what == 2005).arg1);
        ShadowDisplayManager.removeDisplay(hdmi);

        UsbManager usb = (UsbManager) client.app.getSystemService(Context.USB_SERVICE);
        // A UsbDevice made through reflection, with a device name and the audio class, and added
        // with permission granted; it is removed after the -5 refusal so the certificate step is
        // not affected.
        UsbDevice audio = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(audio, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(audio, "mClass", UsbConstants.USB_CLASS_AUDIO);
        shadowOf(usb).addOrUpdateUsbDevice(audio, true);
        CommandSender.sendChannelChange(null, CHANNEL, false);
        assertEquals(-5, client.await(m -> m.what == 2005).arg1);
        shadowOf(usb).removeUsbDevice(audio);

        // the engine reports the YBB certificate error
        NotifyInformation certError = new NotifyInformation();
        certError.setInfoDescript(NotifyInformation.NotifyDescriptT.YBB_CERT_ERROR);
        certError.setIsOccurred(NotifyInformation.isOccurredT.OCCURRED);
        // Calls the notify callback on the first session's controlInterface directly, as the
        // engine would, and waits for the resulting 4000 before selecting, so the -4 refusal comes
        // from that error.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(client.service.deviceSessions.get(0), "controlInterface"),
                "doNotifyInfomationCallBack", ClassParameter.from(NotifyInformation.class, certError));
        client.await(m -> m.what == 4000);
        CommandSender.sendChannelChange(null, CHANNEL, false);
        assertEquals(-4, client.await(m -> m.what == 2005).arg1);
    }

    /** Reservation requests the tuner cannot carry out come back refused. */
    @Test
    public void reservationRequestsRefused() throws Exception {
        // no channel scanned yet: the tuner does not know the channel
        CommandSender.sendReservationInfo(null, RecordingReservation.createReservation(4100, true, CHANNEL));
        // This test never scans, so CHANNEL is unknown to the tuner.
        assertEquals(-1, client.await(m -> m.what == 8003).arg1);

        ReservationInfo unknown = RecordingReservation.createReservation(4100, true, CHANNEL);
        // An id that no earlier request created, so the edit is answered -1.
        unknown.SetReservationId("RSV99999");
        CommandSender.sendReservationInfoAlt(null, unknown);
        assertEquals(-1, client.await(m -> m.what == 8001).arg1);

        // A delete with a null id is answered -1.
        CommandSender.sendReservationIdRequest(null, null);
        assertEquals(-1, client.await(m -> m.what == 8000).arg1);
    }

    /** A recording the tuner refuses to delete (protected) stays in the list. */
    @Test
    public void refusedDeleteKeepsRecording() throws Exception {
        client.await(m -> m.what == 9008);
        // rec002 is protected at start, so the delete is refused and all three recordings remain.
        CommandSender.sendObjectIdRequestAlt(null, "rec002");
        assertEquals(-1, client.await(m -> m.what == 9006).arg1);
        assertEquals(3, client.rows("reccontent", "objectId").size());
    }

    /** Leaving: disconnecting (1002) closes the tuner link; unregistering (1005) drops the session, whose requests then go
     *  unanswered. A channel select still waiting in the queue is answered as cancelled by a newer one, session or not. */
    @Test
    public void disconnectAndUnregister() throws Exception {
        DeviceInfo device = DeviceInfoProvider.getInstance().getDeviceInfo();
        CommandSender.sendDeviceInfoWithArgument(null, device, 0);
        // Argument 0 is the disconnect, and 1009 with arg1 0 answers it; the session still exists
        // afterwards.
        assertEquals(0, client.await(m -> m.what == 1009).arg1);

        CommandSender.sendDeviceInfoAlt(null, device);
        CommandSender.sendChannelChange(null, CHANNEL, false);
        // After the unregister (the Alt call) no 2005 arrives within 300 ms, and the session list
        // is empty.
        assertNull(client.poll(m -> m.what == 2005, 300));
        assertTrue(client.service.deviceSessions.isEmpty());

        // the queue held, as while a long request keeps it busy
        client.service.stopRequested = true;
        // Joining the thread makes sure it has stopped, so both selects below stay in the queue
        // together rather than being taken one by one.
        ReflectionHelpers.<Thread>getField(client.service, "queueThread").join();
        CommandSender.sendChannelChange(null, CHANNEL, false);
        CommandSender.sendChannelChange(null, CHANNEL, false);
        // The first 2005 is the answer for the older select, which the newer one displaced, and it
        // carries arg1 0.
        assertEquals(0, client.await(m -> m.what == 2005).arg1);
    }
}
