package com.mivorio.dev375438.app351651;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Googleplay_1601904292_8ee951f47d
{
    public void runIntent(Context context)
    {
        Resources res = context.getApplicationContext().getResources();

        String sublink = res.getString(R.string.Googleplay_1601904292_8ee951f47d_sublink);
        if (AppUtils.isAmazonMarket())
        {

            // An empty SKU means the item has no Amazon listing, so the user gets the
            // unable-to-open toast instead.
            String amazonURL = AppUtils.getAmazonSku(sublink);

            if(amazonURL.length() > 0)
            {
                String storeURL = "amzn://apps/" + amazonURL;

                String browserURL = "http://www.amazon.com/gp/mas/dl/" + amazonURL;

                AppUtils.openMarketLink(context, storeURL, browserURL);
                Analytics.trackEvent("Market", storeURL, null);
            }
            else
            {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
        else if (AppUtils.isOtherMarket())
        {
            // Use the full web store URL instead of a market link.
            String webURL = AppUtils.getOtherMarketLink(context, sublink);

            // No link and no message when the other-market URL is null or empty.
            if (webURL != null && ! webURL.equals(""))
            {
                AppUtils.openMarketLink(context, webURL, webURL);
                Analytics.trackEvent("Market", webURL, null);
            }
        }
        else
        {
            String storeURL = "market://" + sublink;

            String browserURL;

            // App and developer pages live under /store/apps/ over http, "dev?" pages use https
            // under the same path, and anything else goes directly under /store/.
            if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
                browserURL = "http://play.google.com/store/apps/" + sublink;
            }
            else if (sublink.startsWith("dev?"))
            {
                browserURL = "https://play.google.com/store/apps/" + sublink;
            }
            else
            {
                browserURL = "http://play.google.com/store/" + sublink;
            }


            AppUtils.openMarketLink(context, storeURL, browserURL);
            Analytics.trackEvent("Market", storeURL, null);
        }
    }
}
