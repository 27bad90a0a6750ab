/*
 * Makes state-dependent button backgrounds and sets button padding. Both public factories pass a
 * pair of four-color tables to createMultigradientButtonDrawable, which wraps a pressed and an
 * unpressed PaintDrawable in a StateListDrawable. Each PaintDrawable builds a vertical
 * LinearGradient sized to its own height through a ShaderFactory. createButtonDrawable builds a
 * similar pair from GradientDrawables that have a stroke. setButtonPadding chooses the vertical
 * padding from the screen orientation.
 */
package jp.telteza.sdk.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable.ShaderFactory;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.widget.Button;

import jp.telteza.sdk.utilities.MathUtil;

/**
 * button layout class.
 */
class BeadButtonLayout {

    private static final int DEFAULT_BUTTON_DOWN_TOP_COLOR =
            Color.rgb(204, 209, 212);

    private static final int DEFAULT_BUTTON_DOWN_BOTTOM_COLOR =
            Color.rgb(119, 129, 133);

    private static final int DEFAULT_BUTTON_DOWN_STROKE_COLOR =
            Color.rgb(110, 115, 118);

    private static final int DEFAULT_BUTTON_UP_TOP_COLOR =
            Color.rgb(238, 241, 244);

    private static final int DEFAULT_BUTTON_UP_BOTTOM_COLOR =
            Color.rgb(188, 193, 196);

    private static final int DEFAULT_BUTTON_UP_STROKE_COLOR =
            Color.rgb(190, 195, 198);

    private static final int GREEN_BUTTON_DOWN_TOP_COLOR =
            Color.rgb(31, 218, 21);

    private static final int GREEN_BUTTON_DOWN_BOTTOM_COLOR =
            Color.rgb(21, 146, 0);

    private static final int GREEN_BUTTON_DOWN_STROKE_COLOR =
            Color.rgb(10, 7, 61);

    private static final int GREEN_BUTTON_UP_TOP_COLOR =
            Color.rgb(75, 250, 34);

    private static final int GREEN_BUTTON_UP_BOTTOM_COLOR =
            Color.rgb(22, 153, 0);

    private static final int GREEN_BUTTON_UP_STROKE_COLOR =
            Color.rgb(21, 146, 0);

    // gradient colors at positions 0%, 40%, 60% and 100%
    private static final int[] GREEN_BUTTON_DOWN_GRADIENT_COLOR = {
        -863985309,
        -869839334,
        -870761972,
        -867991537,
    };

    /**
     * Each table must hold exactly four colors to match the four gradient positions, because
     * LinearGradient throws IllegalArgumentException when the counts differ.
     */
    private static final int[] GREEN_BUTTON_UP_GRADIENT_COLOR = {
    	-5716844,
    	-12286163,
    	-13338344,
    	-9976553,
    };
    
    private static final int[] DEFAULT_BUTTON_DOWN_GRADIENT_COLOR = {
    	-862344785,
    	-866493606,
    	-868599238,
    	-863993728,
    };

    private static final int[] DEFAULT_BUTTON_UP_GRADIENT_COLOR = {
    	-3552825,
    	-7237229,
    	-8685186,
    	-3487031,
    };
    
    

    /**
     * The stroke width and corner radius are in dp and are converted with
     * MathUtil.convertDpToPixel before use.
     */
    private static final int BUTTON_STROKE_WIDTH = 2;
    private static final int BUTTON_CORNER_RADIUS = 5;
    private static final Orientation BUTTON_GRADIENT_ORIENTATION =
            Orientation.TOP_BOTTOM;

    /**
     * Portrait padding in dp, converted to pixels in setButtonPadding.
     */
    private static final int BUTTON_TOP_PADDING = 12;
    private static final int BUTTON_BOTTOM_PADDING = 12;
    
    /**
     * The two public factories differ only in which gradient tables they pass; both results change
     * their look when pressed.
     */
    public Drawable createDefaultButtonDrawable(final Context context) {
        return createMultigradientButtonDrawable(context,
        		DEFAULT_BUTTON_DOWN_GRADIENT_COLOR, DEFAULT_BUTTON_UP_GRADIENT_COLOR);
    }

    public Drawable createGreenButtonDrawable(final Context context) {
        return createMultigradientButtonDrawable(context,
        		GREEN_BUTTON_DOWN_GRADIENT_COLOR, GREEN_BUTTON_UP_GRADIENT_COLOR);
    }

