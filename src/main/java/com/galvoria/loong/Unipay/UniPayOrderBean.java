package com.galvoria.loong.Unipay;

/**
 * An order handed to UniPayHelper.pay; the UniPay channel builds none in this build, so it
 * carries nothing yet.
 */
public class UniPayOrderBean {
}
