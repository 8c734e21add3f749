/*
 * Holds the settings for one download (URL, target directory, file name and handler) and starts a
 * DownloadTask thread that reads and writes them directly. The lock guards the connecting flag,
 * which the task sets once connected and clears when it finishes or fails. cancel disconnects the
 * shared connection only while that flag is set.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class FirmwareDownloader {

	String url = null;
	private String directory = null;
	String fileName = null;
	Context context = null;
	Handler handler = null;
	boolean connecting = false;
	Object lock = new Object();
	
	private Thread thread = null;
	HttpURLConnection connection = null;
	
	public FirmwareDownloader( final Context context, final String url, final String dir, final String fileName, final Handler handler ) {
		this.context = context;
		this.url = url;
		this.directory = dir;
		this.fileName = fileName;
		this.handler = handler;
		connecting = false;
	}

	/**
	 * Resolves the name inside the configured directory.
	 */
	File getFile( final Context context, final String fileName ) {
		return new File( getDirectory(), fileName );
	}
	
	/**
	 * Copies until read returns 0 or -1 and wraps any failure in a RuntimeException, which
	 * DownloadTask's catch turns into an error report. Closing the buffered stream also closes os,
	 * while is is left open.
	 */
	void copyStream( final InputStream is, final OutputStream os ) {
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream( os );
			byte [] buf = new byte[4096];
			int size;
			while ( ( size = is.read(buf, 0, buf.length ) ) > 0 ) {
				bos.write(buf, 0, size);
			}
			bos.flush();
		}
		catch( Exception e ) {
			throw new RuntimeException( e );
		}
		finally {
			if ( null != bos ) {
				try {
					bos.close();
				}
				catch ( IOException e ) {
				}
			}
		}
	}
	
	
	final String getDirectory() {
		return directory;
	}

	
	public String getFileName() { return fileName; }
	
	public boolean start() {
		
		boolean ret = true;
		// mkdir creates only the last directory level, so start returns false and starts no thread
		// if the parent is missing or creation fails.
		final File f = new File( getDirectory() );
		if ( !f.exists() ) {
			if ( !f.mkdir() ) {
				ret = false;
			}
		}

		if ( ret ) {
			thread = new Thread( new DownloadTask( this ) );
			thread.start();
			ret = true;
		}
		return ret;
	}

	public void cancel() {
		
		// Holding the lock keeps the task from changing connecting while the connection is being
		// torn down.
		synchronized ( lock ) {
			
			if ( connecting ) {
				if ( null != connection ) {
					connection.disconnect();
				}
				connecting = false;
			}
		}
	}
	
}
