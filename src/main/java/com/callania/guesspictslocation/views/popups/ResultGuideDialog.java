package com.callania.guesspictslocation.views.popups;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.callania.guesspictslocation.R;

/**
 * Le grand Dialog guide du résultat en fonction de la langue de l'application
 */
public class ResultGuideDialog extends Dialog {

    // Les ImageView
    private ImageView resultDialogImage;

    // Les Button
    private Button resultDialogCloseButton;

    /**
     * applicationLanguage must not be null, since equals is called on it directly.
     */
    public ResultGuideDialog(Activity activity, final String applicationLanguage) {
        super(activity, android.R.style.Theme_Dialog);

        // Création du Dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This dialog cannot be cancelled either. It closes only through a listener the caller
        // sets on the close button.
        setCancelable(false);
        setContentView(R.layout.dialog_results);
        // The window is stretched to full width so the guide image is not shrunk to the dialog's
        // default width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        /** ########## Les ImageView ########## **/
        // L'image du guide
        resultDialogImage = findViewById(R.id.resultDialogImage);
        // Va choisir l'image à afficher en fonction de la langue de l'application
        if (applicationLanguage.equals(activity.getResources().getString(R.string.language_english)))
            resultDialogImage.setImageResource(R.drawable.resultat_guide_en);
        else if (applicationLanguage.equals(activity.getResources().getString(R.string.language_french)))
            resultDialogImage.setImageResource(R.drawable.resultat_guide_fr);
        else
            resultDialogImage.setImageResource(R.drawable.resultat_guide_vi);

        /** ########## Les Button ########## **/
        // The close button
        resultDialogCloseButton = findViewById(R.id.resultDialogCloseButton);
    }

    // Le géttter:
    public Button getResultDialogCloseButton() {
        return resultDialogCloseButton;
    }
}
