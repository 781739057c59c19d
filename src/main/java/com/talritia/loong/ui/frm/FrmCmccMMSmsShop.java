package com.talritia.loong.ui.frm;

/**
 * The shop RechargeUI opens on the CMCC MM SMS channel: the CMCC MM shop's flow under its own
 * name.
 */
public class FrmCmccMMSmsShop extends FrmCmccMMShop {
}
