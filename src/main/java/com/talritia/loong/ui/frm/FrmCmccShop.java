package com.talritia.loong.ui.frm;

/**
 * The shop RechargeUI opens on the CMCC channel: the CMCC MM shop's flow under its own name.
 */
public class FrmCmccShop extends FrmCmccMMShop {
}
