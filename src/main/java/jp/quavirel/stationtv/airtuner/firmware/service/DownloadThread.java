/*
 * Downloads a URL into the shared app directory on its own thread, appending each chunk to a
 * scratch file named temp. It renames that file to the requested name only when every step
 * succeeded; callers join the thread and then read getSucceeded.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {

	private String url;
	private String fileName;
	/**
	 * Starts true and is cleared by any exception or failed append.
	 */
	private boolean succeeded;
	private Context context;

	public DownloadThread( final Context context, final String url, final String fileName ) {
		succeeded = true;
		this.url = url;
		this.fileName = fileName;
		this.context = context;
	}

	public boolean getSucceeded() {
		
		return succeeded;
	}

	public void run() {

		try {

			File tempFile = new File( FirmwareFiles.appDir, "temp" );
			tempFile.delete();
			HttpURLConnection con = ( HttpURLConnection ) ( new URL( url ) ).openConnection();
			con.setRequestMethod( "GET" );
			con.setConnectTimeout( 5000 );
			con.setReadTimeout( 10000 );
			con.connect();
			con.getResponseCode();
			InputStream in = con.getInputStream();
			byte [] buf = new byte[4096];
			int size;
			// Each chunk is appended by reopening the temp file in append mode, and a failed write
			// ends the loop.
			while ( ( size = in.read( buf ) ) > 0 ) {

				if ( !FirmwareFiles.appendToFile( context, buf, "temp", size ) ) {
					succeeded = false;
					break;
				}
			}
			con.disconnect();
			in.close();
		}
		catch ( Exception e ) {
			e.printStackTrace();
			succeeded = false;
		}
		// The old target is deleted first so the rename can take its name.
		if ( succeeded ) {

			( new File( FirmwareFiles.appDir, fileName ) ).delete();
			( new File( FirmwareFiles.appDir, "temp" ) ).renameTo( new File( FirmwareFiles.appDir, fileName ) );
		}
	}

}
