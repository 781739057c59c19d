/*
 * Checks the loading screen that stands between two functions by painting it into recording
 * Graphics frames. Going from the logo to home, the frames show the logo darkening, then the
 * caption 载入中 with a percentage and a tip from the resources, then home brightening. Cycling the
 * loading function by hand with a fixed 50 ms frame time must still end on the new screen,
 * LogoFunction, which then asks the server for 16/3. On a larger screen, the pictures loaded in
 * onCreate must be scaled for that screen.
 */
package com.talritia.loong.gamefunction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.World;
import com.talritia.loongtjsb.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import stubs.Play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The loading screen between two functions. */
public class LoadingFunctionTest extends GamePlay {

	/** Paints a function, keeping its texts and the alpha of its last filled rectangle (-1: none). */
	static class Frame extends Graphics {
		/**
		 * Strings in the order they were drawn; the tests rely on their positions.
		 */
		final List<String> texts = new ArrayList<String>();
		/**
		 * Set from the paint's alpha on every fill, so only the last fill of a frame counts.
		 */
		int maskAlpha = -1;

		Frame(GameFunction f) {
			// Paints the function once at construction, on an 800 by 480 bitmap.
			super(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
			f.paint(this);
		}

		@Override
		public void drawString(String str, int x, int y, int anchor) {
			texts.add(str);
			super.drawString(str, x, y, anchor);
		}

		@Override
		public void fillRect(int x, int y, int width, int height) {
			// The alpha is read before the fill, while the paint still holds the colour used for
			// it.
			maskAlpha = getPaint().getAlpha();
			super.fillRect(x, y, width, height);
		}
	}

	@Test
	public void logoToHomeFadesOutShowsLogoPercentAndTipThenFadesIn() throws Exception {
		Play.start("stubs/play/world.script");
		Play.until(20000, () -> GameFunction.getCurrentFunction() instanceof LoadingFunction
				&& ((LoadingFunction) GameFunction.getCurrentFunction()).getToFunction() instanceof HomeFunction);
		LoadingFunction loading = (LoadingFunction) GameFunction.getCurrentFunction();
		List<Frame> frames = new ArrayList<Frame>();
		// Paints one frame every 50 game frames until another function becomes current.
		while (GameFunction.getCurrentFunction() == loading) {
			frames.add(new Frame(loading));
			Play.frames(50);
		}
		assertTrue(GameFunction.getCurrentFunction() instanceof HomeFunction);

		// the loading screen: caption, percent and one of the tips
		List<String> tips = Arrays.asList(LoongActivity.instance.getResources().getStringArray(R.array.LoadingFunction_tips));
		int first = -1, last = -1;
		for (int i = 0; i < frames.size(); i++) {
			List<String> t = frames.get(i).texts;
			if (t.contains("载入中")) {
				// In a loading frame the second string is a percentage and the third the tip.
				assertTrue(t.toString(), t.get(1).matches("\\d+%"));
				// substring(3) drops the prefix 提示：, leaving text that must be one of the tips.
				assertTrue(t.toString(), t.get(2).startsWith("提示：") && tips.contains(t.get(2).substring(3)));
				last = i;
				first = first < 0 ? i : first;
			}
		}
		// Loading frames must be neither the first nor the last, so fade frames lie on both sides.
		assertTrue(first > 0 && last < frames.size() - 1);
		// the logo darkens before it, home brightens after it
		for (int i = 1; i < first; i++) {
			// Before loading, the mask's alpha never falls from one frame to the next.
			assertTrue(frames.get(i).maskAlpha >= frames.get(i - 1).maskAlpha);
		}
		// The comparison starts two frames after the last loading frame, so that frame is not
		// compared with the loading frame.
		for (int i = last + 2; i < frames.size(); i++) {
			assertTrue(frames.get(i).maskAlpha <= frames.get(i - 1).maskAlpha);
		}
		// Both the first and the last frame are less than half covered.
		assertTrue(frames.get(0).maskAlpha < 128 && frames.get(frames.size() - 1).maskAlpha < 128);
	}

	/** Frames that add up to the fade-in exactly still open the new screen: the logo asks for the servers. */
	@Test
	public void fadeInEndingOnZeroOpensTheTarget() throws Exception {
		Play.start("stubs/play/world.script");
		LoadingFunction loading = (LoadingFunction) GameFunction.getCurrentFunction();
		Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		// With each cycle counted as 50 ms, the steps sum exactly to the fade-in, ending on zero.
		World.lastRunTime = 50;
		// At most 200 cycles, so a screen that never opens fails the test instead of hanging it.
		for (int i = 0; i < 200 && GameFunction.getCurrentFunction() == loading; i++) {
			loading.cycle();
			loading.paint(g);
			// While waitingInit reads 1, the next cycle waits.
			while ((int) get(loading, "waitingInit") == 1) {
				Thread.sleep(10);
			}
		}
		assertTrue(GameFunction.getCurrentFunction() instanceof LogoFunction);
		// The logo's request 16/3 must be sent.
		request(16, 3);
	}

	/** The loading screen's pictures are loaded in onCreate, before the view has its size. */
	@Test
	@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
	public void picturesLoadedBeforeTheViewHasItsSizeShowAtItsScale() throws Exception {
		Play.start("stubs/play/world.script");
		Play.frames(100);
		// The loading function's instance comes from the static map of functions.
		Image logo = get(((Map<?, ?>) get(GameFunction.class, "functions")).get(GameFunction.FUNCTION_LOADING), "img_loadinglogo");
		Bitmap design = BitmapFactory.decodeStream(LoongActivity.instance.getAssets().open("image/logocyou.png"));
		// A 1200dp screen against the 800 design size gives a scale of 3/2.
		assertEquals(design.getWidth() * 3 / 2, logo.getWidth());
	}
}
