/*
 * Paints a square close button by hand in onDraw: a black background, a white stroked frame, a red
 * filled square inside it, and a white X on top, each layer covering the one before. All sizes
 * come from the view's current width (and height too for the frame and the fill), and the fill
 * turns darker red while the button is pressed.
 */
package jp.telteza.sdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;

@SuppressWarnings("deprecation")
class BeadCloseButton extends Button {
	
	private static final int BUTTON_UP_COLOR = Color.RED;
	private static final int BUTTON_DOWN_COLOR = Color.argb(0xFF, 200, 0, 0);
	
	public BeadCloseButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		drawWhiteFrame(canvas);
		drawRedRectangle(canvas);
		drawCross(canvas);
	}

	private int getWhiteFrameStrokeWidth() {
		// Takes 5% of the width, truncates it, then makes it even. A 70 px view gives 3.5, then 3,
		// then 4, so the half width used to place the fill is exact.
		int result = (int)(getWidth() * 0.05f);
		if (0 != (result & 0x01)) {
			result++;
		}
		return result;
	}
	
	private int getWhiteFrameMargin() {
		return getWhiteFrameStrokeWidth();
	}
	
	private void drawWhiteFrame(Canvas canvas) {
		int margin = getWhiteFrameMargin();
		// Android centers a stroke on the path, so with stroke and margin both 4 the frame covers
		// 2 to 6 px in from each edge.
		Rect whiteRect = new Rect(margin, margin, getWidth() - margin, getHeight() - margin);
		Paint whiteFramePaint = new Paint();
		whiteFramePaint.setColor(Color.WHITE);
		whiteFramePaint.setStyle(Paint.Style.STROKE);
		whiteFramePaint.setStrokeWidth(getWhiteFrameStrokeWidth());
		canvas.drawRect(whiteRect, whiteFramePaint);
	}
	
	private int getRedRectangleWidth() {
		return getWidth() - (getWhiteFrameStrokeWidth() * 2);
	}
	
	private int getButtonColor() {
		int result = BUTTON_UP_COLOR;
		if (isPressed()) {
			result = BUTTON_DOWN_COLOR;
		}
		return result;
	}
	
	private Paint getRedRectanglePaint() {
		Paint redRectanglePaint = new Paint();
		redRectanglePaint.setColor(getButtonColor());
		redRectanglePaint.setStyle(Paint.Style.FILL);
		redRectanglePaint.setStrokeWidth(1);
		return redRectanglePaint;
	}
	
	private void drawRedRectangle(Canvas canvas) {
		final int WHITE_FRAME_STROKE_WIDTH = getWhiteFrameStrokeWidth();
		// For stroke 4, oversize 8 and penWidth 2 put each edge of the fill 6 px in, exactly at
		// the frame's inner border.
		int oversize = WHITE_FRAME_STROKE_WIDTH * 2;
		int penWidth = WHITE_FRAME_STROKE_WIDTH / 2;
		Rect redRect = new Rect();
		redRect.left = oversize - penWidth;
		redRect.top = oversize - penWidth;
		redRect.right = getWidth() - oversize + penWidth;
		redRect.bottom = getHeight() - oversize + penWidth;
		canvas.drawRect(redRect, getRedRectanglePaint());
	}
	
	private int getCrossStrokeWidth() {
		return (int)(getRedRectangleWidth() * 0.125f);
	}
	
	private Paint getCrossPaint() {
		Paint crossPaint = new Paint();
		crossPaint.setColor(Color.WHITE);
		crossPaint.setStyle(Paint.Style.STROKE);
		crossPaint.setStrokeWidth(getCrossStrokeWidth());
		crossPaint.setStrokeCap(Paint.Cap.ROUND);
		crossPaint.setStrokeJoin(Paint.Join.ROUND);
		return crossPaint;
	}
	
	private void drawCross(Canvas canvas) {
		final int RED_RECTANGLE_WIDTH = getRedRectangleWidth();
		
		// For an 80 px view the red width is 72 and the offset is 16.2, so ax = 40 - 36 + 16.2 =
		// 20.2 and bx = 59.8. The cross stroke is 9 px with rounded caps.
		float offset = RED_RECTANGLE_WIDTH * 0.225f;

		float ax = (getWidth() / 2) - (RED_RECTANGLE_WIDTH / 2) + offset;
		float ay = (getHeight() / 2) - (RED_RECTANGLE_WIDTH / 2) + offset;
		float bx = (getWidth() / 2) + (RED_RECTANGLE_WIDTH / 2) - offset;
		float by = (getHeight() / 2) + (RED_RECTANGLE_WIDTH / 2) - offset;
		
		final Paint PAINT = getCrossPaint();
		canvas.drawLine(ax, ay, bx, by, PAINT);
		canvas.drawLine(ax, by, bx, ay, PAINT);
	}
}
