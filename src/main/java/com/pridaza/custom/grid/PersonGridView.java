/*
 * Shows a person as a tile: an avatar cropped to fill the frame, a bottom-left column with a name
 * line and an intro line over it, and a centred progress image that is visible only while the
 * avatar downloads. The constructors build the child views once. setInfo then binds a BasePerson
 * by starting the image load, whose listener shows and hides the progress image, and by filling in
 * the two text lines. Rebinding a reused tile overwrites the image, the texts and the name colour.
 */
package com.pridaza.custom.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridaza.custom.adapter.CustomViewInterface;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.kingkids.R;
import com.pridaza.ui.ProgressImageView;
import com.pridaza.utils.CustomImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class PersonGridView extends FrameLayout implements
        CustomViewInterface<BasePerson> {

    private TextView nameTxt;
    private TextView introTxt;
    private ImageView avatar;
    /**
     * Screen width in pixels, read once in init and used only to derive the text column padding.
     */
    private int width;

    /**
     * Stays hidden until an avatar load starts.
     */
    private ProgressImageView mBar;

    public PersonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public PersonGridView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The width must be read before initLayout uses it. FrameLayout draws children in the
        // order they are added, so the avatar goes first as the background, the text column sits
        // above it, and the progress bar is drawn on top.
        width = getResources().getDisplayMetrics().widthPixels;
        initAvatar();
        initLayout();
        initProgressBar();
    }

    private void initLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT);
        // Integer division by 96 overall. For example, a width of 1080 gives 1080 / 48 = 22, then
        // 22 / 2 = 11 px on the left, right and bottom.
        int pad = width / 48 / 2;
        layout.setPadding(pad, 0, pad, pad);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        addView(layout);
        initNameTxt(layout);
        initIntroTxt(layout);
    }

    private void initAvatar() {
        avatar = new ImageView(getContext());
        LayoutParams avatarParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        avatar.setScaleType(ScaleType.CENTER_CROP);
        addView(avatar, avatarParams);
    }

    private void initProgressBar() {
        mBar = new ProgressImageView(getContext());
        LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mBar.setVisibility(View.GONE);
        addView(mBar, mParams);
    }

    private void initNameTxt(LinearLayout layout) {
        nameTxt = new TextView(getContext());
        // Inside this class, LayoutParams resolves to FrameLayout.LayoutParams, even though the
        // view is added to the inner LinearLayout.
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        nameTxt.setShadowLayer(2, 1.1f, 1.1f, getResources().getColor(R.color.black));
        nameTxt.setTextColor(Color.WHITE);
        nameTxt.setTextSize(12);
        // Long names stay on one line and end in an ellipsis instead of wrapping up over the
        // avatar.
        nameTxt.setSingleLine(true);
        nameTxt.setEllipsize(TruncateAt.END);
        layout.addView(nameTxt, nameParams);
    }

    private void initIntroTxt(LinearLayout layout) {
        introTxt = new TextView(getContext());
        LayoutParams introParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        // Margins are raw pixels, not scaled by density.
        introParams.setMargins(10, 0, 0, 8);
        introTxt.setTextColor(Color.WHITE);
        introTxt.setTextSize(10);
        introTxt.setShadowLayer(2, 1.1f, 1.1f, getResources().getColor(R.color.black));
        introTxt.setSingleLine(true);
        introTxt.setEllipsize(TruncateAt.END);
        introTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(introTxt, introParams);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setInfo(BasePerson item) {
        // The same grid_big drawable serves as the placeholder while loading, after a failure, and
        // when the avatar URI is empty.
        DisplayImageOptions.Builder builder = CustomImageLoader.getDefaultBuilder()
                .showStubImage(R.drawable.grid_big)
                .showImageOnFail(R.drawable.grid_big)
                .showImageForEmptyUri(R.drawable.grid_big);
        // The listener ties the progress image to the load. It becomes visible and animates when
        // loading starts, and both failure and completion stop the animation and hide it again.
        CustomImageLoader.getInstance().downLoad(item.getAvatar(), avatar, builder, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                mBar.setVisibility(View.VISIBLE);
                mBar.startAnimation();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                // Stops the spinning before hiding the image, so no animation is left attached to
                // the gone view.
                mBar.clearAnimation();
                mBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                mBar.clearAnimation();
                mBar.setVisibility(View.GONE);
            }
        });
        nameTxt.setText(item.getName());
        // Red marks a flagged person; everyone else is shown in white.
        if (item.isRed()) {
            nameTxt.setTextColor(Color.RED);
        } else {
            nameTxt.setTextColor(Color.WHITE);
        }
        // Intro reads as the address, two spaces, then the constellation, for example "A  B". The
        // StringBuilder constructor rejects null, so getAddress must not return null.
        introTxt.setText(new StringBuilder(item.getAddress()).append("  ")
                .append(item.getConstellation()).toString());
    }
}
