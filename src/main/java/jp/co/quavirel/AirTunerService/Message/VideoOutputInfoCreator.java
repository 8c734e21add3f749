/*
 * Rebuilds VideoOutputInfo objects from a Parcel through the VideoOutputInfo(Parcel) constructor,
 * and newArray returns a null-filled array of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoOutputInfoCreator implements Parcelable.Creator<VideoOutputInfo> {

  @Override
  public VideoOutputInfo createFromParcel(Parcel in) {
    return new VideoOutputInfo(in);
  }

  @Override
  public VideoOutputInfo[] newArray(int size) {
    return new VideoOutputInfo[size];
  }
}
