/*
 * Copies a font bundled in the app's assets into the app's private files directory, so later code
 * can open it by an absolute path. The resource string font_path is used three ways: as the asset
 * name, as a path relative to getFilesDir() for the installed file, and split into parent
 * directory and file name when the directory and output file are created. copyFontFromAssets skips
 * the copy when the target already exists; otherwise it opens the asset and passes it to
 * copyStream, which buffers the input and hands off to copyBytes for the buffered write.
 * Exceptions are caught and dropped at each level, so a failed copy returns normally without
 * reporting anything.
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

public class FontInstaller {

    /** シングルトンインスタンス. */
    private static FontInstaller instance = null;

    /**
     * Absolute path of the installed font: the files directory plus the relative font_path. It
     * names the same file that copyFontFromAssets writes as directory plus file name.
     */
    public static String getFontPath(Context context){
        return context.getFilesDir() + File.separator + context.getText(R.string.font_path);
    }
    
    public static void copyFontFromAssets(Context context, AssetManager assetManager) {
    	File fontDirectory = new File(getFontDirectory(context));
    	// The file check runs only when the directory already existed, since a freshly created
    	// directory cannot hold the file yet. mkdir creates only the last path level, so any
    	// parents in the path must already exist.
    	if (!fontDirectory.exists()) {
    		fontDirectory.mkdir();	
    	} else {
    		File fontFile = new File(getFontPath(context));
    		if(fontFile.exists()){
    			return;
    		}
    	}
    	
        try {
            InputStream st = assetManager.open(getFontAssetName(context));
            // copyStream closes the asset stream, and copyBytes closes the FileOutputStream
            // through its buffered wrapper.
            copyStream(st, new FileOutputStream(new File(getFontDirectory(context), getFontFileName(context))));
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
     * ASSETS内のフォントファイル名を返す。
     */
    private static String getFontAssetName(Context context) {
    	return context.getText(R.string.font_path).toString();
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
            // A read with a non-zero length blocks until at least one byte arrives or the stream
            // ends, so the loop stops at end of stream (-1). Each chunk is at most 1024 bytes.
            while ((bytes = in.read(buffer, 0, buffer.length)) > 0) {
                bufferedOut.write(buffer, 0, bytes);
            }

            // Pushes buffered bytes to the file before the close in finally, which also closes the
            // wrapped FileOutputStream.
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
     * フォントファイル名を返す。
     * 
     * @param context
     * @return
     */
    private static String getFontFileName(Context context) {
    	return new File(context.getText(R.string.font_path).toString()).getName();
    }
    
    /**
     * フォントディレクトリ名を返す。
     * 
     * @param context
     * @return
     */
    private static String getFontDirectory(Context context) {
    	// Precondition: font_path has a directory part. For a bare name getParent returns null,
    	// and concatenation turns that into a path ending in null. Example: a path fonts/a.ttf
    	// gives filesDir/fonts here, and getFontFileName gives a.ttf.
    	File fontDirectory = new File(context.getText(R.string.font_path).toString());
    	return context.getFilesDir() + File.separator + fontDirectory.getParent();
    }
}
