/*
 * Runs the screen shown while switching between game functions, in three stages: a fade-out that
 * keeps cycling and painting the previous function under a darkening overlay, a loading screen
 * with a progress bar, sprite animation and random tip while a LoadingFunctionThread runs, and a
 * fade-in that cycles and paints the target under a lightening overlay before making it current.
 * switchTo or rollback choose the target and init resets the counters. cycle and paint then both
 * branch on the same fadeOut, fadeIn, waitingInit and paintLoading state, so they must keep the
 * same stage order.
 */
package com.talritia.loong.gamefunction;

import android.graphics.PointF;
import android.util.Log;

import com.talritia.loong.gamefunction.data.LoadingFunctionThread;
import com.talritia.loong.graphics.data.Rectangle;
import com.talritia.loong.image.ImageManager;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Tool;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.image.ImageSequences;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏进入前的载入画面
 */
public class LoadingFunction extends GameFunction {

	private int fadeOut;
	private int fadeIn;

	private static int FADEOUT_DELAY = 1000;
	private static int FADEIN_DELAY = 1000;
	private GameFunction lastFunction;

	private GameFunction toFunction;

	/**
	 * 0 before the loader thread starts, 1 while it runs, 2 after notifyInitFinished; volatile so
	 * a write made on another thread is seen by cycle and paint.
	 */
	private volatile int waitingInit;
	private ImageSequences loadingSeq;
	private int loadingWidth;

	private Image img_zairu1;
	private Image ani_zairu1;
	private Image ani_zairu2;
	private Image ani_zairu3;
	private Image ani_zairu4;
	private Image ani_zairu5;
	private Image ani_zairu6;
	private String tip;
	private String[] tips;
	/**
	 * False until paint has drawn one loading frame; cycle waits for it, so the loading screen
	 * appears before the loader starts.
	 */
	private boolean paintLoading;
	private Image img_loading;
	private Image img_loadinglogo;
	/**
	 * Shown progress percent: cycle adds 1 per frame, capped at 80 before loading, 90 while the
	 * loader runs and 100 during the fade-in.
	 */
	private int showWidth;

	public int aniNum = 1;

	public LoadingFunction(int id) {
		super(id);

		fadeOut = FADEOUT_DELAY;
		fadeIn = FADEIN_DELAY;
		paintLoading = false;
		waitingInit = 0;
		loadingWidth = 0;

		tips = LoongActivity.instance.getResources().getStringArray(R.array.LoadingFunction_tips);

		initImage();
	}

	public void notifyInitFinished() {
		waitingInit = 2;
	}

	private void initImage() {

		if (CommonData.isLoveGameVersion()) {
			img_loadinglogo = ImageManager.getImage("logo_lovegame");

		} else if (CommonData.isCYouVersion()) {
			img_loadinglogo = ImageManager.getImage("logocyou");
		} else {
			img_loadinglogo = ImageManager.getImage("logo");
		}

		img_loading = ImageManager.getImage("zairu");

		img_zairu1 = ImageManager.getImage("zairu1");

		ani_zairu1 = ImageManager.getImage("ani_zairu1");

		ani_zairu2 = ImageManager.getImage("ani_zairu2");

		ani_zairu3 = ImageManager.getImage("ani_zairu3");

		ani_zairu4 = ImageManager.getImage("ani_zairu4");

		ani_zairu5 = ImageManager.getImage("ani_zairu5");

		ani_zairu6 = ImageManager.getImage("ani_zairu6");

		loadingSeq = new ImageSequences(150);

		loadingSeq.addImages(new Image[] { ani_zairu1, ani_zairu2, ani_zairu3, ani_zairu4, ani_zairu5,
				ani_zairu6 });

	}

	@Override
	public boolean isPrepared() {
		return true;
	}

	/**
	 * Preparing the target here lets it get ready during the fade-out; cycle does not start
	 * loading until toFunction.isPrepared() is true.
	 */
	public void switchTo(GameFunction from, GameFunction to) {
		toFunction = to;
		// 将当前窗体关闭，显示载入界面
		lastFunction = from;
		CommonComponent.getUIPanel().closeAllUI();
		toFunction.prepare();
	}

