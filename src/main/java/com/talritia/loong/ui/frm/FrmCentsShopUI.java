/*
 * Runs an exchange shop for fates. It asks the server for the item list, builds the form once the
 * list arrives, and sends an exchange request when a grid cell's dialog button is pressed.
 * Creating the object sends the first request and registers it as a message handler. In
 * handleSegment, subtype 35 fills fateCents and then builds and pushes the form. Subtype 37
 * reports an exchanged item and refreshes the currency labels. The fateId field links the exchange
 * request to the later bag check, and close unregisters the handler.
 */
package com.talritia.loong.ui.frm;

import com.talritia.loong.gamefunction.HuntFateBag;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.MsgButtonHandler;
import com.talritia.loong.ui.ShowObjectDialog;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.talritia.loong.ui.widget.GridContentProvider;
import com.talritia.loong.ui.widget.GridPanel;
import com.talritia.loong.ui.widget.Widget;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.World;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.CommonProcessor;
import com.galvoria.loong.common.IMessageHandler;
import com.galvoria.loong.common.Tool;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.effect.StringFlying;
import com.galvoria.loong.image.ImageSet;
import com.galvoria.loong.item.Fate;
import com.galvoria.loong.net.UWAPSegment;

import java.util.ArrayList;
import java.util.List;

public class FrmCentsShopUI implements IMessageHandler{
	
	public static FrmCentsShopUI instance;
	private UIContainer centsShopCon = null;
	private GridPanel gridPanel;
	/**
	 * Holds the offered items. It is replaced as a whole by each subtype 35 segment, and grid cell
	 * indices map directly onto it.
	 */
	private List<Fate> fateCents = new ArrayList<Fate>();
	
	/**
	 * No form is built here; it appears only after the subtype 35 reply arrives.
	 */
	public FrmCentsShopUI (){
		instance = this;
		openCentsShopRequest();
		CommonProcessor.registerMessageHandler(this);
	}

	public UIContainer getCentsShopCon(){
		return centsShopCon;
	}
	
