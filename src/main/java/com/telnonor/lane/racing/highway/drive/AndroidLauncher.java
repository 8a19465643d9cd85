/*
 * An Android activity that hosts the libGDX game view and layers ad units over it: two
 * bottom-centred banners, a top-right icon slot and several interstitial sources. onCreate builds
 * the layout, creates the banners and an AdMob interstitial, and starts Chartboost. onStart opens
 * a Flurry session, fetches a Flurry interstitial and caches the Chartboost locations on the first
 * start only. The show methods form fallback chains: Chartboost and Flurry fall back to AdMob,
 * AdMob falls back to MobileCore or the in-house fullscreen ad, and a MobileCore show error falls
 * back to the fullscreen ad. The AdMob paths and the Chartboost failure path first check
 * adController.isAdReady().
 */
package com.telnonor.lane.racing.highway.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.engine.util.Game;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.a;
import com.homesdk.iconad.IconAd;
import com.homesdk.interstitial.FullscreenAd;
import com.homesdk.interstitial.InterstitialAdListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class AndroidLauncher extends AndroidApplication implements a.a_2, InterstitialAdListener, CallbackResponse, Game {
    private AndroidServices adController;
    private AdView bannerView;
    private AdView secondBannerView;
    private InterstitialAd admobInterstitial;
    private ImageView iconView;
    private IconAd iconAd;
    private FullscreenAd fullscreenAd;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    private RelativeLayout.LayoutParams secondBannerLayoutParams;
    private RelativeLayout.LayoutParams iconLayoutParams;

    private final String bannerAdUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
    private final String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID" ;
    private final String mobileCoreAppKey = "YOUR_MOBILECORE_KEY";
    private final String chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
    private final String chartboostSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    private final String flurryApiKey = "YOUR_FLURRY_API_KEY";

    /**
     * Counts Chartboost interstitial load failures for the activity's lifetime and is never reset,
     * so from the third failure on, each further failure may trigger a fallback.
     */
    private int failedLoadCount;
    /**
     * Guards the one-time Chartboost caching in onStart, because onStart runs again each time the
     * activity comes back to the foreground.
     */
    private boolean started;
    private FlurryAdInterstitial flurryInterstitial = null;

    /**
     * Set by a() and b(); only the first of those calls loads the self-showing AdMob interstitial.
     */
    boolean adsReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before the content view is set, and setContentView
        // runs last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        RelativeLayout mainLayout = new RelativeLayout(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useWakelock = true;
        // adController must exist before the game view is built, because HighwayGame receives this
        // same instance.
        adController = new AndroidServices(this);
        adController.gamesHelper.a((a.a_2) this);
        View game = initializeForView(new HighwayGame(adController), config);
        mainLayout.addView(game);
        // Add banner
        bannerView = createBanner();
        secondBannerView = createBanner();
        bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainLayout.addView(bannerView, bannerLayoutParams);
        secondBannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        secondBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        secondBannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainLayout.addView(secondBannerView, secondBannerLayoutParams);
        iconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The icon view stays invisible until setIconAdVisible binds an IconAd to it.
        iconView = new ImageView(this);
        iconView.setVisibility(View.INVISIBLE);
        mainLayout.addView(iconView, iconLayoutParams);
        hideBanners();

        MobileCore.init(this, mobileCoreAppKey, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);

        // This interstitial is reused by showAdmobInterstitial, which requests a new ad after
        // every show attempt.
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(interstitialAdUnitId);
        admobInterstitial.loadAd(createAdRequest());

        // The delegate set here handles load failures with fallbacks and re-caches dismissed
        // locations.
        Chartboost.startWithAppId(this, chartboostAppId, chartboostSignature);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(chartboostDelegate);
        Chartboost.onCreate(this);

        setContentView(mainLayout);
    }

    /**
     * Builds a standard-size banner and starts loading it at once, so both banners fetch ads even
     * while they are hidden.
     */
    private AdView createBanner() {
        AdView banner = new AdView(this);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(bannerAdUnitId);
        banner.loadAd(createAdRequest());
        return banner;
    }
    
    

    private static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
    
    /**
     * Replaces any previous Flurry interstitial with a new one for the fixed ad space and starts
     * fetching it; the attached listener ignores every event.
     */
    private void loadFlurryAd() {
    	flurryInterstitial = new FlurryAdInterstitial(AndroidLauncher.this, "SLFullAndroid"); //adSpaceName
    	flurryInterstitial.setListener(flurryListener);
    	flurryInterstitial.fetchAd();
    }
    
    /**
     * Shows the Chartboost interstitial cached for location, or falls back to the AdMob path when
     * none is available.
     */
    public final void showChartboostInterstitial(String location) {
    	if (Chartboost.hasInterstitial(location)) {
    		Chartboost.showInterstitial(location);
    	}  else {
    		showAdmobInterstitial();
    	}
    }
    
    /**
     * Creates the Flurry ad on first use. After displaying a ready ad it fetches a replacement;
     * otherwise it falls back to AdMob.
     */
    public final void showFlurryInterstitial() {
    	if (flurryInterstitial == null) {
    		loadFlurryAd();
    	}
    	if (flurryInterstitial.isReady()) {
    		flurryInterstitial.displayAd();
    		loadFlurryAd();
    	} else{
    		showAdmobInterstitial();
    	}
    	
    }
    
    //FlurryAdInterstitialListener
    FlurryAdInterstitialListener flurryListener = new FlurryAdInterstitialListener() {
		
		@Override
		public void onFetched(FlurryAdInterstitial arg0) {
		}
		
		@Override
		public void onError(FlurryAdInterstitial arg0, FlurryAdErrorType arg1,
				int arg2) {
		}
		
		@Override
		public void onRendered(FlurryAdInterstitial arg0) {
		}
		
		@Override
		public void onDisplay(FlurryAdInterstitial arg0) {
		}
		
		@Override
		public void onClose(FlurryAdInterstitial arg0) {
		}
		
		@Override
		public void onAppExit(FlurryAdInterstitial arg0) {
		}
		
		@Override
		public void onClicked(FlurryAdInterstitial arg0) {
		}

		@Override
		public void onVideoCompleted(FlurryAdInterstitial arg0) {
		}
	};
	
	private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

		public boolean shouldDisplayInterstitial(String arg0) {
			return true;
		}
		
		// Cycles 0, 1, 0 and so on, so successive qualifying failures alternate between the two
		// fallbacks.
		private int toggle = 0;
		
		// The first two failures are ignored. From the third failure on, and only when ads are
		// ready, a fallback is shown: for example, failures 3, 4 and 5 show MobileCore, AdMob and
		// MobileCore. Any exception from the fallback calls is swallowed.
		public void didFailToLoadInterstitial(String arg0,
				CBError.CBImpressionError arg1) {
			failedLoadCount++;
			try {
            	if((adController.isAdReady()) && failedLoadCount > 2) {
            		// alternate between the MobileCore and AdMob fallbacks
            		if (toggle == 0) {
            			showMobileCoreInterstitial();
            		}
            		else {
            			showAdmobInterstitial();
            		}
            		toggle++;
            		toggle %= 2;
                }
			} catch (Exception e) {
			}
		}
		
		// Re-caches the dismissed location, so the next show call for it can find an ad.
		public void didDismissInterstitial(String arg0) {
			Chartboost.cacheInterstitial(arg0);
		}
		
		public boolean shouldRequestInterstitial(String arg0) {
			return true;
		}
	};
	
	/**
	 * Builds a separate, one-off interstitial that shows itself as soon as it loads, if ads are
	 * ready. If it fails to load, it falls back to the fullscreen ad when the activity is
	 * finishing, and to MobileCore otherwise.
	 */
	private void loadAdmobInterstitial() {
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(interstitialAdUnitId);
		interstitial.loadAd(createAdRequest());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(adController.isAdReady()) {
					if(isFinishing()) {
						showFullscreenAd();
					} else {
						showMobileCoreInterstitial();
					}
				}
				super.onAdFailedToLoad(errorCode);
			}
			
			@Override
			public void onAdLoaded() {
				if(adController.isAdReady()) {
					interstitial.show();
				}
				super.onAdLoaded();
			}
		});
	}
    
    /**
     * Does nothing until adController reports ads ready. It then shows the preloaded ad if one is
     * loaded, or falls back otherwise, and in both cases requests a new ad for the next call.
     */
    public final void showAdmobInterstitial() {
    	if(adController.isAdReady()) {
    		if(admobInterstitial.isLoaded()) {
    			admobInterstitial.show();
    		} else {
    			// While the activity is finishing, the in-house fullscreen ad is used instead of
    			// MobileCore.
    			if (isFinishing()){
    				showFullscreenAd();
    			} else {
    				showMobileCoreInterstitial();
    			}
    		}
    		admobInterstitial.loadAd(createAdRequest());
    	}
    }
    
    @Override
    public final InterstitialAd getInterstitial() {
        return admobInterstitial;
    }

    /**
     * Passes this activity as the callback, so show errors arrive in onConfirmation below.
     */
    public final void showMobileCoreInterstitial() {
    	MobileCore.showInterstitial(AndroidLauncher.this, this);
    }

    
     
    @Override
    public void onBackPressed() {
        // Chartboost gets the first chance to consume the back press; the activity handles it only
        // when Chartboost does not.
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }
    
    /**
     * The IconAd is created on the first show and reused after that; hiding before any show does
     * nothing.
     */
    public final void setIconAdVisible(boolean showIconAd) {
        if (showIconAd) {
            if (iconAd == null) {
                iconAd = new IconAd(this, "gamewallet", iconView);
            }
            iconAd.setIconVisibility(View.VISIBLE);
        } else {
            if (iconAd != null) {
                iconAd.setIconVisibility(View.GONE);
            }
        }
    }
    
    /**
     * An empty name shows the first banner and any other name shows the second, hiding the other
     * one; a null name throws from equals.
     */
    public final void showBanner(String adName) {
        if(adName.equals("")) {
            bannerView.setVisibility(View.VISIBLE);
            secondBannerView.setVisibility(View.GONE);
        } else {
            secondBannerView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
        }
    }
    
    public final void hideBanners() {
        bannerView.setVisibility(View.GONE);
        secondBannerView.setVisibility(View.GONE);
    }
    
    /**
     * Shows MobileCore's exit-trigger interstitial and quits the app on whatever confirmation type
     * comes back.
     */
    public final void showExitInterstitial() {
        MobileCore.showInterstitial(this, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT, new CallbackResponse() {
            @Override
            public void onConfirmation(TYPE arg0) {
                Gdx.app.exit();
            }
        });
    }
    
    /**
     * Each call creates a new FullscreenAd, which is shown from onInterstitialAdReceiving once it
     * arrives.
     */
    public final void showFullscreenAd() {
        fullscreenAd = new FullscreenAd(this, "gamewallet", FullscreenAd.ADTYPE_MOREAPP);
        fullscreenAd.setInterstitialListener(this);
    }

    /**
     * Forwards resume to both banners and to Chartboost, skipping any banner that is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bannerView!= null) {
            bannerView.resume();
        }
        if (secondBannerView != null) {
            secondBannerView.resume();
        }
        Chartboost.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pause();
        }
        if (secondBannerView != null) {
            secondBannerView.pause();
        }
        Chartboost.onPause(this);
    }

    /**
     * Runs on every return to the foreground: it starts a Flurry session and fetches a new Flurry
     * ad each time, while the gameplay and promo locations are cached only on the first start.
     */
    @Override
    public void onStart() {
        super.onStart();
        adController.gamesHelper.a((Activity) this);
        FlurryAgent.init(this, flurryApiKey);
        FlurryAgent.onStartSession(this, flurryApiKey);
        loadFlurryAd();
        
        Chartboost.onStart(this);
        if(!started) {
            started = true;
            Chartboost.cacheInterstitial("gameplay");
            Chartboost.cacheInterstitial("promo");
        }
    }


    /**
     * Ends the Flurry session opened in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        adController.gamesHelper.c();
        FlurryAgent.onEndSession(this);
        Chartboost.onStop(this);
    }

    /**
     * Banners are destroyed before super.onDestroy, and Chartboost is notified after it.
     */
    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (secondBannerView != null) {
            secondBannerView.destroy();
        }
        super.onDestroy();
        Chartboost.onDestroy(this);
    }
    
    @Override
    public void onInterstitialAdReceiving(FullscreenAd arg0) {
    	arg0.showInterstitialAd();
    }
	@Override
	public void onFailToReceiveInHouseInterstitial() {
		
	}

	/**
	 * Only a show error or a not-ready result falls through to the in-house fullscreen ad; other
	 * types are ignored.
	 */
	@Override
	public void onConfirmation(TYPE arg0) {
		if(arg0.equals(CallbackResponse.TYPE.INTERSTITIAL_SHOW_ERROR) || arg0.equals(CallbackResponse.TYPE.INTERSTITIAL_NOT_READY))
			showFullscreenAd();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only the request and result codes are forwarded; the data intent is not passed on.
	    adController.gamesHelper.a(requestCode, resultCode);
	}

	/**
	 * a() and b() share one body: whichever runs first loads the self-showing AdMob interstitial,
	 * and adsReady stops it from happening again.
	 */
	@Override
	public final void a() {
		if (!adsReady) {
			loadAdmobInterstitial();
		}
		adsReady = true;
		
	}

	@Override
	public final void b() {
		if (!adsReady) {
			loadAdmobInterstitial();
		}
		adsReady = true;
	}
}
