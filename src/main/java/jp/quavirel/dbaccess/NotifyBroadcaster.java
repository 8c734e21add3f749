/*
 * Relays notifications from the control object to every client Messenger held by the
 * TunerController, and builds reply Messages for client requests. The constructor registers this
 * object as the callback for seven notification kinds on the control. Each callback wraps its
 * arguments in a Message with a fixed code and sends a copy to each Messenger from
 * handler.getChannels(). Before notifying, the mail and receiver-message callbacks read the full
 * lists from the control and write them as rows to the "mail" and "message" tables through
 * DbOperations. The build and handle methods take an incoming Message and return a reply or null,
 * and getCertOk reports a flag that only the certificate error notification changes.
 */
package jp.quavirel.dbaccess;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jp.co.quavirel.AirTunerService.AutoMessageInfo;
import jp.co.quavirel.AirTunerService.AutoMessageInfo.DisplayAction;
import jp.co.quavirel.AirTunerService.AutoMessageInfo.HorizontalPosition;
import jp.co.quavirel.AirTunerService.AutoMessageInfo.VerticalPosition;
import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.EmmMailInfo;
import jp.co.quavirel.AirTunerService.Message.AribErrorInfo;
import jp.co.quavirel.AirTunerService.Message.AribErrorInfo.NotifyDescript;
import jp.co.quavirel.AirTunerService.Message.AribErrorInfo.OccurredType;
import jp.co.quavirel.AirTunerService.Message.AutoMessageInfo.DisplayType;
import jp.co.quavirel.AirTunerService.Message.BoardInfo;
import jp.co.quavirel.AirTunerService.NotifyInformation;
import jp.co.quavirel.AirTunerService.ReceiverMessageInfo;
import jp.co.quavirel.AirTunerService.ReceiverMessageInfo.MessageType;
import jp.co.quavirel.AirTunerService.OnFlagChangedListener;
import jp.co.quavirel.AirTunerService.OnCompleteListener;
import jp.co.quavirel.AirTunerService.OnDoneListener;
import jp.co.quavirel.AirTunerService.DualFlagListener;
import jp.co.quavirel.AirTunerService.InformationListener;
import jp.co.quavirel.AirTunerService.OnToggleListener;
import jp.co.quavirel.AirTunerService.OnFinishListener;

/**
 * 通知事象に対するメッセージ送信・メッセージ生成を行うクラス
 */
