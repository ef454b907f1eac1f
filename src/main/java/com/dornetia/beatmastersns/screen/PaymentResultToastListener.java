/*
 * Toasts a payment result: a code i equal to 9 shows a success text, and any other code shows a
 * failure text with i and the message s1.
 */
package com.dornetia.beatmastersns.screen;

import android.widget.Toast;

import com.unicom.dcLoader.b_2;

class PaymentResultToastListener implements b_2
{
	final StandAloneActivity activity;

	PaymentResultToastListener(StandAloneActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(String s, int i, String s1)
	{
		if (i == 9)
		{
			Toast.makeText(activity, "支付成功", 1000).show();
		} else
		{
			Toast.makeText(activity, "支付失败:代码-" + i + ",信息" + s1, 1000).show();
		}
	}
}
