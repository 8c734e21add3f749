/*
 * Wraps each command the app sends as a static call onto the ServiceMessenger singleton, fixing
 * the message code, the two int arguments and the bundle key for that command. Calls that go
 * through sendWithParcelable, sendWithTwoParcelables, sendWithIntExtras, sendWithString,
 * sendWithStringArray, sendWithArrayList or sendWithBytes target the bound service and succeed
 * only once it is connected; the messenger argument then only becomes replyTo. Calls through
 * sendWithMap are instead delivered to that messenger, or to the app's own handler when it is
 * null. A few methods pick the code from PlaybackInfoHolder.isUseLocalSource(), and the
 * channel-change methods consult DeviceConfig and ReservationManager before sending.
 */
package jp.quavirel.stationtv.common;

import android.os.Messenger;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.co.quavirel.AirTunerService.Message.ReservationInfo;
import jp.co.quavirel.AirTunerService.XmppAccount;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.PlaybackInfoHolder;
import jp.quavirel.stationtv.airtuner.app.ReservationManager;

public class CommandSender {

	/**
	 * Sends nothing and reports true whatever the messenger is.
	 */
	public static boolean alwaysTrueAlt(Messenger messenger) {
		return true;
	}

	/**
	 * Ignores all three arguments, sends nothing and returns true.
	 */
	public static boolean alwaysTrue(Messenger messenger, int param1, int param2) {
		return true;
	}

