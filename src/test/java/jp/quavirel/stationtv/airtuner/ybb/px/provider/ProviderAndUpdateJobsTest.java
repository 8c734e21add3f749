/*
 * Robolectric tests for two app jobs. The first is the content provider, which answers only
 * callers signed like the app. The second is the update check, which downloads a model's info file
 * and reads firmware and app update flags from it. Before each test AppHost is reset and the app's
 * own package is given a fixed signing certificate, so provider calls from the app itself pass the
 * signature check. Service tests connect a StandInLink, send commands through CommandSender or
 * ServiceMessenger, then wait on the link for numbered reply messages. The info-file rules are
 * tested directly on FirmwareInfoParser and EncryptionUtility, using plain text written to files.
 */
package jp.quavirel.stationtv.airtuner.ybb.px.provider;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import javax.crypto.Cipher;
import jp.co.quavirel.database.ReservationUri;
import jp.quavirel.dbaccess.DbOperations;
import jp.quavirel.stationtv.airtuner.app.AppHost;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.StandInLink;
import jp.quavirel.stationtv.airtuner.firmware.service.EncryptionUtility;
import jp.quavirel.stationtv.airtuner.firmware.service.FirmwareInfoParser;
import jp.quavirel.stationtv.airtuner.firmware.service.InfoFiles;
import jp.quavirel.stationtv.common.CommandSender;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stubs.UpdateServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23 (content provider, signature-checked) and 21 (update check against the info server). */
@RunWith(RobolectricTestRunner.class)
public class ProviderAndUpdateJobsTest {
    /**
     * One name serves as the server path, the local file name and the lookup key, so the
     * downloaded file is the one InfoFiles later finds.
     */
    private static final String MODEL_FILE = InfoFiles.buildFileName("POE-BR100-YB1", 0);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per method, so each test gets its own link, and tearDown
     * closes it.
     */
    private final StandInLink link = new StandInLink();

    /**
     * The certificate bytes only need to differ from the {9, 9, 9, 9} given to the foreign package
     * in providerRefusesCallerWithOtherSignature.
     */
    @Before
    public void signApp() {
        AppHost.reset();
        // Android hands every installed app its signing certificate; the host here does the same.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
    }

    @After
    public void tearDown() {
        // @After runs even when the test failed, so a link opened by connect() is closed every
        // time.
        link.close();
    }

    // ---- job 23

    @Test
    public void providerAnswersThisAppOnItsTables() {
        ContentValues row = new ContentValues();
        row.put("reservationID", "R1");
        row.put("title", "News");
        // The row goes straight into the "reservation" table, bypassing the provider, so the query
        // below shows the provider reads the same table.
        DbOperations.replaceRows(app, "reservation", Collections.singletonList(row), true, null, null);

        // No calling pid is set here, so the caller is the app itself, whose certificate signApp
        // installed.
        try (Cursor c = app.getContentResolver().query(ReservationUri.CONTENT_URI, new String[] {"title"},
                "reservationID = ?", new String[] {"R1"}, null)) {
            // The projection has only "title", so column 0 is that value.
            assertTrue(c.moveToFirst());
            assertEquals("News", c.getString(0));
        }
    }

    @Test
    public void providerRefusesCallerWithOtherSignature() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.signatures = new Signature[] {new Signature(new byte[] {9, 9, 9, 9})};
        shadowOf(app.getPackageManager()).installPackage(other);
        // The pid in this process entry must equal the one given to ShadowBinder below. That match
        // is how the provider can map the calling pid to "com.example.other" and then to its
        // certificate.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                other.packageName, 4242, new String[] {other.packageName});
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // From here on, provider calls see pid 4242 as their caller instead of the app itself.
        ShadowBinder.setCallingPid(4242);

