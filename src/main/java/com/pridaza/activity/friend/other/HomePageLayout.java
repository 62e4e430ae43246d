/*
 * Builds a profile header entirely in code, with every child sized as a fraction of the screen
 * width. The header has a full-width square cover image, a centred grey alert text, a top-right
 * medal text, a semi-transparent bottom bar and a spinning loading icon. The bar holds a
 * name/address/counts column and a small avatar. Each constructor stores the viewer person (and,
 * in one case, the click callback), then init adds the children. setInfo fills the views from a
 * BasePerson and wires taps to the callback. setAvatar loads the large image asynchronously and
 * hides the spinner once the load ends.
 */
package com.pridaza.activity.friend.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.base.Rank;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.kingkids.R;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.CustomImageLoader.CustomImageType;
import com.pridaza.utils.Helper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

@SuppressLint("ViewConstructor")
public class HomePageLayout extends FrameLayout {
    /**
     * Square cover image filling the width; setInfo makes its tap open the viewer's own album or
     * the shown person's album.
     */
    private ImageView avatar;
    private ImageView smallAvatar;
    private TextView alertText;
    private TextView name;
    private TextView address;
    private TextView num;
    private TextView medal;
    private ImageView mBar;
    private Animation mRotateProgress;
    /**
     * Receiver of the taps wired in setInfo; only the constructor that takes a RequestCallBack
     * assigns it.
     */
    private RequestCallBack callback;
    /**
     * Screen width in pixels, read once in init; every size below is derived from it.
     */
    private int width;
    /**
     * The viewer; setInfo compares its id with the displayed person's id to choose which album a
     * cover tap opens.
     */
    private MyPerson person;

    public HomePageLayout(Context context, MyPerson person) {
        super(context);
        this.person = person;
        init();
    }

    public HomePageLayout(Context context, RequestCallBack callback, MyPerson person) {
        super(context);
        this.callback = callback;
        this.person = person;
        init();
    }

    public HomePageLayout(Context context, AttributeSet attrs, MyPerson person) {
        super(context, attrs);
        this.person = person;
        init();
    }

    /**
     * The width must be read first because every init step sizes from it. FrameLayout draws
     * children in the order they are added, so the cover sits at the bottom and the spinner, added
     * last, is drawn over everything.
     */
    private void init() {
        width = Helper.getDisplayWidth(getContext());
        initAvatar();
        initAlertText();
        initMedal();
        initLayout();
        initProgressBar();
    }

    private void initProgressBar() {
        mBar = new ImageView(getContext());
        mBar.setImageResource(R.drawable.icon_loading);
        // One twelfth of the width, e.g. a 720 px screen gives a 60 px square spinner.
        int mWidth = width / 12;
        LayoutParams mParams = new LayoutParams(mWidth, mWidth,
                Gravity.CENTER);
        setAnim(mBar);
        addView(mBar, mParams);
    }

