/*
 * Rebuilds ScanProgressInfo objects from a Parcel through the ScanProgressInfo(Parcel)
 * constructor, and newArray returns a null-filled array of the requested size.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

final class ScanProgressInfoCreator implements Parcelable.Creator<ScanProgressInfo> {

  @Override
  public ScanProgressInfo createFromParcel(Parcel in) {
    return new ScanProgressInfo(in);
  }

  @Override
  public ScanProgressInfo[] newArray(int size) {
    return new ScanProgressInfo[size];
  }
}
