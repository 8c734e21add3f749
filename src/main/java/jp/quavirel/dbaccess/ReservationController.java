/*
 * Bridges parcelable reservation requests from a messaging client to the tuner control interface,
 * and mirrors the device's reservation list into the local "reservation" table. Each handler reads
 * its Bundle, converts between the parcel-side and control-side ReservationInfo types, calls the
 * control interface and returns a reply Message with a fixed what code, usually with a status in
 * arg1. The constructor registers this object for update callbacks; onReady starts a list sync
 * thread, and release unregisters and joins it. Batch registration runs on a
 * BatchReservationThread that reuses registerReservation for each item.
 */
package jp.quavirel.dbaccess;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.BroadcastTypeT;
import jp.co.quavirel.AirTunerService.ChannelInfo;
import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.OnReadyListener;
import jp.co.quavirel.AirTunerService.Message.ReservationInfo;
import jp.co.quavirel.AirTunerService.Message.iCommandSettings;
import jp.co.quavirel.AirTunerService.ReservationInfo.BroadcastWaveT;
import jp.co.quavirel.AirTunerService.ReservationInfo.ReservationTypeT;
import jp.co.quavirel.AirTunerService.ReturnValue;

public class ReservationController implements OnReadyListener {

	/**
	 * Most recently started batch; a new batch request cancels it and waits for it to exit before
	 * replacing it.
	 */
	private BatchReservationThread batchThread;
	/**
	 * Package-visible so BatchReservationThread can pause and resume update notifications around a
	 * batch.
	 */
	ControlInterface control;
	private Context context;
	/**
	 * Supplies the device UDN in onReady and the messengers that the sync thread notifies after
	 * each sync.
	 */
	TunerController settings = null;
	/**
	 * Only the last started sync thread is kept, so awaitListUpdate joins only that one.
	 */
	private ReservationListUpdateThread listUpdateThread = null;

	public ReservationController(ControlInterface control, Context context, TunerController settings) {
		this.control = control;
		this.context = context;
		this.settings = settings;
		// register reservation update callback
		this.control.setNotifyReservationUpdateCallback(this);
	}

	/**
	 * Reservation types RT_DIRECT, RT_MANUAL and RT_EPG become 0, 1 and 2; any other type leaves
	 * the type unset. Desired priority goes into the protection field and repeat count into the
	 * record count field, and the channel is kept as an id only.
	 */
	private jp.co.quavirel.AirTunerService.Message.ReservationInfo toParcelInfo(jp.co.quavirel.AirTunerService.ReservationInfo info) {
		jp.co.quavirel.AirTunerService.Message.ReservationInfo result = new jp.co.quavirel.AirTunerService.Message.ReservationInfo();
		result.SetReservationId(info.getId());
		if (info.getReservationType() == ReservationTypeT.RT_DIRECT)
			result.SetReservationType(0);
		if (info.getReservationType() == ReservationTypeT.RT_MANUAL)
			result.SetReservationType(1);
		if (info.getReservationType() == ReservationTypeT.RT_EPG)
			result.SetReservationType(2);
		result.SetTitle(info.getTitle());
		result.SetLabel(info.getLabel());
		result.SetProtection(info.getDesiredPriority());
		result.SetEventId(info.getEventId());
		result.SetStartTime(info.getStartTime());
		result.SetDuration(info.getDuration());
		result.SetChannelId(info.getChannelId());
		result.SetTimeMigration(info.getTimeMigration());
		result.SetRecordCount(info.getRepeatCount());
		result.SetRepeatDayOfTheWeek(info.getRepeatWeekDay());
		result.SetIsChild(info.getIsChild());
		result.SetDuplicateWeekDay(info.getDuplicateWeekDay());
		return result;
	}

