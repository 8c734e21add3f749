// Stands in for the native tuner-control libraries behind jp.co.quavirel.AirTunerService.ControlInterface
// (stationtv_at_px_control/_stream/_utility/_pxproxy and the cloud pxjfagent/pxjfandroid): the natives
// the app's jobs call, done against the one StubTuner (the recording it plays and playback settings
// such as the audio stream, dual-mono side, subtitles and text super are kept on it, as the box plays
// them). Natives not listed keep Robolectric's default.
package jp.quavirel.stubs;

import jp.co.quavirel.AirTunerService.AirTunerInfo;
import jp.co.quavirel.AirTunerService.AutoMessageInfo;
import jp.co.quavirel.AirTunerService.BCasInfo;
import jp.co.quavirel.AirTunerService.BroadcastTypeT;
import jp.co.quavirel.AirTunerService.ChannelInfo;
import jp.co.quavirel.AirTunerService.CloudLoginInfo;
import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.EmmMailInfo;
import jp.co.quavirel.AirTunerService.EventInfo;
import jp.co.quavirel.AirTunerService.LastAirTunerState;
import jp.co.quavirel.AirTunerService.LoggingLevel;
import jp.co.quavirel.AirTunerService.LogoInfo;
import jp.co.quavirel.AirTunerService.NetworkInterfaceModeT;
import jp.co.quavirel.AirTunerService.RecContentInfo;
import jp.co.quavirel.AirTunerService.ReceiverMessageInfo;
import jp.co.quavirel.AirTunerService.ReservationInfo;
import jp.co.quavirel.AirTunerService.ReturnValue;
import jp.co.quavirel.AirTunerService.ScanProgressInfo;
import jp.co.quavirel.AirTunerService.SoftCasInfo;
import jp.co.quavirel.AirTunerService.TsRmpMakerIdInfo;
import jp.co.quavirel.AirTunerService.ThumbnailInfo;
import jp.co.quavirel.AirTunerService.TunnelInfo;
import jp.co.quavirel.AirTunerService.XmppAccount;
import jp.co.quavirel.AirTunerService.Message.RemoteSettings;
import jp.co.quavirel.AirTunerService.Message.TranscodeSettings;
import jp.co.quavirel.AirTunerService.Message.WiFiSettings;
import jp.co.quavirel.AirTunerService.Message.iCommandSettings;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ControlInterface.class)
public class ShadowControlInterface {
    private static long handles;

    @RealObject
    private ControlInterface real;

    private final StubTuner tuner = StubTuner.get();
    private boolean connected;

    private static ReturnValue value(int error, Object object, Object[] array) {
        ReturnValue rv = new ReturnValue();
        rv.setError(error);
        rv.setObject(object);
        rv.setObjectArray(array);
        return rv;
    }

    // ---- instance, connection, pairing --------------------------------------------------------

    @Implementation
    protected long initNt(ControlInterface.TunerTypeT tunerType, ControlInterface.SegmentTypeT segment) {
        synchronized (ShadowControlInterface.class) {
            return ++handles;
        }
    }

    @Implementation
    protected int destroyNt(long handle) {
        connected = false;
        tuner.detach(real);
        return 0;
    }

    @Implementation
    protected int setCommunicationInfoNt(long handle, byte[] ipAddress, int uuid1, int uuid2, int uuid3, int uuid4,
            int uuid5, int uuid6, byte[] macAddress, String soapContent, String macAddressString,
            NetworkInterfaceModeT networkInterfaceMode) {
        return 0;
    }

    @Implementation
    protected int connectNt(long handle, String airTunerIp) {
        if (!tuner.reaches(airTunerIp)) return -1;
        connected = true;
        tuner.attach(real);
        return 0;
    }

    @Implementation
    protected int disconnectNt(long handle) {
        connected = false;
        tuner.detach(real);
        return 0;
    }

    @Implementation
    protected boolean isAirTunerConnectedNt(long handle) {
        return connected;
    }

