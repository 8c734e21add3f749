package jp.quavirel.stationtv.common;

/**
 * パッケージ定数クラス
 */
public final class PackageConstants {
    /**
     * Derived from this class so the value follows its package if it moves.
     */
    public static final String PACKAGE_NAME = PackageConstants.class.getPackage().getName();

}
