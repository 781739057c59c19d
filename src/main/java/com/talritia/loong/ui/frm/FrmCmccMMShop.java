/*
 * Shows a shop grid of items paid either through a consume code or through an order whose consume
 * code is "alipay". The constructor loads and pushes the form, registers the instance as a message
 * handler and sends a pay-count request. handleSegment reads the reply under main type 16, sub
 * type -105; while payOrNot is false it asks for the item list, which arrives as 58/83, fills both
 * lists and refreshes the grid. Choosing the buy button either requests an order id, whose 16/74
 * reply starts the charge, or sets payOrNot and repeats the pay-count request, so the next -105
 * reply posts a limit toast or the charge to mHandler; close() undoes the UI switches and
 * unregisters the handler.
 */
package com.talritia.loong.ui.frm;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.talritia.chlplugins.IChargeCallback;
import com.talritia.chlplugins.TalritiaChannelPlugins;
import com.talritia.loong.ui.MessageDialogue;
import com.talritia.loong.ui.MsgButtonHandler;
import com.talritia.loong.ui.ShowObjectDialog;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.frm.data.CmccStoreItem;
import com.talritia.loong.ui.widget.ColorLabel;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.talritia.loong.ui.widget.GridContentProvider;
import com.talritia.loong.ui.widget.GridPanel;
import com.talritia.loong.ui.widget.Widget;
import com.talritia.loongtjsb.R;
import com.galvoria.loong.LoongActivity;
import com.galvoria.loong.common.CommonComponent;
import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.common.CommonProcessor;
import com.galvoria.loong.common.IMessageHandler;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.image.ImageSet;
import com.galvoria.loong.item.GameItem;
import com.galvoria.loong.net.UWAPSegment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;

public class FrmCmccMMShop implements IMessageHandler
{
	/**
	 * Items in the order they were read from the 58/83 segment; it is only the source for
	 * itemListAfter.
	 */
	private List<CmccStoreItem> itemList = new ArrayList<CmccStoreItem> ();
	/**
	 * Items in display order, and the list every grid callback and selection index reads; it is
	 * rebuilt from itemList on each 58/83 segment.
	 */
	private List<CmccStoreItem> itemListAfter = new ArrayList<CmccStoreItem> ();
	/**
	 * Set lazily by getGridSubTitle2 once any displayed item has the "alipay" consume code; it
	 * decides whether other cells get a pay-way subtitle.
	 */
	public boolean havealipay = false;
	/**
	 * Set when an "alipay" cell's subtitle is drawn and never reset here, so it stays true once
	 * set and picks the wording of the limit toast.
	 */
	public boolean havealipayAll = false;
	/**
	 * Consume code of the last non-"alipay" purchase, kept for the charge posted as message 1.
	 */
	String payCode = "";
	private UIContainer con;
	/**
	 * Order count for that charge; reset to 1 after each charge so a stale count is not reused.
	 */
	private int payCount = 1;
	public String maxTimes = "3";//3次
	public boolean payOrNot = false;//支付触发
	public boolean weatherOvertime = false;//是否超次
	
