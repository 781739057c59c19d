package com.talritia.loong.ui.frm;

/**
 * The window of the recharge screen's VIP button: the VIP window (container "frmVIP") under
 * this name.
 */
public class FrmRechargeUI extends FrmVIPUI {
}
