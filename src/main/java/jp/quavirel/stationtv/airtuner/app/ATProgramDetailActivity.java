/*
 * Opens ATProgramDetailDialog for the programme passed in the intent and finishes when the dialog
 * is dismissed. onCreate resolves the channel, through the cache first and then by loading it. If
 * the programme has no event id, onCreate finds one in the event content provider by channel and
 * start time. onResume binds the service messenger with this activity as the MessageHandler.
 * handleMessage forwards logo results to the dialog.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import jp.co.quavirel.database.EventUri;
import jp.quavirel.stationtv.common.ChannelItem;
import jp.quavirel.stationtv.common.ChannelManager;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ProgramEvent;
import jp.quavirel.stationtv.common.ServiceMessenger;

/**
 * Programme detail as a screen of its own: hosts ATProgramDetailDialog for the programme in
 * "PROGRAM_DATA" (its reservation, if any, in "RESERVATION_ID") and closes with it.
 */
public class ATProgramDetailActivity extends Activity implements MessageHandler
{
  private ATProgramDetailDialog dialog = null;

  /** Event id of the programme on the channel starting at the given time, 0 if none. */
  private int findEventId(String channelId, int startTime)
  {
    int eventId = 0;
    Cursor cursor = null;
    try
    {
      // Matches on the channel id and the exact scheduled start time; a programme whose start
      // differs by even one unit finds no row.
      cursor = getContentResolver().query(EventUri.CONTENT_URI, new String[] { "eventID" },
          "channelTableID = ? AND scheduledStartTime = ?", new String[] { channelId, String.valueOf(startTime) }, null);
      // When several rows match, only the first is used.
      if ((cursor != null) && cursor.moveToFirst())
      {
        eventId = cursor.getInt(0);
      }
    }
    catch (Exception e)
    {
      // Any failure gives 0, the same value as no match, so the caller cannot tell the two apart.
      eventId = 0;
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return eventId;
  }

  // --- MessageHandler methods

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 0:
      {
        // On what 0, the messenger drops every binding except the last one.
        ServiceMessenger.getInstance().unbindExceptLast();
      }
      break;

      // 局ロゴ
      case 2012:
      {
        Bundle data = msg.getData();
        // Only a result with arg1 0 reaches the dialog, and only while it exists; arg2 and the
        // bundle's ServiceId and LogoData are passed on unchanged.
        if ((msg.arg1 == 0) && (dialog != null))
        {
          dialog.setLogo(msg.arg2, data.getInt("ServiceId"), data.getByteArray("LogoData"));
        }
      }
      break;
    }
  }

  // --- Overridden methods

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    ProgramEvent program = (ProgramEvent) getIntent().getSerializableExtra("PROGRAM_DATA");
    String reservationId = getIntent().getStringExtra("RESERVATION_ID");

    // Without a programme the screen closes at once, before any dialog is created.
    if (program == null)
    {
      finish();
      return;
    }

    // The in-memory channel list is tried first, and then the channel is loaded. If both return
    // null, the programme's own service id is used below.
    ChannelItem channel = ChannelManager.getInstance().findChannelById(program.getChannelId());
    if (channel == null)
    {
      channel = ChannelManager.getInstance().loadChannel(this, program.getChannelId());
    }
    int eventId = program.getEventId();
    // 0 means no event id was passed, so one is looked up; it stays 0 if the lookup finds nothing.
    if (eventId == 0)
    {
      eventId = findEventId(program.getChannelId(), program.getStartTime());
    }

    dialog = new ATProgramDetailDialog();
    dialog.setContext(this);
    dialog.setDialogMode(0);
    // Both ids go to the dialog as decimal strings; for example, event 1234 becomes "1234".
    dialog.setProgramId(String.valueOf(eventId), String.valueOf((channel != null) ? channel.getServiceId() : program.getServiceId()));
    dialog.setReservationId(reservationId);
    // Dismissing the dialog finishes this activity through DetailDismissListener.
    dialog.setOnDismissListener(new DetailDismissListener(this));
    dialog.show(getFragmentManager(), ATProgramDetailDialog.TAG);

    AppState.addActivity(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    ServiceMessenger.getInstance().setContext(getApplicationContext());
    // This runs on every resume, with this activity as the handler that receives the logo
    // messages.
    ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction());
  }

  @Override
  protected void onDestroy()
  {
    AppState.removeActivity(this);

    super.onDestroy();
  }

  /** Closing the detail closes the screen. */
  static class DetailDismissListener implements DialogInterface.OnDismissListener
  {
    final ATProgramDetailActivity activity;

    DetailDismissListener(ATProgramDetailActivity activity)
    {
      this.activity = activity;
    }

    public void onDismiss(DialogInterface dialogInterface)
    {
      // Finishing here runs onDestroy, which removes the activity from AppState.
      activity.finish();
    }
  }
}
