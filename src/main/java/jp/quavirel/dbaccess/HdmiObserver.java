/*
 * Watches the kernel's hdmi switch and passes each accepted plug state change to a Handler. The
 * constructor subscribes to uevents for the switch's device path and then reads the current value
 * from sysfs. Both routes end in the synchronized updateState, which filters the value, records
 * name, state and previousState, and posts a message with what 0, the state in arg1 and the name
 * under "Name". isConnected rereads sysfs on demand and posts nothing.
 */
package jp.quavirel.dbaccess;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.UEventObserver;

import java.io.FileNotFoundException;
import java.io.FileReader;

public class HdmiObserver extends UEventObserver {

	private final Context context;

	/**
	 * Last accepted switch value; it starts at 0, so the constructor's first read is accepted
	 * whenever sysfs holds 0 or a single-bit value.
	 */
	private int state;

	private int previousState;

	private String switchName;

	private final Handler handler;
	/* Acquired on each state change; released once the change has been passed on. */
	private final PowerManager.WakeLock wakeLock;

	public HdmiObserver(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HDMIObserver");
		// Not reference counted, so one release undoes any number of earlier acquires.
		wakeLock.setReferenceCounted(false);
		// Subscribes to uevents whose DEVPATH matches the hdmi switch; the sysfs read that follows
		// seeds state and name.
		startObserving("DEVPATH=/devices/virtual/switch/hdmi");
		readSysState();
	}

	private final synchronized void updateState(String name, int state) {
		// Only accept the change when old and new state together have at most one bit set.
		if (((this.state | state) & (this.state | state) - 1) == 0) {
			switchName = name;
			previousState = this.state;
			this.state = state;
			/*
    	* Acquire a partial wakelock to keep the device awake
    	* while the HDMI event is handled.
    	*/
			wakeLock.acquire();
			if (handler != null) {
				// Handler.sendMessage sets this handler as the target, so null is passed here.
				final Message message = Message.obtain(null, 0);
				message.arg1 = state;
				message.getData().putString("Name", name);
				handler.sendMessage(message);
			}
			wakeLock.release();
		}
	}

	/**
	 * Each read starts from the current name and state, so a missing file or a parse error keeps
	 * the old value, and an empty file makes read return -1, which the String constructor rejects
	 * and the catch swallows. updateState is called afterward in every case.
	 */
	private final synchronized void readSysState() {
		char[] buffer = new char[1024];
		FileReader reader;
		int stringSize;

		String name = this.switchName;
		int state = this.state;
		previousState = this.state;
		try {
			reader = new FileReader("/sys/class/switch/hdmi/state");
			stringSize = reader.read(buffer, 0, buffer.length);
			reader.close();
			// A non-numeric state throws before the name is read, so the old name is kept as well.
			state = Integer.valueOf(new String(buffer, 0, stringSize).trim());
			reader = new FileReader("/sys/class/switch/hdmi/name");
			stringSize = reader.read(buffer, 0, buffer.length);
			reader.close();
			name = new String(buffer, 0, stringSize).trim();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
		}

		updateState(name, state);
	}

	/**
	 * Returns false only for a state of 0 and true for any other value, including 2; if a read
	 * fails it answers from the last accepted state. Like readSysState it sets previousState to
	 * state, but it never changes state or posts a message.
	 */
	public boolean isConnected() {
		char[] buffer = new char[1024];
		FileReader reader;
		int stringSize;

		String name = this.switchName;
		int state = this.state;
		previousState = this.state;
		try {
			reader = new FileReader("/sys/class/switch/hdmi/state");
			stringSize = reader.read(buffer, 0, buffer.length);
			reader.close();
			state = Integer.valueOf(new String(buffer, 0, stringSize).trim());
			reader = new FileReader("/sys/class/switch/hdmi/name");
			stringSize = reader.read(buffer, 0, buffer.length);
			reader.close();
			name = new String(buffer, 0, stringSize).trim();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
		}
		return state == 0 ? false : state == 1 ? true : true;
	}
	@Override
	public void finalize() throws Throwable {
		try {
			super.finalize();
		} finally {
			stopObserving();
			wakeLock.release();
		}
	}

	@Override
	public void onUEvent(UEventObserver.UEvent event) {

		try {
			updateState(event.get("SWITCH_NAME"),
					Integer.parseInt(event.get("SWITCH_STATE")));
		} catch (NumberFormatException e) {

		}
	}
}
