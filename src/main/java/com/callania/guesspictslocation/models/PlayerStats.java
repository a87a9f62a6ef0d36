package com.callania.guesspictslocation.models;

import java.util.List;

/**
 * Wraps the list of quizzes the player has completed.
 */
public class PlayerStats {//class which contained the player stats information

    //data variables
    private List<StatsQuizDone> quizzesDoneList;


    /**
     * The list is kept as given, so later changes to it appear here.
     */
    public PlayerStats(List<StatsQuizDone> quizzesList) {//constructor for the class

        //initialize data variables thanks to constructor data
        this.quizzesDoneList = quizzesList;
    }


    // Getters for the data variables
    public List<StatsQuizDone> getQuizzesDoneList() {
        return quizzesDoneList;
    }


}
