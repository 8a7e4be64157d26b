/*
 * Stand-in for the rate-this-app library that the app calls by letter names: h sets the
 * thresholds, i the callback, k counts a launch and asks once the days and launches are reached.
 */
package e.d.a;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class b_2 {
    static final String PREFS = "rate_prompt";
    static final String FIRST_START = "first_start";
    static final String LAUNCHES = "launches";
    static final String DONE = "done";
    private static g_2 thresholds = new g_2(10, 10);
    private static f_2 callback;

    public static class g_2 {
        final int days;
        final int launches;

        public g_2(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public interface f_2 {
        /** Rate now was chosen. */
        void a();

        /** No thanks was chosen. */
        void b();

        /** Later was chosen. */
        void c();
    }

    public static void h(g_2 g) {
        thresholds = g;
    }

    public static void i(f_2 f) {
        callback = f;
    }

    public static void k(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long firstStart = prefs.getLong(FIRST_START, now);
        int launches = prefs.getInt(LAUNCHES, 0) + 1;
        prefs.edit().putLong(FIRST_START, firstStart).putInt(LAUNCHES, launches).apply();
        if (prefs.getBoolean(DONE, false) || launches < thresholds.launches
                || now - firstStart < thresholds.days * 24L * 60 * 60 * 1000) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONE, true).apply();
                        String id = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + id)));
                        }
                        if (callback != null) {
                            callback.a();
                        }
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONE, true).apply();
                        if (callback != null) {
                            callback.b();
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.c();
                        }
                    }
                })
                .show();
    }
}
