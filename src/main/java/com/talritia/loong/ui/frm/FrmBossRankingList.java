/*
 * Shows the world-boss ranking list: it builds the form, lists the rows held in the shared
 * rankData, and runs a countdown label. Rows are added one by one through loadRankData, and the
 * remaining time is set through updataTime. The list's content provider reads rankData directly,
 * so the grid reflects whatever has been added so far. The exit button clears the rows, closes the
 * form and, when the list was reached from a battle, returns to the home function. Instance is set
 * by the constructor and cleared on close.
 */
package com.talritia.loong.ui.frm;

import com.talritia.loong.gamefunction.GameFunction;
import com.talritia.loong.image.ImageManager;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.widget.Button;
import com.talritia.loong.ui.widget.ColorLabel;
import com.talritia.loong.ui.widget.ContentProvider;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.talritia.loong.ui.widget.ListPanel;
import com.talritia.loong.ui.widget.Widget;
import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.image.ImageSet;

import java.util.ArrayList;

import javax.microedition.lcdui.Image;

public class FrmBossRankingList {
	
	private UIContainer con;

	public static FrmBossRankingList instance;
	
	private ColorLabel lbl_timeCD;
	
	private Button btnExit,btnInfo,btnAward;
	
	/**
	 * Static, so it is shared by every instance and persists until closeUI clears it; row order is
	 * arrival order, and a row's index plus one is the rank shown.
	 */
	private static ArrayList<FrmBossRankData> rankData = new ArrayList<FrmBossRankData>();
	
	private Button btnTitle;
	private ListPanel rankList;
	
	private Image img_info,img_award;
	
	/**
	 * Four image sets, from boss_ranklist_0 to boss_ranklist_3, used only for the first four rows.
	 */
	private ImageSet[] imgSecond;
	
	/**
	 * Remaining countdown in milliseconds: set by updataTime and reduced on each paint of the
	 * title button.
	 */
	private long time;
	
	public FrmBossRankingList(){
		instance = this;
	}
	
	public void loadBossRankingUI(){
		byte[] loadForm = CommonComponent.getUIPanel().loadForm("frmBossRankingList");
		con = CommonComponent.getUIPanel().createFromFile(loadForm, null, null);
		con.setId("frmBossRankingList");
		initFrm();
		
		// The info dialog is opened before the form is pushed.
		if(GameFunction.getHome().isBattleToRankList()){
			MessageDialogue.openInfo("", "世界BOSS战已结束", null);
		}
		CommonComponent.getUIPanel().pushUI(con);
	}
	
	/**
	 * Each call appends one row, and duplicates are not removed, so the same data sent twice gives
	 * two rows.
	 */
	public void loadRankData(byte[] data){
		FrmBossRankData rkData = new FrmBossRankData();
		rkData.load(data);
		rankData.add(rkData);
	}
	
	public void updataTime(long time){
		this.time = time;
	}
	
