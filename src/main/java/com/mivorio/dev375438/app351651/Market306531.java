package com.mivorio.dev375438.app351651;

import android.content.Context;
import android.widget.Toast;

public class Market306531
{
	public void runIntent(final Context context)
	{
		// Get the app url and open the store
		Context aContext = context.getApplicationContext();
		final String appUrl = aContext.getResources().getString(R.string.Market306531_sublink);
		if (AppUtils.isAmazonMarket()) {
            String aSku = AppUtils.getAmazonSku(appUrl);
            if (aSku.length() > 0) {
            	String url = "amzn://apps/" + aSku;
            	AppUtils.openMarketLink(context, url, "http://www.amazon.com/gp/mas/dl/" + aSku);
            	Analytics.trackEvent("Market", url, null);
            } else
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        } else if (AppUtils.isOtherMarket()) {
        	String marketLink = AppUtils.getOtherMarketLink(context, appUrl);
        	// The empty-or-null guard keeps openMarketLink and the Analytics event from running
        	// without a link.
        	if (marketLink != null && !marketLink.equals("")) {
        		AppUtils.openMarketLink(context, marketLink, marketLink);
        		Analytics.trackEvent("Market", marketLink, null);
        	}
        } else {
	        String tmpLink = "market://" + appUrl;
	        String webLink;
	        
	        // The suffix start decides the fallback: details? and developer? give the http apps
	        // path, dev? the https apps path, and any other the store root.
	        if (appUrl.startsWith("details?") || appUrl.startsWith("developer?"))
	        	webLink = "http://play.google.com/store/apps/" + appUrl;
	        else if (appUrl.startsWith("dev?"))
	        	webLink = "https://play.google.com/store/apps/" + appUrl;
	        else
	        	webLink = "http://play.google.com/store/" + appUrl;
	        
	        AppUtils.openMarketLink(context, tmpLink, webLink);
	        
	    	Analytics.trackEvent("Market", tmpLink, null);
	    }
	}
}
