package com.me.anuo.info;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Stand-in for the maker's ad SDK location info: the country of the SIM, else of the device's
 * locale, and the region of the device's locale.
 */
public class LocationInfoBean {

    private final String country;
    private final String region;

    public LocationInfoBean(Context context) {
        region = Locale.getDefault().getCountry();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = telephony == null ? null : telephony.getSimCountryIso();
        country = TextUtils.isEmpty(simCountry) ? region : simCountry.toUpperCase(Locale.US);
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }
}
