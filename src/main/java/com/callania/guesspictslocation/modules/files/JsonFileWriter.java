package com.callania.guesspictslocation.modules.files;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * About class: a static class which permit to write json data
 */

public class JsonFileWriter {

    /**
     * Write a json object to a private file of internal storage, replacing its content
     * @param activity : activity for write
     * @param fileName : name of the file
     * @param json : json object to write
     * @return true when written, false on error
     */
    public static boolean writeToJsonFileInternalStorage(Activity activity, String fileName, JSONObject json) {
        Log.d("JsonFileWriter: writeJsonFile", "Begin");
        // MODE_PRIVATE truncates any existing file of that name, so each call replaces the whole
        // content with the JSON text as UTF-8 bytes.
        try {
            //open file
            FileOutputStream fileOutputStream = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
            //write file
            fileOutputStream.write(json.toString().getBytes("UTF-8"));
            fileOutputStream.close();
            Log.d("JsonFileWriter: writeJsonFile", "Finish");
            return true;
        } catch (IOException ex) {
            //display error
            ex.printStackTrace();
            // Any IOException, including one from opening the file, ends here, and the caller only
            // sees false.
            return false;
        }
    }

}
