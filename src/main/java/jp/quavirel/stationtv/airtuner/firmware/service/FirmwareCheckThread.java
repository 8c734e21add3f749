/*
 * Runs a firmware download through the tuner control interface on a background thread, polling its
 * state once a second. It broadcasts the result to every messenger channel of the tuner
 * controller. Success is reported with the bytes returned by the download request, and failure
 * with a negative code. cancel sets a volatile flag that the polling loop checks, so the loop ends
 * within about one sleep.
 */
package jp.quavirel.stationtv.airtuner.firmware.service;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;

import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.ReturnValue;
import jp.quavirel.dbaccess.TunerController;

class FirmwareCheckThread extends Thread {
	private final String TAG = "FirmwareDownloadCheckThread";
	private volatile boolean stopped = false;

	private TunerController clients;
	private ControlInterface airTunerControl;
	private String fileName;

	public FirmwareCheckThread( final TunerController client, final ControlInterface airTunerControl, final String fileName ) {

		this.clients = client;
		this.airTunerControl = airTunerControl;
		this.fileName = fileName;
	}

	/**
	 * Builds one message (what 1012, arg1 the result, arg2 1) and sends each channel its own copy
	 * from Message.obtain; a RemoteException from one client does not stop delivery to the rest.
	 */
	private void notifyResult( final int result, final byte[] updateId ) {

		Message resultMsg = Message.obtain( null, 1012 );
		resultMsg.arg1 = result;
		resultMsg.arg2 = 1;

		if ( null != updateId ) {
			Bundle data = resultMsg.getData();
			data.putByteArray( "UpdateID", updateId );
		}

		for ( Messenger me : ( List<Messenger> ) clients.getChannels() ) {

			try {

				me.send(Message.obtain(resultMsg));
			}
			catch ( RemoteException e ) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 after notifying success and -2 when cancelled. It returns -1 for a missing
	 * control, a failed request, a null address, a timeout, or any final state other than 2.
	 */
	private int downloadFirmware() {

		int errorCode = -1;
		if ( null != airTunerControl ) {

			ReturnValue result = airTunerControl.doDownloadAirTunerFirmware( fileName );
			if ( null != result && result.getError() == 0 ) {

				byte[] address = result.getByteArray();

				if ( null != address ) {

					// 600 polls of one second each give a ten-minute limit; an interrupted sleep
					// still counts as a full second.
					final int TIMEOUT = 600 * 1000;

					int downloadState = -1;
					int timeOut = 0;
					// states 0 and 1 mean the download is still in progress
					while ( !stopped ) {

						downloadState = airTunerControl.getAirTunerFirmwareDownloadState();
						if ( downloadState != 0 && downloadState != 1 ) {
							break;
						}

						try {

							sleep( 1000 );
						}
						catch ( InterruptedException e ) {
						}

						timeOut += 1000;
						if ( timeOut >= TIMEOUT ) {

							break;
						}
					}

					if ( downloadState != 2 ) {
						if ( stopped ) {
							errorCode = -2;
						}
						return errorCode;
					}
					notifyResult( 0, address );
					return 0;
				}
			}
		}
		return errorCode;
	}

	public void cancel() {

		stopped = true;
	}

	@Override
	public void run() {
		int result = downloadFirmware();
		if ( result != 0 ) {
			// A success was already broadcast inside downloadFirmware, so only failures are sent
			// here.
			notifyResult( result, null );
		}
	}
}
