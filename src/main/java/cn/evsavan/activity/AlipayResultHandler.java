/*
 * Handles the payment result message for the recharge screen: on message code 1 it hides the
 * progress dialog and extracts the status from the result string. It refreshes the account and
 * checks rewards when the status is "9000" and a check object's result isn't 1. It then reports
 * the status to the activity.
 */
package cn.evsavan.activity;

import android.os.Handler;
import android.os.Message;

import cn.evsavan.app.ActivityNavigator;

final class AlipayResultHandler extends Handler
{
	final RechargeActivity activity;
	
	AlipayResultHandler(RechargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public final void handleMessage(Message msg)
    {
        try {
        	String strRet = (String) msg.obj;
        	switch (msg.what) {
        		case 1: {
        			activity.dismissProgress();
        			try {
    					int flag = strRet.indexOf( "resultStatus=" );
    					String prefix = "resultStatus={";
    					int prefixLength = prefix.length();
    					// Takes the text between "resultStatus={" and "};memo="; e.g.
    					// "resultStatus={9000};memo=..." gives "9000". Without the closing marker
    					// substring throws, and the catch skips reporting.
    					String result = strRet.substring( flag + prefixLength , strRet.indexOf( "};memo=" ) );
    					com.alipay.android.n instance = new com.alipay.android.n( strRet );
    					int checkResult = instance.a();
        				if (checkResult == 1) {		
    	        		}
        				else {
        					if (result.equals( "9000" )) {
        						ActivityNavigator.refreshAccount(activity);
        						ActivityNavigator.checkRewards(activity);
	            			}
        				}
        				activity.reportCallResult(result);
        			} 
        			catch (Exception e) {
        				 e.printStackTrace();
        			}
        	 	}
        	 	break;
        	}
        	 super.handleMessage(msg);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
