/*
 * Forwards each candidate point reported by the decoder to ViewfinderView, which queues it under a
 * lock because the call comes from the decoding thread.
 */
package com.google.zxing.search;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 解码时发现的可能的定位点交给扫描框显示
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

	private final ViewfinderView viewfinderView;

	public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}

}
