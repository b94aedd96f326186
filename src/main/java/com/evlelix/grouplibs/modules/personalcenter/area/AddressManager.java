/*
 * Single shared entry point for the three area lookups; it creates one ProvinceCityAPI client and
 * hands out that client's observables. Provinces need no input, while cities and locations take
 * the parent AreaItem and pass on only its code.
 */
package com.evlelix.grouplibs.modules.personalcenter.area;

import rx.Observable;

public class AddressManager {

    private final ProvinceCityAPI mProvinceCityAPI;

    /**
     * The holder class is initialised on the first getInstance call, which creates INSTANCE lazily
     * and once, under the JVM's class-initialisation locking.
     */
    private static class SingletonHolder {
        private static final AddressManager INSTANCE = new AddressManager();
    }

    private AddressManager() {
        mProvinceCityAPI = ProvinceCityAPI.Creator.newProvinceCityAPI();
    }

    public static AddressManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public Observable<AreaItem[]> getProvinces() {
        return mProvinceCityAPI.getProvinces();
    }

    public Observable<AreaItem[]> getCities(AreaItem province) {
        // province must be non-null; only its code is sent.
        return mProvinceCityAPI.getCities(province.getCode());
    }

    public Observable<AreaItem[]> getLocations(AreaItem city) {
        return mProvinceCityAPI.getLocations(city.getCode());
    }
}
