package jp.quavirel.dbaccess;

import java.util.List;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;

/**
 * Connection, power and device control for a tuner, plus access to its recorder, timer, EPG,
 * playlist and content objects.
 */
public interface TunerController {

  boolean isReady();

  void setPowered(boolean param);

  RecordContentManager getStatus();

  int getState();

  DeviceInfo getDevice();

  BroadcastListener getCallback();

  NotifyBroadcaster getPlaylist();

  ReservationController getTimer();

  void setDevice(DeviceInfo param);

  EpgController getSession();

  int getChannel();

  PreviewController getRecorder();

  /**
   * Raw List; the element type is not fixed by this interface.
   */
  List getChannels();

  void disconnect();

  void connect();

}
