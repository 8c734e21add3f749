/*
 * Parcelable creator for CloudLoginInfo: createFromParcel hands the Parcel to the
 * CloudLoginInfo(Parcel) constructor, and newArray returns a CloudLoginInfo array of the requested
 * size with every slot null.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudLoginInfoCreator
    implements Parcelable.Creator
{
    public CloudLoginInfo parseParcel(Parcel parcel)
    {
        return new CloudLoginInfo(parcel);
    }

    public CloudLoginInfo[] createArray(int size)
    {
        return new CloudLoginInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return parseParcel(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
}
