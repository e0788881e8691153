package com.fennolio.varcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * The rating prompt shown when the user leaves the app, and the link to the app's store page.
 * The rate count (SaveInfo, under R.string.rate_now) counts exits; -1 means the user went to rate.
 */
class PlayStore {

    /**
     * The prompt is shown on every this many exits until the user rates.
     */
    private static final int EXITS_PER_PROMPT = 5;
    private final Activity activity;

    PlayStore(Activity activity) {
        this.activity = activity;
    }

    /**
     * Counts this exit and says whether to ask for a rating now.
     */
    static boolean showRating(Context context) {
        int count = SaveInfo.getRateCount(context);
        if (count < 0) return false;
        count++;
        SaveInfo.setRateCount(context, count % EXITS_PER_PROMPT);
        return count == EXITS_PER_PROMPT;
    }

    /**
     * Asks for a rating. Whatever the answer, the app then closes as the plain exit would.
     */
    void show() {
        new AlertDialog.Builder(activity)
                .setMessage("Do you like the app? Please rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SaveInfo.setRateCount(activity, -1);
                        openAppRating(activity);
                        activity.finish();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Opens the app's page in the store app, or on the store's web page when no store app takes
     * the intent. It may be called with the application context, so it starts a new task.
     */
    static void openAppRating(Context context) {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        }
        context.startActivity(intent);
    }
}
