/*
 * Carries one error or status notification, a NotifyDescript code plus whether it OCCURRED or
 * FINISHED, across an Android Parcel. Each enum travels as its int value from toValue and is
 * restored with fromValue, so the int order in writeToParcel must match the read order in the
 * Parcel constructor. The package-private creator rebuilds instances through that constructor.
 */
package jp.co.quavirel.AirTunerService.Message;

import android.os.Parcel;
import android.os.Parcelable;

public class AribErrorInfo implements Parcelable{
	private NotifyDescript mNotifyDescript;
	private OccurredType mOccurredType;

	public AribErrorInfo(){
	}

	/**
	 * Reads the two ints in the same order writeToParcel writes them; an unrecognised int does not
	 * fail but falls back to each enum's first constant.
	 */
	public AribErrorInfo(Parcel source){
		mNotifyDescript = NotifyDescript.fromValue(source.readInt());
		mOccurredType = OccurredType.fromValue(source.readInt());
	}

	public NotifyDescript GetNotifyDescript(){
		return mNotifyDescript;
	}

	public OccurredType GetOccurredType(){
		return mOccurredType;
	}

	public void SetNotifyDescript(NotifyDescript type){
		mNotifyDescript = type;
	}

	public void SetOccurredType(OccurredType type){
		mOccurredType = type;
	}

	/* Parcelable */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Both fields must be set before this runs: the no-argument constructor leaves them null, and
	 * calling toValue on null throws NullPointerException.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mNotifyDescript.toValue());
		dest.writeInt(mOccurredType.toValue());
	}

	/**
	 * Android finds this field by the name CREATOR when unparcelling; it hands the Parcel to the
	 * constructor above.
	 */
	public static final Parcelable.Creator CREATOR
	= new AribErrorInfoCreator();

	public enum NotifyDescript {
		ARIB_ERROR_E200(0),
		ARIB_ERROR_E201(1),
		ARIB_ERROR_E202(2),
		ARIB_ERROR_E203(3),
		ARIB_ERROR_E204(4),
		ARIB_ERROR_E209(5),
		ARIB_ERROR_E210(6),
		ARIB_ERROR_E301(7),
		ARIB_ERROR_E400(8),
		ARIB_ERROR_E401(9),
		ARIB_ERROR_E402(10),
		BCAS_ERROR_A1FF(11),
		BCAS_ERROR_A102(12),
		BCAS_ERROR_A103(13),
		BCAS_ERROR_8901(14),
		BCAS_ERROR_8902(15),
		BCAS_ERROR_8903(16),
		BCAS_ERROR_A104(17),
		BCAS_ERROR_A105(18),
		BCAS_ERROR_A106(19),
		BCAS_ERROR_A107(20),
		BCAS_ERROR_EC01(21),
		BCAS_ERROR_EC02(22),
		BCAS_ERROR_ECFF(23),
		BCAS_REMOVE(24),
		BCAS_INSERT(25),
		CP_DISCONNECT(26),
		CP_TIMEOUT_DISCONNECT(27),
		CP_ERR_FAILED_SEND_DISCONNECT(28),
		UPNP_SOCKET_ERROR(29),
		UPNP_SOCKET_TIMEOUT_ERROR(30),
		AUTH_TIMEOUT_ERROR(31),
		TUNER_BUSY_ERROR(32),
		TUNER_URL_ERROR(33),
		PLAY_NOERR(34),
		PLAY_ERROR_E202(35),
		PLAY_ERROR_E203(36),
		PLAY_ERROR_NO_CARD(37),
		PLAY_ERROR_NOT_CONTRACT(38),
		PLAY_ERROR_NOT_COPY(39),
		PLAY_ERROR_I_FRAME(40),
		PLAY_ERROR_NO_TS(41),
		PLAY_ERROR_NO_DATA(42),
		TUNER_TIMEOUT_ERROR(43),
		CAS_ERROR_EC21(44),
		CAS_ERROR_EC22(45),
		CAS_ERROR_EC23(46),
		YBB_CERT_ERROR(47),
		PLAYER_FATAL_ERROR(48)
		;

		private int mValue;

		private NotifyDescript(int value){
			this.mValue = value;
		}

		/**
		 * Scans every constant for a matching value and returns ARIB_ERROR_E200 when none matches,
		 * so fromValue(48) gives PLAYER_FATAL_ERROR while fromValue(99) or fromValue(-1) silently
		 * gives ARIB_ERROR_E200.
		 */
		public static NotifyDescript fromValue(int value){
			NotifyDescript type = ARIB_ERROR_E200;
			for(NotifyDescript t: NotifyDescript.values()){
				if(t.toValue() == value){
					type = t;
				}
			}
			return type;
		}

		public int toValue(){
			return this.mValue;
		}
	}

	public enum OccurredType {
		OCCURRED(0),
		FINISHED(1),
		;

		private int mValue;

		private OccurredType(int value){
			this.mValue = value;
		}

		/**
		 * Same scan as NotifyDescript.fromValue: 1 gives FINISHED, and any other int, including 0,
		 * gives OCCURRED.
		 */
		public static OccurredType fromValue(int value){
			OccurredType type = OCCURRED;
			for(OccurredType t: OccurredType.values()){
				if(t.toValue() == value){
					type = t;
				}
			}
			return type;
		}

		public int toValue(){
			return this.mValue;
		}
	}

}

class AribErrorInfoCreator implements Parcelable.Creator<AribErrorInfo>{
	@Override
	public AribErrorInfo createFromParcel(Parcel source) {
		return new AribErrorInfo(source);
	}

	@Override
	public AribErrorInfo[] newArray(int size) {
		return new AribErrorInfo[size];
	}
}
