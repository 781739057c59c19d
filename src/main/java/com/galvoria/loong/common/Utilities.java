package com.galvoria.loong.common;

import android.util.Log;

import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.common.data.Player;
import com.galvoria.loong.item.GameItem;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loongtjsb.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.microedition.lcdui.Font;

/**
 * Shared helpers: the connection to the game server, requests, localized strings, fonts,
 * random numbers and money text.
 */
public class Utilities {
	private static final String TAG = "Utilities";

	/** The game's text font and its big one; made by initFonts once the view's size is known. */
	public static Font font;

	public static Font fontBig;

	/** The socket to the game server; null while there is none. */
	public static volatile Socket connection;

	/** Host and port of the game server; read from the settings on the first connection. */
	static String host;

	static int port;

	private static DataOutputStream out;

	/** Connects and writes off the game loop, so the main thread does no network I/O. */
	private static final ExecutorService IO = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "GameServerWriter");
			t.setDaemon(true);
			return t;
		}
	});

	private static final Random RANDOM = new Random();

	/** Makes the fonts at the view's scale; called whenever the view's size is set. */
	public static void initFonts() {
		font = Font.getFontWithSize(20);
		fontBig = Font.getFontWithSize(24);
	}

	/**
	 * Opens the socket to the game server (settings setting_game_host, setting_game_port) and
	 * starts its reader thread, which queues every received segment in CommonProcessor. Does
	 * nothing when a connection exists.
	 */
	public static synchronized void createConnection() throws IOException {
		// A second call keeps the live socket and its reader; it does not reconnect.
		if (connection != null) {
			return;
		}
		// Host and port are read once; every later connection reuses them.
		if (host == null) {
			host = LoongActivity.instance.getString(R.string.setting_game_host);
			port = Integer.parseInt(LoongActivity.instance.getString(R.string.setting_game_port));
		}
		final Socket s;
		try {
			// The connect runs on the IO thread while this thread waits in get; a connect longer
			// than 5000 ms fails with an IOException.
			s = IO.submit(new Callable<Socket>() {
				@Override
				public Socket call() throws IOException {
					Socket s = new Socket();
					s.connect(new InetSocketAddress(host, port), 5000);
					s.setTcpNoDelay(true);
					return s;
				}
			}).get();
		} catch (ExecutionException e) {
			// The connect's own IOException is passed on as it is; any other cause is wrapped.
			throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		out = new DataOutputStream(s.getOutputStream());
		// connection is set before the reader starts, so a read that fails at once still matches
		// it in lost and is reported.
		connection = s;
		Thread reader = new Thread("GameServerReader") {
			@Override
			public void run() {
				read(s);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private static void read(Socket s) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			while (true) {
				// This loops until a read throws. Each segment is handed to CommonProcessor on
				// this thread, in the order received.
				CommonProcessor.receive(UWAPSegment.read(in));
			}
		} catch (IOException e) {
			lost(s);
		}
	}

	/** Ends a connection that failed; reported to CommonProcessor unless it was closed on purpose. */
	private static void lost(Socket s) {
		synchronized (Utilities.class) {
			// A socket that was already closed or replaced is not reported. The reader and a
			// failed write can both get here for one socket, and closeConnection clears connection
			// first.
			if (connection != s) {
				return;
			}
			connection = null;
			out = null;
		}
		// The socket is closed outside the lock.
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
		CommonProcessor.connectionLost();
	}

	/** Closes the connection on purpose: this is not reported as a lost connection. */
	public static synchronized void closeConnection() {
		Socket s = connection;
		// connection is cleared before the close, so the reader's failure that follows finds
		// another socket in lost and is not reported.
		connection = null;
		out = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Sends a prepared segment; without a connection it is dropped (logged). */
	public static void sendRequest(final UWAPSegment segment) {
		final Socket s;
		final DataOutputStream o;
		// The socket and its stream are taken together under the lock, so the write goes to the
		// stream of the socket it checks.
		synchronized (Utilities.class) {
			s = connection;
			o = out;
		}
		if (s == null) {
			Log.w(TAG, "not connected, request dropped: " + segment);
			return;
		}
		// The bytes are taken on the caller's thread. Writes run one by one, in order, on the
		// single IO thread.
		final byte[] bytes = segment.toBytes();
		IO.execute(new Runnable() {
			@Override
			public void run() {
				try {
					o.write(bytes);
					o.flush();
				} catch (IOException e) {
					// A failed write ends the connection like a failed read; lost reports it only
					// once.
					lost(s);
				}
			}
		});
	}

	/**
	 * Sends a request whose payload is the parameters in order, each written by its type: Byte,
	 * Integer or String.
	 */
	public static void sendRequest(byte mainType, byte subType, Object... params) {
		UWAPSegment segment = new UWAPSegment(mainType, subType);
		try {
			// An int argument is written as four bytes. Only a byte value, e.g. (byte) 1, is
			// written as one byte.
			for (Object p : params) {
				if (p instanceof Byte) {
					segment.writeByte((Byte) p);
				} else if (p instanceof Integer) {
					segment.writeInt((Integer) p);
				} else if (p instanceof String) {
					segment.writeString((String) p);
				} else {
					// Any other type, null included, throws before anything is sent.
					throw new IllegalArgumentException("cannot send " + p);
				}
			}
		} catch (IOException e) {
			// a segment's buffer does not fail
		}
		sendRequest(segment);
	}

	/** The app string resId, with args put into its %1$s… places. */
	public static String getLocalizeString(int resId, Object... args) {
		// Without args the string is not formatted, so a literal % in it stays as it is.
		if (args.length == 0) {
			return LoongActivity.instance.getString(resId);
		}
		return LoongActivity.instance.getString(resId, args);
	}

	/** A random number from min to max, both included. */
	public static int random(int min, int max) {
		// random(1, 3) gives 1, 2 or 3; max must not be below min.
		return min + RANDOM.nextInt(max - min + 1);
	}

	/**
	 * The game's short form of an amount: below 10000 as it is, below 100000000 in whole 万
	 * (ten thousands), above in whole 亿 (hundred millions); e.g. 123456 gives "12万".
	 */
	public static String getMoneyString(long value) {
		// Negative amounts are shown in full. 9999 gives "9999", and 123456789 gives "1亿" with the
		// rest dropped.
		if (value < 10000L) {
			return String.valueOf(value);
		}
		if (value < 100000000L) {
			return (value / 10000L) + "万";
		}
		return (value / 100000000L) + "亿";
	}

	/** How many of the item's kind (baseId) the player holds in the bag, all stacks together. */
	public static int getGameItemCount(GameItem item) {
		// Without a player the count is 0.
		Player p = CommonData.player;
		int count = 0;
		if (p != null) {
			for (GameItem g : p.items) {
				if (g.baseId == item.baseId) {
					count += g.count;
				}
			}
		}
		return count;
	}
}
