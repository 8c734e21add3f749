package jp.co.quavirel.database;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * パッケージ署名の SHA-256 ハッシュ値を保持するクラス。
 */
public class SignatureRegistry {
    /**
     * 信頼されるパッケージとその署名の SHA-256 ハッシュ値を保持するハッシュマップ
     * キー = パッケージ名、値 = ハッシュ値
     */
    private Map<String, String> hashes = new HashMap<String, String>();
    
    /**
     * 指定されたパッケージ名に関連付けられたパッケージの署名を検証します。
     * @param context Context
     * @param packageName パッケージ名
     * @return packageName で指定したパッケージが存在し、このオブジェクトに
     *         SHA-256 ハッシュ値が登録されていて、そのハッシュ値と指定した
     *         パッケージの署名のハッシュ値が一致する場合は true、
     *         そうでない場合は false を返します。
     */
    public boolean isTrusted(Context context, String packageName) {
        // An unregistered name looks up null, and verifyPackageSignature returns false for a null
        // expected hash.
        return(PackageSignature.verifyPackageSignature(context, packageName,  hashes.get(packageName)));
    }
    
    /**
     * パッケージとその署名の SHA-256 ハッシュ値(16 進数表現の文字列)を登録
     * します。
     * @param packageName パッケージ名
     * @param hash SHA-256 ハッシュ値(16 進数表現の文字列。スペースを含んでも
     *             構いません)
     * @return 登録処理が成功した場合は true、失敗した場合は false を返します。
     */
    public boolean registerHash(String packageName, String hash) {
        String
            h = null;
        boolean
            res = false;
        
        if((packageName != null) && (hash != null)){
            // スペースを取り除く
            h = hash.replaceAll(" ", "");
            // SHA-256 is 32 bytes, so its hex form is exactly 64 characters once the spaces are
            // removed.
            if(h.length() == 64) {
                // 大文字に変換
                h = h.toUpperCase();
                // Removing every run of hex digits must leave nothing behind, otherwise the string
                // contained some other character. Re-registering a name overwrites the previous
                // hash.
                res = (h.replaceAll("[0-9A-F]+", "").length() == 0);
                if(res) {
                    // A failed registration leaves any earlier hash for the name in place.
                    hashes.put(packageName, h);
                }
            }
        }
        return(res);
    }
}
