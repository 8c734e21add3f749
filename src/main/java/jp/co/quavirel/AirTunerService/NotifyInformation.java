package jp.co.quavirel.AirTunerService;

/**
 * Information notification made of a type, an occurred or finished flag, and a description code.
 */
public class NotifyInformation {
	// =========================================
	// Public Functions
	// =========================================

	/**
	 * Retrieve notifyDescript.
	 * 
	 * @param none.
	 * @return NotifyDescriptT notifyDescript.
	 */
	public NotifyDescriptT getInfoDescript() {
		// Named InfoDescript but returns notifyDescript_. All three fields are null until set.
		return notifyDescript_;
	}

	/**
	 * Retrieve isOccurred.
	 * 
	 * @param none.
	 * @return isOccurredT isOccurred.
	 */
	public isOccurredT getIsOccurred() {
		return isOccurred_;
	}

	/**
	 * Retrieve notifyType.
	 * 
	 * @param none.
	 * @return NotifyTypeT notifyType.
	 */
	public NotifyTypeT getNotifyType() {
		return notifyType_;
	}

	/**
	 * Setting notifyDescript.
	 * 
	 * @param notifyDescript
	 *            NotifyDescriptT notifyDescript.
	 * @return none.
	 */
	public void setInfoDescript(NotifyDescriptT notifyDescript) {
		notifyDescript_ = notifyDescript;
	}

	/**
	 * Setting isOccurred.
	 * 
	 * @param isOccurred
	 *            isOccurredT isOccurred.
	 * @return none.
	 */
	public void setIsOccurred(isOccurredT isOccurred) {
		isOccurred_ = isOccurred;
	}

	/**
	 * Setting notifyType.
	 * 
	 * @param notifyType
	 *            NotifyTypeT notifyType.
	 * @return none.
	 */
	public void setNotifyType(NotifyTypeT notifyType) {
		notifyType_ = notifyType;
	}

	// =========================================
	// Private Variables
	// =========================================
	private isOccurredT isOccurred_;

	/**
	 * NotifyTypeT is package-private, so getNotifyType and setNotifyType cannot be used outside
	 * this package even though they are public.
	 */
	private NotifyTypeT notifyType_;

	private NotifyDescriptT notifyDescript_;