    @Implementation
    protected AirTunerInfo getAirTunerInfoNt(long handle, boolean sync) {
        return connected ? tuner.info() : null;
    }

    @Implementation
    protected byte[] requestPairingKeyNt(long handle) {
        return connected ? tuner.issuePairingKey() : null;
    }

    @Implementation
    protected int requestPairingAuthNt(long handle, byte[] pin) {
        return connected && tuner.knowsPairingKey(pin) ? 0 : -1;
    }

    @Implementation
    protected ReturnValue getXmppAccountNt(long handle) {
        if (!connected) return value(-1, null, null);
        JSONObject x = tuner.data.optJSONObject("xmpp");
        XmppAccount account = new XmppAccount();
        account.setUserName(x.optString("user"));
        account.setPassword(x.optString("password"));
        account.setPort(x.optString("port"));
        account.setResourceId(x.optString("resource"));
        account.setXmppServerName(x.optString("server"));
        return value(0, account, null);
    }

    @Implementation
    protected int doAirTunerResetNt(long handle) {
        if (!connected) return -1;
        tuner.load();
        return 0;
    }

    @Implementation
    protected int getAirTunerTimeNt(long handle) {
        return (int) (System.currentTimeMillis() / 1000);
    }

    // ---- cloud sign-in: the outside path reaches the same tuner through local tunnels ----------

    @Implementation
    protected String pxjfGetNewServerUrl(String upstreamServer) {
        return tuner.data.optJSONObject("xmpp").optString("server");
    }

    @Implementation
    protected ReturnValue pxjfStart(String serverUrl, String clientId, String soapToken, String secretKey,
            String certUrl, String proxyUrl, String[] excludedIpAddrs, String[] socksAddrs, int waitSeconds) {
        CloudLoginInfo login = new CloudLoginInfo();
        // the address this client signs in from: the one it named as its own
        login.setLocalAddress(excludedIpAddrs != null && excludedIpAddrs.length > 0 ? excludedIpAddrs[0] : "127.0.0.1");
        return value(0, login, null);
    }

    @Implementation
    protected ReturnValue pxjfOpenTunnels(TunnelInfo[] tunnelInfos, int waitSeconds) {
        TunnelInfo[] open = new TunnelInfo[tunnelInfos.length];
        for (int i = 0; i < open.length; i++) {
            open[i] = new TunnelInfo();
            open[i].setPort(tunnelInfos[i].getHostPort());
            open[i].setHostPort(tunnelInfos[i].getHostPort());
            open[i].setTunnelEntry(tunnelInfos[i].getTunnelEntry());
            open[i].setTunnelCrypto(tunnelInfos[i].getTunnelCrypto());
        }
        return value(0, null, open);
    }

    // ---- channels ------------------------------------------------------------------------------

    @Implementation
    protected int setAreaInfoNt(long handle, int areaId) {
        tuner.area = areaId;
        return 0;
    }

    @Implementation
    protected int getAirTunerAreaInfoNt(long handle, boolean sync) {
        return tuner.area;
    }

    @Implementation
    protected int channelScanNt(long handle, BroadcastTypeT broadcastType) {
        return connected ? tuner.startChannelScan(broadcastType, real) : -1;
    }

    @Implementation
    protected int channelScanProgressNt(long handle) {
        return tuner.channelScanPercent();
    }

    @Implementation
    protected ScanProgressInfo getChannelScanProgressInfoNt(long handle) {
        synchronized (tuner) {
            return StubTuner.copy(tuner.channelScan);
        }
    }

    @Implementation
    protected int stopChannelScanNt(long handle) {
        return tuner.stopChannelScan();
    }

    @Implementation
    protected ReturnValue getChannelListNt(long handle) {
        return connected ? value(0, null, tuner.channelList()) : value(-1, null, null);
    }

