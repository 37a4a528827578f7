package com.pelrelin.bikerepairfree.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView that zooms when pinched, from its fitted size up to MAX_ZOOM, and pans while zoomed. */
public class TouchImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private final ScaleGestureDetector _scaleDetector;
	private float _lastX, _lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float zoom = Math.max(1f, Math.min(MAX_ZOOM, getScaleX() * detector.getScaleFactor()));
				setScaleX(zoom);
				setScaleY(zoom);
				panBy(0, 0);
				return true;
			}
		});
	}

	// Keeps the zoomed image covering the view: it moves at most by the part that overflows.
	private void panBy(float dx, float dy) {
		float maxX = (getScaleX() - 1f) * getWidth() / 2f;
		float maxY = (getScaleY() - 1f) * getHeight() / 2f;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		_scaleDetector.onTouchEvent(event);
		// Raw coordinates, since the view's own move with its translation.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !_scaleDetector.isInProgress()) {
			panBy(event.getRawX() - _lastX, event.getRawY() - _lastY);
		}
		_lastX = event.getRawX();
		_lastY = event.getRawY();
		return true;
	}
}
