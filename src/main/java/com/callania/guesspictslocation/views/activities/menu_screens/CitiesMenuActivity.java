/*
 * Shows the cities menu screen. It loads the player's settings, shows or hides the ad banner
 * according to the no-ads setting, and sets a centred toolbar title and a home button. Two click
 * handlers bound from the layout send the player to the continent or the country sub-menu through
 * ActivitiesDispatcherController. The home button starts the home screen and finishes this one.
 */
package com.callania.guesspictslocation.views.activities.menu_screens;

import android.os.Bundle;
import android.view.Gravity;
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

public class CitiesMenuActivity extends AppCompatActivity implements ActivityInterface {

    private ImageView toolbarHomeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities_menu);
        // Runs before initializeActivity, which reads the player's no-ads setting.
        loadPlayerSettings();
        initializeActivity();
    }

    @Override
    public void initializeActivity() {
        ConstraintLayout includeAdsBanner = findViewById(R.id.includeAdsBanner);
        // With no-ads on, the banner container is set GONE, so it takes no layout space, and no
        // banner is requested.
        if(!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()){
            includeAdsBanner.setVisibility(View.VISIBLE);
            initAdMobAds();
        }else{
            includeAdsBanner.setVisibility(View.GONE);
        }
        initToolBar();
        toolbarHomeButton = findViewById(R.id.toolbarHomeButton);
        toolbarHomeButton.setVisibility(View.VISIBLE);
        toolbarHomeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                backToHome();
            }
        });
    }

    @Override
    public void initAdMobAds() {
        AdMobAdsController.displayAdMobAdsBanners(this);
    }

    @Override
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so that only the centred TextView title shows once
        // the toolbar becomes the action bar.
        toolbar.setTitle("");
        TextView toolBarTitle = findViewById(R.id.toolBarTitle);
        toolBarTitle.setGravity(Gravity.CENTER);
        toolBarTitle.setText(getResources().getString(R.string.activity_guess_cities_title));
        setSupportActionBar(toolbar);
    }

    @Override
    public void loadPlayerSettings() {
        PlayerDataManager.loadPlayerSettings(this);
    }

    /**
     * Click handler bound from the layout by its View parameter; opens the cities-by-continent sub-menu.
     */
    public void loadCitiesContinentMenu(View v){
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.CITIES_SUBMENU_1);
    }

    /**
     * Click handler bound from the layout; opens the cities-by-country sub-menu.
     */
    public void loadCitiesCitiesMenu(View v){
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.CITIES_SUBMENU_2);
    }

    private void backToHome(){
        ActivitiesDispatcherController.startActivity(this, ActivitiesDispatcherController.HOME);
        // This screen is finished once home has been started, rather than being kept open.
        finish();
    }

}
