/*
 * Shows ad views from an AdContext on top of an activity, using static state shared by all calls.
 * init stores the activity and AdContext, creates a main-looper Handler, and posts the creation of
 * a full-size FrameLayout that is added to the activity's content. The other methods post their
 * view changes to the main thread and keep one view for each int tag in that layout. init must run
 * first, because handler is only set there.
 */
package tokyo.aid.unity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

import tokyo.suru_pass.AdContext;
import tokyo.suru_pass.Interstitial;

public class Adutil {
	private static Handler handler;
	static Activity activity;
	static AdContext adContext;
	static FrameLayout rootLayout;

	public static void init(Activity _activity, String _media_id, boolean debug){
		// activity and adContext are replaced on every call, but rootLayout is not, so the layout
		// stays in the first activity's view tree.
		Adutil.activity = _activity;
		Adutil.adContext = new AdContext(activity, _media_id, debug);
		if( handler == null ) {
			handler = new Handler(Looper.getMainLooper());
		}
		
     	// The null check is repeated inside the task because two init calls can both queue it
     	// before either runs; without it, two layouts would be added.
     	if( rootLayout == null ) {
     		handler.post(new Runnable() {
     			public void run() {
     				if( Adutil.rootLayout == null ) {
     					Adutil.rootLayout = new FrameLayout(Adutil.activity);
     					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
     							FrameLayout.LayoutParams.FILL_PARENT,
     							FrameLayout.LayoutParams.FILL_PARENT);
     					Adutil.activity.addContentView(Adutil.rootLayout, layoutParams);
     				}
     			}
     		});
     	}
	}
	
	/**
	 * Expects rootLayout to exist when the task runs. The int tag is boxed to Integer, whose
	 * equals lets findViewWithTag match views tagged by showBanner or showIcons.
	 */
	public static void destroyAd(final int tag){
		handler.post(new Runnable(){
			public void run(){
				View view = rootLayout.findViewWithTag(tag);
				if( view!=null ) {
					rootLayout.removeView(view);
				}
			}
		});
	}
	
	
	public static void show(int ad_id){
		// The interstitial is created on the calling thread; only show() runs on the main thread.
		final Interstitial interstitial = adContext.createInterstitial(activity, ad_id);
		handler.post(new Runnable(){
			public void run(){
				interstitial.show();
			}
		});
	}
	
	public static void showBanner(final int tag, final int ad_id, final int gravity, final int marginLeft, final int marginTop, final int marginRight, final int marginBottom){
        handler.post(new Runnable() {
            public void run() {
            	if( rootLayout!=null ) {
            		// 同じタグの既存バナーを探す
            		View view = rootLayout.findViewWithTag(tag);
            		// バナーを消す
            		if( view!=null ) {
            			rootLayout.removeView(view);
            		}

            		View ad = adContext.createBanner(activity, ad_id);
                    ad.setTag(tag);
                    
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            gravity);
                    layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    rootLayout.addView(ad, layoutParams);
                }
            	else {
					// ルートレイアウトの準備ができるまで100ms後に再試行
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
	                		Adutil.showBanner(tag, ad_id, gravity,
	                				marginLeft, marginTop, marginRight, marginBottom);
						}
					}, 100);
            	}
            }
        });
	}

	public static void showIcons(final int tag, final int ad_id, final int gravity, final int marginLeft, final int marginTop, final int marginRight, final int marginBottom){
        handler.post(new Runnable() {
            public void run() {
            	if( rootLayout!=null ) {
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            gravity);
					layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
					
					View ad = adContext.createIcon(activity, ad_id);
					// The view found for this tag is cast to FrameLayout, so a tag used for icons
					// must not also be used for a banner.
					FrameLayout adFrame = (FrameLayout) rootLayout.findViewWithTag(tag);
                    if( adFrame==null ) {
                    	adFrame = new FrameLayout(activity);
                    	adFrame.setTag(tag);
                    	rootLayout.addView(adFrame, layoutParams);
                    }
                    else {
                    	// Reusing the container replaces its icons and moves it to the new
                    	// position, without changing its place in the child order.
                    	adFrame.removeAllViews();
                    	adFrame.setLayoutParams(layoutParams);
                    }
                    adFrame.addView(ad);
                }
            	else {
					// ルートレイアウトの準備ができるまで100ms後に再試行
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
	                		Adutil.showIcons(tag, ad_id, gravity,
	                				marginLeft, marginTop, marginRight, marginBottom);
						}
					}, 100);
            	}
            }
        });
	}
}
