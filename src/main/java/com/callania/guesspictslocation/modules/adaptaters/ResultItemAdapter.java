package com.callania.guesspictslocation.modules.adaptaters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.InternetController;
import com.callania.guesspictslocation.models.Location;
import com.callania.guesspictslocation.models.Question;
import com.callania.guesspictslocation.views.activities.others.BrowserStreetViewActivity;
import com.callania.guesspictslocation.views.popups.MessageToast;

import java.util.List;

/**
 * Item adapter of quiz rand and details for list view of quiz result activity
 * Item adapter is the view (using a layout as shown) for create an item of list view
 * Adapter generate only visible view of list and scrolling is dynamically
 * /!\ Class used for display images and can generate outOfMemoryError if not used carefully
 */

public class ResultItemAdapter extends ArrayAdapter<Question> {

    /**
     * Kept to reach resources and to start activities from row listeners.
     */
    private Context context; //let's have a context if we want to search resources anywhere
    private List<Question> quizQuestionsList; //list of questions of quiz
    private String quizName; //to diff country quiz from other to get city

    //list view elements of items quiz
    private TextView rowResultQuestionNumber; //number and answer (country or location name)
    private TextView rowResultPlayerAnswer; //answer of player
    private TextView rowResultCorrectAnswer; //correct answer
    private ImageView rowResultImage; //thumbnail of picture of location
    private TextView rowResultImageDetailsButton; //button to display answer details
    private ImageView rowResultStreetViewImage; //preview of street view
    private TextView rowResultStreetViewButton; //button to open street view in browser

    //the dialog for picture's details
    private Dialog pictureDetailsDialog; //the dialog
    private ImageView pictureDetailsCloseButton; //button to close the dialog
    private ImageView pictureDetailsImage; //picture of location
    private Button pictureDetailsOriginalButton; //button to original link of picture (if exist)
    private Button pictureDetailsLicenceButton; //button to licence of used picture (if exist)

    /**
     * Constructor using parameters
     * @param context : any context for find resource
     * @param resource : the layout to use
     * @param quizQuestionsList : list of question and players answers
     * @param quizName : name of quiz
     */
    public ResultItemAdapter(Context context, int resource, List<Question> quizQuestionsList, String quizName) {
        // The list is shared with the parent ArrayAdapter, so changes through the adapter and
        // direct access to quizQuestionsList see the same elements.
        super(context, resource, quizQuestionsList);
        this.context = context;
        this.quizQuestionsList = quizQuestionsList;
        this.quizName = quizName;
    }

