/*
 * Declares the tuner control surface: connect, disconnect and power switching, readiness, state
 * and channel queries, device info, a list of client Messengers, and accessors for the
 * collaborating controllers and listener.
 */
package jp.quavirel.dbaccess;

import android.os.Messenger;

import java.util.List;

import jp.co.quavirel.AirTunerService.Message.DeviceInfo;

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

  List<Messenger> getChannels();

  void disconnect();

  void connect();

}
