// Stand-in (not rebuilt): the game server and account centre, a scripted peer on this machine.
package stubs;

import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loongtjsb.R;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server and the account centre, not rebuilt: a scripted peer on
 * 127.0.0.1 that speaks the game's wire format (UWAPSegment). It holds no game rules: it pushes
 * its script's segments to each client on connect and answers each request with the segments
 * the script gives for it.
 *
 * Script (stubs/play/*.script); newlines are free, # starts a comment:
 *   include world.script        take in another script (path relative to this one)
 *   push M/S VALUES             a segment sent on connect
 *   on M/S                      the answer to request M/S (a later one replaces an earlier):
 *     send M/S VALUES           ... a segment to send back
 *     drop                      ... close the connection
 * VALUES, in order: byte N, short N, int N, long N, "string" (Java UTF; \" \\ \n escapes),
 * strings ("a" "b") and longs (1 2) (short count + values), { VALUES } (a byte block: int
 * length + the bytes), file "x.png" (a byte block holding the file; path from the project root). M, S, N: decimal or 0x hex.
 *
 * Tests: start(script or path[, port]), getPort(), getRequests(), awaitRequest(m, s, ms),
 * push("M/S VALUES") to every client, drop(), stop().
 */
public class GameServer {
	private static final String DROP = "drop";

	private final List<byte[]> pushes = new ArrayList<byte[]>();

	/** (main << 8 | sub) → segments (byte[]) and DROP, in order. */
	private final Map<Integer, List<Object>> rules = new HashMap<Integer, List<Object>>();

	private final List<UWAPSegment> requests = new ArrayList<UWAPSegment>();

	private final List<Socket> clients = new ArrayList<Socket>();

	private ServerSocket server;

	/** Starts on the port of the setting setting_game_port. */
	public static GameServer start(String scriptOrPath) throws IOException {
		return start(scriptOrPath, Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.setting_game_port)));
	}

	/** Starts on port (0: any free one); scriptOrPath is a script file's path or a script's text. */
	public static GameServer start(String scriptOrPath, int port) throws IOException {
		GameServer gs = new GameServer();
		File f = new File(scriptOrPath);
		if (scriptOrPath.endsWith(".script") && f.isFile()) {
			gs.parse(read(f), f.getAbsoluteFile().getParentFile());
		} else {
			gs.parse(scriptOrPath, new File("stubs/play"));
		}
		gs.server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(gs::accept, "GameServer");
		t.setDaemon(true);
		t.start();
		System.out.println("GameServer: listening on " + gs.getPort());
		return gs;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closed
		}
		drop();
	}

	/** The requests received so far. */
	public List<UWAPSegment> getRequests() {
		synchronized (requests) {
			return new ArrayList<UWAPSegment>(requests);
		}
	}

	/** Waits up to ms for a request M/S (also one already received); null when none came. */
	public UWAPSegment awaitRequest(int main, int sub, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		synchronized (requests) {
			while (true) {
				for (UWAPSegment r : requests) {
					if (r.mainType == (byte) main && r.subType == (byte) sub) {
						return r;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				requests.wait(left);
			}
		}
	}

	/** Sends "M/S VALUES" to every client. */
	public void push(String segment) {
		Tokens t = new Tokens(segment);
		send(segment(t, t.next()));
	}

	/** Closes every client's connection. */
	public void drop() {
		for (Socket c : clients()) {
			close(c);
		}
	}

	private List<Socket> clients() {
		synchronized (clients) {
			return new ArrayList<Socket>(clients);
		}
	}

	private void send(byte[] bytes) {
		for (Socket c : clients()) {
			write(c, bytes);
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				final Socket c = server.accept();
				synchronized (clients) {
					clients.add(c);
				}
				Thread t = new Thread(() -> serve(c), "GameServerClient");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket c) {
		try {
			for (byte[] p : pushes) {
				write(c, p);
			}
			DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
			while (true) {
				UWAPSegment r = UWAPSegment.read(in);
				System.out.println("GameServer: <- " + r);
				synchronized (requests) {
					requests.add(r);
					requests.notifyAll();
				}
				List<Object> actions = rules.get(key(r.mainType, r.subType));
				if (actions == null) {
					continue;
				}
				for (Object a : actions) {
					if (a == DROP) {
						close(c);
					} else {
						write(c, (byte[]) a);
					}
				}
			}
		} catch (IOException e) {
			close(c);
		}
	}

	private static void write(Socket c, byte[] bytes) {
		try {
			synchronized (c) {
				OutputStream o = c.getOutputStream();
				o.write(bytes);
				o.flush();
			}
		} catch (IOException e) {
			close(c);
		}
	}

	private static void close(Socket c) {
		try {
			c.close();
		} catch (IOException e) {
			// closed
		}
	}

	private static int key(int main, int sub) {
		return (main & 0xff) << 8 | (sub & 0xff);
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private void parse(String text, File dir) throws IOException {
		Tokens t = new Tokens(text);
		List<Object> rule = null;
		while (t.peek() != null) {
			String w = t.next();
			switch (w) {
			case "include":
				File f = new File(dir, t.next());
				parse(read(f), f.getParentFile());
				rule = null;
				break;
			case "push":
				pushes.add(segment(t, t.next()));
				break;
			case "on":
				int[] ms = code(t.next());
				rule = new ArrayList<Object>();
				rules.put(key(ms[0], ms[1]), rule);
				break;
			case "send":
			case DROP:
				if (rule == null) {
					throw new IOException(w + " outside an 'on'");
				}
				rule.add(w.equals(DROP) ? DROP : segment(t, t.next()));
				break;
			default:
				throw new IOException("unknown statement " + w);
			}
		}
	}

	private static int[] code(String ms) {
		String[] p = ms.split("/");
		return new int[] { Integer.decode(p[0]), Integer.decode(p[1]) };
	}

	/** The wire bytes of segment M/S with the values that follow. */
	private static byte[] segment(Tokens t, String ms) {
		int[] c = code(ms);
		UWAPSegment s = new UWAPSegment((byte) c[0], (byte) c[1], 0, values(t, false));
		return s.toBytes();
	}

	/** Values up to the next statement (or up to the closing brace of a block). */
	private static byte[] values(Tokens t, boolean block) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bos);
		try {
			while (true) {
				String w = t.peek();
				if (w == null || (!block && isStatement(w))) {
					break;
				}
				t.next();
				if (w.equals("}") && block) {
					break;
				}
				if (w.startsWith("\"")) {
					o.writeUTF(w.substring(1));
					continue;
				}
				switch (w) {
				case "byte": o.writeByte(Integer.decode(t.next())); break;
				case "short": o.writeShort(Integer.decode(t.next())); break;
				case "int": o.writeInt((int) (long) Long.decode(t.next())); break;
				case "long": o.writeLong(Long.decode(t.next())); break;
				case "{": byte[] b = values(t, true); o.writeInt(b.length); o.write(b); break;
				case "file":
					byte[] fb = Files.readAllBytes(new File(t.next().substring(1)).toPath());
					o.writeInt(fb.length);
					o.write(fb);
					break;
				case "strings":
				case "longs":
					List<String> items = new ArrayList<String>();
					t.expect("(");
					for (String v = t.next(); !v.equals(")"); v = t.next()) {
						items.add(v);
					}
					o.writeShort(items.size());
					for (String v : items) {
						if (w.equals("strings")) {
							o.writeUTF(v.substring(1));
						} else {
							o.writeLong(Long.decode(v));
						}
					}
					break;
				default:
					throw new IllegalArgumentException("unknown value " + w);
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return bos.toByteArray();
	}

	private static boolean isStatement(String w) {
		return w.equals("include") || w.equals("push") || w.equals("on") || w.equals("send") || w.equals(DROP);
	}

	/** Words, braces, parentheses and strings (kept with a leading quote mark). */
	private static class Tokens {
		private final List<String> list = new ArrayList<String>();

		private int pos;

		Tokens(String s) {
			int i = 0;
			int n = s.length();
			while (i < n) {
				char ch = s.charAt(i);
				if (Character.isWhitespace(ch)) {
					i++;
				} else if (ch == '#') {
					while (i < n && s.charAt(i) != '\n') {
						i++;
					}
				} else if ("{}()".indexOf(ch) >= 0) {
					list.add(String.valueOf(ch));
					i++;
				} else if (ch == '"') {
					StringBuilder b = new StringBuilder("\"");
					for (i++; i < n && s.charAt(i) != '"'; i++) {
						char e = s.charAt(i);
						if (e == '\\' && i + 1 < n) {
							e = s.charAt(++i);
							e = e == 'n' ? '\n' : e;
						}
						b.append(e);
					}
					i++;
					list.add(b.toString());
				} else {
					int j = i;
					while (j < n && !Character.isWhitespace(s.charAt(j)) && "{}()\"#".indexOf(s.charAt(j)) < 0) {
						j++;
					}
					list.add(s.substring(i, j));
					i = j;
				}
			}
		}

		String peek() {
			return pos < list.size() ? list.get(pos) : null;
		}

		String next() {
			if (pos >= list.size()) {
				throw new IllegalArgumentException("script ends too early");
			}
			return list.get(pos++);
		}

		void expect(String w) {
			if (!w.equals(next())) {
				throw new IllegalArgumentException("expected " + w);
			}
		}
	}
}
