/*
 * Holds a player's state: a nickname, two int and one boolean pending values, a first-start flag,
 * a Settings object, a coin count and a map from String keys to Boolean states. Every field but
 * settings has a setter, so settings can only be swapped by building a new Player, though its own
 * setters change it in place. The map and Settings are stored and returned as the same references,
 * so changes made through a getter's result affect this player.
 */
package com.callania.guesspictslocation.models;

import java.util.Map;

public class Player {//class which contained the player parameters

    //data variables
    private String nickname;
    /**
     * The pending values for removing ads and activating quizzes are ints, unlike the boolean
     * credit flag, and the class puts no range on them.
     */
    private int removeAdsPending;
    private int activateQuizzesPending;
    private boolean addCreditPending;
    private boolean appFirstStart;
    private Settings settings;
    /**
     * No bound is enforced, and setAvailableCoins stores any int, negative included, so callers
     * must keep any limit on spending.
     */
    private int availableCoins;
    private Map<String, Boolean> listQuizzesBoughtStates;

    /**
     * Stores the given map and Settings references directly, null included, without copying.
     */
    public Player(String nickname, int removeAdsPending, int activateQuizzesPending, boolean addCreditPending, boolean appFirstStart, Settings settings, int availableCoins, Map<String, Boolean> listQuizzesBoughtStates) {//constructor for the class

        //initialize data variables thanks to constructor data
        this.nickname = nickname;
        this.removeAdsPending = removeAdsPending;
        this.activateQuizzesPending = activateQuizzesPending;
        this.addCreditPending = addCreditPending;
        this.appFirstStart = appFirstStart;
        this.settings = settings;
        this.availableCoins = availableCoins;
        this.listQuizzesBoughtStates = listQuizzesBoughtStates;

    }

    // Getters and setters for the data variables
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Settings getSettings() {
        return settings;
    }

    public int getRemoveAdsPending() {
        return removeAdsPending;
    }

    public void setRemoveAdsPending(int removeAdsPending) {
        this.removeAdsPending = removeAdsPending;
    }

    public int getActivateQuizzesPending() {
        return activateQuizzesPending;
    }

    public void setActivateQuizzesPending(int activateQuizzesPending) {
        this.activateQuizzesPending = activateQuizzesPending;
    }

    public boolean isAddCreditPending() {
        return addCreditPending;
    }

    public void setAddCreditPending(boolean addCreditPending) {
        this.addCreditPending = addCreditPending;
    }

    public boolean isAppFirstStart() {
        return appFirstStart;
    }

    public void setAppFirstStart(boolean appFirstStart) {
        this.appFirstStart = appFirstStart;
    }

    public int getAvailableCoins() {
        return availableCoins;
    }

    public void setAvailableCoins(int availableCoins) {
        this.availableCoins = availableCoins;
    }

    /**
     * Returns the stored map itself, so entries put through it change this player's state.
     */
    public Map<String, Boolean> getListQuizzesBoughtStates() {
        return listQuizzesBoughtStates;
    }

    public void setListQuizzesBoughtStates(Map<String, Boolean> listQuizzesBoughtStates) {
        this.listQuizzesBoughtStates = listQuizzesBoughtStates;
    }
}
