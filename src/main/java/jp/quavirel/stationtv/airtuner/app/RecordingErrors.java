/*
 * Turns reservation and recording status bit flags into a pass or fail result and a string
 * resource id for the error message. Each is* method fails when any of its listed bits is set.
 * Each get*ErrorResId method tests the bits in a fixed order, so the first matching bit picks the
 * message and the rest are ignored. Bits outside the lists never fail a check.
 */
package jp.quavirel.stationtv.airtuner.app;

public class RecordingErrors {
    
    /**
     * A null constant, so test it with == or a null check; calling a method on it throws
     * NullPointerException.
     */
    public static final String NO_MESSAGE = null;
    public static final String DEFAULT_MESSAGE = "";
    
    // 予約情報のフラグを解析して予約結果を判定する
    public static boolean isReservationOk(int reservationFlags) {
        // For example, flags 0x40 pass because that bit is not listed here, while 0x80000000 is
        // the int sign bit, so any negative value fails.
        if ((reservationFlags & 0x4) != 0 ||
            (reservationFlags & 0x2) != 0 ||
            (reservationFlags & 0x8) != 0 ||
            (reservationFlags & 0x10) != 0 ||
            (reservationFlags & 0x1) != 0 ||
            (reservationFlags & 0x20) != 0 ||
            (reservationFlags & 0x80000000) != 0 ||
            (reservationFlags & 0x400) != 0) {
            return false;
        }
        
        return true;
    }
    
    // 予約情報のフラグから予約エラーを示すリソースのIDを取得する
    public static int getReservationErrorResId(int reservationFlags) {
        // This default stays for flags with no mapped bit or with only the sign bit. For example,
        // 0x80000400 keeps the default, because the empty 0x80000000 branch is taken before the
        // 0x400 test is reached.
        int resId = R.string.label_other_reservation_err;

        // Priority order: with 0x6 both 0x4 and 0x2 are set, and the 0x4 test, checked first,
        // gives label_no_storage_reservation_err.
        if ((reservationFlags & 0x4) != 0) {
            resId = R.string.label_no_storage_reservation_err;
        } else if ((reservationFlags &
                0x2) != 0) {
            resId = R.string.label_hdd_capacity_over_reservation_err;
        } else if ((reservationFlags & 0x8) != 0) {
            resId = R.string.label_count_over_reservation_err;
        } else if ((reservationFlags &
                0x10) != 0) {
            resId = R.string.label_disappeared_program_reservation_err;
        } else if ((reservationFlags &
                0x1) != 0) {
            resId = R.string.label_double_booking_reservation_err;
        } else if ((reservationFlags &
                0x20) != 0) {
            resId = R.string.label_prohibited_program_reservation_err;
        } else if ((reservationFlags &
                0x80000000) != 0) {
            // このフラグでは既定のメッセージのままにする
        } else if ((reservationFlags &
                0x400) != 0) {
            resId = R.string.label_user_abort_reservation_err;
        }
        return resId;
    }

    // 録画ステータスのフラグを解析して録画結果を判定する
    public static boolean isRecordingOk(int recordingFlags) {
        // Unlike the reservation check, 0x400 is not listed here, while 0x40, 0x80, 0x100 and
        // 0x200 are.
        if ((recordingFlags & 0x2) != 0 ||
            (recordingFlags & 0x4) != 0 ||
            (recordingFlags & 0x1) != 0 ||
            (recordingFlags & 0x20) != 0 ||
            (recordingFlags & 0x200) != 0 ||
            (recordingFlags & 0x100) != 0 ||
            (recordingFlags & 0x40) != 0 ||
            (recordingFlags & 0x80) != 0 ||
            (recordingFlags & 0x80000000) != 0) {
            return false;
        }
        
        return true;
    }
    
    // 録画情報のフラグから録画エラーを示すリソースのIDを取得する
    public static int getRecordingErrorResId(int recordingFlags) {
        // There is no branch for 0x80000000, so a value that fails isRecordingOk only through the
        // sign bit gets this default. Flags 0x42 give label_hdd_capacity_over_err because 0x2 is
        // tested first.
        int resId = R.string.label_other_err;

        if ((recordingFlags & 0x2) != 0) {
            resId = R.string.label_hdd_capacity_over_err;
        } else if ((recordingFlags & 0x4) != 0) {
            resId = R.string.label_hdd_disconnect_err;
        } else if ((recordingFlags & 0x1) != 0) {
            resId = R.string.label_double_booking_err;
        } else if ((recordingFlags & 0x20) != 0) {
            resId = R.string.label_prohibited_program_err;
        } else if ((recordingFlags & 0x200) != 0) {
            resId = R.string.label_time_over_err;
        } else if ((recordingFlags & 0x100) != 0) {
            resId = R.string.label_bcas_err;
        } else if ((recordingFlags & 0x40) != 0) {
            resId = R.string.label_not_contract_err;
        } else if ((recordingFlags & 0x80) != 0) {
            resId = R.string.label_not_receiving_err;
        }
        return resId;
    }
}