	/**
	 * Swaps the two fields, then releases, resets and prepares the former source, each in its own
	 * try so one failing step does not skip the rest; fadeOut 0 sends cycle straight to waiting
	 * for that function.
	 */
	public void rollback() {
		// 回滚
		GameFunction bk = toFunction;
		toFunction = lastFunction;
		lastFunction = bk;

		try {
			toFunction.release();
		} catch (Exception e) {
			Log.e("release error", toFunction.getClass().getCanonicalName() + ".release()", e);
		}

		try {
			toFunction.reset();
		} catch (Exception e) {
			Log.e("release error", toFunction.getClass().getCanonicalName() + ".reset()", e);
		}

		try {
			toFunction.prepare();
		} catch (Exception e) {
			Log.e("release error", toFunction.getClass().getCanonicalName() + ".prepare()", e);
		}

		fadeOut = 0;
	}

	@Override
	public void reset() {

	}

	@Override
	public void cycle() {
		loadingSeq.cycle((int) World.lastRunTime);

		if (fadeOut > 0) { // 渐出，显示上一个画面
			if (toFunction == null) {
				toFunction = lastFunction;
			}

			fadeOut -= World.lastRunTime;

			if (lastFunction != null) {
				lastFunction.cycle();
			}
		}

		else if (toFunction.isPrepared() && paintLoading) { // 渐入，显示下一个界面
			// The loader thread starts once; setting 1 first keeps later cycles from starting
			// another before notifyInitFinished.
			if (waitingInit != 2) {
				if (waitingInit == 0) {
					waitingInit = 1;

					LoadingFunctionThread loaderThread = new LoadingFunctionThread(this);
					loaderThread.start();
				}
				
				showWidth++;
				
				if(showWidth>90){
					showWidth = 90;
				}
			}
			else {
				int initTime = 0;

				if (fadeIn > 0) {
					// On the first fade-in frame progress jumps to 90; the increment below makes
					// it 91 and later frames raise it to 100.
					if (fadeIn == FADEIN_DELAY)
						showWidth = 90;

					showWidth++;
					
					if (showWidth > 100)
						showWidth = 100;

					toFunction.cycle();

					// initTime is always 0 here, so this is just fadeIn -= lastRunTime. The switch
					// happens once fadeIn reaches zero.
					fadeIn -= World.lastRunTime - initTime;

					if (fadeIn <= 0) {
						this.reset();
						// The target is made current and opened() is called once, on the cycle
						// where fadeIn reaches zero. An exception from opened() is logged.
						GameFunction.setCurrGameFunction(toFunction);
						try {
							toFunction.opened();
						} catch (Exception e) {
							Log.e("open error", toFunction.getClass().getCanonicalName() + ".opened()", e);
						}
					}
				} else {
					// After the fade-in ends, each cycle makes the target current again if another
					// function has become current.
					if (GameFunction.getCurrentFunction() != toFunction) {
						GameFunction.setCurrGameFunction(toFunction);
					}
				}
			}
		} else {
			showWidth++;
			
			if(showWidth>80){
				showWidth = 80;
			}
		}
	}

	/***
	 * 启动功能
	 */
	public void runLoading() {

		// Skipped when the previous function is also the target, as after cycle filled a null
		// toFunction from lastFunction, so the function about to be initialised is not released.
		if (lastFunction != null && lastFunction != toFunction) {
			// 释放上一个窗口资源
			lastFunction.reset();
			lastFunction.release();
		}

		// 做一次垃圾回收
		System.gc();

		// 初始化窗体
		toFunction.init();

		System.gc();
	}

	/**
	 * 输出载入界面
	 * 
	 * @param g
	 */
	private void paintLoading(Graphics g) {

		g.setFont(Utilities.font);

		g.drawImage(img_loadinglogo, World.viewWidth / 2, World.viewHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);

		g.setColor(0xffffff);

		int dy = World.viewHeight / 2 + 5;

		g.drawString(Utilities.getLocalizeString(R.string.LoadingScreen_loading), World.viewWidth / 2, dy, Graphics.TOP | Graphics.HCENTER);

		dy += g.getFont().getHeight() + 5;

		g.drawString( showWidth + "%", World.viewWidth / 2, dy, Graphics.TOP | Graphics.HCENTER);

		dy += g.getFont().getHeight() + 10;

		int dx = (World.viewWidth - img_loading.getWidth()) / 2;

		g.drawImage(img_loading, dx, dy);

		dx = (World.viewWidth - img_zairu1.getWidth()) / 2;

		Rectangle bkClip = g.getClipRectangle();

		// Clipping to loadingWidth reveals only the filled part of img_zairu1.
		g.setClip(dx, 0, loadingWidth, World.viewHeight);

		int loadingy = dy + (img_loading.getHeight() - img_zairu1.getHeight()) / 2 ;

		g.drawImage(img_zairu1, dx, loadingy);

		// The animation is right-aligned seqOff pixels past the fill edge, so the clip is widened
		// by the same amount; with an image scale of 1.5 the offset is 45.
		int seqOff = 30;

		PointF imgScale = ResolutionHelper.sharedResolutionHelper().getImageScale();

		if (imgScale.x != 1.0) {
			seqOff *= imgScale.x;
		}

		g.setClip(dx, 0, loadingWidth + seqOff, World.viewHeight);

		loadingSeq.draw(g, loadingWidth + dx + seqOff, loadingy + img_zairu1.getHeight() / 2, Graphics.RIGHT | Graphics.VCENTER);

		dy += img_loading.getHeight() + 10;

		g.setClip(bkClip.x, bkClip.y, bkClip.width, bkClip.height);

		g.setColor(0xffffff);

		g.drawString(tip, World.viewWidth / 2, dy, Graphics.TOP | Graphics.HCENTER);
	}

