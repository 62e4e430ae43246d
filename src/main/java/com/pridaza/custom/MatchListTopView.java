/*
 * Builds, in code, a white header of three stacked text rows: a time line, a rule-detail line with
 * a drawable on its right, and a bold label on a title background. The rows are chained with
 * RelativeLayout BELOW rules on view ids, so initTime, initDetail and initLabel must run in that
 * order. Spacing comes from the screen width divided by 32. tvTime gets no text here and is public
 * so callers can fill it.
 */
package com.pridaza.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaza.kingkids.R;
import com.pridaza.utils.Helper;

public class MatchListTopView extends RelativeLayout {
	private int screenWidth;
	public TextView tvTime;
	public TextView tvDetail;
	public TextView tvLabel;
	/**
	 * Ids 1 to 3 only need to be unique among this layout's children, since the BELOW rules look
	 * them up here.
	 */
	private static final int TIME_ID = 1;
	private static final int DETAIL_ID = 2;
	private static final int LABEL_ID = 3;

	public MatchListTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MatchListTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MatchListTopView(Context context) {
		super(context);
		init();
	}

	private void init() {
		screenWidth = Helper.getDisplayWidth(getContext());
		setBackgroundColor(Color.WHITE);

		initTime();
		initDetail();
		initLabel();
	}

	private void initTime() {
		tvTime = new TextView(getContext());
		tvTime.setId(TIME_ID);
		tvTime.setGravity(Gravity.CENTER_VERTICAL);
		tvTime.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// On a 720-pixel screen, 720 / 32 gives 22 pixels of left, top and right margin, because
		// integer division drops the fraction.
		params.setMargins(screenWidth / 32, screenWidth / 32, screenWidth / 32,
				0);
		addView(tvTime, params);
	}

	private void initDetail() {
		tvDetail = new TextView(getContext());
		tvDetail.setId(DETAIL_ID);
		tvDetail.setGravity(Gravity.CENTER_VERTICAL);
		tvDetail.setTextColor(Color.BLACK);
		tvDetail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.btn_style_check_detail, 0);
		tvDetail.setText(getContext().getString(R.string.match_detials_rule_str));

		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tvTime.getId());
		params.setMargins(screenWidth / 32, screenWidth / 32, screenWidth / 32,
				0);
		// Bottom padding inside the detail row separates it from the label below.
		tvDetail.setPadding(0, 0, 0, screenWidth / 32);
		addView(tvDetail, params);
	}

	private void initLabel() {
		tvLabel = new TextView(getContext());
		tvLabel.setId(LABEL_ID);
		tvLabel.setGravity(Gravity.CENTER_VERTICAL);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tvLabel.setBackgroundResource(R.drawable.title_background);
		tvLabel.setPadding(screenWidth / 32, 0, 0, 0);
		tvLabel.setText(getContext().getString(R.string.match_joinworks_str));
		tvLabel.setTextColor(getContext().getResources()
				.getColor(R.color.yellow));
		// Fake bold thickens the label's glyphs without loading a bold typeface.
		tvLabel.getPaint().setFakeBoldText(true);
		// The label goes under the detail row, which already sits under the time row.
		params.addRule(RelativeLayout.BELOW, tvDetail.getId());
		addView(tvLabel, params);
	}

}