	/*
	 * @var ARIB_ERROR_E200 : Arib Error E200.
	 * 
	 * @var ARIB_ERROR_E201 : Arib Error E201.
	 * 
	 * @var ARIB_ERROR_E202 : Arib Error E202.
	 * 
	 * @var ARIB_ERROR_E203 : Arib Error E203.
	 * 
	 * @var ARIB_ERROR_E204 : Arib Error E204.
	 * 
	 * @var ARIB_ERROR_E209 : Arib Error E209.
	 * 
	 * @var ARIB_ERROR_E210 : Arib Error E210.
	 * 
	 * @var ARIB_ERROR_E301 : Arib Error E301.
	 * 
	 * @var ARIB_ERROR_E400 : Arib Error E400.
	 * 
	 * @var ARIB_ERROR_E401 : Arib Error E401.
	 * 
	 * @var ARIB_ERROR_E402 : Arib Error E402.
	 * 
	 * @var BCAS_ERROR_A1FF : BCAS Error A1FF.
	 * 
	 * @var BCAS_ERROR_A102 : BCAS Error A102.
	 * 
	 * @var BCAS_ERROR_A103 : BCAS Error A103.
	 * 
	 * @var BCAS_ERROR_8901 : BCAS Error 8901.
	 * 
	 * @var BCAS_ERROR_8902 : BCAS Error 8902.
	 * 
	 * @var BCAS_ERROR_8903 : BCAS Error 8903.
	 * 
	 * @var BCAS_ERROR_A104 : BCAS Error A104.
	 * 
	 * @var BCAS_ERROR_A105 : BCAS Error A105.
	 * 
	 * @var BCAS_ERROR_A106 : BCAS Error A106.
	 * 
	 * @var BCAS_ERROR_A107 : BCAS Error A107.
	 * 
	 * @var BCAS_ERROR_EC01 : BCAS Error EC01.
	 * 
	 * @var BCAS_ERROR_EC02 : BCAS Error EC02.
	 * 
	 * @var BCAS_ERROR_ECFF : BCAS Error ECFF.
	 * 
	 * @var CAS_ERROR_EC21 : CAS Error EC21.
	 * 
	 * @var CAS_ERROR_EC22 : CAS Error EC22.
	 * 
	 * @var CAS_ERROR_EC23 : CAS Error EC23.
	 * 
	 * @var BCAS_REMOVE : BCAS Remove.
	 * 
	 * @var BCAS_INSERT : BCAS Insert.
	 * 
	 * @var CP_TIMEOUT_DISCONNECT : CP Timeout Disconnect.
	 * 
	 * @var CP_ERR_FAILED_SEND_DISCONNECT : CP Failed Send Disconnect.
	 * 
	 * @var UPNP_SOCKET_ERROR : UPnP Socket Error.
	 * 
	 * @var UPNP_SOCKET_TIMEOUT_ERROR : UPnP Socket Timeout Error.
	 * 
	 * @var AUTH_TIMEOUT_ERROR : M3u8 Auth Timeout Error.
	 * 
	 * @var TUNER_BUSY_ERROR : Tuner Busy Error.
	 * 
	 * @var TUNER_URL_ERROR : Tuner Url Error.
	 * 
	 * @var PLAY_NOERR : Local Play No Error.
	 * 
	 * @var PLAY_ERROR_E202 : Local Play Arib Error E202.
	 * 
	 * @var PLAY_ERROR_E203 : Local Play Arib Error E203.
	 * 
	 * @var PLAY_ERROR_NO_CARD : Local Play No Card Error.
	 * 
	 * @var PLAY_ERROR_NOT_CONTRACT :Local Play Not Conntract Error.
	 * 
	 * @var PLAY_ERROR_NOT_COPY : Local Play Not Copy Error.
	 * 
	 * @var PLAY_ERROR_I_FRAME : Local Play I Frame Error.
	 * 
	 * @var PLAY_ERROR_NO_TS : Local Play No TS Error.
	 * 
	 * @var PLAY_ERROR_NO_DATA : Local Play No Data Error.
	 * 
	 * @var YBB_CERT_ERROR : YBB Cert Error.
	 * 
	 * @var TUNER_TIMEOUT_ERROR : Tuner Connect Timeout Error.
	 * 
	 * @var PLAYER_FATAL_ERROR : Player Fatal Error.
	 */
	public enum NotifyDescriptT {
		/**
		 * CP_DISCONNECT is the one constant without an entry in the comment above. Constant order
		 * sets ordinal(), so insert new values only at the end if ordinals are used elsewhere.
		 * PLAY_NOERR sits in this list, so a description here does not always mean an error.
		 */
		ARIB_ERROR_E200, ARIB_ERROR_E201, ARIB_ERROR_E202, ARIB_ERROR_E203, ARIB_ERROR_E204, ARIB_ERROR_E209, ARIB_ERROR_E210, ARIB_ERROR_E301, ARIB_ERROR_E400, ARIB_ERROR_E401, ARIB_ERROR_E402, BCAS_ERROR_A1FF, BCAS_ERROR_A102, BCAS_ERROR_A103, BCAS_ERROR_8901, BCAS_ERROR_8902, BCAS_ERROR_8903, BCAS_ERROR_A104, BCAS_ERROR_A105, BCAS_ERROR_A106, BCAS_ERROR_A107, BCAS_ERROR_EC01, BCAS_ERROR_EC02, BCAS_ERROR_ECFF, CAS_ERROR_EC21, CAS_ERROR_EC22, CAS_ERROR_EC23, BCAS_REMOVE, BCAS_INSERT, CP_DISCONNECT, CP_TIMEOUT_DISCONNECT, CP_ERR_FAILED_SEND_DISCONNECT, UPNP_SOCKET_ERROR, UPNP_SOCKET_TIMEOUT_ERROR, AUTH_TIMEOUT_ERROR, TUNER_BUSY_ERROR, TUNER_URL_ERROR, PLAY_NOERR, PLAY_ERROR_E202, PLAY_ERROR_E203, PLAY_ERROR_NO_CARD, PLAY_ERROR_NOT_CONTRACT, PLAY_ERROR_NOT_COPY, PLAY_ERROR_I_FRAME, PLAY_ERROR_NO_TS, PLAY_ERROR_NO_DATA, YBB_CERT_ERROR, TUNER_TIMEOUT_ERROR, PLAYER_FATAL_ERROR
	}

	/*
	 * @var OCCURRED : Notify information occurred.
	 * 
	 * @var FINISHED : Notify information finished.
	 */
	public enum isOccurredT {
		/**
		 * Lowercase type name, kept as is because public methods use it.
		 */
		OCCURRED, FINISHED
	}

	/*
	 * @var MESSAGE : Message information.(Privacy)
	 * 
	 * @var CAUTION : Caution information.(Privacy)
	 * 
	 * @var UPDATED : Updated information.(Privacy)
	 * 
	 * @var TUNER_ERROR : Tuner Error information.(Privacy)
	 */
	enum NotifyTypeT {
		/**
		 * Order sets ordinal(). Append new values rather than inserting.
		 */
		MESSAGE, CAUTION, UPDATED, TUNER_ERROR
	}
}
