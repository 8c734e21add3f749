/*
 * Encrypts or decrypts a whole file with AES in ECB mode with PKCS7 padding, under a fixed 16-byte
 * key. process reads the input into a buffer rounded up to a multiple of the key length and runs
 * encrypt or decrypt. On decryption it writes output only up to the last line feed before any
 * trailing zero bytes. It returns true unless an exception occurred, and swallows all errors.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtility {

    private static String TAG = "EncryptionUtility";

    // 16-byte AES key
    private static final byte[] KEY = {
        '\000', '\000', '\000', '\000', '\000', '\000', '\000', '\000',
        '\000', '\000', '\000', '\000', '\000', '\000', '\000', '\000'
    };

    /**
     * The 16-byte key length is also the AES block size, and process uses it to round buffer
     * sizes.
     */
    public static int getKeyLength() {
        return KEY.length;
    }

    /**
     * Example: a 20-byte file gets a 32-byte buffer with 12 zero bytes at the end. Encryption then
     * adds a full 16-byte padding block, giving 48 bytes. Decryption removes the PKCS7 padding,
     * and the loop below drops the zeros.
     */
    public static boolean process(int cipherMode, File file1, File file2) {
        FileInputStream in = null;
        FileOutputStream out = null;

        boolean ret = false;

        // file length rounded up to a multiple of the key length
        byte[] inputBytes = new byte[((int)file1.length() % getKeyLength() == 0)
                                        ? (int)file1.length()
                                        : ((int)file1.length() / getKeyLength() + 1) * getKeyLength()];
        try {

            in = new FileInputStream(file1);
            out = new FileOutputStream(file2);

            // A single read is made. Any bytes it does not fill stay zero, which the decryption
            // branch later skips as trailing zeros.
            in.read(inputBytes, 0, inputBytes.length);

            byte[] outByte = (cipherMode == Cipher.ENCRYPT_MODE) ? encrypt(inputBytes) : decrypt(inputBytes);

            // Encrypted output is written whole. Decrypted output is trimmed by the backward scan.
            if(cipherMode == Cipher.ENCRYPT_MODE) {
                out.write(outByte);
            } else {
                // skip trailing zero bytes; write only if the data then ends with a line feed
                for(int i = outByte.length - 1; i > -1; i--) {
                    // Scanning from the end, zeros are skipped. The first non-zero byte ends the
                    // loop: if it is a line feed, everything up to and including it is written;
                    // otherwise nothing is written, yet ret still becomes true.
                    if(outByte[i] == 0) {
                        continue;
                    } else if(outByte[i] == (byte)0x0A) {
                        out.write(outByte, 0, i+1);
                    }

                    break;
                }
            }

            ret = true;

        } catch ( Exception e) {
            // Any failure, from a missing file to bad padding, gives false. The output file may
            // already exist, empty, by then.
            ret = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }

            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ioe) {
            }
        }

        return ret;
    }

    public static byte[] encrypt(byte[] data) throws  InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec spec = new SecretKeySpec(KEY, "AES");
        Cipher encrypt = Cipher.getInstance("AES/ECB/PKCS7Padding");
        encrypt.init(Cipher.ENCRYPT_MODE, spec);

        return encrypt.doFinal(data);
    }

    public static byte[] decrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        SecretKeySpec spec = new SecretKeySpec(KEY, "AES");
        Cipher decrypt = Cipher.getInstance("AES/ECB/PKCS7Padding");
        decrypt.init(Cipher.DECRYPT_MODE, spec);

        return decrypt.doFinal(data);
    }
}
