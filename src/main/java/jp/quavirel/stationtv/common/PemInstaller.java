/*
 * Installs a PEM file shipped in the app's assets into the app's files directory, so other code
 * can reach it through getPemPath. The pem_path resource is the asset name, the path relative to
 * getFilesDir(), and the source of both the target directory (its parent) and the output file
 * name. copyPemFromAssets does nothing when the installed file already exists; otherwise
 * copyStream wraps the asset in a buffered input, and copyBytes writes it through a buffered
 * output in 1024-byte chunks. Every exception is caught and ignored along the way, so the caller
 * cannot tell whether the copy succeeded.
 */
package jp.quavirel.stationtv.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.quavirel.stationtv.airtuner.app.R;

/**
 * PEMのインストールを行う。
 */
public class PemInstaller {

    /** シングルトンインスタンス. */
    private static PemInstaller instance = null;

    /**
     * The installed PEM's absolute location, matching the directory-plus-name pair that
     * copyPemFromAssets writes to.
     */
    public static String getPemPath(Context context){
        return context.getFilesDir() + File.separator + context.getText(R.string.pem_path);
    }
    
    public static void copyPemFromAssets(Context context, AssetManager assetManager) {
    	File pemDirectory = new File(getPemDirectory(context));
    	// The file is looked for only when the directory was already present, since a newly made
    	// one is empty. mkdir makes just the final level, so parent directories must exist
    	// beforehand.
    	if (!pemDirectory.exists()) {
    		pemDirectory.mkdir();	
    	} else {
    		File pemFile = new File(getPemPath(context));
    		if(pemFile.exists()){
    			return;
    		}
    	}
    	
        try {
            InputStream st = assetManager.open(getPemAssetName(context));
            // The asset stream is closed in copyStream; the output file stream is closed in
            // copyBytes by closing the buffer around it.
            copyStream(st, new FileOutputStream(new File(getPemDirectory(context), getPemFileName(context))));
        } catch (Exception e) {
        }
    }

    /**
     * 入出力ストリームをコピーする。
     * 
     * @param in 入力ストリーム
     * @param out 出力ストリーム
     */
    private static void copyStream(InputStream in, OutputStream out) {
        InputStream bufferdIn = null;
        try {
            bufferdIn = new BufferedInputStream(in);
            copyBytes(bufferdIn, out);
        } catch (Exception ex) {
        } finally {
            if (bufferdIn != null) {
                try {
                    bufferdIn.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * ASSETS内のPEMファイル名を返す。
     */
    private static String getPemAssetName(Context context) {
    	return context.getText(R.string.pem_path).toString();
    }

    /**
     * 入出力ストリームのバイト単位でコピーする。
     * @param in 入力ストリーム
     * @param out 出力ストリーム
     */
    private static void copyBytes(InputStream in, OutputStream out) {
        OutputStream bufferedOut = null;
        try {
            bufferedOut = new BufferedOutputStream(out);

            byte[] buffer = new byte[1024];
            int bytes;
            // Reading with a positive length waits for at least one byte or end of stream, so the
            // loop runs until read returns -1.
            while ((bytes = in.read(buffer, 0, buffer.length)) > 0) {
                bufferedOut.write(buffer, 0, bytes);
            }

            // Flushes any bytes still held in the buffer before close in finally, which also
            // closes the underlying file stream.
            bufferedOut.flush();
        } catch (Exception ex) {
        } finally {
            if (bufferedOut != null) {
                try {
                    bufferedOut.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * PEMファイル名を返す。
     * 
     * @param context
     * @return
     */
    private static String getPemFileName(Context context) {
    	return new File(context.getText(R.string.pem_path).toString()).getName();
    }
    
    /**
     * PEMディレクトリ名を返す。
     * 
     * @param context
     * @return
     */
    private static String getPemDirectory(Context context) {
    	// Requires pem_path to include a directory; for a bare file name getParent is null and the
    	// concatenated path ends in null. Example: certs/x.pem gives filesDir/certs here and x.pem
    	// from getPemFileName.
    	File pemDirectory = new File(context.getText(R.string.pem_path).toString());
    	return context.getFilesDir() + File.separator + pemDirectory.getParent();
    }
}
