/*
 * Shows a paged window of boss reward groups, four groups per page, each with two title labels and
 * one item grid. handleResponse parses the server packet into the shared static lists, builds the
 * form and then runs initFrm, which wires widgets and handlers before the first refresh. The arrow
 * buttons change currPage and call refresh, which updates the arrow states, the titles and the
 * grids. The grids read the current page's groups from lists through their content providers.
 * closeUI empties the static lists so the next response starts from nothing.
 */
package com.talritia.loong.ui.frm;

import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.ShowObjectDialog;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.widget.Button;
import com.talritia.loong.ui.widget.ColorLabel;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.talritia.loong.ui.widget.GridContentProvider;
import com.talritia.loong.ui.widget.GridPanel;
import com.talritia.loong.ui.widget.Widget;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.Tool;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.image.ImageSet;
import com.galvoria.loong.item.CompanionData;
import com.galvoria.loong.item.Fate;
import com.galvoria.loong.item.GameItem;
import com.galvoria.loong.net.UWAPSegment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Scale9Image;

/**
 * boss战利品表
 */
public class FrmBossPrizeList {

	private UIContainer con;
	/**
	 * One entry per reward group, each a mixed list of GameItem, Fate and CompanionData in that
	 * order; static, so it persists across instances until closeUI clears it.
	 */
	private static ArrayList<ArrayList> itemList = new ArrayList<ArrayList>();
	/**
	 * Group titles, filled in step with listTitle2 and itemList, so index n in all three refers to
	 * the same group.
	 */
	private static List<String> listTitle1 = new ArrayList<String>();
	private static List<String> listTitle2 = new ArrayList<String>();
	private Button btnClose;
	private Widget inputWidget;
	private Button btnLeft;
	private Button btnRight;
	/**
	 * The groups of the current page, one slot per GridPanel; slots past the page's group count
	 * keep older data, but their panels are hidden by reLists.
	 */
	private ArrayList[] lists = new ArrayList[4];

	private int currPage = 1;
	private int maxPage = 1;
	private int pageSize = 4;
	private ColorLabel[] lbl_title1 = new ColorLabel[pageSize];
	private ColorLabel[] lbl_title2 = new ColorLabel[pageSize];
	private GridPanel[] gpl = new GridPanel[4];