	//招财神社
		private void openCentsShopRequest(){
			// This wait message is removed by clearMessageDialogue in openCentsShopResponse.
			MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.HuntFateBag_openCentsShop), null);
			UWAPSegment segment = new UWAPSegment((byte)51,(byte)34);
			Utilities.sendRequest(segment);
		}
		
		/**
		 * Each call loads and pushes a new container, so every subtype 35 reply produces a fresh
		 * form.
		 */
		public void openCentsShopResponse(){
			CommonComponent.getUIPanel().clearMessageDialogue();
			byte[] frmData = CommonComponent.getUIPanel().loadForm( "frmCentsShop");
			centsShopCon = CommonComponent.getUIPanel().createFromFile(frmData, null, null);

			initFrm();
			
			CommonComponent.getUIPanel().pushUI(centsShopCon);
		}
		
		/**
		 * 初始化界面
		 */
		private void initFrm(){

			centsShopCon.findWidget("btnTitle").setbackgroudImage("title_centsshop");
			
			centsShopCon.findWidget("iconCentsFragment").setbackgroudImage("icon_cents_fragment");
			centsShopCon.findWidget("btnSpeCentsIcon").setbackgroudImage("icon_cents_special");
			
			Widget btnExit = centsShopCon.findWidget("btnExit");
			btnExit.setbackgroudImage("cha");

			btnExit.addEventHandler(new EventHandler() {

				@Override
				public boolean handleEvent(Event e) {
					switch (e.event) {
					case Event.PRESSED:
						btnExit.setbackgroudImage("cha_anxia");
						break;
					case Event.RELEASED:
						btnExit.setbackgroudImage("cha");
						break;
					case Event.CLICK:
						FrmCentsShopUI.this.close();
						break;

					}
					return false;
				}
			});

			
			gridPanel = (GridPanel) centsShopCon.findWidget("gridItems");
			gridPanel.useFatePanel();
			initGridPanel();
			refresh();
			refreshCentsCount();
		}
		
		private void refresh(){
			gridPanel.refresh();	
		}
		
		/**
		 * 刷新招财货币数量
		 */
		private void refreshCentsCount(){
			centsShopCon.findWidget("lblCentsFragment").setTitle(Utilities.getMoneyString(CommonData.player.centsFragment));
			
			centsShopCon.findWidget("lblSpeCentsCount").setTitle(Utilities.getMoneyString(CommonData.player.specialCentsCount));
			
			//刷新弟子袋界面
			for(int i=0;i<CommonData.player.fateInBag.size();i++){
				if(CommonData.player.fateInBag.get(i).id != fateId){
					HuntFateBag.instance.refresh();
					break;
				}
			}
		}
		
		private void initGridPanel(){
			gridPanel.addEventHandler(new EventHandler() {
				@Override
				public boolean handleEvent(Event e) {
					if (e.event == Event.RESELECT || e.event == Event.SELECT) {
						// eventX carries the selected cell index; an index past the list is
						// ignored.
						final int sel =e.param.eventX;
						
						if (sel < fateCents.size()) {							
							final Fate fate = fateCents.get(sel);
							
							if(fate != null){
								final ShowObjectDialog msg = new ShowObjectDialog("showCentsShop", fate, -1,
										MessageDialogue.MSG_BUTTON_OK, new int[] { 0 }, new String[] {Utilities.getLocalizeString(R.string.FrmCentsShopUI_exchage)},
										e.param.pointX, e.param.pointY, null);
								
								CommonComponent.getUIPanel().pushMessageDialog(msg);
								msg.setButtonHandler(new MsgButtonHandler() {
									@Override
									public void buttonPressed(int button) {
										MessageDialogue.openSystemMsg("",Utilities.getLocalizeString(R.string.FrmCentsShopUI_centsExchange), null);
										// Stored before the request so that refreshCentsCount can
										// compare the bag against it when subtype 37 arrives.
										fateId = fate.baseId;
										Utilities.sendRequest((byte) 51,(byte) 36,fate.baseId);	
									}
								});
							}
						}
					}

					return false;
				}
			});

			gridPanel.setContentProvider(new GridContentProvider() {
				@Override
				public int initOpenSize() {
					// Both sizes equal the list length, so the grid shows exactly one open cell
					// per offered item.
					return fateCents.size();
				}

				@Override
				public int initGridSize() {
					return fateCents.size();
				}

				@Override
				public ImageSet getGridIcon(int gridIndex) {
					return null;
				}

				@Override
				public String getGridSubTitle1(int gridIndex) {
					return null;
				}

				@Override
				public int getGridSubTitle1Color(int gridIndex) {
					return 0;
				}

				@Override
				public String getGridSubTitle2(int gridIndex) {
					return null;
				}

				@Override
				public int getGridSubTitle2Color(int gridIndex) {
					return 0;
				}

				@Override
				public String getGridTitle(int gridIndex) {
					return "";
				}

				@Override
				public int getGridTitleColor(int gridIndex) {
					return 0;
				}

				@Override
				public Object getGridData(int gridIndex) {
					return gridIndex < fateCents.size() ? fateCents.get(gridIndex) : null;
				}
			});
		}
		
		/**
		 * Stays -1 until the first exchange is requested.
		 */
		private int fateId = -1;
		
		public void close(){
			// Unregistering stops later segments from reaching handleSegment after the form is
			// closed.
			CommonProcessor.unloadMessageHandler(this);
			centsShopCon.close();
		}
		@Override
		public boolean handleSegment(UWAPSegment segment) {
			if (segment.mainType == 51){
				switch(segment.subType){
				case 35:
					fateCents.clear();
					
					// A short count is followed by that many byte blocks, each loaded into one
					// Fate.
					int size = segment.readShort();
					for (int i = 0; i < size; i++) {
						byte[] data = segment.readBytes();

						Fate fate = new Fate();
						fate.load(data);
						fateCents.add(fate);
					}
					
					// The list is filled before the form is built, so the refresh in initFrm
					// already sees the items.
					openCentsShopResponse();
					refresh();
					
					break;
				case 37:
					CommonComponent.getUIPanel().clearMessageDialogue();
					
					// A quality byte and then the name are read; the quality picks the colour of
					// the flying "got item" text.
					byte quality = segment.readByte();
					String name = segment.readString();
					StringFlying sf = new StringFlying(Utilities.getLocalizeString(R.string.GetItem_getitem)+name,-1);
					sf.color = Tool.getQuanlityColor(quality);
					World.addMotionEffect(sf);
					
					refreshCentsCount();
					break;
					
				}
			}
			
			return false;
		}
}
