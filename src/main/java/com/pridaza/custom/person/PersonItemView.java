/*
 * Lays out one person row in a RelativeLayout: an avatar on the left, a chat button on the right
 * stretched to the avatar's height, and between them a vertical column with the name and a stats
 * line. init builds the views in a fixed order, because later layout rules refer to the avatar's
 * id. setInfo fills the avatar, the name and its colour, and the stats line for a BasePerson. The
 * two-argument overload also routes clicks on the chat button to a callback with that person.
 */
package com.pridaza.custom.person;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.base.Rank;
import com.pridaza.custom.OnItemViewClick;
import com.pridaza.custom.adapter.CustomViewInterface;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.Helper;
import com.pridaza.utils.ScreenTools;

public class PersonItemView extends RelativeLayout implements
        CustomViewInterface<BasePerson> {

    /**
     * Fixed ids let the RelativeLayout rules place views relative to each other. They only need to
     * be unique within this row.
     */
    private static final int LEFT_IMG_ID = 1;

    private static final int RIGHT_BTN_ID = 2;

    private static final int TITLE_ID = 3;

    private static final int DURATION_ID = 4;

    private ImageView leftImage;

    private ImageView rightBtn;

    private TextView nameTxt;

    private TextView introTxt;
    private int width;

    public PersonItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PersonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        width = Helper.getDisplayWidth(getContext());
        // Padding is a 48th of the screen width on every side; for example, a width of 1080 gives
        // 22 px.
        int pad = width / 48;
        setPadding(pad, pad, pad, pad);
        setBackgroundResource(R.drawable.list_selector);
        // Keeps children from taking focus, so a list can still deliver clicks for the whole row.
        // The chat button is made non-focusable below for the same reason, yet stays clickable.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        initLeftImage();
        initRightBtn();
        initLayout();

    }

    private void initLeftImage() {
        leftImage = new ImageView(getContext());
        leftImage.setId(LEFT_IMG_ID);
        // Square size taken from ScreenTools. This local width shadows the field of the same name.
        int width = ScreenTools.getChatAvatarSize(getContext());
        LayoutParams leftParams = new LayoutParams(width, width);
        leftParams.addRule(CENTER_VERTICAL, TRUE);
        leftParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        addView(leftImage, leftParams);
    }

    private void initLayout() {
        LinearLayout mLayout = new LinearLayout(getContext());
        LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        mParams.setMargins(15, 0, 15, 0);
        // Places the column between the avatar and the button. LEFT_OF uses the constant id, and
        // initRightBtn has already assigned that id to the button before this runs.
        mParams.addRule(RIGHT_OF, leftImage.getId());
        mParams.addRule(LEFT_OF, RIGHT_BTN_ID);
        mParams.addRule(CENTER_VERTICAL, TRUE);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        addView(mLayout, mParams);

        initNameTxt(mLayout);
        initIntroTxt(mLayout);
    }

    private void initNameTxt(LinearLayout mLayout) {
        nameTxt = new TextView(getContext());
        nameTxt.setId(TITLE_ID);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, 10);
        mLayout.addView(nameTxt, titleParams);
        nameTxt.setTextColor(getResources().getColor(R.color.black));
        nameTxt.setTextSize(16);
        nameTxt.setSingleLine(true);
        nameTxt.setEllipsize(TruncateAt.END);
        nameTxt.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void initIntroTxt(LinearLayout mLayout) {
        introTxt = new TextView(getContext());
        introTxt.setId(DURATION_ID);
        LinearLayout.LayoutParams durationParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayout.addView(introTxt, durationParams);
        introTxt.setTextColor(Color.GRAY);
        introTxt.setTextSize(12);
        introTxt.setSingleLine(true);
        introTxt.setEllipsize(TruncateAt.END);
        introTxt.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void initRightBtn() {
        rightBtn = new ImageView(getContext());
        rightBtn.setId(RIGHT_BTN_ID);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        // Aligning top and bottom to the avatar makes the button exactly as tall as the avatar.
        // That only works because initLeftImage ran first.
        rightParams.addRule(ALIGN_TOP, leftImage.getId());
        rightParams.addRule(ALIGN_BOTTOM, leftImage.getId());
        rightBtn.setClickable(true);
        rightBtn.setFocusable(false);
        // Horizontal padding of a 32nd of the screen width; for example, a width of 1080 gives 33
        // px.
        int margin = Helper.getDisplayWidth(getContext()) / 32;
        rightBtn.setPadding(margin, 0, margin, 0);
        rightBtn.setScaleType(ScaleType.FIT_CENTER);
        rightBtn.setImageResource(R.drawable.btn_style_chat);
        rightBtn.setBackgroundResource(R.drawable.btn_more_selector);
        addView(rightBtn, rightParams);
    }

    @Override
    public void setInfo(BasePerson item) {
        CustomImageLoader.getInstance().downLoad(CustomImageLoader.CustomImageType.SMALL_AVATAR, item.getAvatar(), leftImage);
        Drawable drawable = getResources().getDrawable(Rank.getRank(item.getRank()));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        nameTxt.setText(item.getName());
        // Text size is reset to 16 on every bind.
        nameTxt.setTextSize(16);
        // Flagged persons show in red; all others go back to black when a row is reused.
        if (item.isRed()) {
            nameTxt.setTextColor(Color.RED);
        } else {
            nameTxt.setTextColor(getResources().getColor(R.color.black));
        }
        // The stats line is the address, three spaces, "作品: " with the work count in orange, three
        // spaces, then "粉丝: " with the fans count in blue-grey. For address "A" and 12 works, the
        // text before the number is 8 characters long, so x is 8 and the orange span covers
        // characters 8 to 10.
        SpannableStringBuilder sBuilder = new SpannableStringBuilder();
        sBuilder.append(item.getAddress()).append("   ").append("作品: ");
        int x = sBuilder.length();
        sBuilder.append((String.valueOf(item.getWorkCount())));
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended after the number.
        sBuilder.setSpan(new ForegroundColorSpan(0xFFFF8A00), x,
                sBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sBuilder.append("   ").append("粉丝: ");
        int y = sBuilder.length();
        sBuilder.append((String.valueOf(item.getFansCount())));
        sBuilder.setSpan(new ForegroundColorSpan(0xFF3F5F81), y,
                sBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        introTxt.setText(sBuilder);
    }

    /**
     * Binds the item, then replaces any earlier click listener, so a reused row always reports the
     * item from its latest bind. With a null callback, button clicks do nothing.
     */
    public void setInfo(final BasePerson item, final OnItemViewClick<BasePerson> sendLetter) {
        setInfo(item);
        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sendLetter != null) {
                    // Passes the item captured when this listener was created, not whatever the
                    // row shows at click time.
                    sendLetter.onItemViewClick(item);
                }
            }
        });
    }
}
