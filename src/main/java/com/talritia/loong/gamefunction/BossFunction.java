/*
 * Runs the boss-battle screen. handleSegment reads server packets into fields: boss health, reward
 * tiers, rank rows, inspire costs and revive timers. init builds the widget tree once and pushes
 * it as a UIContainer. Each frame, cycle counts down the timers and copies that state into labels
 * and button states, and paint draws the scene, bars and frames from the same fields. Button
 * handlers check the player's holdings locally, then send a request and open a wait message, which
 * the inspire and revive replies clear; init must run before cycle or paint, which use the widgets
 * and images it creates.
 */
package com.talritia.loong.gamefunction;

import android.graphics.PointF;

import com.talritia.loong.graphics.action.JGAction;
import com.talritia.loong.graphics.action.instant.IActionCallback;
import com.talritia.loong.graphics.action.instant.JGActionCallback;
import com.talritia.loong.graphics.action.instant.JGActionHide;
import com.talritia.loong.graphics.action.instant.JGActionShow;
import com.talritia.loong.graphics.action.instant.JGActionTransparent;
import com.talritia.loong.graphics.action.interval.JGActionDelay;
import com.talritia.loong.graphics.action.interval.JGActionMoveBy;
import com.talritia.loong.graphics.action.interval.JGActionSequence;
import com.talritia.loong.graphics.action.interval.JGActionSpawn;
import com.talritia.loong.graphics.action.interval.JGActionTransparentTo;
import com.talritia.loong.graphics.base.JGNode;
import com.talritia.loong.graphics.data.Rectangle;
import com.talritia.loong.graphics.sprite.JGSprite;
import com.talritia.loong.graphics.sprite.JGSpriteFrame;
import com.talritia.loong.image.ImageManager;
import com.talritia.loong.stringdraw.StringDraw;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.MsgButtonHandler;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.frm.FrmBossPrizeList;
import com.talritia.loong.ui.frm.FrmVIPUI;
import com.talritia.loong.ui.widget.AnimatePlayer;
import com.talritia.loong.ui.widget.Button;
import com.talritia.loong.ui.widget.ColorLabel;
import com.talritia.loong.ui.widget.Composite;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.talritia.loong.ui.widget.ImageViewer;
import com.talritia.loong.ui.widget.Label;
import com.talritia.loong.ui.widget.RechargeUI;
import com.talritia.loong.ui.widget.Widget;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.ResolutionHelper;
import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.TalkingDataHelper;
import com.galvoria.loong.common.Tool;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.common.data.Chat;
import com.galvoria.loong.effect.StringFlying;
import com.galvoria.loong.image.ImageSequences;
import com.galvoria.loong.item.GameItem;
import com.galvoria.loong.net.UWAPSegment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Scale9Image;

/**
 *BOSS战
 */

public class BossFunction extends GameFunction {
	/**
	 * Resource type codes as they arrive in packets and reward entries. Codes 2 and 3 are handled
	 * alike everywhere in this class: same cost text, same holding (player currency), same icon,
	 * same name. The inspire handlers treat a shortfall in either as a currency shortfall and
	 * offer the charge dialog.
	 */
	private static final byte RES_TYPE_CREIT			= 4;
	private static final byte RES_TYPE_DEISTY			= 10;
	private static final byte RES_TYPE_FATE			= 16;
	private static final byte RES_TYPE_FATESPECIAL	= 15;
	private static final byte RES_TYPE_GUILD			=6;
	private static final byte RES_TYPE_ITEM			=8;
	private static final byte RES_TYPE_MONEY			=1;
	private static final byte RES_TYPE_NOVIP			= 3;
	private static final byte RES_TYPE_POWER			= 5;
	private static final byte RES_TYPE_VIP			= 2;
	
	/**
	 * The container that init pushes onto the UI panel; release drops the reference.
	 */
	private UIContainer con = null;
	private Button btnExit;
	
	private Label lblPower;
	private Image imgBg;
	private Label lblCurrency;
	private Label lblMoney;
	private Image imgBloodFrame;
	private Image imgBloodFrame_left;
	private Image imgBloodFrame_right;
	private Image imgBlood;	
	private String bossName;
	private int bossLevel;
	private long bossCurrBlood;// 现在的值
	private long bossMaxBlood;// 血量的上限值
	private ColorLabel lblInspireRateL;
	private ColorLabel lblInspireCostL;
	private Button btnInspireL;
	private ColorLabel lblInspireRateR;
	private ColorLabel lblInspireCostR;
	private Button btnInspireR;
	private Button btnImmediatelyRelife;
	private Button btnAutoRelife;
	private ColorLabel lblFuhuoCost;
	private Label lblWaitTime;  //等待复活
	private Label lbl_5;   //花费
	private ColorLabel lblTimeLeft;
	private ColorLabel lblRanknum;
	/**
	 * Six reward labels in a 3x2 grid: index i is the first row and i+3 the second row of column
	 * i, as laid out in init and filled by refreshAward.
	 */
	private ColorLabel[] lbl_awards = new ColorLabel[6];
	private Image imgTongbi;
	private Label lbl_Level;
	private ColorLabel lbl_award_tip;
	/**
	 * Player's damage rank from the last full-state packet, shown by refreshAward.
	 */
	private int  currRank;
	private Label lbl_powerRank;
	private boolean prepared = false;
	/**
	 * Animated markers paired by index with lbl_awards; refreshAward shows one only for a reached
	 * reward while imgSequence is playing.
	 */
	private Button[] btn_tiaodongs = new Button[6];
	private ImageSequences imgSequence;
	private Label lbl_scroll;
	private List<RankData> rankData =new ArrayList<RankData>();//排行榜
	private int activityNums;//参加活动的总人数
	private Label[] lbl_count = new Label[6];   //排行
	private Label[] lbl_name = new Label[6];    //名字
	private Label[] lbl_pex = new Label[6];     //百分比
	private Image imgBianHeng;//白框
	private Image imgBianShu;
	private Image imgBianLT;
	private Image imgBianLB;
	private Image imgBianRT;
	private Image imgBianRB;
	private ImageViewer[] image_resIcons = new ImageViewer[6];
	/**
	 * Milliseconds of battle time left. refreshRankData subtracts frame time only after the start,
	 * and cycle ends the battle once it reaches 0. With the default 3,600,000, getTimeString
	 * prints "60:00"; setTimeCD replaces it.
	 */
	private long  timeCD = 3600*1000;// CD  时长
	private List<PlayerAniData> playerAniData =new ArrayList<PlayerAniData>();//角色动画数据 
	private List<GetResData> rewardData =new ArrayList<GetResData>();//资源数据信息
	/**
	 * Reward tiers keyed by their hurt level. A repeated level replaces the earlier entry.
	 * getHurtfromLevel reads only keys 1 upward.
	 */
	private Map<Byte,AwardIconData> iconMap=new HashMap< Byte,AwardIconData>();
	/**
	 * Tier shown in the "伤害 LV" label and used to pick icon data. While the tier-change animation
	 * runs, updateHurt steps it from preHurtLevel toward currHurtLevel_temp.
	 */
	private byte currHurtLevel;//当前伤害层数
	/**
	 * Target tier from the last accepted packet. It stays fixed while currHurtLevel is rewritten
	 * during the animation.
	 */
	private byte currHurtLevel_temp;
	/**
	 * Damage span of the current tier. It is the denominator for the hurt-bar fraction in
	 * updateHurt and refreshHurtAniFromHome.
	 */
	private long maxHurt = 0l;//最大伤害值
	private long currHurt = 0l;//当前伤害值
	private byte leftresType;// 消耗的类型
	private byte rightresType;
	private int value_left; //消耗值
	private int value_right;
	private int successPercent_left;//成功率
	private int successPercent_right; 
	private byte    awardType;//奖励类型
	private Label lbl_bossName;
	private Label lbl_bossLevel;
	private Label lbl_bossValue;
	private ImageSequences powerSeq = new ImageSequences(0);
	private ImageSequences guwuSeq = new ImageSequences(0);
	private Button btnPowerEffect;
	private Image img_power_mid;
	private Image img_power_back;
	private Button btnCancelAutoRelife;
	/**
	 * Inspire bonus percent from the inspire replies. The power bar is full once it reaches
	 * maxBattleCount.
	 */
	private int currBattle; //战斗力的进度
	private long  maxBattleCount;
	private int powerWidth;
	private byte preHurtLevel;//前一次的伤害层数
	private byte preHurtLevel_temp;
	private long preHurt;//前一次伤害值
	private int propId_left;
	private int propId_right;
	/**
	 * Single used-inspire count written by both inspire replies and compared against each side's
	 * own limit in cycle.
	 */
	private short usedInspriteCount;
	private short LeftInspriteCount;
	private short RighttInspriteCount;
	
	/**
	 * How many other players paintPlayers draws at first. With more entries, further players are
	 * revealed one at a time.
	 */
	private static int  ANI_DRAW_COUNT_INIT = 5;
	private Image[] img_guwu_effect;   //鼓舞特效
	private Button btnInspireEffectL;
	private Button btnInspireEffectR;
	private Image[] img_power_effect;   //能量条满了的特效
	private Image img_talk;
	private Button btnTalk;//聊天 
	private Image img_res_money;//资源图标
	private Image img_res_vip; //天币
	private Image img_res_creit;//声望
	private Image img_res_power;//体力
	private Image img_res_guild;//帮贡
	private Image img_res_item;//道具
	private Image img_res_desty;//兽魂
	private Image img_res_fate;//碎片
	private Image img_res_fatespecial;//精华
	private Image img_res_default;
	private Image img_blood_hurt_head; 
	private Image img_blood_hurt_back; 
	private Image img_blood_hurt_right; 
	
	/**
	 * Auto-revive state from the server. cycle and refreshAutoRelifeState treat 0 as switched on
	 * and any other value as off.
	 */
	private byte autoRelifeState;
	/**
	 * Milliseconds until the player may re-enter battle. The default is 10 minutes. The revive
	 * reply sets it from seconds, and cycle counts it down with frame time.
	 */
	private long relifeCD = 10*60*1000;//复活等待时间间隔
	private int relifeMoney;//复活需要的天币
	private Button btnAward;
	/**是否开始活动*/
	private boolean isStart ;
	
	/**
	 * Local auto-revive flag. It decides whether the auto or the cancel button shows, and whether
	 * the player sprite runs its battle timeline.
	 */
	private boolean isAutoRelife = false;///是否自动复活
	/**
	 * When true, paint draws the finger/arrow hint and a tap on the scene may enter battle. cycle
	 * and refreshStartCD rewrite it every frame.
	 */
	private boolean show_ani_go;
	/**
	 * Gates the tap into battle, the drawing of other players and every floating text. It is set
	 * by setPrepare or an affordable inspire click, and cleared by release and reset.
	 */
	private boolean isLoadingEnd = false;
	/**
	 * Recent chat lines, newest at index 0, at most two. setChatMsg writes them under the vector's
	 * lock and paintSysMsg draws them.
	 */
	private Vector<StringDraw> chatMsg = new Vector<StringDraw>();
	/**
	 * Each string is inserted at index 0 in array order, so the last array element ends up newest.
	 * Example: with [A] held and chat {B, C}, the vector becomes [C, B, A] and is trimmed to [C,
	 * B]. Lines wrap at 180 scaled pixels.
	 */
	public void setChatMsg(String[] chat) {

		int width = ResolutionHelper.sharedResolutionHelper().toScaledPixel(180);
		
		synchronized (chatMsg) {
			//新消息插在最前，最多保留两条
			for (int i = 0; i < chat.length; i++) {
				chatMsg.insertElementAt(new StringDraw(chat[i], width, 0xffffffff), 0);
			}	
			
			while (chatMsg.size() > 2) {
				chatMsg.remove(chatMsg.size() - 1);
			}
		}
		
		
	}
	/**
	 * One animation per playerAniData entry, created in init in the same order.
	 */
	private AnimatePlayer[] aniPlayers =null;
	
    private AnimatePlayer aniBoSS = null;
    private AnimatePlayer aniPlayer = null;  
    
    /**
     * Milliseconds into the 10-second run of the other player at aniIndex, and that player's
     * horizontal offset.
     */
    private int aniCycle=0;
    private int moveAniX = 0;
    
    /**
     * aniDrawCycle counts frames, not time; after 45000 it resets and aniDrawCount reveals one
     * more player. aniIndex picks which other player runs.
     */
    private int  aniDrawCycle = 0;
    private int   aniDrawCount = 0;
    private int aniIndex = 0; 
    