	@Override
	public void paint(Graphics g) {

		if (showWidth > 100)
			showWidth = 100;

		// With showWidth 45 and a 200-pixel img_zairu1 this gives 90.
		loadingWidth = (int) ((showWidth / 100.0) * img_zairu1.getWidth());

		if (fadeOut > 0) {// 渐出，显示原画面
			if (lastFunction != null) {
				lastFunction.paint(g);

				// 显示黑色半透明遮罩
				float percent = (FADEOUT_DELAY - fadeOut) * 1.f / FADEOUT_DELAY;

				if (percent < 0)
					percent = 0;

				// With fadeOut 250 of 1000, percent is 0.75 and alpha 191; once fadeOut drops
				// below 0 the percent passes 1, so alpha is clamped at 255.
				int alpha = (int) (255 * percent);
				if (alpha < 0)
					alpha = 0;
				if (alpha > 255)
					alpha = 255;

				g.setColor(0x0);

				g.getPaint().setAlpha(alpha); // alpha

				// 屏幕黑色遮罩
				g.fillRect(0, 0, World.viewWidth, World.viewHeight);

				g.getPaint().setAlpha(255);
			} else {
				paintLoading(g);
			}
		} else if (toFunction.isPrepared() && paintLoading) { // 渐入，显示新画面

			if (waitingInit != 2) {
				paintLoading(g);

				CommonComponent.getUIPanel().drawMsgDialog(g);
			} else {
				if (fadeIn > 0) {
					// On the first fade-in frame the overlay is fully opaque, so the target is not
					// painted; afterwards it shows through as fadeIn falls, for example alpha 102
					// at fadeIn 400.
					if (fadeIn != FADEIN_DELAY) {
						toFunction.paint(g);
					}

					// 显示黑色半透明遮罩
					float percent = fadeIn * 1.f / FADEIN_DELAY;

					if (percent < 0)
						percent = 0;

					int alpha = (int) (255 * percent);
					if (alpha < 0)
						alpha = 0;
					if (alpha > 255)
						alpha = 255;

					g.setColor(0x0);

					g.getPaint().setAlpha(alpha); // alpha

					// 屏幕黑色遮罩
					g.fillRect(0, 0, World.viewWidth, World.viewHeight);

					g.getPaint().setAlpha(255);
				}
			}
		} else {
			paintLoading(g);

			CommonComponent.getUIPanel().drawMsgDialog(g);

			// Set after the first loading frame, which cycle requires before starting the loader.
			paintLoading = true;
		}
	}

	@Override
	public void init() {
		CommonComponent.getUIPanel().switchUIEnable(false, false, false, false);

		fadeOut = FADEOUT_DELAY;
		fadeIn = FADEIN_DELAY;

		showWidth = 20;

		waitingInit = 0;

		// If getNextRnd returns 7423 and there are 5 tips, tip 3 is used; an empty tips array
		// would make the modulo throw ArithmeticException.
		int i = Tool.getNextRnd(0, 10000) % (tips.length);
		tip = Utilities.getLocalizeString(R.string.LoadingFunction_temp) + tips[i];
		paintLoading = false;
		loadingWidth = 0;

	}

	@Override
	public void release() {

	}

	public GameFunction getToFunction() {
		return toFunction;
	}

	@Override
	public boolean responseExit() {
		return false;
	}

	public void setToFunction(GameFunction toFunction) {
		this.toFunction = toFunction;
	}
}
