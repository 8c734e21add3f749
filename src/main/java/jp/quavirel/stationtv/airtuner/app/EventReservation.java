/*
 * Holds one recording reservation as a serializable bean of channel, start and end time, quality,
 * recording type, sequence and status values with plain getters and setters. Fields start at fixed
 * defaults: -1 for the channel number and id, zero for the other numbers, a null name, and the
 * default message from RecordingErrors.
 */
package jp.quavirel.stationtv.airtuner.app;

import java.io.Serializable;

public class EventReservation
  implements Serializable
{
  /**
   * -1 means no channel has been assigned yet.
   */
  private int channelNumber = -1;
  private int channelType = 0;
  private int endTime = 0;
  /**
   * Stays -1 until setId assigns an id.
   */
  private int id = -1;
  /**
   * Starts as RecordingErrors.DEFAULT_MESSAGE rather than null, so getMessage returns that text
   * until setMessage is called.
   */
  private String message = RecordingErrors.DEFAULT_MESSAGE;
  private String name = null;
  private int quality = 0;
  private int recordingType = 0;
  private int sequence = 0;
  private int startTime = 0;
  private int status = 0;
  
  public int getChannelNumber()
  {
    return this.channelNumber;
  }
  
  public int getChannelType()
  {
    return this.channelType;
  }
  
  public int getEndTime()
  {
    return this.endTime;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public int getQuality()
  {
    return this.quality;
  }
  
  public int getRecordingType()
  {
    return this.recordingType;
  }
  
  public int getSequence()
  {
    return this.sequence;
  }
  
  public int getStartTime()
  {
    return this.startTime;
  }
  
  public int getStatus()
  {
    return this.status;
  }
  
  public void setChannelNumber(int paramInt)
  {
    this.channelNumber = paramInt;
  }
  
  public void setChannelType(int paramInt)
  {
    this.channelType = paramInt;
  }
  
  public void setEndTime(int paramInt)
  {
    this.endTime = paramInt;
  }
  
  public void setId(int paramInt)
  {
    this.id = paramInt;
  }
  
  public void setMessage(String paramString)
  {
    this.message = paramString;
  }
  
  public void setName(String paramString)
  {
    this.name = paramString;
  }
  
  public void setQuality(int paramInt)
  {
    this.quality = paramInt;
  }
  
  public void setRecordingType(int paramInt)
  {
    this.recordingType = paramInt;
  }
  
  public void setSequence(int paramInt)
  {
    this.sequence = paramInt;
  }
  
  public void setStartTime(int paramInt)
  {
    this.startTime = paramInt;
  }
  
  public void setStatus(int paramInt)
  {
    this.status = paramInt;
  }
}
