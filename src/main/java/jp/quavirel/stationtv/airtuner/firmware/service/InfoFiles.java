/*
 * Manages firmware info files in an "info" folder under the app's files directory. File names
 * combine a base name or update ID, a platform tag chosen by update type, and a suffix taken from
 * the device model. copyFromAssets seeds a file from the bundled assets only if it is absent.
 * updateFile decrypts the stored and new files to temporary "dec_" copies, validates both, deletes
 * the copies, and replaces the stored file with the new one when the new one validates and its
 * date is not older.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;

public class InfoFiles {

    public static File getInfoFile(Context context, String name) {
        File file = new File(getInfoDir(context), name);
        return file;
    }

    /**
     * Build.MODEL is matched without regard to case. Any model not listed gets "_anydevice".
     */
    private static String deviceSuffix()
    {
        String model = Build.MODEL;

        if(model.equalsIgnoreCase("ME301T"))
        {
            return "_ME301T";
        }
        else if(model.equalsIgnoreCase("A204"))
        {
            return "_A204";
        }
        else if(model.equalsIgnoreCase("A205"))
        {
            return "_A205";
        }
        else
        {
            return "_anydevice";
        }
    }

    public static String getInfoDir(Context context) {
        return context.getFilesDir() + File.separator + "info";
    }

    /**
     * Type 1 gives "_ios", type 2 gives "_win", and any other value gives "_and". For example,
     * ("info", 1) on an unlisted model gives "info_ios_anydevice".
     */
    public static String buildFileName(String baseName, int updateType)
    {
        String fileName;
        switch(updateType)
        {
            default:
                fileName = (new StringBuilder(String.valueOf(baseName))).append("_and").append(deviceSuffix()).toString();
                break;

            case 1:
                fileName = (new StringBuilder(String.valueOf(baseName))).append("_ios").append(deviceSuffix()).toString();
                break;

            case 2:
                fileName = (new StringBuilder(String.valueOf(baseName))).append("_win").append(deviceSuffix()).toString();
                break;
        }
        return fileName;
    }

    /**
     * localDir is joined with no separator added, so it needs its own trailing slash. For example,
     * ("/x/", "42", 0) on an unlisted model gives "/x/42/42_and_anydevice".
     */
    public static String buildPath(String localDir, String updateID, int updateType)
    {
        String path;
        switch(updateType)
        {
            default:
                path = (new StringBuilder(String.valueOf(localDir))).append(updateID).append("/").append(updateID).append("_and").append(deviceSuffix()).toString();
                break;

            case 1:
                path = (new StringBuilder(String.valueOf(localDir))).append(updateID).append("/").append(updateID).append("_ios").append(deviceSuffix()).toString();
                break;

            case 2:
                path = (new StringBuilder(String.valueOf(localDir))).append(updateID).append("/").append(updateID).append("_win").append(deviceSuffix()).toString();
                break;
        }
        return path;
    }

    /**
     * Copies in 4 KB chunks until read returns 0 or less, then flushes and closes out through the
     * buffered wrapper. Errors are swallowed, so a failed copy can leave a partial file.
     */
    private static void copyStream(InputStream in, OutputStream out) {
        BufferedOutputStream outStream = null;
        try {

            outStream = new BufferedOutputStream(out);

            byte[] buf = new byte[1024 * 4];

            int len = 0;
            while((len = in.read(buf, 0, buf.length)) > 0)
            {
                outStream.write(buf, 0, len);
            }

            outStream.flush();
        } catch(Exception e) {
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            } catch (IOException e) {
            }
        }

    }

    /**
     * Returns true only if a copy was attempted. That happens when the folder was just created, or
     * when it existed but the named file did not. An existing file gives false and is left
     * untouched. The source is the asset "info/<filename>".
     */
    public static boolean copyFromAssets(Context context, String filename) {

        boolean bRet = false;

        if(context == null)
            return false;

        AssetManager manager = context.getAssets();
        if(manager == null)
            return false;

        File file;

        file = new File(getInfoDir(context));

        if(!file.exists()) {
            if(file.mkdir() == true) {
                bRet = true;
            } else {
                return false;
            }

        } else {
            file = new File(getInfoDir(context) + File.separator + filename);
            if(!file.exists()) {
                bRet = true;
            }
        }

        if(bRet == false)
            return false;

        InputStream in = null;
        OutputStream out = null;

        try {
            in=manager.open("info" + File.separator + filename);
            out=new FileOutputStream(new File(getInfoDir(context), filename));

            copyStream(in,out);
        } catch(IOException ex) {
            // Only opening the asset or the output can fail here. Copy errors stay inside
            // copyStream, so true can follow a partial copy.
            return false;
        }

        return true;
    }

    /**
     * Returns true whenever the new file validates, even if it is not installed. For example, an
     * old date of 100 and a new date of 100 give a difference of 0, so the new file replaces the
     * old.
     */
    public static boolean updateFile(Context context, String oldFile, String newFile) {
        if(context == null)
            return false;

        File ifDir = new File(getInfoDir(context));

        if(ifDir.exists() || ifDir.mkdir() == true)
        {
            // local
            FirmwareInfoParser parserOld = new FirmwareInfoParser();
            File file_old = InfoFiles.getInfoFile(context, oldFile);
            // The old file's validation result is ignored; only the date it parsed is used. If it
            // could not be read, that date stays -1, so any validated new file wins.
            parserOld.validate(InfoFiles.decryptFile(context, oldFile));
            InfoFiles.deleteDecrypted(context, oldFile);

            // latest
            FirmwareInfoParser parserNew = new FirmwareInfoParser();
            File file_new = InfoFiles.getInfoFile(context, newFile);
            // If decryption produced no file, parseFile catches the open failure with ret 0, and
            // the checks sum to 10+100+1000+10000+100000 = 111110. The new file is then rejected.
            int retNew = parserNew.validate(InfoFiles.decryptFile(context, newFile));
            InfoFiles.deleteDecrypted(context, newFile);

            if(retNew == 0) {
                if (parserNew.getDate() - parserOld.getDate() >= 0) {
                    file_old.delete();
                    // The stored file is deleted first so the new file can be renamed onto its
                    // name.
                    file_new.renameTo(file_old);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * The "dec_" path is returned whether or not decryption succeeded, so callers learn of failure
     * only through later parsing.
     */
    public static File decryptFile(Context context, String fid) {
        File enc = new File(getInfoDir(context), fid);
        File dec =  new File(getInfoDir(context), "dec_" + fid);
        EncryptionUtility.process(Cipher.DECRYPT_MODE, enc, dec);
        return dec;
    }

    /**
     * Removes the temporary decrypted copy, if one exists.
     */
    public static void deleteDecrypted(Context context, String fid) {
        File dec = new File(getInfoDir(context), "dec_" + fid);
        if(dec.exists()) {
            dec.delete();
        }
    }
}
