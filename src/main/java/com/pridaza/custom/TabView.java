/*
 * Shows a tab label centred in a FrameLayout, with a small count badge in the top-right corner
 * that starts hidden. When built from XML, the TabView styled attributes supply the label text and
 * the badge background; callers then show or hide the badge with a count or a flag.
 */
package com.pridaza.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridaza.kingkids.R;

public class TabView extends FrameLayout
{

    /**
     * Resource ids from the styled attributes; 0 means not set, and the one-argument constructor
     * always leaves them at 0.
     */
    private int balloomBackground;

    private int tabMsg;

    private TextView message;
    
    private TextView ballTxt;

    public TabView(Context context)
    {
        super(context);
        init();
    }

    public TabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
      
        // Index 0 is read as the badge background and index 1 as the label string; both must be
        // read before init, because the init steps only apply them when they are non-zero.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        balloomBackground = ta.getResourceId(0, 0);
        tabMsg = ta.getResourceId(1, 0);
        ta.recycle();
        init();
    }
    
    private void init(){
    	initMessage();
    	initBallTxt();
    }
    
    private void initMessage(){
    	message = new TextView(getContext());
    	FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
    			FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    	addView(message, mParams);
    	message.setTextSize(15);
    	message.setTextColor(Color.WHITE);
    	message.setGravity(Gravity.CENTER);
    	if (tabMsg != 0)
        {
    		message.setText(tabMsg);
        }
    }
    
    private void initBallTxt(){
    	ballTxt = new TextView(getContext());
    	FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
    			FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.RIGHT);
    	addView(ballTxt,mParams);
    	if (balloomBackground != 0)
        {
    		ballTxt.setBackgroundResource(balloomBackground);
        }
    	ballTxt.setTextSize(10);
    	ballTxt.setTextColor(Color.WHITE);
    	ballTxt.setGravity(Gravity.CENTER);
    	ballTxt.setVisibility(View.GONE);
    }

    /**
     * A count from 1 to 99 shows the number, and 100 or more shows "99"; for example, 250 shows
     * "99". Zero or less hides the badge and keeps its old text.
     */
    public void setTabBalloomCount(int count)
    {
        if (count > 0)
        {
            if (count < 100)
            {
                ballTxt.setText(count + "");
            }
            else
            {
                ballTxt.setText("99");
            }
            ballTxt.setVisibility(View.VISIBLE);
        }
        else
        {
            ballTxt.setVisibility(View.GONE);
        }
    }
    
    /**
     * Changes only the visibility and leaves whatever text the last count set.
     */
    public void setTabBallomVisible(boolean type){
    	ballTxt.setVisibility(type ? View.VISIBLE :View.GONE);
    }
}