	private void initFrm(){
		imgSecond = new ImageSet[4];
		for(int i=0;i<imgSecond.length;i++){
			imgSecond[i] = new ImageSet(ImageManager.getImage("boss_ranklist_"+i));
		}
		
		con.findWidget("btntitle").setbackgroudImage("boss_rankinglist");
		
		btnExit = (Button) con.findWidget("btnExit");
		btnExit.setbackgroudImage("cha");
		btnExit.addEventHandler(new EventHandler(){
			@Override
			public boolean handleEvent(Event e) {
				if(e.event == Event.PRESSED){
					btnExit.setbackgroudImage("cha_anxia");
				}
				else if(e.event == Event.RELEASED){
					btnExit.setbackgroudImage("cha");
				}
				else if(e.event == Event.CLICK){
					closeUI();
					
					// The flag is reset before switching home, so a later loadBossRankingUI does
					// not show the ended-battle notice again.
					if(GameFunction.getHome().isBattleToRankList()){
						GameFunction.getHome().setIsBattleToRankList(false);
						GameFunction.switchToFunction(GameFunction.FUNCTION_HOME);
					}
				}
				// This check is separate from the PRESSED/RELEASED/CLICK chain, so an OPEN event
				// refreshes the list and rows added since it was built appear.
				if(e.event == Event.OPEN){					
					if(rankList != null){
						rankList.refresh();
					}
				}
				return false;
			}
		});
		
		btnInfo = (Button) con.findWidget("btnInfo");
		btnInfo.setbackgroudImage("findgoldrule");
		btnInfo.addEventHandler(new EventHandler(){
			@Override
			public boolean handleEvent(Event e) {
				if(e.event == Event.RELEASED){
					btnInfo.setbackgroudImage("findgoldrule");
				}
				else if(e.event == Event.PRESSED){
					btnInfo.setbackgroudImage("findgoldrule_p");
				}
				else if(e.event == Event.CLICK){
					new FrmBossInfo();
				}
				
				return false;
			}
		});
		
		btnAward = (Button)con.findWidget("btnAward");
		btnAward.setbackgroudImage("boss_award");
		btnAward.addEventHandler(new EventHandler(){
			@Override
			public boolean handleEvent(Event e) {
				if(e.event == Event.RELEASED){
					btnAward.setbackgroudImage("boss_award");
				}
				else if(e.event == Event.PRESSED){
					btnAward.setbackgroudImage("boss_award_p");
				}
				else if(e.event == Event.CLICK){
					new FrmBossPrizeList();
					Utilities.sendRequest((byte)95, (byte)14);
					MessageDialogue.openSystemMsg("", "请稍候", null);
				
				}
				return false;
			}
			
		});
		
		lbl_timeCD = (ColorLabel) con.findWidget("lbl_timeCD");
		lbl_timeCD.addStyleFlag(Widget.STYLE_HCENTER);
		
		btnTitle = (Button) con.findWidget("btntitle");
		btnTitle.addEventHandler(new EventHandler() {
			@Override
			public boolean handleEvent(Event e) {
				// The countdown is driven by painting: each repaint subtracts World.lastRunTime
				// while time is still positive, so the label advances only as the title button is
				// painted.
				if(e.event == Event.PAINT){
					if(time>0){						
						time-=World.lastRunTime;
					}
					
					// The remaining milliseconds as hours, minutes and seconds.
					lbl_timeCD.setTitle("活动开启倒计时：" + getTimeString(time));
				}
				
				return false;
			}
		});
		
		con.findWidget("lblpaiming").setTitle("");
		con.findWidget("lblname").setTitle("");
		con.findWidget("lblguwu").setTitle("");
		con.findWidget("lblshanghai").setTitle("");
		
		rankList = (ListPanel) con.findWidget("ranklist");
		rankList.setContentProvider(new ContentProvider(){
			@Override
			public String getTitle(int column) {
				String str = "";
				// A column past the end of rankData gives an empty title.
				if(rankData.size() > column){
					FrmBossRankData frmBossRankData = rankData.get(column);
					
					str += frmBossRankData.getName();					
					str += "VIP"+(int)frmBossRankData.getVIP_level();
					// Each name character counts as two columns. For example, a 4-character name
					// with VIP level 3 gives 17-8-3-1 = 5 spaces; a negative count adds nothing.
					str += getSpace(17-2*frmBossRankData.getName().length()-3-(""+(int)frmBossRankData.getVIP_level()).length());
					str += "鼓舞"+frmBossRankData.getInspire();
					// For example, an inspire value of 25 gives 10-2-4 = 4 spaces before the
					// damage text.
					str += getSpace(10-(""+frmBossRankData.getInspire()).length()-4);
					str += "伤害"+frmBossRankData.getHurt()+"%";
				}
				return str;
			}
			
			@Override
			public Object[] getFrontImage(int column) {
				byte [] b = World.findResource("/ranklistnumber.pip", false);
				ImageSet s = new ImageSet (b, "");
				// Pairs the rank-number image set with the 1-based rank, so column 0 shows "1".
				Object[] o= {s,Integer.toString(column+1)};
				return o;
			}
			
			@Override
			public int getTitleColor(int column) {
				return -1;
			}

			@Override
			public String getSubTitle1(int column) {
				return null;
			}

			@Override
			public String getSubTitle2(int column) {
				return null;
			}

			@Override
			public Object[] getRankImage(int column) {
				return null;
			}

			@Override
			public String getValue(int column) {
				return null;
			}

			@Override
			public ImageSet getImage(int column) {
				return null;
			}

			@Override
			public ImageSet getSecondImageSet(int column) {
				// Rows 0 to 3 get a second image, and row 4 and beyond get none.
				return column<imgSecond.length?imgSecond[column]:null;
			}

			@Override
			public Object getDataObject(int column) {
				return null;
			}

			@Override
			public int getColumnCount() {
				return rankData.size();
			}

			@Override
			public boolean getShowImageString(int column) {
				return true;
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
			public int getImageColumnWidth() {
				return 130;
			}
			
		});
	}
	
	//关闭窗口
	private void closeUI(){
		// Clearing the static rows means the next opening starts empty until loadRankData is
		// called again.
		instance = null;
		rankData.clear();
		con.close();
		con = null;
	}
	
	private String getSpace(int k){
		// A count of zero or less returns an empty string.
		String str ="";
		for(int i=0;i<k;i++){
			str +=" ";
		}
		return str;
	}

	/**
	 * For example, 3,725,000 ms gives 3725000/3600000 = 1 hour, 3725000/60000 = 62 % 60 = 2
	 * minutes and 3725 % 60 = 5 seconds, which shows as "01小时02分钟05秒".
	 */
	private String getTimeString(long millis){
		return String.format("%02d小时%02d分钟%02d秒", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60);
	}
	
}
