/*
 * Shows a program's details in a dialog and lets the user add or edit a recording reservation for
 * it. The dialog mode picks the data source: mode 0 reads a broadcast event from the event
 * database by event and service ID, or asks for the program now being watched; mode 2 reads a
 * copied item; any other mode reads a recorded item. The loaders fill programData_ or recordData_,
 * and then setProgramData or setRecordData writes these fields into the views found in
 * onCreateDialog. Setters such as setProgramId, setDialogMode, setReservationId and setContext
 * must be called before the dialog is created, because onCreateDialog reads the values they store.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.quavirel.AirTunerService.Message.ProgramInfo;
import jp.co.quavirel.database.EventUri;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.TimeUtils;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.ProgramEvent;
import jp.quavirel.stationtv.common.GenreUtils;
import jp.quavirel.stationtv.common.CommandSender;

/**
 * Dialog fragment that holds the program or recording data it shows and handles its own Close and
 * Reserve button clicks.
 */
@SuppressLint ( "ValidFragment" )
public class ATProgramDetailDialog
	extends android.app.DialogFragment
	implements android.content.DialogInterface.OnClickListener
{
	public static final String TAG = "StationTV";
	
	// Set through setContext, or taken from the hosting activity in onCreateDialog. Most loaders
	// and view setters return early while it is null.
	private Context						context_                 = null;
	private TextView					titleView_               = null;
	private TextView					broadcastScheduleView_   = null;
	private TextView					broadcastStationView_    = null;
	private ImageView					broadcastStationImage_   = null;
	private TextView					genreView_               = null;
	private ImageView					genreImage_              = null;
	private TextView					programDetailView_       = null;
	private TextView					programLongDetailView_   = null;
	private ImageView					caProgramImage_          = null;
	// 0 shows a broadcast program with a reservation button, 2 shows a copied item, and any other
	// value shows a recorded item without that button.
	private int							mode_                    = 0;
	private ProgramEvent					programData_             = null;
	private RecordContent				recordData_              = null;
	private String						programId_               = null;
	private String						programServiceId_        = null;
	// Still holding the NO_MESSAGE constant means no reservation exists yet, so the positive
	// button adds a reservation instead of editing one. The check is a reference comparison with
	// that constant.
	private String						reservationId_           = RecordingErrors.NO_MESSAGE;
	private android.content.DialogInterface.OnDismissListener	dismissListener_         = null;
	private boolean						isRecording_             = false;
	
	// 予約ボタン押下時の処理
	private void addReservation ()
	{
		// No editor opens without a context, loaded program data and a nonzero event ID.
		if ( context_ == null ) return;
		if ( programData_ == null ) return;
		if ( programData_.getEventId() == 0 ) return;
		
		Intent intent = new Intent ( context_, ATReservationEditActivity.class );
		
		int startDate    = programData_.getStartTime();
		int endDate      = programData_.getEndTime();
		// Times are in seconds, so a program from 1000 to 2800 gives a duration of 1800.
		int duration     = endDate - startDate;
		RecordingReservation entity = new RecordingReservation();
		entity.setTitle( programData_.getTitle() );
		entity.setEventId( programData_.getEventId() );
		entity.setReservationType( 2 );
		entity.setStartTime( startDate );
		entity.setDuration( duration );
		entity.setChannelId( programData_.getChannelTableId() );
		entity.setRepeatDayBits( 0 );
		entity.setPinned( false );
		entity.setGroupId( 0 );
		entity.setReservationId( reservationId_ );
		// The CA program flag is stored in the reservation's extra count.
		entity.setExtraCount( programData_.getCaProgramInfo() );
		
		intent.putExtra( "RESERVATION_ENTITY",  entity );
		// Mode 0 opens the editor for a new reservation, and editReservation passes 1 for an
		// existing one.
		intent.putExtra( "RESERVATION_MODE",    0 );
		intent.putExtra( "TRANSITION_SOURCE",   TransitionSource.PROGRAM_DETAIL_VIEW.name() );
		
		context_.startActivity( intent );
		
		// The dialog closes once the editor is started, so it does not stay behind the editor.
		dismiss();
	}
	
	private void editReservation ()
	{
		if ( context_ == null ) return;
		// The stored reservation is looked up by its ID. If none is found, nothing happens and the
		// dialog stays open.
		RecordingReservation entity = ReservationQueries.findReservationById( context_, reservationId_, 0 );
		if ( entity == null ) return;

		Intent intent = new Intent ( context_, ATReservationEditActivity.class );	
		intent.putExtra( "RESERVATION_ENTITY",  entity );
		intent.putExtra( "RESERVATION_MODE",    1 );
		intent.putExtra( "TRANSITION_SOURCE",   TransitionSource.PROGRAM_DETAIL_VIEW.name() );
		
		context_.startActivity( intent );
		
		dismiss();
	}
		
	private void getCopyContentInfo()
	{
		if ( context_ == null ) return;
		// Only fills recordData_. Showing the data is left to setRecordData.
		recordData_ = ContentQuery.findCopyDetail( context_, programId_ );
	}
	
	private void getCurrentProgramInfo()
	{
		// Asks for the program now on air. The reply is not read here.
		CommandSender.requestCode5000( null );
	}
	
	private void getProgramData()
	{
		if ( context_ == null ) return;
		// Columns read from the event table. The row is selected by event ID and service ID.
		String[]     column         = { "title",                       // タイトル
										"channelTableID",              // チャンネルID
										"genre1",                      // ジャンル１
										"eventID",                     // イベントID
										"scheduledStartTime",          // 放送開始日時
										"scheduledEndTime",            // 放送終了日時
										"description",                 // 概要文(基本)
										"longDescription",             // 概要文(詳細)
										"eventShare",                  // イベント共有
										"eventShareEventID",           // イベント共有先のイベントID
										"caProgramInfo",               // CA付き番組
										"eventShareServiceID",         // イベント共有先のサービスID
									  };
		String[]     condition      = { programId_, programServiceId_ };
		Cursor       cursor         = null;
		
		try {
			cursor = context_.getContentResolver().query( EventUri.CONTENT_URI, column, "eventID = ? AND serviceID = ?", condition, null );
			if ( cursor != null ) {
				// The result of moveToFirst is not checked. On an empty cursor the getter calls
				// throw, and the catch block leaves programData_ null.
				cursor.moveToFirst();
				programData_ = new ProgramEvent();
				programData_.setChannelTableId( cursor.getString( cursor.getColumnIndex( "channelTableID" ) ) );
				programData_.setEventShare( cursor.getInt( cursor.getColumnIndex( "eventShare" ) ) != 0 );
				programData_.setEventShareEventId( cursor.getInt( cursor.getColumnIndex( "eventShareEventID" ) ) );
				programData_.setTitle( cursor.getString( cursor.getColumnIndex( "title" ) ) );
				programData_.setStartTime( cursor.getInt( cursor.getColumnIndex( "scheduledStartTime" ) ) );
				programData_.setEndTime( cursor.getInt( cursor.getColumnIndex( "scheduledEndTime" ) ) );
				programData_.setGenre( cursor.getInt( cursor.getColumnIndex( "genre1" ) ) );
				programData_.setEventId( cursor.getInt( cursor.getColumnIndex( "eventID" ) ) );
				programData_.setDescription( cursor.getString( cursor.getColumnIndex( "description" ) ) );
				programData_.setLongDescription( cursor.getString( cursor.getColumnIndex( "longDescription" ) ) );
				programData_.setCaProgramInfo( cursor.getInt( cursor.getColumnIndex( "caProgramInfo" ) ) );
				programData_.setEventShareServiceId( cursor.getInt( cursor.getColumnIndex( "eventShareServiceID" ) ) );
				
				// イベント共有がONの場合
				if ( programData_.isEventShare() ) {
					// For a shared event, the program is taken from the first event in the
					// shared-to list that is not itself shared.
					List<ProgramEvent> eventShareProgramList = ChannelManager.getInstance().queryEventsByEventId( programData_.getEventShareEventId(), programData_.getEventShareServiceId() );
					for ( ProgramEvent program : eventShareProgramList ) {
						program.getStartTime();
						// イベント共有中の番組は飛ばして次を探す
						if ( program.isEventShare() ) {
							continue;
						}
						
						// 共有先チャンネルの番組データで上書きする
						programData_.setTitle( program.getTitle() );
						// Only schedule and descriptive fields are replaced. The channel, event ID
						// and sharing fields keep the values of the original row.
						programData_.setStartTime( program.getStartTime() );
						programData_.setEndTime( program.getEndTime() );
						programData_.setGenre( program.getGenre() );
						programData_.setDescription( program.getDescription() );
						programData_.setLongDescription( program.getLongDescription() );
						programData_.setCaProgramInfo( program.getCaProgramInfo() );
						break;
					}
				}
			}
		} catch( Exception e) {
			// Any failure while reading leaves no program data, so setProgramData does nothing.
			programData_ = null;
		} finally {
			if ( cursor != null ) {
				cursor.close();
			}
		}
	}

	public int getRootLayoutId() 
	{
		return R.layout.dialog_program_detail;
	}
	
	private void getRecordContentInfo()
	{
		if ( context_ == null ) return;
		
		// Loads the recorded item whose object ID equals programId_.
		recordData_ = RecordingQuery.findFullByObjectId( context_, programId_ );
	}
	
	// True only when a recording is in progress on this program's channel and it matches this
	// program. A match is either the same event ID, or a type-0 reservation whose recording start
	// time falls in [start, end). For example, with the program at 1000 to 2800, recording start
	// 1500 and the same channel ID, the result is true. With the same times but another channel,
	// it is false.
	final boolean isRecording ()
	{
		boolean ret = false;
		
		if ( programData_ != null ) {
			if ( ReservationManager.isRecording() ) {
				int    reqId   = ReservationManager.getCurrentEventId();
				String channelId  = null;
				// A recording event ID of 0 leaves the result false, whatever the reservation type.
				if ( reqId != 0 ) {
					if ( reqId == programData_.getEventId() ) {
						ret = true;
					} else if ( ReservationManager.getCurrentReservationType() == 0 ) {
						int now = ReservationManager.getRecordingStartTime();
						if ( ( now >= programData_.getStartTime() ) && ( now < programData_.getEndTime() ) ) {
							ret = true;
						} else {
							return ret;
						}
					} else {
						return ret;
					}
					// Once an event or time match is found, the channel decides the result. A
					// matching event on another channel still gives false.
					channelId = ReservationManager.getRecordingChannelId();
					if ( ( channelId != null ) && ( channelId.equals( programData_.getChannelTableId() ) ) ) {
						ret = true;
					} else {
						ret = false;
					}
				}
			}
		}
		return ret;
	}

	@Override
	public void onClick ( DialogInterface dialog, int button ) 
	{
		// The negative button only closes the dialog. The positive button adds a reservation or
		// edits the existing one.
		if ( button == AlertDialog.BUTTON_NEGATIVE ) {
			dismiss();
		} else if ( button == AlertDialog.BUTTON_POSITIVE ) {
			if ( reservationId_ == RecordingErrors.NO_MESSAGE ) {
				addReservation();
			} else {
				editReservation();
			}
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstance) 
	{
		// A context set earlier takes priority over the hosting activity.
		if ( context_ == null ) {
			context_ = getActivity();
		}
		
		// View references are stored in fields so that the setters can fill them later. Each
		// setter checks these fields for null.
		View root = LayoutInflater.from( getActivity() ).inflate( getRootLayoutId(), null );
		titleView_             = (TextView)root.findViewById( R.id.title_text );
		broadcastScheduleView_ = (TextView)root.findViewById( R.id.broadcast_schedule_text );
		broadcastStationView_  = (TextView)root.findViewById( R.id.broadcast_station_text );
		broadcastStationImage_ = (ImageView)root.findViewById( R.id.broadcast_img );
		genreView_             = (TextView)root.findViewById( R.id.genre_text );
		genreImage_            = (ImageView)root.findViewById( R.id.genre_img );
		programDetailView_     = (TextView)root.findViewById( R.id.program_detail_text );
		programLongDetailView_ = (TextView)root.findViewById( R.id.program_long_detail_text );
		caProgramImage_        = (ImageView)root.findViewById( R.id.pay_state_image );
		
		AlertDialog dialog = null;
		// Only mode 0 gets a positive button. Its label depends on whether a reservation ID is
		// already set.
		if ( mode_ == 0 ) {
			int reservationLabel = ( reservationId_ == RecordingErrors.NO_MESSAGE )
								 ? R.string.label_reservation
								 : R.string.label_reservation_info;
			
			AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
			builder.setView( root ).setTitle( R.string.label_program_detail ).setNegativeButton( R.string.label_close, this );
			builder.setPositiveButton( reservationLabel, this );
			dialog = builder.create();
			
			// 番組ID指定時はDBから取得、未指定時は視聴中の番組情報を要求
			if ( ( programId_ != null ) && ( programServiceId_ != null ) ) {
				// The data is loaded and shown before the dialog is returned. The show listener
				// then gets this fragment.
				getProgramData();
				setProgramData( programData_ );
				dialog.setOnShowListener( new ProgramDetailShowListener( this ) );
			} else {
				// Without both IDs, nothing is shown here. The program fields are filled later
				// through setData.
				getCurrentProgramInfo();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
			builder.setView( root ).setTitle( R.string.label_program_detail ).setNegativeButton( R.string.label_close, this );
			dialog = builder.create();
			
			// 録画番組またはコピー番組の情報
			if ( mode_ == 2 ) {
				// Mode 2 reads copy details. Every other nonzero mode reads recording details.
				getCopyContentInfo();
			} else {
				getRecordContentInfo();
			}
			setRecordData( recordData_ );
		}
		
		return dialog;
	}

	@Override
	public void onDismiss ( DialogInterface dialog )
	{
		// The listener is notified after the fragment's own dismiss handling.
		super.onDismiss( dialog );
		if ( dismissListener_ != null ) {
			dismissListener_.onDismiss( dialog );
		}
	}
		
	public void setContext ( Context context )
	{
		context_ = context;
	}
	
	public void setData ( ProgramInfo data ) 
	{
		// 番組IDが指定されていない場合のみ更新する
		if ( programId_ == null ) {
			// Acts only when no program ID was set. programData_ is replaced with an empty event
			// even when the current channel or the data is missing.
			programData_ = new ProgramEvent();
			ChannelItem channelData = ChannelManager.getInstance().getCurrentChannel();
			// getCurrentChannel is assumed to return a channel. An empty channel ID or null data
			// skips filling the fields.
			if ( ( !channelData.getChannelId().isEmpty() ) && ( data != null ) ) {
				programData_.setChannelTableId( channelData.getChannelId() );
				programData_.setTitle( data.GetTitle() );
				programData_.setStartTime( data.GetScheduledStartTime() );
				programData_.setEndTime( data.GetScheduledEndTime() );
				programData_.setGenre( data.GetGenre1() );
				programData_.setEventId( data.GetEventId() );
				programData_.setDescription( data.GetDescription() );
				programData_.setLongDescription( data.GetLongDescription() );
				programData_.setCaProgramInfo( data.GetCaProgramInfo() );
				// The reservation ID for this event is looked up. The button label and visibility
				// are then refreshed to match it.
				setReservationId( EventListManager.getInstance().getReservationId( data.GetEventId() ) );
				updateReservationButton();
				showReservationButton();
				
				setProgramData( programData_ );
			} else {
				// With no usable data, only the button visibility is updated. It is hidden when
				// the current channel ID is empty.
				showReservationButton();
			}
		}
	}
	
	public void setDialogMode ( int mode ) 
	{
		mode_ = mode;
	}
	
	// Applies only to the station of the program or recording shown, matched by broadcast type and
	// service ID. Calls for any other station are ignored.
	public void setLogo ( int type, int id, byte[] logo )
	{
		ChannelItem stationData = null;
		if ( programData_ != null ) {
			stationData = ChannelManager.getInstance().findChannelById( programData_.getChannelTableId() );
		} else if ( recordData_ != null ) {
			stationData = ChannelManager.getInstance().findChannelById( recordData_.getChannelTableId() );
		} else {
			return;
		}
		
		if ( stationData == null ) return;
		if ( ( stationData.getBroadcastType() != type ) || ( stationData.getServiceId() != id ) ) return;
		
		// Null bytes mean the logo is not available yet. It is requested through the service
		// messenger in mode 2, or through CommandSender in other modes.
		if ( logo == null ) {
			if ( mode_ == 2 ) {
				ServiceMessenger dispatcher = ServiceMessenger.getInstance();
				dispatcher.sendWithParcelable( (Messenger) null, 13016, type, id, (Object) null, (String) null, (Parcelable) null );
			} else {
				CommandSender.sendCode2012( null, type, id );
			}
		} else {
			// Undecodable bytes give a null bitmap and leave the current image as it is.
			Bitmap img = BitmapFactory.decodeByteArray( logo, 0, logo.length );
			if ( img != null ) {
				broadcastStationImage_.setImageBitmap( img );
			}
		}
	}

	public void setOnDismissListener ( android.content.DialogInterface.OnDismissListener listener )
	{
		dismissListener_ = listener;
	}
	
	public void setProgramData ( ProgramEvent data )
	{
		// Null data leaves every view unchanged.
		if ( data == null ) return;

		String title = data.getTitle();
		
		if ( titleView_ != null ) {
			titleView_.setText( title );
		}
		
		setTimeData( data.getStartTime(), data.getEndTime() );
		
		// The genre is set only when the title is non-empty.
		if ( title != null && title.length() > 0 ) {
			setGenre( data.getGenre() );
		}
		
		if ( programDetailView_ != null ) {
			String text = new String();
			
			// For a CA program, the CA notice text comes before the short description.
			if ( data.getCaProgramInfo() != 0 ) {
				text += getText( R.string.ca_program_description );
			}
			
			if ( data.getDescription() != null ) {
				text += data.getDescription();
			}
			
			programDetailView_.setText( text );
		}
		
		if ( programLongDetailView_ != null ) {
			programLongDetailView_.setText( data.getLongDescription() );
		}
		
		if ( caProgramImage_ != null ) {
			boolean isCa = ( data.getCaProgramInfo() != 0 )? true : false;
			caProgramImage_.setVisibility( isCa? View.VISIBLE : View.GONE );
		}
		
		// When the channel is found, the station text is set and the logo is requested by passing
		// null bytes.
		ChannelItem chData = ChannelManager.getInstance().findChannelById( data.getChannelTableId() );
		if ( chData != null ) {
			setBroadcastStation( chData );
			setLogo( chData.getBroadcastType(), chData.getServiceId(), null );
		}
	}
	
	public void setProgramId ( String programId, String serviceId )
	{
		programId_ = programId;
		programServiceId_ = serviceId;
	}
	
	public void setRecordData ( RecordContent data )
	{
		// Needs a context because the station lookup and the labels use it.
		if ( context_ == null ) return;
		if ( data == null ) return;

		if ( titleView_ != null ) {
			titleView_.setText( data.getTitle() );
		}
		
		// A recording's range runs from its creation time to creation time plus duration, e.g.
		// 5000 and 600 give 5000 to 5600.
		int startTime = data.getCreationTime();
		setTimeData( startTime, data.getDuration() + startTime );
		setGenre( data.getGenre() );
		
		if ( programDetailView_ != null ) {
			String text = new String();
			
			if ( data.getCaProgramInfo() != 0 ) {
				text += getText( R.string.ca_program_description );
			}
			
			if ( data.getDescription() != null ) {
				text += data.getDescription();
			}
			
			programDetailView_.setText( text );
		}
		
		if ( programLongDetailView_ != null ) {
			programLongDetailView_.setText( data.getLongDescription() );
		}
		
		if ( caProgramImage_ != null ) {
			boolean isCa = ( data.getCaProgramInfo() != 0 )? true : false;
			caProgramImage_.setVisibility( isCa? View.VISIBLE : View.GONE );
		}
		
		String channelId = data.getChannelTableId();
		if ( channelId != null ) {
			ChannelItem chInfo = new ChannelItem();
			int type = 0;
			int id   = 0;
			// When the channel loads from storage, its type and service ID are used. Otherwise
			// both are parsed from the channel ID string, and the station text falls back to the
			// recording's own fields.
			if ( chInfo.load( context_, channelId ) ) {
				type = chInfo.getBroadcastType();
				id   = chInfo.getServiceId(); 
			} else {
				type = ChannelItem.parseBroadcastType( channelId );
				id   = ChannelItem.parseTrailingHex( channelId );
				chInfo = null;
			}
			
			if ( chInfo != null ) {
				setBroadcastStation( chInfo );
			} else {
				setBroadcastStation( data );
			}
			// The logo is requested with the type and ID found either way.
			setLogo( type, id, null );
		} else {
			setBroadcastStation( data );
		}
	}
	
	public void setRecordState ( boolean state )
	{
		isRecording_ = state;
	}
	
	public void setReservationId ( String id )
	{
		reservationId_ = id;
	}
	
	private void setBroadcastStation ( RecordContent data )
	{
		if ( context_ == null ) return;
		
		String          text            = "";
		String          station         = data.getChannelName();
		// The channel number is zero-padded to three digits, e.g. 5 becomes "005".
		String          stationNumber   = String.format( "%03d", data.getChannelNr() );
		String          type            = "";
		
		// Types 0, 1 and 2 add a label plus a space. Any other type adds no prefix.
		switch ( ChannelItem.parseBroadcastType( data.getChannelTableId() ) ) {
		case 0:
			type = context_.getString( R.string.label_general_broadcast_type_td ) + " ";
			break;
		case 1:
			type = context_.getString( R.string.label_general_broadcast_type_bs ) + " ";
			break;
		case 2:
			type = context_.getString( R.string.label_general_broadcast_type_cs ) + " ";
			break;
		default:
			break;
		}
		
		// For example, type 1, number 5 and name "X" give the BS label followed by " 005 X".
		text = type + stationNumber + " " + station;
		
		// 放送局
		if ( broadcastStationView_ != null ) {
			broadcastStationView_.setText( text );
		}
	}
	
	private void setBroadcastStation ( ChannelItem chData )
	{
		if ( context_ == null ) return;
		
		String          text            = "";
		String          station         = chData.getChannelName();
		// Here the channel number string is used as given, without padding.
		String          stationNumber   = chData.getChannelNumber();
		String          type            = "";
		
		switch ( chData.getBroadcastType() ) {
		case 0:
			type = context_.getString( R.string.label_general_broadcast_type_td ) + " ";
			break;
		case 1:
			type = context_.getString( R.string.label_general_broadcast_type_bs ) + " ";
			break;
		case 2:
			type = context_.getString( R.string.label_general_broadcast_type_cs ) + " ";
			break;
		default:
			break;
		}
		
		text = type + stationNumber + " " + station;
		
		// 放送局
		if ( broadcastStationView_ != null ) {
			broadcastStationView_.setText( text );
		}
	}
	
	private void setGenre ( int genre )
	{
		if ( context_ == null ) return;
		
		// ジャンル
		if ( genreView_ != null ) {
			genreView_.setText( GenreUtils.getGenreName( context_, genre ) );
		}
		if ( genreImage_ != null ) {
			genreImage_.setImageResource( GenreUtils.getGenreIcon( genre ) );
		}
	}
	
	private void setTimeData ( int startTime, int endTime) 
	{
		if ( context_ == null ) return;
		
		// Times arrive in seconds and are converted to milliseconds. The long cast keeps large
		// values from overflowing int.
		long   startTimeInMilli = (long)startTime * 1000;
		long   endTimeInMilli   = (long)endTime   * 1000;
		String date             = TimeUtils.formatDate( "yyyy/MM/dd (E)", startTimeInMilli );
		String time             = TimeUtils.formatTimeRange( startTimeInMilli, endTimeInMilli );
		
		// 開始時刻終了時刻が等しい場合は期間表示をしない
		if ( startTime == endTime ) {
			// With equal start and end, 0 is passed as the end so that only one time is shown.
			time = TimeUtils.formatTimeRange( startTimeInMilli, 0L );
		}
		
		String duration = "";
		// A duration is added only for a positive length, e.g. 1000 to 4600 passes 3600. A zero or
		// reversed range gets no duration text.
		if ( ( endTime - startTime ) > 0 ) {
			duration = GenreUtils.formatDuration( context_, ( endTime - startTime ) );
		}
		
		// 放送日時
		if ( broadcastScheduleView_ != null ) {
			broadcastScheduleView_.setText( date + " " + time + " " + duration );
		}
	}
	
	private void showReservationButton () 
	{
		ChannelItem chData = ChannelManager.getInstance().getCurrentChannel();
		// The button is hidden while this program is being recorded, or when there is no current
		// channel.
		if ( isRecording() || chData.getChannelId().isEmpty() ) {
			showReservationButton( View.GONE );
		} else {
			showReservationButton( View.VISIBLE );
		}
	}
	
	private void showReservationButton ( int visible )
	{
		// Before the dialog exists, getDialog returns null and nothing changes.
		Dialog dialog = getDialog();
		if ( dialog != null ) {
			Button btn = ((AlertDialog)dialog).getButton( DialogInterface.BUTTON_POSITIVE );
			if ( btn != null ) {
				btn.setVisibility( visible );
			}
		}
	}
	
	public void updateData ()
	{
		// Reloads from the database by the stored IDs and shows the result again. A failed load
		// leaves the views as they were.
		getProgramData();
		setProgramData( programData_ );
	}
	
	public void updateRecordingState ()
	{
		showReservationButton();
	}
	
	private void updateReservationButton ()
	{
		// Updates the label to match reservationId_, with the same rule onCreateDialog uses for
		// the first label.
		AlertDialog dialog = (AlertDialog)getDialog();
		if ( dialog != null ) {
			Button btn = dialog.getButton( DialogInterface.BUTTON_POSITIVE );
			if ( btn != null ) {
				btn.setText( ( reservationId_ == RecordingErrors.NO_MESSAGE )
						   ? R.string.label_reservation
						   : R.string.label_reservation_info);
			}
		}
	}
}
