package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable board (bulletin) information sent as Bundle key "BoardInfo" with what 4003. No caller
 * reads a member of it, so it carries no fields and its parcel is empty.
 */
public class BoardInfo implements Parcelable {
    public static final Creator CREATOR = new BoardInfoCreator();

    public BoardInfo() {
    }

    /**
     * Reads nothing, which matches the empty writeToParcel. Adding a field means writing and
     * reading it at the same position in both.
     */
    public BoardInfo(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
