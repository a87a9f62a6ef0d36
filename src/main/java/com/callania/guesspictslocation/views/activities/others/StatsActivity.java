/*
 * Shows the player's nickname and a list of finished quizzes, and lets the nickname be edited in
 * place. onCreate loads settings and stats into PlayerDataManager before building the UI, because
 * initializeActivity and displayPlayerStats both read from that shared player data.
 * editPlayerSurname switches the screen between a read-only name and an EditText; a click from the
 * edit button opens or cancels editing, while a click from any other view commits the typed name
 * and saves it. The toolbar home button returns to the home screen and closes this one.
 */
package com.callania.guesspictslocation.views.activities.others;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.ActivitiesDispatcherController;
import com.callania.guesspictslocation.controllers.AdMobAdsController;
import com.callania.guesspictslocation.modules.adaptaters.StatsItemAdapter;
import com.callania.guesspictslocation.modules.interfaces.ActivityInterface;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;

/**
 * Activity that displays the user's game stats
 */
public class StatsActivity extends AppCompatActivity implements ActivityInterface {

    private ImageView toolbarHomeButton;
    private ImageView playerStatsEditButton;
    private ImageView playerStatsValidateButton;
    private TextView playerStatsUsernameValue;
    private EditText playerStatsEditText;
    private ListView playerStatsListView;
    /**
     * True only while the EditText is shown; it decides whether the edit button opens or cancels
     * editing, and starts false in initializeActivity.
     */
    private boolean inEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        // Both loads must come before initializeActivity, which checks isNoAdsActivated, and
        // before displayPlayerStats, which reads the quizzes list and nickname.
        loadPlayerSettings();
        PlayerDataManager.loadPlayerStats(this);
        initializeActivity();
        displayPlayerStats();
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
            // GONE rather than INVISIBLE, so the banner takes no layout space when ads are
            // disabled.
            adBannerLayout.setVisibility(View.GONE);
        }

        // Tool bar
        initToolBar();

        // Initialise things
        inEditMode = false;
        toolbarHomeButton = findViewById(R.id.toolbarHomeButton);
        toolbarHomeButton.setVisibility(View.VISIBLE);
        // Wired in code rather than from the layout, which is why backToHome can stay private and
        // take no View.
        toolbarHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });
        playerStatsEditButton = findViewById(R.id.playerStatsEditButton);
        playerStatsValidateButton = findViewById(R.id.playerStatsValidateButton);
        playerStatsUsernameValue = findViewById(R.id.playerStatsUsernameValue);
        playerStatsEditText = findViewById(R.id.playerStatsEditText);
        playerStatsListView = findViewById(R.id.playerStatsListView);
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
        toolbarTitle.setText(getResources().getString(R.string.activity_player_stats_title));
        setSupportActionBar(toolbar);
    }

    /** {@inheritDoc} */
    @Override
    public void loadPlayerSettings() {
        PlayerDataManager.loadPlayerSettings(this);
    }

    /**
     * Display the player's stats in the ListView
     */
    private void displayPlayerStats() {
        playerStatsUsernameValue.setText(PlayerDataManager.getPlayer().getNickname());
        // Each entry of getQuizzesDoneList is turned into a row of the ListView by
        // StatsItemAdapter.
        StatsItemAdapter itemAdapter = new StatsItemAdapter(StatsActivity.this, android.R.layout.simple_spinner_dropdown_item, PlayerDataManager.getPlayerStats().getQuizzesDoneList());
        playerStatsListView.setAdapter(itemAdapter);
    }

    /**
     * Adapt the activity visual to allow player's surname edition
     *
     * @param view the view when the user clicks
     */
    public void editPlayerSurname(View view) {
        // Reference comparison: only the edit button toggles; every other view reaching this
        // method takes the commit path below.
        if (view == playerStatsEditButton) {
            if (!inEditMode) {
                inEditMode = true;
                playerStatsValidateButton.setVisibility(View.VISIBLE);
                playerStatsUsernameValue.setVisibility(View.INVISIBLE);
                // The EditText is refilled from the shown name each time editing opens, so text
                // typed before a cancel is discarded.
                playerStatsEditText.setText(playerStatsUsernameValue.getText().toString());
                playerStatsEditText.setVisibility(View.VISIBLE);
                playerStatsEditButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            } else {
                inEditMode = false;
                playerStatsEditText.setVisibility(View.INVISIBLE);
                playerStatsUsernameValue.setVisibility(View.VISIBLE);
                playerStatsValidateButton.setVisibility(View.GONE);
                playerStatsEditButton.setImageResource(android.R.drawable.ic_menu_edit);
            }
        } else {
            inEditMode = false;
            playerStatsEditText.setVisibility(View.INVISIBLE);
            // The typed text is used as-is with no check, so whatever is entered becomes the
            // nickname.
            playerStatsUsernameValue.setText(playerStatsEditText.getText().toString());
            playerStatsUsernameValue.setVisibility(View.VISIBLE);
            playerStatsValidateButton.setVisibility(View.GONE);
            playerStatsEditButton.setImageResource(android.R.drawable.ic_menu_edit);
            // Update the player
            PlayerDataManager.getPlayer().setNickname(playerStatsEditText.getText().toString());
            // Persists the changed nickname through the settings update, so it survives leaving
            // the screen.
            PlayerDataManager.updatePlayersSettings(this);
        }
    }

    /**
     * Start the home activity and finish the current one
     */
    private void backToHome() {
        // finish() removes the stats screen after HOME is started, so back navigation does not
        // return here.
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOME);
        finish();
    }
}