	private void initFrm() {
		Widget title = con.findWidget("btnTitleText");
		title.setbackgroudImage("boss_award_title");

		// 关闭按钮
		btnClose = (Button)con.findWidget("btnClose");
		btnClose.setbackgroudImage("cha");
		btnClose.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {

				if(e.event == Event.RELEASED) // 放开
				{
					btnClose.setbackgroudImage("cha");
				}else if(e.event == Event.PRESSED) // 按下
				{
					btnClose.setbackgroudImage("cha_anxia");
				}
				else if (e.event == Event.CLICK) { // 点击
					closeUI();
				}
				return false;
			}
		});
		inputWidget = con.findWidget("input");
		inputWidget.addStyleFlag(Widget.STYLE_TEXTFIELD_CLOSEINPUT);

		btnLeft = (Button)con.findWidget("btnLeft");
		btnRight = (Button)con.findWidget("btnRight");

		// Runs before the page handlers are attached so the left arrow starts grayed and disabled
		// for page one.
		initLeftRight();

		// Adds the page-number field's draw handler, once; it draws the current page.
		refreashInput();
		btnLeftListener();
		btnRightListener();
		// The panels and labels must be looked up here, before initGridPanel and refeshTitle,
		// which dereference them.
		for (int i = 0; i < gpl.length; i++) {
			gpl[i] = (GridPanel)con.findWidget("GridPanel" + i);
		}

		for (int i = 0; i < lbl_title1.length; i++) {
			lbl_title1[i] = (ColorLabel)con.findWidget("colorText" + i);
			lbl_title2[i] = (ColorLabel)con.findWidget("colorTextReward" + i);
			lbl_title1[i].addStyleFlag(Widget.STYLE_HCENTER | Widget.STYLE_VCENTER);
			lbl_title2[i].addStyleFlag(Widget.STYLE_HCENTER | Widget.STYLE_VCENTER);
		}
		initGridPanel();
		refeshTitle();
		// One nine-slice image sized to btnBack0 is shared by all four backgrounds, so the four
		// back widgets are expected to be the same size.
		Scale9Image s9 = new Scale9Image("gameitempanel", -1, -1);
		s9.setWidthAndHeight(con.findWidget("btnBack0").getWidth(), con.findWidget("btnBack0").getHeight());
		con.findWidget("btnBack0").setbackgroudImage(s9.getImage());
		con.findWidget("btnBack1").setbackgroudImage(s9.getImage());
		con.findWidget("btnBack2").setbackgroudImage(s9.getImage());
		con.findWidget("btnBack3").setbackgroudImage(s9.getImage());

		if (itemList.size() > 0) {
			// Ceiling of groups over four; for 9 groups, (9 - 1) / 4 + 1 = 3 pages.
			maxPage = (itemList.size() - 1) / 4 + 1;
		} else {
			maxPage = 1;
		}

		// Needs maxPage set just above; otherwise a single page would leave the right arrow
		// enabled.
		refresh();

	}

	// 左翻页
	private void btnLeftListener() {

		btnLeft.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {

				switch (e.event) {
					case Event.CLICK: // 点击
						// Stays at page one instead of going below it; either way refresh redraws.
						if (currPage > 1) {
							currPage--;
						} else {
							currPage = 1;
						}
						refresh();
						break;
					case Event.PRESSED: // 按下
						btnLeft.setbackgroudImage("arrow1_pressed");
						break;
					case Event.RELEASED: // 放开
						btnLeft.setbackgroudImage("arrow1");
						break;
				}
				return false;
			}
		});

	}

	// 右翻页
	private void btnRightListener() {

		btnRight.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {

				switch (e.event) {
					case Event.CLICK: // 点击
						// Never passes maxPage; on the last page only refresh runs.
						if (currPage < maxPage) {
							currPage++;
						}
						refresh();
						break;
					case Event.PRESSED: // 按下
						btnRight.setbackgroudImage("arrow_pressed");
						break;
					case Event.RELEASED: // 放开
						btnRight.setbackgroudImage("arrow");
						break;
				}
				return false;
			}
		});
	}

	/* 刷新 */
	private void refresh() {
		pageButtonState();
		refeshTitle();
		reLists();
	}

	/** 刷新数据列表 */
	private void reLists() {
		int length = 0;
		if (currPage == maxPage) {
			if (itemList.size() == 0) {
				length = 0;
			} else {
				// Group count on the last page, from 1 to 4; for 9 groups it is (9 - 1) % 4 + 1 =
				// 1.
				length = (itemList.size() - 1) % pageSize + 1;
			}
		} else {
			if (itemList.size() < 4) {
				length = itemList.size();
			} else {
				length = pageSize;
			}
		}
		ArrayList[] pageLists = new ArrayList[length];
		if (pageLists.length != 0) {
			for (int i = 0; i < pageLists.length; i++) {
				// Maps slot i to group (currPage - 1) * 4 + i, so page 3 slot 0 reads group 8; the
				// group list is cloned, so reads by the grid cannot change itemList.
				pageLists[i] = (ArrayList)itemList.get(i % pageSize + (currPage - 1) * 4).clone();
			}
			for (int i = 0; i < pageLists.length; i++) {
				lists[i] = pageLists[i];
				gpl[i].setVisible(true);
				// refresh makes the panel ask its provider again for sizes and icons from the new
				// lists entry.
				gpl[i].refresh();
			}
		}

		if (4 - pageLists.length != 0) {
			for (int i = pageLists.length; i < 4; i++) {
				gpl[i].setVisible(false);
			}
		}

		// 判定如果数据为空就隐藏这个格子
		for (int i = 0; i < 4; i++) {
			if (lists[i] != null && lists[i].size() != 0) {

			} else {

				gpl[i].setVisible(false);
			}
		}
	}

	/** 底下翻页按钮 灰显 */
	private void pageButtonState() {

		// With a single page both conditions hold, so both arrows end up gray and disabled.
		if (currPage == maxPage) {
			btnRight.addStyleFlag(Widget.STYLE_GRAY);
			btnRight.setEnabled(false);
		} else {
			btnRight.removeStyleFlag(Widget.STYLE_GRAY);
			// Restores the normal image because a press may have left the pressed image showing.
			btnRight.setbackgroudImage("arrow");
			btnRight.setEnabled(true);
		}
		if (currPage == 1) {
			btnLeft.addStyleFlag(Widget.STYLE_GRAY);
			btnLeft.setEnabled(false);
		} else {
			btnLeft.removeStyleFlag(Widget.STYLE_GRAY);
			btnLeft.setbackgroudImage("arrow1");
			btnLeft.setEnabled(true);
		}
	}

	/** 刷新title */
	private void refeshTitle() {
		// Page 2 starts at title index 4.
		int startIndex = (currPage - 1) * pageSize;
		for (int index = 0, size = startIndex + pageSize; index < lbl_title1.length; index++, size++) {
			// A label pair is shown only when both title lists reach that index; otherwise both
			// labels on that row are hidden.
			if (index + startIndex >= 0 && listTitle1.size() > index + startIndex && listTitle2.size() > index + startIndex) {
				lbl_title1[index].setTitle(listTitle1.get(index + startIndex));
				lbl_title2[index].setTitle(listTitle2.get(index + startIndex));
				lbl_title1[index].setVisible(true);
				lbl_title2[index].setVisible(true);
			} else {
				lbl_title1[index].setVisible(false);
				lbl_title2[index].setVisible(false);
			}
		}
	}

	/* 初始化 4 个 GridPanel */
	private void initGridPanel() {

		for (int i = 0; i < gpl.length; i++) {
			// Each handler and provider captures its own slot index so it reads lists[ii] at event
			// time, not the value it had when created.
			final int ii = i;
			gpl[i].addEventHandler(new EventHandler() {

				@Override
				public boolean handleEvent(Event e) {

					if (e.event == Event.RESELECT || e.event == Event.SELECT) {
						// eventX carries the index of the selected cell within this panel.
						int sel = e.param.eventX;
						if (lists[ii] == null) {
							return false;
						}
						if (lists[ii].get(sel) instanceof GameItem) {
							GameItem gi = (GameItem)lists[ii].get(sel);
							if (gi != null) {
								// Empty button arrays, so the popup gets no extra buttons beyond
								// the OK style.
								int[] btncount = new int[0];
								String[] btnmsg = new String[0];

								ShowObjectDialog msg = new ShowObjectDialog("show", gi, -1,
										MessageDialogue.MSG_BUTTON_OK, btncount, btnmsg, e.param.pointX, e.param.pointY, null);

								CommonComponent.getUIPanel().pushMessageDialog(msg);
							}
						} else if (lists[ii].get(sel) instanceof Fate) {
							Fate fate = (Fate)lists[ii].get(sel);
							if (fate != null) {
								int[] btncount = new int[0];
								String[] btnmsg = new String[0];

								ShowObjectDialog msg = new ShowObjectDialog("show", fate, -1,
										MessageDialogue.MSG_BUTTON_OK, btncount, btnmsg, e.param.pointX, e.param.pointY, null);

								CommonComponent.getUIPanel().pushMessageDialog(msg);
							}
						} else if (lists[ii].get(sel) instanceof CompanionData) {
							CompanionData comp = (CompanionData)lists[ii].get(sel);
							if (comp != null) {
								int[] btncount = new int[0];
								String[] btnmsg = new String[0];

								ShowObjectDialog msg = new ShowObjectDialog("show", comp, -1,
										MessageDialogue.MSG_BUTTON_OK, btncount, btnmsg, e.param.pointX, e.param.pointY, null);

								CommonComponent.getUIPanel().pushMessageDialog(msg);
							}
						}
					}

					return false;
				}
			});
			gpl[i].setContentProvider(new GridContentProvider() {

				@Override
				public int initOpenSize() {
					// Cell count tracks the group size; 0 while the slot is null or empty.
					if (lists[ii] != null && lists[ii].size() != 0) {
						return lists[ii].size();
					} else {
						return 0;
					}

				}

				@Override
				public int initGridSize() {
					if (lists[ii] != null && lists[ii].size() != 0) {
						return lists[ii].size();
					} else {
						return 0;
					}

				}

				@Override
				public int getGridTitleColor(int gridIndex) {

					// White, as 0xRRGGBB.
					return 0xffffff;
				}

				@Override
				public ImageSet getGridIcon(int gridIndex) {

					if (lists[ii] != null && lists[ii].size() != 0) {

						// The type decides which icon accessor is used; an entry of any other type
						// gets a null icon.
						if (lists[ii].get(gridIndex) instanceof GameItem) {

							if (gridIndex < lists[ii].size()) {
								GameItem giStorage = (GameItem)lists[ii].get(gridIndex);
								return giStorage.getIcon();
							}
						} else if (lists[ii].get(gridIndex) instanceof Fate) {

							if (gridIndex < lists[ii].size()) {
								Fate fate = (Fate)lists[ii].get(gridIndex);

								return fate.icon;
							}
						} else if (lists[ii].get(gridIndex) instanceof CompanionData) {

							if (gridIndex < lists[ii].size()) {
								CompanionData comp = (CompanionData)lists[ii].get(gridIndex);
								return comp.getIcon();
							}
						}

					}

					return null;
				}

				@Override
				public String getGridTitle(int gridIndex) {
					return "";
				}

				@Override
				public int getGridSubTitle2Color(int gridIndex) {

					return 0;
				}

				@Override
				public String getGridSubTitle2(int gridIndex) {

					return null;
				}

				@Override
				public int getGridSubTitle1Color(int gridIndex) {

					return 0;
				}

				@Override
				public String getGridSubTitle1(int gridIndex) {

					return null;
				}

				@Override
				public Object getGridData(int gridIndex) {

					return null;
				}

				/* 返回GridItem的获取数 */
				@Override
				public int getGridItemCount(int gridIndex) {
					if (lists[ii] != null && lists[ii].size() != 0) {
						int size = 0;
						// Quantities are shown only for the first five cells of a group; later
						// cells and non-GameItem entries report 0.
						if (lists[ii].size() >= 5) {
							size = 5;
						} else {
							size = lists[ii].size();
						}
						if (lists[ii].get(gridIndex) instanceof GameItem) {
							if (gridIndex < size) {
								GameItem giStorage = (GameItem)lists[ii].get(gridIndex);

								int gameItemCount = Utilities.getGameItemCount(giStorage);
								// A positive count from Utilities takes precedence; otherwise the
								// item's own count field is shown.
								if (gameItemCount > 0) {
									return gameItemCount;
								} else {
									return giStorage.count;
								}
							}
						}
					}
					return 0;
				}
			});

			// lists is still empty at setup, so each panel starts hidden until reLists fills its
			// slot.
			if (lists[i] == null || lists[i].size() == 0) {
				gpl[i].setVisible(false);
			}
		}
	}

	/** 底部页码显示 刷新 */
	private void refreashInput() {

		inputWidget.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {

				switch (e.event) {
					case Event.PAINT: // 绘制
						Graphics g = (Graphics)e.param.eventParam;
						// Redrawn on every paint from the fields, e.g. "2/3", so page changes need
						// no text update.
						String pageStr = currPage + "/" + maxPage;
						int sw = inputWidget.getFont().stringWidth(pageStr);
						// Horizontal centre; >> binds looser than -, so this is (width -
						// textWidth) / 2.
						int dx = inputWidget.getX() + (inputWidget.getWidth() - sw >> 1);
						// With BOTTOM anchoring, the text bottom is placed half the spare height
						// above the field bottom; height 30 and font height 20 give y + 25,
						// centring the text vertically.
						int dy = inputWidget.getY() + inputWidget.getHeight() - ((inputWidget.getHeight() - inputWidget.getFont().getHeight()) >> 1);
						Tool.draw3DString(g, pageStr, dx, dy, 0xffffff, 0, Graphics.BOTTOM | Graphics.LEFT);
						break;
				}
				return false;
			}
		});

	}

	private void initLeftRight() {

		btnLeft.setbackgroudImage("arrow1");
		btnRight.setbackgroudImage("arrow");

		if (currPage == 0) {

			btnRight.addStyleFlag(Widget.STYLE_GRAY);
			btnRight.setEnabled(false);
			btnLeft.addStyleFlag(Widget.STYLE_GRAY);
			btnLeft.setEnabled(false);
		}
		// The window always opens on page one, so the left arrow starts disabled.
		btnLeft.addStyleFlag(Widget.STYLE_GRAY);
		btnLeft.setEnabled(false);

	}

	private void closeUI() {
		// Closes the container before dropping the references, so the form leaves the panel first.
		con.close();
		con = null;
		btnClose = null;
		// Clearing the static lists matters because handleResponse appends to them; without this a
		// second response would add pages to the previous ones.
		itemList.clear();
		listTitle1.clear();
		listTitle2.clear();
	}

	/**
	 * 处理服务器发送的boss战利品表信息：
	 * SHORT:组数，每组为一段字节数据，包含两个标题、物品列表、魂魄列表和伙伴列表
	 *
	 * @param segment
	 */
	public void handleResponse(UWAPSegment segment) {
		// Group count; each group arrives as its own byte block parsed through a separate stream.
		short size = segment.readShort();
		ArrayList list = new ArrayList();
		for (int i = 0; i < size; i++) {
			byte[] totaldata = segment.readBytes();
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(totaldata));
			// A fresh list per group, so groups never share entries.
			list = new ArrayList();
			try {
				String title1 = dis.readUTF();
				String title2 = dis.readUTF();
				listTitle1.add(title1);
				listTitle2.add(title2);
				short itemDatasize = dis.readShort();
				for (int j = 0; j < itemDatasize; j++) {
					GameItem gi = new GameItem();
					gi.load(dis);
					list.add(gi);
				}
				short fateDataSize = dis.readShort();
				for (int k = 0; k < fateDataSize; k++) {
					Fate fate = new Fate();
					fate.load(dis);
					list.add(fate);
				}
				short companionSize = dis.readShort();
				for (int l = 0; l < companionSize; l++) {
					CompanionData comp = new CompanionData();
					comp.load(dis);
					list.add(comp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			itemList.add(list);
		}

		CommonComponent.getUIPanel().clearMessageDialogue();
		// The container must be assigned before initFrm, which finds every widget through it.
		byte[] loadForm = CommonComponent.getUIPanel().loadForm("frmBossPrizeList");
		con = CommonComponent.getUIPanel().createFromFile(loadForm, null, null);
		initFrm();
		CommonComponent.getUIPanel().pushUI(con);
	}

}
