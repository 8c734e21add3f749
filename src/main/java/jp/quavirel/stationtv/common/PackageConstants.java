package jp.quavirel.stationtv.common;

/**
 * パッケージ定数クラス
 */
public final class PackageConstants {
    /**
     * Derived from a marker class so the value follows that class's package if it moves.
     */
    public static final String PACKAGE_NAME = PackageMarker.class.getPackage().getName();

}
