/*
 * Declares the callbacks a broadcast listener implements: eleven handlers that take a Message and
 * return a Message for program, EPG, channel, signal, broadcast, recording, error and general
 * dispatch events, plus a String channel notification, a support check by name and broadcast type,
 * and a setter for the last tuner state.
 */
package jp.quavirel.dbaccess;

import android.os.Message;

import jp.co.quavirel.AirTunerService.BroadcastTypeT;
import jp.co.quavirel.AirTunerService.LastAirTunerState;

public interface BroadcastListener {
  void notifyChannel(String param);
  
  Message onProgramChange(Message param);
  
  boolean isBroadcastSupported(String param, BroadcastTypeT param1);
  
  Message onEpgUpdate(Message param);
  
  Message dispatchMessage(Message param);
  
  Message onChannelSwitch(Message param);
  
  Message onSignalRestored(Message param);
  
  Message onBroadcastStop(Message param);
  
  Message onRecordStart(Message param);
  
  Message onError(Message param);
  
  Message onRecordStop(Message param);
  
  Message onBroadcastStart(Message param);
  
  Message onSignalLost(Message param);

  /**
   * Replaces the cached resume state; null makes the next request fetch it again.
   */
  void setLastChannel(LastAirTunerState param);
}
