package javax.microedition.media;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.World;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The game's sounds: assets/sound/<id>.wav played through a SoundPool (from a copy in the cache
 * folder). A sound is loaded the first time it is asked for and plays as soon as it is loaded.
 */
public class MediaManager {

	private static MediaManager instance;

	private final SoundPool pool;
	/** sound id of the game -> sample of the pool */
	private final SparseIntArray samples = new SparseIntArray();
	/** sample still loading -> loop count asked for it */
	private final SparseIntArray waiting = new SparseIntArray();

	private MediaManager() {
		// At most 4 sounds play at once.
		pool = new SoundPool.Builder().setMaxStreams(4)
				.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool p, int sample, int status) {
				// Only samples that playSound is waiting for are played. Status 0 means the load
				// succeeded.
				int i = waiting.indexOfKey(sample);
				if (i >= 0) {
					int loop = waiting.valueAt(i);
					waiting.removeAt(i);
					if (status == 0)
						p.play(sample, 1f, 1f, 1, loop, 1f);
				}
			}
		});
	}

	/**
	 * Synchronized so that two threads cannot each create a pool.
	 */
	public static synchronized MediaManager getInstance() {
		if (instance == null)
			instance = new MediaManager();
		return instance;
	}

	/** Plays sound soundId once, then loop more times (-1: for ever). */
	public void playSound(int soundId, int loop) {
		int sample = samples.get(soundId, -1);
		// A sound asked for before is played straight from the pool, without waiting.
		if (sample > 0) {
			pool.play(sample, 1f, 1f, 1, loop, 1f);
			return;
		}
		try {
			// The bytes are written to the cache once, and later calls load the file that is
			// already there.
			File f = new File(LoongActivity.instance.getCacheDir(), "sound" + soundId + ".wav");
			if (!f.exists()) {
				byte[] data = World.findResource("sound/" + soundId + ".wav", false);
				// A sound that cannot be found is skipped without a message, and it is looked for
				// again on the next call.
				if (data == null)
					return;
				OutputStream out = new FileOutputStream(f);
				out.write(data);
				out.close();
			}
			sample = pool.load(f.getPath(), 1);
			samples.put(soundId, sample);
			// Loading is asynchronous, so the loop count waits here until onLoadComplete plays it.
			waiting.put(sample, loop);
		} catch (IOException e) {
			Log.w("MediaManager", "no sound " + soundId + ": " + e.getMessage());
		}
	}

	/** Pauses every sound that is playing. */
	public void pauseAllMedia() {
		pool.autoPause();
	}
}
