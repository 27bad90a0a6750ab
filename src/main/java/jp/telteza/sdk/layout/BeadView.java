/*
 * Places a banner ad into an activity's content area and runs a sliding logo on it.
 * applyBannerLayout asks a BeadLayout for the banner view and wraps it in a RelativeLayout whose
 * ID is the banner ID. It replaces any earlier view with that ID and pins the wrapper to the top
 * or bottom. Child views are found by adding BeadLayout offsets to the banner ID, and web view and
 * logo touches go to a BeadViewEventListener. The Clicked flag is shared by the logo animations
 * and its touch handler.
 */
package jp.telteza.sdk.layout;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.telteza.sdk.BeadData;

public class BeadView extends RelativeLayout{
	
    /**
     * Receives web view and logo taps; when null, taps are only logged or ignored.
     */
    private BeadViewEventListener mEventListener = null;
	private static final String ACTION_TYPE_APP = "APP";
	
	protected static final int BANNERLOGO_IMAGE_HEIGHT = 15;
	private final String mHtmlFileName = null;
	
	/**
	 * Set by applyBannerLayout; the listeners and animations look views up through it, so they
	 * need that call first.
	 */
	private Activity CurrentActivity = null;
	
	private View bannerView = null;
	private View spareView = null;
	private Bitmap adBitmap_a = null;
	private Bitmap adBitmap_b = null;
	private BeadData adData_a = null;
	private BeadData adData_b = null;
	
	private boolean BannerShown = true;
	
	private float logoWidth_target = 0;
	private float logoHeight_target = 0;
	
