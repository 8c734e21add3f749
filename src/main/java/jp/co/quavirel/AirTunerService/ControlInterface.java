/*
 * Wraps a native tuner control library in a Java object that holds one native instance handle and
 * passes each request to a matching native method. init or initWithoutLoadingLibrary creates the
 * handle, and most public methods first check that it is non-zero, returning -1, null or an error
 * ReturnValue when it is not; some also require the AIR_TUNER or LOCAL_TUNER type recorded at
 * init. A separate cloud-tuner path loads its own libraries in initCloudTuner, then logs in and
 * opens tunnels through the pxjf natives. Native code reports events back through private dispatch
 * methods that walk per-event listener lists, which the set, remove and clean methods fill.
 */
package jp.co.quavirel.AirTunerService;

import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.CaptionNotifyInfo;
import jp.co.quavirel.AirTunerService.Message.RemoteSettings;
import jp.co.quavirel.AirTunerService.Message.TranscodeSettings;
import jp.co.quavirel.AirTunerService.Message.WiFiSettings;
import jp.co.quavirel.AirTunerService.Message.iCommandSettings;

/**
 * Each object owns at most one native handle. Only destroy clears it, so calling init again reuses
 * the same native instance.
 */
public class ControlInterface {
    /**
     * Passed as the wait_seconds argument of pxjfStart in startCloudTuner.
     */
    static final int WAIT_TIME_FOR_LOGIN    = 60; // コントロールチャネルログインを待つ秒数
    /**
     * Passed to pxjfWaitPresence by waitPresence.
     */
    static final int WAIT_TIME_FOR_PRESENCE = 30; // 在席情報要求の応答を待つ秒数
    /**
     * Both OpenDataPort and OpenTunnels pass this to pxjfOpenTunnels, so neither waits for a
     * tunnel state change.
     */
    static final int WAIT_TIME_FOR_TUNNEL   =  0; // トンネル状態変化を待つ秒数

    /* cloudtuner用 */
    private boolean cloudtunerLibLoaded_ = false;

    /* 各コールバック用クラスのオブジェクト */
    private BroadcastTypeListener   callbackObj_;
    /**
     * Single slot that holds the EPG scan listener. Each startEpgScan call replaces it, even when
     * the native start then fails.
     */
    private BroadcastTypeCallback   epgScanCallbackObj_;
    /**
     * Raw list of InformationListener objects. Only setNotifyInfomationCallback adds to it, so the
     * cast in doNotifyInfomationCallBack holds.
     */
    private List notifyInfoCallbackList_              = new ArrayList();;

    /* 各コールバックを登録するためのＬＩＳＴ */
    private List notifyProgramUpdateCallBackList      = new ArrayList<>();
    private List notifyCaAlternativeCallBackList      = new ArrayList<>();
    private List notifyParentalLockCallBackList       = new ArrayList<>();
    private List notifyBroadcastMailCallBackList      = new ArrayList<>();
    private List notifyReceiverMessageCallBackList    = new ArrayList<>();
    private List notifyAutoMessageCallBackList        = new ArrayList<>();
    private List notifyBoardStateCallBackList         = new ArrayList<>();
    private List notifyEmmStateCallBackList           = new ArrayList<>();
    private List notifyContentsUpdateStateCallBackList = new ArrayList<>();
    private List notifyContentsUpdateCallBackList     = new ArrayList<>();
    private List notifyReservationUpdateCallBackList  = new ArrayList<>();
    private List notifyChannelListUpdateCallBackList  = new ArrayList<>();
    private List notifyEpgUpdateCallBackList          = new ArrayList<>();
    private List notifyStreamStatusCallBackList       = new ArrayList<>();

    /**
     * Same pattern as the lists above: one list per notification, filled through typed set and
     * remove methods.
     */
    private List notifyTunerInfoCallBackList  = new ArrayList<>();;
    private List notifyLogoCallBackList       = new ArrayList<>();;
    private List notifyThumbnailCallBackList  = new ArrayList<>();;
    private List notifyTunerFoundCallBackList = new ArrayList<>();;
    private List notifySoundPlayCallBackList  = new ArrayList<>();;
    /**
     * Zero means no native instance exists. Nearly every forwarding method tests for zero before
     * it calls native code; destroy sets it back to zero.
     */
    private long NtInstance_ = 0;               /* Ntで動かすための変数 */ /* Native側のメモリ確保のアドレスを保持する. */
    /**
     * Null until an init call succeeds. It gates the methods that only work with an air tuner or
     * only with a local tuner.
     */
    private ControlInterface.TunerTypeT tunerType_;
    /**
     * connect refuses to run until setServerUUID has set this. Nothing in this class sets it back
     * to false, destroy included.
     */
    private boolean uuidSet_ = false;

