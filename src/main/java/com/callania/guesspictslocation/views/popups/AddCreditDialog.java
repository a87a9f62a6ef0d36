package com.callania.guesspictslocation.views.popups;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.InternetController;
import com.callania.guesspictslocation.modules.managers.InAppBillingManager;
import com.callania.guesspictslocation.modules.managers.PlayerDataManager;

/**
 * Le Dialog permettant à l'utilisateur d'acheter des crédits in-game via PlayStore
 */
public class AddCreditDialog {

    // InAppBillingManager utilisé pour le dernier achat lancé
    private static InAppBillingManager inAppBillingManager;

    /**
     * Grande méthode qui vas déterminer ce qu'il faut faire après le clique sur le bouton "Yes"
     * @param activity L'Activity appelante
     */
    public static void displayAskBuyCreditDialog(final Activity activity) {

        // Création du Dialog via ConfirmationDialog
        String supportTitle = activity.getResources().getString(R.string.label_get_credit_title);
        String supportText = activity.getResources().getString(R.string.label_error_not_enough_coins);
        String textNegativeButton = activity.getResources().getString(R.string.label_question_no_answer);
        String textPositiveButton = activity.getResources().getString(R.string.label_question_yes_answer);

        // The dialog is always built, even for a finishing activity. Only the call to show it is
        // guarded further down.
        final ConfirmationDialog confirmationDialog = new ConfirmationDialog(activity, supportTitle, supportText, textNegativeButton, textPositiveButton);

        // Pour fermer le Dialog
        confirmationDialog.getConfirmationDialogNegative().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
            }
        });

        confirmationDialog.getConfirmationDialogPositive().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question is dismissed before any billing step starts, so it never stays on
                // screen behind the store flow or the credit list.
                confirmationDialog.dismiss();

                // Si le joueur a tenté une demande d'achat et que l'action n'est pas terminée:
                if (PlayerDataManager.getPlayer().isAddCreditPending()) {

                    // Il a fait une execution précédente de l'achat, donc on vérifie qu'il n'ait pas eu un succès auprès du playstore
                    InAppBillingManager previousExecution = new InAppBillingManager(activity);
                    // A pending flag means an earlier purchase was started but not finished. A new
                    // manager checks the store for that purchase instead of offering a new one.
                    // The two true flags are passed as they are, and their meaning lies in
                    // InAppBillingManager.
                    previousExecution.prepareBillingPreviousPurchaseCheck(true, true);

                } else {

                    // Si c'est un achat normal, on affiche la super liste d'achat de crédit
                    displayBuyCreditDialog(activity);
                }
            }
        });

        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the dialog is then never shown.
        if (!activity.isFinishing())
            confirmationDialog.show();
    }

    /**
     * Le super Dialog permettant d'acheter des crédits
     * @param activity L'Activity appelante
     */
    public static void displayBuyCreditDialog(final Activity activity) {

        // Création du Dialog
        final Dialog addCreditDialog = new Dialog(activity, android.R.style.Theme_Dialog);
        // The window feature must be requested before setContentView, otherwise Android throws.
        addCreditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so the back key and outside touches do nothing. Only the
        // four buy buttons and the close button dismiss it.
        addCreditDialog.setCancelable(false);
        addCreditDialog.setContentView(R.layout.dialog_add_credit);

        addCreditDialog.findViewById(R.id.addCreditDialogBuyButton_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each buy button closes the list first, then starts billing for its own SKU. The
                // SKU comes from string resources, so changing a product only means changing that
                // resource.
                addCreditDialog.dismiss();

                // On lance le récupérateur d'achat avec les crédits demandés
                executeBillingAddCredits(activity, activity.getResources().getString(R.string.billing_sku_100_credits));
            }
        });

        addCreditDialog.findViewById(R.id.addCreditDialogBuyButton_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCreditDialog.dismiss();

                // On lance le récupérateur d'achat avec les crédits demandés
                executeBillingAddCredits(activity, activity.getResources().getString(R.string.billing_sku_200_credits));
            }
        });

        addCreditDialog.findViewById(R.id.addCreditDialogBuyButton_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCreditDialog.dismiss();

                // On lance le récupérateur d'achat avec les crédits demandés
                executeBillingAddCredits(activity, activity.getResources().getString(R.string.billing_sku_300_credits));
            }
        });

        addCreditDialog.findViewById(R.id.addCreditDialogBuyButton_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCreditDialog.dismiss();

                // On lance le récupérateur d'achat avec les crédits demandés
                executeBillingAddCredits(activity, activity.getResources().getString(R.string.billing_sku_400_credits));
            }
        });

        addCreditDialog.findViewById(R.id.addCreditDialogCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCreditDialog.dismiss();
            }
        });

        if (!activity.isFinishing()) {
            // The width can only be set once a window exists. Here it spans the screen and the
            // height wraps the content.
            addCreditDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addCreditDialog.show();
        }
    }

    /**
     * Méthode d'achat des crédits
     * @param activity L'Activity appelante
     * @param sku Le SKU du produit concerné par l'achat
     */
    private static void executeBillingAddCredits(Activity activity, String sku) {
        // Vérification de la connexion internet
        if (InternetController.checkInternetConnection(activity)) {

            // The static field keeps only the manager of the latest purchase. Each new purchase
            // replaces the previous reference.
            inAppBillingManager = new InAppBillingManager(activity, sku);
            inAppBillingManager.prepareBillingNewPurchase();
        } else {
            // Without a connection, no manager is created and the player only sees a long red
            // toast.
            MessageToast.displayErrorToast(activity, activity.getResources().getString(R.string.label_error_internet_required), Toast.LENGTH_LONG);
        }
    }

    /**
     * Dialog affichant une information comme quoi le joueur possède déjà le montant suffisant en crédits pour pourvoir retenter
     * @param activity L'Activity appelante
     */
    private static void noNeedToBuyCreditsDialog(Activity activity) {

        String supportTitle = activity.getResources().getString(R.string.label_get_credit_title);
        String supportText = activity.getResources().getString(R.string.label_error_enough_coins);
        String textPositiveButton = activity.getResources().getString(R.string.button_close);

        // The empty negative text, together with the INVISIBLE below, leaves a single visible
        // button. INVISIBLE still keeps the button's space in the layout, unlike GONE.
        final ConfirmationDialog confirmationDialog = new ConfirmationDialog(activity, supportTitle, supportText, "", textPositiveButton);

        confirmationDialog.getConfirmationDialogNegative().setVisibility(View.INVISIBLE);
        confirmationDialog.getConfirmationDialogPositive().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
            }
        });

        if (!activity.isFinishing())
            confirmationDialog.show();
    }
}
