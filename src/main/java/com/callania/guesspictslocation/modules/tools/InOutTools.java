/*
 * Reports whether a file of the given name exists in the app's private internal files directory,
 * using getFileStreamPath to build its path.
 */
package com.callania.guesspictslocation.modules.tools;

import android.app.Activity;

import java.io.File;

public class InOutTools {

    public static boolean isInternalFileExist(Activity activity, String filename) {

        File file = activity.getBaseContext().getFileStreamPath(filename);

        return file.exists();
    }
}
