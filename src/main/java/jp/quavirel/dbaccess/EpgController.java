/*
 * Relays tuner-service events and client requests between the ControlInterface and the client
 * Messengers held by TunerController, and runs EpgFetchThread workers that copy EPG events into
 * the database. The constructor registers this object for program and EPG updates, and release
 * unregisters it, then cancels and joins every worker. Two kinds of worker exist: a single
 * on-demand epgThread, started from the last channel or the whole channel list, and one thread per
 * EPG update notification, tracked in scanThreads. Each worker removes itself from scanThreads
 * when it finishes, so every access to that list synchronizes on the list itself.
 */
package jp.quavirel.dbaccess;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.quavirel.AirTunerService.BroadcastTypeT;
import jp.co.quavirel.AirTunerService.ChannelInfo;
import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.EventInfo;
import jp.co.quavirel.AirTunerService.Message.BroadcastType;
import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.co.quavirel.AirTunerService.Message.EpgUpdateInfo;
import jp.co.quavirel.AirTunerService.Message.ProgramInfo;
import jp.co.quavirel.AirTunerService.BroadcastTypeCallback;
import jp.co.quavirel.AirTunerService.NotifyEpgUpdate;
import jp.co.quavirel.AirTunerService.EpgUpdateListener;
import jp.co.quavirel.AirTunerService.OnShortValueListener;
import jp.co.quavirel.AirTunerService.ReturnValue;
import jp.co.quavirel.AirTunerService.ScanProgressInfo;

/**
 * Acts as its own listener for the callbacks registered in the constructor and for the scan
 * started in startEpgScan.
 */
public class EpgController implements EpgUpdateListener, OnShortValueListener, BroadcastTypeCallback {

	/**
	 * Supplies the Messenger list that every broadcast loop iterates and the DeviceInfo whose UDN
	 * each fetch thread is given.
	 */
	TunerController clients = null;
	ControlInterface controlInterface;
    Context context;
    
    /**
     * A new on-demand fetch thread replaces this one only once it is no longer alive.
     */
    private EpgFetchThread epgThread = null;
	/**
	 * Holds per-update fetch threads; each one removes itself in finish from its own thread, hence
	 * the locking on this list.
	 */
	public List scanThreads = new ArrayList();

	public EpgController(ControlInterface controlInterface, Context context,
			TunerController clients) {
		
		this.controlInterface = controlInterface;
		this.context = context;
		this.clients = clients;
		
		controlInterface.setNotifyProgramUpdateCallback(this);		
		controlInterface.setNotifyEpgUpdateCallback(this);	
		
		scanThreads = new ArrayList();		
	}
	
	public Message getWatchingProgram(Message msg) {
		
		// When nothing is being watched, the reply has no ProgramInfo entry, so clients must check
		// for the key.
		EventInfo info = controlInterface.getWatchingEventInfo();
		Message reply = Message.obtain(null, 5000);
		
		if (info == null) {
			return reply;

		}
		
		ProgramInfo programInfo = new ProgramInfo(info.getTitle(),
				info.getGenre1(),
				info.getGenre2(), info.getGenre3(),
				info.getScheduledStartTime(),
				info.getScheduledEndTime(),
				info.getDescription(),
				info.getLongDescription(),
				info.getRating(),
				info.getVideoComponentType(),
				info.getAudioComponentType(),
				info.getCaptionInfo(),
				info.getCaProgramInfo(),
				info.getCaProgramInfoAvailable(),
				info.getCopyCount()
				);
		// Event id and next event id are not constructor arguments, so they are set after
		// construction.
		programInfo.SetEventId(info.getId());
		programInfo.SetNextEventId(info.getNextId());
		
		Parcelable p = (Parcelable)programInfo;
		
		reply.getData().putParcelable("ProgramInfo", p);
		
		return reply;
	
	}
	
	/**
	 * Callbacks are removed before the cancel pass so no new update threads start afterward, and
	 * joining last makes release block until every cancelled worker has exited.
	 */
	public void release() {
		controlInterface.removeNotifyProgramUpdateCallBack(this);
		controlInterface.removeNotifyEpgUpdateCallBack(this);
		stopAllScans(null);
		joinScanThreads();
	}

	@Override
	public void onBroadcastTypeReceived(BroadcastTypeT bt) {
		Message message  = Message.obtain(null,5009);
		// For an unmatched type, arg1 keeps the 0 that Message.obtain leaves in it.
		switch (bt) {
			case BROADCAST_TYPE_TR: 
				message.arg1 = BroadcastType.TR.toValue();
				break;
			case BROADCAST_TYPE_BS:
				message.arg1 = BroadcastType.BS.toValue();
				break;
			case BROADCAST_TYPE_CS:
				message.arg1 = BroadcastType.CS.toValue();
				break;
			default:
				
				break;

		}
		
		// Every client gets its own copy of the message. A send failure to one client is logged and the
		// loop continues.
		for (Messenger messenger : clients.getChannels()) {
			try {
				messenger.send(Message.obtain(message));
			} catch ( RemoteException re ) {
				re.printStackTrace();
			}
			
		}

		
	}

