package com.galvoria.loong;

import android.util.Log;

import com.galvoria.loong.effect.StringFlying;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game's world: view size, frame time, resources and the motion effects over every screen.
 * The game loop sets viewWidth/viewHeight and lastRunTime, then calls cycleMotionEffects and,
 * when painting, drawMotionEffects.
 */
public class World {

	public static int viewWidth;
	public static int viewHeight;
	/** Milliseconds since the last frame. */
	public static long lastRunTime;

	private static final Vector<StringFlying> effects = new Vector<StringFlying>();
	private static final HashMap<String, byte[]> resources = new HashMap<String, byte[]>();

	/**
	 * The bytes of assets/<path> (a leading '/' is dropped), or null (logged) when it cannot be
	 * read. With keep the bytes are kept and later calls do not read the file again.
	 */
	public static byte[] findResource(String path, boolean keep) {
		if (path.startsWith("/"))
			path = path.substring(1);
		// The lock covers only the map. The file is read outside it, so two threads may both read
		// the same asset.
		synchronized (resources) {
			byte[] b = resources.get(path);
			// A kept resource hands back the same array on every call.
			if (b != null)
				return b;
		}
		try {
			InputStream in = LoongActivity.instance.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				// Reading stops at the end of the stream (-1) and also on 0.
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
			} finally {
				in.close();
			}
			byte[] b = out.toByteArray();
			if (keep) {
				synchronized (resources) {
					resources.put(path, b);
				}
			}
			return b;
		} catch (IOException e) {
			Log.w("World", "no resource " + path + ": " + e.getMessage());
			return null;
		}
	}

	public static void addMotionEffect(StringFlying effect) {
		effects.add(effect);
	}

	/** Moves the effects on by lastRunTime and drops the finished ones. */
	public static void cycleMotionEffects() {
		// The walk runs backwards so that removing an effect does not skip the next one.
		for (int i = effects.size() - 1; i >= 0; i--) {
			StringFlying e = effects.get(i);
			e.cycle((int) lastRunTime);
			if (e.die)
				effects.remove(i);
		}
	}

	public static void drawMotionEffects(Graphics g) {
		for (int i = 0; i < effects.size(); i++)
			effects.get(i).paint(g);
	}
}