public class NotifyBroadcaster 
			implements OnFlagChangedListener, OnCompleteListener, OnDoneListener,
			DualFlagListener, InformationListener, OnToggleListener, OnFinishListener
{
	//コントロール
	private ControlInterface control = null;
	//コンテキスト
	private Context context = null;
	//TunerController
	private TunerController handler = null;
	//YBB証明書
	private boolean certOk = true;

	
	/**
	 * コンストラクタ 
	 * @param control 制御を行うクラス
	 * @param context コンテキスト 
	 * @param receiver 通知先クライアントを保持するTunerController
	 */
	public NotifyBroadcaster(ControlInterface control, Context context, TunerController receiver)
	{
		// The fields are assigned before the control registration calls, so any callback that
		// reaches this object already finds handler and context set.
		this.control = control;
		this.context = context;
		handler = receiver;
		// The same object is passed to each of the seven setters, and the class implements all the
		// listener interfaces so it can serve as the callback for each of them.
		control.setNotifyInfomationCallback(this);
		control.setNotifyCaAlternativeCallback(this);
		control.setNotifyParentalLockCallback(this);
		control.setNotifyBroadcastMailCallback(this);
		control.setNotifyAutoMessageCallback(this);
		control.setNotifyBoardStateCallback(this);
		control.setNotifyReceiverMessageCallback(this);
	}
	
	/**
	 * フラグ変更時に呼び出されるコールバック関数
	 * @param contEnable - arg1に格納するフラグ
	 */
	@Override
	public void onFlagChanged(boolean contEnable)
	{
		//クライアントへ送信するメッセージを作成
		Message msgSnd = Message.obtain(null, 4005);
		// The boolean is encoded as 1 or 0 in arg1, so clients read it from the Message int fields
		// without needing a data Bundle.
		msgSnd.arg1 = contEnable ? 1 : 0;
		// The client list is read at send time, so only clients registered by now receive this;
		// with an empty list the Message is built but nothing is sent.
		List<Messenger> lisClients = handler.getChannels();
		for(Messenger m:lisClients)
		{
			try
			{
				// Message.obtain(msgSnd) copies what, arg1, arg2 and the data Bundle into a new
				// instance, so no single Message object is handed to more than one send.
				m.send(Message.obtain(msgSnd));
			}
			catch (RemoteException e)
			{
				// A client whose send fails is only logged; the loop goes on to the remaining
				// clients and that client stays in the list.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * フラグ変更時に呼び出されるコールバック関数
	 * @param contEnable - arg1に格納するフラグ
	 * @param caAlternative - arg2に格納するフラグ
	 */
	@Override
	public void onFlagsChanged(boolean contEnable, boolean caAlternative)
	{
		List<Messenger> lisClients = handler.getChannels();
		//クライアントへ送信するメッセージを作成
		Message msgSnd = Message.obtain(null, 4009);
		// Both flags travel in the int fields, e.g. contEnable true and caAlternative false give
		// arg1=1 and arg2=0.
		msgSnd.arg1 = contEnable ? 1 : 0;
		msgSnd.arg2 = caAlternative ? 1 : 0;
		for(Messenger m:lisClients)
		{
			try
			{
				m.send(Message.obtain(msgSnd));
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 通知情報受信時に呼び出されるコールバック関数
	 * @param notifyInfo - 通知情報
	 */
	@Override
	public void onInformation(NotifyInformation notifyInfo)
	{
		// This snapshot is the list the 4000 message goes to; the UPnP cases call getChannels
		// again for their 1002 message, so the two sends can reach different lists if clients
		// change in between.
		List<Messenger> lisClients = handler.getChannels();
		//クライアントへ送信するメッセージを作成
		Message msgSnd = Message.obtain(null, 4000);
		AribErrorInfo arib = new AribErrorInfo();
		// Each descriptor from the control is translated to the NotifyDescript constant of the
		// same name; a value not listed falls to default and leaves arib with whatever descriptor
		// AribErrorInfo starts with, which is later read for arg1.
		switch(notifyInfo.getInfoDescript())
		{
			case ARIB_ERROR_E200:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E200);
				break;
			case ARIB_ERROR_E201:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E201);
				break;
			case ARIB_ERROR_E202:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E202);
				break;
			case ARIB_ERROR_E203:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E203);
				break;
			case ARIB_ERROR_E204:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E204);
				break;
			case ARIB_ERROR_E209:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E209);
				break;
			case ARIB_ERROR_E210:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E210);
				break;
			case ARIB_ERROR_E301:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E301);
				break;
			case ARIB_ERROR_E400:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E400);
				break;
			case ARIB_ERROR_E401:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E401);
				break;
			case ARIB_ERROR_E402:
				arib.SetNotifyDescript(NotifyDescript.ARIB_ERROR_E402);
				break;

			case BCAS_ERROR_A1FF:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_A1FF);
				break;
			case BCAS_ERROR_A102:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_A102);
				break;
			case BCAS_ERROR_A103:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_A103);
				break;
			case BCAS_ERROR_8901:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_8901);
				break;
			case BCAS_ERROR_8902:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_8902);
				break;
			case BCAS_ERROR_8903:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_8903);
				break;
			case BCAS_ERROR_A104:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_A104);
				break;
			case BCAS_ERROR_A105:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_A105);
				break;
			case BCAS_ERROR_A106:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_A106);
				break;
			case BCAS_ERROR_A107:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_A107);
				break;
			case BCAS_ERROR_EC01:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_EC01);
				break;
			case BCAS_ERROR_EC02:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_EC02);
				break;
			case BCAS_ERROR_ECFF:
				arib.SetNotifyDescript(NotifyDescript.BCAS_ERROR_ECFF);
				break;
			case BCAS_REMOVE:	//カード取り外し
				arib.SetNotifyDescript(NotifyDescript.BCAS_REMOVE);
				break;
			case BCAS_INSERT:	//カード装着
				arib.SetNotifyDescript(NotifyDescript.BCAS_INSERT);
				break;
			case CP_DISCONNECT:
				arib.SetNotifyDescript(NotifyDescript.CP_DISCONNECT);
				break;
			case CP_TIMEOUT_DISCONNECT:
				arib.SetNotifyDescript(NotifyDescript.CP_TIMEOUT_DISCONNECT);
				break;
			case CP_ERR_FAILED_SEND_DISCONNECT:
				arib.SetNotifyDescript(NotifyDescript.CP_ERR_FAILED_SEND_DISCONNECT);
				break;
			case UPNP_SOCKET_ERROR: //UPnPのソケットエラー
				//状態遷移を通知
				Message msgUpnp = Message.obtain(null, 1002);
				// arg1 carries the int from handler.getState(); getData() creates the Bundle on
				// first use, and the device goes into it under "DeviceInfo".
				msgUpnp.arg1 = handler.getState();
				msgUpnp.getData().putParcelable("DeviceInfo", handler.getDevice());
				// A RemoteException from one client does not stop the 1002 message to the others;
				// the 4000 message below is also sent to every client.
				for(Messenger m:handler.getChannels())
				{
					try{
						m.send(Message.obtain(msgUpnp));
					}
					catch(RemoteException e)
					{
						e.printStackTrace();
					}
				}
				arib.SetNotifyDescript(NotifyDescript.UPNP_SOCKET_ERROR);
				break;
			case UPNP_SOCKET_TIMEOUT_ERROR:	//UPnPソケットエラー(タイムアウト)
				//状態遷移を通知
				Message msgUpnpTo = Message.obtain(null, 1002);
				msgUpnpTo.arg1 = handler.getState();
				// Same ordering as the socket error case: the 1002 state message goes out before
				// the 4000 error message.
				msgUpnpTo.getData().putParcelable("DeviceInfo", handler.getDevice());
				for(Messenger m:handler.getChannels())
				{
					try{
						m.send(Message.obtain(msgUpnpTo));
					}
					catch(RemoteException e)
					{
						e.printStackTrace();
					}
				}
				arib.SetNotifyDescript(NotifyDescript.UPNP_SOCKET_TIMEOUT_ERROR);
				break;
			case AUTH_TIMEOUT_ERROR:
				arib.SetNotifyDescript(NotifyDescript.AUTH_TIMEOUT_ERROR);
				break;
			case TUNER_BUSY_ERROR:
				arib.SetNotifyDescript(NotifyDescript.TUNER_BUSY_ERROR);
				break;
			case TUNER_URL_ERROR:
				arib.SetNotifyDescript(NotifyDescript.TUNER_URL_ERROR);
				break;
			case TUNER_TIMEOUT_ERROR:
				arib.SetNotifyDescript(NotifyDescript.TUNER_TIMEOUT_ERROR);
				break;
			case PLAYER_FATAL_ERROR:
				arib.SetNotifyDescript(NotifyDescript.PLAYER_FATAL_ERROR);
				break;
			case PLAY_NOERR:
				arib.SetNotifyDescript(NotifyDescript.PLAY_NOERR);
				break;
			case PLAY_ERROR_E202:
				arib.SetNotifyDescript(NotifyDescript.PLAY_ERROR_E202);
				break;
			case PLAY_ERROR_E203:
				arib.SetNotifyDescript(NotifyDescript.PLAY_ERROR_E203);
				break;
			case PLAY_ERROR_NO_CARD:
				arib.SetNotifyDescript(NotifyDescript.PLAY_ERROR_NO_CARD);
				break;
			case PLAY_ERROR_NOT_CONTRACT:
				arib.SetNotifyDescript(NotifyDescript.PLAY_ERROR_NOT_CONTRACT);
				break;
			case PLAY_ERROR_NOT_COPY:
				arib.SetNotifyDescript(NotifyDescript.PLAY_ERROR_NOT_COPY);
				break;
			case PLAY_ERROR_I_FRAME:
				arib.SetNotifyDescript(NotifyDescript.PLAY_ERROR_I_FRAME);
				break;
			case PLAY_ERROR_NO_TS:
				arib.SetNotifyDescript(NotifyDescript.PLAY_ERROR_NO_TS);
				break;
			case PLAY_ERROR_NO_DATA:
				arib.SetNotifyDescript(NotifyDescript.PLAY_ERROR_NO_DATA);
				break;
			case CAS_ERROR_EC21:
				arib.SetNotifyDescript(NotifyDescript.CAS_ERROR_EC21);
				break;
			case CAS_ERROR_EC22:
				arib.SetNotifyDescript(NotifyDescript.CAS_ERROR_EC22);
				break;
			case CAS_ERROR_EC23:
				arib.SetNotifyDescript(NotifyDescript.CAS_ERROR_EC23);
				break;
			case YBB_CERT_ERROR: //YBB証明書エラー
				//証明書エラー状態を記録し、レコーダーを停止する
				certOk = false;
				// certOk is cleared before the stop call, so getCertOk already returns false while
				// the recorder stops, and the error is still sent on to clients after the call
				// returns.
				handler.getRecorder().stopPreviewAndFinish(null);
				arib.SetNotifyDescript(NotifyDescript.YBB_CERT_ERROR);
				break;
			default:
				break;
		}

		// Only OCCURRED and FINISHED are mapped; any other value leaves the occurred type of arib
		// unset.
		switch(notifyInfo.getIsOccurred())
		{
			case OCCURRED:
				arib.SetOccurredType(OccurredType.OCCURRED);
				break;
			case FINISHED:
				arib.SetOccurredType(OccurredType.FINISHED);
				break;
			default:
				break;
		}
		msgSnd.getData().putParcelable("AribErrorInfo", arib);
		// arg1 repeats the descriptor as its toValue() int, so clients can branch on arg1 without
		// unparceling the AribErrorInfo in the Bundle.
		msgSnd.arg1 = arib.GetNotifyDescript().toValue();
		for(Messenger m:lisClients)
		{
			try
			{
				m.send(Message.obtain(msgSnd));
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * フラグ変更時に呼び出されるコールバック関数
	 * @param running - arg1に格納するフラグ
	 */
	@Override
	public void onToggle(boolean running)
	{
		//クライアントへ送信するメッセージを作成
		Message msgSnd = Message.obtain(null, 4001);
		// running is encoded as 1 or 0 in arg1, with no Bundle attached.
		msgSnd.arg1 = running ? 1 : 0;
		List<Messenger> lisClients = handler.getChannels();
		for(Messenger m:lisClients)
		{
			try
			{
				m.send(Message.obtain(msgSnd));
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * ボード情報を格納したメッセージを生成する
	 * @return 生成したメッセージ
	 */
	public Message buildBoardInfo(Message msg)
	{
		//返却するメッセージを作成
		Message msgSnd = Message.obtain(null, 4003);
		// The msg argument is not read and the control is not queried, so each reply carries a
		// newly constructed BoardInfo with its default contents.
		BoardInfo boardCard = new BoardInfo(); 
		msgSnd.getData().putParcelable("BoardInfo", boardCard);
		return msgSnd;
	}
	
	/**
	 * Emmメールがセットされた場合に呼び出されるコールバック関数
	 */
	@Override
	public void onDone()
	{
		// The mail list is read from the control only when notified, and each entry becomes one
		// row of the "mail" table.
		Message msgSnd = Message.obtain(null, 4008);
		ContentValues cval = null;
		List<ContentValues> rows = new ArrayList<ContentValues>();
	
		//Emmメール一覧を取得
		EmmMailInfo[] infoEmm = null;
		infoEmm = control.getEmmMailList();
		// A null list leaves the database untouched but clients still get 4008; an empty array
		// leads to replaceRows being called with an empty list.
		if(infoEmm != null)
		{
			for(EmmMailInfo info : infoEmm)
			{
				cval = new ContentValues();
				String tempmessage = info.getMessage();
				int length = tempmessage.length();
				// The title is capped at the first 20 characters while description keeps the full
				// text, e.g. a 35-character message yields title chars 0 to 19; an 8-character
				// message yields a title equal to the whole text.
				if(length > 20){length = 20;} //タイトルは先頭20文字
				cval.put("title", tempmessage.substring(0, length));
				cval.put("date", info.getReceivetime());
				cval.put("description", tempmessage);
				cval.put("caBroadcasterGroupID", info.getCaBroadcasterGroupId());
				cval.put("messageID", info.getMessageId());
				cval.put("reading", info.getReading());
				//upnpRelationUri,objectIdカラム
				cval.put("upnpRelationUri", "");
				cval.put("objectId", info.getObjectId());
				rows.add(cval);
			}
			DbOperations.replaceRows(context,"mail", rows, true, null, null);
			rows.clear();	
		}
		// Clients are sent 4008 only after the replaceRows call has returned.
		List<Messenger> lisClients = handler.getChannels();
		for(Messenger m:lisClients)
		{
			try
			{
				m.send(Message.obtain(msgSnd));
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * 自動表示メッセージ情報を格納したメッセージを生成する
	 * @param msg arg1に文字埋め指定を持つメッセージ
	 * @return 生成したメッセージ
	 */
	public Message buildAutoMessage(Message msg)
	{
		//返却するメッセージを作成
		Message msgSnd = Message.obtain(null, 4006);
		// Any nonzero arg1 selects fill characters, e.g. arg1=2 gives true and arg1=0 gives false.
		boolean fillChar = ((msg.arg1 != 0) ? true : false);
		AutoMessageInfo autoMsg = null;
		autoMsg = control.getAutoMessageInfo(fillChar);
		// When the control returns null, the 4006 reply has no "AutoMessageInfo" entry in its
		// Bundle, so clients must handle the missing key.
		if(autoMsg != null)
		{
			jp.co.quavirel.AirTunerService.Message.AutoMessageInfo m = 
				new jp.co.quavirel.AirTunerService.Message.AutoMessageInfo();
			
			// The control's DisplayAction is mapped to the message-side DisplayType; a value
			// outside the three tested leaves the display type unset.
			if(autoMsg.getDisplayAction() == DisplayAction.ERASABLE_DISPLAY)
			{
				m.SetDisplayType(DisplayType.ERASABLE_DISPLEY);
			}
			else if(autoMsg.getDisplayAction() == DisplayAction.ERASE)
			{
				m.SetDisplayType(DisplayType.ERASE_DIRECTION);
			}
			else if(autoMsg.getDisplayAction() == DisplayAction.FORCED_DISPLAY)
			{
				m.SetDisplayType(DisplayType.FORCED_DISPLAY);
			}
			
			// H_NONE maps to NO_DIRECTION and the other three map by name; an unmatched value
			// leaves the horizontal position unset.
			if(autoMsg.getHorizontalPosition() == HorizontalPosition.H_CENTER)
			{
				m.SetHorizontalPosition(jp.co.quavirel.AirTunerService.Message.AutoMessageInfo.HorizontalPosition.CENTER);
			}
			else if(autoMsg.getHorizontalPosition() == HorizontalPosition.H_LEFT)
			{
				m.SetHorizontalPosition(jp.co.quavirel.AirTunerService.Message.AutoMessageInfo.HorizontalPosition.LEFT);
			}
			else if(autoMsg.getHorizontalPosition() == HorizontalPosition.H_RIGHT)
			{
				m.SetHorizontalPosition(jp.co.quavirel.AirTunerService.Message.AutoMessageInfo.HorizontalPosition.RIGHT);
			}
			else if(autoMsg.getHorizontalPosition() == HorizontalPosition.H_NONE)
			{
				m.SetHorizontalPosition(jp.co.quavirel.AirTunerService.Message.AutoMessageInfo.HorizontalPosition.NO_DIRECTION);
			}
			
			// Vertical positions follow the same rule, with V_NONE mapped to NO_DIRECTION.
			if(autoMsg.getVerticalPosition() == VerticalPosition.V_BOTTOM)
			{
				m.SetVerticalPosition(jp.co.quavirel.AirTunerService.Message.AutoMessageInfo.VerticalPosition.BOTTOM);
			}
			else if(autoMsg.getVerticalPosition() == VerticalPosition.V_CENTER)
			{
				m.SetVerticalPosition(jp.co.quavirel.AirTunerService.Message.AutoMessageInfo.VerticalPosition.CENTER);
			}
			else if(autoMsg.getVerticalPosition() == VerticalPosition.V_TOP)
			{
				m.SetVerticalPosition(jp.co.quavirel.AirTunerService.Message.AutoMessageInfo.VerticalPosition.TOP);
			}
			else if(autoMsg.getVerticalPosition() == VerticalPosition.V_NONE)
			{
				m.SetVerticalPosition(jp.co.quavirel.AirTunerService.Message.AutoMessageInfo.VerticalPosition.NO_DIRECTION);
			}
			m.SetText(autoMsg.getMessage());
			msgSnd.getData().putParcelable("AutoMessageInfo", m);
		}
		return msgSnd;
	}
	
	/**
	 * 受信機宛メールボックスにメッセージがセットされた場合に呼び出されるコールバック関数
	 */
	@Override
	public void onFinish()
	{
		// Works like onDone but for the "message" table with code 4007, reading the
		// receiver-message list from the control.
		Message msgSnd = Message.obtain(null, 4007);
		ContentValues cval = null;
		List<ContentValues> rows = new ArrayList<ContentValues>();
		
		//受信機宛メッセージ一覧を取得
		ReceiverMessageInfo[] infoReceiver = null;
		infoReceiver = control.getReceiverMessageList();
		if(infoReceiver != null)
		{
			for(ReceiverMessageInfo info : infoReceiver)
			{
				cval = new ContentValues();
				// Only DOWNLOAD entries become rows; entries of any other type are skipped and get
				// no row at all.
				if(info.getReceiverMessageType() == MessageType.DOWNLOAD)
				{
					String tempmessage = info.getMessage();
					int length = tempmessage.length();
					// Same 20-character title rule as for mail: the title is the first 20
					// characters and the description keeps the full text.
					if(length > 20){length = 20;} //タイトルは先頭20文字

					cval.put("title", tempmessage.substring(0,length));
					cval.put("date", info.getReceivetime());
					cval.put("description", tempmessage);
					cval.put("reading", info.getReading());
					if(info.getReceiverMessageType()== MessageType.ICOMMAND)
					{
						cval.put("receiveMessageType",0);
					}
					else if(info.getReceiverMessageType() == MessageType.DOWNLOAD)
					{
						cval.put("receiveMessageType",1);
					}
					else if(info.getReceiverMessageType() == MessageType.UNKNOWN)
					{
						cval.put("receiveMessageType",2);
					}
					//upnpRelationUri,objectIdカラム
					cval.put("upnpRelationUri", "");
					cval.put("objectId", info.getObjectId());
					rows.add(cval);
				}
			}
			// This is called even when no entry was DOWNLOAD, in which case the row list passed is
			// empty.
			DbOperations.replaceRows(context,"message", rows, true, null, null);
			rows.clear();	
		}
		List<Messenger> lisClients = handler.getChannels();
		for(Messenger m:lisClients)
		{
			try
			{
				m.send(Message.obtain(msgSnd));
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Emmメールの設定を要求する
	 * @param msg arg1に値、Dataの"String"に文字列を持つメッセージ
	 * @return null
	 */
	public Message handleSetEmmMail(Message msg)
	{
		Message msgSnd = null;
		
		// arg1 is narrowed to a byte, so only its low 8 bits reach the control, e.g. 0x1A3 becomes
		// (byte)0xA3, which is -93.
		byte abCasGroup = (byte)msg.arg1;
		// Bundle.getString returns null when "String" is absent, and that null is passed on to
		// setEmmMail.
		String dataReq = msg.getData().getString("String");
		control.setEmmMail(dataReq, abCasGroup);
		// The request is forwarded with no reply, so the method always returns null.
		return msgSnd;
	}
	
	/**
	 * 応答用のメッセージを生成する
	 * @return 生成したメッセージ
	 */
	public Message buildAckMessage(Message msg)
	{
		Message msgSnd = null;
		// The msg argument is not read; each call returns a new 4002 Message with no args or data.
		msgSnd = Message.obtain(null, 4002);
		return msgSnd;
	}
	
	/**
	 * YBB証明書のステータスを取得する関数
	 * @return true-正常　false-異常
	 */
	public boolean getCertOk()
	{
		// Starts true and is set to false only by a YBB_CERT_ERROR notification; nothing in this
		// class sets it back to true.
		return certOk;
	}
	
	/**
	 * 受信機宛メッセージの設定を要求する
	 * @param msg arg1に値、Dataの"String"に文字列を持つメッセージ
	 * @return null
	 */
	public Message handleSetReceiverMessage(Message msg)
	{
		Message msgSnd = null;
		// Same narrowing as handleSetEmmMail: only the low 8 bits of arg1 become the message type.
		byte messageType = (byte)msg.arg1;
		String dataReq = msg.getData().getString("String");
		control.setReceiverMessage(dataReq, messageType);
		return msgSnd;
	}

	/**
	 * 完了時に呼び出されるコールバック関数
	 */
	@Override
	public void onComplete()
	{
		// The 4004 notification carries only its code, with no args and no Bundle.
		Message msg = Message.obtain(null, 4004);
		List<Messenger> lisClients = handler.getChannels();
		for(Messenger m:lisClients)
		{
			try
			{
				m.send(Message.obtain(msg));
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}
}