    /**
     * Timeline in milliseconds and x offset of the player's own sprite while auto revive runs.
     */
    private int aniCyclePlayer = 0;
    private int moveAniPlayerX = 0;
	
	/**
	 * Lets the caller force the started state. refreshStartCD otherwise sets it when the start
	 * countdown reaches 0.
	 */
	public void setIsStartActivity(boolean state){
			isStart = state;
	}
	
	private int bossID;
	private JGSprite fingerSprite;
	private JGSprite arrowSprite;
	private JGSpriteFrame fingerFrame;
	private JGSpriteFrame arrowFrame;;
	private JGAction arrowAction;
	private JGAction fingerAction;
	private JGNode sprites = new JGNode();   
	/**
	 * Set by the cancel button so paintPlayer resets the player's run timeline once on its next
	 * idle frame.
	 */
	private boolean fuhuo = false;
	public BossFunction(int functionId) {
		super(functionId);
	}

	/**
	 * Value at which the power bar counts as full: cycle shows the effect and paint stops drawing
	 * the bar.
	 */
	public void setMaxBattleCount(int maxBattleCount) {
		this.maxBattleCount = maxBattleCount;
	}

	/**
	 * Revive wait in milliseconds, the unit cycle counts down in.
	 */
	public void setRelifeCD(long relifeCD) {
		this.relifeCD = relifeCD;
	}
	
	public void setAutoRelifeState(byte autoRelifeState) {
		this.autoRelifeState = autoRelifeState;
	}

	/**
	 * @param leftInspriteCount the leftInspriteCount to set
	 */
	public void setLeftInspriteCount(short leftInspriteCount) {
		LeftInspriteCount = leftInspriteCount;
	}

	/**
	 * @param rightInspriteCount the rightInspriteCount to set
	 */
	public void setRightInspriteCount(short rightInspriteCount) {
		RighttInspriteCount = rightInspriteCount;
	}
	
	/**
	 * Milliseconds before the battle starts. Until set, the Long.MAX_VALUE default keeps
	 * refreshStartCD's countdown from reaching 0 in practice.
	 */
	private long startCD = Long.MAX_VALUE;
	
	public void setStartCD(long startCD) {
		this.startCD = startCD;
	}

	/**
	 * Builds the "花费" text: the amount followed by a unit. Money goes through
	 * Utilities.getMoneyString. Example: type 10, value 3 gives "3兽魂". An unknown type gives an
	 * empty string.
	 */
	private String getCostString(byte resType, int value) {
    	String s = "";
		switch (resType) {
		case RES_TYPE_MONEY:
			s = Utilities.getMoneyString(value) + "铜钱";
			break;
		case RES_TYPE_VIP:
		case RES_TYPE_NOVIP :
			s = value + "天币";
			break;
		case RES_TYPE_CREIT:
			s = value + "声望";
			break;
		case RES_TYPE_POWER:
			s = value + "体力";
			break;
		case RES_TYPE_GUILD:
			s = value + "帮贡";
			break;
		case RES_TYPE_ITEM:
			s = value + "个道具";
			break;
		case RES_TYPE_DEISTY:
			s = value + "兽魂";
			break;
		case RES_TYPE_FATESPECIAL:
			s = value + "个仙器精华";
			break;
		case RES_TYPE_FATE: 
			s = value + "个仙器碎片";
			break;
		
		}
		return s;
	}

	/**
	 * Returns the player's current amount of the given resource; for items, how many of the item
	 * the player holds.
	 */
	private long getInspireData(int type,int itemId) {
		// Unknown types and items not found stay at 0, so any positive cost then counts as
		// unaffordable in the inspire handlers.
		long hasResValue = 0;
		switch (type) {
		case RES_TYPE_MONEY:
			hasResValue = CommonData.player.money;
			break;
		case RES_TYPE_VIP:
		case RES_TYPE_NOVIP :
			hasResValue = CommonData.player.currency;
			break;
		case RES_TYPE_CREIT:
			hasResValue = CommonData.player.credit;
			break;
		case RES_TYPE_POWER:
			hasResValue = CommonData.player.physicalPower;
			break;
		case RES_TYPE_GUILD:
			hasResValue = CommonData.player.guildDonate;
			break;
		case RES_TYPE_ITEM:
			GameItem item = CommonData.player.findItem(itemId, false);
			if(item!=null)hasResValue = Utilities.getGameItemCount(item);
			break;
		case RES_TYPE_DEISTY:
			hasResValue = CommonData.player.deityBeastResCount;
			break;
		case RES_TYPE_FATESPECIAL:
			hasResValue = CommonData.player.specialCentsCount;
			break;
		case RES_TYPE_FATE: 
			hasResValue = CommonData.player.centsFragment;
			break;
		}
		return hasResValue;
	}
	
	/**
	 * Called every frame from cycle. The rates, types and costs come from inspire replies 6 (left)
	 * and 8 (right).
	 */
	public void refreshInspriteValue() {

		lblInspireRateL.setTitle("成功率:"+successPercent_left+"%");
		lblInspireCostL.setTitle("花费:"+getCostString(leftresType,value_left));
		lblInspireRateR.setTitle("成功率:"+successPercent_right+"%");
		lblInspireCostR.setTitle("花费:"+getCostString(rightresType,value_right));
		
	}

	@Override
	public void prepare() {

	}

	/**
	 * Revive cost in currency. Both revive buttons and refreshAutoRelifeState compare it with the
	 * player's currency.
	 */
	public void updateData(int needCostCurr) {
		this.relifeMoney = needCostCurr;  //复活 
	}
	
	
	/**
	 * Puts the tier into iconMap under its own hurt level; a tier with the same level overwrites
	 * the earlier one.
	 */
	public void loadAwardIconData(byte data[]){
		AwardIconData i = new AwardIconData();
		i.load(data);
		iconMap.put(i.getHurtLevel(),i);			
	}
	
	/**
	 * Appends in arrival order. init sizes aniPlayers and the random offsets from this list, so
	 * entries must be loaded before init.
	 */
	public void loadPlayerAniData(byte data[]){
		PlayerAniData aniData = new PlayerAniData();
		aniData.load(data);	
		playerAniData.add(aniData);
	}
	
	/**
	 * Appends one reward entry; the full-state packet clears the list before reloading it.
	 */
	public  void loadRewardData(byte data[]){
		GetResData resData = new GetResData();
		resData.load(data);
		rewardData.add(resData);
		
	}
	
	/**
	 * Appends one rank row; the full-state packet clears the list before reloading it.
	 */
	public void loadRankData(byte data[]) {
		RankData rkData = new RankData();
		rkData.load(data);
		rankData.add(rkData);
	}
	

