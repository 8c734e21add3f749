/*
 * Serves one firmware file to a single HTTP client on the given server socket, then reports the
 * outcome as message 1012 to every channel messenger. The loop answers HEAD or GET request lines
 * with headers whose Content-Length comes from a file under FirmwareFiles.appDir or, when assets
 * is set, from the asset. For a GET, sendFile runs a StreamSendTask on its own thread. Calling
 * shutdown from another thread unblocks accept.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.content.res.AssetManager;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import jp.quavirel.dbaccess.TunerController;

class FileServerThread extends Thread {
	
	/**
	 * Set by shutdown; run checks it after accept and again when choosing the result code.
	 */
	volatile boolean stopped;
	private ServerSocket serverSocket;
	/**
	 * Result flag that sendFile returns once the sending thread ends or the wait expires.
	 */
	boolean sent;
	AssetManager assets;
	private String fileName;
	private TunerController clients;
	
	FileServerThread( final ServerSocket serverSocket, final String fileName, final TunerController clients ) {
		this.serverSocket = serverSocket;
		this.fileName = fileName;
		this.clients = clients;
	}
	
	public void shutdown() {
		stopped = true;
		try {
			serverSocket.close();
		}
		catch ( IOException e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Waits at most 180 seconds; if the task is still running, it closes the socket and returns
	 * the current sent value.
	 */
	boolean sendFile( final OutputStream out, final String fileName, final Socket socket ) throws IOException {
		
		Thread t = new Thread( new StreamSendTask( this, fileName, out ));
		t.start();
		try {
			t.join( 180 * 1000 );
			if ( t.isAlive() ) {
				socket.close();
			}
		}
		catch ( InterruptedException e ) {
			e.printStackTrace();
		}
		return sent;
	}
	
	@Override
	public void run() {
		
		int errorCode = -1;
		try {

			while ( !stopped ) {

				// If no client connects within 20 seconds, accept throws SocketTimeoutException,
				// the catch below ends the loop, and -1 is reported.
				serverSocket.setSoTimeout( 20 * 1000 );

				Socket socket = serverSocket.accept();

				if ( stopped ) {
					break;
				}

				OutputStream os = socket.getOutputStream();
				BufferedReader in = new BufferedReader( new InputStreamReader( socket.getInputStream() ) );
				String recv = in.readLine();

				boolean isHead = recv != null && recv.contains( "HEAD" );
				boolean isGet = recv != null && recv.contains( "GET" );
				if ( isHead || isGet ) {

					// Skips header lines up to the blank line, stopping early when no more input
					// is buffered.
					while ( in.ready() && recv != null && !recv.isEmpty() ) {

						recv = in.readLine();
					}

					os.write( "HTTP/1.0 200 OK\r\n".getBytes() );
					os.write( "MIME_version: 1.0\r\n".getBytes() );
					os.write( "Content_Type: application/octet-stream\r\n".getBytes() );
					os.write( ( "Content-Disposition: attachment; filename=" + fileName + "\r\n" ).getBytes() );
					long length = 0;
					if ( null == assets ) {
						File file = new File( FirmwareFiles.appDir, fileName ); 
						length = file.length();
					}
					else {
						InputStream is = assets.open( fileName );
						length = is.available();
						is.close();
					}
					os.write( ( "Content-Length: " + length + "\r\n" + "\r\n" ).getBytes() );

					if ( isHead ) {
						os.flush();
					}
					else if ( isGet ) {

						if ( sendFile( os, fileName, socket ) ) {
							errorCode = 0;
						}
						else if ( !socket.isClosed() ) {
							
							continue;
						}
						os.flush();
						os.close();
						break;
					}
				}
			}
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		
		try {
			serverSocket.close();
		}
		catch ( IOException e ) {
			e.printStackTrace();
		}

		// arg1 is -2 after shutdown, 0 after a completed send, and -1 otherwise.
		Message msg = Message.obtain( null, 1012 );

		if ( stopped ) {

			msg.arg1 = -2;
		}
		else {

			msg.arg1 = errorCode;
		}
		msg.arg2 = 0;

		for ( Messenger me : ( List<Messenger> ) clients.getChannels() ) {

			try {

				// Each messenger gets its own copy, because a Message that has been sent cannot be
				// reused.
				me.send(Message.obtain(msg));
			}
			catch ( RemoteException e ) {

				e.printStackTrace();
			}
		}

	}
	
}