	@Override
	public void onEpgUpdate(NotifyEpgUpdate notify) {
		
		List serviceList = new ArrayList();
		
		// Boxed into serviceList because EpgFetchThread reads service ids as Integer objects.
		int list[] = notify.getChangedServiceIdList();
		
		for (int i = 0; i < list.length; ++i) {
			serviceList.add(list[i]);
		}
		
		Message message = Message.obtain(null, 5005);
		
		EpgUpdateInfo info = new EpgUpdateInfo();
		
		switch (notify.getBroadcastType()) {
		case BROADCAST_TYPE_TR: 
			info.SetBroadcastType(BroadcastType.TR);
			break;
		case BROADCAST_TYPE_BS:
			info.SetBroadcastType(BroadcastType.BS);
			break;
		case BROADCAST_TYPE_CS:
			info.SetBroadcastType(BroadcastType.CS);
			break;
		default:
			
			break;

		}
		
		int changedservice[] = notify.getChangedServiceIdList();
		
		// A second copy as a plain int array for the parcel; for example, ids {101, 102} give
		// serviceList [101, 102] and this array [101, 102].
		int changedService[] = new int[changedservice.length];
		
		for (int i = 0; i < changedservice.length; ++i) {
			changedService[i] = changedservice[i];
		}
		
		info.SetChangedServiceIdList(changedService);
		info.SetAfterScan(notify.getAfterScan());
		
		Parcelable p = (Parcelable) info;
		
		message.getData().putParcelable("EpgUpdateInfo", p);
		
		for (Messenger messenger : clients.getChannels()) {
			try {
				messenger.send(Message.obtain(message));
			} catch ( RemoteException re ) {
				re.printStackTrace();
			}
			
		}
		
		// The update thread gets minEndTime 0 and extra 0, so any event whose end time is 0 or
		// more is kept.
		DeviceInfo info0 = clients.getDevice();

		EpgFetchThread th = new EpgFetchThread(this, info0.GetUDN(), 
				notify.getBroadcastType(), serviceList, 0,0);

						
		// The thread is added before start so that its finish can always find and remove it;
		// started first, it could finish before being added and stay in the list.
		synchronized (scanThreads) {
			scanThreads.add(th);			
		}
		th.start();
	}

	@Override
	public void onShortValue(short arg1) {
		
		Message message = Message.obtain(null, 5004);
		// The short value is widened to int to fit arg1.
		message.arg1 = arg1;
		for (Messenger messenger : clients.getChannels()) {
			try {
				messenger.send(Message.obtain(message));
			} catch ( RemoteException re ) {
				re.printStackTrace();
			}
			
		}
	}
	
	public Message getSampleProgram(Message msg) {
		
		Message reply = Message.obtain(null, 5001);
		
		// Returns fixed sample data and ignores msg.
		ProgramInfo program = new ProgramInfo("title", 0,0,0,1234567890,1234577890,
				"description", "longDescription", 0,0,
				0,0,0,0,10);
		
		reply.getData().putParcelable("ProgramInfo", (Parcelable)program);
		
		return reply;
		
	}
	
