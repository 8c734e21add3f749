package jp.quavirel.stationtv.common;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {
    /**
     * スクリーンに表示可能な Displayの高さを取得する。
     * 
     * @param context Context
     * @return 画面の高さ
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * スクリーンに表示可能な Displayの幅を取得する。
     * 
     * @param context Context
     * @return 画面の幅
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 表示画面の短い方の辺の長さをピクセル値にして取得する。
     *
     * @param context Context
     * @return 画面の短い辺の長さ
     */
    public static int getShortSide(Context context) {
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);

        // Returns the smaller of width and height, so the result does not depend on rotation.
        return (width > height) ? height : width;
    }

    /**
     * ランドスケープモードか否かを取得する。
     * 
     * @param context Context
     * @return ランドスケープモードの場合はtrue。
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 96dp をピクセルに換算した値を取得する。
     *
     * @return ピクセル値
     */
    public static int getDefaultSizePx(Context context){
        return dpToPx(context, 96);
    }

    /**
     * タッチ操作のターゲットサイズを取得する。
     *
     * @param context Context
     * @return ターゲットサイズ（48dp をピクセルに換算したもの）
     */
    public static int getTouchTargetSize(Context context)
    {
        int DEFAULT_TARGET_SIZE = 48;

        float density = context.getResources().getDisplayMetrics().density;
        float dimension = DEFAULT_TARGET_SIZE * density;

        // Truncates instead of rounding, unlike dpToPx; 48dp at density 1.5 gives 72.
        return (int) dimension;
    }

    /**
     * 最大コンテンツ幅 (px) を取得する。
     *
     * 画面の向きに関わらず Displayの幅を返す。
     *
     * @param context Context
     * @return　コンテンツ幅
     */
    public static int getContentWidth(Context context) {
        int contentWidth;

        // Both branches return the display width.
        if (!isLandscape(context)) {
            // 縦表示の場合は Displayの幅
            contentWidth = getScreenWidth(context);
        }
        else {
            // 横表示の場合も Displayの幅
            contentWidth = getScreenWidth(context);
        }
        return contentWidth;
    }

    /**
     * 16:9の縦幅を取得する。
     *
     * @param context Context
     * @return 縦幅
     */
    public static int getVideoHeight(Context context)
    {
        int videoHeight = 0;
        if (!isLandscape(context))
        {
            // In portrait the video height is derived from the width at 16:9, e.g. a width of 1080
            // gives 607 after integer division; in landscape the full height is used.
            videoHeight = getScreenWidth(context) * 9 / 16;
        }
        else
        {
            videoHeight = getScreenHeight(context);
        }
        return videoHeight;
    }

    /**
     * 大画面が否かを取得する。
     */
    public static boolean isLargeScreen(Context context)
    {
        // Only the XLARGE size class counts, so LARGE devices are treated as small screens.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * dpをpixelに変換する。
     * 
     * @param context コンテキスト
     * @param dp 密度独立ピクセル
     * @return ピクセル
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 96dp at density 1.5 gives 144.
        return (int) (dp * density + 0.5f);
    }

    /**
     * spをpixelに変換する。
     * 
     * @param context コンテキスト
     * @param sp スケーリングピクセル
     * @return ピクセル
     */
    public static int spToPx(Context context, int sp) {
        float scaleDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaleDensity + 0.5f);
    }
}
