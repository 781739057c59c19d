/*
 * Hosts the game on Android. onCreate builds the game functions and switches to the logo function;
 * while the activity is resumed, a main-thread Handler runs runFrame, which advances one frame and
 * then invalidates GameView. GameView's onDraw paints the current function, then the UI panel,
 * then the motion effects, so each layer covers the one before it. GameView reports its size to
 * World, and touches and Back go first to the UI panel and only then to the current function.
 */
package com.galvoria.loong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.CommonProcessor;
import com.galvoria.loong.common.Utilities;
import com.talritia.chlplugins.TalritiaChannelPlugins;
import com.talritia.loong.gamefunction.BossFunction;
import com.talritia.loong.gamefunction.GameFunction;
import com.talritia.loong.gamefunction.HomeFunction;
import com.talritia.loong.gamefunction.LoadingFunction;
import com.talritia.loong.gamefunction.LogoFunction;
import com.talritia.loong.gamefunction.ReloginFunction;
import com.talritia.loong.ui.UIPanel;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏的启动界面：每 50 毫秒在主线程上跑一帧（网络消息、当前功能、界面、飞字），并把画面画到自己的 View 上。
 */
public class LoongActivity extends Activity {

	/**
	 * Set in onCreate, before the functions are built; World.findResource and Battle.init reach
	 * the assets through it.
	 */
	public static LoongActivity instance;

	/** Milliseconds between two frames. */
	public static final int FRAME_TIME = 50;

	/**
	 * The Handler posts to the main looper, so frames, touches and drawing all run on one thread
	 * and share the static game state without locks.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private GameView view;

	private long lastFrame;

	/**
	 * The runnable re-posts itself only after runFrame returns, so each frame starts about 50 ms
	 * plus the previous frame's own run time after the last one.
	 */
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			runFrame();
			handler.postDelayed(this, FRAME_TIME);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		view = new GameView(this);
		setContentView(view);
		TalritiaChannelPlugins.inst().onInit(this);
		TalritiaChannelPlugins.inst().onCreate(this);

		// The function table is cleared before the functions are built.
		GameFunction.clearFunctions();
		new LoadingFunction(GameFunction.FUNCTION_LOADING);
		new LogoFunction();
		new ReloginFunction();
		new HomeFunction();
		new BossFunction(GameFunction.FUNCTION_BOSS);
		new Battle(GameFunction.FUNCTION_BATTLE);
		GameFunction.switchToFunction(GameFunction.FUNCTION_LOGO);
	}

	/** One frame: time, network, the current function, the UI and the motion effects, then a repaint. */
	void runFrame() {
		long now = SystemClock.uptimeMillis();
		// With lastFrame at 0 (first frame or just resumed), lastRunTime is 50; frames at 1000 and
		// 1053 give 53.
		World.lastRunTime = lastFrame == 0 ? FRAME_TIME : now - lastFrame;
		lastFrame = now;
		// Received segments are handled before the function cycles, so it sees this frame's data.
		CommonProcessor.dispatch();
		GameFunction f = GameFunction.getCurrentFunction();
		if (f != null) {
			f.cycle();
		}
		CommonComponent.getUIPanel().cycle();
		World.cycleMotionEffects();
		view.invalidate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalritiaChannelPlugins.inst().onResume(this);
		// Resetting lastFrame keeps the paused time out of the first lastRunTime after a resume.
		lastFrame = 0;
		// Removing the runnable first means a second onResume cannot start two frame loops.
		handler.removeCallbacks(frame);
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(frame);
		TalritiaChannelPlugins.inst().onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		TalritiaChannelPlugins.inst().onStop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		TalritiaChannelPlugins.inst().onRestart(this);
	}

	/** The game ends: its connection is closed. */
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(frame);
		// Closing the connection also drops the player and any segments not yet dispatched.
		CommonData.closeConnectionToLogo();
		TalritiaChannelPlugins.inst().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TalritiaChannelPlugins.inst().onActivityResult(this, requestCode, resultCode, data);
	}

	/** Back goes to the top message dialog or the top window's close button; else the function may let the game close. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!CommonComponent.getUIPanel().keyBack()) {
				GameFunction f = GameFunction.getCurrentFunction();
				if (f == null || f.responseExit()) {
					finish();
				}
			}
			// Back is always consumed here; the activity finishes only through finish() above.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The view the game paints on and takes touches from. */
	private static class GameView extends View {

		GameView(Context context) {
			super(context);
			setFocusable(true);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// ResolutionHelper scales by these sizes, and until they are set it uses a scale of 1.
			World.viewWidth = w;
			World.viewHeight = h;
			Utilities.initFonts();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Graphics g = new Graphics(canvas);
			GameFunction f = GameFunction.getCurrentFunction();
			if (f != null) {
				f.paint(g);
			}
			CommonComponent.getUIPanel().paint(g);
			World.drawMotionEffects(g);
		}

		/** Touches in design coordinates: the top dialog, else the top container, else the function. */
		@Override
		public boolean onTouchEvent(MotionEvent e) {
			ResolutionHelper rh = ResolutionHelper.sharedResolutionHelper();
			int x = rh.toDesignX(e.getX());
			int y = rh.toDesignY(e.getY());
			int action = e.getActionMasked();
			UIPanel ui = CommonComponent.getUIPanel();
			boolean taken;
			if (action == MotionEvent.ACTION_DOWN) {
				taken = ui.pointerPressed(x, y);
			} else if (action == MotionEvent.ACTION_MOVE) {
				taken = ui.pointerDragged(x, y);
			} else {
				// Up, cancel and every other action count as a release.
				taken = ui.pointerReleased(x, y);
			}
			if (!taken) {
				GameFunction f = GameFunction.getCurrentFunction();
				if (f != null) {
					f.touch(action, x, y);
				}
			}
			// Always returning true keeps this view receiving the rest of the gesture.
			return true;
		}
	}
}