	// convert from jp.co.quavirel.AirTunerService.Message.ReservationInfo to
	// jp.co.quavirel.AirTunerService.ReservationInfo
	private jp.co.quavirel.AirTunerService.ReservationInfo toMessageInfo(ReservationInfo info) {

		// Type codes 0, 1 and 2 map back to RT_DIRECT, RT_MANUAL and RT_EPG; any other code leaves
		// setReservationType uncalled.
		jp.co.quavirel.AirTunerService.ReservationInfo result = new jp.co.quavirel.AirTunerService.ReservationInfo();
		result.setId(info.GetReservationId());
		switch (info.GetReservationType()) {
			case 1:
				result.setReservationType(ReservationTypeT.RT_MANUAL);
				break;
			case 0:
				result.setReservationType(ReservationTypeT.RT_DIRECT);
				break;
			case 2:
				result.setReservationType(ReservationTypeT.RT_EPG);
				break;
		}

		result.setTitle(info.GetTitle());
		result.setLabel(info.GetLabel());
		result.setDesiredPriority(info.GetProtection());
		result.setEventId(info.GetEventId());
		result.setStartTime(info.GetStartTime());
		result.setDuration(info.GetDuration());

		// The parcel carries only a channel id, so network id, transport stream id, service id and
		// broadcast wave are looked up in the current channel list. If the list is null or no id
		// matches, those fields stay unset.
		String channelId = info.GetChannelId();
		// get channel list
		ChannelInfo channels[] =  (ChannelInfo[]) control.getChannelList().getObjectArray();
		if (channels != null) {
			for (ChannelInfo channel : channels) {
				// The first channel with a matching id wins; the break below ends the search.
				if (channel.getId().equals(channelId)) {
					result.setOriginalNetworkId(channel.getNetworkId());
					result.setTransportStreamId(channel.getTsId());
					result.setServiceId(channel.getServiceId());
					switch (channel.getBroadcastType()) {
						case BROADCAST_TYPE_TR:
							result.setBroadcastWave(BroadcastWaveT.TR);
							break;
						case BROADCAST_TYPE_BS:
							result.setBroadcastWave(BroadcastWaveT.BS);
							break;
						case BROADCAST_TYPE_CS:
							result.setBroadcastWave(BroadcastWaveT.CS);
							break;
					}
					break;
				}
			}
		}
		result.setTimeMigration(info.GetTimeMigration());
		result.setRepeatCount(info.GetRecordCount());
		result.setRepeatWeekDay(info.GetRepeatDayOfTheWeek());
		return result;

	}

	/**
	 * Creates a reservation on the device and builds a what-8003 reply. arg1 is -1 when the call
	 * or its result object is null, the control error code when that is nonzero, and 0 on success,
	 * when the bundle also carries the assigned ReservationId and DuplicateWeekDay. The batch
	 * thread counts any nonzero arg1 as an error.
	 */
	Message registerReservation(ReservationInfo info) {

		jp.co.quavirel.AirTunerService.ReservationInfo x = toMessageInfo(info);
		ReturnValue returnValue = control.createDmsReservation(x);
		Message result = Message.obtain(null, 8003);
		if (returnValue == null) {
			result.arg1 = -1;
		}
		else {
			x = (jp.co.quavirel.AirTunerService.ReservationInfo) returnValue.getObject();
			// The error is checked before the object, so a nonzero error is reported even if an
			// object came back.
			if (returnValue.getError() != 0) {
				result.arg1 = returnValue.getError();
			}
			else if (x == null) {
				result.arg1 = -1;
			}
			else {
				result.arg1 = 0;
				result.getData().putString("ReservationId", x.getId());
				result.getData().putInt("DuplicateWeekDay", x.getDuplicateWeekDay());
			}
		}
		return result;
	}

