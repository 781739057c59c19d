/*
 * Builds the in-game top-up screen and routes each purchase to the payment path of the channel the
 * build targets. The constructor loads every image, builds the widget tree and pushes it onto the
 * shared UI panel. Button handlers then either open sub-panels (VIP, monthly card) or call
 * openChargeUI with a price. openChargeUI checks the channel flags in CommonData and, depending on
 * the build, opens a shop form, sends a server request, or calls the channel plugin's charge.
 * State is shared through the static instance, the selected tier index, and the static
 * UniPayprice. openCharge later reads the selected tier and feeds it into doCharge and payCyou.
 */
package com.talritia.loong.ui.widget;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talritia.chlplugins.IChargeCallback;
import com.talritia.chlplugins.TalritiaChannelPlugins;
import com.talritia.loong.graphics.data.Rectangle;
import com.talritia.loong.image.ImageManager;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.frm.FrmCmccMMShop;
import com.talritia.loong.ui.frm.FrmCmccMMSmsShop;
import com.talritia.loong.ui.frm.FrmCmccShop;
import com.talritia.loong.ui.frm.FrmRechargeUI;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.common.VIPLevel;
import com.galvoria.loong.jodoplay.JodoPlayHelper;
import com.galvoria.loong.net.UWAPSegment;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Only one screen is reachable from outside at a time, through the static instance. Image fields
 * are filled once in initImg and released in close().
 */
public class RechargeUI {

	/**
	 * Assigned in the constructor before any image or widget is built, so code run during
	 * construction can already see it. close() resets it to null.
	 */
	public static RechargeUI instance = null;

	private Composite mainComposite;
	private UIContainer container;
	/**
	 * Price that the monthly-card panel's buy button hands to openChargeUI. Because it is static,
	 * every instance shares the same value.
	 */
	private static int chargeMonth = 300;

	private Image imgBg;
	private Image imgBaoyue;
	private Image imgBaoyue_p;
	private Image imgVIP;
	private Image imgVIP_p;
	private Image imgBaoyueBg;
	private Image imgBaoyueBtn;
	private Image imgBaoyueBtn_p;
	private Image imgBaoyueBg_91;
	private Image imgExit;
	private Image imgExit_p;
	private Image[] img_1;
	private Image[] img_1_p;
	private Image[] img_2;
	private Image[] img_2_p;
	private Image[] img_3;
	private Image[] img_3_p;
	private Image[] img_91_1;
	private Image[] img_91_1_p;
	private Image[] img_91_2;
	private Image[] img_91_2_p;
	private Image[] img_91_3;
	private Image[] img_91_3_p;
	private Image[] img_cy_1;
	private Image[] img_cy_1_p;
	private Image[] img_cy_2;
	private Image[] img_cy_2_p;
	private Image[] img_cy_3;
	private Image[] img_cy_3_p;
	private Image[] img_title;
	private Label lblTitle;
	private Button[] rechargeBtn;

	// 当前选中的充值档位
	private int culSelItemIndex;

	public String token;
	public String userId;
	public String paymentId;
	public String miPaymentId;
	public byte miIsSuccess;
	public String cooOrderSerial91;
	public String orderIdBaidu;
	public String orderIdBaidu2;
	public String orderIdCYou;
	/**
	 * Holds the last price passed to openChargeUI on builds where isUniPayVersion() is true. It
	 * starts at 10.0 and each such call overwrites it.
	 */
	public static float UniPayprice=10.0f;
	/**
	 * Set to true while doCharge runs, so a nested call made during that run returns at once.
	 */
	private boolean chargeActivityOpened;

	/**
	 * The order matters: initImg must run before init, because createComposite reads image widths
	 * and heights for its layout.
	 */
	public RechargeUI() {
		this.chargeActivityOpened = false;
		instance = this;
		initImg();
		init();
	}