    @Implementation
    protected int selectChannelNt(long handle, ChannelInfo chInfo) {
        if (!connected) return -1;
        ChannelInfo ch = null;
        for (ChannelInfo c : tuner.channelList()) if (c.getId().equals(chInfo.getId())) ch = c;
        if (ch == null) return -1;
        synchronized (tuner) {
            tuner.lastChannel = ch;
        }
        // the broadcast's auto-display message comes with the service
        if (tuner.data.optJSONObject("autoMessage") != null) {
            tuner.broadcast("doNotifyAutoMessageCallBack",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        return 0;
    }

    @Implementation
    protected ChannelInfo getLastChannelNt(long handle) {
        synchronized (tuner) {
            return tuner.lastChannel;
        }
    }

    @Implementation
    protected LastAirTunerState getLastAirTunerStateNt(long handle) {
        if (!connected) return null;
        LastAirTunerState state = new LastAirTunerState();
        synchronized (tuner) {
            state.setChannelInfo(tuner.lastChannel);
            state.setRecodingState(LastAirTunerState.RecodingStateT.RS_READY);
            for (ReservationInfo r : tuner.reservationList()) {
                if (r.getScheduleState() == ReservationInfo.ScheduleStateT.SS_RUNNING) {
                    state.setRecodingState(LastAirTunerState.RecodingStateT.RS_RECORDING);
                    state.setRecodingServiceId(r.getServiceId());
                    state.setRecodingBroadcastType(BroadcastTypeT.valueOf("BROADCAST_TYPE_" + r.getBroadcastWave().name()));
                }
            }
            state.setStorageState(LastAirTunerState.StorageStateT.SS_READY);
        }
        return state;
    }

    @Implementation
    protected LogoInfo getLogoNt(long handle, boolean sync, BroadcastTypeT broadcastType, int channelId) {
        ChannelInfo ch = tuner.scannedChannel(broadcastType, channelId);
        if (ch == null) return null;
        LogoInfo logo = new LogoInfo();
        logo.setLogoData(StubTuner.picture(ch.getId(), 64, 36));
        return logo;
    }

    @Implementation
    protected int getAnntenaIntensityNt(long handle) {
        return connected ? tuner.device.optInt("antennaLevel") : 0;
    }

    // ---- EPG -------------------------------------------------------------------------------------

    @Implementation
    protected EventInfo getWatchingEventInfoNt(long handle) {
        ChannelInfo ch = getLastChannelNt(handle);
        return connected && ch != null ? tuner.eventAt(ch, System.currentTimeMillis() / 1000) : null;
    }

    @Implementation
    protected ReturnValue getEventListNt(long handle, BroadcastTypeT broadcastType, int serviceId) {
        ChannelInfo ch = tuner.scannedChannel(broadcastType, serviceId);
        return connected && ch != null ? value(0, null, tuner.events(ch)) : value(-1, null, null);
    }

    @Implementation
    protected ReturnValue getEventListWithTimeNt(long handle, BroadcastTypeT broadcastType, int serviceId,
            long startSecond, long seconds) {
        ChannelInfo ch = tuner.scannedChannel(broadcastType, serviceId);
        if (!connected || ch == null) return value(-1, null, null);
        List<EventInfo> out = new ArrayList<>();
        for (EventInfo e : tuner.events(ch)) {
            if (e.getScheduledEndTime() > startSecond && e.getScheduledStartTime() < startSecond + seconds) out.add(e);
        }
        return value(0, null, out.toArray(new EventInfo[0]));
    }

    @Implementation
    protected ReturnValue getEventListWithCountNt(long handle, BroadcastTypeT broadcastType, int serviceId,
            long startSecond, int count) {
        ChannelInfo ch = tuner.scannedChannel(broadcastType, serviceId);
        if (!connected || ch == null) return value(-1, null, null);
        List<EventInfo> out = new ArrayList<>();
        for (EventInfo e : tuner.events(ch)) {
            if (e.getScheduledEndTime() > startSecond && out.size() < count) out.add(e);
        }
        return value(0, null, out.toArray(new EventInfo[0]));
    }

    @Implementation
    protected int startEpgScanNt(long handle, BroadcastTypeT broadcastType) {
        return connected ? tuner.startEpgScan(broadcastType, real) : -1;
    }

    @Implementation
    protected int stopEpgScanNt(long handle) {
        return tuner.stopEpgScan();
    }

    @Implementation
    protected ScanProgressInfo getEpgScanProgressInfoNt(long handle) {
        synchronized (tuner) {
            return StubTuner.copy(tuner.epgScan);
        }
    }

    // ---- reservations ----------------------------------------------------------------------------

    @Implementation
    protected ReservationInfo[] getDmsReservationListNt(long handle) {
        return connected ? tuner.reservationList() : null;
    }

    @Implementation
    protected ReturnValue createDmsReservationNt(long handle, ReservationInfo reservationInfo) {
        if (!connected) return value(-1, null, null);
        ReservationInfo r = tuner.create(reservationInfo);
        return r != null ? value(0, r, null) : value(-1, null, null);
    }

    @Implementation
    protected ReservationInfo updateDmsReservationNt(long handle, String reservationId, ReservationInfo reservationInfo) {
        return connected ? tuner.update(reservationId, reservationInfo) : null;
    }

    @Implementation
    protected int deleteDmsReservationNt(long handle, String reservationId) {
        return connected ? tuner.delete(reservationId) : -1;
    }

    /** The reservations the given one would overlap if it were registered. */
    @Implementation
    protected ReservationInfo[] testRegisterDmsReservationNt(long handle, ReservationInfo info) {
        return testRegisterDmsReservationMultiNt(handle, new ReservationInfo[] {info});
    }

    @Implementation
    protected ReservationInfo[] testRegisterDmsReservationMultiNt(long handle, ReservationInfo[] infos) {
        if (!connected) return null;
        List<ReservationInfo> out = new ArrayList<>();
        synchronized (tuner) {
            for (ReservationInfo in : infos) {
                ReservationInfo r = StubTuner.copy(in);
                if (!tuner.complete(r)) continue;
                for (ReservationInfo o : tuner.overlapping(r, r.getId() == null ? "" : r.getId())) {
                    if (!out.contains(o)) out.add(o);
                }
            }
        }
        ReservationInfo[] copies = new ReservationInfo[out.size()];
        for (int i = 0; i < copies.length; i++) copies[i] = StubTuner.copy(out.get(i));
        return copies;
    }

    // ---- recordings on the tuner's disk ----------------------------------------------------------

    @Implementation
    protected RecContentInfo[] getDmsContentListNt(long handle) {
        if (!connected) return null;
        synchronized (tuner) {
            tuner.advance();
            return tuner.recordings.toArray(new RecContentInfo[0]);
        }
    }

    @Implementation
    protected ReturnValue getDmsContentListOnlyCopyCountNt(long handle) {
        RecContentInfo[] list = getDmsContentListNt(handle);
        return list != null ? value(0, null, list) : value(-1, null, null);
    }

    @Implementation
    protected RecContentInfo getDmsContentNt(long handle, String contentId, boolean sync) {
        return connected && contentId != null ? tuner.findRecording(contentId) : null;
    }

    @Implementation
    protected int updateDmsContentNt(long handle, String contentId, RecContentInfo content) {
        if (!connected || contentId == null) return -1;
        synchronized (tuner) {
            RecContentInfo r = tuner.findRecording(contentId);
            if (r == null) return -1;
            r.setLabel(content.getLabel());
            r.setProtection(content.getProtection());
            r.setViewingState(content.getViewingState());
            r.setResumeOffset(content.getResumeOffset());
        }
        tuner.broadcast("doNotifyContentsUpdateCallBack");
        return 0;
    }

    /** A protected recording is kept; others are removed from the disk. */
    @Implementation
    protected int deleteDmsContentNt(long handle, String contentId) {
        if (!connected || contentId == null) return -1;
        synchronized (tuner) {
            RecContentInfo r = tuner.findRecording(contentId);
            if (r == null || r.getProtection() != 0) return -1;
            tuner.recordings.remove(r);
        }
        tuner.broadcast("doNotifyContentsUpdateCallBack");
        return 0;
    }

    @Implementation
    protected int formatDriveNt(long handle) {
        if (!connected) return -1;
        synchronized (tuner) {
            tuner.recordings.clear();
        }
        tuner.broadcast("doNotifyContentsUpdateCallBack");
        return 0;
    }

    @Implementation
    protected ThumbnailInfo getThumbnailNt(long handle, boolean sync, String contentId) {
        RecContentInfo r = getDmsContentNt(handle, contentId, sync);
        if (r == null) return null;
        ThumbnailInfo t = new ThumbnailInfo();
        t.setThumbnailData(StubTuner.picture(r.getId(), 160, 90));
        return t;
    }

    @Implementation
    protected int selectContentNt(long handle, String contentId, long position, int audioIndex) {
        RecContentInfo r = connected && contentId != null ? tuner.findRecording(contentId) : null;
        if (r == null) return -1;
        synchronized (tuner) {
            tuner.playing = r.getId();
        }
        return 0;
    }

    // ---- playback: the audio and captions the box plays ------------------------------------------

    @Implementation
    protected int setPlayEsIndexOnMultiAudioEsNt(long handle, int index) {
        synchronized (tuner) {
            tuner.audioEs = index;
        }
        return 0;
    }

    @Implementation
    protected int setDualMonoModeNt(long handle, ControlInterface.DualMonoPlayMode_t mode) {
        if (mode == null) return -1;
        synchronized (tuner) {
            tuner.dualMono = mode.name();
        }
        return 0;
    }

    @Implementation
    protected int setSubtitleSettingNt(long handle, int settings) {
        synchronized (tuner) {
            tuner.subtitle = settings;
        }
        return 0;
    }

    @Implementation
    protected int setTextSuperSettingNt(long handle, int settings) {
        synchronized (tuner) {
            tuner.textSuper = settings;
        }
        return 0;
    }

    // ---- CAS, parental -----------------------------------------------------------------------------

    @Implementation
    protected BCasInfo getBCasInfoNt(long handle) {
        JSONObject cas = tuner.data.optJSONObject("cas");
        if (!connected || cas == null) return null;
        BCasInfo info = new BCasInfo();
        info.setCasSystemId(cas.optInt("systemId"));
        info.setIdString(cas.optString("id"));
        info.setMakerType(cas.optString("maker"));
        info.setVerison((byte) cas.optInt("version"));
        return info;
    }

    /** Read only when the tuner has no B-CAS card (data key "softCas"). */
    @Implementation
    protected SoftCasInfo getSoftCasInfoNt(long handle) {
        JSONObject cas = tuner.data.optJSONObject("softCas");
        if (!connected || cas == null) return null;
        SoftCasInfo info = new SoftCasInfo();
        info.setOriginalRmpMakerId(cas.optString("originalMaker"));
        org.json.JSONArray ts = cas.optJSONArray("ts");
        TsRmpMakerIdInfo[] list = new TsRmpMakerIdInfo[ts == null ? 0 : ts.length()];
        for (int i = 0; i < list.length; i++) {
            list[i] = new TsRmpMakerIdInfo();
            list[i].setMakerId(ts.optJSONObject(i).optString("maker"));
            list[i].setTsName(ts.optJSONObject(i).optString("name"));
            list[i].setTsId(ts.optJSONObject(i).optInt("tsId"));
        }
        info.setTsRmpMakerIdInfos(list);
        return info;
    }

    @Implementation
    protected int setParentalPinNt(long handle, int pin) {
        synchronized (tuner) {
            tuner.parentalPin = pin;
        }
        return 0;
    }

    @Implementation
    protected int getParentalPinNt(long handle) {
        synchronized (tuner) {
            return tuner.parentalPin;
        }
    }

    @Implementation
    protected int clearParentalPinNt(long handle) {
        synchronized (tuner) {
            tuner.parentalPin = -1;
        }
        return 0;
    }

    @Implementation
    protected int setParentalAgeNt(long handle, int age) {
        synchronized (tuner) {
            tuner.parentalAge = age;
        }
        return 0;
    }

    @Implementation
    protected int getParentalAgeNt(long handle) {
        synchronized (tuner) {
            return tuner.parentalAge;
        }
    }

    // ---- tuner settings: stored and read back ---------------------------------------------------

    @Implementation
    protected WiFiSettings getAirTunerWiFiNt(long handle) {
        synchronized (tuner) {
            if (tuner.wifi == null) tuner.wifi = new WiFiSettings();
            return (WiFiSettings) tuner.wifi;
        }
    }

    @Implementation
    protected int setAirTunerWiFiNt(long handle, WiFiSettings settings) {
        synchronized (tuner) {
            tuner.wifi = settings;
        }
        return 0;
    }

    @Implementation
    protected TranscodeSettings getAirTunerTranscodeSettingsNt(long handle) {
        synchronized (tuner) {
            if (tuner.transcode == null) tuner.transcode = new TranscodeSettings();
            return (TranscodeSettings) tuner.transcode;
        }
    }

    @Implementation
    protected int setAirTunerTranscodeSettingsNt(long handle, TranscodeSettings settings) {
        synchronized (tuner) {
            tuner.transcode = settings;
        }
        return 0;
    }

    @Implementation
    protected ReturnValue getRemoteSettingNt(long handle) {
        synchronized (tuner) {
            if (tuner.remote == null) tuner.remote = new RemoteSettings();
            return value(0, tuner.remote, null);
        }
    }

    @Implementation
    protected int setRemoteSettingNt(long handle, RemoteSettings settings) {
        synchronized (tuner) {
            tuner.remote = settings;
        }
        return 0;
    }

    /** The iCommand settings the tuner holds; remote control is in use while they hold an account (a user name). */
    @Implementation
    protected iCommandSettings getICommandSettingsNt(long handle) {
        synchronized (tuner) {
            if (tuner.iCommand == null) tuner.iCommand = new iCommandSettings();
            iCommandSettings held = (iCommandSettings) tuner.iCommand;
            String user = held.getiCommandUserName();
            held.setRemoteControlUsing(user != null && !user.isEmpty());
            return held;
        }
    }

    @Implementation
    protected int setICommandSettingsNt(long handle, iCommandSettings settings) {
        synchronized (tuner) {
            tuner.iCommand = settings;
        }
        return 0;
    }

    @Implementation
    protected LoggingLevel getLoggingLevelNt(long handle) {
        LoggingLevel level = new LoggingLevel();
        synchronized (tuner) {
            level.setLoggingLevel(LoggingLevel.LoggingLevelT.fromValue(tuner.loggingLevel));
        }
        return level;
    }

    @Implementation
    protected int setLoggingLevelNt(long handle, LoggingLevel.LoggingLevelT loggingLevel) {
        synchronized (tuner) {
            tuner.loggingLevel = loggingLevel.toValue();
        }
        return 0;
    }

    // ---- firmware ------------------------------------------------------------------------------------

    /** The tuner fetches the image itself; the returned bytes are the update id that triggers it. */
    @Implementation
    protected ReturnValue doDownloadAirTunerFirmwareNt(long handle, String url) {
        byte[] id = connected ? tuner.startFirmwareDownload(url) : null;
        ReturnValue rv = value(id != null ? 0 : -1, null, null);
        rv.setByteArray(id);
        return rv;
    }

    @Implementation
    protected int getAirTunerFirmwareDownloadStateNt(long handle) {
        synchronized (tuner) {
            return tuner.firmwareState;
        }
    }

    @Implementation
    protected int triggerAirTunerFirmwareUpdateNt(long handle, byte[] password) {
        return connected ? tuner.triggerFirmwareUpdate(password) : -1;
    }

    @Implementation
    protected int doUpdateAirTunerFirmwareNt(long handle, String fileName) {
        return connected ? tuner.updateFirmware(fileName) : -1;
    }

    // ---- messages: auto-display message, receiver messages, broadcaster mail ----------------------

    @Implementation
    protected AutoMessageInfo getAutoMessageInfoNt(long handle, boolean sync) {
        JSONObject m = tuner.data.optJSONObject("autoMessage");
        if (!connected || m == null) return null;
        AutoMessageInfo info = new AutoMessageInfo();
        info.setMessage(m.optString("text"));
        info.setDisplayAction(AutoMessageInfo.DisplayAction.valueOf(m.optString("action", "FORCED_DISPLAY")));
        info.setHorizontalPosition(AutoMessageInfo.HorizontalPosition.valueOf(m.optString("horizontal", "H_NONE")));
        info.setVerticalPosition(AutoMessageInfo.VerticalPosition.valueOf(m.optString("vertical", "V_NONE")));
        return info;
    }

    @Implementation
    protected EmmMailInfo[] getEmmMailListNt(long handle) {
        if (!connected) return null;
        synchronized (tuner) {
            EmmMailInfo[] out = new EmmMailInfo[tuner.mails.size()];
            for (int i = 0; i < out.length; i++) {
                Object[] m = tuner.mails.get(i);
                out[i] = new EmmMailInfo();
                out[i].setCaBroadcasterGroupId((byte) (int) (Integer) m[0]);
                out[i].setMessageId((byte) (int) (Integer) m[1]);
                out[i].setMessage((String) m[2]);
                out[i].setReceivetime((Integer) m[3]);
                out[i].setObjectId("mail" + m[1]);
            }
            return out;
        }
    }

    @Implementation
    protected ReceiverMessageInfo[] getReceiverMessageListNt(long handle) {
        if (!connected) return null;
        synchronized (tuner) {
            ReceiverMessageInfo[] out = new ReceiverMessageInfo[tuner.messages.size()];
            for (int i = 0; i < out.length; i++) {
                Object[] m = tuner.messages.get(i);
                out[i] = new ReceiverMessageInfo();
                out[i].setReceiverMessageType(ReceiverMessageInfo.MessageType.valueOf((String) m[0]));
                out[i].setMessage((String) m[1]);
                out[i].setReceivetime((Integer) m[2]);
                out[i].setObjectId("message" + (i + 1));
            }
            return out;
        }
    }

    /** Puts a mail in the tuner's mailbox (the byte is the CA broadcaster group) and announces it. */
    @Implementation
    protected int setEmmMailNt(long handle, String message, byte group) {
        if (!connected || message == null) return -1;
        synchronized (tuner) {
            tuner.mails.add(new Object[] {(int) group, tuner.mails.size() + 1, message,
                    (int) (System.currentTimeMillis() / 1000)});
        }
        tuner.broadcast("doNotifyBroadcastMailCallBack");
        return 0;
    }

    /** Puts a receiver message (the byte is its type: 0 iCommand, 1 download) and announces it. */
    @Implementation
    protected int setReceiverMessageNt(long handle, String message, byte type) {
        if (!connected || message == null) return -1;
        synchronized (tuner) {
            tuner.messages.add(new Object[] {type == 0 ? "ICOMMAND" : type == 1 ? "DOWNLOAD" : "UNKNOWN", message,
                    (int) (System.currentTimeMillis() / 1000)});
        }
        tuner.broadcast("doNotifyReceiverMessageCallBack");
        return 0;
    }
}
