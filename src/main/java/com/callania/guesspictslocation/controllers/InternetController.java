package com.callania.guesspictslocation.controllers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Reports whether the device has a network that the app can use.
 */
public class InternetController {//class to determine if the device is connected to internet or not

    // Method to check if the device has internet access
    // Return "true" or "false" regarding to internet access
    // False will be returned in case of an initialization problem
    public static boolean checkInternetConnection(Activity activity) {
        // getSystemService may return null, and the null check below turns that case into false.
        ConnectivityManager connectivityManager = ((ConnectivityManager)  activity.getSystemService(Context.CONNECTIVITY_SERVICE));

        boolean isConnectedResult = false;
        if (connectivityManager != null) {
            //check if SDK is greater than 28 and below to different code in both cases
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {//code compatible with Android 9.0 or lower

                // Returns true while the network is still connecting, not only once it is fully
                // connected.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                //check if the app can access to Internet connection
                if(info!=null && info.isConnectedOrConnecting()) {
                    isConnectedResult = true;
                }
            } else {//plain new code compatible with Android 10.0 or higher

                // getActiveNetwork may return null when there is no network;
                // getNetworkCapabilities then gives null, so the result stays false.
                Network nw = connectivityManager.getActiveNetwork();
                NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(nw);

                //check if the app can access to Internet connection
                if(actNw!=null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                    // Only cellular, Wi-Fi and Ethernet transports count; other transports such as
                    // VPN-only or Bluetooth return false.
                    isConnectedResult = true;
                }

            }
        }

        //return the result regarding to the Internet access
        return isConnectedResult;
    }

}
