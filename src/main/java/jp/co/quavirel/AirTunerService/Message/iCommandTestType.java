package jp.co.quavirel.AirTunerService.Message;

/**
 * iCommandテスト種別定義
 */
public enum iCommandTestType {

  /** 成功 */
  SUCCESS(0),

  /** 失敗 */
  FAILED(1),

  /** ネットワーク未接続 */
  NETWORK_UNREACHABLE(2),

  /** 未実行 */
  NOT_TESTED(3),

  /**
   * Fallback returned by fromValue for any value no other constant carries.
   */
  UNKNOWN(255);

  /**
   * コンストラクタ
   * @param type 値
   */
  private iCommandTestType(int type) {
    // Each constant keeps its own int, which is what toValue returns and fromValue matches.
    mValue = type;
  }

  //
  // 定数
  //
  /** 定数値 */
  private int mValue;

  //
  // 公開メソッド
  //
  /**
   * 値から
   * @param type 値
   * @return iCommandTestType
   */
  public static iCommandTestType fromValue(int type) {
    // Linear scan over all constants; the first with a matching value wins, so values should stay
    // distinct.
    for (iCommandTestType v : values()) {
      if (v.toValue() == type) {
        return v;
      }
    }
    // Unmatched input, such as 4 or -1, maps to UNKNOWN instead of throwing.
    return UNKNOWN;
  }

  /**
   * 値を取得
   * @return 値
   */
  public int toValue() {
    return mValue;
  }
}
