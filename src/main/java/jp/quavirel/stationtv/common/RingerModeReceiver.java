package jp.quavirel.stationtv.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the volume OSD when the ringer mode changes, since silent and vibrate change its
 * mute icon.
 */
class RingerModeReceiver extends BroadcastReceiver {

	final VolumeOsd volumeOsd;

	RingerModeReceiver(VolumeOsd volumeOsd) {
		this.volumeOsd = volumeOsd;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not read: every broadcast delivered here triggers a full refresh of the
		// OSD.
		volumeOsd.refreshVolume();
	}
}
