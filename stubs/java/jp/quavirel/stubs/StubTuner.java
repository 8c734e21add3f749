// Stands in for the network tuner box itself (the device behind the native engine): one in-memory
// tuner whose identity, channels on air, EPG, disk and mailbox come from stubs/tuner.json
// (-Dstub.tuner.data=PATH for another file), as do the copies on the phone found at the start (which
// ShadowVenenoManage's local-contents database holds). It keeps what the engine's natives change
// (lists, reservations, settings, what it plays) and calls the engine's Java callbacks from its own
// thread, as the native engine does.
package jp.quavirel.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.co.quavirel.AirTunerService.AirTunerInfo;
import jp.co.quavirel.AirTunerService.BroadcastTypeT;
import jp.co.quavirel.AirTunerService.ChannelInfo;
import jp.co.quavirel.AirTunerService.DtcpResInfo;
import jp.co.quavirel.AirTunerService.EventInfo;
import jp.co.quavirel.AirTunerService.LocalContentsParams;
import jp.co.quavirel.AirTunerService.RecContentInfo;
import jp.co.quavirel.AirTunerService.ReservationInfo;
import jp.co.quavirel.AirTunerService.ScanProgressInfo;
import jp.co.quavirel.AirTunerService.ScanProgressInfo.ProgressStateT;
import jp.co.quavirel.AirTunerService.VersionClass;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class StubTuner {
    private static StubTuner instance;

    /** The one tuner of this run, read from the data file on first use. */
    public static synchronized StubTuner get() {
        if (instance == null) {
            instance = new StubTuner();
        }
        return instance;
    }

    /** Delay between the steps of a scan or a download, and before a notification is sent. */
    static final long STEP_MS = Long.getLong("stub.tuner.step.ms", 100);

    /**
     * One daemon thread runs every scheduled step and callback in turn, so no two callbacks run at
     * once, and the thread does not keep the JVM alive.
     */
    final ScheduledThreadPoolExecutor engine = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "stub-tuner");
        t.setDaemon(true);
        return t;
    });
    /** The engine fronts (ControlInterface objects) now connected; notifications go to each. */
    final List<Object> sessions = new CopyOnWriteArrayList<>();
    final SecureRandom random = new SecureRandom();

    JSONObject data;
    JSONObject device;
    long hourBase;
    int[] firmware;
    int area;
    final List<ChannelInfo> onAir = new ArrayList<>();
    final List<ChannelInfo> scanned = new ArrayList<>();
    final List<RecContentInfo> recordings = new ArrayList<>();
    final List<ReservationInfo> reservations = new ArrayList<>();
    final List<String> pairingKeys = new ArrayList<>();
    final List<Object[]> mails = new ArrayList<>();     // {group, id, text, time}
    final List<Object[]> messages = new ArrayList<>();  // {type, text, time}
    int nextReservation = 1;
    int nextRecording = 1;
    ChannelInfo lastChannel;
    /** The id of the recording the box plays, once one is selected. */
    String playing;
    int parentalPin = -1;
    int parentalAge = 0;
    Object wifi, transcode, remote, iCommand;
    int loggingLevel = 0;
    /** What the box plays: audio stream index, dual-mono side (PLAY_LL/RR/LR), subtitle and text super settings. */
    int audioEs, subtitle, textSuper;
    String dualMono;
    final ScanProgressInfo channelScan = new ScanProgressInfo();
    final ScanProgressInfo epgScan = new ScanProgressInfo();
    int scanRun, epgRun;
    int firmwareState = 0;  // 0 idle, 1 downloading, 2 downloaded, -1 failed
    byte[] updateId;
    int[] downloadedFirmware;

    private StubTuner() {
        load();
    }

    /** Reads the data file: the tuner as it is when switched on (also its state after a reset). */
    synchronized void load() {
        try {
            String path = System.getProperty("stub.tuner.data", "stubs/tuner.json");
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            device = data.optJSONObject("device");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Event, recording and copy times in the data file are minutes from this hour, in
            // epoch seconds: start 90 gives hourBase + 5400.
            hourBase = c.getTimeInMillis() / 1000;
            firmware = version(device.optString("firmware"));
            area = device.optInt("area", 23);
            onAir.clear();
            scanned.clear();
            JSONArray chs = data.optJSONArray("channels");
            // "channels" and "device" must be present: optJSONArray and optJSONObject give null,
            // and the NullPointerException that follows is rethrown as IllegalStateException.
            for (int i = 0; i < chs.length(); i++) {
                JSONObject o = chs.optJSONObject(i);
                ChannelInfo ch = new ChannelInfo();
                ch.setId(o.optString("id"));
                ch.setBroadcastType(band(o.optString("type")));
                ch.setServiceId(o.optInt("serviceId"));
                ch.setNetworkId(o.optInt("networkId"));
                ch.setTsId(o.optInt("tsId"));
                ch.setServiceType(o.optInt("serviceType", 1));
                ch.setServiceName(o.optString("name"));
                ch.setChannelNumber(o.optInt("number"));
                ch.setPhysicalChannelNumber(o.optString("physicalChannel"));
                ch.setPhysicalFrequency(o.optInt("frequency"));
                ch.setUPnPdeviceURI(device.optString("url"));
                onAir.add(ch);
            }
            // Each band named in "scanned" adds every on-air channel of that band, in the file's
            // order.
            JSONArray bands = data.optJSONArray("scanned");
            for (int i = 0; bands != null && i < bands.length(); i++) {
                for (ChannelInfo ch : onAir) {
                    if (ch.getBroadcastType() == band(bands.optString(i))) scanned.add(ch);
                }
            }
            recordings.clear();
            JSONArray recs = data.optJSONArray("recordings");
            for (int i = 0; recs != null && i < recs.length(); i++) {
                JSONObject o = recs.optJSONObject(i);
                RecContentInfo r = recording(o.optString("id"), channel(o.optString("channel")), o.optString("title"),
                        hourBase + o.optLong("start") * 60, o.optInt("duration") * 60, o.optLong("sizeMB") << 20);
                r.setDescription(o.optString("description"));
                r.setGenre1(o.optInt("genre"));
                r.setProtection(o.optInt("protection"));
                r.setLabel(o.optString("label", null));
                r.setViewingState(RecContentInfo.ViewingStateT.fromValue(o.optInt("viewing")));
                recordings.add(r);
            }
            reservations.clear();
            pairingKeys.clear();
            JSONArray keys = data.optJSONArray("pairingKeys");
            for (int i = 0; keys != null && i < keys.length(); i++) pairingKeys.add(keys.optString(i).toUpperCase());
            long now = System.currentTimeMillis() / 1000;
            mails.clear();
            JSONArray ms = data.optJSONArray("mails");
            for (int i = 0; ms != null && i < ms.length(); i++) {
                JSONObject o = ms.optJSONObject(i);
                mails.add(new Object[] {o.optInt("group"), o.optInt("id"), o.optString("text"),
                        (int) (now - o.optInt("minutesAgo") * 60L)});
            }
            messages.clear();
            JSONArray rm = data.optJSONArray("receiverMessages");
            for (int i = 0; rm != null && i < rm.length(); i++) {
                JSONObject o = rm.optJSONObject(i);
                messages.add(new Object[] {o.optString("type"), o.optString("text"),
                        (int) (now - o.optInt("minutesAgo") * 60L)});
            }
            lastChannel = null;
            playing = null;
            parentalPin = -1;
            parentalAge = 0;
            wifi = transcode = remote = iCommand = null;
            audioEs = subtitle = textSuper = 0;
            dualMono = null;
            loggingLevel = 1;  // the app shows 1 (without private data) as "off" and 2 as "on"
        } catch (Exception e) {
            throw new IllegalStateException("stub tuner data: " + e, e);
        }
    }

    /**
     * The tuner as just switched on, for the next test of this run (one JVM runs every test): no
     * client connected, no callback still due from an earlier test, no scan or download going on.
     */
    public synchronized void restart() {
        // Queued steps are dropped. A step already running finishes, but a scan step left over
        // from an earlier run returns early, because the state set below is no longer IN_PROGRESS.
        engine.getQueue().clear();
        sessions.clear();
        channelScan.setProgressState(ProgressStateT.UNKNOWN);
        epgScan.setProgressState(ProgressStateT.UNKNOWN);
        firmwareState = 0;
        load();
    }

    static BroadcastTypeT band(String type) {
        // Throws IllegalArgumentException for a type without a matching constant: "TR" gives
        // BROADCAST_TYPE_TR.
        return BroadcastTypeT.valueOf("BROADCAST_TYPE_" + type);
    }

    static int[] version(String v) {
        // Needs at least three dot-separated numbers. Any further parts are ignored, and "1.2"
        // throws.
        String[] p = v.trim().split("\\.");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }

    static byte[] mac(String s) {
        String[] p = s.split(":");
        byte[] b = new byte[p.length];
        // Parsed in base 16 and cut to a byte, so "1A" gives 26 and "FF" gives -1.
        for (int i = 0; i < p.length; i++) b[i] = (byte) Integer.parseInt(p[i], 16);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        // Two upper-case digits per byte, to match the keys load() upper-cases.
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    // ---- engine callbacks -------------------------------------------------------------------

    /** Calls a private callback of one engine front, as the native side does. */
    static void call(Object front, String method, ClassParameter<?>... args) {
        try {
            // Exceptions are printed and not rethrown, so one failing front does not stop the rest
            // of a broadcast.
            ReflectionHelpers.callInstanceMethod(front, method, args);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Sends a notification to every connected front, one step later, from the tuner's thread. */
    void broadcast(String method, ClassParameter<?>... args) {
        engine.schedule(() -> {
            for (Object front : sessions) call(front, method, args);
        }, STEP_MS, TimeUnit.MILLISECONDS);
    }

    // ---- identity and connection ------------------------------------------------------------

    /** A URL reaches this tuner when host and port are the tuner's. */
    boolean reaches(String url) {
        try {
            URI a = new URI(url), b = new URI(device.optString("url"));
            // Hosts are compared as exact strings. The port is -1 when a URL names none, so a URL
            // with an explicit default port does not match one without.
            return a.getHost() != null && a.getHost().equals(b.getHost()) && a.getPort() == b.getPort();
        } catch (Exception e) {
            return false;
        }
    }

    synchronized void attach(Object front) {
        if (!sessions.contains(front)) sessions.add(front);
        // the mailbox and receiver messages the tuner holds are announced to a new client
        if (!mails.isEmpty()) broadcast("doNotifyBroadcastMailCallBack");
        if (!messages.isEmpty()) broadcast("doNotifyReceiverMessageCallBack");
        // as are its recordings and reservations (the first event of the subscription)
        broadcast("doNotifyContentsUpdateCallBack");
        broadcast("doNotifyReservationUpdateCallBack");
    }

    void detach(Object front) {
        sessions.remove(front);
    }

    synchronized AirTunerInfo info() {
        AirTunerInfo info = new AirTunerInfo();
        info.setUniqueDeviceName(device.optString("udn"));
        info.setFriendlyName(device.optString("friendlyName"));
        info.setModelName(device.optString("modelName"));
        info.setModelNumber(device.optString("modelNumber"));
        info.setSerialNumber(device.optString("serialNumber"));
        info.setMacAddressEther(mac(device.optString("macEther")));
        info.setMacAddress2GHz(mac(device.optString("mac2GHz")));
        info.setMacAddress5GHz(mac(device.optString("mac5GHz")));
        VersionClass v = new VersionClass();
        v.setMajorVersion(firmware[0]);
        v.setMinorVersion(firmware[1]);
        v.setSubMinorVersion(firmware[2]);
        info.setVersion(v);
        long total = device.optLong("diskTotalMB") << 20, used = 0;
        for (RecContentInfo r : recordings) used += r.getRecordedTotalSize();
        info.setStorageState(AirTunerInfo.StorageStateT.USEABLE);
        info.setStorageTotalByte(total);
        info.setStorageUsedByte(used);
        info.setStorageFreeByte(total - used);
        info.setStorageTotal((int) (total >> 20));
        info.setStorageUsed((int) (used >> 20));
        info.setStorageFree((int) ((total - used) >> 20));
        return info;
    }

    synchronized byte[] issuePairingKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        pairingKeys.add(hex(key));
        return key;
    }

    synchronized boolean knowsPairingKey(byte[] key) {
        return key != null && pairingKeys.contains(hex(key));
    }

    // ---- channels -----------------------------------------------------------------------------

    synchronized ChannelInfo channel(String id) {
        for (ChannelInfo ch : onAir) if (ch.getId().equals(id)) return ch;
        return null;
    }

    synchronized ChannelInfo scannedChannel(BroadcastTypeT type, int serviceId) {
        for (ChannelInfo ch : scanned) {
            if (ch.getBroadcastType() == type && ch.getServiceId() == serviceId) return ch;
        }
        return null;
    }

    synchronized ChannelInfo[] channelList() {
        return scanned.toArray(new ChannelInfo[0]);
    }

    /** Scans one band: one step per channel on air, then the band's list is replaced. */
    synchronized int startChannelScan(BroadcastTypeT type, Object front) {
        // Refused while a scan runs. A scan may start again after it completes or is stopped.
        if (channelScan.getProgressState() == ProgressStateT.IN_PROGRESS) return -1;
        List<ChannelInfo> found = new ArrayList<>();
        for (ChannelInfo ch : onAir) if (ch.getBroadcastType() == type) found.add(ch);
        // Each step keeps the run number it was made for, so the steps of a stopped earlier scan
        // return instead of changing a later one.
        int run = ++scanRun;
        channelScan.setProgressState(ProgressStateT.IN_PROGRESS);
        channelScan.setProgressCurrent(0);
        channelScan.setProgressTotal(found.size());
        // There are n + 1 steps. With 3 channels and STEP_MS 100, progress reaches 1, 2 and 3 at
        // 100, 200 and 300 ms, and the list is replaced at 400 ms.
        for (int i = 1; i <= found.size() + 1; i++) {
            final int step = i;
            engine.schedule(() -> {
                synchronized (this) {
                    if (run != scanRun || channelScan.getProgressState() != ProgressStateT.IN_PROGRESS) return;
                    if (step <= found.size()) {
                        channelScan.setProgressCurrent(step);
                        return;
                    }
                    scanned.removeIf(ch -> ch.getBroadcastType() == type);
                    scanned.addAll(found);
                    channelScan.setProgressState(ProgressStateT.COMPLETE);
                }
                // The callbacks run after the monitor is released, so the tuner is not locked
                // while app code runs.
                call(front, "channelScanCallBackFromNt", ClassParameter.from(BroadcastTypeT.class, type));
                for (Object f : sessions) call(f, "doNotifyChannelListUpdateCallBack");
            }, STEP_MS * i, TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    synchronized int stopChannelScan() {
        if (channelScan.getProgressState() == ProgressStateT.IN_PROGRESS) {
            channelScan.setProgressState(ProgressStateT.CANCELED);
        }
        return 0;
    }

    synchronized int channelScanPercent() {
        // -1 before any scan since the last restart, and 100 for a band with no channels, which
        // avoids dividing by zero. 2 of 3 gives 66.
        if (channelScan.getProgressState() == ProgressStateT.UNKNOWN) return -1;
        if (channelScan.getProgressTotal() == 0) return 100;
        return channelScan.getProgressCurrent() * 100 / channelScan.getProgressTotal();
    }

    static ScanProgressInfo copy(ScanProgressInfo p) {
        ScanProgressInfo c = new ScanProgressInfo();
        c.setProgressState(p.getProgressState());
        c.setProgressCurrent(p.getProgressCurrent());
        c.setProgressTotal(p.getProgressTotal());
        return c;
    }

    // ---- EPG ----------------------------------------------------------------------------------

    /** The events of one service on air, in time order, with times taken from the current hour. */
    synchronized EventInfo[] events(ChannelInfo ch) {
        // Events are rebuilt from the data file on each call, with times from the last load's
        // hourBase. A channel not in the file has no events.
        JSONArray chs = data.optJSONArray("channels");
        for (int i = 0; i < chs.length(); i++) {
            JSONObject o = chs.optJSONObject(i);
            if (!o.optString("id").equals(ch.getId())) continue;
            JSONArray evs = o.optJSONArray("events");
            int n = evs == null ? 0 : evs.length();
            EventInfo[] out = new EventInfo[n];
            for (int j = 0; j < n; j++) {
                JSONObject e = evs.optJSONObject(j);
                EventInfo ev = new EventInfo();
                ev.setId(e.optInt("id"));
                ev.setService(ch.getServiceId());
                ev.setChannelTableID(ch.getId());
                ev.setTitle(e.optString("title"));
                ev.setDescription(e.optString("description"));
                ev.setLongDescription(e.optString("longDescription", null));
                ev.setGenreCount(1);
                ev.setGenre1(e.optInt("genre"));
                int start = (int) (hourBase + e.optLong("start") * 60);
                ev.setScheduledStartTime(start);
                ev.setScheduledEndTime(start + e.optInt("duration") * 60);
                ev.setCopyCount(e.optInt("copyCount", 10));
                // Links each event to the next one in the file's order; the last event keeps no
                // next id.
                if (j + 1 < n) ev.setNextId(evs.optJSONObject(j + 1).optInt("id"));
                out[j] = ev;
            }
            return out;
        }
        return new EventInfo[0];
    }

    synchronized EventInfo eventAt(ChannelInfo ch, long time) {
        for (EventInfo e : events(ch)) {
            if (e.getScheduledStartTime() <= time && time < e.getScheduledEndTime()) return e;
        }
        return null;
    }

    /** Reads the EPG of every known service of a band, one step per service. */
    synchronized int startEpgScan(BroadcastTypeT type, Object front) {
        if (epgScan.getProgressState() == ProgressStateT.IN_PROGRESS) return -1;
        List<ChannelInfo> services = new ArrayList<>();
        // Only channels found by a scan are read, not every channel on air.
        for (ChannelInfo ch : scanned) if (ch.getBroadcastType() == type) services.add(ch);
        int run = ++epgRun;
        epgScan.setProgressState(ProgressStateT.IN_PROGRESS);
        epgScan.setProgressCurrent(0);
        epgScan.setProgressTotal(services.size());
        for (int i = 1; i <= services.size() + 1; i++) {
            final int step = i;
            engine.schedule(() -> {
                synchronized (this) {
                    if (run != epgRun || epgScan.getProgressState() != ProgressStateT.IN_PROGRESS) return;
                    if (step <= services.size()) {
                        epgScan.setProgressCurrent(step);
                        return;
                    }
                    epgScan.setProgressState(ProgressStateT.COMPLETE);
                }
                call(front, "epgScanCallBackFromNt", ClassParameter.from(BroadcastTypeT.class, type));
                int[] ids = new int[services.size()];
                for (int k = 0; k < ids.length; k++) ids[k] = services.get(k).getServiceId();
                jp.co.quavirel.AirTunerService.NotifyEpgUpdate update = new jp.co.quavirel.AirTunerService.NotifyEpgUpdate();
                update.setBroadcastType(type);
                update.setChangedServiceIdList(ids);
                update.setAfterScan(true);
                for (Object f : sessions) {
                    call(f, "doNotifyEpgUpdateCallBack",
                            ClassParameter.from(jp.co.quavirel.AirTunerService.NotifyEpgUpdate.class, update));
                }
            }, STEP_MS * i, TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    synchronized int stopEpgScan() {
        if (epgScan.getProgressState() == ProgressStateT.IN_PROGRESS) {
            epgScan.setProgressState(ProgressStateT.CANCELED);
        }
        return 0;
    }

    // ---- recordings on the disk ---------------------------------------------------------------

    synchronized RecContentInfo recording(String id, ChannelInfo ch, String title, long start, int seconds, long size) {
        RecContentInfo r = new RecContentInfo();
        String base = device.optString("url");
        r.setId(id);
        r.setTitle(title);
        r.setContentUri(base + "content/" + id);
        if (ch != null) {
            r.setBroadcastType(ch.getBroadcastType());
            r.setServiceId(ch.getServiceId());
            r.setChannelName(ch.getServiceName());
            r.setChannelNr(ch.getChannelNumber());
            r.setChannelId(ch.getId());
        }
        r.setScheduledStartTime((int) start);
        r.setScheduledEndTime((int) start + seconds);
        r.setDuration(seconds);
        r.setCreationTime(start + seconds);
        r.setRecordedSize(size);
        r.setRecordedTotalSize(size);
        r.setCopyCount(10);
        r.setThumbnail(base + "thumbnail/" + id);
        DtcpResInfo res = new DtcpResInfo();
        res.setUrl(base + "dtcp/" + id);
        // Bits per second: 127500000 bytes over 60 s gives 17000000.
        res.setBitrate(size > 0 && seconds > 0 ? (int) (size * 8 / seconds) : 0);
        res.setDuration(seconds);
        r.setDtcpResInfos(new DtcpResInfo[] {res});
        return r;
    }

    synchronized RecContentInfo findRecording(String id) {
        for (RecContentInfo r : recordings) {
            // A recording is found by its id or by its content URI.
            if (r.getId().equals(id) || id.equals(r.getContentUri())) return r;
        }
        return null;
    }

    /** A solid-colour PNG, the colour taken from the key, as the tuner's picture of a recording or logo. */
    static byte[] picture(String key, int w, int h) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            // Each colour byte is kept to 0–127 and then raised to 64–127, so the same key always
            // gives the same mid-tone colour.
            int rgb = key.hashCode() & 0x7f7f7f | 0x404040;
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    // ---- copies on the phone (kept by the move-key library, ShadowVenenoManage) ------------------

    /** The copies on the phone at start ("copies"), as the local-contents database of the folder lists them. */
    synchronized List<LocalContentsParams> copies(String dir) {
        List<LocalContentsParams> out = new ArrayList<>();
        JSONArray cs = data.optJSONArray("copies");
        for (int i = 0; cs != null && i < cs.length(); i++) {
            JSONObject o = cs.optJSONObject(i);
            LocalContentsParams c = new LocalContentsParams();
            // ShadowVenenoManage keys its database by this path and writes the stream file at this
            // path plus ".ts".
            c.setFilePath(new File(dir, o.optString("file")).getPath());
            c.setTitle(o.optString("title"));
            ChannelInfo ch = channel(o.optString("channel"));
            if (ch != null) {
                c.setChannelTableID(ch.getId());
                c.setChannelName(ch.getServiceName());
                c.setChannelNumber(String.valueOf(ch.getChannelNumber()));
                c.setServiceID(ch.getServiceId());
            }
            c.setCreationTime(hourBase + o.optLong("start") * 60);
            // Minutes become milliseconds here (30 gives 1800000), where recordings use seconds.
            c.setDuration(o.optInt("duration") * 60000);
            c.setLabel(o.optString("label", null));
            c.setProtection(o.optInt("protection"));
            out.add(c);
        }
        return out;
    }

    // ---- reservations (the tuner records them at their time) ----------------------------------

    synchronized ChannelInfo channelOf(ReservationInfo r) {
        // Looks first for a scanned channel with the same network, stream and service ids, then
        // for an on-air channel with the reservation's channel id.
        for (ChannelInfo ch : scanned) {
            if (ch.getNetworkId() == r.getOriginalNetworkId() && ch.getTsId() == r.getTransportStreamId()
                    && ch.getServiceId() == r.getServiceId()) return ch;
        }
        return r.getChannelId() != null ? channel(r.getChannelId()) : null;
    }

    /** Fills a reservation's channel, times and title the way the recorder keeps them. */
    synchronized boolean complete(ReservationInfo r) {
        ChannelInfo ch = channelOf(r);
        if (ch == null) return false;
        r.setChannelId(ch.getId());
        r.setOriginalNetworkId(ch.getNetworkId());
        r.setTransportStreamId(ch.getTsId());
        r.setServiceId(ch.getServiceId());
        // substring(15) drops "BROADCAST_TYPE_", so BROADCAST_TYPE_BS gives the wave named BS.
        r.setBroadcastWave(ReservationInfo.BroadcastWaveT.valueOf(ch.getBroadcastType().name().substring(15)));
        // The matching event fills only a start, duration or title left at 0 or empty.
        if (r.getReservationType() == ReservationInfo.ReservationTypeT.RT_EPG || r.getEventId() != 0) {
            for (EventInfo e : events(ch)) {
                if (e.getId() != r.getEventId()) continue;
                if (r.getStartTime() == 0) r.setStartTime(e.getScheduledStartTime());
                if (r.getDuration() == 0) r.setDuration(e.getScheduledEndTime() - e.getScheduledStartTime());
                if (r.getTitle() == null || r.getTitle().isEmpty()) r.setTitle(e.getTitle());
            }
        }
        // A direct reservation without a start time starts now.
        if (r.getReservationType() == ReservationInfo.ReservationTypeT.RT_DIRECT && r.getStartTime() == 0) {
            r.setStartTime((int) (System.currentTimeMillis() / 1000));
        }
        if (r.getTitle() == null || r.getTitle().isEmpty()) {
            EventInfo e = eventAt(ch, r.getStartTime());
            r.setTitle(e != null ? e.getTitle() : ch.getServiceName());
        }
        // A reservation whose duration is still 0 is refused.
        return r.getDuration() > 0;
    }

    /** Weekdays (bit 0 = Sunday) on which another reservation overlaps this one. */
    synchronized int overlapDays(ReservationInfo r, String exceptId) {
        int days = 0;
        for (ReservationInfo o : overlapping(r, exceptId)) {
            Calendar c = Calendar.getInstance();
            // The later of the two starts gives the day, in the default time zone. DAY_OF_WEEK 4
            // (Wednesday) sets bit 3, value 8.
            c.setTimeInMillis(Math.max(o.getStartTime(), r.getStartTime()) * 1000L);
            days |= 1 << (c.get(Calendar.DAY_OF_WEEK) - 1);
        }
        return days;
    }

    synchronized List<ReservationInfo> overlapping(ReservationInfo r, String exceptId) {
        List<ReservationInfo> out = new ArrayList<>();
        for (ReservationInfo o : reservations) {
            if (o.getId().equals(exceptId)) continue;
            // Half-open intervals: a reservation that ends as another begins does not overlap it.
            if (o.getStartTime() < r.getStartTime() + r.getDuration()
                    && r.getStartTime() < o.getStartTime() + o.getDuration()) out.add(o);
        }
        return out;
    }

    /** Brings the recorder up to now: reservations whose time is over become recordings. */
    synchronized void advance() {
        long now = System.currentTimeMillis() / 1000;
        boolean recorded = false;
        // Iterates over a copy because finished reservations are removed during the loop.
        for (ReservationInfo r : new ArrayList<>(reservations)) {
            // Nothing runs on a timer. A reservation found past its end records its full duration,
            // however long ago it ended.
            if (r.getStartTime() + r.getDuration() <= now) {
                reservations.remove(r);
                record(r, r.getDuration());
                recorded = true;
            } else {
                r.setScheduleState(r.getStartTime() <= now ? ReservationInfo.ScheduleStateT.SS_RUNNING
                        : ReservationInfo.ScheduleStateT.SS_IDLE);
            }
        }
        if (recorded) {
            broadcast("doNotifyReservationUpdateCallBack");
            broadcast("doNotifyContentsUpdateCallBack");
        }
    }

    /** Writes what a reservation recorded to the disk; the size follows the channel's bit rate. */
    synchronized void record(ReservationInfo r, int seconds) {
        // A reservation deleted in the second it starts records nothing.
        if (seconds <= 0) return;
        ChannelInfo ch = channel(r.getChannelId());
        // A 60 s recording at 17 Mbit/s gives 17 × 60 × 1000000 / 8 = 127500000 bytes.
        long rate = ch != null && ch.getBroadcastType() == BroadcastTypeT.BROADCAST_TYPE_TR ? 17 : 24; // Mbit/s
        // Ids run rec101, rec102 and so on.
        RecContentInfo rec = recording("rec" + String.format("%03d", 100 + nextRecording++), ch, r.getTitle(),
                r.getStartTime(), seconds, rate * seconds * 1000000 / 8);
        rec.setLabel(r.getLabel());
        rec.setProtection(r.getDesiredPriority());
        if (ch != null) {
            EventInfo e = eventAt(ch, r.getStartTime());
            if (e != null) {
                rec.setDescription(e.getDescription());
                rec.setGenre1(e.getGenre1());
            }
        }
        recordings.add(rec);
    }

    synchronized ReservationInfo findReservation(String id) {
        for (ReservationInfo r : reservations) if (r.getId().equals(id)) return r;
        return null;
    }

    static ReservationInfo copy(ReservationInfo s) {
        ReservationInfo r = new ReservationInfo();
        r.setId(s.getId());
        r.setReservationType(s.getReservationType());
        r.setTitle(s.getTitle());
        r.setLabel(s.getLabel());
        r.setDesiredPriority(s.getDesiredPriority());
        r.setEventId(s.getEventId());
        r.setStartTime(s.getStartTime());
        r.setDuration(s.getDuration());
        r.setChannelId(s.getChannelId());
        r.setBroadcastWave(s.getBroadcastWave());
        r.setOriginalNetworkId(s.getOriginalNetworkId());
        r.setTransportStreamId(s.getTransportStreamId());
        r.setServiceId(s.getServiceId());
        r.setTimeMigration(s.getTimeMigration());
        r.setRepeatCount(s.getRepeatCount());
        r.setRepeatWeekDay(s.getRepeatWeekDay());
        r.setIsChild(s.getIsChild());
        r.setDuplicateWeekDay(s.getDuplicateWeekDay());
        r.setScheduleState(s.getScheduleState());
        r.setCurrentRecordCount(s.getCurrentRecordCount());
        r.setFailRecordCount(s.getFailRecordCount());
        r.setFailRecordState(s.getFailRecordState());
        r.setPayService(s.getPayService());
        return r;
    }

    synchronized ReservationInfo create(ReservationInfo in) {
        advance();
        // The stored reservation is a copy, and so is the one returned, so later changes to either
        // object by the app do not alter what the tuner keeps.
        ReservationInfo r = copy(in);
        if (!complete(r)) return null;
        // Ids run RSV00001, RSV00002 and so on.
        r.setId(String.format("RSV%05d", nextReservation++));
        r.setDuplicateWeekDay(overlapDays(r, r.getId()));
        reservations.add(r);
        advance();
        broadcast("doNotifyReservationUpdateCallBack");
        return copy(r);
    }

    synchronized ReservationInfo update(String id, ReservationInfo in) {
        advance();
        ReservationInfo old = findReservation(id);
        if (old == null) return null;
        ReservationInfo r = copy(in);
        r.setId(id);
        if (!complete(r)) return null;
        r.setDuplicateWeekDay(overlapDays(r, id));
        // The reservation is replaced at its old place in the list.
        reservations.set(reservations.indexOf(old), r);
        advance();
        broadcast("doNotifyReservationUpdateCallBack");
        return copy(r);
    }

    /** Deleting a reservation that is recording stops it; what was recorded so far stays on the disk. */
    synchronized int delete(String id) {
        advance();
        ReservationInfo r = findReservation(id);
        if (r == null) return -1;
        reservations.remove(r);
        long now = System.currentTimeMillis() / 1000;
        // A reservation already started keeps what it recorded: started 600 s ago gives a 600 s
        // recording.
        if (r.getStartTime() <= now) {
            record(r, (int) (now - r.getStartTime()));
            broadcast("doNotifyContentsUpdateCallBack");
        }
        broadcast("doNotifyReservationUpdateCallBack");
        return 0;
    }

    synchronized ReservationInfo[] reservationList() {
        advance();
        ReservationInfo[] out = new ReservationInfo[reservations.size()];
        for (int i = 0; i < out.length; i++) out[i] = copy(reservations.get(i));
        return out;
    }

    // ---- firmware -----------------------------------------------------------------------------

    /** Fetches a firmware image (its first line names the version it installs). */
    static int[] fetchFirmware(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                // The first line of the response must read as a version such as 1.2.3. A non-200
                // status or any failure gives null.
                return version(new String(out.toByteArray(), StandardCharsets.UTF_8).split("\n")[0]);
            }
        } catch (Exception e) {
            return null;
        }
    }

    synchronized byte[] startFirmwareDownload(String url) {
        // Refused while a download runs or when the URL is null. A new download after a finished
        // or failed one replaces the update id.
        if (firmwareState == 1 || url == null) return null;
        firmwareState = 1;
        byte[] id = new byte[8];
        random.nextBytes(id);
        updateId = id;
        // The fetch runs on the engine thread, so other steps and callbacks wait for it, for up to
        // the 5 s connect and 10 s read timeouts.
        engine.schedule(() -> {
            int[] image = fetchFirmware(url);
            synchronized (this) {
                downloadedFirmware = image;
                firmwareState = image != null ? 2 : -1;
            }
        }, STEP_MS, TimeUnit.MILLISECONDS);
        return id;
    }

    synchronized int triggerFirmwareUpdate(byte[] id) {
        // Needs a finished download and the id it returned. The state goes back to idle, so that
        // id works only once.
        if (firmwareState != 2 || !Arrays.equals(id, updateId)) return -1;
        firmware = downloadedFirmware;
        firmwareState = 0;
        return 0;
    }

    int updateFirmware(String url) {
        int[] image = fetchFirmware(url);
        if (image == null) return -1;
        // Only the assignment holds the monitor; the network fetch above runs without it.
        synchronized (this) {
            firmware = image;
        }
        return 0;
    }
}
