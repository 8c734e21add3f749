/*
 * Static helpers for firmware files in a directory on external storage. They perform synchronous
 * downloads through DownloadThread, read a fixed 332-byte block from a downloaded file or an
 * asset, extract four bytes at offset 52 from that block, and append chunks to files. They also
 * start or stop a shared FirmwareCheckThread and file server. The static checker and server fields
 * each hold one instance, and the stop methods clear them.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.quavirel.dbaccess.TunerController;

public class FirmwareFiles {

	/**
	 * Directory used by every file helper here and by DownloadThread and StreamSendTask.
	 */
	public static final String appDir = Environment.getExternalStorageDirectory().getPath() + "/jp.quavirel.stationtv";
	private static FileServerThread fileServer = null;
	private static FirmwareCheckThread firmwareChecker = null;
	
	
	/**
	 * Each byte becomes two lowercase hex digits, zero-padded; for example bytes 0x0A, 0xFF give
	 * "0aff".
	 */
	private static String toHex( final byte[] data, final int offset, final int length ) {
		
		StringBuffer sb = new StringBuffer();
		for ( int i = offset; i < offset + length; i++ ) {
			
			String s = Integer.toHexString( data[i] & 0xff );
			if ( s.length() == 1 ) {
				sb.append( "0" );
			}
			sb.append( s );
		}
		return sb.toString();
	}

	public static void stopFileServer() {
		if ( null != fileServer ) {
			fileServer.shutdown();
			fileServer = null;
		}
	}

	/**
	 * Blocks the caller until the download thread finishes; if the wait is interrupted, the result
	 * is read while the thread may still be running.
	 */
	private static boolean downloadAndWait( final Context context, final String url, final String fileName ) {
		
		DownloadThread t = new DownloadThread( context, url, fileName );
		t.start();
		try {
			t.join();
		}
		catch ( InterruptedException e ) {
			e.printStackTrace();
		}
		return t.getSucceeded();
	}

	/**
	 * Replaces the stored checker reference without cancelling an older one; the url argument is
	 * passed on as the file name for the tuner download.
	 */
	public static boolean startFirmwareCheck( final TunerController client, final ControlInterface airTunerControl, final String url ) {
		
		boolean ret = true;
		try {
			firmwareChecker = new FirmwareCheckThread( client, airTunerControl, url );
			firmwareChecker.start();
		}
		catch ( Exception e ) {
			ret = false;
		}
		return ret;

	}

	/**
	 * Always returns a buffer of length bytes. A missing file or an I/O error leaves it all zero,
	 * and bytes beyond what the single read call returned stay zero.
	 */
	private static byte[] readFile( final Context context, final String fileName, final int offset, final int length ) {

		byte[] result = new byte[length]; 
		try {
			File f = new File( appDir, fileName );
			FileInputStream fis = new FileInputStream( appDir + "/" + fileName );
			BufferedInputStream bis = new BufferedInputStream( fis );
			bis.read(result, offset, length);
			bis.close();
			fis.close();
		}
		catch ( FileNotFoundException e ) {
			e.printStackTrace();
		}
		catch ( IOException e ) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * When download is true the file "data" is fetched first and null is returned on failure;
	 * otherwise the existing file is read as it stands.
	 */
	public static byte[] loadFirmwareData( final Context context, final String url, final boolean download ) {
		
		if ( download ) {
			
			final String fileName = "data";
			if ( !downloadAndWait( context, url, fileName ) ) {
				return null;
			}
		}
		return readFile( context, "data", 0, 332 );
	}

	public static byte[] readAsset( final AssetManager assetManger, final String fileName ) {
		
		return readAssetBytes( assetManger, fileName, 0, 332 );
	}

	private static byte[] readAssetBytes(AssetManager assetManger, String fileName, int offset, int length) {
		byte[] result = null; 
		result = new byte[length];
		try {
			InputStream is = assetManger.open(fileName);
			is.read(result, offset, length);
			is.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Converts bytes 52 to 55 to hex and back, giving the same four bytes; for example 0xC0
	 * becomes "c0", then 192, then is cast back to 0xC0. A parse failure yields four zero bytes,
	 * and null input returns null. Data shorter than 56 bytes throws from toHex, which is outside
	 * the try.
	 */
	public static byte[] parseAddress( final byte[] data ) {
		
		byte[] address = null;
		if ( null != data ) {

			String addr = toHex( data, 52, 4 );

			address = new byte[4];
			try {
				address[0] = (byte) Integer.parseInt( addr.substring( 0, 2 ), 16 );
				address[1] = (byte) Integer.parseInt( addr.substring( 2, 4 ), 16 );
				address[2] = (byte) Integer.parseInt( addr.substring( 4, 6 ), 16 );
				address[3] = (byte) Integer.parseInt( addr.substring( 6, 8 ), 16 );
			}
			catch ( Exception e ) {
				e.printStackTrace();
				address[0] = 0;
				address[1] = 0;
				address[2] = 0;
				address[3] = 0;
			}
		}
		return address;
	}

	public static void stopFirmwareCheck() {
		
		if ( null != firmwareChecker ) {
			firmwareChecker.cancel();
			firmwareChecker = null;
		}

	}
	
	/**
	 * Opens the file in append mode on each call and creates only the immediate parent directory
	 * if it is missing; returns false for a null buffer or any I/O failure.
	 */
	static boolean appendToFile( final Context context, final byte[] buf, final String fileName, final int length ) {
		
		if ( null != buf ) {

			try {
				File f = new File( appDir, fileName );
				if ( !f.getParentFile().exists() ) {
					f.getParentFile().mkdir();
				}
				FileOutputStream fos = new FileOutputStream( f, true );
				BufferedOutputStream bos = new BufferedOutputStream( fos );
				bos.write( buf, 0, length );
				bos.flush();
				bos.close();
				fos.close();
			}
			catch ( FileNotFoundException e ) {
				e.printStackTrace();
				return false;
			}
			catch ( IOException e ) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

}
