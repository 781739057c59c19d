/*
 * Shows the daily activity panel, with one tab per entry in the shared static actDatas list;
 * refresh fills in the selected entry's description, prize text, open state and image. Refresh
 * runs once during setup and again on every tab selection. When an entry has no image, refresh
 * asks the server for it, and handleSegment stores the reply and refreshes again. Clicking join
 * either opens the entry at once or, for the stage activity, sends a request and waits for
 * handleSegment, which uses the tab index saved at click time. The constructor registers the
 * instance as a message handler and close unregisters it.
 */
package com.talritia.loong.ui.frm;

import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.frm.data.ActivityData;
import com.talritia.loong.ui.widget.ContentProvider;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.talritia.loong.ui.widget.TabPanel;
import com.talritia.loong.ui.widget.Widget;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonProcessor;
import com.galvoria.loong.common.IMessageHandler;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.common.data.Task;
import com.galvoria.loong.image.ImageSet;
import com.galvoria.loong.net.UWAPSegment;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.media.MediaManager;

/**
 * 每日活动。
 * 
 */
public class FrmActivityUI implements IMessageHandler {
	/**
	 * Shared across instances and read live by the tab content provider, so tab column i shows
	 * element i, and both the join and refresh paths index it by the tab selection.
	 */
	public static List<ActivityData> actDatas = new ArrayList<ActivityData>();

	// 活动界面类
	private UIContainer frmCon = null;
	private Widget btnExit;
	private Widget btnActivity;
	private Widget lblLoading;
	private TabPanel tabPanel;
	private int selTabIndex;// 点击参加时选中的选项卡，收到活动关卡回复后据此打开对应活动
	/**
	 * Set from the stage reply: a value of 1 shows activityStageCloseMsg instead of opening the
	 * stage activity.
	 */
	private byte activityStageOpenStage;
	private String activityStageCloseMsg = "";

	public static void addActivity(ActivityData data) {
		actDatas.add(data);
	}

	public static void clearActDatas() {
		actDatas.clear();
	}

	/**
	 * Linear scan returning the first entry with a matching id, or null when none matches, for
	 * example an image reply for an id no longer in the list after clearActDatas.
	 */
	public static ActivityData findActivity(int id) {
		for (ActivityData data : actDatas) {
			if (data.getId() == id) {
				return data;
			}
		}
		return null;
	}

	/**
	 * 每日活动
	 */

	public FrmActivityUI() {
		// 载入文件
		byte data[] = CommonComponent.getUIPanel().loadForm(
				"frmEverydayActivity");

		// 创建Container
		frmCon = CommonComponent.getUIPanel().createFromFile(data, null, null);
		// Widgets are looked up and wired before pushUI shows the container, and initFrm also runs
		// the first refresh through initTabPanel.
		initFrm();
		CommonComponent.getUIPanel().pushUI(frmCon);

		// 注册消息处理器
		CommonProcessor.registerMessageHandler(this);

	}

	private void initFrm() {
		btnExit = frmCon.findWidget("exit");
		btnExit.setbackgroudImage("cha");// exitButton

		btnActivity = frmCon.findWidget("btnActivity");
		btnActivity.setbackgroudImage("canjiaactivity");
		// Starts grayed; refresh later enables or disables it for the selected activity.
		btnActivity.addStyleFlag(Widget.STYLE_GRAY);

		Widget lblTitle = frmCon.findWidget("title");
		lblTitle.setbackgroudImage("activity_everyday_title");

		Widget btnImage = frmCon.findWidget("btnImage");
		btnImage.setStyle(Widget.STYLE_NONE);

		tabPanel = (TabPanel) frmCon.findWidget("yeqian");

		Widget lblDesc = frmCon.findWidget("lblDesc");
		lblDesc.setFont(Font.getFontWithSize(18));

		lblLoading = frmCon.findWidget("lblLoading");
		lblLoading.addStyleFlag(Widget.STYLE_HCENTER);
		lblLoading.setFont(Font.getFontWithSize(30));
		lblLoading.setFtColor(0xffffff);

		initButtons();
		initTabPanel();
	}

	private void close() {
		// Unregistering first stops handleSegment from refreshing or opening an activity once the
		// container is closed.
		CommonProcessor.unloadMessageHandler(this);
		frmCon.close();
	}

