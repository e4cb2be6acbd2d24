/*
 * Three static launchers, each building an implicit intent from string resources and starting it
 * from the given context. They are a plain-text share chooser, a mailto chooser addressed to the
 * feedback_email resource with the app name as subject, and a view intent for the
 * privacy_policy_url resource.
 */
package com.evtetia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evtetia.cleanmaster.R;

/**
 * Drawer and settings actions that leave the app: share, feedback email, privacy policy page.
 */
public class PrivacyPolicyHelper {
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app)));
    }

    public static void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email)));
    }

    public static void openPrivacyPolicy(Context context) {
        // Uses no chooser, so the system picks a handler directly; if none is installed,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))));
    }
}
