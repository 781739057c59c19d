package com.talritia.loong.gamefunction;

import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.net.UWAPSegment;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.widget.Widget;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.GameRunner;
import stubs.Play;

/**
 * What the game's tests share: the device they run on (stubs.Play, stopped after each test), the
 * way in (home on a script, the boss); touches on widgets and dialog buttons; and a reader of the
 * private state the screens show.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = "com.talritia.loong.gamefunction")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GamePlay {
	public static final String SCRIPT = "stubs/play/boss.script";

	@After
	public void stopGame() {
		// Stops the device after every test, so each test starts its own game.
		Play.stop();
	}

	public static void startHome(String script) throws Exception {
		Play.start(script);
		untilHome();
	}

	public static void untilHome() throws Exception {
		// Startup can take long; 30 s of frames are allowed.
		Play.until(30000, () -> GameFunction.getCurrentFunction() instanceof HomeFunction);
	}

	/** Home's 世界BOSS, until the boss function is current. */
	public static BossFunction enter() throws Exception {
		click("btnBoss");
		Play.until(8000, () -> GameFunction.getCurrentFunction() == GameFunction.getBossFunction());
		return GameFunction.getBossFunction();
	}

	/** Taps the middle of the widget with that id in the top container holding one, else in a menu bar. */
	public static void click(String id) throws Exception {
		// Menu bars come first and the uis after them, so searching from the end finds the top ui
		// before any menu bar.
		List<UIContainer> uis = new ArrayList<UIContainer>(Arrays.asList((UIContainer[]) get(CommonComponent.getUIPanel(), "menuBars")));
		uis.addAll((List<UIContainer>) get(CommonComponent.getUIPanel(), "uis"));
		for (int i = uis.size() - 1; i >= 0; i--) {
			// Empty menu bar slots are skipped.
			Widget w = uis.get(i) == null ? null : uis.get(i).findWidget(id);
			if (w != null) {
				tapView(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
				return;
			}
		}
		throw new AssertionError("no widget " + id);
	}

	/** Taps button i of the top dialog. */
	public static void pressDialogButton(int i) throws Exception {
		// buttonBound is private, so it is reached by reflection; it gives x, y, width and height.
		Method m = MessageDialogue.class.getDeclaredMethod("buttonBound", int.class);
		m.setAccessible(true);
		int[] b = (int[]) m.invoke(topDialog(), i);
		tapView(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	private static void tapView(int x, int y) throws Exception {
		ResolutionHelper rh = ResolutionHelper.sharedResolutionHelper();
		// Widget bounds are turned into design coordinates before the tap.
		Play.tap(rh.toDesignX(x), rh.toDesignY(y));
		// 100 frames after every tap, so the screen has reacted before the next assertion.
		Play.frames(100);
	}

	/** A field of o (a Class for a static one), from its class or a superclass. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		// A Class means a static field, read with a null receiver.
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o instanceof Class ? null : o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	public static String title(Object widget) {
		return get(widget, "title");
	}

	public static boolean enabled(Object widget) {
		return (Boolean) get(widget, "enabled");
	}

	public static boolean visible(Object widget) {
		return (Boolean) get(widget, "visible");
	}

	public static MessageDialogue topDialog() {
		List<MessageDialogue> d = get(CommonComponent.getUIPanel(), "dialogs");
		// null when no dialog is open; topMessage turns that into "" so string checks need no null
		// test.
		return d.isEmpty() ? null : d.get(d.size() - 1);
	}

	public static String topMessage() {
		MessageDialogue d = topDialog();
		return d == null ? "" : (String) get(d, "msg");
	}

	/** The texts flying over the screen. */
	public static List<String> flying() {
		List<String> t = new ArrayList<String>();
		for (Object e : (List<?>) get(World.class, "effects")) {
			t.add((String) get(e, "text"));
		}
		return t;
	}

	/** How many requests M/S the server has had. */
	public static int requests(int main, int sub) {
		int n = 0;
		for (UWAPSegment r : Play.gameServer().getRequests()) {
			// Counts every request since the start, not since the last call.
			n += r.mainType == main && r.subType == sub ? 1 : 0;
		}
		return n;
	}

	/** The last request M/S, waited for (game frames go on) up to 5 s. */
	public static UWAPSegment request(final int main, final int sub) throws Exception {
		Play.until(5000, () -> requests(main, sub) > 0);
		UWAPSegment last = null;
		for (UWAPSegment r : Play.gameServer().getRequests()) {
			// Keeps the last match, so an earlier request of the same type is never returned.
			last = r.mainType == main && r.subType == sub ? r : last;
		}
		return last;
	}
}
