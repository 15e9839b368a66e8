/*
 * Shows the ad panel full screen. onCreate measures the screen into AdCounters, sets the margin to
 * a twelfth of the usable height and adds the LayoutListApp view to a RelativeLayout root. Closing
 * the ad, pressing back, and returning after an ad click all finish this screen and start the
 * class held in the static newActivity, passing each ExtraItem in extrasList as an extra.
 * trackAdEvent records the click, clears the panel and sets isReturned, so that the next onResume
 * moves on.
 */
package net.ellazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdCounters;
import app.ads.ClickTracker;
import app.ads.ExtraItem;

import java.util.ArrayList;

public class MainAdsFullScreen extends AppCompatActivity
{
	public RelativeLayout rootLayout ;
	public Context context=this;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before any content is set, and setupLayout sets the content only after this.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 
		// Cleared so that the first onResume of a new screen does not leave at once.
		isReturned=false;
		rootLayout= new RelativeLayout(context); 
		setupLayout(context,rootLayout);
		 
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
			}

	@Override
	public void onResume()
	{
		super.onResume();

		try
		{
			// True only after trackAdEvent, so only a resume that follows an ad click finishes
			// this screen and starts the next one.
			if(isReturned) 
			{
				finish();
				launchActivity(activity,newActivity,extrasList);			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public void setupLayout(Context layoutContext,RelativeLayout layout)
	{
		measureScreen();
		// For example, 1920 px minus a 63 px status bar gives 1857, so margin is 154.
		int margin=(AdCounters.screenHeight)/12; 
		this.setContentView(layout);
		LayoutListApp listapp=new LayoutListApp(layoutContext);
		listapp.setMargin(margin);
		layout.addView(listapp.buildLayout());
	}

	public void closeAd()
	{
		finish();
		launchActivity(activity,newActivity,extrasList);
	}

	public int getStatusBarHeight()
	{
		int result = 0;
		// Looks up the platform dimension by name; an id of 0 means it was not found, and the
		// height stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0)
		{
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public final void measureScreen()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AdCounters.screenWidth=metrics.widthPixels;
		AdCounters.screenHeight=metrics.heightPixels - getStatusBarHeight();
	}

	public boolean isReturned=false;
	public Activity activity=this;
	/**
	 * Records the click under the "FullScreen" label, then empties the root so the panel no longer
	 * shows behind whatever the click opens.
	 */
	public void trackAdEvent(Context context,String adId,String packet)
	{
		ClickTracker.trackAdClick(context, adId, packet, "FullScreen");
		isReturned=true;
		rootLayout.removeAllViews(); 
	    rootLayout.setBackgroundColor(Color.TRANSPARENT);
	    
		}
  
@Override
public void onBackPressed()
{
	super.onBackPressed();
	
	finish();
	launchActivity(activity,newActivity,extrasList);
	 
	}
 
	public static Class newActivity;
	public static ArrayList<ExtraItem> extrasList;

	/**
	 * A null list gives an intent with no extras; extras are added in list order, so a repeated
	 * key keeps the later value.
	 */
	public final void launchActivity(Activity activity, Class intentClass, ArrayList<ExtraItem> extrasItems)
	{
		Intent intent = new Intent(activity, intentClass);
		if(extrasItems != null)
		{
			for(int i = 0; i < extrasItems.size(); i++)
			{
				intent.putExtra(extrasItems.get(i).getKey(), extrasItems.get(i).getValue());
			}
		}
		activity.startActivity(intent); 
	}
	 
}