    /**
     * Returns -1 without a native instance; otherwise it returns whatever iCommandTestNt returns.
     */
    public int iCommandTest() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return iCommandTestNt(NtInstance_);
    }

    /**
     * Defaults to an air tuner in full-segment mode, so this loads the air-tuner libraries.
     */
    public int init() {
        return init(ControlInterface.TunerTypeT.AIR_TUNER, ControlInterface.SegmentTypeT.FULL_SEG);
    }
    public int init(ControlInterface.TunerTypeT tunerType, ControlInterface.SegmentTypeT segmentType) {

        // The libraries loaded depend on the tuner type and the API level, and they must load
        // before initNt, whose implementation lives in them.
        if (tunerType == ControlInterface.TunerTypeT.AIR_TUNER) {
            // This check is separate from the chain below. On API 21 and above the 500 library
            // loads here, and then the 440 library loads as well, because API 21 also meets the
            // test on the next check.
            if (Build.VERSION.SDK_INT >= 21) {
                System.loadLibrary("stationtv_at_px_pxproxy_500");
            }
            // Only one library from this chain loads. For example, API 18 loads 430, API 17 loads
            // 420 and API 16 loads 400.
            if (Build.VERSION.SDK_INT >= 19) {
                System.loadLibrary("stationtv_at_px_pxproxy_440");
            } else if (Build.VERSION.SDK_INT >= 18) {
                System.loadLibrary("stationtv_at_px_pxproxy_430");
            } else if (Build.VERSION.SDK_INT >= 17) {
                System.loadLibrary("stationtv_at_px_pxproxy_420");
            } else {
                System.loadLibrary("stationtv_at_px_pxproxy_400");
            }
            // These three load after the proxy library, in this order, on every air-tuner init.
            System.loadLibrary("stationtv_at_px_utility");
            System.loadLibrary("stationtv_at_px_stream");
            System.loadLibrary("stationtv_at_px_control");
        } else {
            /* LocalTuner接続の場合はLocalTunerライブラリをロードする。 */
            System.loadLibrary(LocalTunerLibString.getLocalTunerStreamLibString());
            System.loadLibrary(LocalTunerLibString.getLocalTunerControlLibString());
        }

        /* 初回のみインスタンス生成 */
        if(NtInstance_ == 0){
            NtInstance_ = initNt(tunerType, segmentType);
        }

        // A zero from initNt means the native side produced no instance. tunerType_ then keeps its
        // earlier value.
        if (NtInstance_ == 0) {
            return -1;
        }

        // Set only on success. The type checks in connect, getAirTunerInfo, setChannelList and
        // similar methods read it.
        tunerType_ = tunerType;
        return 0;
    }

    /**
     * Does the same as init but skips System.loadLibrary. The right libraries must already be
     * loaded, or the initNt call throws UnsatisfiedLinkError.
     */
    public int initWithoutLoadingLibrary(ControlInterface.TunerTypeT tunerType, ControlInterface.SegmentTypeT segmentType) {

        /* 初回のみインスタンス生成 */
        if(NtInstance_ == 0){
            NtInstance_ = initNt(tunerType, segmentType);
        }

        if (NtInstance_ == 0) {
            return -1;
        }

        tunerType_ = tunerType;
        return 0;
    }

    private native long initNt(final ControlInterface.TunerTypeT tuner_type, final ControlInterface.SegmentTypeT segment);
    /**
     * Calls destroyNt even when the handle is already zero and ignores its result. Zeroing the
     * handle lets the next init create a fresh instance; tunerType_, uuidSet_ and all listener
     * lists stay as they are.
     */
    public void destroy() {
        destroyNt(NtInstance_);
        NtInstance_ = 0;
    }

    /**
     * Passes the six UUID parts, the SOAP content, the controller's IPv4 address and MAC, and the
     * interface mode to native code. It works only with an air-tuner instance. If either address
     * argument is null, the first suitable local interface supplies both.
     */
    public int setServerUUID(final int uuid1,
                             final int uuid2,
                             final int uuid3,
                             final int uuid4,
                             final int uuid5,
                             final int uuid6,
                             final byte[] soapContent,
                             final byte[] ipAddress,
                             final byte[] macAddress,
                             final NetworkInterfaceModeT networkInterfaceMode) {
        if (NtInstance_ == 0) {
            return -1;
        }

        if (tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return -1;
        }

        // The flag is set before the address lookup below, so connect's precondition counts as met
        // even if this call then returns -1.
        uuidSet_ = true;
        // Decodes the bytes with the platform default charset. A null soapContent throws
        // NullPointerException here.
        String soapContentString = new String(soapContent);

        /*
         * ipAddressまたはmacAddressがnullの場合、アプリ側でAirTunerに接続するために
         * IPアドレスとMACアドレスを取得する
         */
        if ((ipAddress == null) || (macAddress == null)) {
            // Four bytes receive the IPv4 address. getNetworkInfo fills only the first 6 of the 16
            // MAC bytes, so the rest stay zero.
            byte[] ipAddressArray = new byte[4];
            byte[] macAddressArray = new byte[16];

            int ret = getNetworkInfo(ipAddressArray, macAddressArray);
            if (ret != 0) {
                return -1;
            }

            // Formatter adds 256 to a negative Byte under %x, so each byte becomes two lowercase
            // hex digits. For example, {0, 26, 43, 60, 77, -1} becomes "001a2b3c4dff".
            String macAddressString = String.format("%02x%02x%02x%02x%02x%02x"
                , macAddressArray[0]
                , macAddressArray[1]
                , macAddressArray[2]
                , macAddressArray[3]
                , macAddressArray[4]
                , macAddressArray[5]);
            // The native side receives the MAC twice: as the raw array and as the hex string built
            // above.
            return setCommunicationInfoNt(NtInstance_,
                                      ipAddressArray,
                                      uuid1,
                                      uuid2,
                                      uuid3,
                                      uuid4,
                                      uuid5,
                                      uuid6,
                                      macAddressArray,
                                      soapContentString,
                                      macAddressString,
                                      networkInterfaceMode);
        }

        /* 引数で渡されたIPアドレスとMACアドレスを使用して通信情報を設定する */
        String macAddressString = String.format("%02x%02x%02x%02x%02x%02x"
                , macAddress[0]
                , macAddress[1]
                , macAddress[2]
                , macAddress[3]
                , macAddress[4]
                , macAddress[5]);

        // Uses the caller's arrays as given. macAddress needs at least 6 bytes for the format
        // above; ipAddress is passed without any length check.
        return setCommunicationInfoNt(NtInstance_,
                                      ipAddress,
                                      uuid1,
                                      uuid2,
                                      uuid3,
                                      uuid4,
                                      uuid5,
                                      uuid6,
                                      macAddress,
                                      soapContentString,
                                      macAddressString,
                                      networkInterfaceMode);
    }

    /*
     * IPアドレスとMACアドレスの取得
     * ipAddressArray = コントローラ端末のIPアドレスを返す配列
     * macAddressArray = コントローラ端末のMACアドレスを返す配列
     * @return (0) 成功, (-1) 失敗(IPv4アドレスが取得できない、端末不正)
     */
    private int getNetworkInfo(final byte[] ipAddressArray, final byte[] macAddressArray) {
        //IPv4アドレスを取得
        NetworkInterface ni;
        try {
            // Walks the interfaces in enumeration order and stops at the first address that
            // qualifies. The result therefore depends on the order the platform returns.
            Enumeration<NetworkInterface> nienum = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces, which counts as
            // failure.
            if (nienum == null) return -1;
            while (nienum.hasMoreElements()) {
                ni = nienum.nextElement();
                // Interfaces that are down are skipped, whatever addresses they carry.
                if (!ni.isUp()) continue;
                Enumeration<InetAddress> ienum = ni.getInetAddresses();
                while (ienum.hasMoreElements()) {
                    InetAddress ia = ienum.nextElement();
                    byte[] ip = ia.getAddress();
                    // The hardware address belongs to the interface, so every address on one
                    // interface sees the same value; it is null for interfaces without one, such
                    // as loopback.
                    byte[] mac = ni.getHardwareAddress();
                    //IPv4アドレスのみ処理する、ループバックではないコントローラ端末のIPアドレスののみ処理する、MACアドレスがnullでない
                    if ((ip.length == 4) && !((ip[0]&0xff)==127 && (ip[1]&0xff)==0 && (ip[2]&0xff)==0 && (ip[3]&0xff)==1) && !((ip[0]&0xff)==0 && (ip[1]&0xff)==0 && (ip[2]&0xff)==0 && (ip[3]&0xff)==0) && (mac != null)) {
                        System.arraycopy(ip, 0, ipAddressArray, 0, 4);
                        // Copies only the first 6 bytes of the hardware address into the caller's
                        // 16-byte array.
                        System.arraycopy(mac, 0, macAddressArray, 0, 6);
                        return 0;
                    }
                }
            }
        } catch (SocketException e) {
            // The exception is printed, and control falls through to the -1 below, the same result
            // as finding no address.
            e.printStackTrace();
        }
        return -1;
    }

    public ReturnValue OpenDataPort(int dataPort)
    {
        // This checks only that the cloud-tuner libraries were loaded, not the native instance
        // handle.
        if (!cloudtunerLibLoaded_) {
            ReturnValue _ret = new ReturnValue();
            _ret.setError(-1);
            return _ret;

        }

        // Builds two identical entries, both using the same port for port and host port, entry 0
        // and crypto 3.
        TunnelInfo _tinfo[] = new TunnelInfo[2];
        _tinfo[0] = new TunnelInfo();
        _tinfo[0].setPort(dataPort);
        _tinfo[0].setHostPort(dataPort);
        _tinfo[0].setTunnelEntry(0);
        _tinfo[0].setTunnelCrypto(3);
        _tinfo[1] = new TunnelInfo();
        _tinfo[1].setPort(dataPort);
        _tinfo[1].setHostPort(dataPort);
        _tinfo[1].setTunnelEntry(0);
        _tinfo[1].setTunnelCrypto(3);

        // The ReturnValue from pxjfOpenTunnels goes back to the caller unchanged, and the call
        // waits WAIT_TIME_FOR_TUNNEL (0) seconds.
        return pxjfOpenTunnels(_tinfo, WAIT_TIME_FOR_TUNNEL);
    }

    public ReturnValue OpenTunnels(int broadcast_port,
                                   int browser_port,
                                   int data_port)
    {
        if (!cloudtunerLibLoaded_) {
            ReturnValue _ret = new ReturnValue();
            _ret.setError(-1);
            return _ret;

        }

        // One entry each for the browser, broadcast and data ports, in that array order, each with
        // port equal to host port.
        TunnelInfo _tinfo[] = new TunnelInfo[3];
        for ( int i=0 ; i<3 ; i++ ) {
            _tinfo[i] = new TunnelInfo();
        }

        // The browser entry is the only one with crypto 2; the other two use 3.
        _tinfo[0].setPort(browser_port);
        _tinfo[0].setHostPort(browser_port);
        _tinfo[0].setTunnelEntry(0);
        _tinfo[0].setTunnelCrypto(2);

        _tinfo[1].setPort(broadcast_port);
        _tinfo[1].setHostPort(broadcast_port);
        _tinfo[1].setTunnelEntry(0);
        _tinfo[1].setTunnelCrypto(3);

        // The data entry is the only one with tunnel entry 1; the other two use 0.
        _tinfo[2].setPort(data_port);
        _tinfo[2].setHostPort(data_port);
        _tinfo[2].setTunnelEntry(1);
        _tinfo[2].setTunnelCrypto(3);

        return pxjfOpenTunnels(_tinfo, WAIT_TIME_FOR_TUNNEL);
    }

    /**
     * sync is passed straight to native code; without a native instance the result is null.
     */
    public AutoMessageInfo getAutoMessageInfo(boolean sync) {
        if (NtInstance_ == 0) {
            return null;
        }
        return getAutoMessageInfoNt(NtInstance_, sync);
    }

    public iCommandSettings getICommandSettings() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getICommandSettingsNt(NtInstance_);
    }

    public int setICommandSettings(iCommandSettings icommandSettings) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setICommandSettingsNt(NtInstance_, icommandSettings);
    }

    /**
     * Always asks native code with sync false. The air-tuner area query runs for either tuner
     * type.
     */
    public int getAreaInfo() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return getAirTunerAreaInfoNt(NtInstance_, false);
    }

    public RecContentInfo[] getRecContentList() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getDmsContentListNt(NtInstance_);
    }

    /**
     * Returns null without a native instance, whereas getChannelList and getEpgList return a
     * ReturnValue with error -1 in that case.
     */
    public ReturnValue getRecContentListOnlyCopyCount() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getDmsContentListOnlyCopyCountNt(NtInstance_);
    }
    /**
     * contentId and sync are forwarded unchanged; the result is null without an instance.
     */
    public RecContentInfo getRecContentInfo(String contentId, boolean sync) {
        if (NtInstance_ == 0) {
            return null;
        }
        return getDmsContentNt(NtInstance_, contentId, sync);
    }

    public int getRecContentsList() {
        return 0;
    }

    /**
     * Forwards contentId and the content object; returns -1 without an instance.
     */
    public int updateDmsContent(String contentId, RecContentInfo content) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return updateDmsContentNt(NtInstance_, contentId,content);
    }
    public int deleteDmsContent(String contentId){
        if (NtInstance_ == 0) {
            return -1;
        }
        return deleteDmsContentNt(NtInstance_, contentId);
    }

    /**
     * Forwards to formatDriveNt once the handle check passes; there is no confirmation step in
     * this class.
     */
    public int formatDrive() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return formatDriveNt(NtInstance_);
    }

    public EventInfo getWatchingEventInfo() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getWatchingEventInfoNt(NtInstance_);
    }

    /**
     * A -1 here can mean either no instance or a value returned by native code.
     */
    public long getCurrentPosition() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return getCurrentPositionNt(NtInstance_);
    }

    /**
     * Unlike most methods this has no handle check, so NtInstance_ goes to native code even when
     * it is 0. The same holds for getSoftCasInfo, getAnntenaIntensity, the transcode and Wi-Fi
     * methods, doAirTunerReset and the parental methods.
     */
    public BCasInfo getBCasInfo() {
        return getBCasInfoNt(NtInstance_);
    }

    public SoftCasInfo getSoftCasInfo() {
        return getSoftCasInfoNt(NtInstance_);
    }

    public int getAnntenaIntensity() {
        return getAnntenaIntensityNt(NtInstance_);
    }

    /**
     * Available only with a local tuner; an air-tuner instance gets null.
     */
    public String getAnntenaIntensityString() {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.LOCAL_TUNER) {
            return null;
        }
        return getAnntenaIntensityStringNt(NtInstance_);
    }

    /**
     * Requires initCloudTuner to have loaded the cloud libraries, then blocks for up to
     * WAIT_TIME_FOR_PRESENCE (30) seconds inside pxjfWaitPresence.
     */
    public int waitPresence() {
        if (!cloudtunerLibLoaded_) {
            return -1;
        }
        return pxjfWaitPresence(WAIT_TIME_FOR_PRESENCE);
    }

    // コールバック実行
    private int channelScanCallBackFromNt(BroadcastTypeT broadcastType) {
        if (callbackObj_ != null) {
            callbackObj_.onBroadcastTypeChanged(broadcastType);
            return 0;
        }
        return 0;
    }

    /**
     * Stores the listener before the native scan starts, so callbacks that arrive during the scan
     * find it; the previous listener is replaced. The listener stays stored after the scan ends.
     */
    public int channelScan(BroadcastTypeT broadcastType, BroadcastTypeListener callbackObj) {
        if (NtInstance_ == 0) {
            return -1;
        }
        callbackObj_ = callbackObj;

        int ret = channelScanNt(NtInstance_, broadcastType);
        return ret;
    }

    public int channelScanProgress() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return channelScanProgressNt(NtInstance_);
    }

    /**
     * Stores the listener before starting, like channelScan. Any non-zero native result is turned
     * into -1, so the caller loses the native error code.
     */
    public int startEpgScan(BroadcastTypeT broadcastType, BroadcastTypeCallback callbackObj) {
        if (NtInstance_ == 0) {
            return -1;
        }
        epgScanCallbackObj_ = callbackObj;
        int ret = startEpgScanNt(NtInstance_, broadcastType);
        if (ret == 0) {
            return 0;
        }
        return -1;

    }

    // コールバック実行
    private void epgScanCallBackFromNt(BroadcastTypeT broadcastType) {
        if (epgScanCallbackObj_ != null) {
            epgScanCallbackObj_.onBroadcastTypeReceived(broadcastType);
        }
    }

    /**
     * Progress for a channel scan; getEpgScanProgressInfo below gives the same ScanProgressInfo
     * for an EPG scan.
     */
    public ScanProgressInfo getChannelScanProgressInfo() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getChannelScanProgressInfoNt(NtInstance_);
    }

    public ScanProgressInfo getEpgScanProgressInfo() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getEpgScanProgressInfoNt(NtInstance_);
    }

    public int stopChannelScan() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return stopChannelScanNt(NtInstance_);
    }

    public int stopEpgScan() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return stopEpgScanNt(NtInstance_);
    }

    /**
     * playState goes to native code unchanged; this method and pauseNotifyUpdate form a pair.
     */
    public int resumeNotifyUpdate(int playState) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return resumeNotifyUpdateNt(NtInstance_, playState);
    }

    public int pauseNotifyUpdate(int playState) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return pauseNotifyUpdateNt(NtInstance_, playState);
    }

    /**
     * Without an instance this returns a ReturnValue with error -1 instead of null, so callers
     * always get an object.
     */
    public ReturnValue getChannelList() {
        if (NtInstance_ == 0) {
            ReturnValue ret = new ReturnValue();
            ret.setError(-1);
            return ret;
        }
        return getChannelListNt(NtInstance_);
    }

    /**
     * Checks run in this order: instance, non-null list, then local-tuner type. An air-tuner
     * instance always gets -1 here.
     */
    public int setChannelList(ChannelInfo[] listData) {
        if (NtInstance_ == 0) {
            return -1;
        }
        if (listData == null) {
            return -1;
        }
        if (tunerType_ != ControlInterface.TunerTypeT.LOCAL_TUNER) {
            return -1;
        }
        return setChannelListNt(NtInstance_, listData);
    }

    public ChannelInfo getLastChannel() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getLastChannelNt(NtInstance_);
    }

    public LastAirTunerState getLastAirTunerState() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getLastAirTunerStateNt(NtInstance_);
    }

    public int pause() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return pauseNt(NtInstance_);
    }

    public int replay() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return replayNt(NtInstance_);
    }

    public ChannelInfo[] getFixedTrChannelList() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getFixedChannelListNt(NtInstance_);
    }

    /**
     * A null channel is rejected before any native call.
     */
    public int selectChannel(ChannelInfo chInfo) {
        if (NtInstance_ == 0) {
            return -1;
        }
        if (chInfo == null) {
            return -1;
        }
        return selectChannelNt(NtInstance_, chInfo);
    }

    /**
     * position and audioIndex are forwarded as given, with no range check.
     */
    public int selectContent(String contentId, long position, int audioIndex) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return selectContentNt(NtInstance_, contentId, position, audioIndex);
    }

    public int setPlayEsIndexOnMultiAudioEs(int index) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setPlayEsIndexOnMultiAudioEsNt(NtInstance_, index);
    }

    /**
     * The mode is one of the DualMonoPlayMode_t values, sent to native code unchanged.
     */
    public int setDualMonoMode(ControlInterface.DualMonoPlayMode_t dualMonoPlayMode) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setDualMonoModeNt(NtInstance_, dualMonoPlayMode);
    }

    /**
     * The four preview methods below each forward a single command with no state kept in Java.
     */
    public int startPreview() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return startPreviewNt(NtInstance_);
    }

    public int finPreview() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return finPreviewNt(NtInstance_);
    }

    public int intPreview() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return intPreviewNt(NtInstance_);
    }

    public int stopPreview() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return stopPreviewNt(NtInstance_);
    }

    public ReservationInfo[] getRecReserveList() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getDmsReservationListNt(NtInstance_);
    }

    /**
     * Returns null without an instance, not an error ReturnValue.
     */
    public ReturnValue createDmsReservation(ReservationInfo reservationInfo) {
        if (NtInstance_ == 0) {
            return null;
        }
        return createDmsReservationNt(NtInstance_, reservationInfo);
    }

    public ReservationInfo updateDmsReservation(String reservationId, ReservationInfo reservationInfo) {
        if (NtInstance_ == 0) {
            return null;
        }
        return updateDmsReservationNt(NtInstance_, reservationId,reservationInfo);
    }
    public int deleteDmsReservation(String deleteReservationId) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return deleteDmsReservationNt(NtInstance_, deleteReservationId);
    }

    /**
     * Asks without sync; the overload below passes the flag through.
     */
    public AirTunerInfo getAirTunerInfo() {
        return getAirTunerInfo(false);
    }

    /**
     * Only air-tuner instances ask native code; otherwise the result is null.
     */
    public AirTunerInfo getAirTunerInfo(boolean sync) {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return null;
        }
        return getAirTunerInfoNt(NtInstance_, sync);
    }

    /**
     * Returns null without an instance; setAirTunerRemoteSettings returns -1 in that case.
     */
    public ReturnValue getAirTunerRemoteSettings() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getRemoteSettingNt(NtInstance_);
    }

    public int setAirTunerRemoteSettings(RemoteSettings remoteSettings) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setRemoteSettingNt(NtInstance_, remoteSettings);
    }

    public TranscodeSettings getAirTunerTranscodeSettings() {
        return getAirTunerTranscodeSettingsNt(NtInstance_);
    }

    public int setAirTunerTranscodeSettings(TranscodeSettings transcodeSettings) {
        return setAirTunerTranscodeSettingsNt(NtInstance_, transcodeSettings);
    }

    public WiFiSettings getAirTunerWiFi() {
        return getAirTunerWiFiNt(NtInstance_);
    }

    public int setAirTunerWiFi(WiFiSettings wiFiSettings) {
        return setAirTunerWiFiNt(NtInstance_, wiFiSettings);
    }

    public int getAirTunerTime() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return getAirTunerTimeNt(NtInstance_);
    }

    /**
     * Needs a native instance, the air-tuner type, and a prior setServerUUID call that set
     * uuidSet_. Without all three it returns -1 before any network work.
     */
    public int connect(String airTunerIp) {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER || uuidSet_ == false) {
            return -1;
        }
        return connectNt(NtInstance_, airTunerIp);
    }

    /**
     * Air tuner only; there is no uuidSet_ check, unlike connect.
     */
    public int disconnect() {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return -1;
        }
        return disconnectNt(NtInstance_);
    }

    /**
     * Returns false, not an error code, when there is no air-tuner instance.
     */
    public boolean isAirTunerConnected() {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return false;
        }
        return isAirTunerConnectedNt(NtInstance_);
    }

    /**
     * Air tuner only. The key bytes come from native code, and requestPairingAuth below sends back
     * a PIN in a separate call.
     */
    public byte[] requestPairingKey() {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return null;
        }
        return requestPairingKeyNt(NtInstance_);
    }

    public int requestPairingAuth(byte[] pin) {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return -1;
        }
        return requestPairingAuthNt(NtInstance_, pin);
    }

    public int doAirTunerReset() {
        return doAirTunerResetNt(NtInstance_);
    }

    public int setReceiverMessage(String message, byte expireTime) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setReceiverMessageNt(NtInstance_, message, expireTime);
    }

    public int setEmmMail(String message, byte expireTime) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setEmmMailNt(NtInstance_, message, expireTime);
    }

    public int doUpdateCache() {
        if (NtInstance_ == 0) {
            return -1;
        }
        return doUpdateCacheNt(NtInstance_);
    }

    /**
     * The firmware methods below all require an air-tuner instance; doDownloadAirTunerFirmware
     * signals that failure with null rather than -1.
     */
    public int doUpdateAirTunerFirmware(String fileName) {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return -1;
        }
        return doUpdateAirTunerFirmwareNt(NtInstance_, fileName);
    }

    public int getAirTunerFirmwareDownloadState() {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return -1;
        }
        return getAirTunerFirmwareDownloadStateNt(NtInstance_);
    }

    public ReturnValue doDownloadAirTunerFirmware(String url) {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return null;
        }

        return doDownloadAirTunerFirmwareNt(NtInstance_, url);
    }

    public int triggerAirTunerFirmwareUpdate(byte[] password) {
        if (NtInstance_ == 0 || tunerType_ != ControlInterface.TunerTypeT.AIR_TUNER) {
            return -1;
        }
        return triggerAirTunerFirmwareUpdateNt(NtInstance_, password);
    }

    /**
     * sync, broadcast type and channel id go to native code unchanged; the result is null without
     * an instance.
     */
    public LogoInfo getLogo(boolean sync, BroadcastTypeT broadcastType, int channelId)
    {
        if (NtInstance_ == 0) {
            return null;
        }
        return getLogoNt(NtInstance_, sync, broadcastType, channelId);
    }

    /**
     * sync and contentId go to native code unchanged; the result is null without an instance.
     */
    public ThumbnailInfo getThumbnail(boolean sync, String contentId)
    {
        if (NtInstance_ == 0) {
            return null;
        }
        return getThumbnailNt(NtInstance_, sync, contentId);
    }

    public ReceiverMessageInfo[] getReceiverMessageList() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getReceiverMessageListNt(NtInstance_);
    }

    public EmmMailInfo [] getEmmMailList()
    {
        if (NtInstance_ == 0) {
            return null;
        }
        return getEmmMailListNt(NtInstance_);
    }

    public ReturnValue getXmppAccount() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getXmppAccountNt(NtInstance_);
    }

    /**
     * Looks up events by event id; errors come back as a ReturnValue with error -1, not null.
     */
    public ReturnValue getEpgList(BroadcastTypeT broadcastType, int eventId) {
        if (NtInstance_ == 0) {
            ReturnValue ret = new ReturnValue();
            ret.setError(-1);
            return ret;
        }
        return getEventListNt(NtInstance_, broadcastType, eventId);
    }

    /**
     * Rejects a window whose start is after its end, but accepts an empty window. The native call
     * gets the length rather than the end: start 1000 and end 4600 become 1000 and 3600.
     */
    public ReturnValue getEpgList(BroadcastTypeT broadcastType, int channelId, long startSecond, long endSecond) {
        if (NtInstance_ == 0) {
            ReturnValue ret = new ReturnValue();
            ret.setError(-1);
            return ret;
        }
        if (startSecond > endSecond) {
            ReturnValue ret = new ReturnValue();
            ret.setError(-1);
            return ret;
        }
        return getEventListWithTimeNt(NtInstance_, broadcastType, channelId, startSecond, endSecond - startSecond);
    }

    /**
     * Rejects a negative count; a count of 0 is passed on.
     */
    public ReturnValue getEpgListWithCount(BroadcastTypeT broadcastType, int channelId, long startSecond, int count) {
        if (NtInstance_ == 0) {
            ReturnValue ret = new ReturnValue();
            ret.setError(-1);
            return ret;
        }
        if (count < 0) {
            ReturnValue ret = new ReturnValue();
            ret.setError(-1);
            return ret;
        }
        return getEventListWithCountNt(NtInstance_, broadcastType, channelId, startSecond, count);
    }

    public int setFont(FontType fontType, String filePath) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setFontNt(NtInstance_, fontType, filePath);
    }

    /**
     * The three rectangles and scaleRatio go to native code unchanged.
     */
    public int setVideoOutputPosition(Surface surface, Rect iphoneImageScreenRect, Rect iphoneVideoSize, Rect androidDestRect, int scaleRatio) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setVideoOutputPositionNt(NtInstance_, surface, iphoneImageScreenRect, iphoneVideoSize, androidDestRect, scaleRatio);
    }

    /**
     * Accepts area ids from 10 to 62 inclusive, so 9 and 63 both return -1 without a native call.
     */
    public int setAreaInfo(int areaId) {
        if (NtInstance_ == 0) {
            return -1;
        }
        if (areaId > 62 || areaId < 10) {
            return -1;
        }
        return setAreaInfoNt(NtInstance_, areaId);
    }

    /**
     * The port is forwarded unchanged, with no range check; setDataPort below does the same.
     */
    public int setBrowsePort(int browsePort) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setBrowsePortNt(NtInstance_, browsePort);
    }

    public int setDataPort(int dataPort) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setDataPortNt(NtInstance_, dataPort);
    }

    /**
     * settings is an opaque int passed through; setTextSuperSetting does the same for superimposed
     * text.
     */
    public int setSubtitleSetting(int settings) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setSubtitleSettingNt(NtInstance_, settings);
    }
    public int setTextSuperSetting(int settings) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setTextSuperSettingNt(NtInstance_, settings);
    }

    public CaptionNotifyInfo getSubtitleInfoOfOneseg()
    {
        if (NtInstance_ == 0) {
            return null;
        }
        return getSubtitleInfoOfOnesegNt(NtInstance_);
    }

    public CaptionNotifyInfo getSubtitleInfoOfFullseg()
    {
        if (NtInstance_ == 0) {
            return null;
        }
        return getSubtitleInfoOfFullsegNt(NtInstance_);
    }

    public CaptionNotifyInfo getTextSuperInfoOfFullseg()
    {
        if (NtInstance_ == 0) {
            return null;
        }
        return getTextSuperInfoOfFullsegNt(NtInstance_);
    }

    /**
     * num and den go to native code unchanged, with no check for a zero den in Java.
     */
    public int setOnesegSubtitleOutputPosition(Surface surface,
                                               Rect virtualScreenRect,
                                               CaptionLayoutT captionLayout,
                                               int num,
                                               int den) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setOnesegSubtitleOutputPositionNt(NtInstance_, surface, virtualScreenRect, captionLayout, num, den);
    }

    public int setFullsegSubtitleOutputPosition(Surface surface,
                                                Rect virtualScreenRect,
                                                CaptionLayoutT captionLayout) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setFullsegSubtitleOutputPositionNt(NtInstance_, surface, virtualScreenRect, captionLayout);
    }

    public int setFullsegTextSuperOutputPosition(Surface surface,
                                                 Rect virtualScreenRect,
                                                 CaptionLayoutT captionLayout) {
        if (NtInstance_ == 0) {
            return -1;
        }
        return setFullsegTextSuperOutputPositionNt(NtInstance_, surface, virtualScreenRect, captionLayout);
    }

    /**
     * The parental methods skip the handle check and return the native result directly.
     */
    public int setParentalAge(int age) {
        int ret = setParentalAgeNt(NtInstance_, age);
        return ret;
    }

    public int setParentalPin(int pin) {
        int ret = setParentalPinNt(NtInstance_, pin);
        return ret;
    }

    public int getParentalAge() {
        int ret = getParentalAgeNt(NtInstance_);
        return ret;

    }

    public int getParentalPin() {
        int ret = getParentalPinNt(NtInstance_);
        return ret;

    }

    public int clearParentalAge() {
        int ret = clearParentalAgeNt(NtInstance_);
        return ret;
    }

    public int clearParentalPin() {
        int ret = clearParentalPinNt(NtInstance_);
        return ret;
    }

    public int unlockParental(int pin) {
        int ret = unlockParentalNt(NtInstance_, pin);
        return ret;
    }

    /**
     * Each notification kind has a clean, remove and set method that acts only on its own list.
     * Clearing one list leaves all the others unchanged.
     */
    public void cleanNotifyProgramUpdateCallBack() {
        notifyProgramUpdateCallBackList.clear();
    }

    /**
     * ArrayList.remove drops only the first element equal to the listener, so a listener added
     * twice needs two removals.
     */
    public void removeNotifyProgramUpdateCallBack(OnShortValueListener listener) {
        notifyProgramUpdateCallBackList.remove(listener);
    }

    /**
     * No duplicate check, so adding the same listener twice makes it fire twice per event.
     */
    public void setNotifyProgramUpdateCallback(OnShortValueListener callback) {
        notifyProgramUpdateCallBackList.add(callback);
    }

    public void cleanNotifyCaAlternativeCallBack() {
        notifyCaAlternativeCallBackList.clear();
    }

    public void removeNotifyCaAlternativeCallBack(DualFlagListener listener) {
        notifyCaAlternativeCallBackList.remove(listener);
    }

    public void setNotifyCaAlternativeCallback(DualFlagListener callback) {
        notifyCaAlternativeCallBackList.add(callback);
    }

    public void cleanNotifyParentalLockCallBack() {
        notifyParentalLockCallBackList.clear();
    }

    public void removeNotifyParentalLockCallBack(OnToggleListener listener) {
        notifyParentalLockCallBackList.remove(listener);
    }

    public void setNotifyParentalLockCallback(OnToggleListener callback) {
        notifyParentalLockCallBackList.add(callback);
    }

    public void cleanNotifyBroadcastMailCallBack() {
        notifyBroadcastMailCallBackList.clear();
    }

    public void removeNotifyBroadcastMailCallBack(OnDoneListener listener) {
        notifyBroadcastMailCallBackList.remove(listener);
    }

    public void setNotifyBroadcastMailCallback(OnDoneListener callback) {
        notifyBroadcastMailCallBackList.add(callback);
    }

    public void cleanNotifyReceiverMessageCallBack() {
        notifyReceiverMessageCallBackList.clear();
    }

    public void removeNotifyReceiverMessageCallBack(OnFinishListener listener) {
        notifyReceiverMessageCallBackList.remove(listener);
    }

    public void setNotifyReceiverMessageCallback(OnFinishListener callback) {
        notifyReceiverMessageCallBackList.add(callback);
    }

    public void cleanNotifyAutoMessageCallBack() {
        notifyAutoMessageCallBackList.clear();
    }

    public void removeNotifyAutoMessageCallBack(OnFlagChangedListener listener) {
        notifyAutoMessageCallBackList.remove(listener);
    }

    public void setNotifyAutoMessageCallback(OnFlagChangedListener callback) {
        notifyAutoMessageCallBackList.add(callback);
    }

    public void cleanNotifyBoardStateCallBack() {
        notifyBoardStateCallBackList.clear();
    }

    public void removeNotifyBoardStateCallBack(OnCompleteListener listener) {
        notifyBoardStateCallBackList.remove(listener);
    }

    public void setNotifyBoardStateCallback(OnCompleteListener callback) {
        notifyBoardStateCallBackList.add(callback);
    }

    public void cleanNotifyEmmStateCallBack() {
        notifyEmmStateCallBackList.clear();
    }

    public void removeNotifyEmmStateCallBack(EmmStateListener listener) {
        notifyEmmStateCallBackList.remove(listener);
    }

    public void setNotifyEmmStateCallback(EmmStateListener callback) {
        notifyEmmStateCallBackList.add(callback);
    }

    public void cleanNotifyContentsUpdateStateCallBack() {
        notifyContentsUpdateStateCallBackList.clear();
    }

    public void removeNotifyContentsUpdateStateCallBack(RecContentUpdateListener listener) {
        notifyContentsUpdateStateCallBackList.remove(listener);
    }

    public void setNotifyContentsUpdateStateCallback(RecContentUpdateListener callback) {
        notifyContentsUpdateStateCallBackList.add(callback);
    }

    public void cleanNotifyContentsUpdateCallBack() {
        notifyContentsUpdateCallBackList.clear();
    }

    public void removeNotifyContentsUpdateCallBack(OnEventListener listener) {
        notifyContentsUpdateCallBackList.remove(listener);
    }

    public void setNotifyContentsUpdateCallback(OnEventListener callback) {
        notifyContentsUpdateCallBackList.add(callback);
    }

    public void cleanNotifyReservationUpdateCallBack() {
        notifyReservationUpdateCallBackList.clear();
    }

    public void removeNotifyReservationUpdateCallBack(OnReadyListener listener) {
        notifyReservationUpdateCallBackList.remove(listener);
    }

    public void setNotifyReservationUpdateCallback(OnReadyListener callback) {
        notifyReservationUpdateCallBackList.add(callback);
    }

    public void cleanNotifyChannelListUpdateCallBack() {
        notifyChannelListUpdateCallBackList.clear();
    }

    public void removeNotifyChannelListUpdateCallBack(OnActionListener listener) {
        notifyChannelListUpdateCallBackList.remove(listener);
    }

    public void setNotifyChannelListUpdateCallback(OnActionListener callback) {
        notifyChannelListUpdateCallBackList.add(callback);
    }

    public void cleanNotifyEpgUpdateCallBack() {
        notifyEpgUpdateCallBackList.clear();
    }

    public void removeNotifyEpgUpdateCallBack(EpgUpdateListener listener) {
        notifyEpgUpdateCallBackList.remove(listener);
    }

    public void setNotifyEpgUpdateCallback(EpgUpdateListener callback) {
        notifyEpgUpdateCallBackList.add(callback);
    }

    public void cleanNotifyStreamStatusCallBack() {
        notifyStreamStatusCallBackList.clear();
    }

    public void removeNotifyStreamStatusCallBack(StreamStatusListener listener) {
        notifyStreamStatusCallBackList.remove(listener);
    }

    public void setNotifyStreamStatusCallback(StreamStatusListener callback) {
        notifyStreamStatusCallBackList.add(callback);
    }

    public void cleanNotifyTunerInfoCallBack() {
        notifyTunerInfoCallBackList.clear();
    }

    public void removeNotifyTunerInfoCallBack(OnStopListener listener) {
        notifyTunerInfoCallBackList.remove(listener);
    }

    public void setNotifyTunerInfoCallback(OnStopListener callback) {
        notifyTunerInfoCallBackList.add(callback);
    }

    public void cleanNotifyLogoCallBack() {
        notifyLogoCallBackList.clear();
    }

    public void removeNotifyLogoCallBack(ProgressListener listener) {
        notifyLogoCallBackList.remove(listener);
    }

    public void setNotifyLogoCallback(ProgressListener callback) {
        notifyLogoCallBackList.add(callback);
    }

    public void cleanNotifyThumbnailCallBack() {
        notifyThumbnailCallBackList.clear();
    }

    public void removeNotifyThumbnailCallBack(OnMessageListener listener) {
        notifyThumbnailCallBackList.remove(listener);
    }

    public void setNotifyThumbnailCallback(OnMessageListener callback) {
        notifyThumbnailCallBackList.add(callback);
    }

    public void cleanNotifyTunerFoundCallBack() {
        notifyTunerFoundCallBackList.clear();
    }

    public void removeNotifyTunerFoundCallBack(OnStartListener listener) {
        notifyTunerFoundCallBackList.remove(listener);
    }

    public void setNotifyTunerFoundCallback(OnStartListener callback) {
        notifyTunerFoundCallBackList.add(callback);
    }

    public void cleanNotifySoundPlayCallBack() {
        notifySoundPlayCallBackList.clear();
    }

    public void removeNotifySoundPlayCallBack(StatusListener listener) {
        notifySoundPlayCallBackList.remove(listener);
    }

    public void setNotifySoundPlayCallback(StatusListener callback) {
        notifySoundPlayCallBackList.add(callback);
    }

    /**
     * Unlike the lists above, this one is the list declared with the trailing underscore.
     */
    public void setNotifyInfomationCallback(InformationListener callback) {
        notifyInfoCallbackList_.add(callback);
    }

    public void removeNotifyInformationCallBack(InformationListener listener) {
        notifyInfoCallbackList_.remove(listener);
    }

    public void cleanNotifyInformationCallBack() {
        notifyInfoCallbackList_.clear();
    }

    // ネイティブ側から呼ばれる通知処理
    private void doNotifyProgramUpdateCallBack(short value) {
        // Listeners run in the order they were added, on whatever thread calls in. Adding or
        // removing a listener of this list from inside its callback makes the ArrayList iterator
        // throw ConcurrentModificationException.
        for (OnShortValueListener listener : (List<OnShortValueListener>) notifyProgramUpdateCallBackList) {
            listener.onShortValue(value);
        }
    }

    /**
     * Passes both flags to every listener in one call.
     */
    private void doNotifyCaAlternativeCallBack(boolean first, boolean second) {
        for (DualFlagListener listener : (List<DualFlagListener>) notifyCaAlternativeCallBackList) {
            listener.onFlagsChanged(first, second);
        }
    }

    private void doNotifyParentalLockCallBack(boolean locked) {
        for (OnToggleListener listener : (List<OnToggleListener>) notifyParentalLockCallBackList) {
            listener.onToggle(locked);
        }
    }

    private void doNotifyBroadcastMailCallBack() {
        for (OnDoneListener listener : (List<OnDoneListener>) notifyBroadcastMailCallBackList) {
            listener.onDone();
        }
    }

    private void doNotifyReceiverMessageCallBack() {
        for (OnFinishListener listener : (List<OnFinishListener>) notifyReceiverMessageCallBackList) {
            listener.onFinish();
        }
    }

    private void doNotifyAutoMessageCallBack(boolean flag) {
        for (OnFlagChangedListener listener : (List<OnFlagChangedListener>) notifyAutoMessageCallBackList) {
            listener.onFlagChanged(flag);
        }
    }

    private void doNotifyBoardStateCallBack() {
        for (OnCompleteListener listener : (List<OnCompleteListener>) notifyBoardStateCallBackList) {
            listener.onComplete();
        }
    }

    /**
     * The same state object goes to every registered listener.
     */
    private void doNotifyEmmStateCallBack(NotifyEmmState state) {
        for (EmmStateListener listener : (List<EmmStateListener>) notifyEmmStateCallBackList) {
            listener.onEmmStateChanged(state);
        }
    }

    private void doNotifyContentsUpdateStateCallBack(NotifyRecContentUpdate update) {
        for (RecContentUpdateListener listener : (List<RecContentUpdateListener>) notifyContentsUpdateStateCallBackList) {
            listener.onRecContentUpdate(update);
        }
    }

    private void doNotifyContentsUpdateCallBack() {
        for (OnEventListener listener : (List<OnEventListener>) notifyContentsUpdateCallBackList) {
            listener.onEvent();
        }
    }

    private void doNotifyReservationUpdateCallBack() {
        for (OnReadyListener listener : (List<OnReadyListener>) notifyReservationUpdateCallBackList) {
            listener.onReady();
        }
    }

    private void doNotifyChannelListUpdateCallBack() {
        for (OnActionListener listener : (List<OnActionListener>) notifyChannelListUpdateCallBackList) {
            listener.onAction();
        }
    }

    private void doNotifyEpgUpdateCallBack(NotifyEpgUpdate update) {
        for (EpgUpdateListener listener : (List<EpgUpdateListener>) notifyEpgUpdateCallBackList) {
            listener.onEpgUpdate(update);
        }
    }

    private void doNotifyStreamStatusCallBack(NotifyStreamStatus status) {
        for (StreamStatusListener listener : (List<StreamStatusListener>) notifyStreamStatusCallBackList) {
            listener.onStreamStatus(status);
        }
    }

    private void doNotifyTunerInfoCallBack() {
        for (OnStopListener listener : (List<OnStopListener>) notifyTunerInfoCallBackList) {
            listener.onStop();
        }
    }

    /**
     * Both ints go to each listener's onProgress in the same order.
     */
    private void doNotifyLogoCallBack(int logoType, int logoId) {
        for (ProgressListener listener : (List<ProgressListener>) notifyLogoCallBackList) {
            listener.onProgress(logoType, logoId);
        }
    }

    /**
     * Each listener receives the content id as its message string.
     */
    private void doNotifyThumbnailCallBack(String contentId) {
        for (OnMessageListener listener : (List<OnMessageListener>) notifyThumbnailCallBackList) {
            listener.onMessage(contentId);
        }
    }

    private void doNotifyTunerFoundCallBack() {
        for (OnStartListener listener : (List<OnStartListener>) notifyTunerFoundCallBackList) {
            listener.onStart();
        }
    }

    private void doNotifySoundPlay(int code, int status, boolean flag, byte[] message) {
        // This is the only dispatch method that holds the list's lock while it decodes and
        // delivers.
        synchronized (notifySoundPlayCallBackList) {
            String messageString;
            try {
                // A null message becomes an empty string. Both charsets are ones every Java
                // platform must support, so the catch below cannot fire in practice.
                byte[] empty = "".getBytes("US-ASCII");
                messageString = new String(message == null ? empty : message, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }
            // All listeners receive the same decoded string together with the raw code, status and
            // flag.
            for (StatusListener listener : (List<StatusListener>) notifySoundPlayCallBackList) {
                listener.onStatus(code, status, flag, messageString);
            }
        }
    }

    /**
     * Walks the information list in the order listeners were added.
     */
    private void doNotifyInfomationCallBack(NotifyInformation information) {
        for (InformationListener listener : (List<InformationListener>) notifyInfoCallbackList_) {
            listener.onInformation(information);
        }
    }

    /**
     * Returns null without an instance; the native side supplies the LoggingLevel object.
     */
    public LoggingLevel getLoggingLevel() {
        if (NtInstance_ == 0) {
            return null;
        }
        return getLoggingLevelNt(NtInstance_);
    }

    /**
     * Rejects a null level before it reaches native code.
     */
    public int setLoggingLevel(LoggingLevel.LoggingLevelT loggingLevel) {
        if (NtInstance_ == 0) {
            return -1;
        }
        if ( loggingLevel == null ) {
            return -1;
        }
        return setLoggingLevelNt(NtInstance_, loggingLevel);
    }

    /**
     * Forwards one reservation and returns the array native code gives back.
     */
    public ReservationInfo [] testRegisterDmsReservation(ReservationInfo infos)
    {
        if (NtInstance_ == 0) {
            return null;
        }
        return testRegisterDmsReservationNt(NtInstance_, infos);
    }

    public ReservationInfo [] testRegisterDmsReservationMulti(ReservationInfo infos[])
    {
        if (NtInstance_ == 0) {
            return null;
        }
        return testRegisterDmsReservationMultiNt(NtInstance_, infos);
    }

    /**
     * Needs a native instance and a non-null path. After both cloud libraries load, the flag is
     * set before pxjfInit runs, so it stays true even when pxjfInit returns an error.
     */
    public int initCloudTuner(String settingFilePath) {

        if (NtInstance_ == 0) {
            return -1;
        }
        if (settingFilePath == null) {
            return -1;
        }

        System.loadLibrary("pxjfagent");
        System.loadLibrary("pxjfandroid");
        cloudtunerLibLoaded_ = true;

        int ret = pxjfInit(settingFilePath);
        return ret;
    }

    /**
     * Returns pxjfTerm's result but leaves cloudtunerLibLoaded_ set, so the tunnel and presence
     * methods still pass their checks.
     */
    public int finishCloudTuner() {
        if (NtInstance_ == 0 || !cloudtunerLibLoaded_) {
            return -1;
        }
        int ret = pxjfTerm();
        return ret;
    }

    /**
     * Converts the address bytes to dotted-decimal text, passes it as the only excluded address to
     * pxjfStart, and waits up to 60 seconds for login. After a successful login it returns -4 if
     * the login's local address differs from that text.
     */
    public int startCloudTuner( final String proxyUri,
                                final String userId,
                                final String soapToken,
                                final String secretKey,
                                final String curl,
                                final String proxy,
                                byte[] addrbyte) {

        if (NtInstance_ == 0) {
            return -1;
        }
        if (!cloudtunerLibLoaded_) {
            return -1;
        }

        String addr = new String();
        for ( int i=0 ; i<addrbyte.length ; i++ ) {
            int tmp = 0;
            if (i > 0) {
                addr += ".";
            }
            tmp = addrbyte[i];
            if ( tmp < 0 ) {
                tmp += 256;
            }
            addr += tmp;
        }

        // A one-element array holding the converted address; the SOCKS address list is passed as
        // null.
        String [] addrs = new String[1];
        addrs[0] = new String();
        addrs[0] = addr;

        ReturnValue _ret = pxjfStart(proxyUri,
                                     userId,
                                     soapToken,
                                     secretKey,
                                     curl,
                                     proxy,
                                     addrs,
                                     null,
                                     WAIT_TIME_FOR_LOGIN);
        // A null result from native code maps to -1, before the cast below can fail.
        if ( _ret == null ) {
            return -1;
        }

        // The login info is read from the ReturnValue's object and cast to CloudLoginInfo.
        CloudLoginInfo _cli = (CloudLoginInfo)_ret.getObject();
        int ret = _ret.getError();

        // IPアドレスの比較
        if ((ret == 0) && _cli != null) {
            // Compares the strings exactly, so the login's local address must match character for
            // character, in the same dotted form.
            if ( _cli.getLocalAddress().compareTo(addr) != 0 ) {
                ret = -4;
            }
        }
        return ret;
    }

    /**
     * Returns pxjfStop's result. The loaded-library flag and the native instance are left in
     * place.
     */
    public int stopCloudTuner() {
        if (NtInstance_ == 0 || !cloudtunerLibLoaded_) {
            return -1;
        }
        int ret = pxjfStop();
        return ret;
    }

    /**
     * Has no guard of its own; it needs initCloudTuner to have loaded the pxjf libraries, or the
     * native call throws UnsatisfiedLinkError.
     */
    public String getNewServerUrl( final String upstreamServer ) {

        String newServer = pxjfGetNewServerUrl(upstreamServer);
        return( newServer );
    }

    /**
     * The pxjf natives resolve from the libraries loaded in initCloudTuner and take no instance
     * handle.
     */
    private native String pxjfGetNewServerUrl( final String upstreamServer );
    private native int pxjfInit( final String settingFilePath );
    private native int pxjfTerm();
    private native ReturnValue pxjfStart(final String server_url,
                                         final String client_id,
                                         final String soap_token,
                                         final String secret_key,
                                         final String cert_url,
                                         final String proxy_url,
                                         final String[] excluded_ip_addrs,
                                         final String[] socks_addrs,
                                         final int wait_seconds);
    private native int pxjfWaitPresence(final int wait_seconds);
    private native int pxjfStop();
    private native ReturnValue pxjfOpenTunnels(final TunnelInfo[] tunnel_infos,
                                               final int wait_seconds);
    /**
     * From here on, each native takes the handle from initNt as its first argument and resolves
     * from the libraries loaded in init.
     */
    private native int destroyNt(long NtInstance);

    private native int setCommunicationInfoNt(final long NtInstance,
                                              final byte[] ipAddress,
                                              final int uuid1,
                                              final int uuid2,
                                              final int uuid3,
                                              final int uuid4,
                                              final int uuid5,
                                              final int uuid6,
                                              final byte[] macAddress,
                                              final String soapContent,
                                              final String macAddressString,
                                              final NetworkInterfaceModeT networkInterfaceMode);
    private native AutoMessageInfo getAutoMessageInfoNt(long NtInstance, boolean sync);
    private native iCommandSettings getICommandSettingsNt(long NtInstance);
    private native int setICommandSettingsNt(long NtInstance, iCommandSettings icommandSettings);
    private native int getAirTunerAreaInfoNt(long NtInstance, boolean sync);
    private native int getAreaInfoNt(long NtInstance);
    private native RecContentInfo[] getDmsContentListNt(long NtInstance);
    private native ReturnValue getDmsContentListOnlyCopyCountNt(long NtInstance);
    private native RecContentInfo getDmsContentNt(long NtInstance,String contentId, boolean sync);
    private native int updateDmsContentNt(long NtInstance, String contentId, RecContentInfo content);
    private native int deleteDmsContentNt(long NtInstance, String contentId);
    private native int formatDriveNt(long NtInstance);

    private native EventInfo getWatchingEventInfoNt(long NtInstance);
    private native long getCurrentPositionNt(long NtInstance);

    private native int selectContentNt(long NtInstance, String contentId, long position, int audioIndex);

    private native BCasInfo getBCasInfoNt(long NtInstance);
    private native SoftCasInfo getSoftCasInfoNt(long NtInstance);
    private native int getAnntenaIntensityNt(long NtInstance);
    private native String getAnntenaIntensityStringNt(long NtInstance);
    private native int channelScanNt(long NtInstance, BroadcastTypeT broadcastType);
    private native int channelScanProgressNt(long NtInstance);
    private native int startEpgScanNt(long NtInstance, BroadcastTypeT broadcastType);
    private native ScanProgressInfo getChannelScanProgressInfoNt(long NtInstance);
    private native ScanProgressInfo getEpgScanProgressInfoNt(long NtInstance);
    private native int stopChannelScanNt(long NtInstance);
    private native int stopEpgScanNt(long NtInstance);
    private native int resumeNotifyUpdateNt(long NtInstance, int playState);
    private native int pauseNotifyUpdateNt(long NtInstance, int playState);
    private native ReturnValue getChannelListNt(long NtInstance);
    private native int setChannelListNt(long NtInstance, ChannelInfo[] listData);
    private native ChannelInfo getLastChannelNt(long NtInstance);
    private native LastAirTunerState getLastAirTunerStateNt(long NtInstance);
    private native int pauseNt(long NtInstance);
    private native int replayNt(long NtInstance);
    private native ChannelInfo[] getFixedChannelListNt(long NtInstance);
    private native int selectChannelNt(long NtInstance, ChannelInfo chInfo);
    private native int setPlayEsIndexOnMultiAudioEsNt(long NtInstance,  int index);
    private native int startPreviewNt(long NtInstance);
    private native int finPreviewNt(long NtInstance);
    private native int intPreviewNt(long NtInstance);
    private native int stopPreviewNt(long NtInstance);
    private native ReservationInfo [] getDmsReservationListNt(long NtInstance);
    private native ReservationInfo [] testRegisterDmsReservationNt(long NtInstance,  ReservationInfo infos);
    private native ReservationInfo[] testRegisterDmsReservationMultiNt(long NtInstance,  ReservationInfo[] infos);
    private native ReturnValue createDmsReservationNt(long NtInstance,  ReservationInfo reservationInfo);
    private native ReservationInfo updateDmsReservationNt(long NtInstance,  String reservationId, ReservationInfo reservationInfo);
    private native int deleteDmsReservationNt(long NtInstance,  String deleteReservationId);
    private native AirTunerInfo getAirTunerInfoNt(long NtInstance, boolean sync);
    private native int connectNt(long NtInstance, String airTunerIp);
    private native int disconnectNt(long NtInstance);
    private native boolean isAirTunerConnectedNt(long NtInstance);
    private native int doAirTunerResetNt(long NtInstance);
    private native int setReceiverMessageNt(long NtInstance, String message, byte expireTime);
    private native int setEmmMailNt(long NtInstance, String message, byte expireTime);
    private native int doUpdateCacheNt(long NtInstance);
    private native int getAirTunerTimeNt(long NtInstance);
    private native int doUpdateAirTunerFirmwareNt(long NtInstance, String fileName);
    private native int getAirTunerFirmwareDownloadStateNt(long NtInstance);
    private native ReturnValue doDownloadAirTunerFirmwareNt(long NtInstance, String url);
    private native int triggerAirTunerFirmwareUpdateNt(long NtInstance, byte[] password);
    private native LogoInfo getLogoNt(long NtInstance, boolean sync, BroadcastTypeT broadcastType, int CHANNEL_ID);
    private native ThumbnailInfo getThumbnailNt(long NtInstance, boolean sync, String g_contentId);
    private native ReceiverMessageInfo[] getReceiverMessageListNt(long NtInstance);
    private native EmmMailInfo[] getEmmMailListNt(long NtInstance);
    private native ReturnValue getXmppAccountNt(long NtInstance);
    private native ReturnValue getEventListNt(long NtInstance, BroadcastTypeT broadcastType, final int eventId);
    /**
     * Despite its name, the last parameter receives the window length that getEpgList computes as
     * end minus start.
     */
    private native ReturnValue getEventListWithTimeNt(long NtInstance, BroadcastTypeT broadcastType, final int eventId, long startSecond, long endSecond);
    private native ReturnValue getEventListWithCountNt(long NtInstance, BroadcastTypeT broadcastType, final int eventId, long startSecond, int count);
    private native int setVideoOutputPositionNt(long NtInstance,  Surface s, Rect iphoneImageScreenRect, Rect iphoneVideoSize, Rect androidDestRect, int scaleRatio);
    private native int setFontNt(long NtInstance, FontType type, String filePath);

    private native int setAreaInfoNt(long NtInstance, int area_id);
    private native int setBrowsePortNt(long NtInstance, int browse_port);
    private native int setDataPortNt(long NtInstance, int data_port);

    private native int setSubtitleSettingNt(long NtInstance, int settings);
    private native int setTextSuperSettingNt(long NtInstance, int settings);
    private native CaptionNotifyInfo getSubtitleInfoOfOnesegNt(long NtInstance);
    private native CaptionNotifyInfo getSubtitleInfoOfFullsegNt(long NtInstance);
    private native CaptionNotifyInfo getTextSuperInfoOfFullsegNt(long NtInstance);
    private native int setOnesegSubtitleOutputPositionNt(long NtInstance, Surface s, Rect virtualScreenRect, CaptionLayoutT captionLayout, int num, int den);
    private native int setFullsegSubtitleOutputPositionNt(long NtInstance, Surface s, Rect virtualScreenRect, CaptionLayoutT captionLayout);
    private native int setFullsegTextSuperOutputPositionNt(long NtInstance, Surface s, Rect virtualScreenRect, CaptionLayoutT captionLayout);

    private native LoggingLevel getLoggingLevelNt(long NtInstance);
    private native int setLoggingLevelNt(long NtInstance, LoggingLevel.LoggingLevelT loggingLevel);

    private native int iCommandTestNt(long NtInstance);

    private native byte [] requestPairingKeyNt(final long NtInstance);
    private native int requestPairingAuthNt(final long NtInstance, final byte[] pin);

    private native int setRemoteSettingNt(final long NtInstance,  final RemoteSettings remoteSettings);
    private native ReturnValue getRemoteSettingNt(final long NtInstance);

    private native TranscodeSettings getAirTunerTranscodeSettingsNt(final long NtInstance);
    private native int setAirTunerTranscodeSettingsNt(final long NtInstance, final TranscodeSettings transcodeSettings);

    private native WiFiSettings getAirTunerWiFiNt(final long NtInstance);
    private native int setAirTunerWiFiNt(final long NtInstance, final WiFiSettings wiFiSettings);

    private native int setParentalAgeNt(long NtInstance, int age);
    private native int setParentalPinNt(long NtInstance, int pin);
    private native int getParentalAgeNt(long NtInstance);
    private native int getParentalPinNt(long NtInstance);
    private native int clearParentalAgeNt(long NtInstance);
    private native int clearParentalPinNt(long NtInstance);
    private native int unlockParentalNt(long NtInstance, int pin);

    private native int setDualMonoModeNt(long NtInstance, ControlInterface.DualMonoPlayMode_t DualMonoPlayMode);

/**
 * Passed to setDualMonoModeNt unchanged through setDualMonoMode.
 */
public enum DualMonoPlayMode_t {
	/** Dual Mono Play Mode ( L + L ) */
	PLAY_LL,
	/** Dual Mono Play Mode ( R + R ) */
	PLAY_RR,
	/** Dual Mono Play Mode ( L + R ) */
	PLAY_LR,
}

/**
 * Chosen at init and given only to initNt. The no-argument init uses FULL_SEG.
 */
public enum SegmentTypeT {
	/** 1セグモード */
	ONE_SEG,
	/** フルセグモード */
	FULL_SEG,
	AUTO,
}

/**
 * init loads the fixed air-tuner libraries for AIR_TUNER and the LocalTunerLibString libraries for
 * any other value. The stored value then gates the methods that work with only one type.
 */
public enum TunerTypeT {
	AIR_TUNER,
	LOCAL_TUNER,
}
}
