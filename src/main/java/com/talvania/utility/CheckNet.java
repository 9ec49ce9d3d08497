/*
 * Reports whether any network is currently connected by asking ConnectivityManager. It returns
 * false when there are no networks at all.
 */
package com.talvania.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class CheckNet {
    public static boolean IsInternet(Context context) {

        boolean haveInternet = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 21, each Network is queried and the loop stops at the first connected one.
        // Older versions walk every NetworkInfo without stopping early, which gives the same
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] nets = cm.getAllNetworks();
            for (Network net : nets) {
                NetworkInfo netInfo = cm.getNetworkInfo(net);
                if(netInfo != null && netInfo.isConnected()){
                    haveInternet = true;
                    break;
                }
            }
        } else {
            NetworkInfo[] netInfos = cm.getAllNetworkInfo();
            if (netInfos != null) {
                for (NetworkInfo anInfo : netInfos) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        haveInternet = true;
                    }
                }
            }
        }

        return haveInternet;
    }
}