	/**
	 * Synchronized on this controller, so two list update threads run their syncs one after the
	 * other.
	 */
	synchronized void syncReservationList(String udn) {

		trace("before GetReservationList");
		// sync reservation list from DMS
		jp.co.quavirel.AirTunerService.ReservationInfo reserveList[] = control.getRecReserveList();
		// update database
		if (reserveList == null) {
			// empty table
			DbOperations.deleteAll(context, "reservation");
		}
		else {
			// Each device reservation becomes one ContentValues row, and all rows are written in a
			// single replaceRows call.
			List<ContentValues> batchList = new ArrayList<ContentValues>();
			for (int i = 0; i < reserveList.length; i++) {
				ContentValues map = new ContentValues();

				jp.co.quavirel.AirTunerService.ReservationInfo.BroadcastWaveT tempBWT = reserveList[i]
						.getBroadcastWave();
				jp.co.quavirel.AirTunerService.BroadcastTypeT listBT = BroadcastTypeT.BROADCAST_TYPE_TR;

				switch (tempBWT) {
					case TR:
						listBT = BroadcastTypeT.BROADCAST_TYPE_TR;
						break;
					case BS:
						listBT = BroadcastTypeT.BROADCAST_TYPE_BS;
						break;
					case CS:
						listBT = BroadcastTypeT.BROADCAST_TYPE_CS;
						break;
				}

				map.put("reservationID", reserveList[i].getId());
				map.put("eventID", reserveList[i].getEventId());
				map.put("channelTableID", reserveList[i].getChannelId());
				map.put("title", reserveList[i].getTitle());
				// Uses the same 0, 1, 2 type codes as toParcelInfo; an unmatched type leaves the
				// column out of the row.
				switch (reserveList[i].getReservationType()) {
					case RT_DIRECT:
						map.put("reservationType", 0);
						break;
					case RT_MANUAL:
						map.put("reservationType", 1);
						break;
					case RT_EPG:
						map.put("reservationType", 2);
						break;
				}
				// Desired priority is stored in the protection column, matching the parcel
				// mapping.
				map.put("protection", reserveList[i].getDesiredPriority());
				map.put("scheduledStartDateTime", reserveList[i].getStartTime());
				map.put("scheduledDuration", reserveList[i].getDuration());
				map.put("repeatDayOfTheWeek", reserveList[i].getRepeatWeekDay());
				map.put("totalDesiredRecordCount", reserveList[i].getRepeatCount());
				map.put("timeMigration", reserveList[i].getTimeMigration());
				// Schedule states are stored as 0 to 4 in order from SS_IDLE to SS_DONE; an
				// unlisted state omits the column.
				switch (reserveList[i].getScheduleState()) {
					case SS_IDLE:
						map.put("scheduleState", 0);
						break;
					case SS_PREPARING:
						map.put("scheduleState", 1);
						break;
					case SS_RUNNING:
						map.put("scheduleState", 2);
						break;
					case SS_INDEFINITE_END:
						map.put("scheduleState", 3);
						break;
					case SS_DONE:
						map.put("scheduleState", 4);
						break;
				}
				map.put("currentRecordCount", reserveList[i].getCurrentRecordCount());
				map.put("failRecordCount", reserveList[i].getFailRecordCount());
				map.put("failRecordState", reserveList[i].getFailRecordState());
				map.put("label", reserveList[i].getLabel());
				map.put("duplicateWeekDay", reserveList[i].getDuplicateWeekDay());
				map.put("isChild", reserveList[i].getIsChild());
				map.put("caProgramInfo", reserveList[i].getPayService());
				batchList.add(map);

			}
			DbOperations.replaceRows(context, "reservation", batchList, true, null, null);
			batchList.clear();
			System.gc();
			trace("after GetReservationList");
		}
	}

	/**
	 * Replies with what 8000. arg1 is -1 when the request has no ReservationId; otherwise it is
	 * the control's return code passed through, with the id echoed back.
	 */
	public Message deleteReservation(Message inMessage) {
		// delete reservation
		Message result = Message.obtain(null, 8000);
		String rid = inMessage.getData().getString("ReservationId");
		if (rid == null)
			result.arg1 = -1;
		else {
			result.arg1 = control.deleteDmsReservation(rid);
			result.getData().putString("ReservationId", rid);
		}
		return result;
	}

	@Override
	public void onReady() {
		// A ready notification from the control interface starts a fresh sync for the current
		// device's UDN.
		startListUpdate(settings.getDevice().GetUDN());
	}

	/**
	 * Each call starts a new thread and overwrites the stored reference.
	 */
	public void startListUpdate(String udn) {
		listUpdateThread = new ReservationListUpdateThread(this, udn);
		listUpdateThread.start();
	}

	/**
	 * update reservation
	 */
	public Message updateReservation(Message inMessage) {
		// update reservation
		Bundle b = inMessage.getData();
		// The class loader must be set before getParcelable so the bundle can instantiate the
		// ReservationInfo parcelable.
		b.setClassLoader(context.getClassLoader());
		ReservationInfo inInfo = (ReservationInfo) b.getParcelable("ReservationInfo");
		jp.co.quavirel.AirTunerService.ReservationInfo x = toMessageInfo(inInfo);
		// The update is addressed by the parcel's own id. arg1 is only ever 0 or -1 here, since
		// this call returns no error code.
		x = control.updateDmsReservation(inInfo.GetReservationId(), x);
		Message result = Message.obtain(null, 8001);
		if (x == null) {
			result.arg1 = -1;
		}
		else {
			result.arg1 = 0;
			result.getData().putString("ReservationId", x.getId());
			result.getData().putInt("DuplicateWeekDay", x.getDuplicateWeekDay());
		}
		return result;
	}

	/**
	 * unregister the update callback and wait for the list update thread
	 */
	public void release() {
		// Unregisters first, then joins the latest sync thread; an interrupt during the wait is
		// printed and release returns.
		control.removeNotifyReservationUpdateCallBack(this);
		awaitListUpdate();
	}

	public void trace(String info) {
		Runtime.getRuntime();
	}

	/**
	 * A single create; the reply is registerReservation's what-8003 message.
	 */
	public Message handleCreateReservation(Message inMessage) {
		Bundle b = inMessage.getData();
		b.setClassLoader(context.getClassLoader());
		ReservationInfo info = (ReservationInfo) b.getParcelable("ReservationInfo");
		return registerReservation(info);
	}

