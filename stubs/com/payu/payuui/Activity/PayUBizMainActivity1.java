/*
 * Stand-in for com.payu.payuui.Activity.PayUBizMainActivity1, the second payment screen of PayU's
 * sample UI module (source, not a served artifact). Same plain screen as PayUBizMainActivity: it
 * always answers unpaid.
 */
package com.payu.payuui.Activity;

public class PayUBizMainActivity1 extends PayUBizMainActivity {
}
