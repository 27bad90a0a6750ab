/*
 * Shows an ad or exit dialog whose content view comes from a BeadLayout, and forwards button,
 * back-key and touch events to a BeadDialogEventListener. A caller constructs it with a listener
 * and then calls one apply*Layout method. That method sets the content view first and only then
 * looks up buttons by BeadLayout IDs, since findViewById searches the content just set. The
 * handlers that take a context also post local broadcasts naming each event, so in-process
 * receivers can follow dismissals and clicks. The logo and the download button get short view
 * animations driven by touches and Handler delays.
 */
package jp.telteza.sdk.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import jp.telteza.sdk.BeadData;
import jp.telteza.sdk.utilities.MathUtil;

@SuppressWarnings("deprecation")
public class BeadDialog extends Dialog {
    private BeadDialogEventListener mEventListener = null;
    private final String mHtmlFileName = null;
    private static final String ACTION_TYPE_APP = "APP";
    /**
     * Each of these strings names one dialog event and is sent as the message extra by
     * sendMessage.
     */
    private String BeadWillDismissNotification = "BeadWillDismissNotification";
    private String BeadDidDismissNotification = "BeadDidDismissNotification";
    private String BeadBackKeyClickedNotification = "BeadBackKeyClickedNotification";
    private String BeadCancelButtonClickedNotification = "BeadCancelButtonClickedNotification";
    private String BeadFinishButtonClickedNotification = "BeadFinishButtonClickedNotification";
    private String BeadDownloadButtonClickedNotification = "BeadDownloadButtonClickedNotification";


