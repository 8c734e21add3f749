/*
 * Loads 16 SE assets and then the remaining slots from RoM assets into the player's SoundPool,
 * recording each sound id and its measured duration. It holds the soundPool lock throughout. An
 * IOException from any asset stops loading, leaving later slots at 0.
 */
package jp.quavirel.dbaccess;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/** 効果音データ読み込み処理 */
class SoundLoader implements Runnable {
	/** 親クラスエントリ */
	final SoundEffectPlayer player;
	
	/** Constructor */
	SoundLoader(SoundEffectPlayer player) {
		this.player = player;
	}
	
	@Override
	public void run() {
		synchronized (player.soundPool) {
			try {
				int i;
				// SE読み込み
				for (i = 0x0; i < 16; i++) {
					// For example, i = 3 gives raw/se03.ogg. In the RoM loop, i = 19 gives
					// raw/rom03.ogg.
					String path = "raw/se" + String.format("%02d", i) + ".ogg";
					AssetFileDescriptor fd = player.context.getAssets().openFd(path);
					if (fd != null) {
						player.soundIds[i] = player.soundPool.load(fd, 0x1);
						player.durations[i] = player.getDurationMs(fd);
						fd.close();
					}
					player.streamIds[i] = 0x0;
				}
				
				// RoM読み込み
				for (i = 16; i < player.soundIds.length; i++) {
					String path = "raw/rom" + String.format("%02d", (i - 16)) + ".ogg";
					AssetFileDescriptor fd = player.context.getAssets().openFd(path);
					if (fd != null) {
						player.soundIds[i] = player.soundPool.load(fd, 0x1);
						player.durations[i] = player.getDurationMs(fd);
						fd.close();
					}
					player.streamIds[i] = 0x0;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
