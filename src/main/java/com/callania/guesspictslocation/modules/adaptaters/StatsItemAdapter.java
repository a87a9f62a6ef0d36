package com.callania.guesspictslocation.modules.adaptaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.models.StatsQuizDone;

import java.util.List;

/**
 * About class: Item adapter of quiz name and scores for stats list view
 * Item adapter is the view for create an item of list view
 * use 'layout_row_stats_list_view'
 * Adapter generate only visible view of list and scrolling is dynamically
 */

public class StatsItemAdapter extends ArrayAdapter<StatsQuizDone> {

    private Context context; //let's have a context if we want to search resources anywhere
    private List<StatsQuizDone> statsQuizDoneList; //list of stats of quiz done

    //list view of the item of the list

    private TextView rowStatsQuizName; //name of quiz
    private TextView rowStatsBestScore; //best score
    private TextView rowStatsLastScore; //last try score


    //constructor
    public StatsItemAdapter(Context context, int resource, List<StatsQuizDone> statsQuizDoneList) {
        // The same list backs both this field and the parent adapter, so getCount and
        // get(position) stay consistent.
        super(context, resource, statsQuizDoneList);
        this.context = context;
        this.statsQuizDoneList = statsQuizDoneList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and every text field is overwritten below, so
        // nothing stale from an earlier row stays visible.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_row_stats_list_view, parent, false); //link the layout
        }

        //link elements
        rowStatsQuizName = convertView.findViewById(R.id.rowStatsQuizName);
        rowStatsBestScore = convertView.findViewById(R.id.rowStatsBestScore);
        rowStatsLastScore = convertView.findViewById(R.id.rowStatsLastScore);

        //load data for item and set elements of view
        final StatsQuizDone currentRowStats = statsQuizDoneList.get(position);

        //format strings for display
        String quizName, bestScore, lastTryScore;

        // Gives text such as "Quiz: category - target", with the prefix taken from string
        // resources so it follows the device language.
        quizName = context.getResources().getString(R.string.menu_quiz) + ": " + currentRowStats.getCategory() + " - " + currentRowStats.getTarget();
        // The total comes from a fixed string resource, so a best score of 7 shows as "7/"
        // followed by that resource's value, whatever the quiz length was.
        bestScore = context.getResources().getString(R.string.label_best_score) + ": " + currentRowStats.getBest_score()
                + "/" + context.getResources().getString(R.string.quiz_number_questions);
        lastTryScore = context.getResources().getString(R.string.label_last_try_score) + ": " + currentRowStats.getLast_try_score()
                + "/" + context.getResources().getString(R.string.quiz_number_questions);


        rowStatsQuizName.setText(quizName);
        rowStatsBestScore.setText(bestScore);
        rowStatsLastScore.setText(lastTryScore);

        return convertView;
    }
}
