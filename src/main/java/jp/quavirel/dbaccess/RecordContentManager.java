/*
 * Connects client Messages to a tuner ControlInterface and to a local "reccontent" table. Each
 * handle method reads its request from the Message Bundle, calls the tuner, updates matching rows
 * through DbOperations, and returns a reply Message. A handler returns null when it sends no
 * reply, or when a worker thread it started answers through the request's replyTo Messenger. The
 * worker fields and the enabled flag are shared state among handlers. The constructor registers
 * this object for tuner callbacks, and release undoes that registration and waits for workers.
 */
package jp.quavirel.dbaccess;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.DtcpResInfo;
import jp.co.quavirel.AirTunerService.Message.RecordContentInfo;
import jp.co.quavirel.AirTunerService.OnEventListener;
import jp.co.quavirel.AirTunerService.OnMessageListener;
import jp.co.quavirel.AirTunerService.RecContentInfo;
import jp.co.quavirel.AirTunerService.RecContentInfo.ViewingStateT;
import jp.co.quavirel.AirTunerService.ThumbnailInfo;

public class RecordContentManager implements OnEventListener,
		OnMessageListener {

	ControlInterface controlInterface;
	Context context;
	/**
	 * Each worker field holds the last thread started for its kind of request, so a later request
	 * can cancel it, wait for it or replace it.
	 */
	private CopyCountNotifier subscriptionWorker;
	private DeleteRecordsThread listWorker;
	private DeleteObjectsThread objectIdWorker;
	private ClearNotifyThread udnWorker;
	private UpdateDmsContentThread updateWorker;
	TunerController serviceRegistry = null;
	/**
	 * Only handleSetEnabled writes this flag and handleGetEnabled reads it; construction and
	 * release set it to false.
	 */
	boolean enabled;

	public RecordContentManager(ControlInterface ci, Context ctx, TunerController meta) {
		this.udnWorker = null;
		this.subscriptionWorker = null;
		this.enabled = false;
		this.controlInterface = ci;
		this.context = ctx;
		this.serviceRegistry = meta;
		// Both tuner notifications come back to this object through onEvent and onMessage; release
		// removes these same two registrations.
		controlInterface.setNotifyContentsUpdateCallback(this);
		controlInterface.setNotifyThumbnailCallback(this);
		this.enabled = false;
	}
	
	// Replaces the cached "reccontent" table with the tuner's current record list.
	synchronized void syncRecordContents(String udn) {
		RecContentInfo[] list;
		List<ContentValues> values;
		ContentValues val;
		DtcpResInfo[] dtcp;
		String urls, rates;
		
		list = controlInterface.getRecContentList();
		// When the tuner returns no list, the table is emptied rather than left with stale rows.
		if (list == null) {
			DbOperations.deleteAll(context, "reccontent");
			return;
		}
		values = new ArrayList<ContentValues>();
		for (int i = 0; i < list.length; i++) {
			val = new ContentValues();
			val.put("objectId", list[i].getId());
			val.put("title", list[i].getTitle());
			val.put("contentUri", list[i].getContentUri());
			list[i].getBroadcastType();
			val.put("serviceId", list[i].getServiceId());
			val.put("channelName", list[i].getChannelName());
			val.put("channelNr", list[i].getChannelNr());
			val.put("channelTableID", list[i].getChannelId());
			val.put("genre1", list[i].getGenre1());
			val.put("genre2", list[i].getGenre2());
			val.put("genre3", list[i].getGenre3());
			val.put("scheduledStartTime", list[i].getScheduledStartTime());
			val.put("scheduledEndTime", list[i].getScheduledEndTime());
			val.put("duration", list[i].getDuration());
			val.put("description", list[i].getDescription());
			val.put("longDescription", list[i].getLongDescription());
			val.put("rating", list[i].getRating());
			val.put("videoComponentType", list[i].getVideoComponentType());
			val.put("audioComponentType", list[i].getAudioComponentType());
			val.put("captionInfo", list[i].getCaptionInfo());
			val.put("caProgramInfo", list[i].getCaProgramInfo());
			val.put("caProgramInfoAvailable", (int)list[i].getCaProgramInfoAvailable());
			val.put("copyCount", list[i].getCopyCount());
			val.put("desiredRecordQuality", list[i].getDesiredRecordQuality());
			val.put("protection", (int)list[i].getProtection());
			val.put("label", list[i].getLabel());
			val.put("recordingState", list[i].getRecordingState());
			val.put("recordedState", list[i].getRecordedState());
			val.put("resumeOffset", list[i].getResumeOffset());
			val.put("startOffset", list[i].getStartOffset());
			val.put("relationTag", list[i].getRelationTag());
			val.put("relationSiteUri", list[i].getRelationSiteUri());
			val.put("thumbnail", list[i].getThumbnail());
			// The enum is stored as its numeric value; updateRecordContent turns such a value back
			// into a ViewingStateT with fromValue.
			val.put("viewingState", list[i].getViewingState().toValue());
			val.put("creationTime", list[i].getCreationTime());
			val.put("recordedTotalSize", list[i].getRecordedTotalSize());
			dtcp = list[i].getDtcpResInfos();
			// With no DTCP resources, the row simply lacks both list columns.
			if (dtcp != null) {
				urls = "";
				rates = "";
				// The two lists stay parallel, and a comma goes in only once a list is non-empty.
				// For example, entries (urlA, 100) and (urlB, 200) give "urlA,urlB" and "100,200".
				for (DtcpResInfo da : dtcp) {
					if (!urls.isEmpty())
						urls = urls + ",";
					if (!rates.isEmpty())
						rates = rates + ",";
					urls = urls + da.getUrl();
					rates = rates + String.valueOf(da.getBitrate());
				}
				val.put("dtcpUrlList", urls);
				val.put("dtcpBitrateList", rates);
			}
			values.add(val);
		}
		DbOperations.replaceRows(context, "reccontent", values, true, null, null);
		values.clear();
	}

	public Message handleAck(Message msg) {
		msg.getData().getString("String");
		return null;
	}

	/**
	 * Copies the five client-editable fields into a RecContentInfo. When async is set, the call
	 * returns null and the started thread handles the result. Otherwise it returns reply 9007 with
	 * arg1 set to the code from updateDmsContent and the original info attached.
	 */
	public Message updateRecordContent (RecordContentInfo info, boolean async) {
		int ecode;
		Message reply = null;
		
		RecContentInfo ctrl = new RecContentInfo();
		ctrl.setId(info.GetRecordContentId());
		ctrl.setResumeOffset(info.GetResumeOffset());
		ctrl.setLabel(info.GetLabel());
		ctrl.setProtection(info.GetProtection());
		ctrl.setViewingState(ViewingStateT.fromValue(info.GetViewingState()));
		if (async) {
			// Waiting for the previous update thread before replacing the field means this method
			// never runs two update threads at once.
			if (updateWorker != null)
				try { updateWorker.join(); } catch (Exception e) { e.printStackTrace(); }
			updateWorker = new UpdateDmsContentThread(this, info, ctrl);
			updateWorker.start();
		}
		else {
			ecode = controlInterface.updateDmsContent(info.GetRecordContentId(), ctrl);

			reply = Message.obtain(null, 9007);
			reply.arg1 = ecode;
			reply.getData().putParcelable("RecordContentInfo", info);
		}
		return reply;
	}

	@Override
	public void onEvent() {
		// Each event starts a new ClearNotifyThread with the device's current UDN and stores it in
		// udnWorker.
		startUdnWorker(serviceRegistry.getDevice().GetUDN());
	}
	
	@Override
	public void onMessage(String ObjID) {
		// The same 9011 message, keyed by ObjectId, goes to every registered channel.
		Message msg = Message.obtain(null, 9011);
		msg.getData().putString("ObjectId", ObjID);
		// Every registered channel gets its own copy of the message; a RemoteException on one
		// channel is logged and the rest still get it.
		for (Messenger channel : (List<Messenger>) serviceRegistry.getChannels())
			try {
				channel.send(Message.obtain(msg));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * For each entry, overwrites four client-editable columns in the row whose objectId matches
	 * the entry's id. Any other columns are left as they are.
	 */
	public synchronized void updateRecordState(String udn, List recordInfo) {
		for (RecordContentInfo info : (List<RecordContentInfo>)recordInfo) {
			ContentValues val = new ContentValues();
			val.put("resumeOffset", info.GetResumeOffset());
			val.put("viewingState", info.GetViewingState());
			val.put("protection", (int)info.GetProtection());
			val.put("label", info.GetLabel());
			List whereArgs = new ArrayList<String>();
			whereArgs.add(info.GetRecordContentId());
			DbOperations.updateRows(context, "reccontent", val, "objectId = ?", whereArgs);
		}
	}

	public Message handleNoop(Message msg) {
		return null;
	}

	/**
	 * Only asks the tuner to delete the content; handleDeleteRecord decides whether the cached row
	 * goes too.
	 */
	public Message deleteRecordContent(String objectid) {
		int ecode = controlInterface.deleteDmsContent(objectid);
		Message reply = Message.obtain(null, 9006);
		reply.arg1 = ecode;
		reply.getData().putString("ObjectId", objectid);
		return reply;
	 }

	/**
	 * Removing the callbacks before joining stops onEvent from starting a new udnWorker while this
	 * method waits.
	 */
	public void release() {
		controlInterface.removeNotifyContentsUpdateCallBack(this);
		controlInterface.removeNotifyThumbnailCallBack(this);
		this.enabled = false;
		joinWorkers();
	}

	public Message handleUnused(Message msg) {
		int a = msg.arg1;
		return null;
	}

	/**
	 * Blocks until each of the three threads it checks has ended. listWorker and objectIdWorker
	 * are not joined here.
	 */
	public void joinWorkers() {
		if (udnWorker != null)
			try { udnWorker.join(); } catch (InterruptedException e) { e.printStackTrace(); }
		if (updateWorker != null)
			try { updateWorker.join(); } catch (InterruptedException e) { e.printStackTrace(); }
		if (subscriptionWorker != null)
			try { subscriptionWorker.join(); } catch (InterruptedException e) { e.printStackTrace(); }
	}

	public void startUdnWorker(String udn) {
		this.udnWorker = new ClearNotifyThread(this, udn);
		this.udnWorker.start();
	}

	public Message handleDeleteRecord(Message msg) {
		Message reply;
		Bundle data = msg.getData();
		String objid = data.getString("ObjectId");
		reply = deleteRecordContent(objid);
		// The cached row is deleted only when the tuner reports 0, so a failed delete leaves the
		// row in place.
		if (reply.arg1 == 0) {
			List whereArgs = new ArrayList<String>();
			whereArgs.add(objid); 
			DbOperations.deleteRows(context, "reccontent", "objectId = ?", whereArgs);
		}
		return reply;
	}

	public Message handleRecordIdList(Message msg) {
		Message reply;
		Bundle data = msg.getData();
		ClassLoader cl = context.getClassLoader();
		data.setClassLoader(cl);
		String[] idlist = data.getStringArray("ObjectIdList");
		reply = Message.obtain(null, 9015);
		
		// A missing list gets an immediate empty 9015 reply. Otherwise the reply is null, and the
		// new thread answers through msg.replyTo.
		if (idlist != null) {
			// The running thread is cancelled, then polled every 1 ms until it ends. This keeps
			// only one of these threads alive before the field is overwritten.
			if (objectIdWorker != null && objectIdWorker.isAlive()) {
				objectIdWorker.cancel();
				while (objectIdWorker.isAlive())
					try { Thread.sleep(1); } catch (InterruptedException e) { e.printStackTrace(); }
			}
			objectIdWorker = new DeleteObjectsThread(this, idlist, msg.replyTo);
			objectIdWorker.start();
			reply = null;
		}
		return reply;
	}

	public Message handleStopObjectIds(Message msg) {
		// Only requests cancellation and does not wait for the thread to end; any later
		// handleRecordIdList waits for it.
		if (objectIdWorker != null && objectIdWorker.isAlive())
			objectIdWorker.cancel();
		return null;
	}

	public Message handleUpdateRecord(Message msg) {
		Bundle data = msg.getData();
		ClassLoader cl = context.getClassLoader();
		// The Bundle needs this app's class loader to unparcel the RecordContentInfo Parcelable.
		data.setClassLoader(cl);
		RecordContentInfo info = data.getParcelable("RecordContentInfo");
		// Only arg1 == 1 selects the asynchronous path; any other value updates synchronously and
		// returns the reply.
		return updateRecordContent(info, msg.arg1 == 1 ? true : false);
	}

	public Message handleRecordList(Message msg) {
		Message reply;
		Bundle data = msg.getData();
		ClassLoader cl = context.getClassLoader();
		data.setClassLoader(cl);
		ArrayList<RecordContentInfo> reclist = data.getParcelableArrayList("RecordContentList");
		// As in handleRecordIdList, a null list gets this reply straight away.
		reply = Message.obtain(null, 9013);
		
		if (reclist != null) {
			// The same cancel-and-poll wait as for objectIdWorker keeps at most one list thread
			// running.
			if (listWorker != null && listWorker.isAlive()) {
				listWorker.cancel();
				while (listWorker.isAlive())
					try { Thread.sleep(1); } catch (InterruptedException e) { e.printStackTrace(); }
			}
			listWorker = new DeleteRecordsThread(this, reclist, msg.replyTo);
			listWorker.start();
			reply = null;
		}
		return reply;
	}

	public Message handleStopRecordList(Message msg) {
		if (listWorker != null && listWorker.isAlive())
			listWorker.cancel();
		return null;
	}

	public Message handleGetThumbnail(Message msg) {
		ThumbnailInfo thinfo;
		String ObjID = msg.getData().getString("ObjectId");
		thinfo = controlInterface.getThumbnail(true, ObjID);
		Message reply = Message.obtain(null, 9010);
		// A failed fetch sets arg1 to -1. On success arg1 keeps the 0 that Message.obtain leaves,
		// and the bytes go under ThumbnailData.
		if (thinfo == null) {
			reply.arg1 = -1;
			reply.getData().putString("ObjectId", ObjID);
		} else {
			reply.getData().putString("ObjectId", ObjID);
			reply.getData().putByteArray("ThumbnailData", thinfo.getThumbnailData());
		}
		
		return reply;
	}

	public Message handleGetRecordInfo(Message msg) {
		RecContentInfo info;
		String objid = msg.getData().getString("ObjectId");
		info = controlInterface.getRecContentInfo(objid, false);
		Message reply = Message.obtain(null, 9012);
		// When the tuner has no info, arg1 is -1 and only the ObjectId is returned.
		if (info == null) {
			reply.arg1 = -1;
			reply.getData().putString("ObjectId", objid);
		}
		else {
			reply.arg1 = 0;
			reply.getData().putString("ObjectId", objid);
			// Both sizes go back to the caller. The total size is also written to the cached row,
			// so the table keeps pace with the tuner.
			reply.getData().putLong("RecordedSize", info.getRecordedSize());
			reply.getData().putLong("RecordedTotalSize", info.getRecordedTotalSize());
			List whereArgs = new ArrayList<String>();
			whereArgs.add(objid);
			ContentValues vals = new ContentValues();
			vals.put("recordedTotalSize", info.getRecordedTotalSize());
			DbOperations.updateRows(context, "reccontent", vals, "objectId = ?", whereArgs);
		}
		return reply;
	}

	public Message handleGetEnabled(Message msg) {
		Message reply = Message.obtain(null, 9017);
		reply.arg1 = enabled ? 1 : 0;
		return reply;
	}

	public Message handleSetEnabled(Message msg) {
		// Only arg1 == 1 enables; any other value disables.
		enabled = msg.arg1 == 1 ? true : false;
		return null;
	}

	public Message handleSubscribe(Message msg) {
		// Each subscribe replaces subscriptionWorker with a new thread that reports to this
		// request's replyTo. joinWorkers later waits only on the latest one.
		subscriptionWorker = new CopyCountNotifier(this, msg.replyTo);
		subscriptionWorker.start();
		return null;
	}

	public Message handleCheckRecord(Message msg) {
		RecContentInfo in;
		Bundle data = msg.getData();
		String objid = data.getString("ObjectId");
		
		in = controlInterface.getRecContentInfo(objid, false);
		
		Message reply = Message.obtain(null, 9021);
		reply.getData().putString("ObjectId", objid);
		// arg1 is -1 when the tuner has no info for the id and 0 otherwise; this check leaves the
		// table untouched.
		if (in == null)
			reply.arg1 = -1;
		else
			reply.arg1 = 0;
		return reply;
	}
}