    public BeadDialog(Context context, BeadDialogEventListener listener) {
        super(context);
        // ダイアログ内のタイトルを消す。
        mEventListener = listener;
        // This must come before the setContentView call in the apply methods, because a window
        // refuses feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    private void sendMessage(Context context, String msg) {
        Log.d("Bead sender", "Broadcasting message");
        // Receivers must register with the same LocalBroadcastManager for this action. The event
        // name travels in the extra, so a single action covers every notification.
        Intent intent = new Intent();
        intent.setAction("jp.telteza.MESSAGE_RECEIVED_ACTION");
        intent.putExtra("jp.telteza.MESSAGE_EXTRA", msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Chooses the button label in this order: the ad's button text, then its alt text, then a
     * localized default. For example, action type "APP" with empty button text and a null alt
     * gives ClickAppButton, which is "Download" outside the Japan locale. The icon text and title
     * go to the layout, and the cancel, download, finish, back-key and touch handlers are attached
     * with broadcasts.
     */
    public void applyIconLayout(Context context, BeadData adData, Bitmap adBitmap, String imageName, BeadLayout layout) {
        String strAlt = "";
        String strBtnText = "";
        boolean isApp = true;
        String txtBtnText = "";

        // Without ad data nothing is shown: no content view is set and no handler is attached.
        if(adData == null) {
            Log.e("Bead","ICON NO DATA");
            return;
        }



        if (adData != null) {
            isApp = isAppActionType(adData.getActionType());
            strBtnText = adData.getBtnText();
            strAlt = adData.getAlt();
            if (strBtnText != null && ! strBtnText.equals("")) {
                txtBtnText = strBtnText;
            } else if (strAlt != null && ! strAlt.equals("")) {
                txtBtnText = strAlt;
            } else {
                BeadDialogStrings.AdDialogLabel str = BeadDialogStrings.AdDialogLabel.ClickWebButton;
                if (isApp) {
                    str = BeadDialogStrings.AdDialogLabel.ClickAppButton;
                }
                txtBtnText = BeadDialogStrings.getString(str);
            }
        }


        setContentView(layout.createAdView(context, adBitmap, imageName, adData.getIcon_Text(), adData.getIcon_title(), isApp, txtBtnText));
        setCancelButtonClickListener(context);
        if (adData != null) {
            setDownloadButtonClickListener(context, adData.getHref());
        }
        setFinishButtonClickListener(context);
        setLabelTextClickListener();
        setLogoClickListener();
        setBackKeyClickListener(context);
    }


    /**
     * Follows the same flow as applyIconLayout; only the log message for missing data differs.
     */
    public void applyIcon2Layout(Context context, BeadData adData, Bitmap adBitmap, String imageName, BeadLayout layout) {
        String strAlt = "";
        String strBtnText = "";
        boolean isApp = true;
        String txtBtnText = "";

        if(adData == null) {
            Log.e("Bead","ICON 2 NO DATA");
            return;
        }



        if (adData != null) {
            isApp = isAppActionType(adData.getActionType());
            strBtnText = adData.getBtnText();
            strAlt = adData.getAlt();
            if (strBtnText != null && ! strBtnText.equals("")) {
                txtBtnText = strBtnText;
            } else if (strAlt != null && ! strAlt.equals("")) {
                txtBtnText = strAlt;
            } else {
                BeadDialogStrings.AdDialogLabel str = BeadDialogStrings.AdDialogLabel.ClickWebButton;
                if (isApp) {
                    str = BeadDialogStrings.AdDialogLabel.ClickAppButton;
                }
                txtBtnText = BeadDialogStrings.getString(str);
            }
        }


        setContentView(layout.createAdView(context, adBitmap, imageName, adData.getIcon_Text(), adData.getIcon_title(), isApp, txtBtnText));
        setCancelButtonClickListener(context);
        if (adData != null) {
            setDownloadButtonClickListener(context, adData.getHref());
        }
        setFinishButtonClickListener(context);
        setLabelTextClickListener();
        setLogoClickListener();
        setBackKeyClickListener(context);
    }

    /**
     * Passes isApp true and an empty label whatever the ad's action type is. It wires only the
     * download button, whose listener call sends no broadcast, and the logo, so there are no
     * cancel, finish or back-key handlers.
     */
    public void applyBannerLayout(Context context, BeadData adData, Bitmap adBitmap, String imageName, BeadLayout layout) {
        boolean isApp = true;
        String txtBtnText = "";

        if(adData == null) {
            Log.e("Bead","BANNER NO DATA");
            return;
        }

        setContentView(layout.createAdView(context, adBitmap, imageName, adData.getIcon_Text(), adData.getIcon_title(), isApp, txtBtnText));

        if (adData != null) {
            setDownloadButtonClickListener(adData.getHref());
        }
        setLogoClickListener();
    }

    /**
     * Unlike the icon paths, this one accepts null ad data: the label stays empty, isApp stays
     * true and no download handler is attached. The icon text and title are always empty here, and
     * a touch on the web view shakes the download button instead of using the logo handlers.
     */
    public void applyAdLayout(Context context,  BeadData adData, Bitmap adBitmap, String imageName, BeadLayout layout) {
        String strAlt = "";
        String strBtnText = "";
        boolean isApp = true;
        String txtBtnText = "";
        if (adData != null) {
            isApp = isAppActionType(adData.getActionType());
            strBtnText = adData.getBtnText();
            strAlt = adData.getAlt();
            if (strBtnText != null && ! strBtnText.equals("")) {
                txtBtnText = strBtnText;
            } else if (strAlt != null && ! strAlt.equals("")) {
                txtBtnText = strAlt;
            } else {
                BeadDialogStrings.AdDialogLabel str = BeadDialogStrings.AdDialogLabel.ClickWebButton;
                if (isApp) {
                    str = BeadDialogStrings.AdDialogLabel.ClickAppButton;
                }
                txtBtnText = BeadDialogStrings.getString(str);
            }
        }


        String txtIconText = "";
        String txtIconTitle = "";
        setContentView(layout.createAdView(context, adBitmap, imageName, txtIconText, txtIconTitle, isApp, txtBtnText));
        setWebViewClickListener();
        setCancelButtonClickListener(context);
        if (adData != null) {
            setDownloadButtonClickListener(context, adData.getHref());
        }
        setFinishButtonClickListener(context);
        setBackKeyClickListener(context);
    }

    private boolean isAppActionType(String actionType) {
        // Calling equals on the constant makes a null action type count as non-app, which selects
        // the web label.
        return ACTION_TYPE_APP.equals(actionType);
    }

    private void setBackKeyClickListener(final Context context) {
        // Runs on any cancel of the dialog, such as the back key, but not on the dismiss() calls
        // made by the buttons below. Nothing is broadcast when no listener is set.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mEventListener != null) {
                    mEventListener.onBackKeyClick();
                    sendMessage(context, BeadBackKeyClickedNotification);
                }
            }
        });
    }


    private void setCancelButtonClickListener(final Context context) {
        // cancel button
        Button cancelButton = (Button) findViewById(BeadLayout.ID_CANCEL_BUTTON);
        if (cancelButton == null) {
            return;
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The will-dismiss broadcast goes out before dismiss and the did-dismiss one after
                // it, and both go out even without a listener. The listener call and its click
                // broadcast happen after the dialog has closed.
                sendMessage(context, BeadWillDismissNotification);
                BeadDialog.this.dismiss();
                sendMessage(context, BeadDidDismissNotification);
                if(null != mEventListener) {
                    mEventListener.onCancelButtonClick(v);
                    sendMessage(context, BeadCancelButtonClickedNotification);
                }
            }
        });
    }

    private void setDownloadButtonClickListener(final Context context, final String url) {
        // download button
        Button downloadButton = (Button) findViewById(BeadLayout.ID_DOWNLOAD_BUTTON);
        if (downloadButton == null) {
            return;
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download button leaves the dialog open; acting on the URL is left to the
                // listener.
                if(null != mEventListener) {
                    mEventListener.onDownloadButtonClick(url);
                    sendMessage(context, BeadDownloadButtonClickedNotification);
                }
            }
        });
    }

    private void setFinishButtonClickListener(final Context context) {
        // 終了ボタン押下時：ダイアログを閉じてイベントリスナを呼び出す。
        Button finishButton = (Button) findViewById(BeadLayout.ID_FINISH_BUTTON);
        if (finishButton == null) {
            return;
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same order as the cancel button: the two broadcasts bracket dismiss,
                // then come the listener call and its broadcast.
                sendMessage(context, BeadWillDismissNotification);
                BeadDialog.this.dismiss();
                sendMessage(context, BeadDidDismissNotification);
                if(null != mEventListener) {
                    mEventListener.onFinishButtonClick(v);
                    sendMessage(context, BeadFinishButtonClickedNotification);
                }
            }
        });
    }


    private void setBackKeyClickListener() {
    }

    private void setCancelButtonClickListener() {
        // キャンセルボタン押下時：ダイアログを閉じてイベントリスナを呼び出す。
        Button cancelButton = (Button) findViewById(BeadLayout.ID_CANCEL_BUTTON);
        if (cancelButton == null) {
            return;
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BeadDialog.this.dismiss();
                if(null != mEventListener) {
                    mEventListener.onCancelButtonClick(v);
                }
            }
        });
    }

    /**
     * This is the banner variant. It does the same lookup and listener call as the overload that
     * takes a context, but sends no broadcast.
     */
    private void setDownloadButtonClickListener(final String url) {
        // download button
        Button downloadButton = (Button) findViewById(BeadLayout.ID_DOWNLOAD_BUTTON);
        if (downloadButton == null) {
            return;
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mEventListener) {
                    mEventListener.onDownloadButtonClick(url);
                }
            }
        });
    }

    private void setFinishButtonClickListener() {
        // 終了ボタン押下時：ダイアログを閉じてイベントリスナを呼び出す。
        Button finishButton = (Button) findViewById(BeadLayout.ID_FINISH_BUTTON);
        if (finishButton == null) {
            return;
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeadDialog.this.dismiss();
                if(null != mEventListener) {
                    mEventListener.onFinishButtonClick(v);
                }
            }
        });
    }

    private void setLoadWebListener() {
        // web view
        WebView webView = (WebView) findViewById(BeadLayout.ID_AD_VIEW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int width = MathUtil.convertPixelToDp(getContext(), webView.getWidth());
                int height = MathUtil.convertPixelToDp(getContext(), webView.getHeight());
                webView.loadUrl("javascript:document.getElementsByTagName('img')[0].width=" + width);
                webView.loadUrl("javascript:document.getElementsByTagName('img')[0].height=" + height);
            }
        });

        File adDialogHtml = getContext().getFileStreamPath(mHtmlFileName);
        String cachePath = adDialogHtml.getAbsolutePath();
        webView.loadUrl("file://" + cachePath);
    }

    private void setWebViewClickListener() {
        // web view
        WebView webView = (WebView) findViewById(BeadLayout.ID_AD_VIEW);
        if (webView == null) {
            return ;
        }
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles its own clicks. Only the finger-up action triggers the shake.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    animateButton();
                }
                return false;
            }
        });
    }

    private void setLogoClickListener() {
        // logo image
        ImageView logo = (ImageView) findViewById(BeadLayout.ID_LOGO_IMAGE);
        if (logo == null) {
            return;
        }
        // The logo is pushed mostly out of place after a 10 ms delay, so it starts hidden and the
        // touch handler below can bring it back.
        animateHideFastLogo();
        logo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the ImageView handle the event too. A view animation moves
                // only the drawing, not the hit area, so a touch still lands on the logo's full
                // original bounds while it is shown shifted.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    animatePopLogo();
                    Log.i("Clicked", "logo Clicked");
                }
                return false;
            }
        });
    }

    private void setLabelTextClickListener() {
        // icon label
        TextView logo = (TextView) findViewById(BeadLayout.ID_ICON_TEXT_VIEW);

        if (logo == null) {
            return;
        }
        logo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                }
                return false;
            }
        });
    }


    private void animateButton(){
        // download button
        Button button = (Button) findViewById(BeadLayout.ID_DOWNLOAD_BUTTON);

        if (button == null) {
            return;
        }

        // Swings between -2 and 2 degrees around an absolute pivot at the bottom center of the
        // button. Each pass lasts 10 ms, and REVERSE with 15 repeats gives 16 passes, about 160 ms
        // of wobble.
        RotateAnimation rotate = new RotateAnimation(
                -2, 2,
                button.getWidth() / 2 ,
                button.getHeight()
        );

        rotate.setDuration(10);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(15);

        button.startAnimation(rotate);

    }

    private void animatePopLogo() {
        // logo image
        ImageView logo = (ImageView) findViewById(BeadLayout.ID_LOGO_IMAGE);
        if (logo == null) {
            return;
        }


        // The hidden offset is 80% of the logo's width to the right. A 100 px logo starts 80 px
        // shifted with 20 px showing, then slides to 0 over 1000 ms. setFillAfter keeps that end
        // position after the animation stops.
        TranslateAnimation anim = new TranslateAnimation((float) (logo.getWidth() - 0.2 * logo.getWidth()), 0, 0F, 0F);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the hide: the logo stays fully shown for 1500 ms and then slides back.
                animateHideLogo();
            }
        });

        logo.startAnimation(anim);
    }

    private void animateHideLogo() {

        // new Handler() attaches to the looper of the calling thread. The logo's width is read
        // inside run, when the delay has expired.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // logo image
                ImageView logo = (ImageView) findViewById(BeadLayout.ID_LOGO_IMAGE);
                if (logo == null) {
                    return;
                }
                // Reverses the pop, moving from 0 back to the 80% offset over 300 ms, and
                // setFillAfter holds it there.
                TranslateAnimation anim = new TranslateAnimation(0, (float) (logo.getWidth() - 0.2 * logo.getWidth()), 0F, 0F);
                anim.setDuration(300);
                anim.setFillAfter(true);
                logo.startAnimation(anim);
            }
        }, 1500);
    }

    private void animateHideFastLogo() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // logo image
                ImageView logo = (ImageView) findViewById(BeadLayout.ID_LOGO_IMAGE);
                if (logo == null) {
                    return;
                }
                // Uses the same 80% offset as the slower hide but applies it in 10 ms, so the logo
                // looks hidden almost as soon as the dialog is built.
                TranslateAnimation anim = new TranslateAnimation(0, (float) (logo.getWidth() - 0.2 * logo.getWidth()), 0F, 0F);
                anim.setDuration(10);
                anim.setFillAfter(true);
                logo.startAnimation(anim);
            }
        }, 10);
    }

    /**
     * The cancel and finish callbacks run after their handlers have dismissed the dialog. The
     * download callback leaves the dialog open, and onBackKeyClick comes from the cancel listener.
     */
    public interface BeadDialogEventListener {
        void onCancelButtonClick(View v);
        void onDownloadButtonClick(String url);
        void onFinishButtonClick(View v);


        void onBackKeyClick();
    }
}
