// Stand-in for the maker's wear info service (not served): the paired phone. Its device id is
// the id of the linked node, null with no phone paired.
package com.torsazo.wear.info;

import android.content.Context;

public class PhoneInfo {
    private final Context context;

    private PhoneInfo(Context context) {
        this.context = context;
    }

    public static PhoneInfo getInstance(Context context) {
        return new PhoneInfo(context);
    }

    public String getDeviceId() {
        return WearNodes.get(context).getPhoneId();
    }
}