	/**
	 * An interrupted join is only printed, so this can return before the thread has finished.
	 */
	public void awaitListUpdate() {
		if (listUpdateThread != null) {
			try {
				listUpdateThread.join();
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when a batch starts, because replies go to inMessage.replyTo from the thread.
	 * Without a ReservationInfoList, it returns a what-8010 summary at once, with both counts 0.
	 */
	public Message handleBatchReservation(Message inMessage) {
		Message result = null;
		Bundle b = inMessage.getData();
		b.setClassLoader(context.getClassLoader());
		ArrayList<ReservationInfo> rv = b.getParcelableArrayList("ReservationInfoList");
		if (rv != null) {
			// Cancellation takes effect only between items, so this polls every millisecond until
			// the old thread has finished its current registration. By then it has resumed
			// notifications and sent its own summary.
			if (batchThread != null && batchThread.isAlive()) {
				batchThread.cancel();
				// wait for thread ending
				while (batchThread.isAlive()) {
					try {
						Thread.sleep(1);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			batchThread = new BatchReservationThread(this, rv, inMessage.replyTo);
			batchThread.start();
		}
		else {
			result = Message.obtain(null, 8010);
		}
		return result;
	}

	/**
	 * Only flags cancellation; the running batch still sends its summary with the counts so far.
	 * No direct reply is returned.
	 */
	public Message handleCancelBatch(Message inMessage) {
		if (batchThread != null && batchThread.isAlive()) {
			batchThread.cancel();
		}
		return null;
	}

	/**
	 * Sends one converted reservation to testRegisterDmsReservation and replies with what 8009.
	 * The returned reservations go under keys Reservation0, Reservation1 and so on, in order; no
	 * count is stored, so a receiver must probe the keys. arg1 is -1 when the result is null.
	 */
	public Message handleTestRegister(Message inMessage) {
		Bundle b = inMessage.getData();
		b.setClassLoader(context.getClassLoader());
		ReservationInfo inRI = (ReservationInfo) b.getParcelable("ReservationInfo");

		jp.co.quavirel.AirTunerService.ReservationInfo x = toMessageInfo(inRI);
		jp.co.quavirel.AirTunerService.ReservationInfo ri[] = control.testRegisterDmsReservation(x);
		Message result = Message.obtain(null, 8009);
		if (ri == null)
			result.arg1 = -1;
		else {
			result.arg1 = 0;
			for (int i = 0; i < ri.length; i++) {
				ReservationInfo inf = toParcelInfo(ri[i]);
				result.getData().putParcelable("Reservation" + i, inf);
			}

		}
		return result;
	}

	/**
	 * Converts the whole list in order and replies with what 8012, using the same
	 * Reservation-index keys as handleTestRegister.
	 */
	public Message handleTestRegisterMulti(Message inMessage) {
		Bundle b = inMessage.getData();
		b.setClassLoader(context.getClassLoader());
		List<ReservationInfo> riv = b.getParcelableArrayList("ReservationInfoList");
		jp.co.quavirel.AirTunerService.ReservationInfo x[] = new jp.co.quavirel.AirTunerService.ReservationInfo[riv
				.size()];
		for (int i = 0; i < x.length; i++) {
			x[i] = toMessageInfo(riv.get(i));
		}
		x = control.testRegisterDmsReservationMulti(x);
		Message result = Message.obtain(null, 8012);
		if (x == null)
			result.arg1 = -1;
		else {
			result.arg1 = 0;
			for (int i = 0; i < x.length; i++) {
				ReservationInfo inf = toParcelInfo(x[i]);
				result.getData().putParcelable("Reservation" + i, inf);
			}

		}
		return result;
	}

	/**
	 * Replies with what 8006 and the current iCommandSettings parcelable; no status is set in
	 * arg1.
	 */
	public Message handleGetCommandSettings(Message inMessage) {
		iCommandSettings iset = control.getICommandSettings();
		Message result = Message.obtain(null, 8006);
		result.getData().putParcelable("iCommandSettings", iset);
		return result;
	}

	/**
	 * Replies with what 8007 and the control's return code in arg1.
	 */
	public Message handleSetCommandSettings(Message inMessage) {
		Bundle b = inMessage.getData();
		b.setClassLoader(context.getClassLoader());
		iCommandSettings ics = (iCommandSettings) b.getParcelable("iCommandSettings");
		int rcode = control.setICommandSettings(ics);
		Message result = Message.obtain(null, 8007);
		result.arg1 = rcode;
		return result;
	}

	// test iCommand
	public Message handleICommandTest(Message inMessage) {
		// Replies with what 8008 and the control's return code unchanged in arg1.
		int rcode = control.iCommandTest();
		Message result = Message.obtain(null, 8008);
		result.arg1 = rcode;
		return result;
	}

}
