/*
 * Chooses and shows banner and interstitial ads for one Activity, based on the network name from
 * AdsConfigLoader, and falls back to locally stored AdPackets or a StartApp banner. Banners go
 * inside a LinearLayout the caller supplies. The Admob AdView is kept in bannerView so the
 * lifecycle methods can pause, resume and destroy it. Interstitials wrap navigation: each path
 * ends by starting the target Activity with its ExtraItems, either at once, after an Admob ad
 * closes, or through MainAdsFullScreen. The static interstitialCount is shared by all instances
 * and sets how often StartApp or local full-screen ads appear, and loadInterstitial has to run
 * before showInterstitial can find an Admob ad ready.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.Random;

import net.ellazo.MainAdsFullScreen;

public class AdsManager {

    public Activity activity;
    /**
     * Shared by every AdsManager instance: it counts navigations since the last StartApp or local
     * full-screen ad and goes back to zero when one is shown.
     */
    public static int interstitialCount = 0;
    /**
     * Set only by loadInterstitial, so it stays null when ads are off or the interstitial network
     * is not Admob, and showInterstitial then takes the local path.
     */
    public  InterstitialAd interstitial;
    public String configName = "AdsNetworkConfig";
    /**
     * Set only by showAdmobBanner; pauseBanner, resumeBanner and destroyBanner do nothing while it
     * is null.
     */
    public AdView bannerView;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new Admob InterstitialAd that replaces any earlier one and starts loading
     * it. It returns early when ads are disabled or the interstitial network name, compared
     * ignoring case, is not Admob.
     */
    public final void loadInterstitial() {

        try {

            if (!AdsConfigLoader.isShowAds(activity))
                return;

            if (!AdsConfigLoader.getNetworkInteral(activity).equalsIgnoreCase("Admob"))
                return;

            // The request registers one test device ID, and the ad unit comes from
            // AdsConfigLoader.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("050003495C6AF8760587E282226B5D5F")
                    .build();
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(AdsConfigLoader.getInteralInApp(activity));
            interstitial.loadAd(adRequest);

        }catch (Exception ex){
            // Exceptions are printed and swallowed, so interstitial may stay null or unloaded and
            // showInterstitial will use the local path.
            ex.printStackTrace();
        }
    }

    /**
     * Same effect as loadInterstitial, with one more catch around it.
     */
    public void preloadInterstitial(){
        try {
            loadInterstitial();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in order: pro version, network available, ads enabled. Any failed check returns
     * and leaves layout untouched. Otherwise it dispatches on the banner network name ignoring
     * case, and Local as well as any unknown name gets the local banner.
     */
    public void showBanner(final LinearLayout layout) {

        try {
            if (ProVersion.isProVersion(activity)) {
                return;
            }

            if (!NetworkChecker.isNetworkAvailable(activity))
                return;

            if (!AdsConfigLoader.isShowAds(activity))
                return;

            String networkBanner = AdsConfigLoader.getNetworkBanner(activity);

            String strShowNet = "mạng banner hiển thị: " + networkBanner;

            if (networkBanner.equalsIgnoreCase("Admob")) {

                showAdmobBanner(layout);

            } else if (networkBanner.equalsIgnoreCase("Startapp")) {
                showStartAppBanner(layout);
            } else if (networkBanner.equalsIgnoreCase("Local")) {
                showLocalBanner(layout);
            } else {
                showLocalBanner(layout);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Clears layout and adds a centered wrapper whose height is the smart banner height plus 4
     * pixels, then puts a full-width AdView inside it. For example, a smart banner 100 pixels tall
     * gives a 104-pixel wrapper.
     */
    public final void  showAdmobBanner(final LinearLayout layout){
        try { // Tao mot Admob banner.
            int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(activity);
            String strSize = "heightPixels: " + heightPixels;
            layout.removeAllViews();
            LinearLayout llAds = new LinearLayout(activity);
            LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heightPixels + 4);
            llAds.setLayoutParams(parentParam);
            llAds.setGravity(Gravity.CENTER);
            layout.addView(llAds);
            // Replaces bannerView, so an AdView from an earlier call can no longer be reached by
            // the pause, resume or destroy methods.
            bannerView = new AdView(activity);
            bannerView.setAdUnitId(AdsConfigLoader.getBanner(activity));
            bannerView.setAdSize(AdSize.SMART_BANNER);
            LinearLayout.LayoutParams adsParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerView.setLayoutParams(adsParam);
            llAds.addView(bannerView);
            // Tao yeu cau banner Admob

            AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("050003495C6AF8760587E282226B5D5F")
                        .build();

            bannerView.loadAd(adRequest);

            bannerView.setAdListener(new AdListener(){

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // Fall back to the local banner when Admob has nothing to show
                    if(AdsConfigLoader.getIsShowAdsLocal(activity) == 1){
                        // The fallback runs only when the local flag is exactly 1. showLocalBanner
                        // clears layout first, which removes the failed AdView's wrapper.
                        showLocalBanner(layout);
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Centers the layout's content and replaces its children with a wrap-content StartApp Banner.
     * No reference is kept, so the lifecycle methods never touch it.
     */
    public final void showStartAppBanner(LinearLayout layout) {
        try { // Tao mot StartApp banner

            Banner banner = new Banner(activity);

            LinearLayout.LayoutParams bannerParameters =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setGravity(Gravity.CENTER);
            layout.removeAllViews();
            layout.addView(banner, bannerParameters);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks one AdPacket from AdItemStore at random and builds a banner row inside layout: logo
     * area, text column and an "Install Now!" label. A tap on layout opens and reports the ad.
     * With no packets it shows the StartApp banner instead.
     */
    public final void showLocalBanner(final LinearLayout layout){
        try {
            ArrayList<AdPacket> adPacketsList = AdItemStore.getAdPackets();
            if(adPacketsList.size() > 0){

                String strListSize = "Có " + adPacketsList.size() + " packet Local";
                // The bound simplifies to nextInt(size), a uniform index from 0 to size-1; with 3
                // packets it gives 0, 1 or 2. The size check above keeps the bound positive,
                // because nextInt rejects zero.
                final AdPacket adPacket = adPacketsList.get(new Random().nextInt((adPacketsList.size() - 1 - 0) + 1) + 0);

                int heightPixels = AdSize.SMART_BANNER.getHeightInPixels(activity);
                String strSize = "heightPixels: " + heightPixels;

                LinearLayout llAds = new LinearLayout(activity);
                llAds.removeAllViews();
                // Exactly the smart banner height, with weight 10 inside layout and without the
                // 4-pixel margin that the Admob wrapper adds.
                LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels,
                        10);
                llAds.setGravity(Gravity.CENTER);
                llAds.setLayoutParams(parentParam);

                layout.removeAllViews();
                layout.addView(llAds);

                RelativeLayout rlLogo = new RelativeLayout(activity);
                // Width 0 with a weight lets the row split by weights 2, 5.5 and 2.5, which sum to
                // 10: the logo gets 20%, the text 55% and the label 25%.
                rlLogo.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
                llAds.addView(rlLogo);

                //Logo
                final ImageView img = new ImageView(activity);
                RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                img.setLayoutParams(imgParam);
                rlLogo.addView(img);

                String strLogo = "Logo: " + adPacket.getLogoUrl();
                // Picasso loads asynchronously, so the logo appears after this method returns.
                Picasso.get().load(adPacket.getLogoUrl()).into(img);

                RelativeLayout.LayoutParams flpAdds = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                flpAdds.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                flpAdds.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                final TextView tv = new TextView(activity);
                tv.setLayoutParams(flpAdds);
                tv.setText("ads");
                tv.setBackgroundColor(0xff282928);
                tv.setTypeface(null, Typeface.ITALIC);
                tv.setTextColor(0xfff0f5fa);
                tv.setMaxLines(1);
                rlLogo.addView(tv);
                // The small "ads" tag sits on the logo's bottom-left corner and has its own click
                // listener, so tapping it shows a toast rather than a tracked click.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(activity, "Ads by Application Deverloper!", Toast.LENGTH_SHORT).show();
                    }
                });

                //Text
                LinearLayout llText = new LinearLayout(activity);
                llText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                llText.removeAllViews();
                llText.setOrientation(LinearLayout.VERTICAL);
                llText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5.5f));
                llAds.addView(llText);
                //Title

                final TextView txvTitle = new TextView(activity);
                txvTitle.setText(adPacket.getTitle());
                txvTitle.setTypeface(null, Typeface.BOLD);
                txvTitle.setTextColor(0xff000000);
                txvTitle.setMaxLines(1);
                llText.addView(txvTitle);
                //des
                final TextView txvDes = new TextView(activity);
                txvDes.setText(adPacket.getDescription());
                txvDes.setTypeface(null, Typeface.NORMAL);
                txvDes.setTextColor(0xff7a807d);
                txvDes.setMaxLines(1);
                llText.addView(txvDes);

                //Install Now

                final TextView txvBaner = new TextView(activity);
                txvBaner.setGravity(Gravity.CENTER);
                txvBaner.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.5f));
                llAds.addView(txvBaner);
                // 15 pixels of padding above and below give the green label its height, since its
                // layout height is wrap-content.
                txvBaner.setPadding(0, 15, 0, 15);
                txvBaner.setText("Install Now!");
                txvBaner.setTypeface(null, Typeface.BOLD);
                txvBaner.setTextColor(0xffffffff);
                txvBaner.setBackgroundColor(0xff05eb70);

                // The listener is set on the caller's layout, not on llAds, so it stays on layout
                // even after a later banner replaces the children.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The packet's url becomes ClickTracker's packet argument, which opens it
                        // as a link or a Play Store listing and reports the click labeled
                        // "Banner".
                        ClickTracker.trackAdClick(activity, adPacket.getId(), adPacket.getUrl(), "Banner");
                    }
                });
            }else {
                // With an empty store the StartApp banner takes the slot.
                layout.removeAllViews();
                showStartAppBanner(layout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Acts only when ads are enabled and an Admob AdView exists; StartApp and local banners have
     * no teardown here.
     */
    public void destroyBanner(){
        try {
            if (AdsConfigLoader.isShowAds(activity)) {
                if(bannerView != null){
                    bannerView.destroy();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same guards as destroyBanner: ads enabled and an Admob AdView present.
     */
    public void pauseBanner(){
        try {
            if (AdsConfigLoader.isShowAds(activity)) {
                if(bannerView != null){
                    bannerView.pause();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same guards as pauseBanner.
     */
    public void resumeBanner(){
        try {
            if (AdsConfigLoader.isShowAds(activity)) {
                if(bannerView != null){
                    bannerView.resume();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps navigation to classToGo. A pro version, no network or ads disabled all navigate at
     * once. Otherwise the interstitial network name, ignoring case, picks the path: Admob shows a
     * loaded ad, appnext and unknown names navigate at once, Startapp navigates and then counts
     * toward a StartApp ad, and Local goes to showInterstitialLocal.
     */
    public void showInterstitial(Activity currentActivity, Class<?> classToGo,
                                 ArrayList<ExtraItem> extraItems) {

        if (ProVersion.isProVersion(activity)) {

            startActivityWithExtras(currentActivity, classToGo, extraItems);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(activity)){
            startActivityWithExtras(currentActivity, classToGo, extraItems);
            return;}

        if (!AdsConfigLoader.isShowAds(activity)) {
            startActivityWithExtras(currentActivity, classToGo, extraItems);
            return;
        } else {
            String strNetwork = " hiển thị net :" + AdsConfigLoader.getNetworkInteral(activity);
            if (AdsConfigLoader.getNetworkInteral(activity).equalsIgnoreCase("Admob")) {
                // A null or not-yet-loaded interstitial, for example when loadInterstitial never
                // ran, goes to the local path instead.
                if (this.interstitial != null && this.interstitial.isLoaded()) {
                    this.interstitial.show();

                    // With this listener, navigation waits until the ad is closed, and a load
                    // failure reported here goes to the local path.
                    interstitial.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                            showInterstitialLocal(currentActivity, classToGo, extraItems);
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                            startActivityWithExtras(currentActivity, classToGo, extraItems);
                        }
                    });
                } else {
                    showInterstitialLocal(currentActivity, classToGo, extraItems);
                }


            } else if (AdsConfigLoader.getNetworkInteral(activity).equalsIgnoreCase("appnext")) {
                startActivityWithExtras(currentActivity, classToGo, extraItems);

            } else if (AdsConfigLoader.getNetworkInteral(activity).equalsIgnoreCase("Startapp")) {
                String strTime = "showInteral Startapp - hiện Interal Startapp sau: " + interstitialCount
                        + "/" + AdsConfigLoader.getSoLanDuocShowAds(activity);
                // Navigation starts before the counter check, so a StartApp ad never holds it
                // back.
                startActivityWithExtras(currentActivity, classToGo, extraItems);
                // Show a StartApp interstitial only every few navigations
                if (interstitialCount >= AdsConfigLoader.getSoLanDuocShowAds(activity)) {
                    interstitialCount = 0;
                    StartAppAd.showAd(activity);
                } else {
                    interstitialCount++;
                }

            } else if (AdsConfigLoader.getNetworkInteral(activity).equalsIgnoreCase("Local")) {
                showInterstitialLocal(currentActivity, classToGo, extraItems);

            } else{
                startActivityWithExtras(currentActivity, classToGo, extraItems);
            }
        }
    }

    /**
     * Three gates decide whether a local full-screen ad is possible: the local ads flag, the local
     * interstitial flag and a non-empty AdItemStore. Each failed gate navigates at once and
     * instead advances the same counter toward a StartApp ad. When all three pass, the counter
     * chooses between navigating directly and opening MainAdsFullScreen.
     */
    public final void showInterstitialLocal(Activity currentActivity, Class<?> classToGo, ArrayList<ExtraItem> extraItems) {

        // Flags count as on only when they equal exactly 1.
        if (!(AdsConfigLoader.getIsShowAdsLocal(activity) == 1)) {
            String strTime = "showInteralLocalAds : Không HIỂN THỊ LOCAL - hiện Interal Startapp sau: " + interstitialCount
                    + "/" + AdsConfigLoader.getSoLanDuocShowAds(activity);
            startActivityWithExtras(currentActivity, classToGo, extraItems);
            if (interstitialCount >= AdsConfigLoader.getSoLanDuocShowAds(activity)) {
                interstitialCount = 0;
                StartAppAd.showAd(activity);

            } else {
                interstitialCount++;
            }
            return;
        }
        if (!(AdsConfigLoader.getIsShowAdsLocalInteral(activity) == 1)) {
            String strTime = "showInteralLocalAds :KHÔNG HIỂN THỊ INTERAL LOCAL - hiện Interal Startapp sau: " + interstitialCount
                    + "/" + AdsConfigLoader.getSoLanDuocShowAds(activity);
            startActivityWithExtras(currentActivity, classToGo, extraItems);
            if (interstitialCount >= AdsConfigLoader.getSoLanDuocShowAds(activity)) {
                interstitialCount = 0;
                StartAppAd.showAd(activity);

            } else {
                interstitialCount++;
            }
            return;
        }
        ArrayList<AdPacket> adPacketsList = AdItemStore.getAdPackets();
        if (!(adPacketsList.size()>0)) {
            startActivityWithExtras(currentActivity, classToGo, extraItems);
            if (interstitialCount >= AdsConfigLoader.getSoLanDuocShowAds(activity)) {
                interstitialCount = 0;
                StartAppAd.showAd(activity);

            } else {
                interstitialCount++;
            }
            return;
        }
        String strTime = "showInteralLocalAds : start show ads LOCAL sau: " + interstitialCount
                + "/" + AdsConfigLoader.getSoLanDuocShowAds(activity);

        // Same cadence as the StartApp path: with a count of 2, the third call that reaches here
        // opens the full-screen ad.
        if (interstitialCount >= AdsConfigLoader.getSoLanDuocShowAds(activity)) {

            interstitialCount = 0;

            // Target class and extras go to MainAdsFullScreen through static fields rather than
            // the Intent, and are set before it starts. A later call overwrites them.
            MainAdsFullScreen.newActivity = classToGo;
            MainAdsFullScreen.extrasList = extraItems;
            // Started from the manager's activity with currentActivity as the Intent's context;
            // classToGo itself is not started here.
            activity.startActivity(new Intent(currentActivity, MainAdsFullScreen.class));
        } else {
            interstitialCount++;
            startActivityWithExtras(currentActivity, classToGo, extraItems);
        }
    }

    /**
     * Copies each ExtraItem into the Intent as a String extra in list order, so a repeated key
     * keeps its last value. A null list starts the Activity with no extras.
     */
    public final void startActivityWithExtras(Activity currentActivity, Class<?> classActivity, ArrayList<ExtraItem> extraItems) {
        Intent intent = new Intent(currentActivity, classActivity);

        // Load extra data to pass it to the target activity, if needed.
        if (null != extraItems) {
            for (int i = 0; i < extraItems.size(); i++) {
                intent.putExtra(extraItems.get(i).getKey(), extraItems.get(i).getValue());
            }
        }
        currentActivity.startActivity(intent);
    }
}
