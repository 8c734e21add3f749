/*
 * Orders reservations for the reservation list by start time truncated to the minute, then by
 * normalized title.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.util.Comparator;

public class ReservationComparator implements Comparator
{
  final ATReservationListActivity activity;
  
  public ReservationComparator(ATReservationListActivity activity)
  {
    super();
    this.activity = activity;
  }

  /**
   * Start times are in seconds and are floored to whole minutes, so 125 and 179 both become 120
   * and then fall through to the title comparison. A null reservation counts as time 0 with an
   * empty title before normalizing. When isAsc is false, both keys are compared in reverse.
   */
  private int compareWithOrder(RecordingReservation lhs, RecordingReservation rhs, boolean isAsc)
  {
    int i = 0;
    int j = 0;
    if (lhs != null)
    {
      i = (lhs.getStartTime() / 60) * 60;
    }
    if (rhs != null)
    {
      j = (rhs.getStartTime() / 60) * 60;
    }
    if (i == j)
    {
      // Compare titles
      String title1 = "";
      if (lhs != null)
      {
        title1 = lhs.getTitle();
      }
      String title2 = "";
      if (rhs != null)
      {
        title2 = rhs.getTitle();
      }
      String key1 = ReadingNormalizer.normalize(title1);
      String key2 = ReadingNormalizer.normalize(title2);
      if (isAsc)
      {
        return key1.compareTo(key2);
      }
      return key2.compareTo(key1);
    }
    if (isAsc)
    {
      return i - j;
    }
    return j - i;
  }

  public int compareReservations(RecordingReservation lhs, RecordingReservation rhs)
  {
    return compareWithOrder(lhs, rhs, true);
  }

  /**
   * Casts both arguments to RecordingReservation, and the order is always ascending.
   */
  public int compare(Object lhs, Object rhs)
  {
    RecordingReservation reservation1 = (RecordingReservation) lhs;
    RecordingReservation reservation2 = (RecordingReservation) rhs;

    return compareReservations(reservation1, reservation2);
  }
}
