package com.callania.guesspictslocation.modules.files;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * About class: a static class which permit to read json data
 */

public class JsonFileReader {

    /**
     * Read a json file from assets
     * @param activity : activity for read
     * @param filePath : path to json file
     * @return json : json object, or null on error
     */
    public static JSONObject readJsonFileAsset(Activity activity, String filePath){
        // Returns null instead of throwing, so callers have to check for null before using the
        // result.
        Log.d("JsonFileReader: readJsonFile", "Begin");
        String json = null;
        try {
            //get file
            InputStream is = activity.getAssets().open(filePath);
            //read file
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8, so an asset stored in another encoding may come out
            // with wrong characters.
            json = new String(buffer, "UTF-8");
            Log.d("JsonFileReader: readJsonFile", "Finish");
            return new JSONObject(json); //create object
        } catch (IOException | JSONException ex) {
            //display error
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Read a json file from internal storage
     * @param activity : activity for read
     * @param filePath : path to json file
     * @return json : json object, or null on error
     */
    public static JSONObject readJsonFileInternalStorage(Activity activity, String filePath) {
        try {
            // Lines are joined without their line breaks, which JSON accepts between tokens; a
            // line break inside a string value would disappear.
            String json = "";
            //open file
            FileInputStream fileInputStream = activity.openFileInput(filePath);
            DataInputStream in = new DataInputStream(fileInputStream);
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            BufferedReader br = new BufferedReader(new InputStreamReader(in)); //create a reader

            //read file
            String strLine;
            while ((strLine = br.readLine()) != null) {
                json += strLine; //store data
            }
            //close reader
            in.close();
            fileInputStream.close();
            //create object
            return new JSONObject(json); //create object
        } catch(JSONException | IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
