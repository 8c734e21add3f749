/*
 * Serializable model of one recording reservation: timing in seconds, channel, event, repeat
 * weekdays as a bitmask, record count and progress status. The check methods test it against the
 * reservation and recording limits, the storage device and existing reservations, returning 0 when
 * it can be recorded and a non-zero code otherwise. toReservationInfo converts it into a
 * ReservationInfo message whose fields depend on the type, where 0 is event, 1 timer and 2 title.
 * Repeat counts are derived from recordCount, remaining and the set weekday bits.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;
import jp.co.quavirel.AirTunerService.Message.DeviceInfo.StrageState;
import jp.co.quavirel.AirTunerService.Message.ReservationInfo;
import jp.quavirel.stationtv.common.TimeUtils;

public class RecordingReservation implements Serializable {

  /**
   * Starts as the RecordingErrors.NO_MESSAGE object; hasReservationId compares against that same
   * reference to tell whether an id was assigned.
   */
  private String reservationId = RecordingErrors.NO_MESSAGE;
  private String title = null;
  private int startTime = 0;
  private int duration = 0;
  private int groupId = 0;
  private int eventId = 0;
  /**
   * 0 means no count limit: getRemainingCount then returns Integer.MAX_VALUE, and
   * getOccurrenceCount returns 0.
   */
  private int recordCount = 1;
  private int sortOrder = 0;
  /**
   * Stored as a ProgressStatus code and converted back with fromCode on every status query.
   */
  private int statusCode = ProgressStatus.IDLE.getCode();
  /**
   * The default of 1 selects the timer conversion in toReservationInfo.
   */
  private int reservationType = 1;
  private String label = null;
  private boolean protection = false;
  private boolean timeMigration = true;
  /**
   * Bit n enables weekday n, as tested by isDayEnabled; countBits only counts bits 0 to 6.
   */
  private int repeatDayBits = 0;
  private String channelId = null;
  private boolean pinned = false;

  private int priority = 0;

  /**
   * Subtracted from recordCount to give the count still to record.
   */
  private int remaining = 0;
  private int extraCount = 0;

  public static ReservationInfo createReservation(int eventId, boolean timeMigration, String channelId) {

    // Builds a type 0 request from an event id and channel, encoding timeMigration as 1 or 0.
    ReservationInfo reservation = new ReservationInfo();
    reservation.SetEventId(eventId);
    reservation.SetTimeMigration((timeMigration == true) ? (1) : (0));
    reservation.SetReservationType(0);
    reservation.SetChannelId(channelId);

    return reservation;
  }

  /**
   * Counts set bits among the low seven only; for example, 0x15 (bits 0, 2, 4) gives 3, and 0x80
   * gives 0.
   */
  private int countBits(int bits) {
    int result = 0;
    if ((bits & 0x01) != 0) {
      result++;
    }
    if ((bits & 0x02) != 0) {
      result++;
    }
    if ((bits & 0x04) != 0) {
      result++;
    }
    if ((bits & 0x08) != 0) {
      result++;
    }
    if ((bits & 0x10) != 0) {
      result++;
    }
    if ((bits & 0x20) != 0) {
      result++;
    }
    if ((bits & 0x40) != 0) {
      result++;
    }
    return result;
  }

  public long getEstimatedSize() {
    // 1時間あたり 7.5 * 1024 MB
    final double estimatedPerHour = 7.5 * 1024;
    return (long)((long)getDuration() * estimatedPerHour / 3600.0);
  }

  public int checkStatus(Context context) {
    int result = 0;
    RecordingReservation reservationInfo = null;

    // タイトル予約の場合、指定されたイベントが重複するかどうかチェックする。
    if ((getReservationType() == 2) &&
        ReservationQueries.hasDuplicateEvent(context, getReservationId(), getEventId(), getChannelId())) {
      result = 2;
    } else {
      // 指定されたタイマーがコンフリクトするかどうかチェックする。
      reservationInfo = ReservationQueries.findMatchingReservation(context, 
          getReservationId(), getStartTime(), getDuration());
      if (reservationInfo != null) {
        result = 1;
      } else {
        result = 0;
      }
    }

    return result;
  }

  public int checkRecordability(Context context, DeviceInfo device) {
    int result = 0;

    // 録画予約の上限に達している場合エラー。
    int reservationCount = ReservationQueries.countReservations(context, 0);
    if (reservationCount >= 100) {
      result = 3;
    }
    // 録画済み番組の上限に達している場合エラー。
    else {
      int programCount = RecordingQuery.countRecordings(context);
      if (programCount >= 500) {
        result = 4;
      } else {
        // A null device skips every storage check and goes straight to checkStatus.
        if (device != null) {
          if (device.GetStorageState() == StrageState.NOT_CONNECTED) {
            result = 6;
            return result;
          } else if (device.GetStorageState() == StrageState.NOT_INITIALIZED) {
            result = 5;
            return result;
          } 

          // Free bytes become whole megabytes through two integer divisions; for example,
          // 10737418240 bytes give 10240. That is compared with this reservation's estimate plus
          // ReservationManager.getTotalSizeBytes.
          long remaining = (device.GetStorageFreeByte() / 1024 / 1024);
          long required = (getEstimatedSize() + ReservationManager.getTotalSizeBytes(context));

          if (remaining < required) {
            result = 7;
            return result;
          }
        } 

        result = checkStatus(context);
      }
    }
    return result;
  }

  /**
   * Like checkRecordability, but it counts the pending reservations toward both limits and sums
   * their estimates instead of adding ReservationManager's total; reservations must not be null.
   * For example, 95 stored plus 5 pending reaches 100 and returns 3.
   */
  public int checkRecordabilityWithList(Context context, DeviceInfo device, List<RecordingReservation> reservations) {
    int result = 0;

    // 録画予約の上限に達している場合エラー。
    int reservationCount = ReservationQueries.countReservations(context, 0);
    if (reservationCount + reservations.size() >= 100) {
      result = 3;
    }
    // 録画済み番組の上限に達している場合エラー。
    else {
      int programCount = RecordingQuery.countRecordings(context);
      if (programCount + reservations.size() >= 500) {
        result = 4;
      } else {
        if (device != null) {
          if (device.GetStorageState() == StrageState.NOT_CONNECTED) {
            result = 6;
            return result;
          } else if (device.GetStorageState() == StrageState.NOT_INITIALIZED) {
            result = 5;
            return result;
          } 

          long remaining = (device.GetStorageFreeByte() / 1024 / 1024);
          long required = getEstimatedSize();
          for (RecordingReservation res : reservations) {
            required += res.getEstimatedSize();
          }

          if (remaining < required) {
            result = 7;
            return result;
          }
        } 

        result = checkStatus(context);
      }
    }
    return result;
  }

  public void setStartTime(int startTime) {
    this.startTime = startTime;
  }

  /**
   * A zero baseline gives 0; otherwise the result is baseline times the weekday bits set in
   * lastAdded, plus remaining. For example, baseline 2, lastAdded 0x03 and remaining 1 give 2 * 2
   * + 1 = 5.
   */
  public int calcOffset(int baseline, int lastAdded) {
    int offset;
    if (baseline == 0) {
      offset = 0;
    } else {
      int bitCount = countBits(lastAdded);
      offset = baseline * bitCount + getRemaining(); 
    }

    return offset;
  }

  private int getWeekday() {
    return TimeUtils.getDayOfWeek(getStartMillis());
  }

  public void setReservationId(String reservationId) {
    this.reservationId = reservationId;
  }

  public void setProtection(boolean protection) {
    this.protection = protection;
  }

  public boolean hasReservationId() {
    // A reference comparison with the default NO_MESSAGE object, so only that exact object counts
    // as unassigned.
    return (getReservationId() != RecordingErrors.NO_MESSAGE);
  }

  public String getReservationId() {
    return reservationId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTimeMigration(boolean timeMigration) {
    this.timeMigration = timeMigration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public String getTitle() {
    return title;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public int getStartTime() {
    return startTime;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setRecordCount(int recordCount) {
    this.recordCount = recordCount;
  }

  public long getStartMillis() {
    // Casting to long before multiplying keeps large second values from overflowing int.
    return (long)getStartTime() * 1000L;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public int getDuration() {
    return duration;
  }

  public void setReservationType(int reservationType) {
    this.reservationType = reservationType;
  }

  public int getEndTime() {
    return getStartTime() + getDuration();
  }

  public void setEventId(int eventId) {
    this.eventId = eventId;
  }

  public long getEndMillis() {
    return (long)getEndTime() * 1000L;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public int getGroupId() {
    return groupId;
  }

  public void setRepeatDayBits(int repeatDayBits) {
    this.repeatDayBits = repeatDayBits;
  }

  public boolean isGroupValid() {
    int groupId = getGroupId();
    return RecordingErrors.isReservationOk(groupId);
  }

  public void setRemaining(int remaining) {
    this.remaining = remaining;
  }

  public int getRecordCount() {
    return recordCount;
  }

  public void setExtraCount(int extraCount) {
    this.extraCount = extraCount;
  }

  public int getOccurrenceCount() {
    // Number of weeks left: the occurrences still to record divided by the number of weekday bits,
    // rounded up. For example, recordCount 10, remaining 3 and bits 0x15 give 7 / 3 = 2 remainder
    // 1, so 3. recordCount 0 gives 0, and a negative total or no weekday bits gives 1.
    int result = 1;

    int recordCount = getRecordCount();
    if (recordCount == 0) {
      result = 0;
    } else {
      int total = (recordCount - getRemaining());
      if (total >= 0) {
        int bits = getRepeatBitCount();
        if (bits != 0) {
          result = total / bits;
          if (total % bits != 0) {
            result++;
          }
        }
      }
    }

    return result; 
  }

  public boolean isDayEnabled(int day) {
    // Shifts bit day down to test it, so day 0 is the lowest bit.
    return ((repeatDayBits >> day) & 0x01) != 0;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public int getPriority() {
    return priority;
  }

  public int getReservationType() {
    return reservationType;
  }

  public int getEventId() {
    return eventId;
  }

  public ProgressStatus getStatus() {
    return ProgressStatus.fromCode(statusCode);
  }

  public boolean isRunning() {
    // INDEFINITE_END also counts as running.
    return getStatus() == ProgressStatus.RUNNING
        || getStatus() == ProgressStatus.INDEFINITE_END;
  }

  public boolean isPreparing() {
    return getStatus() == ProgressStatus.PREPARING;
  }

  public boolean isFinished() {
    // Never true for an unlimited count, since getRemainingCount then returns Integer.MAX_VALUE.
    return (getRemainingCount() <= 0);
  }

  public boolean isIdle() {
    return (!isRunning() && !isPreparing());
  }

  public String getLabel() {
    return label;
  }

  public boolean isProtected() {
    return protection;
  }

  public boolean isTimeMigration() {
    return timeMigration;
  }

  public String getChannelId() {
    return channelId;
  }

  public int getRepeatDayBits() {
    return repeatDayBits;
  }

  public int getRemaining() {
    return remaining;
  }

  public int getExtraCount() {
    return extraCount;
  }

  public int getRemainingCount() {
    return (recordCount == 0) ? (Integer.MAX_VALUE) : (recordCount - remaining);
  }

  public boolean hasMultiple() {
    // Also true for unlimited reservations.
    return getRemainingCount() > 1;
  }

  public int getRepeatBitCount() {
    return countBits(repeatDayBits);
  }

  /**
   * Counts enabled weekdays from the start day, scanning 8 days (7 when one week is left) and
   * stopping once the remaining count is reached. For example, bits 0x15, start weekday 1 and an
   * unlimited count scan days 1,2,3,4,5,6,0,1 and return 3. Returns 0 when nothing remains and at
   * least 1 otherwise.
   */
  public int countPlayableDays() {
    int result = 0;
    int days = 7 + 1;

    // 回数指定のない場合、もしくは残り回数がまだある場合のみ。
    int remaining = getRemainingCount();
    if (remaining > 0) {
      int occurrences = getOccurrenceCount();

      // 残り1週分の場合は7日分のみ数える。
      if (occurrences == 1) {
        days = 7;
      }

      int weekday = getWeekday();

      for (int i = 0; i < days; i++) {

        // weekday++ % 7 wraps past the last day back to 0.
        if (isDayEnabled(weekday++ % 7)) {
          result++;
        }

        if (result >= remaining) {
          break;
        }
      }

      if (result == 0) {
        result = 1;
      }
    }

    return result;
  }

  public ReservationInfo toReservationInfo() {
    // Types other than 0, 1 and 2 give null.
    if (getReservationType() == 2) {
      return toTitleInfo();
    } else if (getReservationType() == 1) {
      return toTimerInfo();
    } else if (getReservationType() == 0) { 
      return toEventInfo();
    } else {
      return null;
    }
  }

  public ReservationInfo toTimerInfo() {
    ReservationInfo reservation = new ReservationInfo();
    reservation.SetStartTime(getStartTime());
    reservation.SetDuration(getDuration());
    reservation.SetChannelId(getChannelId());

    // Label, title and reservation id are set only when present.
    if (getLabel() != null) {
      reservation.SetLabel(getLabel());
    }

    if (getTitle() != null) {
      reservation.SetTitle(getTitle());
    }

    reservation.SetRecordCount(getRecordCount());
    reservation.SetRepeatDayOfTheWeek(getRepeatDayBits());
    reservation.SetTimeMigration((isTimeMigration() == true) ? (1) : (0));
    reservation.SetProtection((isProtected() == true) ? (1) : (0));
    reservation.SetReservationType(1);

    if (hasReservationId()) {
      reservation.SetReservationId(getReservationId());
    }

    return reservation;
  }

  public ReservationInfo toTitleInfo() {
    ReservationInfo reservation = new ReservationInfo();
    // Title reservations always copy title and event id along with the timing, unlike the timer
    // form, which carries no event id.
    reservation.SetTitle(getTitle());
    reservation.SetStartTime(getStartTime());
    reservation.SetDuration(getDuration());
    reservation.SetEventId(getEventId());
    reservation.SetTimeMigration((isTimeMigration() == true) ? (1) : (0));
    reservation.SetRecordCount(getRecordCount());
    reservation.SetRepeatDayOfTheWeek(getRepeatDayBits());
    reservation.SetProtection((isProtected() == true) ? (1) : (0));
    reservation.SetChannelId(getChannelId());

    if (getLabel() != null) {
      reservation.SetLabel(getLabel());
    }

    reservation.SetReservationType(2);

    if (hasReservationId()) {
      reservation.SetReservationId(getReservationId());
    }

    return reservation;
  }

  public ReservationInfo toEventInfo() {
    ReservationInfo reservation = new ReservationInfo();
    // Event reservations carry only event id, time migration flag, type and the optional id, with
    // no channel, timing or repeat data.
    reservation.SetEventId(getEventId());
    reservation.SetTimeMigration((isTimeMigration() == true) ? (1) : (0));

    if (hasReservationId()) {
      reservation.SetReservationId(getReservationId());
    }

    reservation.SetReservationType(0);

    return reservation;
  }
}