	/**
	 * Each six-slot array holds one image per top-up tier, indexed 0 to 5 to match the button
	 * index. Each "_p" array holds the pressed look of the same tier.
	 */
	private void initImg() {

		this.imgBg = ImageManager.getImage("recharge_bg");
		this.imgBaoyue = ImageManager.getImage("recharge_baoyue");
		this.imgBaoyue_p = ImageManager.getImage("recharge_baoyue_p");
		this.imgVIP = ImageManager.getImage("recharge_vip");
		this.imgVIP_p = ImageManager.getImage("recharge_vip_p");
		this.imgBaoyueBg = ImageManager.getImage("recharge_baoyue_ui");
		this.imgBaoyueBtn = ImageManager.getImage("recharge_baoyuebtn");
		this.imgBaoyueBtn_p = ImageManager.getImage("recharge_baoyuebtn_p");
		this.imgExit = ImageManager.getImage("cha");
		this.imgExit_p = ImageManager.getImage("cha_anxia");
		this.imgBaoyueBg_91 = ImageManager.getImage("recharge_baoyue_ui_91");
		this.img_title = new Image[3];
		// Names recharge_title_1 to recharge_title_3 land in slots 0 to 2.
		for (int i = 1; i <= 3; ++i) {
			img_title[i - 1] = ImageManager.getImage("recharge_title_" + i);
		}
		this.img_1 = new Image[6];
		this.img_1_p = new Image[6];
		this.img_2 = new Image[6];
		this.img_2_p = new Image[6];
		this.img_3 = new Image[6];
		this.img_3_p = new Image[6];
		this.img_91_1 = new Image[6];
		this.img_91_1_p = new Image[6];
		this.img_91_2 = new Image[6];
		this.img_91_2_p = new Image[6];
		this.img_91_3 = new Image[6];
		this.img_91_3_p = new Image[6];
		this.img_cy_1 = new Image[6];
		this.img_cy_1_p = new Image[6];
		this.img_cy_2 = new Image[6];
		this.img_cy_2_p = new Image[6];
		this.img_cy_3 = new Image[6];
		this.img_cy_3_p = new Image[6];
		// For i = 4, for example, this loads "recharge_2_4" into img_2[3] and "recharge_2_4_p"
		// into img_2_p[3]. There are nine image families, each with a normal and a pressed set.
		for (int i = 1; i <= 6; ++i) {
			img_1[i - 1] = ImageManager.getImage("recharge_1_" + i);
			img_1_p[i - 1] = ImageManager.getImage("recharge_1_" + i + "_p");
			img_2[i - 1] = ImageManager.getImage("recharge_2_" + i);
			img_2_p[i - 1] = ImageManager.getImage("recharge_2_" + i + "_p");
			img_3[i - 1] = ImageManager.getImage("recharge_3_" + i);
			img_3_p[i - 1] = ImageManager.getImage("recharge_3_" + i + "_p");
			img_91_1[i - 1] = ImageManager.getImage("recharge_91_1_" + i);
			img_91_1_p[i - 1] = ImageManager.getImage("recharge_91_1_" + i + "_p");
			img_91_2[i - 1] = ImageManager.getImage("recharge_91_2_" + i);
			img_91_2_p[i - 1] = ImageManager.getImage("recharge_91_2_" + i + "_p");
			img_91_3[i - 1] = ImageManager.getImage("recharge_91_3_" + i);
			img_91_3_p[i - 1] = ImageManager.getImage("recharge_91_3_" + i + "_p");
			img_cy_1[i - 1] = ImageManager.getImage("recharge_cy_1_" + i);
			img_cy_1_p[i - 1] = ImageManager.getImage("recharge_cy_1_" + i + "_p");
			img_cy_2[i - 1] = ImageManager.getImage("recharge_cy_2_" + i);
			img_cy_2_p[i - 1] = ImageManager.getImage("recharge_cy_2_" + i + "_p");
			img_cy_3[i - 1] = ImageManager.getImage("recharge_cy_3_" + i);
			img_cy_3_p[i - 1] = ImageManager.getImage("recharge_cy_3_" + i + "_p");
		}
	}

	/**
	 * Wraps the composite in a container named "conRecharge" and pushes it, so the screen appears
	 * on top of the UI stack.
	 */
	private void init() {
		this.container = new UIContainer("conRecharge", createComposite(), "");

		// 压入UI栈
		CommonComponent.getUIPanel().pushUI(container);
		// The tip appears only for a first-time payer on builds that are neither isTencentVersion
		// nor isMsdkVersion. The flag is set before the dialogue opens, so the tip is not shown
		// again while the flag stays true.
		if (CommonData.player.isFirstCharge() && !CommonData.firstChargeTipOpened && !CommonData.isTencentVersion()
				&& !CommonData.isMsdkVersion()) {
			CommonData.firstChargeTipOpened = true;
			MessageDialogue.openInfo("", Utilities.getLocalizeString(R.string.FrmVIPUI_FristChargeTip), null);
		}

	}

	/**
	 * Tier amounts indexed by button. A button click passes amount × 10 to openChargeUI, while
	 * openCharge passes the raw amount (× 100 on is360Version) to doCharge.
	 */
	private final int[] chargeAmount = { 10, 30, 100, 200, 500, 1000 };

	/**
	 * Used only by openCharge on is91Version. Each entry is ten times the chargeAmount entry at
	 * the same index.
	 */
	private final int[] chargeAmount91 = { 100, 300, 1000, 2000, 5000, 10000 };

