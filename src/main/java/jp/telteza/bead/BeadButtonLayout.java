/*
 * Builds two button backgrounds, a grey default and a green one, each a StateListDrawable that
 * switches between a pressed and an unpressed rounded rectangle with a top-to-bottom gradient and
 * a stroke. Sizes are kept in dp and converted to pixels for the given Context through
 * MathUtil.convertDpToPixel, as is the vertical padding that setButtonPadding applies.
 */
package jp.telteza.bead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

class BeadButtonLayout {
	/**
	 * Each colour set has pressed (DOWN) and unpressed (UP) gradient stops for top and bottom,
	 * plus a stroke colour for each state.
	 */
	private static final int DEFAULT_BUTTON_DOWN_TOP_COLOR = Color.rgb(204, 209, 212);
	private static final int DEFAULT_BUTTON_DOWN_BOTTOM_COLOR = Color.rgb(119, 129, 133);
	private static final int DEFAULT_BUTTON_DOWN_STROKE_COLOR = Color.rgb(110, 115, 118);
	private static final int DEFAULT_BUTTON_UP_TOP_COLOR = Color.rgb(238, 241, 244);
	private static final int DEFAULT_BUTTON_UP_BOTTOM_COLOR = Color.rgb(188, 193, 196);
	private static final int DEFAULT_BUTTON_UP_STROKE_COLOR = Color.rgb(190, 195, 198);
	
	private static final int GREEN_BUTTON_DOWN_TOP_COLOR = Color.rgb(31, 218, 21);
	private static final int GREEN_BUTTON_DOWN_BOTTOM_COLOR = Color.rgb(21, 146, 0);
	private static final int GREEN_BUTTON_DOWN_STROKE_COLOR = Color.rgb(18, 123, 0);
	private static final int GREEN_BUTTON_UP_TOP_COLOR = Color.rgb(75, 250, 34);
	private static final int GREEN_BUTTON_UP_BOTTOM_COLOR = Color.rgb(22, 153, 0);
	private static final int GREEN_BUTTON_UP_STROKE_COLOR = Color.rgb(21, 146, 0);
	
	/**
	 * Stroke width, corner radius and padding values are in dp, not pixels.
	 */
	private static final int BUTTON_STROKE_WIDTH = 2;
	private static final int BUTTON_CORNER_RADIUS = 5;
	private static final GradientDrawable.Orientation BUTTON_GRADIENT_ORIENTATION = GradientDrawable.Orientation.TOP_BOTTOM;
	
	private static final int BUTTON_TOP_PADDING = 12;
	private static final int BUTTON_BOTTOM_PADDING = 12;
	
	public Drawable createDefaultButtonDrawable(Context context) {
		return createButtonDrawable(context,
				new int[]{DEFAULT_BUTTON_DOWN_TOP_COLOR, DEFAULT_BUTTON_DOWN_BOTTOM_COLOR},
				new int[]{DEFAULT_BUTTON_UP_TOP_COLOR, DEFAULT_BUTTON_UP_BOTTOM_COLOR},
				DEFAULT_BUTTON_DOWN_STROKE_COLOR, DEFAULT_BUTTON_UP_STROKE_COLOR);
	}
	public Drawable createGreenButtonDrawable(Context context){
		return createButtonDrawable(context,
				new int[]{GREEN_BUTTON_DOWN_TOP_COLOR, GREEN_BUTTON_DOWN_BOTTOM_COLOR},
				new int[]{GREEN_BUTTON_UP_TOP_COLOR, GREEN_BUTTON_UP_BOTTOM_COLOR},
				GREEN_BUTTON_DOWN_STROKE_COLOR, GREEN_BUTTON_UP_STROKE_COLOR);
	}
	/**
	 * Both states share one stroke width and corner radius, converted once for the Context's
	 * display.
	 */
	private StateListDrawable createButtonDrawable(Context context,
			int[] downGradient, int[] upGradient,
			int downStrokeColor, int upStrokeColor){
		StateListDrawable sld = new StateListDrawable();
		
		int strokeWidth = MathUtil.convertDpToPixel(context, BUTTON_STROKE_WIDTH);
		int cornerRadius = MathUtil.convertDpToPixel(context, BUTTON_CORNER_RADIUS);
		
		// pressed
		GradientDrawable gdDown = new GradientDrawable(BUTTON_GRADIENT_ORIENTATION, downGradient);
		gdDown.setStroke(strokeWidth, downStrokeColor);
		gdDown.setCornerRadius(cornerRadius);
		gdDown.setShape(GradientDrawable.RECTANGLE);
		// up
		GradientDrawable gdUp = new GradientDrawable(BUTTON_GRADIENT_ORIENTATION, upGradient);
		gdUp.setStroke(strokeWidth, upStrokeColor);
		gdUp.setCornerRadius(cornerRadius);
		gdUp.setShape(GradientDrawable.RECTANGLE);

		// StateListDrawable uses the first entry that matches, so pressed comes first; the negated
		// attribute in the second entry matches whenever the view is not pressed.
		sld.addState(new int[] { android.R.attr.state_pressed}, gdDown);
		sld.addState(new int[] { -android.R.attr.state_pressed}, gdUp);
		return sld;
	}
	/**
	 * Sets 12 dp top and bottom padding and zero left and right, replacing all four padding values
	 * the button had.
	 */
	public void setButtonPadding(Context context, Button button) {
		int topPixel = MathUtil.convertDpToPixel(context, BUTTON_TOP_PADDING);
		int bottomPixel = MathUtil.convertDpToPixel(context, BUTTON_BOTTOM_PADDING);
		button.setPadding(0, topPixel, 0,  bottomPixel);
	}
}
