package jp.co.quavirel.database;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * パッケージ署名を検証するクラス。
 */
public class PackageSignature {
    /**
     * 指定されたパッケージの署名から SHA-256 ハッシュを作成します。
     * @param context Context
     * @param packageName パッケージ名
     * @return packageName で指定したパッケージの署名の SHA-256 ハッシュ
     *         (16 進数表記の文字列)。何らかの原因により作成に失敗した
     *         場合は null を返します。
     */
    public static String getPackageSignatureHash(Context context, String packageName) {
        // The result stays null for a null name, a missing package, a package with more than one
        // signature, or a hashing failure.
        String hash = null;
        if(packageName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi =
                    pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // Only a package with exactly one signature is hashed, and a package with several
                // signatures gets no hash.
                if(pi.signatures.length == 1) {
                    hash = toHexString(sha256(pi.signatures[0].toByteArray()));
                }
            }
            catch(PackageManager.NameNotFoundException e) {
                ; // パッケージが存在しない場合は null を返す
            }
        }
        return(hash);
    }
    
    /**
     * 指定したパッケージの署名から算出した SHA-256 ハッシュが指定した
     * 値と一致するかどうかを確認します。
     * @param context Context
     * @param packageName パッケージ名
     * @param expectedHash 想定したハッシュ値 (16 進数表記、スペースを含んでも
     *                     良い)
     * @return expectedHash で指定した値と、指定したパッケージの署名の
     *         SHA-256 ハッシュが一致する場合は true、異なる場合は false を
     *         返します。
     */
    public static boolean verifyPackageSignature(Context context, String packageName, String expectedHash) {
        // Spaces are removed only from expectedHash, and the computed hash is uppercase hex with
        // no spaces. A lowercase expected value therefore never matches here, and a null computed
        // hash never equals a string.
        return(
            (expectedHash == null) ? false :
                expectedHash.replaceAll(" ", "").equals(getPackageSignatureHash(context, packageName)));
    }
    
    /**
     * 指定したデータの SHA-256 ハッシュを作成します。
     * @param data データ
     * @return data から作成した SHA-256 ハッシュ値。何らかの原因により作成に
     *         失敗した場合は null。
     */
    private static byte[] sha256(byte[] data) {
        byte[] hash = null;
        try {
            // Each call creates a fresh MessageDigest, so nothing is shared between threads.
            hash = MessageDigest.getInstance("SHA-256").digest(data);
        }
        catch(NoSuchAlgorithmException e) {
            ; // SHA-256 が存在しない場合は null を返す
        }
        return(hash);
    }
    
    /**
     * バイト配列から 16 進数により表現された文字列を生成します。
     * @param bytes バイト配列
     * @return 16 進数により表現された文字列
     */
    private static String toHexString(byte[] bytes) {
        if(bytes == null) {
            return(null);
        }
        StringBuilder builder = new StringBuilder();
        for(byte b : bytes) {
            // Each byte gives two uppercase hex digits, high nibble first, for example 0x3A gives
            // "3A". Masking with 0x0F removes the sign extension of a negative byte.
            builder.append("0123456789ABCDEF".charAt((b >> 4) & 0x0F));
            builder.append("0123456789ABCDEF".charAt(b & 0x0F));
        }
        return(builder.toString());
    }
}
