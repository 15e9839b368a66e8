/*
 * Builds the full-screen ad panel in code: a blue title bar holding a caption and an "X" close
 * button, a thin divider, then a two-column grid of ad items from AdItemStore with a footer pinned
 * to the bottom. Sizes inside the title bar come from margin, so setMargin has to run before
 * buildLayout; with the default of 0 the close button gets zero width and no padding. The close
 * button reaches back through the constructor's context and asks a MainAdsFullScreen host to close
 * the ad. The grid's column width comes from the static getScreenWidth.
 */
package net.ellazo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AdItemStore;
import app.ads.AppListAdapter;

/**
 * Instances are created with new and a Context, and every view built below uses that stored
 * context.
 */
public class LayoutListApp extends Activity
{

	/**
	 * Assigned by buildLayout, so it is null until the first build, and each later build replaces
	 * it.
	 */
	public TextView closeButton;
	public Context context;
	/**
	 * Caption shown at the left of the title bar.
	 */
	public String title="(ADS - Promobox) TOP APPS";
	public LayoutListApp(Context context)
	{
		this.context=context;
	}
	
	/**
	 * Height of the strip under the title bar, in raw pixels because LayoutParams takes pixels.
	 */
	public int dividerHeight = 2;
	public GridView gridView;

	/**
	 * Returns a new vertical root on each call: the title bar goes first, then the divider, then a
	 * RelativeLayout that holds the grid and the footer.
	 */
	public LinearLayout buildLayout()
	{
		LinearLayout layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);
		layout.setBackgroundColor(0xffEDEEF0);
		RelativeLayout.LayoutParams controlButtonParams;
		RelativeLayout generalLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		generalLayout.setLayoutParams(params);
		generalLayout.setBackgroundColor(0xff38B6E6); 
		layout.addView(generalLayout);		
		TextView dividerView = new TextView(context);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight );
		dividerView.setBackgroundColor( 0xff1CA8DB );
		dividerView.setLayoutParams( dividerParams );
		layout.addView( dividerView );
		closeButton = new TextView(context);
		controlButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		controlButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		LinearLayout cButtonRL = new LinearLayout(context);
		cButtonRL.setLayoutParams(controlButtonParams);
		// Padding is a tenth of margin and the button's width is the whole margin; with margin
		// 160, the wrapper gets 16 px of padding, the button 8 px, and the button is 160 px wide.
		int margin=this.getMargin()/10;
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(getMargin(), LinearLayout.LayoutParams.WRAP_CONTENT);		
		cButtonRL.setPadding(margin, margin, margin, margin);
		closeButton.setPadding(margin/2, margin/2, margin/2, margin/2);
		closeButton.setLayoutParams(buttonParams);
		closeButton.setText("X");
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setTextColor(0xffffffff);
		GradientDrawable gd = new GradientDrawable();
		gd.setBounds(1,1, 1,1);
		gd.setColor(0xff1E98E3);
		gd.setCornerRadius(-14576448f); 
		gd.setStroke(2, 0xff2194C0);
		closeButton.setBackgroundDrawable(gd);
		closeButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Only a MainAdsFullScreen host is told to close; a tap under any other
						// host does nothing.
						Activity ac=((Activity)getContext(LayoutListApp.this ));
						if(ac!=null&&ac instanceof MainAdsFullScreen)
						{
							((MainAdsFullScreen)ac).closeAd();		
						} 
					}
				});
		
		TextView tv = new TextView(context); 
		tv.setText(title); 
		// The same variable now holds new params: the caption spans the full bar width and is
		// centred vertically, with its text kept to the left.
		controlButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		controlButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE); 
		tv.setGravity(Gravity.CENTER|Gravity.LEFT); 
		tv.setPadding(this.getMargin()/3, 0,0,0);
		tv.setLayoutParams(controlButtonParams); 
		tv.setTextColor(0xffFFFFFF);						
		generalLayout.addView(tv);    
		
		// The wrapper is added after the full-width caption, so the close button draws on top of
		// it at the right edge.
		generalLayout.addView( cButtonRL );
		cButtonRL.addView(closeButton);  
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout grLayout=new RelativeLayout(context);
		grLayout.setLayoutParams(lp1);
		layout.addView(grLayout); 
		 
		gridView = new GridView(context);	 
		gridView.setLayoutParams(lp1); 
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setHorizontalScrollBarEnabled(false); 
		// Converts 8 dp to pixels; on a 1080-px-wide screen at density 3, pps is 24 and each
		// column is (1080 - 72) / 2 = 504 px.
		float pps = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		int int_width=(int)((LayoutListApp.getScreenWidth(context)-(3*pps))/2);
		 gridView.setNumColumns(2);
		 gridView.setColumnWidth(int_width);
		 // With NO_STRETCH, columns stay exactly int_width, the same width the adapter is given.
		 gridView.setStretchMode(GridView.NO_STRETCH); 
		 gridView.setPadding((int)(pps/2), (int)pps, 0, (int)pps);
		 gridView.setHorizontalSpacing((int)pps);
		 gridView.setVerticalSpacing((int)pps); 
		 grLayout.addView(gridView);
		AppListAdapter appListAdapter = new AppListAdapter(context, int_width);
		// The items are read from AdItemStore once, when the layout is built.
		appListAdapter.setItems(AdItemStore.getItems());
		gridView.setAdapter(appListAdapter);	
		TextView footer = new TextView(context);
		footer.setText("Ads by Deverloper");
		footer.setBackgroundColor(0xff2F2F2E);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The grid fills the same parent, so the footer sits over the bottom edge of the grid.
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
		footer.setLayoutParams(lp3);
		footer.setPadding(margin, 0, margin, 0);
		grLayout. addView(footer);
		footer.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{ 
					}
				});
		return layout; 
	}
	
	/**
	 * Tries Display.getSize first; a platform without it raises NoSuchMethodError, and the older
	 * getWidth and getHeight are used instead. Only the width is returned.
	 */
	@SuppressLint("NewApi")
	public static int getScreenWidth(Context context)
	{
		// get the display
		Display d = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point p = new Point();
		try
		{
			d.getSize(p);
		}
		catch(NoSuchMethodError e)
		{
			p.x = d.getWidth();
			p.y = d.getHeight();
		}

		return p.x; 
	}

	/**
	 * Size in pixels from which button width, padding and caption indent are derived; it is 0
	 * until setMargin is called.
	 */
	public int margin;

	public int getMargin()
	{ 
		return margin;
	}

	public void setMargin(int margin)
	{
		this.margin = margin;
	}
		 
	/**
	 * Static accessor that the anonymous close listener uses to reach the stored context.
	 */
	public static Context getContext(LayoutListApp layoutListApp)
	{ 
		return layoutListApp.context;
	}

}