	/**
	 * Builds the whole screen on an 800×480 root: background, exit, VIP button and level label,
	 * progress bar, monthly-card controls, six tier buttons, and the title. The handlers read the
	 * image fields, so those fields must stay non-null while the screen is shown.
	 */
	private Composite createComposite() {
		mainComposite = new Composite();
		mainComposite.setStyle(Widget.STYLE_NONE);
		mainComposite.setBound(new Rectangle(0, 0, 800, 480));

		// 各类背景
		final Label bg = new Label("");
		bg.setScaled(true);
		bg.setStyle(Widget.STYLE_IGNORE_EVENT);
		bg.setbackgroudImage(imgBg);
		bg.setStyle(Widget.STYLE_ANCHOR_TOP);
		bg.setStyle(Widget.STYLE_HCENTER);
		// Bounds take the image's own size, and the label is flagged as scaled.
		bg.setBound(new Rectangle(0, 0, imgBg.getWidth(), imgBg.getHeight()));
		mainComposite.addChild(bg);

		// 退出
		final Button exit = new Button("exit", "");
		exit.setbackgroudImage(imgExit);
		exit.setScaled(true);
		// Same pattern as the other buttons: PRESSED swaps in the pressed image, RELEASED restores
		// the normal one, and only CLICK returns true.
		exit.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					close();
					return true;
				} else if (e.event == Event.PRESSED) {// 选中
					exit.setbackgroudImage(imgExit_p);
				} else if (e.event == Event.RELEASED) {
					exit.setbackgroudImage(imgExit);
				}
				return false;
			}
		});
		// Pinned to the right edge: x is viewWidth minus the image width, and y is 3.
		mainComposite.addChild(exit, new Rectangle(World.viewWidth - imgExit.getWidth(), 3, imgExit.getWidth(),
				imgExit.getHeight()));

		// vip
		final Button vip = new Button("vip", "");
		vip.setbackgroudImage(imgVIP);
		vip.setScaled(true);
		vip.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					// A FrmRechargeUI is created only when findUIContainer("frmVIP") returns null.
					// Otherwise the click falls through and returns false.
					if (CommonComponent.getUIPanel().findUIContainer("frmVIP") == null) {
						new FrmRechargeUI();
						return true;
					}
				} else if (e.event == Event.PRESSED) {// 选中
					vip.setbackgroudImage(imgVIP_p);
				} else if (e.event == Event.RELEASED) {
					vip.setbackgroudImage(imgVIP);
				}

				return false;
			}
		});
		mainComposite.addChild(vip, new Rectangle(ResolutionHelper.sharedResolutionHelper().toScaledPixel(25),
				ResolutionHelper.sharedResolutionHelper().toScaledPixel(0), imgVIP.getWidth(), imgVIP.getHeight()));

		// vip等级
		ColorLabel vipLevelLbl = new ColorLabel("");
		vipLevelLbl.setScaled(true);
		vipLevelLbl.setBound(new Rectangle(ResolutionHelper.sharedResolutionHelper().toScaledPixel(25),
				ResolutionHelper.sharedResolutionHelper().toScaledPixel(125), 350, 30));
		vipLevelLbl.addStyleFlag(Widget.STYLE_IGNORE_EVENT);
		// On isTencentVersion or isMsdkVersion builds the level text uses a different string
		// resource. Both versions format the same vipLevel value.
		if (CommonData.isTencentVersion() || CommonData.isMsdkVersion()) {
			vipLevelLbl.setTitle(Utilities.getLocalizeString(R.string.RechargeUI_vipLevelTX,
					String.valueOf(CommonData.player.vipLevel)));
		} else {
			vipLevelLbl.setTitle(Utilities.getLocalizeString(R.string.RechargeUI_vipLevel,
					String.valueOf(CommonData.player.vipLevel)));
		}

		mainComposite.addChild(vipLevelLbl);

		// 计算vip等级经验
		int vipLevel = CommonData.player.vipLevel;
		long totalCharge = CommonData.player.totalCharge;
		String chargeMsg;
		// Looks up the threshold of the level after the player's current one. A null result means
		// no next level is defined.
		VIPLevel nextVl = CommonData.vipLevels.get(vipLevel + 1);
		int percent = 0;
		if (nextVl != null) {
			// Multiplying by 100.0 first keeps the division in floating point. For example, 250
			// charged against a min of 1000 gives 25, and 1 against 3 gives 33 after the cast
			// truncates.
			percent = (int) ((totalCharge * 100.0) / nextVl.min);
			chargeMsg = totalCharge + "/" + nextVl.min;
		} else {
			chargeMsg = String.valueOf(totalCharge);
		}

		// vip经验
		ProgressRecharge pgVIP = new ProgressRecharge();
		pgVIP.setScaled(true);
		pgVIP.setBound(new Rectangle(ResolutionHelper.sharedResolutionHelper().toScaledPixel(210),
				ResolutionHelper.sharedResolutionHelper().toScaledPixel(125),
				ResolutionHelper.sharedResolutionHelper().toScaledPixel(240),
				ResolutionHelper.sharedResolutionHelper().toScaledPixel(28)));
		pgVIP.setProgress(percent);
		// With no next level, the bar is forced full and the text shows only the total, with no
		// "/min" part.
		if (nextVl == null) {
			pgVIP.setProgress(100);
		}
		mainComposite.addChild(pgVIP);

		// 进度
		final Label lblChargeProg = new Label("");
		lblChargeProg.setTitle(chargeMsg);
		lblChargeProg.setScaled(true);
		lblChargeProg.setStyle(Widget.STYLE_HCENTER);
		lblChargeProg.setBound(new Rectangle(ResolutionHelper.sharedResolutionHelper().toScaledPixel(200),
				ResolutionHelper.sharedResolutionHelper().toScaledPixel(126),
				ResolutionHelper.sharedResolutionHelper().toScaledPixel(240),
				ResolutionHelper.sharedResolutionHelper().toScaledPixel(25)));
		mainComposite.addChild(lblChargeProg);

		// 月
		final Button monthBtn = new Button("month", "");
		monthBtn.setbackgroudImage(imgBaoyue);
		monthBtn.setScaled(true);
		monthBtn.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					openBaoyueUI();
					return true;
				} else if (e.event == Event.PRESSED) {// 选中
					monthBtn.setbackgroudImage(imgBaoyue_p);
				} else if (e.event == Event.RELEASED) {
					monthBtn.setbackgroudImage(imgBaoyue);
				}
				return false;
			}
		});
		// The monthly-card button sits at the right edge, at a scaled y of 393.
		mainComposite.addChild(monthBtn,
				new Rectangle(World.viewWidth - imgBaoyue.getWidth(),
						ResolutionHelper.sharedResolutionHelper().toScaledPixel(393), imgBaoyue.getWidth(),
						imgBaoyue.getHeight()));
		// 月卡购买信息
		final ColorLabel monthLbl = new ColorLabel("");
		monthLbl.setScaled(true);
		monthLbl.setStyle(Widget.STYLE_IGNORE_EVENT);
		monthLbl.setFtColor(0xFFFF00);
		mainComposite.addChild(monthLbl,
				new Rectangle(ResolutionHelper.sharedResolutionHelper().toScaledPixel(650),
						ResolutionHelper.sharedResolutionHelper().toScaledPixel(400), imgBaoyue.getWidth(),
						imgBaoyue.getHeight()));
		// There are three cases. If isShowMonthBtn is 0, the buy button shows. If isShowMonthBtn
		// is nonzero and mouthday is 0, both controls are hidden. Otherwise only the label shows,
		// with the remaining day count.
		if (CommonData.isShowMonthBtn == 0) {
			monthBtn.setVisible(true);
			monthLbl.setVisible(false);
		} else {
			if (CommonData.mouthday == 0) {
				monthBtn.setVisible(false);
				monthLbl.setVisible(false);
			} else {
				monthBtn.setVisible(false);
				monthLbl.setVisible(true);
				monthLbl.setTitle(Utilities.getLocalizeString(R.string.RechargeUI_baoyue,
						String.valueOf(CommonData.mouthday)));
			}
		}

		// 充值按钮
		rechargeBtn = new Button[6];

		// Layout trace: buttons 0, 1 and 2 take x = 25, 25 + w and 25 + 2w in scaled pixels. The x
		// then resets, so buttons 3, 4 and 5 repeat those x values one row lower.
		int rechargeBtnX = ResolutionHelper.sharedResolutionHelper().toScaledPixel(25);
		int rechargeBtnY = ResolutionHelper.sharedResolutionHelper().toScaledPixel(165);
		for (int i = 0; i < 6; ++i) {
			final int index = i;
			rechargeBtn[i] = new Button("recharge" + i, "");
			rechargeBtn[i].setScaled(true);
			// 设置按钮坐标
			if (i < 3) {
				rechargeBtn[i].setBound(new Rectangle(rechargeBtnX, rechargeBtnY, img_1[0].getWidth(),
						img_1[0].getHeight()));
			} else {
				rechargeBtn[i].setBound(new Rectangle(rechargeBtnX,
						rechargeBtnY + ResolutionHelper.sharedResolutionHelper().toScaledPixel(150),
						img_1[0].getWidth(), img_1[0].getHeight()));
			}
			// The image set depends on the channel and on showUIState. Tencent and MSDK builds
			// show img_3 for both states 2 and 3. Any state outside 1 to 3 leaves the button
			// without a background. This table is repeated in the PRESSED and RELEASED handlers
			// and in refreshUI, and all four copies must change together.
			if (CommonData.isTencentVersion() || CommonData.isMsdkVersion()) {
				switch (CommonData.showUIState) {
				case 1:
					rechargeBtn[i].setbackgroudImage(img_1[i]);
					break;
				case 2:
				case 3:
					rechargeBtn[i].setbackgroudImage(img_3[i]);
					break;
				}
			} else if (CommonData.is91Version()) {
				switch (CommonData.showUIState) {
				case 1:
					rechargeBtn[i].setbackgroudImage(img_91_1[i]);
					break;
				case 2:
					rechargeBtn[i].setbackgroudImage(img_91_2[i]);
					break;
				case 3:
					rechargeBtn[i].setbackgroudImage(img_91_3[i]);
					break;
				}
			} else if (CommonData.isCYouVersion()) {
				switch (CommonData.showUIState) {
				case 1:
					rechargeBtn[i].setbackgroudImage(img_cy_1[i]);
					break;
				case 2:
					rechargeBtn[i].setbackgroudImage(img_cy_2[i]);
					break;
				case 3:
					rechargeBtn[i].setbackgroudImage(img_cy_3[i]);
					break;
				}
			} else {
				switch (CommonData.showUIState) {
				case 1:
					rechargeBtn[i].setbackgroudImage(img_1[i]);
					break;
				case 2:
					rechargeBtn[i].setbackgroudImage(img_2[i]);
					break;
				case 3:
					rechargeBtn[i].setbackgroudImage(img_3[i]);
					break;
				}
			}
			rechargeBtn[i].addEventHandler(new EventHandler() {
				@Override
				public boolean handleEvent(Event e) {
					if (e.event == Event.CLICK) {
						// Records the tier before opening, so that openCharge can read it later.
						// For example, index 2 opens with price 100 × 10 = 1000.
						culSelItemIndex = index;
						openChargeUI(chargeAmount[index] * 10);
						return true;
					} else if (e.event == Event.PRESSED) {// 选中
						if (CommonData.isTencentVersion() || CommonData.isMsdkVersion()) {
							switch (CommonData.showUIState) {
							case 1:
								rechargeBtn[index].setbackgroudImage(img_1_p[index]);
								break;
							case 2:
							case 3:
								rechargeBtn[index].setbackgroudImage(img_3_p[index]);
								break;
							}
						} else if (CommonData.is91Version()) {
							switch (CommonData.showUIState) {
							case 1:
								rechargeBtn[index].setbackgroudImage(img_91_1_p[index]);
								break;
							case 2:
								rechargeBtn[index].setbackgroudImage(img_91_2_p[index]);
								break;
							case 3:
								rechargeBtn[index].setbackgroudImage(img_91_3_p[index]);
								break;
							}
						} else if (CommonData.isCYouVersion()) {
							switch (CommonData.showUIState) {
							case 1:
								rechargeBtn[index].setbackgroudImage(img_cy_1_p[index]);
								break;
							case 2:
								rechargeBtn[index].setbackgroudImage(img_cy_2_p[index]);
								break;
							case 3:
								rechargeBtn[index].setbackgroudImage(img_cy_3_p[index]);
								break;
							}
						} else {
							switch (CommonData.showUIState) {
							case 1:
								rechargeBtn[index].setbackgroudImage(img_1_p[index]);
								break;
							case 2:
								rechargeBtn[index].setbackgroudImage(img_2_p[index]);
								break;
							case 3:
								rechargeBtn[index].setbackgroudImage(img_3_p[index]);
								break;
							}
						}
					} else if (e.event == Event.RELEASED) {
						if (CommonData.isTencentVersion() || CommonData.isMsdkVersion()) {
							switch (CommonData.showUIState) {
							case 1:
								rechargeBtn[index].setbackgroudImage(img_1[index]);
								break;
							case 2:
							case 3:
								rechargeBtn[index].setbackgroudImage(img_3[index]);
								break;
							}
						} else if (CommonData.is91Version()) {
							switch (CommonData.showUIState) {
							case 1:
								rechargeBtn[index].setbackgroudImage(img_91_1[index]);
								break;
							case 2:
								rechargeBtn[index].setbackgroudImage(img_91_2[index]);
								break;
							case 3:
								rechargeBtn[index].setbackgroudImage(img_91_3[index]);
								break;
							}
						} else if (CommonData.isCYouVersion()) {
							switch (CommonData.showUIState) {
							case 1:
								rechargeBtn[index].setbackgroudImage(img_cy_1[index]);
								break;
							case 2:
								rechargeBtn[index].setbackgroudImage(img_cy_2[index]);
								break;
							case 3:
								rechargeBtn[index].setbackgroudImage(img_cy_3[index]);
								break;
							}
						} else {
							switch (CommonData.showUIState) {
							case 1:
								rechargeBtn[index].setbackgroudImage(img_1[index]);
								break;
							case 2:
								rechargeBtn[index].setbackgroudImage(img_2[index]);
								break;
							case 3:
								rechargeBtn[index].setbackgroudImage(img_3[index]);
								break;
							}
						}
					}
					return false;
				}
			});
			mainComposite.addChild(rechargeBtn[i]);
			// After the third button (i == 2) the x resets to the left margin for the second row.
			// Every other button shifts x right by one button width.
			if (i == 2) {
				rechargeBtnX = ResolutionHelper.sharedResolutionHelper().toScaledPixel(25);
			} else {
				rechargeBtnX += img_1[0].getWidth();
			}
		}

		// 充值界面标题
		lblTitle = new Label("");
		lblTitle.setScaled(true);
		lblTitle.setStyle(Widget.STYLE_IGNORE_EVENT);
		// Tencent and MSDK builds use title slot 2 for both states 2 and 3. Other builds map state
		// n to slot n − 1.
		if (CommonData.isTencentVersion() || CommonData.isMsdkVersion()) {
			switch (CommonData.showUIState) {
			case 1:
				lblTitle.setbackgroudImage(img_title[0]);
				break;
			case 2:
			case 3:
				lblTitle.setbackgroudImage(img_title[2]);
				break;
			}
		} else {
			switch (CommonData.showUIState) {
			case 1:
				lblTitle.setbackgroudImage(img_title[0]);
				break;
			case 2:
				lblTitle.setbackgroudImage(img_title[1]);
				break;
			case 3:
				lblTitle.setbackgroudImage(img_title[2]);
				break;
			}
		}
		// Centred horizontally using the width of the first title image, whichever title is shown.
		lblTitle.setBound(new Rectangle(World.viewWidth / 2 - img_title[0].getWidth() / 2,
				0, img_title[0].getWidth(), img_title[0].getHeight()));
		mainComposite.addChild(lblTitle);

		return mainComposite;
	}

	/**
	 * Reapplies the title and button images after showUIState or the channel flags change. It
	 * reads rechargeBtn and the image arrays, so it expects them to still be set.
	 */
	public void refreshUI() {
		if (lblTitle != null) {
			if (CommonData.isTencentVersion() || CommonData.isMsdkVersion()) {
				switch (CommonData.showUIState) {
				case 1:
					lblTitle.setbackgroudImage(img_title[0]);
					break;
				case 2:
				case 3:
					lblTitle.setbackgroudImage(img_title[2]);
					break;
				}
			} else {
				switch (CommonData.showUIState) {
				case 1:
					lblTitle.setbackgroudImage(img_title[0]);
					break;
				case 2:
					lblTitle.setbackgroudImage(img_title[1]);
					break;
				case 3:
					lblTitle.setbackgroudImage(img_title[2]);
					break;
				}
			}
		}
		// Uses the same mapping as creation. A showUIState outside 1 to 3 leaves each button's
		// current image in place.
		for (int i = 0; i < 6; ++i) {
			if (rechargeBtn[i] != null) {
				if (CommonData.isTencentVersion() || CommonData.isMsdkVersion()) {
					switch (CommonData.showUIState) {
					case 1:
						rechargeBtn[i].setbackgroudImage(img_1[i]);
						break;
					case 2:
					case 3:
						rechargeBtn[i].setbackgroudImage(img_3[i]);
						break;
					}
				} else if (CommonData.is91Version()) {
					switch (CommonData.showUIState) {
					case 1:
						rechargeBtn[i].setbackgroudImage(img_91_1[i]);
						break;
					case 2:
						rechargeBtn[i].setbackgroudImage(img_91_2[i]);
						break;
					case 3:
						rechargeBtn[i].setbackgroudImage(img_91_3[i]);
						break;
					}
				} else if (CommonData.isCYouVersion()) {
					switch (CommonData.showUIState) {
					case 1:
						rechargeBtn[i].setbackgroudImage(img_cy_1[i]);
						break;
					case 2:
						rechargeBtn[i].setbackgroudImage(img_cy_2[i]);
						break;
					case 3:
						rechargeBtn[i].setbackgroudImage(img_cy_3[i]);
						break;
					}
				} else {
					switch (CommonData.showUIState) {
					case 1:
						rechargeBtn[i].setbackgroudImage(img_1[i]);
						break;
					case 2:
						rechargeBtn[i].setbackgroudImage(img_2[i]);
						break;
					case 3:
						rechargeBtn[i].setbackgroudImage(img_3[i]);
						break;
					}
				}
			}
		}
	}

	// 打开充值界面
	public void openChargeUI() {
		// With no argument the price defaults to 100.
		openChargeUI(100f);
	}

	// 打开充值界面
	public static void openChargeUI(float price) {
		// When chargeState is 0, top-ups are closed: the server-supplied chargeMsg is shown and
		// nothing else happens.
		if (CommonData.chargeState == 0) {
			String msg = CommonData.chargeMsg;
			MessageDialogue.openInfo("", msg, null);
		} else {
			// The channel checks run in this order and the first match wins. Many branches just
			// return. The Tencent test excludes MSDK builds, so MSDK builds fall through to the
			// plugin call below.
			if (CommonData.isTencentVersion() && !CommonData.isMsdkVersion()) {
				// TENCENT
				return;
			} else if (CommonData.isUCVersion()) {
				// UC
				return;
			} else if (CommonData.is360Version()) {
				// 360
				return;
			} else if (CommonData.isXIAOMIVersion()) {
				// 小米
				return;
			} else if (CommonData.is91Version()) {
				// 91
				return;
			} else if (CommonData.isGatewayVersion()) {
				return;
			} else if (CommonData.isCMCCVersion()) {
				new FrmCmccShop();
				return;
			} else if (CommonData.isCMCCMMVersion()) {
				// The choice rests on the channel string from index 5 onward. If it starts with
				// '0', FrmCmccMMShop opens; otherwise FrmCmccMMSmsShop opens.
				if (CommonData.channel.substring(5).startsWith("0")) {
					new FrmCmccMMShop();
				} else {
					new FrmCmccMMSmsShop();
				}
				return;
			} else if (CommonData.isJodoPlayVersion()) {
				// The price goes unchanged to the helper, which requests an order id.
				JodoPlayHelper.getInstance().requestpayorderId(price);
				return;
			} else if (CommonData.isXinMeiVersion()) {// 信美
				return;
			} else if (CommonData.isBaiduVersion()) {

				return;
			} else if (CommonData.isCYouVersion()) {
				// Shows a notice, then sends request 16/89, carrying the server id, to the account
				// center. No plugin charge happens in this branch.
				String msg = Utilities.getLocalizeString(R.string.FrmVIPUI_openMsg);
				MessageDialogue.openSystemMsg("", msg, null);

				UWAPSegment segment = new UWAPSegment((byte) 16, (byte) 89);
				segment.dstId = CommonData.accountCenterId;
				try {
					segment.writeInt(CommonData.account.serverId);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Utilities.sendRequest(segment);
				return;
			}else if(CommonData.isUniPayVersion()){
				CommonData.channel.substring(5);
				// Only stores the price in UniPayprice and returns.
				UniPayprice =price;
				return;
			}else if (CommonData.isBaiduVersion2()) {
				// Sends the order request through requestBDPay and logs it. No plugin charge
				// follows here.
				requestBDPay();
				
				Log.d("doCharge","this openChargeUI request 1");
				
				return;
			}
			// Every build that reaches this point is charged through the channel plugin. The game
			// name comes from app_name unless a channel-specific flag selects another string.
			String gameName = LoongActivity.instance.getResources().getString(R.string.app_name);
			if (CommonData.isCYouVersion()) {
				gameName = LoongActivity.instance.getResources().getString(R.string.app_name_cyou);
			} else if (CommonData.isBaiduVersion2()) {
				gameName = LoongActivity.instance.getResources().getString(R.string.app_name_baidu2);
			}
			// The price is truncated to an int for the product name. For example, 100.0 gives
			// "100" followed by the localized money word, and 99.9 gives "99".
			String productName = (int)price + Utilities.getLocalizeString(R.string.GetItem_money);
			// The order field joins the account's talritiaId and serverId with a comma, for
			// example "123,4".
			String orderId = CommonData.account.talritiaId + "," + CommonData.account.serverId;
			
			if(CommonData.isBaiduVersion2()){
				orderId = CommonData.account.talritiaId + "_" + CommonData.account.serverId;
			}
			// Passes an empty string in the second position and the composed order id in the
			// seventh, along with the player name, price, callback and game name.
			TalritiaChannelPlugins.inst().charge(LoongActivity.instance,
					"",
					productName, 
					"", 
					CommonData.player.name,
					price,
					orderId,
					new IChargeCallback() {

				@Override
				public void onSuccess(String sucessInfo) {
					// On MSDK builds a success sends request 48/98 to the server. Other builds
					// only toast the plugin's message, and only when it is non-empty.
					if(CommonData.isMsdkVersion()){
						Utilities.sendRequest((byte) 48, (byte) 98);
					}else{
						if (!TextUtils.isEmpty(sucessInfo)) {
							Toast.makeText(LoongActivity.instance, sucessInfo, Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFail(String failInfo) {
					if (!TextUtils.isEmpty(failInfo)) {
						Toast.makeText(LoongActivity.instance, failInfo, Toast.LENGTH_SHORT).show();
					}
				}
			}, gameName);
		}

	}

	// 打开充值界面
	private void doCharge(int amount) {
		// The flag is raised for the duration of this call and lowered at the end, so only a call
		// nested inside it is skipped.
		if (chargeActivityOpened) {
			return;
		}
		chargeActivityOpened = true;
		CommonComponent.getUIPanel().clearMessageDialogue();
		// Only two branches do anything. They pass orderIdCYou or orderIdBaidu2 to payCyou exactly
		// as stored, so those fields need to be set before openCharge runs. The dialogue queue is
		// cleared first on every path.
		if (CommonData.is91Version()) {
			// 91

		} else if (CommonData.isXIAOMIVersion()) {
			// 小米相关

		} else if (CommonData.is360Version()) {
		} else if (CommonData.isBaiduVersion()) {
			// 百度

		}else if (CommonData.isCYouVersion()) {
			payCyou(orderIdCYou,amount);
			
			
		}else if (CommonData.isBaiduVersion2()) {
			payCyou(orderIdBaidu2,amount);
			
		}
		Log.d("doCharge","this doCharge 1");

		chargeActivityOpened = false;
	}

	/**
	 * Turns the selected tier into an amount for the current channel. For example, index 1 gives
	 * 300 on is91Version, 3000 on is360Version and 30 elsewhere. Builds matching none of these
	 * flags do nothing.
	 */
	public void openCharge() {
		if (CommonData.is91Version()) {
			// 91版本充值
			doCharge(chargeAmount91[culSelItemIndex]);
		} else if (CommonData.isXIAOMIVersion()) {
			// 小米版本充值
			doCharge(chargeAmount[culSelItemIndex]);
		} else if (CommonData.is360Version()) {
			// 360版本充值
			doCharge(chargeAmount[culSelItemIndex] * 100);
		} else if (CommonData.isBaiduVersion()) {
			doCharge(chargeAmount[culSelItemIndex]);
		} else if (CommonData.isCYouVersion()) {
			doCharge(chargeAmount[culSelItemIndex]);
		}else if (CommonData.isBaiduVersion2()) {
			doCharge(chargeAmount[culSelItemIndex]);
		}

	}

	/**
	 * Shows the "opening" notice and sends request 16/18, carrying the server id, to the account
	 * center. If writing the id throws IOException, the stack trace is printed and the request is
	 * still sent.
	 */
	public static void requestBDPay() {
		String msg = Utilities.getLocalizeString(R.string.FrmVIPUI_openMsg);
		MessageDialogue.openSystemMsg("", msg, null);

		UWAPSegment segment = new UWAPSegment((byte) 16, (byte) 18);
		segment.dstId = CommonData.accountCenterId;
		try {
			segment.writeInt(CommonData.account.serverId);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Utilities.sendRequest(segment);
	}
	/**
	 * Charges through the plugin with a server-supplied order id. The game name is chosen the same
	 * way as in openChargeUI.
	 */
	private void payCyou(final String orderId,int amount) {
		String gameName = LoongActivity.instance.getResources().getString(R.string.app_name);
		if (CommonData.isCYouVersion()) {
			gameName = LoongActivity.instance.getResources().getString(R.string.app_name_cyou);
		} else if (CommonData.isBaiduVersion2()) {
			gameName = LoongActivity.instance.getResources().getString(R.string.app_name_baidu2);
		}
		String productName = amount + Utilities.getLocalizeString(R.string.GetItem_money);
		// On isBaiduVersion2 the displayed amount is ten times the charged one. For example,
		// amount 30 is labelled "300" followed by the money word.
		if(CommonData.isBaiduVersion2()){
			productName = amount*10 + Utilities.getLocalizeString(R.string.GetItem_money);
		}
		// The argument layout differs from openChargeUI: the order id goes in the second position
		// and the server id as text in the seventh. The callback only toasts non-empty messages.
		TalritiaChannelPlugins.inst().charge(LoongActivity.instance,
				orderId,
				productName, 
				"", 
				CommonData.player.name,
				amount,
				"" + CommonData.account.serverId,
				new IChargeCallback() {

			@Override
			public void onSuccess(String sucessInfo) {
				if (!TextUtils.isEmpty(sucessInfo)) {
					Toast.makeText(LoongActivity.instance, sucessInfo, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(String failInfo) {
				if (!TextUtils.isEmpty(failInfo)) {
					Toast.makeText(LoongActivity.instance, failInfo, Toast.LENGTH_SHORT).show();
				}
			}
		}, gameName);
	}
	

	/**
	 * Closes the container but, unlike close(), keeps instance and all images.
	 */
	private void closeChargeList() {
		this.container.close();
	}

	// 打开包月界面
	private void openBaoyueUI() {
		// Draws a black overlay at alpha 125 of 255 across the whole view, then restores full
		// alpha so later drawing is opaque.
		final Composite comp = new Composite() {
			@Override
			public void paintBackground(Graphics g) {
				g.setColor(0x000000);
				g.setClip(0, 0, World.viewWidth, World.viewHeight);
				g.setAlphaValue(125);
				g.fillRect(0, 0, World.viewWidth, World.viewHeight);
				g.setAlphaValue(255);
			}
		};
		comp.setStyle(Widget.STYLE_NORMAL);
		comp.setSizeMode(Widget.SIZEMODE_RELATIVE);
		comp.setBound(new Rectangle(0, 0, 380, 400));

		final UIContainer con = new UIContainer("container", comp, "");
		con.setStyle(Widget.STYLE_NONE);
		// The container is transparent, so the overlay painted by its composite shows through.
		con.setBound(new Rectangle(230, 70, 350, 350));
		con.setTransparent(true);

		// 各类背景
		Button bg = new Button("", "");
		// On is91Version the alternate background image is used. The bounds still take the size of
		// imgBaoyueBg.
		if (CommonData.is91Version()) {
			bg.setbackgroudImage(imgBaoyueBg_91);
		} else {
			bg.setbackgroudImage(imgBaoyueBg);
		}
		bg.setScaled(true);
		comp.addChild(bg,
				new Rectangle(-ResolutionHelper.sharedResolutionHelper().toScaledPixel(5), -ResolutionHelper
						.sharedResolutionHelper().toScaledPixel(15), imgBaoyueBg.getWidth(), imgBaoyueBg.getHeight()));

		// 退出
		final Button exit = new Button("cha", "");
		exit.setbackgroudImage(imgExit);
		exit.setScaled(true);
		exit.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					// Closes only this panel, leaving the main screen open.
					con.close();
					return true;
				} else if (e.event == Event.PRESSED) {// 选中
					exit.setbackgroudImage(imgExit_p);
				} else if (e.event == Event.RELEASED) {
					exit.setbackgroudImage(imgExit);
				}
				return false;
			}
		});
		comp.addChild(
				exit,
				new Rectangle(imgBaoyueBg.getWidth() - imgExit.getWidth()
						- ResolutionHelper.sharedResolutionHelper().toScaledPixel(30), ResolutionHelper
						.sharedResolutionHelper().toScaledPixel(48), imgExit.getWidth(), imgExit.getHeight()));

		final Button charge = new Button("", "");
		charge.setbackgroudImage(imgBaoyueBtn);
		charge.setScaled(true);
		charge.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					// Presets tier index 1 for these channels so that a later openCharge uses it.
					// The panel then opens a top-up at chargeMonth, which is 300.
					if (CommonData.is91Version() || CommonData.isXIAOMIVersion() || CommonData.is360Version()) {
						culSelItemIndex = 1;
					}
					openChargeUI(chargeMonth);
					return true;
				} else if (e.event == Event.PRESSED) {// 选中
					charge.setbackgroudImage(imgBaoyueBtn_p);
				} else if (e.event == Event.RELEASED) {
					charge.setbackgroudImage(imgBaoyueBtn);
				}
				return false;
			}
		});
		comp.addChild(
				charge,
				new Rectangle(imgBaoyueBg.getHeight() / 2 - imgBaoyueBtn.getWidth() / 2
						- ResolutionHelper.sharedResolutionHelper().toScaledPixel(30), imgBaoyueBg.getHeight()
						- imgBaoyueBtn.getHeight() - ResolutionHelper.sharedResolutionHelper().toScaledPixel(85),
						imgBaoyueBtn.getWidth(), imgBaoyueBtn.getHeight()));

		// Pushed after all children are added, so the panel appears fully built above the main
		// screen.
		CommonComponent.getUIPanel().pushUI(con);
	}

	/**
	 * Clears instance and closes the container before dropping the image and button references.
	 */
	private void close() {
		instance = null;
		container.close();
		imgBg = null;
		imgBaoyue = null;
		imgBaoyue_p = null;
		imgVIP = null;
		imgVIP_p = null;
		imgBaoyueBg = null;
		imgBaoyueBtn = null;
		imgBaoyueBtn_p = null;
		img_1 = null;
		img_1_p = null;
		img_2 = null;
		img_2_p = null;
		img_3 = null;
		img_3_p = null;
		img_91_1 = null;
		img_91_1_p = null;
		img_91_2 = null;
		img_91_2_p = null;
		img_91_3 = null;
		img_91_3_p = null;
		img_cy_1 = null;
		img_cy_1_p = null;
		img_cy_2 = null;
		img_cy_2_p = null;
		img_cy_3 = null;
		img_cy_3_p = null;
		img_title = null;
		imgExit = null;
		imgExit_p = null;
		// Once this runs, the object holds no images or buttons, so showing the screen again means
		// constructing a new RechargeUI.
		rechargeBtn = null;
	}

}
