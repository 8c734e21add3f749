/*
 * Rebuilds LocalContentsParams from a Parcel through its Parcel constructor and allocates
 * null-filled LocalContentsParams arrays; the untyped Creator overrides only delegate to these
 * typed helpers.
 */
package jp.co.quavirel.AirTunerService;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalContentsParamsCreator
    implements Parcelable.Creator
{
    public LocalContentsParams parseParcel(Parcel parcel)
    {
        return new LocalContentsParams(parcel);
    }

    public LocalContentsParams[] createArray(int size)
    {
        return new LocalContentsParams[size];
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
