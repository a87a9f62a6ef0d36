/*
 * Holds a player's preferences: a language String and four boolean switches for sound, timer,
 * no-ads and guide display. Each field has a getter and a setter that store the value exactly as
 * given.
 */
package com.callania.guesspictslocation.models;

public class Settings {//class which contained the settings parameters

    //data variables
    private String language;
    private boolean soundActivated;
    private boolean timerActivated;
    private boolean noAdsActivated;
    private boolean displayGuide;

    /**
     * The four booleans are positional and adjacent, in the order sound, timer, no-ads, guide, so
     * swapping two still compiles.
     */
    public Settings(String language, boolean soundActivated, boolean timerActivated, boolean noAdsActivated, boolean displayGuide) {//constructor for the class

        //initialize data variables thanks to constructor data
        this.language = language;
        this.soundActivated = soundActivated;
        this.timerActivated = timerActivated;
        this.noAdsActivated = noAdsActivated;
        this.displayGuide = displayGuide;
    }

    // Getters and setters for the data variables
    public String getLanguage() {
        return language;
    }

    /**
     * Any String is accepted, null included; which values are valid is left to the code that reads
     * it.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isSoundActivated() {
        return soundActivated;
    }

    public void setSoundActivated(boolean soundActivated) {
        this.soundActivated = soundActivated;
    }

    public boolean isTimerActivated() {
        return timerActivated;
    }

    public void setTimerActivated(boolean timerActivated) {
        this.timerActivated = timerActivated;
    }

    public boolean isNoAdsActivated() {
        return noAdsActivated;
    }

    public void setNoAdsActivated(boolean noAdsActivated) {
        this.noAdsActivated = noAdsActivated;
    }

    public boolean isDisplayGuide() {
        return displayGuide;
    }

    public void setDisplayGuide(boolean displayGuide) {
        this.displayGuide = displayGuide;
    }
}
