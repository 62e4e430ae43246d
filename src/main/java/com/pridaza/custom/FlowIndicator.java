/*
 * Draws a row of page dots centred in the view. count sets how many dots there are and setSeletion
 * picks the one painted in the selected colour. setCount asks for a new measure because the wanted
 * width depends on the count, while setSeletion only redraws.
 */
package com.pridaza.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pridaza.kingkids.R;

/**
 * Page dots in a centred row; the selected one is drawn in point_seleted_color. Size, gap and
 * colours come from the FlowIndicator attributes.
 */
public class FlowIndicator extends View {
	private int count;
	private int seletion;
	private float radius;
	private float space;
	private int normalColor;
	private int seletedColor;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
		count = a.getInteger(R.styleable.FlowIndicator_count, 0);
		radius = a.getDimension(R.styleable.FlowIndicator_point_radius, 3 * density);
		space = a.getDimension(R.styleable.FlowIndicator_space, 8 * density);
		normalColor = a.getColor(R.styleable.FlowIndicator_point_normal_color, Color.LTGRAY);
		seletedColor = a.getColor(R.styleable.FlowIndicator_point_seleted_color, Color.WHITE);
		a.recycle();
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	/** 选中第index个点 */
	public void setSeletion(int index) {
		seletion = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wanted width is the dot diameters plus the gaps between dots. With count 3, radius 6px
		// and space 16px that is 3*12 + 2*16 = 68px plus padding. max keeps the gap term at 0 when
		// count is 0, and resolveSize lets an exact or at-most parent spec win.
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * space)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = count * 2 * radius + Math.max(0, count - 1) * space;
		// The row is centred in the full view width, with padding not counted; x starts at the
		// first dot's centre, one radius in from the row's left edge.
		float x = (getWidth() - width) / 2 + radius;
		for (int i = 0; i < count; i++) {
			// An index outside 0..count-1 leaves every dot in the normal colour.
			paint.setColor(i == seletion ? seletedColor : normalColor);
			canvas.drawCircle(x, getHeight() / 2f, radius, paint);
			x += 2 * radius + space;
		}
	}
}