	/**
	 * True from the start of the pop-in until the slide-out ends; while true a logo tap goes to
	 * the listener, otherwise it slides the logo in.
	 */
	private boolean Clicked = false;
	/*
	 * RelativeLayout, which will host both (upperlayout i.e. log info, and webView)
	 */
	public BeadView(Activity activity, BeadViewEventListener listener) {
		super(activity);

		this.mEventListener = listener;
	}
	
	
	/**
	 * make a layout for banner consisting of upper layout webview
	 * 
	 * @return the banner view, or null when there is no ad data
	 */
	public View applyBannerLayout(Activity activity, final BeadData adData, final Bitmap adBitmap,String imageName,
			BeadLayout layout,final String position,final String isOverlay,final int BannerID) {
				
		CurrentActivity = activity;
	
		if ( adData == null ){
			Log.e("Bead", "BANNER NO DATA" );
			return null;
		}
		
		boolean isApp = true;
		String strButtonTxt = "";
		
		// logo size scaled from its 720x158 source to the target height
		Resources r = activity.getResources();
		float targetHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNERLOGO_IMAGE_HEIGHT, r.getDisplayMetrics());
		float scale = targetHeight / 158;
		float height_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 158, r.getDisplayMetrics());
		logoHeight_target = height_px * scale;
		float width_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 720, r.getDisplayMetrics());
		logoWidth_target = width_px * scale;
		
		// Banners are built with isApp true and an empty button text.
		bannerView = layout.createBannerAdView(activity, adBitmap,imageName, adData.getIcon_Text(), adData.getIcon_title(),isApp,strButtonTxt,BannerID);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
		LayoutParams logoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,  RelativeLayout.TRUE);
		
		// The ad data's own position wins: HEADER pins to the top, FOOTER to the bottom. Only when
		// it is null is the argument used, with "1" for top and "0" for bottom. Any other value
		// adds no vertical rule.
		if (adData.getPosition() != null)
		{
			if (adData.getPosition().equals("HEADER"))
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			if (adData.getPosition().equals("FOOTER"))
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}
		else
		{
			if (position.equals("1"))
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			if (position.equals("0"))
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}
		
		RelativeLayout mainactivityRL = new RelativeLayout(activity);
		mainactivityRL.setId(BannerID);
		Log.e("Bead", "BANNER SET ID "+BannerID);
		mainactivityRL.setLayoutParams(params);
		
        // The new container is not attached yet, so this finds only a banner added earlier with
        // the same ID, which is removed so two do not stack.
        View myView = activity.findViewById(BannerID); 
       
        if(myView != null) 
        { 
          ViewGroup parent = (ViewGroup) myView.getParent(); 
          parent.removeView(myView); 
          Log.e("Bead", "BANNER REMOVED "+BannerID);
        }
        
		mainactivityRL.addView(bannerView);
		activity.addContentView(mainactivityRL, params);
		
		
		// bannerView got RelativeLayout params when added to the container, so this cast holds; it
		// is then centered in the container.
		RelativeLayout.LayoutParams banParams = (RelativeLayout.LayoutParams)bannerView.getLayoutParams();
		banParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// In the activity's content frame, gravity rather than the relative rules places the
		// container, so the same top or bottom choice is repeated as gravity.
		FrameLayout.LayoutParams ActParams = (FrameLayout.LayoutParams)mainactivityRL.getLayoutParams();
		if (adData.getPosition() != null)
		{
			if (adData.getPosition().equals("HEADER"))
				ActParams.gravity = Gravity.TOP;
			if (adData.getPosition().equals("FOOTER"))
				ActParams.gravity = Gravity.BOTTOM;
		}
		else
		{
			if (position.equals("1"))
				ActParams.gravity = Gravity.TOP;
			if (position.equals("0"))
				ActParams.gravity = Gravity.BOTTOM;
		}	
		mainactivityRL.setLayoutParams(ActParams);

		bannerView.setLayoutParams(banParams);

		if ( adData != null ){
			setWebViewClickListener(adData.getHref(),BannerID);
			setLogoClickListener(BannerID);
		}
		
		// Add a delay to the opening
		Handler handler = new Handler();
	    // new Handler() binds to the calling thread's looper, so this must run on a thread that
	    // has one. The fast hide queued by setLogoClickListener runs at 10 ms, and the slide-in
	    // starts here at 500 ms.
	    handler.postDelayed(new Runnable() {
	        public void run() {
	        	animatePopLogo(BannerID);
	        }
	    }, 500);
		
		return bannerView;
	}
	
	
	private void setWebViewClickListener(final String url,final int BannerID) {
		// The web view ID is the banner ID plus ID_BANNER_AD_VIEW; if no such view exists, no
		// listener is set.
		WebView webView = (WebView) CurrentActivity.findViewById(BannerID + BeadLayout.ID_BANNER_AD_VIEW);
		
		if (webView == null) {
			return;
		}
		
		webView.setOnTouchListener(new OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event){
                if (event.getAction() == MotionEvent.ACTION_UP){
                	Log.i("BEAD", "Clicked WebView");
                	if (mEventListener != null) {
                		mEventListener.onWebViewClick(url);
                	}
                }
                // Returning false leaves the touch unconsumed, so the web view still handles it.
                return false;
            }          
        });
	}
	
	private void setLogoClickListener(final int BannerID) {
		ImageView logo = (ImageView) CurrentActivity.findViewById(BannerID + BeadLayout.ID_BANNER_LOGO_IMAGE);
		Log.i("BEAD", "logo Clicked");
		if (logo == null) {
			return;
		}
		
		// Moves the logo out almost at once, so the delayed pop-in starts from the hidden offset.
		animateHideFastLogo(BannerID);	
		
		logo.setOnTouchListener(new OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event){
                if (event.getAction() == MotionEvent.ACTION_UP){
                	// A tap while the logo is hidden slides it in; a tap while it is shown
                	// (Clicked true) goes to the listener.
                	if (!Clicked)
                	{
                		animatePopLogo(BannerID);
                		Log.i("Clicked",  "logo Clicked");
                	}
                	else if (mEventListener != null) {
                		mEventListener.onBannerLogoViewClick("http://ads.example");
                	}
                }
                return false;
            }
        });
	}
	
	private void setLabelTextClickListener() {
		TextView logo = (TextView) findViewById(BeadLayout.ID_ICON_TEXT_VIEW);
		if (logo == null) {
			return;
		}
		logo.setOnTouchListener(new OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event){
                event.getAction();
                return false;
            }          
        });
	}
	
	private void animateButton() {
		Button button = (Button) CurrentActivity.findViewById(BeadLayout.ID_DOWNLOAD_BUTTON);
		
		if (button == null) {
			return;
		}
		RotateAnimation rotate = new RotateAnimation(
				-2.0f,
				2.0f,
				button.getWidth() /2,
				button.getHeight()
		);
				
		 
		 rotate.setDuration(10);
		 rotate.setRepeatMode(Animation.REVERSE);
		 rotate.setRepeatCount(15);
		 
		 button.startAnimation(rotate);		 
	}
	
	private void animatePopLogo(final int bannerID) {
		ImageView logo = (ImageView) CurrentActivity.findViewById(bannerID + BeadLayout.ID_BANNER_LOGO_IMAGE);
		Clicked = true;
		if (logo == null) {
			return;
		}
		// Starts 80% of the logo width to the right and slides home; e.g. a 200 px logo starts 160
		// px over, showing its left 40 px.
		TranslateAnimation anim = new TranslateAnimation(
				(float)(logo.getWidth() - (0.2 * logo.getWidth())),0,0,0);
		anim.setDuration(1000);
		 anim.setFillAfter(true);
		 anim.setAnimationListener( new Animation.AnimationListener(){

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
						// Chains the hide once the 1000 ms slide-in ends; Clicked stays true until
						// that hide finishes.
						animateHideLogo(bannerID);
					
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
			});
		 
		 logo.startAnimation(anim);
	}
	
	private void animateHideLogo(final int bannerID) {
		
		Handler handler = new Handler();
        // Waits 1500 ms, then slides the logo back to the 80% offset over 300 ms, so a full cycle
        // from pop-in takes about 2.8 s.
        handler.postDelayed(new Runnable() {
            public void run() {
        		ImageView logo = (ImageView) CurrentActivity.findViewById(bannerID + BeadLayout.ID_BANNER_LOGO_IMAGE);
        		if (logo == null) {
        			return;
        		}
        		TranslateAnimation anim = new TranslateAnimation(0,
        				(float)(logo.getWidth() - (0.2 * logo.getWidth())),0,0);
        		anim.setDuration(300);
        		 anim.setFillAfter(true);
        		 anim.setAnimationListener( new Animation.AnimationListener(){

        				@Override
        				public void onAnimationStart(Animation animation) {
        				}

        				@Override
        				public void onAnimationEnd(Animation arg0) {
        					// Clicked is reset only here, so taps during the shown window and the
        					// slide-out still reach the listener.
        					Clicked = false;
        				}

        				@Override
        				public void onAnimationRepeat(Animation arg0) {
        				}
        			});
        		 
        		 logo.startAnimation(anim);
            }
        }, 1500);
	}
	
	
private void animateHideFastLogo(final int bannerID) {
		
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
        		ImageView logo = (ImageView) CurrentActivity.findViewById(bannerID + BeadLayout.ID_BANNER_LOGO_IMAGE);
        		if (logo == null) {
        			return;
        		}
        		TranslateAnimation anim = new TranslateAnimation(0,
        				(float)(logo.getWidth() - (0.2 * logo.getWidth())),0,0);
        		// A 10 ms duration with fillAfter effectively snaps the logo to the hidden offset
        		// without visible motion.
        		anim.setDuration(10);
        		 anim.setFillAfter(true);
        		         		 
        		 logo.startAnimation(anim);
            }
        }, 10);
	}

	/*
	 * Listener for web view and logo clicks
	 */
	public interface BeadViewEventListener {
		/**
		 * Gets the ad data's href when the banner's web view is tapped.
		 */
		public void onWebViewClick(String url);
		/**
		 * Called when the logo is tapped while it is shown.
		 */
		public void onBannerLogoViewClick(String url);
	}
}
