/*
 * Builds a two-button question dialog whose title, question and button labels all come from the
 * caller. It attaches no click listeners, so callers get the buttons through the getters, attach
 * their own actions, then call show(). Since it is not cancelable, the back key and outside
 * touches never close it; a button handler must call dismiss().
 */
package com.callania.guesspictslocation.views.popups;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.callania.guesspictslocation.R;

/**
 * Le Dialog basique qui permet d'afficher une question avec un paquet de texte pour répondre
 */
public class ConfirmationDialog extends Dialog {

    // Les TextView
    private TextView confirmationDialogTitle;
    private TextView confirmationDialogQuestion;

    // Les Button
    private Button confirmationDialogNegative;
    private Button confirmationDialogPositive;

    public ConfirmationDialog(Activity activity, final String title, final String question, final String negative, final String positive) {
        super(activity, android.R.style.Theme_Dialog);

        // Création du Dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.dialog_confirmation);
        // Called once the content is set, so the window spans the full screen width while its
        // height fits the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        /** ########## Les TextView ########## **/
        // Le titre du Dialog
        confirmationDialogTitle = findViewById(R.id.confirmationDialogTitle);
        confirmationDialogTitle.setText(title);

        // La question
        confirmationDialogQuestion = findViewById(R.id.confirmationDialogQuestion);
        confirmationDialogQuestion.setText(question);

        /** ########## Les Button ########## **/
        // Le bouton négatif
        confirmationDialogNegative = findViewById(R.id.confirmationDialogNegative);
        // The text may be empty when a caller hides this button and keeps only the positive one.
        confirmationDialogNegative.setText(negative);

        // Le bouton positif
        confirmationDialogPositive = findViewById(R.id.confirmationDialogPositive);
        confirmationDialogPositive.setText(positive);
    }

    // Les guetters
    public TextView getConfirmationDialogTitle() {
        return confirmationDialogTitle;
    }
    public TextView getConfirmationDialogQuestion() {
        return confirmationDialogQuestion;
    }
    public Button getConfirmationDialogNegative() {
        return confirmationDialogNegative;
    }
    public Button getConfirmationDialogPositive() {
        return confirmationDialogPositive;
    }
}
