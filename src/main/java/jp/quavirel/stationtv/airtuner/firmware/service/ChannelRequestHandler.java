/*
 * Serves tuner requests that arrive as Messages. Each is answered with a reply Message whose what
 * code names the request, worked out through a ControlInterface. The class also listens for scan
 * progress, broadcast-type changes and channel names. A scan starts in onBroadcastStop, which
 * keeps the requester's replyTo. Progress is then broadcast to every client of the
 * TunerController, and onBroadcastTypeChanged rebuilds the channel table through DbOperations and
 * answers the stored requester once. Several fields carry state across calls: the scanned
 * broadcast type, whether a channel was selected, and the cached resume state.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.quavirel.AirTunerService.BroadcastTypeListener;
import jp.co.quavirel.AirTunerService.ProgressListener;
import jp.co.quavirel.AirTunerService.BroadcastTypeT;
import jp.co.quavirel.AirTunerService.ChannelInfo;
import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents;
import jp.co.quavirel.AirTunerService.EventInfo;
import jp.co.quavirel.AirTunerService.LastAirTunerState;
import jp.co.quavirel.AirTunerService.LogoInfo;
import jp.co.quavirel.AirTunerService.Message.AirTunerServiceMessageList.Channel.ChannelSearchDirection;
import jp.co.quavirel.AirTunerService.Message.BroadcastType;
import jp.co.quavirel.AirTunerService.Message.LastAirTunerInfo;
import jp.co.quavirel.AirTunerService.Message.LastAirTunerInfo.RecodingState;
import jp.co.quavirel.AirTunerService.Message.LastAirTunerInfo.StorageState;
import jp.co.quavirel.AirTunerService.Message.ScanProgressInfo.ProgressState;
import jp.co.quavirel.AirTunerService.ReturnValue;
import jp.co.quavirel.AirTunerService.ScanProgressInfo;
import jp.quavirel.dbaccess.BroadcastListener;
import jp.quavirel.dbaccess.DbOperations;
import jp.quavirel.dbaccess.TunerController;

public class ChannelRequestHandler
	implements
		BroadcastTypeListener,
		ProgressListener,
		BroadcastListener
{
	/**
	 * Stays true until the first successful selectChannel in onEpgUpdate. After that, each new
	 * selection stops the running preview first.
	 */
	private boolean idle = true;
	private ControlInterface control = null;
	private ControlInterfaceMoveContents moveContents;
	private Context context = null;
	private TunerController client = null;
	private ChannelInfo channelInfo = null;
	/**
	 * Set when a scan starts in onBroadcastStop and reported again by onSignalLost. It is null
	 * before any scan.
	 */
	private BroadcastType broadcastType;
	/**
	 * Requester of the running scan. It is set in onBroadcastStop and cleared if the scan fails to
	 * start or after the single reply in onBroadcastTypeChanged.
	 */
	private Messenger replyMessenger = null;
	/**
	 * Cached resume state. onRecordStop fetches it lazily and setLastChannel replaces it.
	 */
	private LastAirTunerState lastAirTunerState = null;
	/**
	 * Last name given to notifyChannel. It is used for channels that have no service name of their
	 * own.
	 */
	private String serviceName = "";

	public ChannelRequestHandler(
		ControlInterface controlInterface,
		ControlInterfaceMoveContents moveInterface,
		Context ctx,
		TunerController tunerController )
	{
		control = controlInterface;
		context = ctx;
		client = tunerController;
		moveContents = moveInterface;

		// Registers this object with the ControlInterface through setNotifyLogoCallback, so its
		// callbacks can arrive from construction on.
		control.setNotifyLogoCallback( this );
	}

	/**
	 * Answers a channel search request with a fixed result.
	 */
	@Override
	public Message dispatchMessage(Message msg)
	{
		ChannelSearchDirection dir = ChannelSearchDirection.fromValue(msg.arg1);
		int id = msg.arg2;

		// The reply is code 2000 with both arguments 0, whatever the request carried.
		Message m = Message.obtain( null, 2000 );
		m.arg1 = 0;
		m.arg2 = 0;

		return m;
	}

	public String getServiceName2()
	{
		// A null name from notifyChannel becomes an empty string, so the result can go straight
		// into the channelName column.
		if (serviceName == null)
		{
			return "";
		}

		return serviceName;
	}

	@Override
	public void onProgress(int progresCurrent, int scan_id)
	{
		Message m = Message.obtain( null, 2013 );
		// Progress is shifted down by one: a current value of 1 is sent as arg1 0. arg2 passes the
		// scan id through unchanged.
		m.arg1 = progresCurrent - 1;
		m.arg2 = scan_id;

		// リスナにブロードキャスト
		for( Iterator<Messenger> j = client.getChannels().iterator(); j.hasNext(); )
		{
			try
			{
				// Each client gets its own copy of the template. A failed send is logged and
				// skipped.
				j.next().send(Message.obtain(m));
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		return;
	}

	@Override
	public void notifyChannel(String locate)
	{
		serviceName = locate;
		return;
	}

	/**
	 * Rebuilds the channel table from the ControlInterface's channel list and returns true once
	 * the rows have been written.
	 */
	@Override
	public synchronized boolean isBroadcastSupported( String uuid, BroadcastTypeT type )
	{
		boolean ret = false;
		ChannelInfo[] channelArray;
		ReturnValue err = control.getChannelList();

		// Retries once if the first getChannelList reports an error. The second result is used
		// whatever its error code.
		if( err.getError() != 0 )
		{
			err = control.getChannelList();
		}

		channelArray = (ChannelInfo[])err.getObjectArray();

		// With no channel array, every row of the channel table is deleted and false is returned.
		if( channelArray == null )
		{
			DbOperations.deleteAll( context, "channel" );
			return ret ;
		}

		List<ContentValues> values = new ArrayList<ContentValues>();
		for( int i = 0; i < channelArray.length; i++ )
		{
			ContentValues value = new ContentValues();
			// オールスキャンまたはブロードキャストタイプ指定スキャンが対象
			if( ( type == null )
													|| ( channelArray[i].getBroadcastType() == type ))
			{
				value.put( "channelId", channelArray[i].getId() );
				value.put( "frequency", channelArray[i].getPhysicalFrequency() );
				value.put( "channelNumber", channelArray[i].getPhysicalChannelNumber() );
				value.put( "broadcastType", BroadcastType.fromBroadcastTypeT(channelArray[i].getBroadcastType()).toValue() );
				String chName = channelArray[i].getServiceName();
				if( ( chName == null )
											|| ( chName.isEmpty() ))
				{
					chName = getServiceName2();
				}
				value.put( "channelName", chName );
				value.put( "channelNr", channelArray[i].getChannelNumber() );
				value.put( "icon", channelArray[i].getChannelLogoPicturePath() );
				value.put( "iconResolution", channelArray[i].getChannelLogoPictureSize() );
				value.put( "networkID", channelArray[i].getNetworkId() );
				value.put( "transportStreamID", channelArray[i].getTsId() );
				value.put( "serviceID", channelArray[i].getServiceId() );
				value.put( "serviceType", channelArray[i].getServiceType() );
				value.put( "available", 1 );
				value.put( "upnpRelationUri", channelArray[i].getUPnPdeviceURI() );
				values.add( value );
			}
		}
		// With a type, the replacement gets the where clause "broadcastType = ?" bound to that
		// type's value. Without a type, no where clause is passed.
		if( type != null )
		{
			List<String> whereArgs = new ArrayList<String>();
			whereArgs.add( "" + BroadcastType.fromBroadcastTypeT(type).toValue() );
			DbOperations.replaceRows( context, "channel", values, true, "broadcastType = ?", whereArgs );
		}
		else
		{
			DbOperations.replaceRows( context, "channel", values, true, null, null );
		}
		values.clear();
		ret = true;
		return ret;
	}

	@Override
	public void onBroadcastTypeChanged(BroadcastTypeT type)
	{
		// Only a scan that started successfully in onBroadcastStop leaves replyMessenger set.
		// Without it, the table is not rebuilt and no reply is sent.
		if( replyMessenger != null )
		{
			isBroadcastSupported( client.getDevice().GetUDN(), type );
			Message m = Message.obtain( null, 2010 );
			m.arg1 = 0;

			// A type other than TR, BS or CS leaves arg2 at 0.
			if( type == BroadcastTypeT.BROADCAST_TYPE_TR )
			{
				m.arg2 = BroadcastType.TR.toValue();
			}
			else if( type == BroadcastTypeT.BROADCAST_TYPE_BS )
			{
				m.arg2 = BroadcastType.BS.toValue();
			}
			else if( type == BroadcastTypeT.BROADCAST_TYPE_CS )
			{
				m.arg2 = BroadcastType.CS.toValue();
			}

			try
			{
				replyMessenger.send( m );
			}
			catch( RemoteException e )
			{
				e.printStackTrace();
			}
		}

		// Cleared after the reply, so only the first type change after a scan start is answered.
		replyMessenger = null;
		return;
	}

	@Override
	public Message onBroadcastStart(Message msg) {
		return Message.obtain( null, 2001 );
	}

	/**
	 * Starts a channel scan. arg1 picks the broadcast type, and arg2 is the area handed to
	 * setAreaInfo before scanning. The reply 2002 carries the scan's return code and the type
	 * value.
	 */
	@Override
	public Message onBroadcastStop(Message msg) {
		broadcastType = BroadcastType.fromValue( msg.arg1 );

		int networkType = msg.arg2;

		control.setAreaInfo( networkType );

		int ernerr = control.channelScan( broadcastType.toBroadcastTypeT(), this );

		// The requester is kept so that onBroadcastTypeChanged can answer it when the scan reports
		// its type.
		replyMessenger = msg.replyTo;

		Message m = null;

		m = Message.obtain( null, 2002 );
		m.arg1 = ernerr;
		m.arg2 = broadcastType.toValue();
		// The scan id in the reply data is always 0.
		m.getData().putInt( "ScanId", 0 );

		// A nonzero scan result means no later reply is owed, so the requester is dropped.
		if( ernerr != 0 )
		{
			replyMessenger = null;
		}


		return m;
	}

	@Override
	public Message onProgramChange(Message msg)
	{
		int region = control.getAreaInfo();
		Message m = Message.obtain( null, 2008 );
		m.arg1 = region;

		return m;
	}

	@Override
	public Message onSignalLost(Message msg) {
		// arg1 carries the return code of channelScanProgress.
		int err = control.channelScanProgress();
		Message m = Message.obtain( null, 2003 );
		m.arg1 = err;
		// Uses broadcastType set by an earlier scan start; before any scan arg2 stays 0.
		if( broadcastType != null )
		{
			m.arg2 = broadcastType.toValue();
		}

		return m;
	}

	@Override
	public Message onSignalRestored(Message msg) {
		// The bundle stays empty when no progress info is available. Otherwise state, current and
		// total are copied into the message-side ScanProgressInfo parcelable.
		ScanProgressInfo info = control.getChannelScanProgressInfo();
		Message m = Message.obtain( null, 2009 );
		if( info != null )
		{
			jp.co.quavirel.AirTunerService.Message.ScanProgressInfo r = new jp.co.quavirel.AirTunerService.Message.ScanProgressInfo();
			// The state crosses between the two ProgressState enums by its numeric value.
			r.setProgressState( ProgressState.fromValue(info.getProgressState().toValue()) );
			r.setProgressCurrent( info.getProgressCurrent() );
			r.setProgressTotal( info.getProgressTotal() );

			m.getData().putParcelable( "ScanProgressInfo", r );
		}
		return m;
	}

	@Override
	public Message onChannelSwitch(Message msg) {
		int scan_id = msg.arg1;
		int err = msg.arg2;

		// Stops the scan, then echoes the request's arg1 and arg2 in the 2004 reply.
		control.stopChannelScan();

		Message m = Message.obtain( null, 2004 );
		m.arg1 = scan_id;
		m.arg2 = err;
		return m;
	}

	@Override
	public Message onEpgUpdate(Message msg)
	{
		ChannelInfo ch = null;
		Bundle bn = msg.getData();
		String chid = bn.getString("String");
		ChannelInfo[] channels = (ChannelInfo[])control.getChannelList().getObjectArray();

		if( channels != null )
		{
			for( int i = 0; i < channels.length; i++ )
			{
				// The first channel whose id passes String.matches against the requested id is
				// chosen.
				if( channels[i].getId().matches( chid.toString() ))
				{
					ch = channels[i];
					break;
				}
			}
		}

		Message m = Message.obtain( null, 2005 );

		// The result stays -1 when no channel matched.
		int ret = -1;

		// 選局中の場合はプレビュー停止
		if( ch != null )
		{
			// The preview is stopped only after an earlier successful selection. moveContents'
			// preview is stopped whenever that interface is present.
			if( idle == false )
			{
				control.stopPreview();
			}
			if( moveContents != null )
			{
				moveContents.stopPreview();
			}

			ret = control.selectChannel( ch );
			if( ret == 0 )
			{
				idle = false;
			}
		}

		m.arg1 = ret; // error
		// On success every client is told which channel is now watched. arg1 holds the current
		// event id, or 0 if there is none, and the bundle holds the channel id.
		if( ret == 0 )
		{
			EventInfo event = control.getWatchingEventInfo();
			Message res = Message.obtain( null, 2006 );
			if( event != null )
			{
				res.arg1 = event.getId();
			}
			res.getData().putString( "String", chid );

			// リスナにブロードキャスト
			for( Iterator<Messenger> j = client.getChannels().iterator(); j.hasNext(); )
			{
				try
				{
					j.next().send(Message.obtain(res));
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}

		return m;
	}

	@Override
	public Message onRecordStart(Message msg)
	{
		Message m = Message.obtain( null, 2007 );
		if( control.getLastChannel() == null )
		{
			ChannelInfo[] channels = (ChannelInfo[])control.getChannelList().getObjectArray();

			if( channels == null )
			{
				m.arg1 = 0;
			}
			else
			{
				m.arg1 = 0;
				for( int i = 0; i < channels.length; i++ )
				{
					if( channels[i].getBroadcastType() == BroadcastTypeT.BROADCAST_TYPE_TR )
					{
						m.arg1 = 1;
						break;
					}
				}
			}
		}
		else
		{
			m.arg1 = 1;
		}

		return m;
	}

	@Override
	public Message onRecordStop(Message msg)
	{
		Message m = Message.obtain( null, 2011 );

		// The resume state is fetched from the ControlInterface only while none is cached. Later
		// calls reuse it until setLastChannel replaces it.
		if( ( lastAirTunerState == null) )
		{
			lastAirTunerState = control.getLastAirTunerState();
		}

		if( lastAirTunerState == null )
		{
			// リジューム情報が取得できない
			m.arg1 = -1;
		}
		else
		{
			m.arg1 = 0;

			LastAirTunerInfo sendInfo = new LastAirTunerInfo();

			if( lastAirTunerState.getChannelInfo() != null )
			{
				// The channel id goes both into the bundle and into LastAirTunerInfo.
				m.getData().putString("ChannelId", lastAirTunerState.getChannelInfo().getId());
				sendInfo.SetChannelId(lastAirTunerState.getChannelInfo().getId());
			}

			// Each enum is copied case by case. A value that is not listed leaves that field of
			// LastAirTunerInfo unset.
			switch( lastAirTunerState.getRecodingBroadcastType() )
			{
			case BROADCAST_TYPE_TR:
				sendInfo.SetRecodingBroadcastType(BroadcastType.TR);
				break;

			case BROADCAST_TYPE_BS:
				sendInfo.SetRecodingBroadcastType(BroadcastType.BS);
				break;

			case BROADCAST_TYPE_CS:
				sendInfo.SetRecodingBroadcastType(BroadcastType.CS);
				break;

			default:
				break;
			}

			sendInfo.SetRecodingServiceId(lastAirTunerState.getRecodingServiceId());
			switch( lastAirTunerState.getRecodingState() )
			{
			case RS_UNKNOWN: // 不明
				sendInfo.SetRecodingState(RecodingState.RS_UNKNOWN);
				break;

			case RS_READY: // 記録停止中（準備状態を示す
				sendInfo.SetRecodingState(RecodingState.RS_READY);
				break;

			case RS_RECORDING: // 記録中
				sendInfo.SetRecodingState(RecodingState.RS_RECORDING);
				break;

			case RS_INVALID: // 記録停止中（準備不可状態を示す
				sendInfo.SetRecodingState(RecodingState.RS_INVALID);
				break;

			default:
				break;
			}

			switch(lastAirTunerState.getStorageState())
			{
			case SS_UNKNOWN:
				sendInfo.setStorageState(StorageState.SS_UNKNOWN);
				break;
			case SS_UNCONNECTED:	// ストレージ未接続
				sendInfo.setStorageState(StorageState.SS_UNCONNECTED);
				break;
			case SS_UNINITIALIZED:	// 未フォーマット
				sendInfo.setStorageState(StorageState.SS_UNINITIALIZED);
				break;
			case SS_READY:		//準備完了
				sendInfo.setStorageState(StorageState.SS_READY);
				break;
			case SS_DETECTING:
				sendInfo.setStorageState(StorageState.SS_DETECTING);
				break;
			default:
				break;
			}

			m.getData().putParcelable( "LastAirTunerInfo", sendInfo );
		}

		return m;
	}

	@Override
	public void setLastChannel(LastAirTunerState state)
	{
		lastAirTunerState = state;
	}

	@Override
	public Message onError(Message msg)
	{
		BroadcastTypeT type = BroadcastTypeT.BROADCAST_TYPE_TR;
		// arg1 values 0, 1 and 2 select TR, BS and CS. Any other value falls back to TR.
		switch( msg.arg1 )
		{
		case 0:
			type = BroadcastTypeT.BROADCAST_TYPE_TR;
			break;
		case 1:
			type = BroadcastTypeT.BROADCAST_TYPE_BS;
			break;
		case 2:
			type = BroadcastTypeT.BROADCAST_TYPE_CS;
			break;
		}
		int serviceId = msg.arg2;

		LogoInfo logo = control.getLogo( true, type, serviceId );

		Message m = Message.obtain( null, 2012 );

		// Both replies echo the type code in arg2 and the service id in the bundle. Logo bytes are
		// added only when getLogo returned a logo.
		if( logo == null )
		{
			m.arg1 = -1;
			m.arg2 = msg.arg1;
			m.getData().putInt( "ServiceId", serviceId );
		}
		else
		{
			m.arg1 = 0;
			m.arg2 = msg.arg1;
			m.getData().putInt( "ServiceId", serviceId );
			m.getData().putByteArray( "LogoData", logo.getLogoData() );
		}
		return m;
	}
}