	/**
	 * Command 1032 with zero arguments and an empty bundle; true only means the message was handed
	 * to the service, not that it answered.
	 */
	public static boolean requestStatus(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				1032,
				0, 
				0, 
				null, 
				null, 
				null);
	}

	/**
	 * Uses -1 for both int arguments, as do the 2003, 10002, 10003, 10004, 10006, 10009, 13007,
	 * 13008 and 13009 requests, while most other plain requests use 0.
	 */
	public static boolean requestCode3004(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				3004,
				-1, 
				-1, 
				null, 
				null, 
				null);
	}

	/**
	 * Each of DeviceInfo, XmppAccount and the PEM path string is put into the bundle only when it
	 * is non-null; useAuthId travels as arg1.
	 */
	public static boolean sendDeviceAccount(
			Messenger messenger, 
			DeviceInfo deviceInfo, 
			int useAuthId, 
			XmppAccount xmppAccount, 
			String pemFilePath) {
		return ServiceMessenger.getInstance().sendWithTwoParcelables(
				messenger, 
				1003, 
				useAuthId, 
				0, 
				null, 
				"DeviceInfo",
				deviceInfo,
				"XmppAccount",
				xmppAccount,
				"PemPath",
				pemFilePath);
	}

	public static boolean requestCode8011(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				8011,
				0, 
				0, 
				null, 
				null, 
				null);
	}

	public static boolean requestCode2011(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				2011,
				0, 
				0, 
				null, 
				null, 
				null);
	}

	/**
	 * Goes through sendWithMap, so it is delivered to messenger, or to the app's own handler when
	 * messenger is null, rather than to the service; value becomes Message.obj and no bundle
	 * entries are added.
	 */
	public static boolean sendCodeWithIntsAndString(Messenger messenger, int argument1, int argument2, String value) {
		boolean sent = false;
		sent = ServiceMessenger.getInstance().sendWithMap(
				messenger, 
				15, 
				argument1, 
				argument2, 
				value, 
				null);
		return sent;
	}

	public static boolean requestCode9014(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				9014,
				0, 
				0, 
				null, 
				null, 
				null);
	}

	/**
	 * With no parcelable value, sendWithParcelable stores str under the bundle key "String"; a
	 * null str leaves the bundle empty.
	 */
	public static boolean sendIntAndString(Messenger messenger, int arg1, String str){
		boolean sent = false;
		sent = ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				1010, 
				arg1, 
				0, 
				null, 
				str, 
				null);
		return sent;
	}

	/**
	 * Packs the three strings into a String array in the fixed order path, title, parent path
	 * under "DownloadInfo"; null entries keep their slot, so the receiver can read them by
	 * position.
	 */
	public static boolean sendDownloadInfo(Messenger messenger, String path, String contentTitle, String parentPath){
		boolean ok;
		ArrayList list = new ArrayList();
		list.add(path);
		list.add(contentTitle);
		list.add(parentPath);
		
		ok = ServiceMessenger.getInstance().sendWithStringArray(
				messenger, 
				1033,
				0, 
				0, 
				null, 
				"DownloadInfo",
				list);
		return ok;
	}

	/**
	 * Sends 13009 when playback uses a local source and 10003 otherwise, so callers need not know
	 * which path is active.
	 */
	public static boolean requestCode10003(Messenger messenger){
		boolean sent = false;
		if(PlaybackInfoHolder.isUseLocalSource()){
			sent = ServiceMessenger.getInstance().sendWithParcelable(
					messenger,
					13009,
					-1, 
					-1, 
					null, 
					null, 
					null);
		}else{
			sent = ServiceMessenger.getInstance().sendWithParcelable(
					messenger,
					10003,
					-1, 
					-1, 
					null, 
					null, 
					null);
		}
		return sent;
	}

	public static boolean requestCode2008(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				2008,
				0, 
				0, 
				null, 
				null, 
				null);
	}

	/**
	 * stringKey reaches the service as the "String" bundle entry, e.g. sendStringRequest(m, "abc")
	 * sends what 1000 with String=abc.
	 */
	public static boolean sendStringRequest(Messenger messenger, String stringKey){
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				1000, 
				0, 
				0, 
				null, 
				stringKey, 
				null);
	}

	/**
	 * argument goes in arg1 and key becomes the "String" bundle entry.
	 */
	public static boolean sendCode1011(Messenger messenger, int argument, String key) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				1011, 
				argument, 
				0, 
				null, 
				key,
				null);
	}

	public static boolean requestCode5013(Messenger messenger) {
		
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				5013,
				0, 
				0, 
				null, 
				null, 
				null);
	}

	/**
	 * The int slot of sendWithIntExtras is filled with a null key and value 0, and the id goes
	 * under "ReservationId".
	 */
	public static boolean sendReservationIdRequest(Messenger messenger, String reservationId) {
		return ServiceMessenger.getInstance().sendWithIntExtras(
				messenger, 
				8000, 
				0, 
				0, 
				null, 
				null,
				0, 
				"ReservationId", 
				reservationId);
	}

	/**
	 * Returns true only when the final command 2005 reaches the service; the local command 10 sent
	 * just before it does not affect the result.
	 */
	public static boolean sendChannelObjectChange(
			Messenger messenger, 
			ChannelItem channel,
			boolean isPauseLiveTV) {
		boolean sent = false;

		// Update method 2 suppresses channel changes: nothing is sent and false is returned.
		if( DeviceConfig.getUpdateMethod() == 2) {
			return sent;
		}

		String channelId = channel.getChannelId();

		// While recording in special mode, pausing live TV onto a channel other than
		// ReservationManager's current title is refused: local command 10 goes out with arg1 1 and
		// arg2 -1, and false is returned without changing channel. A null channelId or title skips
		// this check.
		if( DeviceConfig.usesSpecialMode() && isPauseLiveTV ) {
			if (ReservationManager.isRecording()) {
				String string = ReservationManager.getCurrentTitle();
				if (channelId != null && string != null) {
					if (channelId.compareTo(string) != 0) {
						ServiceMessenger.getInstance().sendWithMap(messenger, 10, !isPauseLiveTV ? 0:1, -1, null, null);
						return sent;
					}
				}
			}	
		}

		// send channel to service for channel change
		ChannelManager.getInstance().selectChannel(channel);
		// Local command 10 carries ChannelId with arg1 0 for a normal change or 1 for paused live
		// TV and arg2 0; then 2005 asks the service to change channel with channelId as the
		// "String" entry.
		Map<String, String> paramMap = null;
		paramMap = new HashMap<String, String>();
		paramMap.put("ChannelId", channelId);
		ServiceMessenger.getInstance().sendWithMap(messenger, 10, !isPauseLiveTV ? 0:1, 0, null, paramMap);
		sent = ServiceMessenger.getInstance().sendWithParcelable(messenger, 2005, 0, 0, null, channelId, null);

		return sent;
	}

	/**
	 * Same sequence as sendChannelObjectChange, but takes only the channel id and does not call
	 * ChannelManager.selectChannel.
	 */
	public static boolean sendChannelChange(Messenger messenger, String channelId, boolean isPauseLiveTV) {
		
		boolean sent = false;

		if( DeviceConfig.getUpdateMethod() == 2) {
			return sent;
		}

		if( DeviceConfig.usesSpecialMode() && isPauseLiveTV ) {
			if (ReservationManager.isRecording()) {
				String string = ReservationManager.getCurrentTitle();
				if (channelId != null && string != null) {
					if (channelId.compareTo(string) != 0) {
						ServiceMessenger.getInstance().sendWithMap(messenger, 10, !isPauseLiveTV ? 0:1, -1, null, null);
						return sent;
					}
				}
			}	
		}

		Map<String, String> paramMap = null;
		paramMap = new HashMap<String, String>();
		paramMap.put("ChannelId", channelId);
		ServiceMessenger.getInstance().sendWithMap(messenger, 10, !isPauseLiveTV ? 0:1, 0, null, paramMap);
		sent = ServiceMessenger.getInstance().sendWithParcelable(messenger, 2005, 0, 0, null, channelId, null);

		return sent;
	}

	/**
	 * Local command 12 carrying the keyword as a "Keyword" bundle string.
	 */
	public static boolean sendKeywordSearch(Messenger messenger, String keyword){
		
		Map<String, String> paramMap = null;
		paramMap = new HashMap<String, String>();
		paramMap.put("Keyword", keyword);
		return ServiceMessenger.getInstance().sendWithMap(messenger, 12, 0, 0, null, paramMap);
	}

	/**
	 * Like every code below 20 in this class, command 17 goes through sendWithMap and so is
	 * delivered locally, not to the service.
	 */
	public static boolean requestCode17(Messenger messenger, int argument){
		
		return ServiceMessenger.getInstance().sendWithMap(messenger, 17, argument, 0, null, null);
	}

	/**
	 * Both ints are passed straight through as arg1 and arg2 of command 2012.
	 */
	public static boolean sendCode2012(
			Messenger messenger, 
			int code, 
			int useAuthIdFlag) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				2012, 
				code, 
				useAuthIdFlag, 
				null, 
					null, 
					null);
	}

	public static boolean sendCode18(Messenger messenger){
		
		return ServiceMessenger.getInstance().sendWithMap(messenger, 18, 0, 0, null, null);
	}

	public static boolean sendCode13(Messenger messenger, int argument) {
		return ServiceMessenger.getInstance().sendWithMap(
				messenger, 
				13,
				argument, 
				0, 
				null, 
				null);
	}

	/**
	 * Commands 1004, 1002 and 1005 all carry DeviceInfo under the same key; only 1002 sets arg1. A
	 * null deviceInfo sends the literal "DeviceInfo" as the "String" entry instead.
	 */
	public static boolean sendDeviceInfo(Messenger messenger, DeviceInfo deviceInfo) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				1004, 
				0,
				0, 
				null, 
				"DeviceInfo", 
				deviceInfo);
	}

	public static boolean sendDeviceInfoWithArgument(Messenger messenger, DeviceInfo deviceInfo, int argument) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				1002, 
				argument,
				0, 
				null, 
				"DeviceInfo", 
				deviceInfo);
	}

	public static boolean sendCode2007(Messenger messenger){
		boolean ok;
		ok = ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				2007, 
				0,
				0, 
				null, 
				null, 
				null);
		return ok;
	}

	/**
	 * 9010, 9006 and 9012 differ only in code; each sends objectId under "ObjectId" plus a
	 * null-keyed int 0.
	 */
	public static boolean sendObjectIdRequest(
			Messenger messenger, 
			String objectId) {
		return ServiceMessenger.getInstance().sendWithIntExtras(
				messenger, 
				9010,
				0, 
				0, 
				null, 
				null,
				0, 
				"ObjectId",
				objectId);
	}

	public static boolean sendObjectIdRequestAlt(Messenger messenger, String objectId) {
		return ServiceMessenger.getInstance().sendWithIntExtras(
				messenger, 
				9006,
				0, 
				0, 
				null, 
				null,
				0, 
				"ObjectId",
				objectId);
	}

	/**
	 * Every element of objectIdList must be a String, since sendWithStringArray copies the list
	 * into a String array.
	 */
	public static boolean sendObjectIdList(Messenger messenger, ArrayList objectIdList) {
		boolean ok;
        ok = ServiceMessenger.getInstance().sendWithStringArray(
        		messenger, 
        		9015,
        		0, 
        		0, 
        		null, 
        		"ObjectIdList",
        		objectIdList);
		return ok;
	}

	public static boolean sendObjectIdRequestThird(Messenger messenger, String objectId){
		
		return ServiceMessenger.getInstance().sendWithIntExtras(
				messenger, 
				9012, 
				0, 
				0, 
				null, 
				null,
				0, 
				"ObjectId",
				objectId);
	}

	public static boolean requestCode5000(Messenger messenger) {
		
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				5000,
				0, 
				0, 
				null, 
				null, 
				null);
	}

	public static boolean sendCode16(Messenger messenger, String value){
		
		return ServiceMessenger.getInstance().sendWithMap(messenger, 16, 0, 0, value, null);
	}

	public static boolean requestCode9016(Messenger messenger){
		
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				9016, 
				0, 
				0, 
				null, 
				null, 
				null);
	}

	public static boolean requestCode10006(Messenger messenger) {
		
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				10006, 
				-1, 
				-1, 
				null, 
				null, 
				null);
	}

	/**
	 * The list goes through putParcelableArrayList, so its elements must be Parcelable; a null
	 * list sends "ReservationInfoList" as the "String" entry. 8010 and 8012 differ only in code.
	 */
	public static boolean sendReservationInfoList(Messenger messenger, ArrayList reservationInfoList) {
		return ServiceMessenger.getInstance().sendWithArrayList(messenger
				, 8010, 0, 0, null, "ReservationInfoList", reservationInfoList);
	}

	public static boolean sendReservationInfoListAlt(Messenger messenger, ArrayList reservationInfoList) {
		return ServiceMessenger.getInstance().sendWithArrayList(messenger
				, 8012, 0, 0, null, "ReservationInfoList", reservationInfoList);
	}

	/**
	 * arg1 is fixed at 1 for command 7002.
	 */
	public static boolean sendVideoOutputInfo(Messenger messenger, Parcelable videoOutputInfo){
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger,
				7002,
				1,
				0,
				null,
				"VideoOutputInfo",
				videoOutputInfo);
	}

	public static boolean requestCode2003(Messenger messenger) {
		 return ServiceMessenger.getInstance().sendWithParcelable(
				 messenger, 
				 2003, 
				 -1, 
				 -1, 
				 null, 
				 null, 
				 null);
	}

	/**
	 * 8003, 8001 and 8009 carry the ReservationInfo under the same key and differ only in code.
	 */
	public static boolean sendReservationInfo(Messenger messenger, ReservationInfo reservationInfo) {
		 return ServiceMessenger.getInstance().sendWithParcelable(
				 messenger, 
				 8003, 
				 0, 
				 0, 
				 null, 
				 "ReservationInfo", 
				 reservationInfo);
	}

	public static boolean sendReservationInfoAlt(Messenger messenger, ReservationInfo reservationInfo) {
		 return ServiceMessenger.getInstance().sendWithParcelable(
				 messenger, 
				 8001, 
				 0, 
				 0, 
				 null, 
				 "ReservationInfo", 
				 reservationInfo);
	}

	public static boolean sendReservationInfoThird(Messenger messenger, ReservationInfo reservationInfo) {
		 return ServiceMessenger.getInstance().sendWithParcelable(
				 messenger, 
				 8009, 
				 0, 
				 0, 
				 null, 
				 "ReservationInfo", 
				 reservationInfo);
	}

	public static boolean requestCode10009(Messenger messenger) {

		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				10009, 
				-1, 
				-1, 
				null, 
				null, 
				null);
	}

	public static boolean requestSession(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				6000, 
				0, 
				0, 
				null, 
				null, 
				null);
	}

	public static boolean sendDeviceInfoAlt(Messenger messenger, DeviceInfo deviceInfo) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				1005, 
				0,
				0, 
				null, 
				"DeviceInfo", 
				deviceInfo);
	}

	public static boolean requestCode2004(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				2004, 
				0, 
				0, 
				null, 
				null, 
				null);
	}

	public static boolean sendRecordContentList(Messenger messenger, ArrayList list){
		return ServiceMessenger.getInstance().sendWithArrayList(messenger, 9013, 0, 0, null, "RecordContentList", list);
	}

	/**
	 * The raw bytes travel under "UpdateID"; a null array is stored as a null entry rather than
	 * left out.
	 */
	public static boolean sendUpdateId(Messenger messenger, byte[] updateId) {
		return ServiceMessenger.getInstance().sendWithBytes(messenger, 1031, 0, 0, null, "UpdateID", updateId);
	}

	/**
	 * Command 11 is sent first and its result ignored; the start position is then computed from
	 * startTime.
	 */
	public static boolean startStreaming(Messenger messenger, int channelIndex, String channelDetailUrl, int serviceId, int startTime, boolean isLocalStreaming) {
		
		// arg1 is 1 for local streaming and 0 otherwise, and arg2 carries the raw startTime; this
		// local message goes out whether or not the service is bound.
		ServiceMessenger.getInstance().sendWithMap(messenger, 11, isLocalStreaming?1:0, startTime, null, null);
		// The converted position is truncated to int and becomes arg2 of the service request.
		int initPosition = (int)PlaybackInfoHolder.getPositionFromTime(startTime);
		boolean sent = false;
		// A local source sends 13006 with the URL as "ContentPath"; otherwise 10005 sends
		// serviceId as an int "serviceId" and the URL as "url", both with channelIndex in arg1.
		if (PlaybackInfoHolder.isUseLocalSource()) {
			sent = ServiceMessenger.getInstance().sendWithString(messenger, 13006, channelIndex, initPosition, null, "ContentPath", channelDetailUrl);
		} else {
			sent = ServiceMessenger.getInstance().sendWithIntExtras(
					messenger,
					10005,
					channelIndex,
					initPosition, 
					null, 
					"serviceId", serviceId, 
					"url", channelDetailUrl);
		}
		
		return sent;
	}

	/**
	 * Local commands 14 and 16 pass value as Message.obj and add no bundle entries.
	 */
	public static boolean sendCode14(Messenger messenger, String value) {
		return ServiceMessenger.getInstance().sendWithMap(messenger, 14, 0, 0, value, null);
	}

	/**
	 * 7005 and 7009 both carry the parcelable under "CaptionInfo" and differ only in code.
	 */
	public static boolean sendCaptionInfo(Messenger messenger, Parcelable parcelable){
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				7005, 
				0, 
				0, 
				null, 
				"CaptionInfo",
				parcelable);
	}

	public static boolean sendCode7008(Messenger messenger, int value){
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger,
				7008,
				value,
				0,
				null,
				null,
				null);
	}

	public static boolean sendCaptionInfoAlt(Messenger messenger, Parcelable parcelable){
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				7009, 
				0, 
				0, 
				null, 
				"CaptionInfo",
				parcelable);
	}

	public static boolean requestCode5012(Messenger messenger, int argument){
		return ServiceMessenger.getInstance().sendWithParcelable(
				messenger, 
				5012, 
				argument, 
				0, 
				null, 
				null, 
				null);
	}

	/**
	 * Sends 13008 for a local source and 10002 otherwise, with -1 in both arguments.
	 */
	public static boolean requestCode10002(Messenger messenger) {
		boolean sent = false;
		if(PlaybackInfoHolder.isUseLocalSource()){
			sent = ServiceMessenger.getInstance().sendWithParcelable(messenger, 13008, -1, -1, null, null, null);
		}else{
			sent = ServiceMessenger.getInstance().sendWithParcelable(messenger, 10002, -1, -1, null, null, null);
		}
		return sent;
	}

	public static boolean sendModeIndex(Messenger messenger, int argument){
		return ServiceMessenger.getInstance().sendWithParcelable(messenger, 7006, 
				argument, 0, null, null, null);
	}

	/**
	 * channelCode and modeIndex go into arg1 and arg2.
	 */
	public static boolean requestCode2002(Messenger messenger, int channelCode, int modeIndex) {
		return ServiceMessenger.getInstance().sendWithParcelable(messenger, 2002, 
				channelCode, modeIndex, null, null, null);
	}

	public static boolean requestCode13007(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(messenger, 13007, -1,
				-1, null, null, null);
	}

	public static boolean requestCode5011(Messenger messenger) {
		return ServiceMessenger.getInstance().sendWithParcelable(messenger, 5011, 0
				, 0, null, null, null);
	}

	public static boolean requestCode10004(Messenger messenger){
		return ServiceMessenger.getInstance().sendWithParcelable(messenger
				,10004,-1,-1,null,null,null);
	}
}
