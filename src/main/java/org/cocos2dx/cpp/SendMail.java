/*
 * Opens a mail composer with one file attached, shared through a FileProvider URI. The mail app
 * named by GMAIL_PACKAGE is preferred when it is installed.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

class SendMail {

    private static final String GMAIL_PACKAGE = "com.google.android.gm";
    private static final String PROVIDER = "com.stereo7games.dicetd.provider";

    static void openGmailWithAttachment(Activity activity, String emailRecipient,
                                        String subject, String emailText, File file) {
        final String[] recipients = {emailRecipient};

        final Intent emailIntent = new Intent();
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        // getUriForFile throws IllegalArgumentException if file lies outside the paths configured
        // for the PROVIDER authority; the read grant flag set above lets the receiving app open
        // this URI.
        Uri uri = FileProvider.getUriForFile(activity, PROVIDER, file);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // When that package is installed, the intent is limited to it, so the chooser offers only
        // that app; otherwise every app handling ACTION_SEND for this type is listed.
        if (isAppAvailable(activity))
            emailIntent.setPackage(GMAIL_PACKAGE);

        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    private static boolean isAppAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isAvailable = true;
        try {
            pm.getPackageInfo(GMAIL_PACKAGE, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isAvailable = false;
        }
        return isAvailable;
    }
}
