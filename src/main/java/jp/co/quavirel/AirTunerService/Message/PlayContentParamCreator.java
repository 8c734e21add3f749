/*
 * Rebuilds PlayContentParam objects from a Parcel through the PlayContentParam(Parcel)
 * constructor, and newArray returns a null-filled array of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayContentParamCreator implements Parcelable.Creator<PlayContentParam> {

  @Override
  public PlayContentParam createFromParcel(Parcel in) {
    return new PlayContentParam(in);
  }

  @Override
  public PlayContentParam[] newArray(int size) {
    return new PlayContentParam[size];
  }
}
