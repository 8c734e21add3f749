/*
 * Runs a bound Android service that receives numbered request messages through a Messenger and
 * dispatches each one to the device session it belongs to. The Messenger wraps serviceHandler.
 * Messages placed in pendingMessages are taken one at a time by the MessageQueueRunner thread
 * started in onCreate, which calls dispatchMessage. dispatchMessage splits msg.what into a 4-bit
 * session slot and a request code, looks up the ClientSession in deviceSessions, hands the request
 * to one of that session's handlers and sends any non-null result to msg.replyTo. The display,
 * HDMI, Bluetooth and USB audio monitors feed the precondition checks and the notify handlers.
 * onDestroy stops the queue thread, releases every session and ends the process.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.quavirel.dbaccess.BluetoothStateMonitor;
import jp.quavirel.dbaccess.DisplayMonitor;
import jp.quavirel.dbaccess.HdmiObserver;
import jp.quavirel.dbaccess.NotifyBroadcaster;
import jp.quavirel.dbaccess.UsbAudioMonitor;

public class AirTunerService extends Service {
	
	// APP CLIENT SESSION
	private Handler serviceHandler = new RequestQueueHandler(this);
 	/**
 	 * Created in onCreate around serviceHandler; onBind returns its binder, so clients reach
 	 * serviceHandler through it.
 	 */
 	private Messenger messenger = null;
	/**
	 * Maps a session slot from 0 to 15 (the top four bits of msg.what) to its ClientSession;
	 * dispatchMessage adds and removes entries, and ClientNotifyHandler and onDestroy iterate it.
	 */
	Map<Integer, ClientSession> deviceSessions = new HashMap<Integer, ClientSession>();
	 
	// HDMI & BLUETOOTH CONNECTION
	private HdmiObserver	legacyMonitor = null;	
	/**
	 * Multiple-display detector, created only on API 17 and later and consulted when the HDMI
	 * observer reports no connection.
	 */
	private DisplayMonitor	tunerLink = null;
	/**
	 * A null checker counts as Bluetooth inactive, both in checkPreconditions and in request 1024.
	 */
	private BluetoothStateMonitor	statusChecker = null; 
	/**
	 * Created unconditionally in onCreate and used without a null check by checkPreconditions and
	 * request 1030.
	 */
	private UsbAudioMonitor	networkMonitor = null;
  
	// REQUEST QUEUE & FIRMWARE DOWNLOAD
	List pendingMessages = new ArrayList();
	private Thread queueThread = null;
	/**
	 * Set by onDestroy to end the MessageQueueRunner loop, which tests it on every pass.
	 */
	boolean stopRequested = false;
	/**
	 * Created by the first valid startDownload, reused by later calls and cancelled in onDestroy.
	 */
	FirmwareDownloader downloader = null;
	/**
	 * Reset to null on every startDownload, then set from DownloadInfo[1] when the array has three
	 * entries.
	 */
	String downloadAddress = null;
  
	// NOTIFICATION HANDLERs
	private Handler notifyHandler = new ClientNotifyHandler(this);
	private Handler monitorHandler = new ServiceStateHandler(this);
    /**
     * Passed as the handler to the FirmwareDownloader this service creates.
     */
    private Handler downloadHandler = new AvailabilityHandler(this);
	
	// Check preconditions before executing a request; 0 when all are met
	private int checkPreconditions(NotifyBroadcaster broadcaster)
	{
		int status = 0;
		// We check preconditions;
		// 1.) HDMI Display connection
		// 2.) Bluetooth link Up
		// 3.) Server Connection
		// 4.) USB Audio extension
		boolean hdmiConnected = (legacyMonitor == null) ? false : legacyMonitor.isConnected();
		// On API 17 and later a second display also counts as an HDMI connection, so either source
		// blocks the request.
		if (!hdmiConnected && android.os.Build.VERSION.SDK_INT >= 17) 
			hdmiConnected = tunerLink.hasMultipleDisplays();
		boolean bluetoothConnected = (statusChecker == null) ? false : statusChecker.isBluetoothActive();
		boolean usbAudioStatus = networkMonitor.isUsbAudioConnected();
		// The checks run in a fixed priority, and only the first failing one is reported: HDMI -2,
		// Bluetooth -3, getCertOk false -4, USB audio -5. Example: HDMI off, Bluetooth on and USB
		// audio on returns -3.
		boolean serverOK = broadcaster.getCertOk();
		// Decide Status Code 
		if (hdmiConnected)
			status = -2;
		else if (bluetoothConnected)
			status = -3;
		else if (!serverOK)
			status = -4;
		else if (usbAudioStatus)
			status = -5;
		return status;
	}
	
	// Central Request message dispatcher for AirTuner 
	final void dispatchMessage(Message msg)
	{
		Message responseMsg = null;
		// Determine session for incoming request
		int sessionId = (msg.what & 0xF0000000) >>> 28;
		int requestMsg = (msg.what & 0x0FFFFFFF);
		ClientSession currentSession = null;
		// Registration (1004), the 1007 query and shutdown (1014) run with no session; any other
		// request whose slot is not registered is dropped with no reply, because every other case
		// dereferences currentSession.
		if (requestMsg == 1004 ||
		    requestMsg == 1007 ||
			requestMsg == 1014)
		    currentSession = null;
		else if (!deviceSessions.containsKey(sessionId))
		    return;
		else
			currentSession = (ClientSession) deviceSessions.get(sessionId);
		// We distributed Messages according to module
		switch (requestMsg)
		{
		// Most cases pass the request unchanged to a handler obtained from the session and reply
		// with its result; the cases commented below add their own logic.
		case 1000:
			responseMsg = currentSession.getMessageProcessor().acceptRequest(msg);
			break;
		case 1001:
			responseMsg = currentSession.getMessageProcessor().parseResponse(msg);
			break;
		case 1002:
			responseMsg = currentSession.getMessageProcessor().buildRequest(msg);
			break;
		case 1003:
			responseMsg = currentSession.getMessageProcessor().sendReply(msg);
			break;
		case 1004:
			{
				ClientSession selectedSession = null;
				Bundle regDataBundle = msg.getData();
				// The class loader must be set before DeviceInfo can be unparcelled; a request
				// without DeviceInfo breaks out with responseMsg null, so no reply is sent.
				regDataBundle.setClassLoader(this.getClassLoader());
				// Register service on detected Device
				DeviceInfo deviceInfo = regDataBundle.getParcelable("DeviceInfo");
				if (deviceInfo == null)
					break;
				// Search for already registered Session or a free slot
				for (int i = 0; i < 16; i++)
				{
					// Slots are scanned from 0 upward and the first empty slot gets a new session,
					// so a session with the same UDN in a higher slot is found only when every
					// lower slot is taken.
					if (!deviceSessions.containsKey(i))
					{
						selectedSession = new ClientSession(getApplicationContext(), i, deviceInfo, serviceHandler);
						deviceSessions.put(i, selectedSession);
						break;
					}
					else 
					{
						selectedSession = (ClientSession)deviceSessions.get(i);
						// A slot whose device has the same UDN is reused, so the device registers
						// again without taking a new slot.
						if (selectedSession.getDevice().GetUDN().compareTo(deviceInfo.GetUDN()) == 0)
							break;
					}
					// Reached only for an occupied slot holding a different UDN; after 16 such
					// slots selectedSession stays null and the failure reply below is sent.
					selectedSession = null;
				}
				// Let the session handle the registration
				if (selectedSession != null)
					responseMsg = selectedSession.getMessageProcessor().decodeFrame(msg);
				// Failure
				else 
				{
					// All 16 slots hold other devices, so the reply is 1004 with -1 in both
					// arguments.
					responseMsg = Message.obtain(null, 1004);
					responseMsg.arg1 = -1;
					responseMsg.arg2 = -1;
				}
			}
			break;
		case 1005:
			responseMsg = currentSession.getMessageProcessor().validateFrame(msg);
			// After validateFrame, a session left with no client channels is removed from the map
			// before it is released, so no later request can reach it.
			if (currentSession.getChannels().size() == 0)
			{
			    deviceSessions.remove(sessionId);
			    currentSession.release();
			}
			break;
		case 1006:
			responseMsg = currentSession.getMessageProcessor().checkChecksum(msg);
			break;
		case 1007:
			// Answered without a session, as a client may ask it before registering (1004).
			responseMsg = Message.obtain(null, 1007);
			responseMsg.arg1 = 1;
			break;
		case 1010:
			responseMsg = currentSession.getMessageProcessor().peekMessage(msg);
			break;
		case 1011:
			responseMsg = currentSession.getMessageProcessor().retryMessage(msg);
			break;
		case 1013:
			responseMsg = currentSession.getMessageProcessor().closeSession(msg);
			break;
		case 1014:
			{
				 // Shutdown: a daemon Timer schedules KillProcessTask for 10 000 ms later, then
				 // every session is released and the process kills itself; responseMsg stays null,
				 // so nothing is sent back.
				 Timer timer = new Timer(true);
				 KillProcessTask killProcess = new KillProcessTask(this); 	
				 timer.schedule(killProcess, 10 * 1000);
				 Iterator sessionIterator = deviceSessions.entrySet().iterator();
				 while(sessionIterator.hasNext())
				 {
					 Map.Entry entry = (Map.Entry)sessionIterator.next();
					 ClientSession cs = (ClientSession)entry.getValue();
					 cs.release();
				 }
				 deviceSessions.clear();
				 // Terminate this process
				 android.os.Process.killProcess(android.os.Process.myPid());
			}
			break;
		case 1015:
			responseMsg = currentSession.getMessageProcessor().encodeFrame(msg);
			break;
		case 1016:
			responseMsg = currentSession.getMessageProcessor().openSession(msg);
			break;
		case 1017:
			responseMsg = currentSession.getMessageProcessor().queueMessage(msg);
			break;
		case 1021:
			{
				responseMsg = Message.obtain(null, 1021);
				// Same HDMI test as checkPreconditions, HdmiObserver first and then, on API 17 and
				// later, multiple displays; the reply is 1 when either reports a connection.
				boolean hdmiConnected = (legacyMonitor == null) ? false : legacyMonitor.isConnected();
				if (!hdmiConnected && android.os.Build.VERSION.SDK_INT >= 17) 
					hdmiConnected = tunerLink.hasMultipleDisplays();
				responseMsg.arg1 = hdmiConnected ? 1 : 0;
			}
			break;
		case 1022:
			responseMsg = currentSession.getMessageProcessor().lookupService(msg);
			break;
		case 1024:
			responseMsg = Message.obtain(null, 1024);
			// Bluetooth state is 1 when active, and 0 when inactive or when no checker exists.
			responseMsg.arg1 = ((statusChecker == null) ? false : statusChecker.isBluetoothActive()) ? 1 : 0;			
			break;
		case 1025:
			responseMsg = currentSession.getMessageProcessor().flushQueue(msg);
			break;
		case 1026:
			responseMsg = currentSession.getMessageProcessor().reportStatus(msg);
			break;
		
		case 1030:
			responseMsg = Message.obtain(null, 1030);
			// USB audio state is reported as 1 or 0.
			responseMsg.arg1 = networkMonitor.isUsbAudioConnected() ? 1 : 0;
			break;
		case 1031:
			responseMsg = currentSession.getMessageProcessor().cancelMessage(msg);
			break;
		case 1032:
			responseMsg = currentSession.getMessageProcessor().resolveAddress(msg);
			break;
		case 1033:
			// Handled by the service itself rather than by the session; see startDownload.
			responseMsg = startDownload(msg);
			break;
		case 2000:
			responseMsg = currentSession.getCallback().dispatchMessage(msg);
			break;
		case 2001:
			responseMsg = currentSession.getCallback().onBroadcastStart(msg);
			break;
		case 2002:
			responseMsg = currentSession.getCallback().onBroadcastStop(msg);
			break;
		case 2003:
			responseMsg = currentSession.getCallback().onSignalLost(msg);
			break;
		case 2004:
			responseMsg = currentSession.getCallback().onChannelSwitch(msg);
			break;
		case 2005:
			{
				// EPG update is gated: checkPreconditions gets the session's playlist as
				// broadcaster, and any non-zero code is returned in arg1 of a 2005 reply instead
				// of calling onEpgUpdate.
				int controlStatus = checkPreconditions(currentSession.getPlaylist());
				if (controlStatus == 0)
				    responseMsg = currentSession.getCallback().onEpgUpdate(msg);
				else 
				{
					responseMsg = Message.obtain(null, 2005);
					responseMsg.arg1 = controlStatus;
				}
			}
			break;
		case 2007:
			responseMsg = currentSession.getCallback().onRecordStart(msg);
			break;
		case 2008:
			responseMsg = currentSession.getCallback().onProgramChange(msg);
			break;
		
		case 2009:
			responseMsg = currentSession.getCallback().onSignalRestored(msg);
			break;
		
		case 2011:
			responseMsg = currentSession.getCallback().onRecordStop(msg);
			break;
		case 2012:
			responseMsg = currentSession.getCallback().onError(msg);
			break;
			
		case 3000:
			responseMsg = currentSession.getTunerCommandHandler().buildCasInfoMessage(msg);
			break;
		case 3002:
			responseMsg = currentSession.getTunerCommandHandler().getCasStatus(msg);
			break;
		case 3003:
			responseMsg = currentSession.getTunerCommandHandler().getSecondaryCasStatus(msg);
			break;
		case 3004:
			responseMsg = currentSession.getTunerCommandHandler().buildTunerInfoMessage(msg);
			break;
		case 3007:
			responseMsg = currentSession.getTunerCommandHandler().handleSetParentalPin(msg);
			break;	
		case 3008:
			responseMsg = currentSession.getTunerCommandHandler().handleGetParentalPin(msg);
			break;
		case 3009:
			responseMsg = currentSession.getTunerCommandHandler().handleClearParentalPin(msg);
			break;
		case 3010:
			responseMsg = currentSession.getTunerCommandHandler().handleSetParentalAge(msg);
			break;	
		case 3011:
			responseMsg = currentSession.getTunerCommandHandler().handleGetParentalAge(msg);
			break;
		case 3012:
			responseMsg = currentSession.getTunerCommandHandler().handleSetPictLevelRange(msg);
			break;
		
		case 4002:
			responseMsg = currentSession.getPlaylist().buildAckMessage(msg);
			break;
		case 4003:
			responseMsg = currentSession.getPlaylist().buildBoardInfo(msg);
			break;
		case 4006:
			responseMsg = currentSession.getPlaylist().buildAutoMessage(msg);
			break;
		case 4010:
			responseMsg = currentSession.getPlaylist().handleSetEmmMail(msg);
			break;
		case 4011:
			responseMsg = currentSession.getPlaylist().handleSetReceiverMessage(msg);
			break;

		case 5000:
			responseMsg = currentSession.getSession().getWatchingProgram(msg);
			break;
		case 5001:
			responseMsg = currentSession.getSession().getSampleProgram(msg);
			break;
		case 5002:
			responseMsg = currentSession.getSession().startLastChannelEpg(msg);
			break;
		case 5003:
			responseMsg = currentSession.getSession().stopEpgThread(msg);
			break;
		case 5006:
			responseMsg = currentSession.getSession().startChannelListEpg(msg);
			break;	
		case 5007:
			responseMsg = currentSession.getSession().stopAllScans(msg);
			break;
		
		case 5011:
			responseMsg = currentSession.getSession().getEpgScanProgress(msg);
			break;
		case 5012:
			responseMsg = currentSession.getSession().startEpgScan(msg);
			break;
		case 5013:
			responseMsg = currentSession.getSession().stopEpgScan(msg);
			break;	
		
		case 6000:
			responseMsg = currentSession.getRecorder().processPreviewArg(msg);
			break;
		case 6001:
			responseMsg = currentSession.getRecorder().getPreviewStatus(msg);
			break;
		case 6002:
			responseMsg = currentSession.getRecorder().stopPreviewAndFinish(msg);
			// Stopping the preview also clears the session's video and caption info, after the
			// recorder's reply has been built.
			currentSession.getPlaybackCallbackHandler().clearVideoInfo();
			currentSession.getPlaybackCallbackHandler().clearCaptionInfo();
			break;
		
		case 7001:
			responseMsg = currentSession.getPlaybackCallbackHandler().ignoreMessage(msg);
			break;
		case 7002:
			responseMsg = currentSession.getPlaybackCallbackHandler().setVideoOutputPosition(msg);
			break;
		case 7003:
			responseMsg = currentSession.getPlaybackCallbackHandler().setAudioEs(msg);
			break;
		case 7004:
			responseMsg = currentSession.getPlaybackCallbackHandler().setDualMonoMode(msg);
			break;
		case 7005:
			responseMsg = currentSession.getPlaybackCallbackHandler().setCaptionFont(msg);
			break;
		case 7006:
			responseMsg = currentSession.getPlaybackCallbackHandler().setSubtitleSetting(msg);
			break;
		case 7008:
			responseMsg = currentSession.getPlaybackCallbackHandler().setTextSuperSetting(msg);
			break;
		case 7009:
			responseMsg = currentSession.getPlaybackCallbackHandler().setTextSuperPosition(msg);
			break;
			
		case 8000:
			responseMsg = currentSession.getTimer().deleteReservation(msg);
			break;
		case 8001:
			responseMsg = currentSession.getTimer().updateReservation(msg);
			break;
		case 8003:
			responseMsg = currentSession.getTimer().handleCreateReservation(msg);
			break;
		case 8006:
			responseMsg = currentSession.getTimer().handleGetCommandSettings(msg);
			break;
		case 8007:
			responseMsg = currentSession.getTimer().handleSetCommandSettings(msg);
			break;
		case 8008:
			responseMsg = currentSession.getTimer().handleICommandTest(msg);
			break;
		case 8009:
			responseMsg = currentSession.getTimer().handleTestRegister(msg);
			break;
		case 8010:
			responseMsg = currentSession.getTimer().handleBatchReservation(msg);
			break;
		case 8011:
			responseMsg = currentSession.getTimer().handleCancelBatch(msg);
			break;
		case 8012:
			responseMsg = currentSession.getTimer().handleTestRegisterMulti(msg);
			break;
		case 9000:
			responseMsg = currentSession.getStatus().handleUnused(msg);
			break;
		case 9001:
			responseMsg = currentSession.getStatus().handleAck(msg);
			break;
		case 9002:
			responseMsg = currentSession.getStatus().handleNoop(msg);
			break;
		case 9006:
			responseMsg = currentSession.getStatus().handleDeleteRecord(msg);
			break;
		case 9007:
			responseMsg = currentSession.getStatus().handleUpdateRecord(msg);
			break;
		case 9010:
			responseMsg = currentSession.getStatus().handleGetThumbnail(msg);
			break;
		case 9012:
			responseMsg = currentSession.getStatus().handleGetRecordInfo(msg);
			break;
		case 9013:
			responseMsg = currentSession.getStatus().handleRecordList(msg);
			break;
		case 9014:
			responseMsg = currentSession.getStatus().handleStopRecordList(msg);
			break;
		case 9015:
			responseMsg = currentSession.getStatus().handleRecordIdList(msg);
			break;
		case 9016:
			responseMsg = currentSession.getStatus().handleStopObjectIds(msg);
			break;
		case 9017:
			responseMsg = currentSession.getStatus().handleGetEnabled(msg);
			break;
		case 9018:
			responseMsg = currentSession.getStatus().handleSetEnabled(msg);
			break;
		case 9020:
			responseMsg = currentSession.getStatus().handleSubscribe(msg);
			break;
		case 9021:
			responseMsg = currentSession.getStatus().handleCheckRecord(msg);
			break;
		case 10000:
			responseMsg = currentSession.getPlayerCommandHandler().ignoreMessage(msg);
			break;
		case 10001:
			responseMsg = currentSession.getPlayerCommandHandler().ignoreOtherMessage(msg);
			break;
		case 10002:
			responseMsg = currentSession.getPlayerCommandHandler().pausePlayback(msg);
			break;
		case 10003:
			responseMsg = currentSession.getPlayerCommandHandler().replayContent(msg);
			break;
		case 10004:
			responseMsg = currentSession.getPlayerCommandHandler().getPlaybackPosition(msg);
			break;
		case 10005:
			{
				// Same gate as request 2005, here guarding selectContent and replying 10005 with
				// the failing code.
				int controlStatus = checkPreconditions(currentSession.getPlaylist());
				if (controlStatus == 0)
				    responseMsg = currentSession.getPlayerCommandHandler().selectContent(msg);
				else 
				{
					responseMsg = Message.obtain(null, 10005);
					responseMsg.arg1 = controlStatus;
				}	
			}
			break;
		case 10006:
			responseMsg = currentSession.getPlayerCommandHandler().stopPlayback(msg);
			break;
		case 10009:
			responseMsg = currentSession.getPlayerCommandHandler().getTunerTime(msg);
			break;
		case 11000:
			responseMsg = currentSession.getMessageTransform().filterIncoming(msg);
			break;
		case 11001:
			responseMsg = currentSession.getMessageTransform().filterOutgoing(msg);
			break;
		case 11002:
			responseMsg = currentSession.getMessageTransform().wrapRequest(msg);
			break;
		case 11003:
			responseMsg = currentSession.getMessageTransform().unwrapResponse(msg);
			break;
		case 11004:
			responseMsg = currentSession.getMessageTransform().encodeCommand(msg);
			break;
		case 11007:
			responseMsg = currentSession.getMessageTransform().decodeCommand(msg);
			break;
		case 11008:
			responseMsg = currentSession.getMessageTransform().prepareMessage(msg);
			break;
		case 11009:
			responseMsg = currentSession.getMessageTransform().finishMessage(msg);
			break;
		case 11010:
			responseMsg = currentSession.getMessageTransform().routeMessage(msg);
			break;
		case 11011:
			responseMsg = currentSession.getMessageTransform().convertMessage(msg);
			break;
		case 13000:
			responseMsg = currentSession.getLocalContentsHandler().handleMove(msg);
			break;	
		case 13001:
			responseMsg = currentSession.getLocalContentsHandler().handleMoveCancel(msg);
			break;	
		case 13002:
			responseMsg = currentSession.getLocalContentsHandler().handleMoveProgress(msg);
			break;	
		case 13003:
			responseMsg = currentSession.getLocalContentsHandler().handleDeleteByFilePath(msg);
			break;	
		case 13004:
			responseMsg = currentSession.getLocalContentsHandler().handleCopy(msg);
			break;	
		case 13005:
			responseMsg = currentSession.getLocalContentsHandler().handleDeleteUnmanaged(msg);
			break;	
		case 13006:						
			{
				// Same gate, guarding local content selection; the break sits inside the block, so
				// control does not fall into 13007.
				int controlStatus = checkPreconditions(currentSession.getPlaylist());
				if (controlStatus == 0)
					responseMsg = currentSession.getLocalContentsHandler().handleSelectContent(msg);
				else 
				{
					responseMsg = Message.obtain(null, 13006);
					responseMsg.arg1 = controlStatus;
				}
				break;	
			}
		case 13007:						
			responseMsg = currentSession.getLocalContentsHandler().handleGetPosition(msg);
			break;	
		case 13008:		
			responseMsg = currentSession.getLocalContentsHandler().handlePause(msg);
			break;	
		case 13009:		
			responseMsg = currentSession.getLocalContentsHandler().handleReplay(msg);
			break;	
		case 13010:		
			responseMsg = currentSession.getLocalContentsHandler().handleSetResumePosition(msg);
			break;	
		case 13011:			
				responseMsg = currentSession.getLocalContentsHandler().handleSetLabel(msg);
			break;	
		case 13014:		
			responseMsg = currentSession.getLocalContentsHandler().handleSetProtection(msg);
			break;		
		case 13015:		
			responseMsg = currentSession.getLocalContentsHandler().handleRecordList(msg);
			break;			
		case 13016:					
			responseMsg = currentSession.getLocalContentsHandler().handleGetLogo(msg);
			break;				
		case 13018:	
			responseMsg = currentSession.getLocalContentsHandler().handleGetThumbnail(msg);
			break;	
		case 13020:					
			responseMsg = currentSession.getLocalContentsHandler().handleDeleteDirectories(msg);
			break;		
		case 13021:				
			responseMsg = currentSession.getLocalContentsHandler().handlePreview(msg);
			break;						
		case 13023:		
			responseMsg = currentSession.getLocalContentsHandler().handleGetStorageId(msg);
			break;			
		case 13025:
			responseMsg = currentSession.getLocalContentsHandler().handleRecordCancel(msg);
			break;	

		case 13026: 
			responseMsg = currentSession.getLocalContentsHandler().handleCopyCancel(msg);
			break;			

		default:
			// Unknown request codes produce no reply.
			responseMsg = null;
		}
		// Send back response on replyTo address (valid for request only)
		if (responseMsg != null)
		{
			try 
			{
				// The reply goes to the sender's replyTo Messenger; a RemoteException, such as
				// when the client process has gone, is only logged.
				msg.replyTo.send(responseMsg);
			} 
			catch (RemoteException e) 
			{
					e.printStackTrace();
			}
		}
	}
	
	public Message startDownload(Message requestMsg) 
	{
		Bundle msgBundle = requestMsg.getData();
		msgBundle.setClassLoader(getApplicationContext().getClassLoader());
		String 	reqStages 	= null;
		String 	updateKey 	= null;
		// DownloadInfo must hold exactly three strings, in the order stages, address and update
		// key; any other length leaves all three null and the reply is -1.
		String[] downloadInfo 	= msgBundle.getStringArray("DownloadInfo");
		Message responseMsg 	= Message.obtain(null, 1033);
		downloadAddress 		= null;
		if (downloadInfo.length == 3) 
		{
			reqStages 		= downloadInfo[0];
			downloadAddress = downloadInfo[1];
			updateKey 		= downloadInfo[2];
		}
		// Parameter assignment done
		int status = -1;
		if (reqStages != null && updateKey != null && downloadAddress != null) 
		{
			// Only the first call with complete parameters creates the downloader; later calls
			// call start() on that same instance, whose stages and key come from the first call.
			if (downloader == null) 
			{
				Context appContext 	= getApplicationContext();
				// The InfoFiles.getInfoDir result is passed as the downloader's version argument.
				String appVersion 	= InfoFiles.getInfoDir(appContext);
				downloader = new FirmwareDownloader(appContext, reqStages, appVersion, updateKey, downloadHandler);
			}
			// arg1 becomes 0 when start() reports success, otherwise -1.
			if (downloader.start()) 
				status = 0; // Success
			else
				status = -1; // Failure
		}
		responseMsg.arg1 = status;
		return responseMsg;
	}
	
	/*
	 * Running AS Service
	 * 
	 * Starting AirTuner Service 
	 */
	// Return the communication channel to the service.
	@Override
	public IBinder onBind(Intent arg0) 
	{
		// Valid only after onCreate has created messenger.
		return messenger.getBinder();
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		AirTunerService.this.startForeground(1, new Notification());
		// Initialize and start the service
		if (messenger == null)
			messenger = new Messenger(serviceHandler);
		// The queue thread starts before the monitors exist; it dispatches pendingMessages until
		// stopRequested is set.
		queueThread = new Thread(new MessageQueueRunner(this));
	    queueThread.start();
	    // Now start HDMI Interfaces
 	    if (android.os.Build.VERSION.SDK_INT >= 17) 
 	    	tunerLink = new DisplayMonitor(this, notifyHandler);
	    // On API 17 to 19 both HdmiObserver and DisplayMonitor exist; from API 20 only
	    // DisplayMonitor exists, so legacyMonitor stays null there.
	    if (android.os.Build.VERSION.SDK_INT < 20) 
		    legacyMonitor = new HdmiObserver(this, notifyHandler);
	    // The USB audio monitor is always created, which checkPreconditions and request 1030 rely
	    // on.
	    networkMonitor = new UsbAudioMonitor(this, monitorHandler);
	}
	
	@Override
	public void onDestroy() 
	{
		AirTunerService.this.stopForeground(true);
		// Stop message queue
		if (queueThread != null) 
		{
			// Clean Up Message Queue
			synchronized (pendingMessages) {
				// The queue is emptied under the same lock the runner takes, so it finds nothing
				// more to dispatch; the flag is then set, and join waits for the runner's loop to
				// end.
				pendingMessages.clear();
			}
			stopRequested = true;
			try
			{
				queueThread.join();
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		// Destroy sessions
		Iterator iterator = deviceSessions.entrySet().iterator();
		// Sessions are released only after the queue thread has stopped, so no queued request can
		// reach them during release.
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
		    ClientSession currentSession = (ClientSession) entry.getValue();
		    currentSession.release();
		}
		deviceSessions.clear();
		if (statusChecker != null)
			statusChecker.unregisterReceiver();
		if (tunerLink != null)
			tunerLink.stopListening();
		if (legacyMonitor != null) 
		{
			try 
			{
				// HdmiObserver is shut down by calling finalize directly; any Throwable it throws
				// is only logged.
				legacyMonitor.finalize();
			} 
			catch (Throwable e) 
			{
				e.printStackTrace();
			}
		}
		if (networkMonitor != null)
			networkMonitor.stopMonitoring();
		if (downloader != null) 
			downloader.cancel();
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onUnbind(Intent arg0) 
	{
		return super.onUnbind(arg0);
	}

}
