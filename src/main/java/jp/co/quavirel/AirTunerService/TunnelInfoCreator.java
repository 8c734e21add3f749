/*
 * Creator behind TunnelInfo.CREATOR: createFromParcel reads a TunnelInfo through its Parcel
 * constructor, and newArray yields a TunnelInfo array of the requested length with null slots.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

final class TunnelInfoCreator
    implements Parcelable.Creator
{
    public TunnelInfo parseParcel(Parcel parcel)
    {
        return new TunnelInfo(parcel);
    }

    public TunnelInfo[] createArray(int size)
    {
        return new TunnelInfo[size];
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