	private void initTabPanel() {
		tabPanel.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				switch (e.event) {
				case Event.SELECT:
					refresh();
					break;
				}
				return false;
			}
		});
		tabPanel.setContentProvider(new ContentProvider() {
			@Override
			public int getColumnCount() {
				return actDatas.size();
			}

			@Override
			public String getTitle(int column) {
				ActivityData ad = actDatas.get(column);
				return ad.getTitle();
			}

			@Override
			public ImageSet getImage(int column) {
				return null;
			}

			@Override
			public int getTitleColor(int column) {
				return 0xffffff;
			}

			@Override
			public Object getDataObject(int column) {
				// Wraps the entry in a Task that carries only its title, with taskType set to -1.
				ActivityData ad = actDatas.get(column);
				Task t = new Task();
				t.title = ad.getTitle();
				t.taskType = -1;

				return t;
			}

			@Override
			public String getValue(int column) {
				return null;
			}

			@Override
			public Object[] getFrontImage(int column) {
				return null;
			}

			@Override
			public String getSubTitle1(int column) {
				return "";
			}

			@Override
			public String getSubTitle2(int column) {
				return "";
			}

			@Override
			public String getPlayerName(int column) {
				return null;
			}

			@Override
			public String getPlayerLevel(int column) {
				return null;
			}

			@Override
			public Object[] getRankImage(int column) {
				return null;
			}

			@Override
			public int getImageColumnWidth() {
				return 2;
			}
		});

		refresh();
	}

	/**
	 * 初始化功能按钮
	 * 
	 */
	private void initButtons() {
		btnActivity.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				switch (e.event) {
				case Event.CLICK:
					MediaManager.getInstance().playSound(0,0);
					// The selection is stored because the stage path opens the activity later, in
					// handleSegment, when the reply arrives.
					int sel = tabPanel.getSelection();
					selTabIndex = sel;
					// Ignores clicks whose selection is past the end of the list, such as
					// selection 0 on an empty list.
					if (actDatas.size() > sel) {
						ActivityData ad = actDatas.get(sel);
						// The stage activity is not opened directly: a loading dialog is shown and
						// request (0x31, 0x3c) is sent, and the reply is handled in handleSegment.
						if (ad.getUiClass().equals(
								"com.talritia.loong.ui.frm.FrmActivityStage")) {
							MessageDialogue.openSystemMsg("",
									Utilities.getLocalizeString(
											R.string.StageFunction_loading),
									null);
							Utilities.sendRequest((byte) 0x31, (byte) 0x3c);
						} else {
							// Any other activity opens at once and this panel closes.
							ad.open();
							close();
						}
					}
					break;
				case Event.PRESSED:
					btnActivity.setbackgroudImage("canjiaactivityx");
					break;
				case Event.RELEASED:
					btnActivity.setbackgroudImage("canjiaactivity");
					break;
				}
				return false;
			}
		});
		btnExit.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				switch (e.event) {
				case Event.CLICK:
					close();
					break;
				case Event.PRESSED:
					btnExit.setbackgroudImage("cha_anxia");
					break;
				case Event.RELEASED:
					btnExit.setbackgroudImage("cha");
					break;
				}
				return false;
			}
		});
	}

	private void refresh() {
		int sel = tabPanel.getSelection();
		// With an empty list or an out-of-range selection nothing is updated, and the labels keep
		// their previous contents.
		if (actDatas.size() > sel) {
			ActivityData ad = actDatas.get(sel);

			Widget lblDesc = frmCon.findWidget("lblDesc");
			lblDesc.setTitle(ad.getDesc());

			Widget lblPrizeTitle = frmCon.findWidget("lblPrizeTitle");
			lblPrizeTitle.setTitle(Utilities
					.getLocalizeString(R.string.FrmFortuneUI_PrizeTitle));
			lblPrizeTitle.setFont(Font.getFontWithSize(25));
			lblPrizeTitle.setFtColor(0xffff00);
			lblPrizeTitle.addStyleFlag(Widget.STYLE_ANCHOR_RIGHT);

			// A closed activity shows its open info, while an open one clears that label.
			boolean funcOpen = ad.isOpened();

			Widget lblOpenInfo = frmCon.findWidget("lblOpenInfo");
			if (funcOpen) {
				lblOpenInfo.setTitle("");
			} else {
				lblOpenInfo.setTitle(ad.getOpenInfo());
			}
			if (ad.getUiClass().equals("")) {
				// no UI class to open, so keep the button disabled
				funcOpen = false;
			}

			Widget lblPrizeInfo = frmCon.findWidget("lblPrizeInfo");
			lblPrizeInfo.setTitle(ad.getPrizeInfo());
			lblPrizeInfo.setFont(Font.getFontWithSize(25));
			lblPrizeInfo.addStyleFlag(Widget.STYLE_ANCHOR_TOP);

			// Ends up enabled only when the activity is open and has a non-empty UI class.
			btnActivity.setEnabled(funcOpen);

			Widget btnImage = frmCon.findWidget("btnImage");
			// A missing image triggers request (0x30, 0x3c) with the activity id and shows a
			// loading label; the reply stores the image and calls refresh again, which then takes
			// this branch and clears the label.
			if (ad.getImage() != null) {
				btnImage.setbackgroudImage(ad.getImage());

				lblLoading.setTitle("");
			} else {
				btnImage.setbackgroudImage("");

				Utilities.sendRequest((byte) 0x30, (byte) 0x3c, ad.getId());
				lblLoading.setTitle(Utilities
						.getLocalizeString(R.string.Common_Loading));
			}
		}
	}

	public UIContainer getEverydayActivityCon() {
		return frmCon;
	}

	@Override
	public boolean handleSegment(UWAPSegment segment) {
		int id;
		byte[] data;

		// mainType 48 is 0x30, the same main type as the image request sent by refresh; the reply
		// carries the activity id and then the image bytes, read in that order.
		if (48 == segment.mainType) {
			if (61 == segment.subType) {
				id = segment.readInt();
				data = segment.readBytes();

				ActivityData ad = findActivity(id);
				if (ad != null) {
					ad.updateImgData(data, "activity:" + id); //$NON-NLS-1$
					refresh();
				}
			}
		} else if (49 == segment.mainType) {
			// Reply to the stage request sent on join, read as a byte and then a string; the
			// loading dialog is cleared before either outcome.
			if (61 == segment.subType) {
				activityStageOpenStage = segment.readByte();
				activityStageCloseMsg = segment.readString();
				CommonComponent.getUIPanel().clearMessageDialogue();
				if (activityStageOpenStage == 1) {
					MessageDialogue msgDialogue = new MessageDialogue(
							"",
							activityStageCloseMsg,
							true,
							MessageDialogue.MSG_BUTTON_OK,
							null);
					msgDialogue.adjustPosition();
					CommonComponent.getUIPanel().pushMessageDialog(msgDialogue);
				} else {
					// Opens the entry at the tab index saved at click time, not at the current
					// selection.
					ActivityData ad = FrmActivityUI.actDatas.get(selTabIndex);
					ad.open();
					close();
				}
			}
		}

		// Returns false in every branch.
		return false;
	}
}
