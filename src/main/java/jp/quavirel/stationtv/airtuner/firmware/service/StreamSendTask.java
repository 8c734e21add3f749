/*
 * Copies one file to an output stream in 4096-byte chunks. It reads from the server's assets when
 * the server has them, or else from the app directory, and stops early once the server's stopped
 * flag is set.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

class StreamSendTask implements Runnable {
	
	final FileServerThread server;
	final OutputStream output;
	final String fileName;

	StreamSendTask( final FileServerThread server, final String fileName, final OutputStream output ) {
		
		this.server = server;
		this.fileName = fileName;
		this.output = output;
	}

	@Override
	public void run() {
		
		InputStream in = null;
		try {
			
			if ( null == server.assets ) {
				in = new FileInputStream( new File( FirmwareFiles.appDir, fileName ) );
			}
			else {
				in = server.assets.open( fileName );
			}
			byte [] buf = new byte[4096];
			int size;
			while ( ( size = in.read( buf ) ) > 0 && !server.stopped) {
				output.write(buf, 0, size);
			}
			// sent is set whether the loop ended at end of stream or on the stop flag; the output
			// is flushed here but not closed.
			server.sent = true;
			output.flush();
			in.close();
		}
		catch ( Exception e ) {
			e.printStackTrace();
			
			if ( null != in ) {
				try {
					in.close();
				}
				catch ( Exception e1 ) {
					e1.printStackTrace();
				}
			}
		}
	}

}
