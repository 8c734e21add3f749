/*
 * Keeps one process-wide record of which reservation is in the recording state and which is in the
 * playback state, and answers static queries about them. refresh loads both through
 * ReservationQueries and sets state to 1 when a recording reservation exists, else to 2 when a
 * playback one exists, else to 0. The getters read this cached result, so they reflect the last
 * refresh. The total size and duration helpers instead query the list afresh on every call.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class ReservationManager
{

  /**
   * Created lazily by instance() with no synchronization.
   */
  private static ReservationManager   instance                 = null;

  /**
   * Read by the static queries as 1 for recording and 2 for playback; any other value means
   * neither.
   */
  private int                         state                    = 0;
  /**
   * Changes only when setState receives a value different from the current one.
   */
  private int                         previousState            = 0;

  RecordingReservation         recordingReservation     = null;
  RecordingReservation         playbackReservation      = null;

  /**
   * Set and read only through setPending and isPending.
   */
  private boolean                     pending                  = false;

  public static boolean isRecording()
  {
    boolean isRecording = false;

    switch (ReservationManager.instance().getState())
    {
      case 1:
        isRecording = true;
        break;
      default:
        isRecording = false;
    }
    return isRecording;
  }

  public static boolean isPlayback()
  {
    boolean isPlayback = false;

    switch (instance().getState())
    {
      case 2:
        isPlayback = true;
        break;
      default:
        isPlayback = false;
    }
    return isPlayback;
  }

  /**
   * The id, title, type, channel and event getters read recordingReservation regardless of state.
   * When none is cached they return null, null, -1, null and 0 respectively.
   */
  public static String getCurrentReservationId()
  {
    return instance().recordingReservation == null ? null
        : instance().recordingReservation.getReservationId();
  }

  public static String getCurrentTitle()
  {
    return instance().recordingReservation == null ? null
        : instance().recordingReservation.getTitle();
  }

  public static int getCurrentReservationType()
  {
    return instance().recordingReservation == null ? -1
        : instance().recordingReservation.getReservationType();
  }

  public static String getRecordingChannelId()
  {
    return instance().recordingReservation == null ? null
        : instance().recordingReservation.getChannelId();
  }

  public static int getCurrentEventId()
  {
    return instance().recordingReservation == null ? 0
        : instance().recordingReservation.getEventId();
  }

  /**
   * Unlike the getters above, this method and the two below also require the matching state:
   * recording needs state 1 and playback needs state 2.
   */
  public static int getRecordingStartTime()
  {
    return ReservationManager.instance().getState() == 1
        && instance().recordingReservation != null
        ? instance().recordingReservation.getStartTime() : 0;
  }

  public static RecordingReservation getRecordingReservation()
  {
    return ReservationManager.instance().getState() == 1
        ? instance().recordingReservation : null;
  }

  public static RecordingReservation getPlaybackReservation()
  {
    return ReservationManager.instance().getState() == 2 ? instance().playbackReservation
        : null;
  }

  public static void refresh(Context context)
  {
    instance().loadReservations(context);
  }

  public static void setPending(boolean pending)
  {
    instance().pending = pending;
  }

  public static boolean isPending()
  {
    return instance().pending;
  }

  public static long getTotalSizeBytes(Context context)
  {
    long size = 0L;
    List reservationList = new LinkedList();

    // Reloads list type 1 on each call and sums the estimated sizes in a long.
    ReservationQueries.loadReservationList(context, reservationList, 1);
    for (int i = 0; i < reservationList.size(); i++)
    {
      RecordingReservation wk = (RecordingReservation) reservationList.get(i);
      size += wk.getEstimatedSize();
    }

    return size;
  }

  public static long getTotalDuration(Context context)
  {
    long duration = 0L;
    List reservationList = new LinkedList();

    ReservationQueries.loadReservationList(context, reservationList, 1);
    for (int i = 0; i < reservationList.size(); i++)
    {
      RecordingReservation wk = (RecordingReservation) reservationList.get(i);
      // Only reservations that are not yet finished add their duration.
      if (!wk.isFinished())
        duration += wk.getDuration();
    }

    return duration;
  }

  private void loadReservations(Context context)
  {
    String[] cols = new String[] { "reservationID", "title",
        "scheduledStartDateTime", "scheduledDuration",
        "failRecordState", "eventID",
        "totalDesiredRecordCount", "failRecordCount",
        "scheduleState", "reservationType",
        "label", "protection",
        "timeMigration", "repeatDayOfTheWeek",
        "channelTableID", "isChild",
        "duplicateWeekDay"};

    // Recording candidate: the first top-level row (isChild 0) whose scheduleState is 2 or 3.
    String sel = "isChild = ? AND (scheduleState = ? OR scheduleState = ?)";
    String[] selArgs = { String.valueOf(0),
        String.valueOf(2),
        String.valueOf(3) };
    recordingReservation = ReservationQueries.findFirstReservation(context, cols, sel, selArgs);

    // Playback candidate: the first top-level row whose scheduleState is 1.
    sel = "isChild = ? AND (scheduleState = ?)";
    String[] selArgs2 = { String.valueOf(0),
        String.valueOf(1) };
    playbackReservation = ReservationQueries
        .findFirstReservation(context, cols, sel, selArgs2);
    // A recording reservation takes priority, so state becomes 2 only when the first query found
    // nothing.
    if (recordingReservation != null)
    {
      setState(1);
    }
    else if (playbackReservation != null)
    {
      setState(2);
    }
    else
    {
      setState(0);
    }
  }

  private static ReservationManager instance()
  {
    if (instance == null)
    {
      instance = new ReservationManager();
    }
    return instance;
  }

  private int getState()
  {
    return state;
  }

  private void setState(int state)
  {
    // Setting the same value again leaves previousState as it was.
    if (this.state != state)
    {
      previousState = this.state;
    }

    this.state = state;
  }

}