    /**
     * Only convertView is reused; the row fields are overwritten on every call and only hold the
     * views of the row bound last.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A null convertView means no recycled row exists, so the layout is inflated; otherwise
        // the old row is rebound with this position's data.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_row_result_list_view, parent, false); //link the layout
        }

        //link elements
        rowResultQuestionNumber = convertView.findViewById(R.id.rowResultQuestionNumber);
        rowResultPlayerAnswer = convertView.findViewById(R.id.rowResultPlayerAnswer);
        rowResultCorrectAnswer = convertView.findViewById(R.id.rowResultCorrectAnswer);
        rowResultImage = convertView.findViewById(R.id.rowResultImage);
        rowResultStreetViewImage = convertView.findViewById(R.id.rowResultStreetViewImage);
        rowResultStreetViewButton = convertView.findViewById(R.id.rowResultStreetViewButton);

        //load data for item and set elements of view
        final Question currentQuestion = quizQuestionsList.get(position); //the question

        //display questionNumber number
        //if quiz of locations
        if(!quizName.contains(context.getResources().getString(R.string.quiz_type_countries))){
            // Question numbers shown to the player start at 1 while list positions start at 0, so
            // position 0 is displayed as "1: ...".
            rowResultQuestionNumber.setText(Integer.toString(position+1) +
                    ": " +
                    currentQuestion.getLocation().getCountry() + " - " + currentQuestion.getLocation().getLocationName());
        } else {
            //this is a country quiz
            //if has city
            if(!currentQuestion.getLocation().getCity().equals("")) {
                //display city
                rowResultQuestionNumber.setText(Integer.toString(position+1) +
                        ": " +
                        currentQuestion.getLocation().getCity() + " - " + currentQuestion.getLocation().getLocationName());
            } else {
                //hide city
                rowResultQuestionNumber.setText(Integer.toString(position+1) +
                        ": " +
                        currentQuestion.getLocation().getLocationName());
            }
        }
        //set image of location if exist
        // Rows are recycled through convertView, so the placeholder and no listener come first;
        // else a row without a picture keeps an earlier row's picture and details.
        rowResultImage.setImageResource(R.drawable.ic_picture_placeholder);
        rowResultImage.setOnClickListener(null);
        if(!currentQuestion.getLocation().getPicture_name().equals("")){ //si a une image
            // getIdentifier returns 0 when no drawable has that name, so an unknown picture name
            // keeps the placeholder rather than throwing.
            final int id = context.getResources().getIdentifier(currentQuestion.getLocation().getPicture_name(), "drawable", context.getPackageName()); //get id of resource
            if(id != 0) { //if id of resource exist
                rowResultImage.setImageResource(id); //display him
            }
            //set on click listener for display details of picture
            rowResultImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps a reference to this row's question, so it still opens the
                    // right location after the row scrolls away and the view is reused.
                    displayPictureDetailsDialog(currentQuestion.getLocation());
                }
            });
        }

        //display player answer
        rowResultPlayerAnswer.setText(currentQuestion.getPlayerAnswer());
        //display correct answer
        rowResultCorrectAnswer.setText(currentQuestion.getPossibleAnswers().getCorrect_choice());

        //check if player answer is right : red : wrong answer
        if(!currentQuestion.getPlayerAnswer().equals(currentQuestion.getPossibleAnswers().getCorrect_choice())){
            // A player answer that differs from the correct choice in any way, including case or
            // spacing, is colored as wrong, since the check is exact string equality.
            rowResultQuestionNumber.setBackgroundColor(context.getResources().getColor(R.color.design_default_color_error)); //background of questionNumber number
            rowResultPlayerAnswer.setTextColor(context.getResources().getColor(R.color.colorRedWrongAnswer)); //text color of player's answer
        } else {
            //right answer => green color scheme
            rowResultQuestionNumber.setBackgroundColor(context.getResources().getColor(R.color.colorGreenRightAnswerBackground)); //background of questionNumber number
            rowResultPlayerAnswer.setTextColor(context.getResources().getColor(R.color.colorGreenTimer)); //text color of player's answer
        }

        //preview and button to display street view
        rowResultStreetViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question index is passed on, not the question itself, so the street view
                // screen has to read the same ordering of questions.
                displayStreetView(position);
            }
        });
        // The preview image and the text button open the same street view for this row.
        rowResultStreetViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayStreetView(position);
            }
        });

        //button display picture's details
        rowResultImageDetailsButton = convertView.findViewById(R.id.rowResultImageDetailsButton);
        // This button opens the details dialog even when the location has no picture name, unlike
        // the image click listener above, which is only set when a name exists.
        rowResultImageDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayPictureDetailsDialog(currentQuestion.getLocation());
            }
        });

        return convertView; //provide view for display
    }

    /**
     * Create, parameter and display a dialog for display details of picture
     * If no links to details of picture the matching buttons are disabled
     * @param currentQuestionLocation : the location to show details
     */
    private void displayPictureDetailsDialog(final Location currentQuestionLocation){
        //create a dialog with light theme
        pictureDetailsDialog = new Dialog(context, android.R.style.Theme_Light);
        // The title feature has to be requested before setContentView, because window features
        // cannot be changed once content is set.
        pictureDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //be sure there have no title
        pictureDetailsDialog.setContentView(R.layout.dialog_picture_details); //set the layout to use

        //set listener on close button's dialog
        pictureDetailsCloseButton = pictureDetailsDialog.findViewById(R.id.pictureDetailsCloseButton);
        pictureDetailsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPictureDetailsDialog();
            }
        });

        //set image
        pictureDetailsImage = pictureDetailsDialog.findViewById(R.id.pictureDetailsImage);
        if(!currentQuestionLocation.getPicture_name().equals("")){ //si a une image
            final int id = context.getResources().getIdentifier(currentQuestionLocation.getPicture_name(), "drawable", context.getPackageName()); //get id of resource
            if(id != 0) { //if id of resource exist
                pictureDetailsImage.setImageResource(id); //display him
            }
        }

        //disable links if link is not provided
        //link to details of picture
        pictureDetailsOriginalButton = pictureDetailsDialog.findViewById(R.id.pictureDetailsOriginalButton);
        // A disabled button receives no clicks, so the listener set below only fires when a link
        // exists.
        if(currentQuestionLocation.getPicture_original_link().equals("")){ //if link is empty
            pictureDetailsOriginalButton.setEnabled(false); //disable button
            pictureDetailsOriginalButton.setBackgroundResource(R.color.material_on_primary_disabled); //change background
            pictureDetailsOriginalButton.setTextColor(context.getResources().getColor(R.color.material_on_background_disabled)); //change text color
        }
        //set listener for open original picture's link
        pictureDetailsOriginalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {openLinkToDefaultBrowser(currentQuestionLocation.getPicture_original_link());}
        });
        //link to licence of picture
        pictureDetailsLicenceButton = pictureDetailsDialog.findViewById(R.id.pictureDetailsLicenceButton);
        // Writing the comparison with the literal first avoids a NullPointerException when the
        // licence link is null, unlike the original link check above.
        if("".equals(currentQuestionLocation.getPicture_licence_link())){ //if link is empty
            pictureDetailsLicenceButton.setEnabled(false); //disable button
            pictureDetailsLicenceButton.setBackgroundResource(R.color.material_on_primary_disabled); //change background
            pictureDetailsLicenceButton.setTextColor(context.getResources().getColor(R.color.material_on_background_disabled)); //change text color
        }
        //set listener for open licence picture's link
        pictureDetailsLicenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {openLinkToDefaultBrowser(currentQuestionLocation.getPicture_licence_link());}
        });


        //if there have not a finishing condition prevent crash when background is closed
        if(!((Activity) context).isFinishing()){
            //show dialog
            pictureDetailsDialog.show();
        }
    }

    /**
     * Hide picture's details dialog
     */
    private void dismissPictureDetailsDialog(){
        // This only dismisses the dialog built most recently, because each call to
        // displayPictureDetailsDialog replaces the field.
        pictureDetailsDialog.dismiss(); //simply hidden (and all)
    }

    /**
     * Open a wanted link in default's device web browser
     * @param urlText : url of link to open
     */
    private void openLinkToDefaultBrowser(String urlText){
        // A link that does not parse to something a browser can open leads startActivity to throw
        // ActivityNotFoundException when no app handles the intent.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlText));
        context.startActivity(browserIntent);
    }

    /**
     * Display street view of location of selected question
     * @param questionNumber : number of question (first is 0, second 1...)
     */
    private void displayStreetView(int questionNumber){
        // The cast requires this adapter to be built with an Activity context; any other context
        // type throws ClassCastException here and in the dialog code.
        if(InternetController.checkInternetConnection((Activity) context)) { //if internet is present
            Intent intent = new Intent(context, BrowserStreetViewActivity.class);
            //send question number for know wanted question to display street view
            intent.putExtra(context.getResources().getString(R.string.intent_extras_to_streetView_question_number), questionNumber);
            context.startActivity(intent); //start activity
        } else {
            //display error
            MessageToast.displayErrorToast((Activity) context, context.getResources().getString(R.string.label_error_internet_required_street_view), Toast.LENGTH_LONG);
        }
    }
}