    private void initLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        FrameLayout.LayoutParams mLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        layout.setBackgroundColor(getResources().getColor(
                R.color.half_transparent));
        // With width 720, pad is 15, giving 15 px left, right and bottom padding and 7 px on top
        // (integer division of 15 by 2).
        int pad = width / 48;
        layout.setPadding(pad, pad / 2, pad, pad);
        addView(layout, mLayoutParams);
        initLinerLayou(layout);
        initSmallAvatar(layout);
    }

    private void initSmallAvatar(RelativeLayout layout) {
        smallAvatar = new ImageView(getContext());
        // Square of one sixth of the width, e.g. 120 px on a 720 px screen, pinned to the right
        // edge of the bar.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                width / 6, width / 6);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(smallAvatar, rightParams);
    }

    /**
     * Vertical column holding, in this order, the name, address and counts rows, centred
     * vertically inside the bottom bar.
     */
    private void initLinerLayou(RelativeLayout layout) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(linearLayout, mLayoutParams);
        initName(linearLayout);
        initAddress(linearLayout);
        initNum(linearLayout);
    }

    private void initName(LinearLayout linearLayout) {
        name = new TextView(getContext());
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayout.addView(name, nameParams);
        name.setShadowLayer(2, 1.1f, 1.1f, R.color.black);
        name.setTextColor(Color.WHITE);
        name.setTextSize(16);
        name.setSingleLine(true);
        name.setEllipsize(TruncateAt.END);
        name.setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initAddress(LinearLayout linearLayout) {
        address = new TextView(getContext());
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, 5);
        linearLayout.addView(address, mParams);
        address.setTextColor(Color.WHITE);
        address.setTextSize(14);
        address.setShadowLayer(2, 1.1f, 1.1f, R.color.black);
        address.setSingleLine(true);
        address.setEllipsize(TruncateAt.END);
    }

    private void initNum(LinearLayout linearLayout) {
        num = new TextView(getContext());
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayout.addView(num, mParams);
        num.setTextColor(Color.WHITE);
        num.setTextSize(14);
        num.setShadowLayer(2, 1.1f, 1.1f, R.color.black);
        num.setSingleLine(true);
        num.setEllipsize(TruncateAt.END);
    }

    private void initMedal() {
        medal = new TextView(getContext());
        LayoutParams medalParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.TOP);
        addView(medal, medalParams);
        medal.setTextColor(Color.BLACK);
        medal.setTextSize(12);
        medal.setSingleLine(true);
        medal.setEllipsize(TruncateAt.END);
        medal.setGravity(Gravity.CENTER);
    }

    private void initAvatar() {
        avatar = new ImageView(getContext());
        // The cover is width by width; CENTER_CROP fills that square without distorting the
        // bitmap, cropping whatever overflows.
        LayoutParams avatarParams = new LayoutParams(width, width,
                Gravity.CENTER);
        avatar.setScaleType(ScaleType.CENTER_CROP);
        addView(avatar, avatarParams);
        avatar.setFocusable(false);
        // The default picture is set as background, so it shows until setAvatar places a loaded
        // bitmap on top of it.
        avatar.setBackgroundResource(R.drawable.big_img_default);
    }

    private void initAlertText() {
        alertText = new TextView(getContext());
        LayoutParams avatarParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        alertText.setTextColor(getContext().getResources().getColor(
                R.color.grey));
        alertText.setTextSize(15);
        addView(alertText, avatarParams);
    }

    /**
     * The rank icon is placed to the right of the name. setCompoundDrawables draws only within the
     * drawable's bounds, so the bounds are first set to the intrinsic size. The text colour
     * changes only when isRed is true; otherwise the white set in initName remains.
     */
    public void setInfo(final BasePerson item) {
        Drawable drawable = getResources().getDrawable(
                Rank.getRank(item.getRank()));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        name.setCompoundDrawables(null, null, drawable, null);
        name.setText(item.getName());
        if (item.isRed()) {
            name.setTextColor(Color.RED);
        }
        // The cover URL is preferred; when it is null or empty (TextUtils.isEmpty covers both),
        // the avatar URL is loaded full size instead.
        if (TextUtils.isEmpty(item.getCoverUrl())) {
            setAvatar(item.getAvatar());
        } else {
            setAvatar(item.getCoverUrl());
        }
        CustomImageLoader.getInstance().downLoad(
                CustomImageType.SMALL_AVATAR, item.getAvatar(), smallAvatar);
        smallAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.seeAvatar(item.getAvatar());
            }
        });
        // With no address, only the constellation is shown; otherwise it shows the address, three
        // spaces and the constellation.
        if (item.getAddress().equals("")) {
            address.setText(item.getConstellation());
        } else {
            address.setText(item.getAddress() + "   "
                    + item.getConstellation());
        }
        // Counts line of works, flowers and fans, e.g. 3, 10 and 5 give "3个作品   10朵鲜花   5个粉丝".
        num.setText(item.getWorkCount() + "个作品   " + item.getFlowerCount()
                + "朵鲜花   " + item.getFansCount() + "个粉丝");
        // A matching id means the viewer is looking at their own page, so the tap needs no id; any
        // other id is passed on.
        if (item.getId().equals(person.getId())) {
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.seeMyAlbum();
                }
            });
        } else {
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.seeOtherAlbum(item.getId());
                }
            });
        }
    }

    /**
     * Reloads only the small avatar, using the same loader type setInfo uses, so it can be
     * refreshed without a full setInfo.
     */
    public void setSmallAvatar(String url) {
        CustomImageLoader.getInstance().downLoad(
                CustomImageType.SMALL_AVATAR, url, smallAvatar);
    }

    /**
     * Shows the spinner, then loads through ImageLoader without binding to a view, so the bitmap
     * is placed on the cover by hand in onLoadingComplete. The stub, empty-URI and failure images
     * are all the default picture. On failure the cover keeps its default background. Both
     * outcomes stop the rotation before hiding the spinner.
     */
    public void setAvatar(String urlStr) {
        mBar.setVisibility(View.VISIBLE);
        DisplayImageOptions options = CustomImageLoader.getDefaultBuilder()
                .showStubImage(R.drawable.big_img_default)
                .showImageForEmptyUri(R.drawable.big_img_default)
                .showImageOnFail(R.drawable.big_img_default).build();
        ImageLoader.getInstance().loadImage(urlStr, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                        mBar.clearAnimation();
                        mBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        avatar.setImageBitmap(loadedImage);
                        mBar.clearAnimation();
                        mBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * One full turn around the icon's centre every 1000 ms, restarting forever; the linear
     * interpolator keeps the speed constant through the turn.
     */
    private void setAnim(ImageView progress) {
        mRotateProgress = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateProgress.setDuration(1000);
        mRotateProgress.setRepeatMode(Animation.RESTART);
        mRotateProgress.setRepeatCount(Animation.INFINITE);
        mRotateProgress.setInterpolator(new LinearInterpolator());
        progress.setImageResource(R.drawable.icon_loading);
        progress.setAnimation(mRotateProgress);
    }

    /**
     * Implemented by the host to handle taps: the cover tap opens an album (own or by user id),
     * and the small-avatar tap receives the avatar URL.
     */
    public interface RequestCallBack {
        public void seeMyAlbum();

        public void seeOtherAlbum(String userId);

        public void seeAvatar(String avatarUrl);
    }

}