    private StateListDrawable createButtonDrawable(final Context context,
            final int[] downColorGradient, final int[] upColorGradient,
            final int downStrokeColor, final int upStrokeColor) {
        final StateListDrawable sld = new StateListDrawable();

        final int strokeWidth = MathUtil.convertDpToPixel(context, BUTTON_STROKE_WIDTH);
        final int cornerRadius = MathUtil.convertDpToPixel(context, BUTTON_CORNER_RADIUS);

        // The colors run from top to bottom, spread evenly, and the stroke and rounding are
        // applied on top.
        final GradientDrawable gdDown =
                new GradientDrawable(BUTTON_GRADIENT_ORIENTATION, downColorGradient);
        gdDown.setStroke(strokeWidth, downStrokeColor);
        gdDown.setCornerRadius(cornerRadius);
        gdDown.setShape(GradientDrawable.RECTANGLE);

        final GradientDrawable gdUp =
                new GradientDrawable(BUTTON_GRADIENT_ORIENTATION, upColorGradient);
        gdUp.setStroke(strokeWidth, upStrokeColor);
        gdUp.setCornerRadius(cornerRadius);
        gdUp.setShape(GradientDrawable.RECTANGLE);

        // A StateListDrawable uses the first matching entry, and every state is either pressed or
        // not pressed, so these two entries cover all cases.
        sld.addState(new int[] {android.R.attr.state_pressed }, gdDown);
        sld.addState(new int[] {-android.R.attr.state_pressed }, gdUp);

        return sld;
    }
    
    private StateListDrawable createMultigradientButtonDrawable(
    		final Context context, final int[] downColorGradient, final int[] upColorGradient) {
        final StateListDrawable sld = new StateListDrawable();

        final int cornerRadius = MathUtil.convertDpToPixel(context, BUTTON_CORNER_RADIUS);
        
    	ShaderFactory shaderFactoryDown = new ShaderFactory()
    	{
    		@Override
    		public Shader resize(int width, int height)
    		{
    			// resize is called with the drawable's current size, so the gradient always spans
    			// the full height: on a 90 px tall button the four colors sit at 0, 36, 54 and 90
    			// px.
    			LinearGradient linearGradient = new LinearGradient(0, 0, 0, height,
    					downColorGradient,
    	                new float[] {0.0f, 0.4f, 0.6f, 1.0f},
                        TileMode.REPEAT);
    			return linearGradient;
    		}
    	};

    	PaintDrawable gdDown = new PaintDrawable();
    	// setCornerRadius afterwards replaces this RectShape with a rounded shape when the radius
    	// is positive, so these two calls must stay in this order.
    	gdDown.setShape(new RectShape());
    	gdDown.setCornerRadius(cornerRadius);
    	gdDown.setShaderFactory(shaderFactoryDown);

    	ShaderFactory shaderFactoryUp = new ShaderFactory()
    	{
    		@Override
    		public Shader resize(int width, int height)
    		{
    			LinearGradient linearGradient = new LinearGradient(0, 0, 0, height,
    					upColorGradient,
    	                new float[] {0.0f, 0.4f, 0.6f, 1.0f},
                        TileMode.REPEAT);
    			return linearGradient;
    		}
    	};

    	PaintDrawable gdUp = new PaintDrawable();
    	gdUp.setShape(new RectShape());
    	gdUp.setCornerRadius(cornerRadius);
    	gdUp.setShaderFactory(shaderFactoryUp);

        // The pressed state shows the down gradient, and any other state shows the up gradient.
        sld.addState(new int[] {android.R.attr.state_pressed }, gdDown);
        sld.addState(new int[] {-android.R.attr.state_pressed }, gdUp);

        return sld;
    }

    public void setButtonPadding(final Context context, final Button button) {
        // Landscape gets no padding at all, while portrait gets 12 dp at the top and the bottom;
        // the left and right padding are zero in both cases.
        if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
            button.setPadding(0, 0, 0, 0);
        } else {
            final int topPixel =
                MathUtil.convertDpToPixel(context, BUTTON_TOP_PADDING);
            final int bottomPixel =
                MathUtil.convertDpToPixel(context, BUTTON_BOTTOM_PADDING);
            button.setPadding(0, topPixel, 0, bottomPixel);
        }
    }
    
}
