/*
 * Holds one tuner session. The constructor builds a single ControlInterface and a single
 * ControlInterfaceMoveContents, then hands them, with the context and the session itself, to each
 * handler, so all handlers share the same control objects and can call back into the session.
 * Getters expose those handlers, several under interface names that differ from the field they
 * return. A counter raised by connect and lowered by disconnect, plus a powered flag, decide how
 * far release tears down the control interface. release destroys both shared control objects, so
 * it has to be the last call on a session.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.content.Context;
import android.os.Handler;
import android.os.Messenger;

import java.util.List;

import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents;
import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.quavirel.dbaccess.BroadcastListener;
import jp.quavirel.dbaccess.EpgController;
import jp.quavirel.dbaccess.LocalContentsHandler;
import jp.quavirel.dbaccess.MessageProcessor;
import jp.quavirel.dbaccess.MessageTransform;
import jp.quavirel.dbaccess.NotifyBroadcaster;
import jp.quavirel.dbaccess.PlaybackCallbackHandler;
import jp.quavirel.dbaccess.PlayerCommandHandler;
import jp.quavirel.dbaccess.PreviewController;
import jp.quavirel.dbaccess.RecordContentManager;
import jp.quavirel.dbaccess.ReservationController;
import jp.quavirel.dbaccess.SoundEffectPlayer;
import jp.quavirel.dbaccess.TunerCommandHandler;
import jp.quavirel.dbaccess.TunerController;
import jp.quavirel.stationtv.airtuner.ybb.px.service.TunerMessageHandler;

public class ClientSession implements TunerController {

    private Context context;
    private int state;
    private DeviceInfo device;

    private Handler handler;

    private ControlInterface controlInterface = null;
    private ControlInterfaceMoveContents moveControl = null;
    private MessageProcessor messageProcessor = null;
    private BroadcastListener broadcastListener = null;
    private EpgController epgController = null;
    private TunerCommandHandler tunerCommandHandler = null;
    private NotifyBroadcaster notifyBroadcaster = null;
    private PreviewController previewController = null;
    private PlaybackCallbackHandler playbackCallbackHandler = null;
    private SoundEffectPlayer soundEffectPlayer = null;
    private ReservationController reservationController = null;
    private RecordContentManager recordContentManager = null;
    private PlayerCommandHandler playerCommandHandler = null;
    private MessageTransform messageTransform = null;
    private LocalContentsHandler localContentsHandler = null;

    private int connectCount = 0;
    private boolean powered = false;

    public ClientSession(Context context, int state, DeviceInfo device, Handler handler) {
        this.state = -1;
        this.connectCount = 0;
        this.powered = false;

        this.context = context;
        this.state = state;
        this.device = device;
        this.handler = handler;

        // The field initializers have just set every handler field to null, so each of these
        // branches runs exactly once per construction.
        if(controlInterface == null) {
            controlInterface = new ControlInterface();
        }

        if(moveControl == null) {
            moveControl = new ControlInterfaceMoveContents();
            // The move-contents object is initialized here and destroyed only at the end of
            // release.
            moveControl.init();
        }

        if(messageProcessor == null) {
            // Each handler gets this session, so it can read the state, device and counter and
            // reach the other handlers through the getters below.
            messageProcessor = new TunerMessageHandler(controlInterface, this.context, this);
        }

        if(broadcastListener == null) {
            broadcastListener = new ChannelRequestHandler(controlInterface, moveControl, this.context, this);
        }

        if(epgController == null) {
            epgController = new EpgController(controlInterface, this.context, this);
        }

        if(tunerCommandHandler == null) {
            tunerCommandHandler = new TunerCommandHandler(controlInterface, this.context, this);
        }

        if(notifyBroadcaster == null) {
            notifyBroadcaster = new NotifyBroadcaster(controlInterface, this.context, this);
        }

        if(previewController == null) {
            previewController = new PreviewController(controlInterface, this.context, this, moveControl);
        }

        if(playbackCallbackHandler == null) {
            playbackCallbackHandler = new PlaybackCallbackHandler(controlInterface, this.context, this, moveControl);
        }

        if(soundEffectPlayer == null) {
            soundEffectPlayer = new SoundEffectPlayer(controlInterface, this.context, this);
        }

        if(reservationController == null) {
            reservationController = new ReservationController(controlInterface, this.context, this);
        }

        if(recordContentManager == null) {
            recordContentManager = new RecordContentManager(controlInterface, this.context, this);
        }

        if(playerCommandHandler == null) {
            playerCommandHandler = new PlayerCommandHandler(controlInterface, moveControl, this.context, this);
        }

        if(messageTransform == null) {
            messageTransform = new AirTunerControlHandler(controlInterface, this.context, this);
        }

        if(localContentsHandler == null) {
            localContentsHandler = new LocalContentsHandler(controlInterface, this.context, this, moveControl);
        }
    }

    /**
     * Handlers that depend on the control interface are released first, while the interface is
     * still alive. Connection teardown follows. A second call skips the first block, because
     * controlInterface is nulled after teardown.
     */
    public void release() {
        if(controlInterface != null) {

            recordContentManager.release();
            reservationController.release();
            epgController.release();
            previewController.releasePreview();

            // The block runs only while connect has been called more often than disconnect. For
            // example, connect twice and disconnect once gives a count of 1, so teardown runs.
            // With a count of 0 the interface is neither disconnected nor destroyed here.
            if(1 <= connectCount) {
                controlInterface.disconnect();

                // The cloud tuner is stopped and then finished only if setPowered(true) was the
                // last power setting.
                if(powered) {
                    controlInterface.stopCloudTuner();
                    controlInterface.finishCloudTuner();
                }

                controlInterface.destroy();
                // Nulling the interface and zeroing the counter let a later release skip this
                // block.
                controlInterface = null;
                connectCount = 0;
            }
        }

        if(localContentsHandler != null) {
            localContentsHandler.release();

            // Both objects were created in the constructor, so the non-null check on the local
            // contents handler also covers moveControl.
            moveControl.destroy();
        }
    }

    @Override
    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    @Override
    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public DeviceInfo getDevice() {
        return device;
    }

    /**
     * Returns the connect/disconnect counter, not a channel number.
     */
    @Override
    public int getChannel() {
        return connectCount;
    }

    /**
     * Only counts the call and does no I/O. disconnect decrements without a check, so the value is
     * the net number of connect calls minus disconnect calls.
     */
    @Override
    public void connect() {
        connectCount++;
    }

    @Override
    public void disconnect() {
        connectCount--;
    }

    /**
     * The list comes straight from the message processor's pending list.
     */
    @Override
    public List<Messenger> getChannels() {
        return messageProcessor.listPending();
    }

    public MessageProcessor getMessageProcessor() {
        return messageProcessor;
    }

    @Override
    public BroadcastListener getCallback() {
        return broadcastListener;
    }

    @Override
    public EpgController getSession() {
        return epgController;
    }

    public TunerCommandHandler  getTunerCommandHandler() {
        return tunerCommandHandler;
    }

    @Override
    public NotifyBroadcaster getPlaylist() {
        return notifyBroadcaster;
    }

    @Override
    public PreviewController getRecorder() {
        return previewController;
    }

    public PlaybackCallbackHandler getPlaybackCallbackHandler() {
        return playbackCallbackHandler;
    }

    @Override
    public ReservationController getTimer() {
        return reservationController;
    }

    @Override
    public RecordContentManager getStatus() {
        return recordContentManager;
    }

    public PlayerCommandHandler getPlayerCommandHandler() {
        return playerCommandHandler;
    }

    public MessageTransform getMessageTransform() {
        return messageTransform;
    }

    public LocalContentsHandler getLocalContentsHandler() {
        return localContentsHandler;
    }

    /**
     * Readiness is the powered flag alone, as last set through setPowered.
     */
    @Override
    public boolean isReady() {
        return powered;
    }
}
