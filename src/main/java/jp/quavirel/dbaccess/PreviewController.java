/*
 * Turns preview request Messages into calls on the tuner ControlInterface and the move-contents
 * interface, replying with what 6001 or 6002 messages whose arg1 holds the result.
 */
package jp.quavirel.dbaccess;

import android.content.Context;
import android.os.Message;

import jp.co.quavirel.AirTunerService.ControlInterface;
import jp.co.quavirel.AirTunerService.ControlInterfaceMoveContents;

public class PreviewController {

	private ControlInterface controlInterface = null;
	private Context context = null;
	private TunerController clients = null;
	
	private ControlInterfaceMoveContents moveControl = null;
	
	public PreviewController(ControlInterface controlInterface, Context context, TunerController clients,
			ControlInterfaceMoveContents moveControl) {
		
		this.controlInterface = controlInterface;
		this.context = context;
		this.clients = clients;
		
		this.moveControl = moveControl;
	}
	
	public Message processPreviewArg(Message msg) {
		
		int previewArg = msg.arg1;
		
		return null;
	}
	
	public void releasePreview() {
		// Same stop-then-finish order as stopPreviewAndFinish, but without the move control, and
		// the result is discarded.
		controlInterface.stopPreview();
		controlInterface.finPreview();
	}
	
	public Message getPreviewStatus(Message msg) {
		Message reply = Message.obtain(null, 6001);
		int channel = clients.getChannel();
		// With no channel selected, the reply carries -1000 and intPreview is never called.
		if (channel == 0) {
			reply.arg1 = -1000;
		} else {
			reply.arg1 = controlInterface.intPreview();
		}
		return reply;
	}
	
	public Message stopPreviewAndFinish(final Message msg) {
		// The preview is stopped on both interfaces before finPreview, whose result becomes the
		// reply's arg1.
		controlInterface.stopPreview();
		moveControl.stopPreview();
		int result = controlInterface.finPreview();
		Message reply = Message.obtain(null, 6002);
		reply.arg1 = result;
		
		return reply;
	}
	
	
}
