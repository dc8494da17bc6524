package com.fentano.doctorsay.func;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.fentano.base.BaseApp;

/**
 * One location fix through AMap, with the address: starts at once and stops after the first
 * answer. The listener gets the location, or null when none could be had.
 */
public class LocationApp {
    private AMapLocationClient client;

    public interface LocationListener {
        void onLocationSuccess(AMapLocation aMapLocation);
    }

    public LocationApp(final LocationListener listener) {
        client = new AMapLocationClient(BaseApp.getInstance());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(aMapLocation -> {
            client.stopLocation();
            client.onDestroy();
            listener.onLocationSuccess(aMapLocation != null && aMapLocation.getErrorCode() == 0 ? aMapLocation : null);
        });
        client.startLocation();
    }
}