        ContentResolver resolver = app.getContentResolver();
        // fail() throws AssertionError, which is not a SecurityException, so it escapes the catch
        // and fails the test when the call was answered.
        try {
            resolver.query(ReservationUri.CONTENT_URI, null, null, null, null);
            fail("query by a foreign signature was answered");
        } catch (SecurityException expected) {
        }
        try {
            resolver.delete(ReservationUri.CONTENT_URI, null, null);
            fail("delete by a foreign signature was done");
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void providerTakesTheTableFromTheLastPathSegment() {
        ContentResolver resolver = app.getContentResolver();
        ContentValues mail = new ContentValues();
        mail.put("title", "Notice");
        mail.put("reading", 0);
        // Only the last path segment "mail" picks the table; the authority must be the one the
        // provider is registered under.
        Uri mailUri = Uri.parse("content://stationmobile2_ybb.airtunerSv.provider/mail");
        // bulkInsert returns the number of rows written: one for the single ContentValues.
        assertEquals(1, resolver.bulkInsert(mailUri, new ContentValues[] {mail}));

        ContentValues read = new ContentValues();
        read.put("reading", 1);
        // The selection matches only the row inserted above, so one row is updated and then read
        // back as reading = 1.
        assertEquals(1, resolver.update(mailUri, read, "title = ?", new String[] {"Notice"}));
        try (Cursor c = resolver.query(mailUri, new String[] {"reading"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
        // A null selection deletes every row in the table; only one exists, so the count is 1.
        assertEquals(1, resolver.delete(mailUri, null, null));
        // insert is not offered by this provider
        assertNull(resolver.insert(mailUri, mail));
    }

    // ---- job 21

    @Test
    public void updateCheckFetchesInfoFileAndReportsFirmwareUpdate() throws Exception {
        // The root comes from DeviceConfig, so the stub server and the service agree on the
        // address.
        String root = DeviceConfig.getFwandRootUrl(app);
        try {
            // Only BindException is ignored; any other failure to start the server still fails the
            // test.
            UpdateServer.start(root);
        } catch (java.net.BindException e) {
            // another run on this machine already serves the same stubs/update folder there
        }
        // arg1 0 in the connect reply is the connected result this test needs before sending
        // commands.
        assertEquals(0, link.connect().arg1);

        // as the easy-setting screen: fetch the model's info file (1033), then check (1010) on 1034
        assertTrue(CommandSender.sendDownloadInfo(null, root + MODEL_FILE, MODEL_FILE, "new_" + MODEL_FILE));
        // The download answers on 1033 and then on 1034, both with arg1 0, before the file is
        // checked on disk.
        assertEquals(0, link.await(1033).arg1);
        assertEquals(0, link.await(1034).arg1);
        // The check on 1010 reads this file, so it must be in place before the command is sent.
        assertTrue(InfoFiles.getInfoFile(app, MODEL_FILE).isFile());

        // With a null reply messenger and no extras, the result arrives only on the link as
        // message 1010.
        ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1010, 0, 0, null, null, (Parcelable) null);
        Message check = link.await(1010);
        // tuner firmware 1.0.2 with app 1.0.0: cell "ny", firmware update yes, app update no
        assertEquals(1, check.arg1);
        // The cell's first letter is the app flag and its second letter is the firmware flag, as
        // the lookup test below also shows.
        assertEquals("y", check.getData().getString("FWUpdateInfo"));
        assertEquals("n", check.getData().getString("AppUpdateInfo"));
        // The reported image URL is read from the downloaded info file and is not built from the
        // test's root.
        assertEquals("http://127.0.0.1:18080/fw/POE-BR100-YB1.img", check.getData().getString("String"));
    }

    @Test
    public void updateServerNotAnsweringReportsNoInfoAndNoUpdate() throws Exception {
        assertEquals(0, link.connect().arg1);

        // Nothing is expected to answer at this local address, so the download must fail.
        assertTrue(CommandSender.sendDownloadInfo(null, "http://127.0.0.1:9/" + MODEL_FILE, MODEL_FILE, "new_" + MODEL_FILE));
        // A failed download answers on 1034 with arg1 -1.
        assertEquals(-1, link.await(1034).arg1);
        // A failed download leaves no file at all, not even a partial one.
        assertFalse(InfoFiles.getInfoFile(app, MODEL_FILE).exists());

        ServiceMessenger.getInstance().sendWithParcelable((Messenger) null, 1010, 0, 0, null, null, (Parcelable) null);
        Message check = link.await(1010);
        // With no info file, the check reports arg1 0 and puts no firmware flag in its data.
        assertEquals(0, check.arg1);
        assertNull(check.getData().getString("FWUpdateInfo"));
    }

    // ---- rules under job 21

    @Test
    public void infoFileDecryptsWithTheAppsOwnRoutine() throws Exception {
        // Info-file lines are: format, an 8-digit date, the image URL, 0, a header "fw/app"
        // followed by firmware versions, then one row per app version with one two-letter cell per
        // firmware column.
        String plain = "1\n20261201\nhttp://h/fw.img\n0\nfw/app,1.0.2\n1.0.0,nn\n";
        File dir = new File(InfoFiles.getInfoDir(app));
        // The info directory may not exist yet in a fresh test app; the result is ignored because
        // mkdirs returns false when the directory already exists.
        dir.mkdirs();
        // decryptFile looks the name up inside getInfoDir, so the encrypted file must be written
        // there.
        Files.write(new File(dir, "m").toPath(), EncryptionUtility.encrypt(plain.getBytes(StandardCharsets.UTF_8)));

        // Decryption writes to a separate file, which deleteDecrypted then removes by the same
        // name.
        File dec = InfoFiles.decryptFile(app, "m");
        assertEquals(plain, new String(Files.readAllBytes(dec.toPath()), StandardCharsets.UTF_8));
        InfoFiles.deleteDecrypted(app, "m");
        assertFalse(dec.exists());

        // a file round-trips through process() in both directions
        File src = new File(dir, "p");
        File enc = new File(dir, "p.enc");
        File back = new File(dir, "p.dec");
        Files.write(src.toPath(), plain.getBytes(StandardCharsets.UTF_8));
        // process returns true on success; encrypting and then decrypting must give back the
        // original bytes.
        assertTrue(EncryptionUtility.process(Cipher.ENCRYPT_MODE, src, enc));
        assertTrue(EncryptionUtility.process(Cipher.DECRYPT_MODE, enc, back));
        assertEquals(plain, new String(Files.readAllBytes(back.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void infoFileValidationScoresEachFault() throws Exception {
        // Valid: last firmware column 1.0.3 has cells nn and nn (no firmware update), and last app
        // row 1.0.1 has nn and nn (no app update).
        assertEquals(0, validate("1\n20261201\nhttp://h/f\n0\nfw/app,1.0.2,1.0.3\n1.0.0,ny,nn\n1.0.1,nn,nn\n"));
        // format other than 1 (30) is accepted by validate
        assertEquals(0, validate("2\n20261201\nhttp://h/f\n0\nfw/app,1.0.2\n1.0.0,nn\n"));
        // A date of only 7 digits scores 200.
        assertEquals(200, validate("1\n2026121\nhttp://h/f\n0\nfw/app,1.0.2\n1.0.0,nn\n"));
        // A URL with the ftp scheme scores 2000.
        assertEquals(2000, validate("1\n20261201\nftp://h/f\n0\nfw/app,1.0.2\n1.0.0,nn\n"));
        // A header that does not start with "fw/app" scores 20000.
        assertEquals(20000, validate("1\n20261201\nhttp://h/f\n0\nfx/app,1.0.2\n1.0.0,nn\n"));
        // newest app row must not ask for an app update, newest firmware column not for a firmware one
        assertEquals(300000, validate("1\n20261201\nhttp://h/f\n0\nfw/app,1.0.2\n1.0.0,yn\n"));
        // In "yn" the first letter asks for an app update in the only, so newest, app row
        // (300000); in "ny" the second letter asks for a firmware update in the newest column
        // (400000).
        assertEquals(400000, validate("1\n20261201\nhttp://h/f\n0\nfw/app,1.0.2\n1.0.0,ny\n"));
        // A table with a header but no app row scores 100000.
        assertEquals(100000, validate("1\n20261201\nhttp://h/f\n0\nfw/app,1.0.2\n"));
        // no closing line feed: rejected before parsing
        assertEquals(1, validate("1\n20261201\nhttp://h/f\n0\nfw/app,1.0.2\n1.0.0,nn"));
    }

    @Test
    public void lookupComparesVersionsWhenNotInTable() throws Exception {
        String table = "1\n20261201\nhttp://h/f\n0\nfw/app,1.0.2,1.0.3\n1.0.0,yy,yn\n1.0.1,ny,nn\n";
        // Both versions are in the table: row 1.0.1, column 1.0.2 holds "ny", giving firmware "y"
        // and app "n".
        assertEquals(Arrays.asList("y", "n"), lookup(table, "1.0.2", "1.0.1"));
        // versions not in the table: compared with the last firmware column and the last app row
        assertEquals(Arrays.asList("y", "y"),
                lookup("1\n20261201\nhttp://h/f\n0\nfw/app,1.0.2.5\n1.0.1,nn\n", "1.0.2.4", "1.0.0"));
        assertEquals(Arrays.asList("n", "n"),
                lookup("1\n20261201\nhttp://h/f\n0\nfw/app,1.0.2.5\n1.0.1,nn\n", "1.0.2.5", "1.0.2"));
    }

    /**
     * Writes the text to a temp file and returns the score from FirmwareInfoParser.validate: 0
     * when valid, otherwise a value per fault.
     */
    private int validate(String text) throws Exception {
        File f = File.createTempFile("info", ".txt");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new FirmwareInfoParser().validate(f);
    }

    /** Returns [firmware update, app update] for the versions. */
    private java.util.List<String> lookup(String text, String firmware, String appVersion) throws Exception {
        File f = File.createTempFile("info", ".txt");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        FirmwareInfoParser parser = new FirmwareInfoParser();
        // lookupFlags fills parser state, so the two getters below are read only after it.
        parser.lookupFlags(f, firmware, appVersion);
        return Arrays.asList(parser.getFirmwareUpdate(), parser.getAppUpdate());
    }
}
