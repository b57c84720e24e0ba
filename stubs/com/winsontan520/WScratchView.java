/*
 * Stand-in for the WScratchView library (not served by any registry): an opaque layer over
 * whatever lies under this view in the layout, erased along the path of a finger's drag.
 */
package com.winsontan520;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Uses a fixed gray layer and a 24dp eraser stroke and ignores the layout attributes, unlike the
 * library, which reads its overlay color and reveal size from them.
 */
public class WScratchView extends View {
	private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap layer;
	private Canvas layerCanvas;
	private float lastX, lastY;

	public WScratchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraser.setStyle(Paint.Style.STROKE);
		eraser.setStrokeCap(Paint.Cap.ROUND);
		eraser.setStrokeWidth(24 * context.getResources().getDisplayMetrics().density);
	}

	public WScratchView(Context context) {
		this(context, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w == 0 || h == 0)
			return;
		layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		layer.eraseColor(Color.GRAY);
		layerCanvas = new Canvas(layer);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (layer != null)
			canvas.drawBitmap(layer, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (layer == null)
			return false;
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = x;
			lastY = y;
		}
		layerCanvas.drawLine(lastX, lastY, x, y, eraser);
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}
}
