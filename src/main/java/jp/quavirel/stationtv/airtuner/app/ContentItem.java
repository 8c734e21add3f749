/*
 * Holds one recorded content entry as a serializable bean. loadFromCursor copies whichever known
 * columns a cursor row has into the fields, and getters and setters expose them. Recording success
 * is judged through RecordingErrors from the recorded state, and play status is judged against the
 * RecContentInfo viewing-state values. Selection, visibility, enabled state and the icon kind are
 * UI flags set only through setters, never from the cursor.
 */
package jp.quavirel.stationtv.airtuner.app;

import android.database.Cursor;

import java.io.Serializable;

import jp.co.quavirel.AirTunerService.RecContentInfo;

public class ContentItem
  implements Serializable
{
  private boolean enabled = true;
  private boolean recording = false;
  /**
   * -1 means no broadcast type was loaded; it changes only if a broadcastType column exists or the
   * setter is called.
   */
  private int broadcastType = -1;
  private int id = 0;
  private String objectId = null;
  private String title = null;
  private int genre = 0;
  private int duration = 0;
  private String label = null;
  private int recordedState = 0;
  /**
   * Starts at the unplayed value, so a fresh item reports isUnplayed() true until a viewingState
   * column or setter changes it.
   */
  private int viewingState = RecContentInfo.ViewingStateT.VS_UNPLAYED.toValue();
  private boolean protectedContent = false;
  private String channelTableId = null;
  private int creationTime = 0;
  private long recordedTotalSize = 0L;
  private int rating = 0;
  private int caProgramInfo = 0;
  private int copyCount = 0;
  private String subtitle = null;
  private String remark = null;
  /**
   * UI selection flag; loadFromCursor never touches it.
   */
  private boolean selected = false;
  /**
   * -1 means no service id was loaded; it is replaced only by a serviceId column or setServiceId.
   */
  private int serviceId = -1;
  /**
   * New items show the info icon until setIconKind picks another kind.
   */
  private IconKind iconKind = IconKind.InfoIcon;
  private boolean visible = true;
  /**
   * Filled only through setters; loadFromCursor reads no column for this field or serverId.
   */
  private String dlnaObjectId = null;
  private String serverId = null;
  
  public int getCaProgramInfo()
  {
    return this.caProgramInfo;
  }
  
  public int getCopyCount()
  {
    return this.copyCount;
  }
  
  public String getSubtitle()
  {
    return this.subtitle;
  }
  
  public int getServiceId()
  {
    return this.serviceId;
  }
  
  public int getBroadcastType()
  {
    return this.broadcastType;
  }
  
  public IconKind getIconKind()
  {
    return this.iconKind;
  }
  
  public boolean isVisible()
  {
    return this.visible;
  }
  
  public void setIconKind(IconKind paramIconKind)
  {
    this.iconKind = paramIconKind;
  }
  
  public void setSelected(boolean paramBoolean)
  {
    this.selected = paramBoolean;
  }
  
  /**
   * Copies every known column present in the cursor's current row into the matching field. A
   * column missing from the projection makes getColumnIndex return -1 and leaves that field
   * unchanged. The cursor must already sit on a row. If any read throws, the method returns false,
   * and fields read before the failure keep their new values.
   */
  public boolean loadFromCursor(Cursor paramCursor)
  {
    boolean bool = true;
    try
    {
      int i = paramCursor.getColumnIndex("_id");
      if (i != -1) {
        setId(paramCursor.getInt(i));
      }
      i = paramCursor.getColumnIndex("objectId");
      if (i != -1) {
        setObjectId(paramCursor.getString(i));
      }
      i = paramCursor.getColumnIndex("title");
      if (i != -1) {
        setTitle(paramCursor.getString(i));
      }
      // The genre field is filled from the genre1 column.
      i = paramCursor.getColumnIndex("genre1");
      if (i != -1) {
        setGenre(paramCursor.getInt(i));
      }
      i = paramCursor.getColumnIndex("duration");
      if (i != -1) {
        setDuration(paramCursor.getInt(i));
      }
      i = paramCursor.getColumnIndex("label");
      if (i != -1) {
        setLabel(paramCursor.getString(i));
      }
      i = paramCursor.getColumnIndex("recordedState");
      if (i != -1) {
        setRecordedState(paramCursor.getInt(i));
      }
      // recordingState and protection are stored as integers; any nonzero value becomes true, so 2
      // sets recording just as 1 does.
      i = paramCursor.getColumnIndex("recordingState");
      if (i != -1) {
        setRecording(paramCursor.getInt(i) != 0);
      }
      i = paramCursor.getColumnIndex("viewingState");
      if (i != -1) {
        setViewingState(paramCursor.getInt(i));
      }
      i = paramCursor.getColumnIndex("protection");
      if (i != -1) {
        setProtected(paramCursor.getInt(i) != 0);
      }
      i = paramCursor.getColumnIndex("channelTableID");
      if (i != -1) {
        setChannelTableId(paramCursor.getString(i));
      }
      i = paramCursor.getColumnIndex("creationTime");
      if (i != -1) {
        setCreationTime(paramCursor.getInt(i));
      }
      // Read with getLong because the total size can exceed the int range.
      i = paramCursor.getColumnIndex("recordedTotalSize");
      if (i != -1) {
        setRecordedTotalSize(paramCursor.getLong(i));
      }
      i = paramCursor.getColumnIndex("rating");
      if (i != -1) {
        setRating(paramCursor.getInt(i));
      }
      i = paramCursor.getColumnIndex("caProgramInfo");
      if (i != -1) {
        setCaProgramInfo(paramCursor.getInt(i));
      }
      i = paramCursor.getColumnIndex("copyCount");
      if (i != -1) {
        setCopyCount(paramCursor.getInt(i));
      }
      i = paramCursor.getColumnIndex("serviceId");
      if (i != -1) {
        setServiceId(paramCursor.getInt(i));
      }
      i = paramCursor.getColumnIndex("broadcastType");
      if (i != -1) {
        setBroadcastType(paramCursor.getInt(i));
      }
    }
    catch (Exception e)
    {
      bool = false;
    }
    return bool;
  }
  
  public void setRecordedState(int paramInt)
  {
    this.recordedState = paramInt;
  }
  
  public void setRecording(boolean paramBoolean)
  {
    this.recording = paramBoolean;
  }
  
  public void setRecordedTotalSize(long paramLong)
  {
    this.recordedTotalSize = paramLong;
  }
  
  public void setProtected(boolean paramBoolean)
  {
    this.protectedContent = paramBoolean;
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }
  
  public void setVisible(boolean paramBoolean)
  {
    this.visible = paramBoolean;
  }
  
  public String getDlnaObjectId()
  {
    return this.dlnaObjectId;
  }
  
  public void setDlnaObjectId(String paramString)
  {
    this.dlnaObjectId = paramString;
  }
  
  public void setServerId(String paramString)
  {
    this.serverId = paramString;
  }
  
  public int getId()
  {
    return this.id;
  }
  
  public void setId(int paramInt)
  {
    this.id = paramInt;
  }
  
  public void setSubtitle(String paramString)
  {
    this.subtitle = paramString;
  }
  
  public void setGenre(int paramInt)
  {
    this.genre = paramInt;
  }
  
  public void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public void setLabel(String paramString)
  {
    this.label = paramString;
  }
  
  public int getRecordedState()
  {
    return this.recordedState;
  }
  
  public void setDuration(int paramInt)
  {
    this.duration = paramInt;
  }
  
  public String getObjectId()
  {
    return this.objectId;
  }
  
  public void setObjectId(String paramString)
  {
    this.objectId = paramString;
  }
  
  public int getGenre()
  {
    return this.genre;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public int getDuration()
  {
    return this.duration;
  }
  
  public void setRemark(String paramString)
  {
    this.remark = paramString;
  }
  
  public int getCreationTime()
  {
    return this.creationTime;
  }
  
  public void setCreationTime(int paramInt)
  {
    this.creationTime = paramInt;
  }
  
  public boolean isSelected()
  {
    return this.selected;
  }
  
  public boolean isRecording()
  {
    return this.recording;
  }
  
  public int getViewingState()
  {
    return this.viewingState;
  }
  
  public void setViewingState(int paramInt)
  {
    this.viewingState = paramInt;
  }
  
  public boolean isProtected()
  {
    return this.protectedContent;
  }
  
  public String getChannelTableId()
  {
    return this.channelTableId;
  }
  
  public void setChannelTableId(String paramString)
  {
    this.channelTableId = paramString;
  }
  
  public int getRating()
  {
    return this.rating;
  }
  
  public void setRating(int paramInt)
  {
    this.rating = paramInt;
  }
  
  public void setCaProgramInfo(int paramInt)
  {
    this.caProgramInfo = paramInt;
  }
  
  public void setCopyCount(int paramInt)
  {
    this.copyCount = paramInt;
  }
  
  public long getRecordedTotalSize()
  {
    return this.recordedTotalSize;
  }
  
  public void setServiceId(int paramInt)
  {
    this.serviceId = paramInt;
  }
  
  public void setBroadcastType(int paramInt)
  {
    this.broadcastType = paramInt;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  /**
   * Passes the stored recorded state to RecordingErrors, so the answer reflects whatever
   * recordedState was last loaded or set.
   */
  public boolean isRecordingOk()
  {
    return RecordingErrors.isRecordingOk(getRecordedState());
  }
  
  public boolean isUnplayed()
  {
    // Compares with the same VS_UNPLAYED value used as the field default; any other viewing state
    // returns false.
    return this.viewingState == RecContentInfo.ViewingStateT.VS_UNPLAYED.toValue();
  }
}
