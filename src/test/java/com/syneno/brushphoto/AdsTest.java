/*
 * Checks the ad helpers in Ads against a bare Robolectric activity where no ad can load: the
 * banner's listener hears only onError, both banners are added to the given layout, and the
 * interstitial call must simply not throw.
 */
package com.syneno.brushphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.syneno.brushphoto.utils.Ads;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends AppCase {

    @Test
    public void bannersAreAddedAndReportTheirFailedLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        final StringBuilder events = new StringBuilder();
        Ads.loadBannerAd(activity, layout, new Ads.OnAdsListener() {
            @Override
            public void onAdLoaded() {
                events.append("loaded ");
            }

            @Override
            public void onAdOpened() {
                events.append("opened ");
            }

            @Override
            public void onError() {
                events.append("error ");
            }
        });
        // Exactly one error event and no loaded or opened event, since each callback appends its
        // own word.
        assertEquals("error ", events.toString());
        Ads.loadTopBannerAd(activity, layout);
        assertEquals(2, layout.getChildCount());
        int[] rules = ((RelativeLayout.LayoutParams) layout.getChildAt(1).getLayoutParams()).getRules();
        // The second child is the top banner, pinned to the parent's top edge; a nonzero rule
        // value means the rule is set.
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0);
        Ads.loadInterstitialAd(activity);
    }
}