	/**
	 * A Handler built with no arguments, so messages run on the looper of the thread that
	 * constructed this object; handleSegment posts here rather than showing toasts or charging
	 * directly.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			// Message 0: the pay limit was reached; the suffix depends on whether any "alipay"
			// item has been drawn, and duration 1 is Toast.LENGTH_LONG.
			case  0:
				if(havealipayAll)
					Toast.makeText(LoongActivity.instance, Utilities.getLocalizeString(R.string.Frmcmccmmshop_limittimesbefore) + maxTimes + Utilities.getLocalizeString(R.string.Frmcmccmmshop_zhifubaoafter), 1).show();	
				else
					Toast.makeText(LoongActivity.instance, Utilities.getLocalizeString(R.string.Frmcmccmmshop_limittimesbefore) + maxTimes + Utilities.getLocalizeString(R.string.Frmcmccmmshop_huafeiafter), 1).show();	
				
				break;
			// Message 1: charge with the stored payCode and payCount, passing the account id and
			// server id joined by a comma as the extra data.
			case 1:
				TalritiaChannelPlugins.inst().charge(LoongActivity.instance, "", payCode, "", "", payCount, CommonData.account.talritiaId+","+CommonData.account.serverId, new IChargeCallback()
				{
					
					@Override
					public void onSuccess(String successInfo)
					{
						
					}
					
					@Override
					public void onFail(String failInfo)
					{
						
					}
				}, "");
				payCount = 1;
				break;
			}
		}
	};
	
	private Handler showToast = new Handler();

	public FrmCmccMMShop()
	{
		// UI input is switched off while the shop is open; close() switches it back on.
		CommonComponent.getUIPanel().switchUIEnable(false, false, false, false);
		MessageDialogue.openSystemMsg("", Utilities.getLocalizeString(R.string.Common_Loading), null);
		byte[] frmData = CommonComponent.getUIPanel().loadForm("frmCmccShopUI");

		// initFrm must run after this line because it looks up widgets in con and pushes it.
		con = CommonComponent.getUIPanel().createFromFile(frmData, null, null);

		initFrm();
		con.setTransparent(true);
		// Registering before sending the request ensures the reply reaches handleSegment.
		CommonProcessor.registerMessageHandler(this);

		con.findWidget("btnTitle").setbackgroudImage("shop_title");
		
		requestCmccMMpayNums();//发起调用请求次数
		
	}

	private void initFrm()
	{
		ColorLabel cl = (ColorLabel)con.findWidget("lblTip");
		cl.setFont(Font.getFont(40));
		cl.setTitle("");
		cl.setFtColor(0xff0000);
		cl.setBgColor(0xffffff);

		GridPanel gp = (GridPanel)con.findWidget("gridItems");
		gp.useShopItemPanel();
		gp.setContentProvider(new GridContentProvider()
		{
			@Override
			public int initOpenSize()
			{
				return itemListAfter.size();
			}

			@Override
			public int initGridSize()
			{
				// An empty list still gets one grid cell, so every getter below checks the index
				// and returns an empty value for that cell.
				return itemListAfter.size() == 0 ? 1 : itemListAfter.size();
			}

			@Override
			public int getGridTitleColor(int gridIndex)
			{
				return 0xffff00;
			}

			@Override
			public String getGridTitle(int gridIndex)
			{
				if (itemListAfter.size() > gridIndex)
				{
					CmccStoreItem item = itemListAfter.get(gridIndex);
					return item.getItem().name;
				}
				return "";
			}

			@Override
			public int getGridSubTitle2Color(int gridIndex)
			{
				return 0x00ff00;
			}

			// Besides returning the text, this call sets havealipay and havealipayAll, so those
			// flags depend on which cells have been drawn.
			@Override
			public String getGridSubTitle2(int gridIndex)
			{
				String payway = "";
				if (itemListAfter.size() > gridIndex)
				{
					CmccStoreItem csi = itemListAfter.get(gridIndex);
					if(csi.getConsumeCode().equals("alipay"))
					{
						havealipayAll = true;
						payway = "支付宝";
					}
					else
					{
						// The scan runs only until one "alipay" item is found; after that
						// havealipay stays true.
						if (!havealipay)
						{
							for (int i = 0; i < itemListAfter.size(); i++)
							{
								CmccStoreItem csipay = itemListAfter.get(i);
								if (csipay.getConsumeCode().equals("alipay"))
								{
									havealipay = true;
								}
							}
						}
						if (havealipay)
							payway = "话费支付";
					}
					
					return payway;
				}
				return "";
			}

			@Override
			public int getGridSubTitle1Color(int gridIndex)
			{
				return 0x00ff00;
			}

			@Override
			public String getGridSubTitle1(int gridIndex)
			{
				return "";
			}

			@Override
			public ImageSet getGridIcon(int gridIndex)
			{
				if (itemListAfter.size() > gridIndex)
				{
					CmccStoreItem item = itemListAfter.get(gridIndex);
					return item.getItem().getIcon();
				}
				return null;
			}

			@Override
			public Object getGridData(int gridIndex)
			{
				if (itemListAfter.size() > gridIndex)
				{
					CmccStoreItem item = itemListAfter.get(gridIndex);
					return item.getItem();
				}
				return null;
			}
		});

		gp.addEventHandler(new EventHandler()
		{
			@Override
			public boolean handleEvent(Event e)
			{

				if (e.event == Event.SELECT || e.event == Event.RESELECT)
				{
					// eventX carries the selected cell index, which may point at the placeholder
					// cell.
					final int sel = e.param.eventX;
					// the empty list still shows one placeholder cell
					if (sel < 0 || sel >= itemListAfter.size())
					{
						return false;
					}
					final CmccStoreItem csi = itemListAfter.get(sel);
					// 取得点击物品的数据
					
					ShowObjectDialog dlg = new ShowObjectDialog("", csi.getItem(), CommonData.player.id,
							MessageDialogue.MSG_BUTTON_OK, new int[]
							{
								1
							}, new String[]
							{ "购买" }, e.param.pointX, e.param.pointY, null);
					dlg.open();

					dlg.setButtonHandler(new MsgButtonHandler()
					{
						@Override
						public void buttonPressed(int button)
						{

							if (button == 1)
							{

								// 购买商城中的某个物品
								if(csi.getConsumeCode().equals("alipay"))
								{
									Log.e("handleSegment", "handleSegment 阿里点击购买");
									// The order request sends price times ten, so a price of 6
									// sends 60.
									requestALiOrderId(csi.getPrice()*10);
								}
								else
								{
									Log.e("handleSegment", "handleSegment 话费点击购买");
									// The purchase is not charged here: the flag and a new
									// pay-count request defer the decision to the -105 reply.
									payCode = csi.getConsumeCode();
									payCount = csi.getOrderCount();
									payOrNot = true;
									requestCmccMMpayNums();
								}
							}
						}
					});
					return true;
				}
				return false;
			}
		});
		// The exit button swaps its image on press and release and closes the shop on click; it
		// returns false so the event is not marked handled.
		final Widget btnExit = con.findWidget("btnExit");
		btnExit.setStyle( Widget.STYLE_NONE);
		btnExit.setbackgroudImage("cha");
		btnExit.addEventHandler(new EventHandler()
		{

			@Override
			public boolean handleEvent(Event e)
			{

				switch (e.event)
				{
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
		CommonComponent.getUIPanel().pushUI(con);
	}

	/**
	 * Asks for the item list; the reply is handled as 58/83.
	 */
	private void requestItemList()
	{
		Utilities.sendRequest( (byte)58, ((byte) 82));
	}
	private void requestCmccMMpayNums()
	{
		// The request carries channel, device id and version in that order, addressed to the
		// account center.
		UWAPSegment segment = new UWAPSegment((byte) 16, ((byte) 118));
		segment.dstId = CommonData.accountCenterId;
		try
		{
			segment.writeString(CommonData.channel);
			segment.writeString(udid());
			segment.writeString(CommonData.version);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		 
		Utilities.sendRequest( segment);
	}
	/**
	 * Sends server id, channel and amount, in that order, to request an order id for an "alipay"
	 * purchase.
	 */
	private void requestALiOrderId(int tianbinum)
	{
		UWAPSegment segment = new UWAPSegment((byte) 16, ((byte) 73));
		segment.dstId = CommonData.accountCenterId;
		try
		{
			segment.writeInt(CommonData.account.serverId);
			segment.writeString(CommonData.channel);
			segment.writeInt(tianbinum);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		 
		Utilities.sendRequest( segment);
	}

	/**
	 * Reverses the constructor: closes the form, restores UI status and input and unregisters this
	 * handler.
	 */
	public void close()
	{
		con.close();
		CommonComponent.getUIPanel().switchUIStatus(true, true, true, true);
		CommonComponent.getUIPanel().switchUIEnable(true, true, true, true);
		CommonProcessor.unloadMessageHandler(this);

	}

	@Override
	public boolean handleSegment(UWAPSegment segment)
	{
		if(segment.mainType == 16)
		{
			switch (segment.subType)
			{
			// Payload is two strings: a flag where "1" means the limit is reached, then the
			// maximum count; an empty or null maximum falls back to "3". A non-numeric flag would
			// throw NumberFormatException from parseInt.
			case -105:
				String paytimes = segment.readString();
				int times = Integer.parseInt(paytimes);
				maxTimes = segment.readString();
				if(maxTimes == null || maxTimes.equals(""))
				{
					maxTimes = "3";
				}
				Log.e("handleSegment", "handleSegment ACCOUNTCENTER_Cmccmm_PaymentOrderTimesResponse 是否超次："+times+"支付代码："+payCode+"最大次数："+maxTimes);
				// payOrNot is set only by a purchase and is not cleared here, so every later -105
				// reply takes this branch.
				if(payOrNot)
				{
					Log.e("handleSegment", "handleSegment 支付");
					if(times == 1)
					{
						mHandler.sendEmptyMessage(0);
						Log.e("handleSegment", "handleSegment 话费支付次数超过");
					}
					else
					{
						mHandler.sendEmptyMessage(1);
						Log.e("handleSegment", "handleSegment 调起话费支付界面");
					}
				}
				else
				{
					Log.e("handleSegment", "handleSegment 支付是否超次");
					// Initial reply: the item list is requested here, and weatherOvertime set
					// below decides the order in which the list is shown when it arrives.
					requestItemList();
					if(times == 1)
					{
						weatherOvertime = true;
						Log.e("handleSegment", "handleSegment 支付超次");
					}
					else
					{
						weatherOvertime = false;
						Log.e("handleSegment", "handleSegment 支付未超次");
					}
											
				}
				break;
			// Reply carrying the order id; the charge is made with that id, the "alipay" type and
			// an amount of zero.
			case 74:
				String orderId = segment.readString();
				TalritiaChannelPlugins.inst().charge(LoongActivity.instance, orderId, "", "alipay", "", 0.0f, CommonData.account.talritiaId+","+CommonData.account.serverId, new IChargeCallback()
				{
					
					@Override
					public void onSuccess(String successInfo)
					{
						
					}
					
					@Override
					public void onFail(String failInfo)
					{
						
					}
				}, "");
				
				break;
			default:
				break;
			}
		}
		if (segment.mainType == 58)
		{
			switch (segment.subType)
			{
			// Only closes the loading dialogue.
			case 8:
				CommonComponent.getUIPanel().clearMessageDialogue();
				break;
			case 83:
			{
				itemList.clear();
				itemListAfter.clear();
				// A short count followed by one byte block per item; each block holds a UTF
				// consume code, an int price and then a GameItem.
				short size = segment.readShort();
				for (int i = 0; i < size; i++)
				{
					byte[] data = segment.readBytes();
					ByteArrayInputStream bis = new ByteArrayInputStream(data);
					DataInputStream dis = new DataInputStream(bis);
					try
					{
						String consumeCode = dis.readUTF();
						int price = dis.readInt();
						GameItem item = new GameItem();
						item.load(dis);
						CmccStoreItem csi = new CmccStoreItem();
						int orderCount = 1;
						
						// A code with a bar is split into code and order count, so "ABC|2" gives
						// code "ABC" with count 2; a missing or non-numeric count leaves it at 1.
						if (consumeCode.indexOf("|") != -1)
						{
							String[] strs = consumeCode.split("[|]");
							consumeCode = strs[0];
							if (strs.length > 1)
							{
								try
								{
									orderCount = Integer.parseInt(strs[1]);
								}
								catch (NumberFormatException e)
								{

								}
							}

						}
						Log.i("CMCCMM STORE ITEM", consumeCode+","+orderCount);

						csi.setConsumeCode(consumeCode);
						csi.setOrderCount(orderCount);
						csi.setItem(item);
						csi.setPrice(price);
						itemList.add(csi);
					}
					catch (IOException e)
					{
						
					}
					
				}
				// Two passes keep each group in its original order: codes x, alipay, y become
				// alipay, x, y.
				if (weatherOvertime)//超次重新排列列表让支付宝在前
				{
					for (int i = 0; i < itemList.size(); i++)
					{
						CmccStoreItem cmccitem = itemList.get(i);
						if (cmccitem.getConsumeCode().contains("alipay"))
						{
							itemListAfter.add(cmccitem);
						}
					}
					for (int i = 0; i < itemList.size(); i++)
					{
						CmccStoreItem cmccitem = itemList.get(i);
						if (!cmccitem.getConsumeCode().contains("alipay"))
						{
							itemListAfter.add(cmccitem);
						}
					}
				} 
				else
				{
					for (int i = 0; i < itemList.size(); i++)
					{
						itemListAfter.add(itemList.get(i));
					}
				}
				// The loading dialogue from the constructor is closed only once the list has
				// arrived.
				CommonComponent.getUIPanel().clearMessageDialogue();

				GridPanel gp = (GridPanel)con.findWidget("gridItems");
				if (gp != null)
					gp.refresh();

				return true;
			}
			}
		}

		// Segments other than 58/83 return false, including the type 16 segments handled above.
		return false;
	}

	/**
	 * Returns the SIM serial number, falling back to ANDROID_ID and then the Wi-Fi MAC address; it
	 * returns null if all three are null.
	 */
	public String udid()
	{

	    TelephonyManager telephoneManager = (TelephonyManager)LoongActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
	    String deviceid=telephoneManager.getSimSerialNumber();
	    if (deviceid==null){
	        deviceid = android.provider.Settings.Secure.getString(LoongActivity.instance.getContentResolver(),
	                android.provider.Settings.Secure.ANDROID_ID);
	    }
	    if (deviceid==null){
	        WifiManager wifi=(WifiManager) LoongActivity.instance.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo info = wifi.getConnectionInfo();
	        deviceid = info.getMacAddress();
	    }
	    return deviceid;
	} 
	
}
