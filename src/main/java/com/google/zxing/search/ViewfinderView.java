/*
 * Draws the scan overlay as a self-driven animation. onDraw paints the mask, the corners, a moving
 * scan line and the candidate points, then schedules a redraw of the frame area 50 ms later.
 * Points arrive from the decode thread through addPossibleResultPoint and are handed over by
 * swapping the list under the view's lock, so each point is drawn in one pass only.
 */
package com.google.zxing.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在预览画面上的扫描框：框外半透明遮罩、四角、上下移动的扫描线和找到的定位点
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 50L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF00CC00;
	private static final int POINT_COLOR = 0xC0FFFF00;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private int lineTop;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// 扫描框居中于预览画面
		Rect frame = CameraManager.get().getFramingRect();
		// getFramingRect centres the box on the whole screen; re-centring on this view's size
		// keeps it centred when the view is smaller than the display. Only the returned Rect is
		// changed.
		frame.offsetTo((width - frame.width()) / 2, (height - frame.height()) / 2);

		// Four rectangles cover everything outside the frame: above it, to its left, to its right
		// and below it.
		paint.setColor(MASK_COLOR);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// 四角
		paint.setColor(FRAME_COLOR);
		// Each corner arm is one twelfth of the frame side and 8 px thick; a 756-px frame gets
		// 63-px arms.
		int len = frame.width() / 12;
		int w = 8;
		canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
		canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
		canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
		canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
		canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);

		// 扫描线
		if (lineTop < frame.top || lineTop > frame.bottom - 4) {
			lineTop = frame.top;
		}
		canvas.drawRect(frame.left + w, lineTop, frame.right - w, lineTop + 4, paint);
		// Moves 6 px per 50 ms redraw, so a 756-px frame takes 126 draws, about 6.3 s.
		lineTop += 6;

		List<ResultPoint> points;
		synchronized (this) {
			// The list is swapped rather than copied, so the decode thread adds to the new list
			// while this pass iterates the old one outside the lock.
			points = possibleResultPoints;
			possibleResultPoints = new ArrayList<ResultPoint>();
		}
		paint.setColor(POINT_COLOR);
		for (ResultPoint point : points) {
			// Points are offset by the frame's top-left corner, as coordinates inside the cropped
			// square; no scaling is applied between frame pixels and screen pixels.
			canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
		}

		// Only the frame area is invalidated, so the mask outside it is not redrawn on each tick.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	public void drawViewfinder() {
		invalidate();
	}

	/**
	 * 由解码线程调用
	 */
	public synchronized void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
