// Stand-in (not rebuilt): the device, a Robolectric run of the game driven by a steps file.
package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.CommonProcessor;
import com.talritia.chlplugins.TalritiaChannelPlugins;
import com.talritia.loong.gamefunction.GameFunction;
import com.talritia.loong.ui.UIPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device stand-in, not rebuilt: a Robolectric run of the game (800x480, landscape). It starts
 * the game server (with the script the steps file names in a line "script FILE", default
 * stubs/play/world.script) and the SDK server, builds LoongActivity and plays the steps file named
 * by -Dplay.steps, one step a line ('#' starts a comment):
 * wait MS | tap X Y (design pixels) | click ID | longclick ID | type ID TEXT | item ID N | back |
 * shot FILE.png | channel ID (the game's channel; a CMCC one puts the MM billing stand-in,
 * CmccMMPlugins, in place of the CYou plug-in). An ID is an Android view id of the showing dialog,
 * else the showing popup, else the top activity; item clicks row N of that list; game widgets are
 * tapped.
 * A shot's path is from the project root. The app log is printed as it runs.
 * The game's functions are instrumented so that their System.currentTimeMillis is the device
 * clock that the looper runs (ReloginFunction times its 30 s by it).
 * Tests use the same helpers: start, stop, frames, until, tap, back, channel, view, top, dialog,
 * screenText.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = "com.talritia.loong.gamefunction")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	private static GameServer gameServer;

	private static SdkServer sdkServer;

	/** Started activities, the game first; the last one not finished is on top. */
	private static final List<Activity> activities = new ArrayList<Activity>();

	private static ActivityController<LoongActivity> game;

	/** What the game's view was last drawn into. */
	private static Bitmap screen;

	/** The channel and plug-in that a channel step replaced, put back by stop(); null when none was. */
	private static String startChannel;

	private static TalritiaChannelPlugins startPlugin;

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		List<String> steps = Files.readAllLines(new File(System.getProperty("play.steps", "stubs/play/login.steps")).toPath(), StandardCharsets.UTF_8);
		String script = "stubs/play/world.script";
		for (String s : steps) {
			if (s.trim().startsWith("script ")) {
				script = s.trim().substring(7).trim();
			}
		}
		start(script);
		try {
			for (String s : steps) {
				step(s.trim());
			}
		} finally {
			stop();
		}
	}

	/** Starts both servers and the game; returns the game's activity. */
	public static LoongActivity start(String script) throws Exception {
		gameServer = GameServer.start(script);
		sdkServer = new SdkServer();
		activities.clear();
		game = null;
		game = Robolectric.buildActivity(LoongActivity.class).setup();
		activities.add(game.get());
		return game.get();
	}

	/**
	 * Ends the game and the servers. A showing dialog is closed and the UI panel emptied, as a new
	 * process would find them (Robolectric keeps static state from one run to the next).
	 */
	public static void stop() {
		// the servers first, so that a game that failed to start leaves no port taken
		gameServer.stop();
		sdkServer.close();
		Dialog d = dialog();
		if (d != null) {
			d.dismiss();
		}
		ShadowLooper.idleMainLooper();
		if (game != null) {
			game.pause().stop().destroy();
		}
		activities.clear();
		if (startChannel != null) {
			CommonData.channel = startChannel;
			plugin(startPlugin);
			startChannel = null;
		}
		CommonProcessor.messageHandler.clear();
		UIPanel ui = CommonComponent.getUIPanel();
		ui.initUIs();
		for (int i = 0; i < 4; i++) {
			ui.setMenuBar(i, null);
		}
		ui.switchUIStatus(true, true, true, true);
		ui.switchUIEnable(true, true, true, true);
	}

	public static GameServer gameServer() {
		return gameServer;
	}

	private static void step(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		if (line.isEmpty() || line.startsWith("#") || w[0].equals("script")) {
			return;
		}
		System.out.println("[play] " + line);
		if (w[0].equals("wait")) {
			frames(Integer.parseInt(w[1]));
		} else if (w[0].equals("tap")) {
			tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
		} else if (w[0].equals("click")) {
			view(w[1]).performClick();
		} else if (w[0].equals("longclick")) {
			view(w[1]).performLongClick();
		} else if (w[0].equals("item")) {
			AdapterView<?> list = (AdapterView<?>) view(w[1]);
			int n = Integer.parseInt(w[2]);
			list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
		} else if (w[0].equals("type")) {
			((EditText) view(w[1])).setText(w.length > 2 ? w[2] : "");
		} else if (w[0].equals("back")) {
			back();
		} else if (w[0].equals("shot")) {
			shot(new File(w[1]));
		} else if (w[0].equals("channel")) {
			channel(w[1]);
		} else {
			throw new IllegalArgumentException("unknown step: " + line);
		}
		frames(50);
	}

	/** Sets the game's channel; on a CMCC channel the MM billing stand-in takes the plug-in's place. */
	public static void channel(String id) {
		if (startChannel == null) {
			startChannel = CommonData.channel;
			startPlugin = TalritiaChannelPlugins.inst();
		}
		CommonData.channel = id;
		plugin(CommonData.isCMCCVersion() || CommonData.isCMCCMMVersion() ? new CmccMMPlugins() : startPlugin);
	}

	/** The plug-in that TalritiaChannelPlugins.inst() hands out from now on. */
	private static void plugin(TalritiaChannelPlugins p) {
		try {
			Field f = TalritiaChannelPlugins.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, p);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper for ms of game time, frame by frame, leaving the real threads
	 * (network, SDK worker) a moment each frame; a function's loader thread is waited for, as
	 * if loading took no game time. Each frame the game's view is drawn, as a screen would.
	 */
	public static void frames(int ms) throws InterruptedException {
		for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end;) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			View game = gameView();
			if (screen == null || screen.getWidth() != game.getWidth() || screen.getHeight() != game.getHeight()) {
				screen = Bitmap.createBitmap(Math.max(game.getWidth(), 1), Math.max(game.getHeight(), 1), Bitmap.Config.ARGB_8888);
			}
			game.draw(new Canvas(screen));
			for (Thread th : Thread.getAllStackTraces().keySet()) {
				if (th.getName().equals("LoadingFunction")) {
					th.join();
				}
			}
			Thread.sleep(10);
			follow();
		}
	}

	/** Runs frames until the condition holds; fails after maxMs of game time. */
	public static void until(int maxMs, Callable<Boolean> condition) throws Exception {
		for (long end = SystemClock.uptimeMillis() + maxMs; !condition.call();) {
			if (SystemClock.uptimeMillis() > end) {
				throw new AssertionError("not reached in " + maxMs + " ms");
			}
			frames(50);
		}
	}

	/** Keeps the activity list in step with the activities the app starts and finishes. */
	private static void follow() {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (i.getComponent() == null) {
				continue; // e.g. a dial request: no activity of the game's to build
			}
			try {
				Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
				activities.add(Robolectric.buildActivity(c, i).setup().get());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (int k = activities.size() - 1; k > 0; k--) {
			if (activities.get(k).isFinishing()) {
				activities.remove(k);
			}
		}
	}

	public static Activity top() {
		return activities.get(activities.size() - 1);
	}

	/** The dialog showing, or null. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The popup window showing (a menu), or null. */
	public static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** The view with that id name in the showing dialog, else the showing popup, else the top activity; null if none. */
	public static View view(String idName) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
		if (id == 0) {
			return null;
		}
		Dialog d = dialog();
		View v = d != null ? d.findViewById(id) : null;
		PopupWindow p = popup();
		v = v == null && p != null ? p.getContentView().findViewById(id) : v;
		return v != null ? v : top().findViewById(id);
	}

	/** The texts the game shows now (function, menu bars, containers, dialogs), one a line. */
	public static String screenText() {
		final StringBuilder sb = new StringBuilder();
		Graphics g = new Graphics(new Canvas(screen != null ? screen : Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888))) {
			@Override
			public void drawString(String str, int x, int y, int anchor) {
				sb.append(str).append('\n');
				super.drawString(str, x, y, anchor);
			}
		};
		GameFunction f = GameFunction.getCurrentFunction();
		if (f != null) {
			f.paint(g);
		}
		CommonComponent.getUIPanel().paint(g);
		return sb.toString();
	}

	/** The view the game draws on. */
	public static View gameView() {
		return ((ViewGroup) activities.get(0).findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A touch at design coordinates on the game's view: down, one frame, up. */
	public static void tap(int x, int y) throws InterruptedException {
		ResolutionHelper rh = ResolutionHelper.sharedResolutionHelper();
		float vx = rh.toScaledPixel(x);
		float vy = rh.toScaledPixel(y);
		View game = gameView();
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		frames(50);
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
	}

	/** Back to the showing dialog, else to the top activity. */
	public static void back() {
		Dialog d = dialog();
		Window.Callback target = d != null ? d : top();
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Draws the top activity, the showing popup where it stands and the showing dialog (centred, over a dim) into a PNG. */
	public static void shot(File file) throws Exception {
		View decor = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		decor.draw(c);
		PopupWindow p = popup();
		if (p != null) {
			int[] at = new int[2];
			p.getContentView().getLocationOnScreen(at);
			c.save();
			c.translate(at[0], at[1]);
			p.getContentView().draw(c);
			c.restore();
		}
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			c.drawColor(0x99000000);
			c.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
			dv.draw(c);
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("[play] wrote " + file);
	}
}
