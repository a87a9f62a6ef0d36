package com.callania.guesspictslocation.views.activities.others;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.AdMobAdsController;
import com.callania.guesspictslocation.models.Location;
import com.callania.guesspictslocation.modules.interfaces.ActivityInterface;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;
import com.callania.guesspictslocation.modules.managers.QuizManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Activity that display the internet browser with Google StreetView on the location following the last question
 */
public class BrowserStreetViewActivity extends AppCompatActivity implements ActivityInterface, OnMapReadyCallback {

    // Map and used to display small Google Map and static button
    private ImageView toolbarHomeButton;
    private SupportMapFragment smallGoogleMap;
    private GoogleMap googleMap;
    private int googleCurrentZoom;

    // Used to display website
    private WebView browserWebViewStreetView;

    // Location to display
    private Location aLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_street_view);
        loadPlayerSettings();

        // When ads are enabled, the activity is only initialized from the ad listener, after the
        // interstitial closes or fails to load, so the screen stays empty while the ad loads.
        if (!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()) {
            MobileAds.initialize(this, getResources().getString(R.string.adMob_app_id));
            // The interstitial is created on every onCreate, so each visit to this screen requests
            // a new ad.
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.adMob_interstitial_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            // The listener is attached after loadAd; a load that finished before this line would
            // not reach onAdLoaded.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Show the interstitial as soon as it is loaded
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // Start browser with Google StreetView
                    initializeActivity();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // Start browser with Google StreetView
                    initializeActivity();
                }
            });

        } else {
            initializeActivity();
        }
    }

    /**
     * Initialize UI components and display webView loading StreetView location that correspond to the last question location.
     */
    @Override
    public void initializeActivity() {
        // Runs before initToolBar and displayWebsite, which both read aLocation.
        aLocation = loadLocation();

        // Load ad banner
        ConstraintLayout adBannerLayout = findViewById(R.id.includeAdsBanner);
        if (!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()) {
            adBannerLayout.setVisibility(View.VISIBLE);
            initAdMobAds();
        } else {
            adBannerLayout.setVisibility(View.GONE);
        }

        // Tool Bar
        toolbarHomeButton = findViewById(R.id.toolbarHomeButton);
        toolbarHomeButton.setVisibility(View.INVISIBLE);

        // Initialize things
        browserWebViewStreetView = findViewById(R.id.browserWebViewStreetView);
        // Without a WebViewClient, links would open outside the app instead of inside this
        // WebView.
        browserWebViewStreetView.setWebViewClient(new CustomWebViewClient());
        // JavaScript is enabled because the StreetView page needs it to render.
        browserWebViewStreetView.getSettings().setJavaScriptEnabled(true);
        smallGoogleMap = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.smallGoogleMap);
        // The map is ready asynchronously; onMapReady runs later and may follow displayWebsite.
        smallGoogleMap.getMapAsync(this);

        //Initialize toolbar
        initToolBar();
        displayWebsite();
    }

    /**
     * Catch and get the extra of the intent - the number of the question from which to extract location
     * @return the location data for the last question
     */
    private Location loadLocation() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra makes getInt return 0, so the first question's location is used.
            int questionNumber = bundle.getInt(getResources().getString(R.string.intent_extras_to_streetView_question_number));
            // The check allows questionNumber equal to the list size, and get() with that index
            // throws; a negative number also passes the check.
            if (questionNumber <= QuizManager.getQuiz().getQuestionsList().size()) {
                return QuizManager.getQuiz().getQuestionsList().get(questionNumber).getLocation();
            }
        }
        // A null location is handled by initToolBar, but displayWebsite and onMapReady dereference
        // it.
        return null;
    }

    /**
     * Display the StreetView url of the location in the custom WebView
     */
    private void displayWebsite() {
        browserWebViewStreetView.loadUrl(aLocation.getStreetViewUrl());
    }

    /** {@inheritDoc} */
    @Override
    public void initAdMobAds() {
        AdMobAdsController.displayAdMobAdsBanners(this);
    }

    /** {@inheritDoc} */
    @Override
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView toolbarTitle = findViewById(R.id.toolBarTitle);
        toolbarTitle.setGravity(android.view.Gravity.CENTER);
        // Falls back to the generic StreetView title when no location was resolved.
        if (aLocation != null) {
            toolbarTitle.setText(aLocation.getLocationName());
        } else {toolbarTitle.setText(getResources().getString(R.string.activity_street_view_title));}
        setSupportActionBar(toolbar);
    }

    /** {@inheritDoc} */
    @Override
    public void loadPlayerSettings() {
        PlayerDataManager.loadPlayerSettings(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Each time the map becomes ready, the zoom restarts at 3, the level the zoom buttons step
        // from.
        googleCurrentZoom = 3;
        googleMap.addMarker(new MarkerOptions().position(aLocation.getLocationLatLng()).title(aLocation.getLocationName()));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aLocation.getLocationLatLng(), googleCurrentZoom));
    }

    /**
     * Zoom in on the small Google Map
     *
     * @param view the view when the user clicks
     */
    public void mapZoomIn(View view) {
        // Zoom stays within 2..18; for example, from 3 it takes 15 taps to reach 18. googleMap is
        // null until onMapReady, so a tap before then does nothing.
        if (googleMap != null && googleCurrentZoom < 18) {
            googleCurrentZoom++;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aLocation.getLocationLatLng(), googleCurrentZoom));
        }
    }

    /**
     * Zoom out on the small Google Map
     *
     * @param view the view when the user clicks
     */
    public void mapZoomOut(View view) {
        if (googleCurrentZoom > 2) {
            googleCurrentZoom--;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aLocation.getLocationLatLng(), googleCurrentZoom));
        }
    }

    /**
     * Leave the activity and finish it
     *
     * @param view the view when the user clicks to
     */
    public void back(View view) {
        finish();
    }

    /**
     * Custom WebView client to load and display website directly in application and overriding default behavior
     */
    private class CustomWebViewClient extends WebViewClient {
        /**
         * Loading the URL here and returning true keeps every navigation inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }
    }
}
