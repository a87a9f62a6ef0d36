package com.callania.guesspictslocation.views.activities.others;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.ActivitiesDispatcherController;
import com.callania.guesspictslocation.controllers.AdMobAdsController;
import com.callania.guesspictslocation.modules.interfaces.ActivityInterface;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that displays how to play tips in the app, as map style
 */
public class HowToPlayActivity extends AppCompatActivity implements ActivityInterface {

    // General UI
    private ImageView howToPlayImage;
    private ImageView howToPlayNextButton;
    private ImageView howToPlayPreviousButton;
    private TextView howToPlayCounter;

    // Constants to display help images according to a specific language / picture
    private final int MAX_PAGES = 4;
    /**
     * Pages are 1-based, from 1 to MAX_PAGES; the image list index is currentPage - 1.
     */
    private int currentPage = 1;
    private List<String> imagesNamesPerPageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
        loadPlayerSettings();
        // Views must be found before displayPage, which writes to the counter and the image.
        initializeActivity();
        // The list must be filled before displayPage, which reads from it.
        loadImagesTipsNamesList();
        displayPage(currentPage);
    }

    /** {@inheritDoc} */
    @Override
    public void initializeActivity() {
        // Load ad banner
        ConstraintLayout adBannerLayout = findViewById(R.id.includeAdsBanner);
        if (!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()) {
            adBannerLayout.setVisibility(View.VISIBLE);
            initAdMobAds();
        } else {
            adBannerLayout.setVisibility(View.GONE);
        }

        // Tool bar
        initToolBar();

        // Initialize things
        howToPlayImage = findViewById(R.id.howToPlayImage);
        howToPlayPreviousButton = findViewById(R.id.howToPlayPreviousButton);
        howToPlayPreviousButton.setVisibility(View.INVISIBLE);
        howToPlayNextButton = findViewById(R.id.howToPlayNextButton);
        howToPlayCounter = findViewById(R.id.howToPlayCounter);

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
        toolbarTitle.setText(getResources().getString(R.string.activity_how_to_play_title));
        setSupportActionBar(toolbar);
    }

    /** {@inheritDoc} */
    @Override
    public void loadPlayerSettings() {
        PlayerDataManager.loadPlayerSettings(this);
    }

    /**
     * Load the images names list according to the player's language
     */
    private void loadImagesTipsNamesList() {
        imagesNamesPerPageList = new ArrayList<>();
        String languageCode;
        // Any language other than English or French falls back to the "vi_" image set.
        if (PlayerDataManager.getPlayer().getSettings().getLanguage().equals(getResources().getString(R.string.language_english))) {
            languageCode = "en_";
        } else if (PlayerDataManager.getPlayer().getSettings().getLanguage().equals(getResources().getString(R.string.language_french))) {
            languageCode = "fr_";
        } else {
            languageCode = "vi_";
        }
        // The order of these names sets the page order; MAX_PAGES must match the number of
        // entries, here 4.
        imagesNamesPerPageList.add(languageCode + "help_start");
        imagesNamesPerPageList.add(languageCode + "help_play");
        imagesNamesPerPageList.add(languageCode + "help_results");
        imagesNamesPerPageList.add(languageCode + "help_streetview");
    }

    /**
     * Display the previous page in the help map
     *
     * @param view the view when the user clicks
     */
    public void displayPreviousPage(View view) {
        if (currentPage > 1) {
            currentPage--;
            // The argument does not matter: displayPage always shows currentPage.
            displayPage(currentPage + 1);
            // On page 1 the previous button is hidden, and it starts hidden in initializeActivity.
            if (currentPage == 1) {
                howToPlayPreviousButton.setVisibility(View.INVISIBLE);
            }
            if (currentPage < MAX_PAGES) {
                howToPlayNextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Display the next page in the help map
     *
     * @param view the view when the user clicks
     */
    public void displayNextPage(View view) {
        if (currentPage < MAX_PAGES) {
            currentPage++;
            // For example, going from page 3 to 4 shows "4 / 4" and hides the next button.
            displayPage(currentPage - 1);
            if (currentPage == MAX_PAGES) {
                howToPlayNextButton.setVisibility(View.INVISIBLE);
            }
            if (currentPage > 1) {
                howToPlayPreviousButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Display the current page in the help map
     *
     * @param page the number of the page
     */
    private void displayPage(int page) {
        howToPlayCounter.setText(currentPage + " / " + MAX_PAGES);
        // Resolves the drawable by name at runtime; an unknown name gives id 0 and no image is
        // shown.
        int id = getResources().getIdentifier(imagesNamesPerPageList.get(currentPage - 1), "drawable", getPackageName());
        howToPlayImage.setImageResource(id);
    }

    /**
     * Start the home activity and finish the current one
     *
     * @param view the view when the user clicks
     */
    public void backToHome(View view) {
        // HOME selects the home screen in ActivitiesDispatcherController, and finish()
        // keeps this screen out of the back stack.
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOME);
        finish();
    }
}