	public void joinScanThreads() {
		
		// The on-demand thread is joined before the snapshot and without holding any lock.
		if (epgThread != null) {
			try {
				epgThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		List temp;
		// Joining happens on a snapshot outside the lock, because each thread's finish needs the
		// lock to remove itself and would deadlock against a join made while holding it.
		synchronized (scanThreads) {
			temp = new ArrayList(scanThreads);
		}
		
		// A single try wraps the loop, so an exception stops the joins of the threads that remain.
		try {
		
			for (Iterator i = temp.iterator(); i.hasNext();) {
				EpgFetchThread th = (EpgFetchThread) i.next();
				if (th != null) {
					th.join();
				}
						
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * arg1 becomes the thread's minimum end time and arg2 is passed through as its extra value.
	 * The reply is -1 while epgThread runs or there is no last channel, otherwise 0.
	 */
	public Message startLastChannelEpg(Message msg) {
		
		int epgStartTime = msg.arg1;
		int epgEndTime = msg.arg2;
		
		int result = -1;
		
		// Only one on-demand thread runs at a time; while it is alive the request is refused and
		// the reply carries -1.
		if (epgThread == null || !epgThread.isAlive()) {
			
			DeviceInfo info = clients.getDevice();
			
			ChannelInfo channel = controlInterface.getLastChannel();
			
			if (channel != null) {
				List serviceList = new ArrayList();
				
				serviceList.add( Integer.valueOf(channel.getServiceId()));
				
				epgThread = new EpgFetchThread(this, info.GetUDN(),
						channel.getBroadcastType(), serviceList,
						epgStartTime, epgEndTime);
						
				epgThread.start();
				
				result = 0;
			}
		}
		
		Message reply = Message.obtain(null, 5002);
		reply.arg1 = result;
		
		return reply;
		
	}
	
	public Message stopEpgThread(Message msg) {
		
		if (epgThread != null) {
			epgThread.cancel();
		}
		
		return null;
	}

	public Message startChannelListEpg(Message msg) {

		  int epgStartTime = msg.arg1;
		  int epgEndTime = msg.arg2;

		  int result = -1;

		  // Same single-thread rule as startLastChannelEpg.
		  if (epgThread == null || !epgThread.isAlive()) {

		   DeviceInfo info = clients.getDevice();

		   ReturnValue channels = controlInterface.getChannelList();
		   // getObjectArray is cast to ChannelInfo[]; a null array means the channel list request
		   // failed.
		   ChannelInfo channelList[] = (ChannelInfo[]) channels.getObjectArray();

		   if (channelList != null) {
		    List serviceList = new ArrayList();

		    for (ChannelInfo channel : channelList) {
		     serviceList.add( Integer.valueOf(channel.getServiceId()));
		    }

		    // Every service in the list is fetched as terrestrial, whatever each channel's own
		    // broadcast type is.
		    epgThread = new EpgFetchThread(this, info.GetUDN(),
		      BroadcastTypeT.BROADCAST_TYPE_TR, serviceList,
		      epgStartTime, epgEndTime);

		    epgThread.start();

		    result = 0;
		   } else {
		    // On failure the reply carries the service's error code instead of -1.
		    result = channels.getError();
		   }

		  }

		  Message reply = Message.obtain(null, 5006);
		  reply.arg1 = result;

		  return reply;
		 } 
	
	/**
	 * Only sets the cancel flags; threads stop at their next check, and callers that must wait use
	 * joinScanThreads.
	 */
	public Message stopAllScans(Message msg) {
		
		if (epgThread != null) {
			epgThread.cancel();
		}
		
		// Holding the lock keeps finishing threads from changing the list while it is iterated.
		synchronized (scanThreads) {
			for (Iterator i = scanThreads.iterator(); i.hasNext();) {
				EpgFetchThread list = (EpgFetchThread) i.next();
				if (list != null) {
					list.cancel();
				}
				
			}
		}
		
		return null;
		
	}

	public Message startEpgScan(Message msg) {
		Message  reply = Message.obtain(null, 5012);
		reply.arg1 = -1;
		
		BroadcastTypeT bt = BroadcastTypeT.BROADCAST_TYPE_TR;
		
		// Maps arg1 0, 1 and 2 to TR, BS and CS; any other value returns the -1 reply without
		// starting a scan.
		switch(msg.arg1) {
		case 0:
		bt = BroadcastTypeT.BROADCAST_TYPE_TR; 
		break;
		case 1:
		bt = BroadcastTypeT.BROADCAST_TYPE_BS;
		break;
		case 2:
			bt = BroadcastTypeT.BROADCAST_TYPE_CS;
		break;
		default:
		return reply;
		}
		
		// arg1 is the service's start result and arg2 echoes the requested type, so the client can
		// tell which scan the reply is for.
		reply.arg1 =  controlInterface.startEpgScan(bt, this);
		reply.arg2 = msg.arg1;
		
		return reply;
		
	}
	
	public Message stopEpgScan(Message msg) {
		Message reply = Message.obtain(null, 5013);
		
		// The reply carries the service's stop result directly.
		reply.arg1 = controlInterface.stopEpgScan();
		
		return reply;
		
	}
	
	public Message getEpgScanProgress(Message msg) {
		
		ScanProgressInfo info = controlInterface.getEpgScanProgressInfo();
		Message reply = Message.obtain(null, 5011);
		
		// When there is no progress info, the reply carries no ScanProgressInfo entry.
		if (info != null) {

			jp.co.quavirel.AirTunerService.Message.ScanProgressInfo scanprogressInfo =
					new jp.co.quavirel.AirTunerService.Message.ScanProgressInfo();
			
			// The progress state passes between the two ScanProgressInfo types through its integer
			// value.
			scanprogressInfo.setProgressState(jp.co.quavirel.AirTunerService.Message.ScanProgressInfo.
					ProgressState.fromValue(info.getProgressState().toValue()));
			scanprogressInfo.setProgressCurrent(info.getProgressCurrent());
			scanprogressInfo.setProgressTotal(info.getProgressTotal());

			Parcelable p = (Parcelable)scanprogressInfo;

			reply.getData().putParcelable("ScanProgressInfo", p);
		} 
		return reply;
	}

}
