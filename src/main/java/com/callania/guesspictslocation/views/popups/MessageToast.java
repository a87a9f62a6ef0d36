package com.callania.guesspictslocation.views.popups;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Les message Toast customisés
 */
public class MessageToast {

    /**
     * Fonction statique créant un Toast d'erreur en rouge
     * @param activity L'Activité appelant le Toast
     * @param message Le message à afficher
     * @param duration La durée d'affichage
     */
    public static void displayErrorToast(Activity activity, int message, int duration) {

        // Fait le Toast
        Toast toast = Toast.makeText(activity, message, duration);

        // On change le style du Toast
        TextView toastMessage = toast.getView().findViewById(android.R.id.message);
        // The default toast layout holds its text in the view with id android.R.id.message. The
        // styling below applies to that view only.
        toastMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // A size of 18 is in scaled pixels, so it still follows the user's font scale setting.
        toastMessage.setTextSize(18);
        toastMessage.setTextColor(Color.RED);

        // Le positionnement du message
        toast.setGravity(Gravity.TOP, 0, 150);

        // Affiche le message
        toast.show();
    }
    /**
     * This is the same red toast as above, but for text already resolved, such as a string built
     * at run time.
     */
    public static void displayErrorToast(Activity activity, String message, int duration) {

        // Fait le Toast
        Toast toast = Toast.makeText(activity, message, duration);

        // On change le style du Toast
        TextView toastMessage = toast.getView().findViewById(android.R.id.message);
        toastMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        toastMessage.setTextSize(18);
        toastMessage.setTextColor(Color.RED);

        // Le positionnement du message
        toast.setGravity(Gravity.TOP, 0, 150);

        // Affiche le message
        toast.show();
    }


    /**
     * Fonction statique créant un Toast d'information en bleu
     * @param activity L'Activité appelant le Toast
     * @param message Le message à afficher
     * @param duration La durée d'affichage
     */
    public static void displayInfoToast(Activity activity, int message, int duration) {

        // Fait le Toast
        Toast toast = Toast.makeText(activity, message, duration);

        // On change le style du Toast
        TextView toastMessage = toast.getView().findViewById(android.R.id.message);
        // The styling is identical to the error toasts. Only the colour differs, so changes to
        // size or position must be copied to all three methods.
        toastMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        toastMessage.setTextSize(18);
        toastMessage.setTextColor(Color.BLUE);

        // Le positionnement du message
        toast.setGravity(Gravity.TOP, 0, 150);

        // Affiche le message
        toast.show();
    }
}
