/*
 * Opens the store listing named by the string resource Market137342_sublink in whichever store
 * MarketUtils reports: Amazon, Samsung Apps or Google Play. Each branch builds a store link,
 * passes it to MarketUtils.openLink with a second address, and logs it through Tracker. A summary
 * event follows only when link ends non-null.
 */
package com.garvalio.angel.wings.wallpapers;

import android.content.Context;
import android.widget.Toast;

public class Market137342 {
    public void runIntent(Context context) {
        String marketLink = context.getApplicationContext().getResources().getString(R.string.Market137342_sublink);
        String market = null;
        String link = null;
        if (MarketUtils.isAmazonStore()) {
            market = "Amazon";
            String id = MarketUtils.amazonId(marketLink);
            // An empty id shows a toast and leaves link null, which skips the summary tracking
            // below.
            if (id.length() > 0) {
                link = "amzn://apps/".concat(id);
                MarketUtils.openLink(context, link, "http://www.amazon.com/gp/mas/dl/".concat(id));
                Tracker.track("Market", link, null);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
                link = null;
            }
        } else if (MarketUtils.isSamsungStore()) {
            market = "Samsung Apps";
            link = MarketUtils.samsungId(context, marketLink);
            // Null and empty results both end with link null, so nothing is opened or tracked for
            // this store.
            if (link != null && !link.equals("")) {
                MarketUtils.openLink(context, link, link);
                Tracker.track("Market", link, null);
            } else {
                link = null;
            }
        } else {
            market = "Google Play";
            link = "market://".concat(marketLink);
            String webUrl = "http://play.google.com/store/";
            if (marketLink.startsWith("details?")) {
                webUrl = "http://play.google.com/store/apps/";
            } else if (marketLink.startsWith("developer?")) {
                webUrl = "http://play.google.com/store/apps/";
            } else if (marketLink.startsWith("dev?")) {
                webUrl = "https://play.google.com/store/apps/";
            }
            MarketUtils.openLink(context, link, webUrl.concat(marketLink));
            Tracker.track("Market", link, null);
        }
        if (link != null) {
            Tracker.track("Market", market);
            Tracker.flush();
        }
        // Runs even when no link was built.
        Tracker.begin("Market");
        Tracker.end();
    }
}
