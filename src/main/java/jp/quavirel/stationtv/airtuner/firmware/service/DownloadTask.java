/*
 * Downloads the owner's URL with a GET into a file in the owner's directory on a worker thread. It
 * shares the connection and the lock-guarded connecting flag with FirmwareDownloader so that
 * cancel can disconnect mid-transfer, then reports the outcome to the owner's handler.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {

	final FirmwareDownloader owner;

	DownloadTask( final FirmwareDownloader owner ) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		boolean hasError = false;
		try {
			// Removes any earlier copy of the target file before a new one is written.
			owner.getFile( owner.context, owner.fileName ).delete();
			URL url = new URL( owner.url );
			owner.connection = ( HttpURLConnection ) url.openConnection();
			owner.connection.setRequestMethod( "GET" );
			owner.connection.setConnectTimeout( 5000 );
			owner.connection.setReadTimeout( 10000 );
			owner.connection.connect();
			synchronized ( owner.lock ) {
				owner.connecting = true;
			}
			
			owner.connection.getResponseCode();
			owner.copyStream( owner.connection.getInputStream(), new FileOutputStream( new File( owner.getDirectory(), owner.fileName ) ) );
			owner.connection.disconnect();
			synchronized ( owner.lock ) {
				owner.connecting = false;
			}
		}
		catch ( Exception e ) {
			synchronized ( owner.lock ) {
				owner.connecting = false;
			}
			hasError = true;
			e.printStackTrace();
		}
		// No message is sent without a handler; the message (what 1034) carries arg1 -1 when any
		// step threw and 0 otherwise.
		if ( null != owner.handler ) {
			Message msg = Message.obtain( null, 1034 );
			msg.arg1 = hasError ? -1 : 0;
			owner.handler.sendMessage( msg );
		}
	}

}
