/*
 * Declares four no-argument void setup and loading methods that implementers must provide.
 */
package com.callania.guesspictslocation.modules.interfaces;

public interface ActivityInterface {

    void initializeActivity();
    void initAdMobAds();
    void initToolBar();
    void loadPlayerSettings();
}
