/*
 * Shows a score and the player's world rank as two pages of a ViewFlipper that slide up in turn.
 * showWithPadding must run before setScore, because it creates the views and loads the rank data
 * through WorldRanks. The first page holds the score; the second holds rank text built by
 * updateWorldRank. The rank page returns to the score page 1500 ms after its animation ends, and
 * flipping stops once the score page is showing, so a flip shows the rank for a short time.
 * Context, typeface and rank data all come from the current activity held by ActivityHolder.
 */
package com.obbevel.common.highscores;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.obbevel.common.AppResources.AnimIds;
import com.obbevel.common.AppResources.StringIds;
import com.obbevel.common.activity.ActivityHolder;
import com.obbevel.common.ui.AutoResizeTextViewNew;

public class RankDisplay {

	public static int lightColor = Color.WHITE;
	public static int darkColor = Color.BLACK;
	
	int worldRank = 0;
	/**
	 * Multiplies the title and rank text sizes; it is 1.0 or, from the constructor, 1.5.
	 */
	double scale = 1.0;
	public int baseTextSize = 14;
	public int scoreTextSize = 69;
	
	boolean useCustomFont = true;
	  
	private final Handler handler = new Handler();
	private ViewFlipper flipper;     
	private AutoResizeTextViewNew titleView;
	private AutoResizeTextViewNew scoreView;
	private AutoResizeTextViewNew worldRankView;
	ActivityHolder activityHolder = ActivityHolder.getInstance();
	
	public RankDisplay(int top10Position) {
		// Above 500 the text is enlarged, so 14 dip becomes 21 dip.
		if (top10Position > 500)
			scale = 1.5;   
	}

	public void show(ViewGroup layout, int score, int width, int height) {
		showWithPadding(layout, score, width, height, 0, 0);
	}
	
	public void showWithPadding(ViewGroup layout, int score, int width, int height, int paddingHorizontal, int paddingVertical) {

		// A zero padding means one fifth of the size: width 500 and height 300 give 100 and 60,
		// leaving a 300 by 180 area for the score.
		if (paddingHorizontal == 0) {
			paddingHorizontal = width/5;
		}
		if (paddingVertical == 0) {
			paddingVertical = height/5;
		}
		
		
		// Loads the rank table before any getWorldRank call below or in setScore.
		WorldRanks.init(activityHolder.getRankData());
		
		Context context = activityHolder.getCurrent().getContext();
		
		titleView = new AutoResizeTextViewNew(context);
		scoreView = new AutoResizeTextViewNew(context);
		
		String scoreString = activityHolder.getCurrent().getContext().getResources().getString(StringIds.score2);
 
		flipper = new ViewFlipper(context); 
		
		worldRankView = new AutoResizeTextViewNew(context) {
	 		@Override
	 		protected void onAnimationEnd() {
	 			// After the rank page has slid in, it waits 1500 ms and moves on to the score
	 			// page; once the score page is current, flipping is stopped.
	 			if (!( flipper.getCurrentView() instanceof LinearLayout)) {
		 			handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							flipper.showNext();						
						}
					}, 1500);
	 			} else flipper.stopFlipping();
	 		}
	 	};
	 	flipper.setForegroundGravity(Gravity.CENTER); 
	 	
  		if (useCustomFont)
  			worldRankView.setTypeface(activityHolder.getCurrent().getTypeface());
 		
	 	flipper.setInAnimation(AnimationUtils.loadAnimation(activityHolder.getCurrent().getContext(),
	            AnimIds.push_up_in));
	    flipper.setOutAnimation(AnimationUtils.loadAnimation(activityHolder.getCurrent().getContext(),
	            AnimIds.push_up_out));

	    
	    LinearLayout ll = new LinearLayout(context);
	    ll.setOrientation(LinearLayout.VERTICAL);
	    ll.setGravity(Gravity.CENTER);
	    
	    titleView.setGravity(Gravity.CENTER);
	    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(baseTextSize*scale)); 
    	titleView.setTextColor(lightColor);
    	if (useCustomFont)
  			titleView.setTypeface(activityHolder.getCurrent().getTypeface());    	

  		scoreView.setGravity(Gravity.CENTER);
  		scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scoreTextSize); 
  		scoreView.setTextColor(lightColor);
  		if (useCustomFont)
  			scoreView.setTypeface(activityHolder.getCurrent().getTypeface());   
	    
  		worldRankView.setGravity(Gravity.CENTER);
  		worldRankView.setTextColor(darkColor);		
    	
  		worldRank = WorldRanks.getWorldRank(score);
  		
	    titleView.setText(scoreString);
	    scoreView.setText(score+"");

	    // The score view gets the size left inside the padding; the padding itself is set on the
	    // layout.
	    ll.addView(scoreView, width- paddingHorizontal*2, height - paddingVertical*2);
	    ll.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
	    
	    flipper.addView(ll, width, height);
	    flipper.addView(worldRankView, width, height);
	    // Fills in the rank text without flipping, so the score page is shown first.
	    updateWorldRank(false);
	    ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!flipper.isFlipping())
					flipper.showNext();
			} 
		});
		     
	    worldRankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(baseTextSize*scale)); 
	    
		// A negative width adds the flipper without an explicit size.
		if (width<0)
			layout.addView(flipper);
		else layout.addView(flipper, width, height);
	    
	}
	
	public void setScore(int score) {
		int newWorldRank = WorldRanks.getWorldRank(score);
		
		scoreView.setText(score+"");
		// A new rank of zero or less is ignored, and an unchanged rank causes no flip; going from
		// rank 37 to rank 12 updates the text and flips to show it.
		if (newWorldRank>0 &&  worldRank != newWorldRank) {
			worldRank = newWorldRank;
			updateWorldRank(true);
		}
	}

	private void updateWorldRank(boolean autoflip) {
		// Ranks above 100 use the worlds_top text; 100 or below use worlds_no, with "-" in place
		// of a rank of 0.
		if (worldRank > 100) {
			worldRankView.setText(String.format(activityHolder.getCurrent().getContext().getResources().getString(StringIds.worlds_top), worldRank) + " ");
		} else {
			worldRankView.setText(String.format(activityHolder.getCurrent().getContext().getResources().getString(StringIds.worlds_no), worldRank==0?"-":worldRank) + " ");
		}
		// Flips only when asked and when the flipper is not already auto-flipping.
		if (!flipper.isFlipping() && autoflip)
			flipper.showNext(); 
	}
}