	/**
	 * Loads every image the screen draws. If the background fails with IOException, the trace is
	 * printed and imgBg keeps its previous value.
	 */
	private void initImg(){
	
		try {
			imgBg = Image.createFullScreenImage(LoongActivity.instance, R.drawable.boss_bg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgTongbi = ImageManager.getImage("boss_relife_immediatly");
		imgBloodFrame = ImageManager.getImage("boss_bloodframe");
		imgBloodFrame_left = ImageManager.getImage("boss_bloodframe_left");
		imgBloodFrame_right = ImageManager.getImage("boss_bloodframe_right");
		imgBlood = ImageManager.getImage("boss_blood");

		imgBianHeng = ImageManager.getImage("tower_biankuang_heng");
		imgBianShu = ImageManager.getImage("tower_biankuang_shu");
		// Three frame corners are transformed variants of one corner image; the right-top corner
		// uses it untransformed.
		imgBianLT = ImageManager.getTransImage("tower_biankuangjiao", 6);
		imgBianLB = ImageManager.getTransImage("tower_biankuangjiao", 3);
		imgBianRT = ImageManager.getImage("tower_biankuangjiao"); 
		imgBianRB = ImageManager.getTransImage("tower_biankuangjiao", 5);

		img_res_creit = ImageManager.getImage("huomiao");
		img_res_desty = ImageManager.getImage("shenshouicn");
		img_res_fate = ImageManager.getImage("icon_cents_fragment");
		img_res_fatespecial = ImageManager.getImage("icon_cents_special");
		img_res_guild = ImageManager.getImage("guild_gong");
		img_res_item = ImageManager.getImage("message_type5");
		img_res_money = ImageManager.getImage("tongqian");
		img_res_power = ImageManager.getImage("tili_home");
		img_res_vip = ImageManager.getImage("yuanbao");
		img_res_default = ImageManager.getImage("signinup_prize");
		
		img_blood_hurt_head = ImageManager.getImage("boss_hurt_head");
		img_blood_hurt_back = ImageManager.getImage("boss_hurt_back");
		img_blood_hurt_right = ImageManager.getImage("boss_hurt_right");
		
		// Six inspire frames and three power-full frames, named by index suffix. createGuwuSeq and
		// createPowerSeq read these arrays, so they must be built after this method.
		img_guwu_effect = new Image[6];
		for (int i = 0; i < img_guwu_effect.length; i++) {
			img_guwu_effect[i] =ImageManager.getImage("boss_guwu_effect_"+i);
		}
		img_power_effect = new Image[3];
		for (int i = 0; i < img_power_effect.length; i++) {
			img_power_effect[i] =ImageManager.getImage("boss_power_full_effect_"+i);
		}
		
		img_talk = ImageManager.getImage("icon_talk");
		img_power_mid = ImageManager.getImage("boss_power_red");
		img_power_back = ImageManager.getImage("boss_power_black");
		
	}
	
	
	/**
	 * Enables the scene tap area that init creates disabled; before the start, refreshStartCD
	 * disables it again every frame.
	 */
	@Override
	public void opened() {
		super.opened();
		lbl_scroll.setEnabled(true);
	}
	
	@Override
	public void init() {
		// Images and sequences come first because button bounds and effect buttons below read
		// them.
		initImg();
		createGuwuSeq();
		createPowerSeq();
		createPrizeSeq();
		// Hides and disables the shared panel parts while this screen is up.
		CommonComponent.getUIPanel().switchUIStatus(false, false, false,
				false);
		CommonComponent.getUIPanel().switchUIEnable(false, false, false, false);
		Composite main = new Composite();
		main.setStyle(Widget.STYLE_NONE);
		main.setScaled(true); 
		main.setBound(new Rectangle(0, 0, World.viewWidth, World.viewHeight));
		
		// The boss animation depends on bossID, so setBossID must be called before init.
		aniBoSS	= CommonData.getAniPlayer((byte) 0, 1, bossID,
				2, false, false);
		main.addChild(aniBoSS);
		
		aniPlayer	= CommonData.getAniPlayer(CommonData.player.sex, CommonData.player.jobId,
				-1, 13, true, false);
		main.addChild(aniPlayer);
		
		// Each other player gets an animation from its sex and job (defaults 1 and 1 when the
		// entry is null). It also gets random offsets: x from Utilities.random(1, 250), y from (1,
		// 100), in 800x480 design units.
		if(playerAniData!=null){   
			aniPlayers = new AnimatePlayer[playerAniData.size()];
			randomX = new int[playerAniData.size()];
			randomY = new int[playerAniData.size()];
			for (int i = 0;i< playerAniData.size();i++) {
				PlayerAniData aniData = playerAniData.get(i);
				byte sex=1;
				int job =1;
				if(aniData!=null){
					sex = aniData.getSex();
					job = aniData.getJob();
				}

				aniPlayers[i]	= CommonData.getAniPlayer(sex, job,
						-1, 13, true, false);
				main.addChild(aniPlayers[i]);
				
				randomX[i] = Utilities.random(1, 250);
				randomY[i] = Utilities.random(1, 100);

			}
			
		}
		
		// Builds the looping finger/arrow hint that paint shows while show_ani_go is true.
		playFingerAni();
		lbl_startCD = new Label("");
		lbl_startCD.setScaled(true);
		lbl_startCD.setTitle("");
		lbl_startCD.setFtColor(0xffff0000);
		lbl_startCD.setStyle(Widget.STYLE_IGNORE_EVENT);
		lbl_startCD.setFont(Font.getFont(0, 0, 40));
		lbl_startCD.setBound(new Rectangle(getX(200), getY(180), getWidth(550), getHeight(80)));
		main.addChild(lbl_startCD);
		
		// Currency and money icons; no event handler is attached. The two labels next to them are
		// refreshed every frame in cycle.
		Button btnYuanbao = new Button("", "");
		btnYuanbao.setBound(new Rectangle(0, 4, 62, 30));
		btnYuanbao.setbackgroudImage("yuanbao");
		
		Button btnTongqian = new Button("", "");
		btnTongqian.setBound(new Rectangle(110, 4, 62, 30));
		btnTongqian.setbackgroudImage("tongqian");
		
		lblMoney = new Label("");
		lblMoney.setBound(new Rectangle(166, 2, 140, 30));
		lblMoney.setScaled(true);
		lblMoney.setFont(Utilities.font);
		
		lblCurrency = new Label("");
		lblCurrency.setBound(new Rectangle(56, 2, 140, 30));
		lblCurrency.setScaled(true);
		lblCurrency.setFont(Utilities.font);
		main.addChild(btnTongqian);
		main.addChild(btnYuanbao);
		main.addChild(lblMoney);
		main.addChild(lblCurrency);
		
		btnExit = new Button("btnExit", "");
		btnExit.setbackgroudImage("tianjie");
		btnExit.setScaled(true);
		btnExit.setBound(new Rectangle(World.viewWidth
				- ResolutionHelper.sharedResolutionHelper().toScaledPixel(88),
				3, ResolutionHelper.sharedResolutionHelper()
						.toScaledPixel(88), ResolutionHelper
						.sharedResolutionHelper().toScaledPixel(70)));
		
		// A click clears the home screen's battle-to-rank flag, then closeUI notifies the server
		// and switches home; press and release only swap the image.
		btnExit.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {
				boolean handled = false;
				if (e.event == Event.CLICK) {
					GameFunction.getHome().setIsBattleToRankList(false);
					closeUI();
					handled = true;
				}else if (e.event == Event.PRESSED) {
					btnExit.setbackgroudImage("tianjieanxia");
				} else if (e.event == Event.RELEASED) {
					btnExit.setbackgroudImage("tianjie");
				}
				return handled;
			}

		});
		main.addChild(btnExit);
		
		//鼓舞区
		lblInspireRateL = new ColorLabel("");
		lblInspireRateL.setFtColor(0xff00ff00);
		lblInspireRateL.setScaled(true);
		lblInspireRateL.setBound(new Rectangle(getX(20), getY(390),
				getWidth(140), getHeight(20)));
		
		lblInspireCostL = new ColorLabel("");
		lblInspireCostL.setFtColor(0xffffffff);
		lblInspireCostL.setScaled(true);
		lblInspireCostL.setBound(new Rectangle(getX(20), getY(455),
				getWidth(140), getHeight(20)));
		
		lblInspireRateR = new ColorLabel("");
		lblInspireRateR.setFtColor(0xff00ff00);
		lblInspireRateR.setScaled(true);
		lblInspireRateR.setBound(new Rectangle(getX(160), getY(390),
				getWidth(140), getHeight(20)));
		
		lblInspireCostR = new ColorLabel("");
		lblInspireCostR.setFtColor(0xffffffff);
		lblInspireCostR.setScaled(true);
		lblInspireCostR.setBound(new Rectangle(getX(160), getY(455),
				getWidth(140), getHeight(20)));
		
		btnInspireL = new Button("tongbiguwu", "");
		btnInspireL.setbackgroudImage("boss_tongbi_guwu");
		btnInspireL.setScaled(true);
		btnInspireL.setBound(new Rectangle(getX(20), getY(415), imgTongbi.getWidth(),imgTongbi.getHeight()));
		// Left inspire. If holdings are short, a currency-type cost offers a charge dialog and any
		// other type shows an OK dialog. Otherwise it sends sub-type 5 and opens a wait message,
		// which reply 6 clears.
		btnInspireL.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					// Compares what the player holds against the cost.
					long hasResValue = getInspireData(leftresType,propId_left);
					if (hasResValue < value_left) {
						//提示不足
						if (leftresType == RES_TYPE_VIP || leftresType == RES_TYPE_NOVIP ) {
							MessageDialogue md;
								md = new MessageDialogue(
										Utilities
												.getLocalizeString(R.string.MessageDialogue_nochareg),
										MessageDialogue.MSG_BUTTON_CHARGE,
										(byte) 0);
								md.adjustPosition();
								md.open();
								md.setButtonHandler(new MsgButtonHandler() {

									@Override
									public void buttonPressed(int button) {
										// The charge button opens FrmVIPUI when
										// CommonData.isOpenNewCharage is 0 and RechargeUI
										// otherwise; the same choice recurs in every shortfall
										// dialog.
										if (button == MessageDialogue.MSG_BUTTON_CHARGE) {
											if(CommonData.isOpenNewCharage==0){
												new FrmVIPUI();
											}else{
												new RechargeUI();
											}
										}
									}

								});
						} else {
							MessageDialogue dia = new MessageDialogue("", "资源不够",
									true, MessageDialogue.MSG_BUTTON_OK, null);
							dia.adjustPosition();
							CommonComponent.getUIPanel().pushMessageDialog(dia);
						}
					} else {
						//发协议
						Utilities.sendRequest((byte) 95, (byte) 5);
						MessageDialogue.openSystemMsg("","请稍候...",null);
						// Setting this lets reply 6 show its success or failure floating text,
						// which addStrFlying drops while it is false.
						isLoadingEnd = true;
					}
					
				}else if (e.event == Event.PRESSED) {
					btnInspireL.setbackgroudImage("boss_tongbiguwu_p");
				}else if (e.event == Event.RELEASED) {
					btnInspireL.setbackgroudImage("boss_tongbi_guwu");
				}
				return false;
			}
		});
		// Overlay that plays the inspire effect over the left button; cycle removes its sequence
		// once the left limit is reached.
		btnInspireEffectL = new Button("", "");
		btnInspireEffectL.setScaled(true);
		btnInspireEffectL.setbackgroudImageSequences(guwuSeq);
		btnInspireEffectL.setBound(new Rectangle(getX(5), getY(408), img_guwu_effect[0].getWidth()-getWidth(10), img_guwu_effect[0].getHeight()-getHeight(5)));
		main.addChild(btnInspireEffectL);
		
		
		// Right inspire mirrors the left one, using the right type, cost and item id. It sends
		// sub-type 7, which reply 8 answers.
		btnInspireR = new Button("tianbiguwu", "");
		btnInspireR.setbackgroudImage("boss_tianbi_guwu");
		btnInspireR.setScaled(true);
		btnInspireR.setBound(new Rectangle(getX(160), getY(415), imgTongbi.getWidth(), imgTongbi.getHeight()));
		btnInspireR.addEventHandler(new EventHandler() {   
			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					long hasResValue = getInspireData(rightresType,propId_right);
					if (hasResValue < value_right) {
						//提示不足
						if (rightresType == RES_TYPE_VIP || rightresType == RES_TYPE_NOVIP ) {
							MessageDialogue md;
								md = new MessageDialogue(
										Utilities
												.getLocalizeString(R.string.MessageDialogue_nochareg),
										MessageDialogue.MSG_BUTTON_CHARGE,
										(byte) 0);
								md.adjustPosition();
								md.open();
								md.setButtonHandler(new MsgButtonHandler() {

									@Override
									public void buttonPressed(int button) {
										if (button == MessageDialogue.MSG_BUTTON_CHARGE) {
											if(CommonData.isOpenNewCharage==0){
												new FrmVIPUI();
											}else{
												new RechargeUI();
											}
										}
									}

								});
						} else {
							MessageDialogue dia = new MessageDialogue("", "资源不够",
									true, MessageDialogue.MSG_BUTTON_OK, null);
							dia.adjustPosition();
							CommonComponent.getUIPanel().pushMessageDialog(dia);
						}
					} else {
						//发协议
						Utilities.sendRequest((byte) 95, (byte) 7);
						MessageDialogue.openSystemMsg("","请稍候...",null);
						isLoadingEnd = true;
					}
				}else if (e.event == Event.PRESSED) {
					btnInspireR.setbackgroudImage("boss_tianbi_guwu_p");
				}else if (e.event == Event.RELEASED) {
					btnInspireR.setbackgroudImage("boss_tianbi_guwu");
				}
				return false;
			}
		});
		btnInspireEffectR = new Button("", "");
		btnInspireEffectR.setScaled(true);
		btnInspireEffectR.setbackgroudImageSequences(guwuSeq);
		btnInspireEffectR.setBound(new Rectangle(getX(145), getY(408), img_guwu_effect[0].getWidth()-getWidth(10), img_guwu_effect[0].getHeight()-getHeight(6)));
		main.addChild(btnInspireEffectR);
		
		main.addChild(lblInspireRateL);
		main.addChild(lblInspireCostL);
		main.addChild(lblInspireRateR);
		main.addChild(lblInspireCostR);
		main.addChild(btnInspireR);
		main.addChild(btnInspireL);
		//结束鼓舞区
		
		
		btnImmediatelyRelife = new Button("relife_immediatly", "");
		btnImmediatelyRelife.setbackgroudImage("boss_relife_immediatly");
		btnImmediatelyRelife.setScaled(true);
		main.addChild(btnImmediatelyRelife);
		btnImmediatelyRelife.setBound(new Rectangle(getX(310), getY(415), imgTongbi
				.getWidth(), imgTongbi.getHeight()));
		btnImmediatelyRelife.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					// 复活功能
					if (CommonData.player.currency < relifeMoney) {
						MessageDialogue md;
						md = new MessageDialogue(Utilities
								.getLocalizeString(R.string.MessageDialogue_nochareg),
								MessageDialogue.MSG_BUTTON_CHARGE, (byte) 0);
						md.adjustPosition();
						md.open();
						md.setButtonHandler(new MsgButtonHandler() {

							@Override
							public void buttonPressed(int button) {
								if (button == MessageDialogue.MSG_BUTTON_CHARGE) {
									if(CommonData.isOpenNewCharage==0){
										new FrmVIPUI();
									}else{
										new RechargeUI();
									}
								}
							}

						});
					}else {
						Utilities.sendRequest((byte) 95, (byte) 9, (byte) 0);
						MessageDialogue.openSystemMsg("","请稍候...",null);
					}
				} else if (e.event == Event.PRESSED) {
					btnImmediatelyRelife.setbackgroudImage("boss_relife_immediatly_p");
				} else if (e.event == Event.RELEASED) {
					btnImmediatelyRelife.setbackgroudImage("boss_relife_immediatly");
				} 
				
				return false;
			}
		});

		
		
		// Auto revive. When affordable it sets isAutoRelife and sends sub-type 18. If a wait is
		// still running, it also sends sub-type 9 with flag 1 behind a wait message. A shortfall
		// clears isAutoRelife and show_ani_go before the charge dialog.
		btnAutoRelife = new Button("btnAutoRelife", "");
		btnAutoRelife.setbackgroudImage("boss_relife_auto");
		btnAutoRelife.setScaled(true);
		btnAutoRelife.setBound(new Rectangle(getX(440), getY(415), imgTongbi.getWidth(),imgTongbi.getHeight()));
		btnAutoRelife.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					// 复活功能
					if (CommonData.player.currency < relifeMoney) {
						isAutoRelife = false;    ///未开启自动复活  
						show_ani_go = false;
						MessageDialogue md;
						md = new MessageDialogue(Utilities
								.getLocalizeString(R.string.MessageDialogue_nochareg),
								MessageDialogue.MSG_BUTTON_CHARGE, (byte) 0);
						md.adjustPosition();
						md.open();
						md.setButtonHandler(new MsgButtonHandler() {

							@Override
							public void buttonPressed(int button) {
								if (button == MessageDialogue.MSG_BUTTON_CHARGE) {
									if(CommonData.isOpenNewCharage==0){
										new FrmVIPUI();
									}else{
										new RechargeUI();
									}
								}
							}

						});
					}else {
							isAutoRelife = true;
							Utilities.sendRequest((byte) 95, (byte) 18);
							if(relifeCD>0){
								MessageDialogue.openSystemMsg("","请稍候...",null);
								Utilities.sendRequest((byte) 95, (byte) 9, (byte) 1);
							}
					}
				} else if (e.event == Event.PRESSED) {
					btnAutoRelife.setbackgroudImage("boss_relife_auto_p");
				} else if (e.event == Event.RELEASED) {
					btnAutoRelife.setbackgroudImage("boss_relife_auto");
				}
				
				return false;
			}
		});
		// Sits almost exactly over btnAutoRelife. cycle shows only one of the two, based on
		// isAutoRelife and autoRelifeState.
		btnCancelAutoRelife =  new Button("btnCancelAutoRelife", "");
		btnCancelAutoRelife.setScaled(true);
		btnCancelAutoRelife.setbackgroudImage("boss_cancle");
		btnCancelAutoRelife.setBound(new Rectangle(getX(440), getY(416), imgTongbi.getWidth(),imgTongbi.getHeight()));
		btnCancelAutoRelife.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.CLICK) {
					isAutoRelife = false; ///取消自动复活
					fuhuo = true;
					Utilities.sendRequest((byte) 95, (byte) 19);  //发送取消自动复活的协议
				} else if (e.event == Event.PRESSED) {
					btnCancelAutoRelife.setbackgroudImage("boss_cancle_p");
				} else if (e.event == Event.RELEASED) {
					btnCancelAutoRelife.setbackgroudImage("boss_cancle");
				}
				return false;
			}
		});
		main.addChild(btnCancelAutoRelife);
		
		// Wait label. cycle rewrites its text each frame from relifeCD and turns it green once
		// revive is allowed.
		lblWaitTime = new Label("");
		lblWaitTime.setFtColor(0xffff0000);
		lblWaitTime.setScaled(true);
		lblWaitTime.setBound(new Rectangle(getX(350), getY(385),
				getWidth(170), getHeight(25)));
		main.addChild(lblWaitTime);
		
		lbl_5 = new Label("");
		lbl_5.setFtColor(0xffffffff);
		lbl_5.setScaled(true);
		lbl_5.setBound(new Rectangle(getX(370), getY(455),
				getWidth(140), getHeight(20)));
		main.addChild(lbl_5);
		

		// Revive cost label, retitled every frame in cycle from relifeMoney.
		lblFuhuoCost = new ColorLabel("");
		lblFuhuoCost.setScaled(true);
		lblFuhuoCost.setBound(new Rectangle(getX(375), getY(455),
				getWidth(170), getHeight(25)));
		main.addChild(lblFuhuoCost);
	
		main.addChild(btnAutoRelife);

		// Battle time left and participant count, both retitled every frame by refreshRankData.
		lblTimeLeft = new ColorLabel("");
		lblTimeLeft.setScaled(true);
		lblTimeLeft.setFont(Font.getFontWithSize(17));
		lblTimeLeft.setFtColor(65280);
		lblTimeLeft.setBound(new Rectangle(getX(580), getY(450),
				getWidth(140), getHeight(30)));
		
		lblRanknum = new ColorLabel("");
		lblRanknum.setScaled(true);
		lblRanknum.setFont(Font.getFontWithSize(17));
		lblRanknum.setBound(new Rectangle(getX(712), getY(450),
				getWidth(90), getHeight(30)));
		
		main.addChild(lblTimeLeft);
		main.addChild(lblRanknum);
		
		// refreshStartCD sets the enabled state of all these buttons every frame, so this only
		// matters before the first cycle.
		if(relifeCD>0){
			btnAutoRelife.setEnabled(true);
		}
		//伤害排行
		
		Label lbl_RankTitle = new Label("伤害排行");
		lbl_RankTitle.setScaled(true);
		lbl_RankTitle.setFtColor(0xffffffff);
		lbl_RankTitle.setFont(Font.getFontWithSize(18));
		lbl_RankTitle.setBound(new Rectangle(getX(650), getY(258),
				getWidth(100), getHeight(30)));
		main.addChild(lbl_RankTitle);
		
		// The reward box opens the prize list screen and requests its contents with sub-type 14
		// behind a wait message.
		btnAward = new Button("btnAWard","");
		btnAward.setScaled(true);
		btnAward.setbackgroudImage("xj_adventure_box_big");
		btnAward.setBound(new Rectangle(getX(740), getY(255), getWidth(50), getHeight(50)));
		btnAward.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {
				if (e.event == Event.RELEASED) {
					btnAward.setbackgroudImage("xj_adventure_box_big");
				} 
				else if (e.event == Event.PRESSED) {
					btnAward.setbackgroudImage("xj_adventure_box_small");
				}	
				else if(e.event == Event.CLICK ){
					new FrmBossPrizeList();
					Utilities.sendRequest((byte) 95, (byte) 14);
					MessageDialogue.openSystemMsg("","请稍候",null);
				}
				return false;
			}
		});
		main.addChild(btnAward);
		//End伤害排行
		for (int i = 0; i < lbl_count.length; i++) {
			lbl_count[i] = new Label("");
			lbl_count[i].setScaled(true);
			lbl_count[i].setFont(Font.getFontWithSize(18));
			lbl_count[i].setFtColor(0x0000FF00);
			lbl_count[i].setBound(new Rectangle(getX(595),
					getY(i * 25 + 300), getWidth(20), getHeight(25)));

			lbl_name[i] = new Label("");
			lbl_name[i].setScaled(true);
			lbl_name[i].setFtColor(0x0000FF00);
			lbl_name[i].setFont(Font.getFontWithSize(18));
			lbl_name[i].setBound(new Rectangle(getX(625), getY(i * 25
					+ 300), getWidth(100), getHeight(25)));
			
			lbl_pex[i] = new Label("");
			lbl_pex[i].setScaled(true);
			lbl_pex[i].setFtColor(0x0000FF00);
			lbl_pex[i].setFont(Font.getFontWithSize(18));
			lbl_pex[i].setBound(new Rectangle(getX(740), getY(i * 25
					+ 300), getWidth(50), getHeight(25)));
			
			main.addChild(lbl_count[i]);
			main.addChild(lbl_name[i]);
			main.addChild(lbl_pex[i]);
		}
		
		
		
		//战斗力
		btnPowerEffect = new Button("", "");   
		btnPowerEffect.setScaled(true);
		btnPowerEffect.setStyle(Widget.STYLE_IGNORE_EVENT);    
		btnPowerEffect.setVisible(false);
		btnPowerEffect.setBound(new Rectangle(getX(2), getY(280), img_power_effect[0].getWidth(), img_power_effect[0].getHeight()+5));
		main.addChild(btnPowerEffect);
		
		lblPower = new Label("");
		lblPower.setScaled(true);
		lblPower.setFtColor(65280);
		lblPower.setFont(Font.getFontWithSize(30));
		lblPower.setBound(new Rectangle(getX(10), getY(322),
				getWidth(300), getHeight(50)));
		main.addChild(lblPower);  
		
		// The boss labels are placed with toScaledPx, unlike the proportional getX/getY used
		// elsewhere.
		lbl_bossName = new Label("");
		lbl_bossName.setScaled(true);
		lbl_bossName.setFtColor(0xffffff00);
		lbl_bossName.setBound(new Rectangle(toScaledPx(310), toScaledPx(2), toScaledPx(90), toScaledPx(30)));
		
		lbl_bossLevel = new Label("");
		lbl_bossLevel.setScaled(true);
		lbl_bossLevel.setFtColor(0xffffff00);
		lbl_bossLevel.setBound(new Rectangle(toScaledPx(420), toScaledPx(2), toScaledPx(60), toScaledPx(30)));
		
		
		// The initial title is replaced every frame by refreshAward with "current/max" health.
		lbl_bossValue = new Label(toScaledPx(800)+" "+toScaledPx(480));
		lbl_bossValue.setScaled(true);
		lbl_bossValue.setFtColor(0xffffff00);   
		lbl_bossValue.setBound(new Rectangle(toScaledPx(520), toScaledPx(2), toScaledPx(300), toScaledPx(30))); 
		main.addChild(lbl_bossValue);
		main.addChild(lbl_bossName);
		main.addChild(lbl_bossLevel);
		//End战斗力
		
		Label lbl_Award = new Label("");
		lbl_Award.setScaled(true);
		lbl_Award.setFtColor(0xffffffff);
		lbl_Award.setBound(new Rectangle(getX(190), getY(55),
				getWidth(50), getHeight(30)));
		main.addChild(lbl_Award);
		
		
		lbl_Level = new Label("");
		lbl_Level.setScaled(true);
		lbl_Level.setFtColor(0xffffff00);
		lbl_Level.setBound(new Rectangle(getX(200), getY(100),
				getWidth(110), getHeight(30)));
		main.addChild(lbl_Level);
		
		
		lbl_award_tip = new ColorLabel("");
		lbl_award_tip.setScaled(true);
		lbl_award_tip.setTitle("奖励：");
		lbl_award_tip.setBound(new Rectangle(getX(200), getY(60), getWidth(80),
				getHeight(25)));
		main.addChild(lbl_award_tip);

		// Reward grid. Column i puts its label at x 250+140i and its marker 80 units further
		// right, on rows at y 45 and 75. Example: i = 2 puts the label at 530 and the marker at
		// 610.
		for (int i = 0; i < 3; i++) {
			// 奖励描述的Label
			lbl_awards[i] = new ColorLabel("");
			lbl_awards[i].setScaled(true);
			lbl_awards[i].setFtColor(0xffffff00);
			lbl_awards[i].setBound(new Rectangle(getX(i * 140 + 250),
					getY(45), 
					getWidth(130), getHeight(30)));

			btn_tiaodongs[i] = new Button("", "");
			btn_tiaodongs[i].setbackgroudImageSequences(null);
			btn_tiaodongs[i].setScaled(true);
			btn_tiaodongs[i].setBound(new Rectangle(
					getX(i * 140 + 330), 
					getY(45),
					getWidth(50),
					ImageManager.getImage("boss_up1").getHeight()));
			
			// 以下为第二层
			lbl_awards[i + 3] = new ColorLabel("");
			lbl_awards[i + 3].setScaled(true);
			lbl_awards[i+3].setFtColor(0xffffff00);
			lbl_awards[i + 3].setBound(new Rectangle(
					getX(i * 140 + 250), 
					getY(75), 
					getWidth(130),
					getHeight(30)));

			btn_tiaodongs[i+3] = new Button("", "");
			btn_tiaodongs[i+3].setbackgroudImageSequences(null);
			btn_tiaodongs[i+3].setScaled(true);
			btn_tiaodongs[i+3].setBound(new Rectangle(
					getX(i * 140+ 330), 
					getY(75),
					getWidth(50),
					ImageManager.getImage("boss_up1").getHeight()));
			
			main.addChild(lbl_awards[i]);
			main.addChild(btn_tiaodongs[i]);
			main.addChild(lbl_awards[i+3]);
			main.addChild(btn_tiaodongs[i+3]);
		}
		
		// Invisible tap area over the scene. A press enters battle only when the battle has
		// started, show_ani_go is true and loading has ended. It first sends sub-type 16, then
		// switches to the battle function; otherwise it explains that revive is pending.
		lbl_scroll = new Label("");
		lbl_scroll.setScaled(true);	
		lbl_scroll.setEnabled(false);
		lbl_scroll.setBound(new Rectangle(getX(300), getY(120), getWidth(400), getHeight(200)));
		lbl_scroll.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {
				if(e.event == Event.PRESS){
					if(isStart&& show_ani_go&&isLoadingEnd){
						Utilities.sendRequest((byte) 95, (byte) 16);
						GameFunction.switchToFunction(FUNCTION_BATTLE);
					}else{
						MessageDialogue dia = new MessageDialogue("", "正在等待复活，可使用“我要复活”按钮清除复活CD!" , true,
								MessageDialogue.MSG_BUTTON_OK, null);
						dia.adjustPosition();
						CommonComponent.getUIPanel().pushMessageDialog(dia);
					}
				}  
				return false;
			}
		});
		main.addChild(lbl_scroll);
		
		// Six tier-reward icons, positioned and shown along the hurt bar by refreshResIcon each
		// frame.
		for (int i = 0; i < 6; i++) {
			image_resIcons[i] = new ImageViewer("resId");
			image_resIcons[i].setScaled(true);
			main.addChild(image_resIcons[i]);
		}
			
		
		//排行容器
		lbl_powerRank = new Label("");      
		lbl_powerRank.setScaled(true);
		lbl_powerRank.setFtColor(0xff00ff00);
		lbl_powerRank.setFont(Font.getFontWithSize(25));
		lbl_powerRank.setBound(new Rectangle(getX(582), getY(213), toScaledPx(230), toScaledPx(40)));
		
		main.addChild(lbl_powerRank);
		
		
		//创建聊天按钮
		this.btnTalk = new Button("", "");
		this.btnTalk.setbackgroudImage(img_talk);
		this.btnTalk.setBound(new Rectangle(0, 200, 75, 75));
		// A click pushes the chat UI. On PAINT it draws the unread private count on a badge, and
		// it resets the clip to the full view before and after so later drawing is not cut off.
		btnTalk.addEventHandler(new EventHandler() {

			@Override
			public boolean handleEvent(Event e) {
				switch (e.event) {
				case Event.CLICK:				
					UIContainer con = CommonComponent.getUIPanel().createFromFile("frmChat", "ui_chat");
					CommonComponent.getUIPanel().pushUI(con);			
					break;
				case Event.PAINT:{
					//绘制未读私聊数
					Graphics g = (Graphics)e.param.eventParam;
					g.setClip(0, 0, World.viewWidth, World.viewHeight);
					g.drawImage(ImageManager.getImage("tip_number_bg"), ResolutionHelper.sharedResolutionHelper().toScaledPixel(0),ResolutionHelper.sharedResolutionHelper().toScaledPixel(220), Graphics.BOTTOM);
					
					g.setColor(0xffffff);
					g.setFont(Font.getFontWithSize(20));
					g.drawString(String.valueOf(Chat.unreadPrivateCount), ResolutionHelper.sharedResolutionHelper().toScaledPixel(10),ResolutionHelper.sharedResolutionHelper().toScaledPixel(220)-ResolutionHelper.sharedResolutionHelper().toScaledPixel(5), Graphics.BOTTOM);
					
					
					g.setClip(0, 0, World.viewWidth, World.viewHeight);
					
					break;
				}

				case Event.PRESSED:
					btnTalk.setbackgroudImage("icon_talkpressed");
					break;

				case Event.RELEASED:
					btnTalk.setbackgroudImage(img_talk);
					break;

				default:
					break;
				}
				return false;
			}
		});
		main.addChild(btnTalk);
		//结束创建聊天按钮
		
		refreshAutoRelifeState();
		
		con = new UIContainer("BossFunction", main, "");
		con.setStyle(Widget.STYLE_NONE);
		con.setTransparent(true);
		CommonComponent.getUIPanel().pushUI(con);
		
		
		
	}

	
	/**
	 * Acts on the server's auto-revive state. State 0 with a wait running: if affordable, request
	 * a paid revive (flag 1) and show the hint; otherwise send cancel 19. isAutoRelife then
	 * becomes true only for state 0 with enough currency. Example: cost 20, currency 15, state 0
	 * sends 19 and leaves isAutoRelife false.
	 */
	private void refreshAutoRelifeState(){
		if(autoRelifeState == 0&&relifeCD>0){  
			if (CommonData.player.currency < relifeMoney) {
				show_ani_go = false;
				Utilities.sendRequest((byte) 95, (byte) 19);  //发送取消自动复活的协议
			}else{
				show_ani_go = true;		
				Utilities.sendRequest((byte) 95, (byte) 9, (byte) 1);
			}
		}
		
		if(autoRelifeState == 0){  //开启状态
			if (CommonData.player.currency < relifeMoney) {   
				isAutoRelife = false; ///未开启自动复活
			}else{
				isAutoRelife = true;
			}
		}else{
			isAutoRelife = false;    ///取消自动复活
		}
	}
	
	/**
	 * Marks loading as finished. This enables the tap into battle, the other players' drawing and
	 * the floating texts.
	 */
	public void setPrepare(boolean prepared) {   
		isLoadingEnd = true;
	}

	/**
	 * Drops widget and animation references, lists and counters for the next entry; iconMap, the
	 * timers and the start and end flags are not cleared here.
	 */
	@Override
	public void release() {
		con        = null;
		btnExit    = null;
		lblCurrency= null;
		lblMoney   = null;
		chatMsg.clear();
		aniPlayers = null;
		aniPlayer  = null;
		aniBoSS    = null;
		if(playerAniData.size()>0)playerAniData.clear();
		if(rankData.size()>0)rankData.clear();
		if(rewardData.size()>0)rewardData.clear();
		aniCycle   = 0;
		moveAniX   = 0;
		aniDrawCycle = 0;
		aniDrawCount = 0;
		aniCyclePlayer = 0;
		moveAniPlayerX = 0;
		aniIndex   = 0;
		isLoadingEnd = false;
	}

	@Override
	public boolean isPrepared() {
		return true;
	}

	@Override
	public void reset() {
		prepared = false;
		isLoadingEnd = false;
	}
	
	/**
	 * Hurt-bar animation state. hurtCount counts frames within a phase, isPaint1 to isPaint3
	 * select the tier-change phase, and per is the 0 to 1 fill that paintHurtBar draws with si2.
	 */
	int hurtCount = 0;
	boolean isPaint1 = true;
	boolean isPaint2 = true;
	boolean isPaint3 = true;
	private boolean isPaintNewHurt =true;
	private float per = 0;
	Scale9Image si2 = new Scale9Image("boss_hurt_mid", 1, 1);
	/**
	 * While true, the next full-state packet's tier and damage fields are applied. updateHurt sets
	 * it back on every frame without an animation running.
	 */
	boolean isFirstPaintHurt = true;
	/**
	 * Runs each frame. The start countdown runs first so isStart can flip this frame; the revive
	 * logic follows, then the refresh helpers, and the end check comes last.
	 */
	@Override
	public void cycle() {
		
		lblMoney.setTitle(Utilities.getMoneyString(CommonData.player.money));
		lblCurrency.setTitle(Utilities.getMoneyString(CommonData.player.currency));
		refreshStartCD();
		if(isStart){
			
			updateHurt();
			// With server auto revive on, the wait is zeroed, the immediate revive button is
			// grayed and the cancel button is offered.
			if(autoRelifeState == 0){  //开启状态	
				relifeCD = 0;
				show_ani_go = true;		
				lblWaitTime.setFtColor(0xff00ff00);
				btnImmediatelyRelife.setEnabled(false);
				btnImmediatelyRelife.setStyle(Widget.STYLE_GRAY);
				btnAutoRelife.setStyle(Widget.STYLE_IGNORE_EVENT);
				btnAutoRelife.setVisible(false);
				
				btnCancelAutoRelife.setVisible(true);
				btnCancelAutoRelife.removeStyleFlag(Widget.STYLE_IGNORE_EVENT);
				btnCancelAutoRelife.setEnabled(true);
				
			}else{  
				
				// Manual waiting subtracts the frame time. Example: 600000 ms with a 50 ms frame
				// becomes 599950. Crossing zero clamps it to 0 and allows the tap into battle.
				if(relifeCD>0){   //未到复活时间
					relifeCD -= World.lastRunTime;
					if(relifeCD <= 0){
						relifeCD = 0;
						show_ani_go = true;
					}else{
						show_ani_go = false;
					}
					btnImmediatelyRelife.removeStyleFlag(Widget.STYLE_GRAY);
					btnImmediatelyRelife.setEnabled(true);
				}else{     //到了复活时间
					relifeCD = 0;
					show_ani_go = true;
					
					lblWaitTime.setFtColor(0xff00ff00);  
					btnImmediatelyRelife.setStyle(Widget.STYLE_GRAY);
					btnImmediatelyRelife.setEnabled(false);
				}
			}
			// Local auto revive overrides the branch above and keeps the hint playing; otherwise
			// the auto button is shown and the cancel button hidden.
			if(isAutoRelife){
				btnAutoRelife.setStyle(Widget.STYLE_IGNORE_EVENT);
				btnAutoRelife.setVisible(false);
				
				btnCancelAutoRelife.setVisible(true);
				btnCancelAutoRelife.removeStyleFlag(Widget.STYLE_IGNORE_EVENT);
				btnCancelAutoRelife.setEnabled(true);
				
				show_ani_go = true;		//自动复活的状态下  动画一直播放
				lblWaitTime.setFtColor(0xff00ff00);  
			}else{
				btnAutoRelife.removeStyleFlag(Widget.STYLE_GRAY);
				btnAutoRelife.setEnabled(true);
				
				btnAutoRelife.setVisible(true);
				btnAutoRelife.removeStyleFlag(Widget.STYLE_IGNORE_EVENT);
				btnCancelAutoRelife.setVisible(false);
				btnCancelAutoRelife.setStyle(Widget.STYLE_IGNORE_EVENT);
			}
		}	
		
		String strTime= getTimeString(relifeCD);
		lblWaitTime.setTitle("等待复活："+strTime);
		lblFuhuoCost.setTitle("花费:"+relifeMoney+"天币");
		
		// Once the shared used count reaches a side's limit, that side is grayed and loses its
		// effect. Example: limits 5 and 10 with 5 used disables only the left side.
		if(usedInspriteCount>=LeftInspriteCount){
			btnInspireL.addStyleFlag(Widget.STYLE_GRAY);
			btnInspireL.setEnabled(false);
			btnInspireEffectL.setbackgroudImageSequences(null);
		}
		
		if(usedInspriteCount>=RighttInspriteCount){
			btnInspireR.addStyleFlag(Widget.STYLE_GRAY);
			btnInspireR.setEnabled(false);
			btnInspireEffectR.setbackgroudImageSequences(null);
		}
		refreshRankData();
		
		refreshAward();
		refreshInspriteValue();
		refreshResIcon(); 
		lblPower.setTitle("战斗力+"+currBattle+"%");
		// Float division sets the red fill width. Example: currBattle 30 of 60 with a 200-pixel
		// bar gives 100 pixels. At or past the max, the effect button replaces the bar.
		float curBattleValue = currBattle;
		float maxBattleValue = maxBattleCount;
		powerWidth = (int)(curBattleValue/maxBattleValue*img_power_mid.getWidth());
		if(currBattle>=maxBattleCount){
			btnPowerEffect.setVisible(true);
			btnPowerEffect.setbackgroudImage("");
			btnPowerEffect.setbackgroudImageSequences(powerSeq);
		}
		
		
		// Shows the end dialog once after the start, when time runs out or the boss dies. isEnd is
		// reset only while the countdown before the start runs.
		if(isStart && (timeCD<=0 || bossCurrBlood<=0)){
			if(!isEnd){
				isEnd = true;
				// The dialog text depends on awardType from the last full-state packet, and its OK
				// button leaves through closeUI.
				MessageDialogue	dia = new MessageDialogue("", getAwardInfo(awardType), true,MessageDialogue.MSG_BUTTON_OK, null);
				dia.adjustPosition();
				CommonComponent.getUIPanel().pushMessageDialog(dia);
				dia.setButtonHandler(new MsgButtonHandler(){
					
					public void buttonPressed(int button) {
						if (button == MessageDialogue.MSG_BUTTON_OK) {
							closeUI();
						}
					}
				});
			}
			
		}
	}
	private Label lbl_startCD;
	private boolean isEnd;
	/**
	 * Before the start it counts startCD down, hides the tap area and disables the controls every
	 * frame, and keeps isEnd false. When the count reaches 0 it flips isStart. After the start it
	 * re-enables the controls each frame, and cycle's revive logic may hide or gray them again.
	 */
	private void refreshStartCD(){
		if(!isStart){
			if(startCD>0){
				startCD -= World.lastRunTime;
				// Formats the milliseconds left as minutes and seconds.
				String strTime = String.format("%02d分%02d秒", startCD / 60000, startCD / 1000 % 60);
				lbl_startCD.setTitle("开始倒计时 "+strTime);
				show_ani_go = false;
				
				lbl_scroll.setVisible(false);  
				lbl_scroll.setEnabled(false); 
				
				if(startCD<=0){
					isStart = true;
					show_ani_go = true;
					lbl_scroll.setVisible(true);
					lbl_scroll.setEnabled(true);
					lbl_startCD.setTitle("");
				}
			}
			btnAutoRelife.setEnabled(false);
			btnImmediatelyRelife.setEnabled(false);
			btnInspireL.setEnabled(false);
			btnInspireR.setEnabled(false);
			btnAward.setEnabled(false);
			
			btnAutoRelife.setStyle(Widget.STYLE_IGNORE_EVENT);
			btnAutoRelife.setVisible(true);
			
			btnCancelAutoRelife.setVisible(false);
			btnCancelAutoRelife.setStyle(Widget.STYLE_IGNORE_EVENT);
			btnCancelAutoRelife.setEnabled(false);
			
			btnTalk.setEnabled(false);
			isEnd = false;
			
		}else{
			
			btnAutoRelife.setEnabled(true);
			btnImmediatelyRelife.setEnabled(true);
			btnInspireL.setEnabled(true);
			btnInspireR.setEnabled(true);
			btnAward.setEnabled(true); 
			
			btnAutoRelife.removeStyleFlag(Widget.STYLE_GRAY);
			btnAutoRelife.setEnabled(true);
			btnAutoRelife.setVisible(true);
			btnAutoRelife.removeStyleFlag(Widget.STYLE_IGNORE_EVENT);
			btnCancelAutoRelife.setVisible(false);
			btnCancelAutoRelife.setStyle(Widget.STYLE_IGNORE_EVENT);
			lbl_startCD.setTitle("");
			show_ani_go = true;
			btnTalk.setEnabled(true);
		}
	}
	/**
	 * Sums the max damage of tiers 1 through level+1. Example with tiers 1:100, 2:200, 3:300:
	 * level 1 gives 300, level 0 gives 100, and level -1 gives 0 because the loop bound is 0.
	 * Callers pass currHurtLevel-1 to get the damage below the current tier, key currHurtLevel+1.
	 */
	public long getHurtfromLevel(byte level){
		long needHurt = 0;
		for (byte i = 1; i <= (byte)(level+1); i++) {
			if(iconMap==null)break;
			if(iconMap.containsKey(i)){
				AwardIconData awardIconData = iconMap.get(i);
				if(awardIconData!=null)needHurt += awardIconData.getMaxHurt();
			}
		}
		return needHurt;
	}
	/**
	 * Places the current tier's reward icons along the hurt bar. Each icon's fraction is its
	 * needed damage minus the damage of earlier tiers, divided by the tier's max. Example: tiers
	 * 100 and 200, level 1, need 250 gives (250-100)/200 = 0.75, so the icon sits at 240 +
	 * 366·0.75 design units.
	 */
	private void refreshResIcon(){
		long currHurtLevel = this.currHurtLevel;
		// Clamps past the last tier. Example: with 3 tiers and level 3, the level becomes 2, so
		// the data comes from key 3.
		if(currHurtLevel>=iconMap.size()&&iconMap!=null)currHurtLevel = iconMap.size()-1;
		if(iconMap.containsKey((byte)(currHurtLevel+1))){
			AwardIconData data = iconMap.get((byte)(currHurtLevel+1));
			if(data.getListData() !=null){
				float curTotalHurtValue = data.getMaxHurt(); 
				List<ResHurtData> hurtData = data.getListData();
				for (int i = 0; i < 6; i++) {
					if(hurtData.size()>i){
						float curHurtValue = hurtData.get(i).getNeedHurt()-getHurtfromLevel((byte)(currHurtLevel-1));
						float per = curHurtValue/curTotalHurtValue;
						Image imgRes;
						switch (hurtData.get(i).getResType()) {
						case RES_TYPE_MONEY:
							imgRes = img_res_money;
							break;
						case RES_TYPE_VIP:
						case RES_TYPE_NOVIP:
							imgRes = img_res_vip;
							break;
						case RES_TYPE_CREIT:
							imgRes = img_res_creit;
							break;
						case RES_TYPE_POWER:
							imgRes = img_res_power;
							break;
						case RES_TYPE_GUILD:
							imgRes = img_res_guild;
							break;
						case RES_TYPE_ITEM:
							imgRes = img_res_item;
							break;
						case RES_TYPE_DEISTY:
							imgRes = img_res_desty;
							break;
						case RES_TYPE_FATESPECIAL:
							imgRes = img_res_fatespecial;
							break;
						case RES_TYPE_FATE:
							imgRes = img_res_fate;
							break;
						default:
							imgRes = img_res_default;
							break;
						}
						
						if(imgRes !=null){
							image_resIcons[i].setbackgroudImage(imgRes);
							image_resIcons[i].setVisible(true);
							// Pushes an icon right when it would overlap the one before it.
							if(i>0&&(getX(240)+(int)(getX(366)*per)<image_resIcons[i-1].getX()+image_resIcons[i].getWidth())){
								image_resIcons[i].setBound(new Rectangle(image_resIcons[i-1].getX()+image_resIcons[i].getWidth()+1, getY(123), getWidth(62), getHeight(50)));
							}else{
								image_resIcons[i].setBound(new Rectangle(getX(240)+(int)(getX(366)*per), getY(123), getWidth(62), getHeight(50)));
							}
						}
					}else{
						image_resIcons[i].setVisible(false);
					}
				}
			}
			else{
				for (int i = 0; i < 6; i++) {
					image_resIcons[i].setVisible(false);
				}
			}
		}		
	
	}
	
	/**
	 * Fills six rank rows and blanks rows past the list's end. The percent is truncated, so 12.7
	 * shows as "12%". It also runs the battle-time countdown.
	 */
	private void refreshRankData(){
		for (int i = 0; i < 6; i++) {
			  if(rankData!=null){
				  if(rankData.size()>i){
					  lbl_count[i].setTitle("" + rankData.get(i).getRank());
					  lbl_name[i].setTitle(rankData.get(i).getName());  
					  lbl_pex[i].setTitle((int)rankData.get(i).getPercent()+"%");
					  // Highlights the player's own row in white; the other rows keep their green.
					  if (rankData.get(i).getName().equals(CommonData.player.name)) {
						  lbl_count[i].setFtColor(0xffffffff);
						  lbl_name[i].setFtColor(0xffffffff);
						  lbl_pex[i].setFtColor(0xffffffff);
					  } else {
						  lbl_count[i].setFtColor(0x0000FF00);
						  lbl_name[i].setFtColor(0x0000FF00);
						  lbl_pex[i].setFtColor(0x0000FF00);
					  }
				  }else{
					  lbl_count[i].setTitle("");
					  lbl_name[i].setTitle("");  
					  lbl_pex[i].setTitle("");
				  }
			  }  
		}
		// The time only runs after the start. Once the time or the boss's health is gone, the
		// label shows a fixed zero instead of the formatted value.
		if(timeCD>0&&isStart)  timeCD -=World.lastRunTime;
		String strTime= getTimeString(timeCD);  
		if(timeCD>0&&bossCurrBlood>0)  lblTimeLeft.setTitle("剩余时间:"+strTime);
		else lblTimeLeft.setTitle("剩余时间: 00：00");
		
		lblRanknum.setTitle("人数："+activityNums);
	}
	
	/**
	 * Sends sub-type 13 with the player id, then returns to the home function; used by the exit
	 * button and the end dialog.
	 */
	private void closeUI() {
		int userId = CommonData.player.id;    //角色id
		Utilities.sendRequest((byte) 95, (byte) 13, userId);
		GameFunction.switchToFunction(FUNCTION_HOME);
	}
	
	/**
	 * Code 0 gives a plain "ended" text. Any other code adds a pointer to collecting rewards in
	 * the message system.
	 */
	public String getAwardInfo(byte b){
		String info;
		if(b==(byte)0){
			info = "BOSS战已经结束";
		}else{
			info = "BOSS战已经结束，可前往消息系统中领取！";
		}
		return info;
	}
	
	/**
	 * Rewards whose needed damage is at most currHurt turn yellow and show the marker while
	 * imgSequence plays; the others turn grey. Slots beyond the list are hidden.
	 */
	private void refreshAward(){
		lbl_bossName.setTitle(bossName);
		lbl_bossLevel.setTitle(bossLevel+"级");
		lbl_bossValue.setTitle(bossCurrBlood+"/"+ bossMaxBlood);
		
		lbl_Level.setTitle("伤害  LV "+currHurtLevel);
		if(rewardData!=null){

			int size = rewardData.size();
			for (int i = 0; i < 6; i++) {
				if(i<size){
					GetResData resData = rewardData.get(i);
					byte resType = resData.getResType();
					String resName = getResourceName(resType);
					String strResNum="";
					// Only money amounts go through the money formatter; other types print the raw
					// number.
					if(resType !=RES_TYPE_MONEY){
						strResNum =""+ resData.getResNum();
					}else{
						strResNum =""+Utilities.getMoneyString(resData.getResNum());
					}
					lbl_awards[i].setTitle(resName+strResNum);
					    
					if(resData.getNeedHurt()<=currHurt){    			
						lbl_awards[i].setFtColor(0xffffff00);
						if(imgSequence.isPlay()){
							btn_tiaodongs[i].setVisible(true);
							btn_tiaodongs[i].setbackgroudImageSequences(imgSequence);	
						}
						else{
							btn_tiaodongs[i].setVisible(false);
							btn_tiaodongs[i].setbackgroudImageSequences(null);
						}
						
					}else{
						lbl_awards[i].setFtColor(0xff888888);
						btn_tiaodongs[i].setVisible(false);
					}
					lbl_awards[i].setVisible(true);
				}else{
					lbl_awards[i].setVisible(false);
					btn_tiaodongs[i].setVisible(false);
				}
			}
		}
		lbl_powerRank.setTitle("伤害排名：第"+currRank+"名");
	}
	
	/**
	 * Same formatting as the start countdown, as minutes and seconds "mm:ss".
	 */
	private String getTimeString(long millis){   
		// Minutes are not capped at 59: 3600000 prints "60:00" and 125000 prints "02:05".
		return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
	}
	
	private int[] randomX;
	private int[] randomY;
	
	/**
	 * Draws back to front: background, boss, players, power bar, panel fills, health bar, hurt-bar
	 * back, frames, chat, hint, and last the hurt-bar fill, so the fill sits above everything.
	 */
	@Override
	public void paint(Graphics g) {
		
		//画背景
		g.drawImage(imgBg, World.viewWidth>>1, World.viewHeight>>1,Graphics.HCENTER | Graphics.VCENTER);
		if(aniBoSS !=null){
			aniBoSS.getPlayer().draw(g, World.viewWidth -getX(200), getY(330));
		}
		
		paintPlayer(g);  //画主角
		paintPlayers(g);  //画其他人员
		
		// Clipping to powerWidth reveals only that part of the red bar over the black one; the
		// clip is then reset to the full view.
		if(currBattle<maxBattleCount){
			g.drawImage(img_power_back, getX(5), getY(325));
			g.setClip(getX(5), 0,  powerWidth, World.viewHeight);
			g.drawImage(img_power_mid, getX(5), getY(325));
			g.setClip(0, 0, World.viewWidth, World.viewHeight);
		}
		
	
		// The three lower panels and the area under the health frame share this fill color.
		g.setColor(0xb5380609);
		g.fillRect(getX(0), getY(380), getWidth(290),
				getHeight(100)); 
		g.fillRect(getX(295), getY(380), getWidth(270),
				getHeight(100));
		g.fillRect(getX(570), getY(250), getWidth(230),
				getHeight(230));
		
		//画血条
		g.fillRect(0,  imgBloodFrame.getHeight(), getWidth(670), getHeight(147));    //血条下半部的背景
		
		// Tiles the frame across six sevenths of the width, with integer division first. Example:
		// width 800 gives 800/7·6 = 684.
		for (int i = 0; imgBloodFrame.getWidth() * i < World.viewWidth /7*6; i++) {
			g.drawImage(imgBloodFrame, imgBloodFrame.getWidth() * i, 0);
		}
		g.drawImage(imgBloodFrame_left, World.viewWidth/4, 0);
		g.drawImage(imgBloodFrame_right,World.viewWidth/7*6, 0);   
		
		Scale9Image s9 = new Scale9Image("boss_blood",-1,-1);   			
		int width =1;        								//防止s9的宽或者高为0
		// Example: 500 of 1000 health at width 800 gives 238 pixels. Any zero or negative value
		// keeps the width at 1.
		if(bossCurrBlood>0&&bossMaxBlood>0) width = (int) (getWidth(477) * bossCurrBlood * 1.0f / bossMaxBlood);
		s9.setWidthAndHeight(width, imgBlood.getHeight());   
		g.drawImage(s9.getImage(), World.viewWidth / 4 + getWidth(20), getHeight(5));  
		
		 g.drawImage(img_blood_hurt_head, getX(210), getY(130)); //血条头部
		 g.drawImage(img_blood_hurt_right, getX(600), getY(130)); //血条尾部
		 
		 Scale9Image si = new Scale9Image("boss_hurt_back",-1,-1);
		 si.setWidthAndHeight(getWidth(360), img_blood_hurt_back.getHeight());  
		 g.drawImage(si.getImage(),getX(240),getY(134));

		paintBianKuang(g, 0, getY(380), getX(290), getY(480));
		paintBianKuang(g, getX(295), getY(380), getWidth(565),
				getHeight(480));
		paintBianKuang(g, getX(570), getY(250), getX(800),
				getY(480));
		paintBiankuang2(g);    
		paintSysMsg(g);
		// The finger/arrow hint runs only while entering battle is allowed.
		if(show_ani_go)sprites.visit(g);
		paintHurtBar(g);
	}
	
	/**
	 * Drawn only between start and end. Auto revive plays a timeline: running right by 10 units
	 * per frame until 1.5 s, then animation 21 until 3 s, 5 until 15 s, 9 until 20 s, and 5 after
	 * that. Otherwise the sprite idles at x 70.
	 */
	private void paintPlayer(Graphics g){
		if(isStart&&!isEnd){
			if(aniPlayer!=null){  
				if(isAutoRelife){
					aniCyclePlayer += World.lastRunTime;
					if (aniCyclePlayer < 1500) {
						if (moveAniPlayerX < World.viewWidth - getX(330))
							moveAniPlayerX += getX(10);
						aniPlayer.setAniIndex(17);   //奔跑动画
					} else if (aniCyclePlayer >= 1500) {
						if (aniCyclePlayer < 3000) {
							aniPlayer.setAniIndex(21);   //启动动画
						} else if (aniCyclePlayer < 15000) {
							aniPlayer.setAniIndex(5);  //冲击动画
						} else if (aniCyclePlayer < 20000) {
							aniPlayer.setAniIndex(9);  //倒下动画
						} else {
							aniPlayer.setAniIndex(5);  //冲击动画
						}
					}
					aniPlayer.getPlayer().draw(g, getX(moveAniPlayerX+70),
							World.viewHeight / 2+getY(80));
				}else{
					
					if(fuhuo){
						fuhuo = false; 
						aniCyclePlayer = 0 ;
						moveAniPlayerX = 0;
					}
					aniPlayer.setAniIndex(13);
					aniPlayer.getPlayer().draw(g, getX(70),
							World.viewHeight / 2+getY(80));
				}
				
				// Name and level are drawn above the sprite's top, read from its current position
				// and height.
				String tip = CommonData.player.name+" "+CommonData.player.level+Utilities
						.getLocalizeString(R.string.ListPanel_level);
				g.setFont(Font.getFontWithSize(18));
				Tool.draw3DString(g, tip,aniPlayer.getPlayer().getPosX(), aniPlayer.getPlayer().getPosY()
						- aniPlayer.getPlayer().getHeight(), 65280, 0,
						Graphics.HCENTER | Graphics.TOP);
			}
		}
	}
	
	/**
	 * Runs only after loading ends and the start. The player at aniIndex plays a 10-second cycle:
	 * it runs right for 1 s; plays animations 21, 5 and 9 until 7 s; moves back from 7 to 8 s;
	 * then plays 11. At 10 s the offsets reset and aniIndex moves to the next player, wrapping to
	 * 0.
	 */
	private void paintPlayers(Graphics g) {
		
		if(isLoadingEnd){
			if(isStart&&playerAniData!=null){
				for (int i = 0; i < playerAniData.size(); i++) {
					PlayerAniData aniData = playerAniData.get(i);
					if(aniData!=null){
						int level = aniData.getLevel();
						String name = aniData.getName();
						String strLevel;
						strLevel = Utilities.getLocalizeString(R.string.ListPanel_level);
						// The running sequence drives only the player at aniIndex, for 10 seconds.
						// After that, the next player in turn takes over and wraps to the first.
						// Its time and moves advance once a frame, on the first player.
						if(aniPlayers[aniIndex]!=null){  
							if(aniCycle<10000){
								if(i==0)aniCycle += World.lastRunTime;
								if(aniCycle<1000){
									if(i==0&&moveAniX<World.viewWidth-getX(400))moveAniX+=getX(15);
									aniPlayers[aniIndex].setAniIndex(17);
								}else if(aniCycle>=1000 && aniCycle <=7000){
									if(aniCycle<1700){
										aniPlayers[aniIndex].setAniIndex(21);
									}else if(aniCycle<6000){
										aniPlayers[aniIndex].setAniIndex(5);
									}else if(aniCycle<7000){
										aniPlayers[aniIndex].setAniIndex(9);
									}
								}else if(aniCycle>7000&& aniCycle < 8000){
									if(i==0)moveAniX-=getX(15);
									aniPlayers[aniIndex].setAniIndex(19);
								}else if(aniCycle>=8000&& aniCycle < 10000){	
									aniPlayers[aniIndex].setAniIndex(11);
								}
								
							}else{
								aniCycle =0;
								moveAniX = 0;
								aniPlayers[aniIndex].setAniIndex(13);
								if(aniIndex+1>=playerAniData.size())aniIndex = 0;
								else aniIndex++;
							}
							
							int moveX = 0;
							if(i==aniIndex)moveX = moveAniX;
							
							
							// With more than five entries, one more player is revealed every 45000
							// frames. Example: 8 entries draw 5, then 6, 7 and 8. With five or
							// fewer, the first five are drawn.
							if(playerAniData.size()>ANI_DRAW_COUNT_INIT){
								
								if(aniDrawCycle<45000){
									if(i==0)aniDrawCycle++;	
								}else{
									aniDrawCycle = 0;
									if(ANI_DRAW_COUNT_INIT+aniDrawCount<playerAniData.size()) aniDrawCount++;
								}
								if(i<aniDrawCount+ANI_DRAW_COUNT_INIT){
									aniPlayers[i].getPlayer().draw(g, getX(randomX[i]+135+moveX),
											getY(randomY[i]+270));
								}
							}else{
								if(i<ANI_DRAW_COUNT_INIT)aniPlayers[i].getPlayer().draw(g, getX(randomX[i]+135+moveX),
										getY(randomY[i]+270));
							}
							
							
							String tip = name+" "+level+strLevel;
							g.setFont(Font.getFontWithSize(18));
							Tool.draw3DString(g, tip,aniPlayers[i].getPlayer().getPosX(), aniPlayers[i].getPlayer().getPosY()
									- aniPlayers[i].getPlayer().getHeight(), 65280, 0,
									Graphics.HCENTER | Graphics.TOP);
						}
					}
				}
			
			}
		}
	}
	/**
	 * Starts at the last index, so the older line is drawn on top and the newest below it, from 45
	 * scaled pixels down.
	 */
	public void paintSysMsg(Graphics g){
		int dx = ResolutionHelper.sharedResolutionHelper().toScaledPixel(5);
		int dy = ResolutionHelper.sharedResolutionHelper().toScaledPixel(45);
		g.setFont(Utilities.font);
		for (int m = chatMsg.size() - 1; m >= 0; m--) {
			StringDraw chat = chatMsg.get(m);
			chat.draw(g, dx, dy, 0xffffff);
			dy += chat.getTotalHeight();
		}
	}
	
	
	/**
	 * Restarts the hurt-bar animation at phase one with an empty fill, so the next cycles animate
	 * from the stored previous damage.
	 */
	public void refreshHurtAni(){
		 hurtCount = 0;
		 isPaint1 = true;
		 isPaint2 = false;
		 isPaint3 = false;
		 isPaintNewHurt = true;
		 per = 0;
		if(si2==null)si2 = new Scale9Image("boss_hurt_mid", 1, 1);
	 }
	
	/**
	 * Jumps straight to the current fraction without animating, capped at 1. Example: damage 180
	 * with 100 below the tier and a max of 200 gives 0.4.
	 */
	public void refreshHurtAniFromHome(){
		 isPaintNewHurt = false;
		 long curr = currHurt-getHurtfromLevel((byte)(currHurtLevel-1)); 
		 per = curr*1.0f/maxHurt;
		 if(per>1)per = 1;
	 }
	
	private void updateHurt(){
		if(isPaintNewHurt){
			// Caps damage at the sum of all tiers, since getHurtfromLevel(size-1) covers keys 1
			// through size.
			if(currHurt>getHurtfromLevel((byte)(iconMap.size()-1)))currHurt=getHurtfromLevel((byte)(iconMap.size()-1));
			
			// Same tier, new damage: fills linearly over 61 frames. Example: tier start 100, max
			// 200, from 120 to 180 moves from 0.1 to 0.4, reaching 0.25 at frame 30.
			if(preHurtLevel_temp==currHurtLevel_temp&&preHurt!=currHurt){
				//同一层内的伤害增长
				long pre = preHurt-getHurtfromLevel((byte)(preHurtLevel_temp-1));
				long curr = currHurt-getHurtfromLevel((byte)(currHurtLevel_temp-1));
				float p1 = 1.0f*pre/maxHurt;
				float p2 = 1.0f*curr/maxHurt;
				if(hurtCount<=60){
					per = p1+(1.0f*hurtCount/60)*(p2-p1);
					hurtCount++;
					if(hurtCount>60){
						isPaintNewHurt = false;
						hurtCount = 0;
					}
				}
			}else if(preHurtLevel_temp!=currHurtLevel_temp){
				// Whole tiers skipped between the old and new tier. Example: from 1 to 4 gives 2,
				// which phase two sweeps over 200 frames, showing levels 2 and then 3.
				int  num = currHurtLevel_temp- preHurtLevel_temp-1;
				// Phase one fills the old tier from its old damage to full over 101 frames. The
				// fraction uses that tier's max from iconMap, and both ends are clamped to 1.
				if(isPaint1){
					currHurtLevel = preHurtLevel;
					long pre = preHurt-getHurtfromLevel((byte)(preHurtLevel_temp-1));
					long curr = getHurtfromLevel(preHurtLevel_temp)-getHurtfromLevel((byte)(preHurtLevel_temp-1));
					if(iconMap.containsKey((byte)(preHurtLevel_temp+1))){
						curr =iconMap.get((byte)(preHurtLevel_temp+1)).getMaxHurt();
					}
					float p1 = 0;
					float p2 = 0;
					if(curr>0){
						p1 = 1.0f*pre/curr;
						p2 = 1.0f*curr/curr;
					}
					if(p1>1)p1=1;
					if(p2>1)p2=1;
					if(p1>p2)p1=p2;
							
					
					if(hurtCount<=100){
						per = p1+(1.0f*hurtCount/100)*(p2-p1);
						hurtCount++;
						if(hurtCount>100){
							hurtCount = 0;
							isPaint1 = false;
							isPaint2 = true; 
						}
					}else{
						hurtCount = 0;
						isPaint1 = false;
						isPaint2 = true;   
					}
					  
				}
				
				if(isPaint2){
					// With adjacent tiers the count is 0, so phase two hands over to phase three
					// at once.
					if(hurtCount<num*100){
						currHurtLevel =(byte) (preHurtLevel_temp+hurtCount/100+1);
						per = 1.0f*(hurtCount%100)/100*1.0f;
						hurtCount++;
						if(hurtCount>=num*100){
							hurtCount = 0;
							isPaint2 = false;
							isPaint3 = true;
						}
					}else{
						hurtCount = 0;
						isPaint2 = false;
						isPaint3 = true;
					}
				}
				// Phase three fills the new tier from empty to the current damage over 61 frames,
				// then ends the animation.
				if(isPaint3){
					currHurtLevel = currHurtLevel_temp;
				
					
					long pre =0;
					long curr =  currHurt-getHurtfromLevel((byte)(currHurtLevel_temp-1));
					float p3 = 0;
					float p4 = 0;
					if(maxHurt>0){
						p3 = 1.0f*pre/maxHurt;
						p4 = 1.0f*curr/maxHurt;
					}
					if(p3>1)p3=1;
					if(p4>1)p4=1;
					if(p3>p4)p3=p4;
					
					
					if(hurtCount<=60){
						per = p3+(1.0f*hurtCount/60)*(p4-p3);
						hurtCount++;
						if(hurtCount>60){
							hurtCount = 0;
							isPaintNewHurt = false;
							isPaint3 = false;
						}
						
						
					}
					
				}
			}else{
				// Neither tier nor damage changed, so the fill is set directly with no animation.
				per = 1.0f*(currHurt-getHurtfromLevel((byte)(currHurtLevel_temp-1)))/maxHurt;
				isPaintNewHurt = false;
				hurtCount = 0;
			}
		}else{
			isFirstPaintHurt = true;
		}
	}

	/**
	 * Fill width is 366 design units times per. Example: width 800 and per 0.4 give 146 pixels; a
	 * width that truncates to 0 is skipped.
	 */
	private void paintHurtBar(Graphics g){
		if((int)(getWidth(366)*per)>0){
			si2.setWidthAndHeight((int)(getWidth(366)*per), getHeight(20));
			g.drawImage(si2.getImage(), getX(240),getY(139));
		}
	}
	/**
	 * Draws a frame from pixel corner coordinates: a corner image at each corner, horizontal tiles
	 * along the top and bottom, and vertical tiles down both sides.
	 */
	private void paintBianKuang(Graphics g, int LT_x, int LT_y, int RB_x,
			int RB_y) {
		g.drawImage(imgBianLT, LT_x, LT_y);
		g.drawImage(imgBianLB, LT_x, RB_y - imgBianLB.getHeight());
		g.drawImage(imgBianRT, RB_x - imgBianRT.getWidth(), LT_y);
		g.drawImage(imgBianRB, RB_x - imgBianRT.getWidth(), RB_y
				- imgBianRB.getHeight());

		for (int i = 0; (toScaledPx(1) + LT_x + imgBianLT.getWidth())
				+ imgBianHeng.getWidth() * i < RB_x - imgBianLT.getWidth(); i++) {
			g.drawImage(imgBianHeng, toScaledPx(1) + LT_x
					+ imgBianLT.getWidth() + imgBianHeng.getWidth() * i, LT_y
					- toScaledPx(1));
			g.drawImage(imgBianHeng, toScaledPx(1) + LT_x
					+ imgBianLT.getWidth() + imgBianHeng.getWidth() * i, RB_y
					- toScaledPx(4));
		}

		for (int j = 0; (imgBianShu.getHeight() + LT_y) + imgBianShu.getHeight()
				* (j + 1) <= RB_y - imgBianShu.getHeight(); j++) {
			g.drawImage(imgBianShu, LT_x, imgBianLT.getHeight() + LT_y
					+ imgBianShu.getHeight() * j);
			g.drawImage(imgBianShu, RB_x - toScaledPx(4),
					imgBianLT.getHeight() + LT_y + imgBianShu.getHeight() * j);
		}
	}
	
	/**
	 * Draws the line under the health area, the reward panel's side lines and two corner pieces,
	 * at fixed design coordinates.
	 */
	private void paintBiankuang2(Graphics g) {
		int x1 = 0;
		int x2 = getX(668);
		for (int i = 0; imgBianHeng.getWidth() * i + x1 < x2
				- imgBianLT.getWidth(); i++) {
			g.drawImage(imgBianHeng, imgBianHeng.getWidth() * i + x1,	getY(147)+imgBloodFrame.getHeight());
		}
		int LT_x = getX(190);
		int RB_x = getX(672);
		int LT_y = getY(17);
		int RB_y = getY(167);
		for (int j = 0; (imgBianShu.getHeight() + LT_y) + imgBianShu.getHeight()
				* (j + 1) <= RB_y - imgBianShu.getHeight(); j++) {
			g.drawImage(imgBianShu, LT_x, imgBianLT.getHeight() + LT_y
					+ imgBianShu.getHeight() * j);
			g.drawImage(imgBianShu, RB_x - toScaledPx(4),
					imgBianLT.getHeight() + LT_y + imgBianShu.getHeight() * j);
		}
		g.drawImage(imgBianRB, getX(174), getY(165));
		g.drawImage(imgBianRB, getX(655), getY(165));
		
	}
	/**
	 * Scales by ResolutionHelper, while getX and getY scale proportionally from an 800x480 design.
	 * Example: a 1280x720 view gives getX(200) = 320 and getY(180) = 270; a 0 argument returns 0
	 * directly.
	 */
	private int toScaledPx(int px) {
		return ResolutionHelper.sharedResolutionHelper().toScaledPixel(px);
	}
	
	private int getX(int x) {
		return x == 0 ? 0 : (int) (World.viewWidth * 1.0f * x / 800);
	}

	private int getY(int y) {
		return y == 0 ? 0 : (int) (World.viewHeight * 1.0f * y / 480);
	}

	private int getWidth(int width) {
		return getX(width);
	}

	private int getHeight(int height) {
		return getY(height);
	}
	
	
	/**
	 * Name prefix for reward labels; an unknown type gives an empty string.
	 */
	public String getResourceName(byte resType){
		String s = "";
			switch (resType) {
			case RES_TYPE_MONEY:
				s = "铜钱";
				break;
			case RES_TYPE_VIP:
			case RES_TYPE_NOVIP:
				s = "天币";
				break;
			case RES_TYPE_CREIT:
				s = "声望";
				break;
			case RES_TYPE_POWER:
				s = "体力";
				break;
			case RES_TYPE_GUILD:
				s = "帮贡";
				break;
			case RES_TYPE_ITEM:
				s = "道具";
				break;
			case RES_TYPE_DEISTY:
				s = "兽魂";
				break;
			case RES_TYPE_FATESPECIAL:
				s = "仙器精华";
				break;
			case RES_TYPE_FATE:
				s = "仙器碎片";
				break;

			}
		return s;
		
	}
	
	/**
	 * Milliseconds, counted down by refreshRankData after the start.
	 */
	public void setTimeCD(long cd){
		this.timeCD = cd;
	}

	
	/**
	 * Handles main type 95: sub-type 2 is the full state, 10 a revive, 6 and 8 the left and right
	 * inspire results. Fields are read in sequence, so the order must match the packet layout. It
	 * returns false in every case.
	 */
	public boolean handleSegment(UWAPSegment segment) {
		if (segment.mainType == 95) {
			switch (segment.subType) {
			
			case 2: {   //BOSS战信息刷新
				bossName = segment.readString();
				bossLevel = segment.readInt();
				bossCurrBlood = segment.readLong();
				bossMaxBlood = segment.readLong();
				String[] infos = segment.readStrings();
				
				// The reward list is rebuilt from each packet, like the rank list below.
				if(rewardData.size()>0)rewardData.clear();
				short size = segment.readShort();
				for (int i = 0; i < size; i++) {
					byte[] readBytes = segment.readBytes();
					// Reward entries are loaded through the instance GameFunction.getBossFunction
					// returns.
					GameFunction.getBossFunction().loadRewardData(readBytes);
				}
				
				// Tier and damage fields are always read, so the fields after them stay in step;
				// they are applied only when the previous animation has finished.
				byte hurtLevel = segment.readByte();
				long hurtMax = segment.readLong();
				long hurt = segment.readLong();
				byte preLevel = segment.readByte();
				long preHurtValue = segment.readLong();
				// Applied only while no animation runs. The _temp copies keep the animation's
				// target tiers fixed while currHurtLevel is rewritten in its phases.
				if(isFirstPaintHurt){
					currHurtLevel = hurtLevel;
					maxHurt = hurtMax;  
					currHurt = hurt;
					preHurtLevel =  preLevel;
					preHurt = preHurtValue;
					preHurtLevel_temp = preHurtLevel;
					currHurtLevel_temp = currHurtLevel;
					isFirstPaintHurt = false;
				}
				
				currRank = segment.readInt();
				// The rank list is rebuilt from each packet.
				if(rankData.size()>0)rankData.clear();
				short rankCount = segment.readShort();
				for (int i = 0; i < rankCount; i++) {
					byte[] resBytes = segment .readBytes();
					GameFunction.getBossFunction().loadRankData(resBytes);
				}
					
				activityNums = segment.readInt();
				
				// A byte read only to advance to the next field.
				segment.readByte();
				
				// Each damage value becomes a floating text, shown only after loading ends.
				long[] bossBlood = segment.readLongs();
				if(bossBlood!=null){
					for (int i = 0; i < bossBlood.length; i++) {
						addStrFlying("造成伤害"+bossBlood[i], 0x00ff0000);
					}
				}
				
				awardType =  segment.readByte();  
				// Chat lines from the start of the packet are added last.
				setChatMsg(infos);
				
				break;
			}
			
			case 10: {   //成功复活
				// The server sends seconds; example: 30 becomes 30000 ms for cycle's countdown.
				relifeCD =  segment.readLong();
				relifeCD = relifeCD*1000;
				// Records the revive spend with the cost as the amount, clears the wait message
				// and shows a success text.
				TalkingDataHelper.getHelper().consume(new StringBuilder("BOSS战-复活-").append(relifeMoney).append("天币").toString(),relifeMoney);
				CommonComponent.getUIPanel().clearMessageDialogue();
				addStrFlying("复活成功",0xff00);
					break;
			}
			case 6: {
				// A success byte of 0 shows success and 1 shows failure; other values show
				// nothing. Texts appear only after loading ends, and the wait message is cleared
				// either way.
				currBattle = segment.readInt();
				byte isSuccess = segment.readByte();
				successPercent_left = segment.readInt();
				leftresType = segment.readByte();
				value_left = segment.readInt();
				propId_left  = segment.readInt();
				usedInspriteCount = segment.readShort();
			
			
				if(isLoadingEnd){
					if(isSuccess==(byte)0){
						addStrFlying("鼓舞成功", 65280);
					}else if(isSuccess == (byte)1){
						addStrFlying("鼓舞失败",0xff0000);
					}
				}
				CommonComponent.getUIPanel().clearMessageDialogue();
				
				
				break;
				
			}
			// Mirrors reply 6 for the right side's rate, type, cost and item id.
			case 8: {
				currBattle = segment.readInt();
				byte isSuccess = segment.readByte();
				successPercent_right = segment.readInt();
				rightresType = segment.readByte();
				value_right = segment.readInt();
				propId_right = segment.readInt();
				usedInspriteCount = segment.readShort();
				
			
				if(isLoadingEnd){
					if(isSuccess==(byte)0){
						addStrFlying("鼓舞成功", 65280);
					}else if(isSuccess == (byte)1){
						addStrFlying("鼓舞失败",0xff0000);
					}
				}
				CommonComponent.getUIPanel().clearMessageDialogue();
				
				break;
			}
			}
		}
		return false;
	}
	
	/**
	 * Dropped until loading ends. The text is created white, then its color is set.
	 */
	private void addStrFlying(String str,int col) {
		if(isLoadingEnd){
			StringFlying sf = new StringFlying(str, 0xffffffff);
			sf.color = col;
			World.addMotionEffect(sf);
		}
	 }

	
	/**
	 * The two actions restart each other in a loop. The finger moves 130 units right over 0.6 s
	 * and fades out after a 0.3 s delay, then is hidden with full opacity restored. The arrow then
	 * blinks twice in 0.2 s steps, and its callback restarts the finger. The callback resets the
	 * finger to x -75.
	 */
	private void playFingerAni() {

		arrowFrame = JGSpriteFrame.create("xj_adventure_arrow");
		fingerFrame = JGSpriteFrame.create("xj_adventure_finger");

		arrowSprite = JGSprite.create(arrowFrame);
		fingerSprite = JGSprite.create(fingerFrame);
		sprites.setPosition(360, 145);
		arrowSprite.setAnchor(0.5f, 0f);
		fingerSprite.setAnchor(0f, 0f);
		arrowSprite.setPosition(0, 0);
		fingerSprite.setPosition(-75, 0);
		arrowAction = new JGActionSequence(new JGActionShow(),
				new JGActionDelay(0.2f), new JGActionHide(),
				new JGActionDelay(0.2f), new JGActionShow(),
				new JGActionDelay(0.2f), new JGActionHide(),
				new JGActionDelay(0.2f), new JGActionCallback(
						new IActionCallback() {
							@Override
							public void anctionCallback(JGNode target) {
								fingerSprite.setVisible(true);
								fingerSprite.runAction(fingerAction);

							}
						}));

		fingerAction = new JGActionSequence(new JGActionSpawn(
				new JGActionSequence(new JGActionDelay(0.3f),
						new JGActionTransparentTo(0.3f, 0)),
				new JGActionMoveBy(0.6f, new PointF(130, 0))),
				new JGActionHide(), new JGActionTransparent(255),
				new JGActionCallback(new IActionCallback() {

					@Override
					public void anctionCallback(JGNode target) {
						   arrowSprite.runAction(arrowAction);
						   fingerSprite.setPosition(-75, 0);
					}

				}));  

		sprites.addChild(arrowSprite);
		sprites.addChild(fingerSprite);
		// The loop starts with the finger; the arrow first runs when the finger's sequence ends.
		fingerSprite.runAction(fingerAction);

	}

	/**
	 * Read by init to pick the boss animation, so it must be set before init.
	 */
	public void setBossID(int bossID) {
		this.bossID = bossID;
	}
	
	
	/**
	 * Builds the inspire effect from img_guwu_effect, skipping missing frames, so initImg must run
	 * first.
	 */
	private void createGuwuSeq(){
		guwuSeq = new ImageSequences(0);
		guwuSeq.setTimePause(100);
		for (int i = 0; i < img_guwu_effect.length; i++) {
			if(img_guwu_effect!=null && img_guwu_effect[i] != null)
				guwuSeq.addImage(img_guwu_effect[i], 200);
		}
	}
	/**
	 * Builds the power-full effect from img_power_effect, skipping missing frames, so initImg must
	 * run first.
	 */
	private void createPowerSeq(){
		powerSeq = new ImageSequences(0);
		powerSeq.setTimePause(100);
		for (int i = 0; i < img_power_effect.length; i++) {
			if(img_power_effect!=null && img_power_effect[i] != null)
				powerSeq.addImage(img_power_effect[i], 200);
		}
	}
	/**
	 * Three marker frames; refreshAward shows reached-reward markers only while this sequence
	 * reports it is playing.
	 */
	private void createPrizeSeq(){
		imgSequence = new ImageSequences(1000);
		imgSequence.addImage(ImageManager.getImage("boss_up0"), 1000);
		imgSequence.addImage(ImageManager.getImage("boss_up1"), 1000);
		imgSequence.addImage(ImageManager.getImage("boss_up2"), 1000);
		imgSequence.setLock();
	}
 
}
