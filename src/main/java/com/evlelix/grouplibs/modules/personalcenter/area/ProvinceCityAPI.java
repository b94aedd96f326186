/*
 * Declares three POST endpoints on the shared Retrofit instance's base URL, each returning an
 * array of AreaItem as an RxJava observable. The province list sends no body, while the city and
 * area lists each form-encode a single "code" field taken from the parent item.
 */
package com.evlelix.grouplibs.modules.personalcenter.area;

import com.evlelix.grouplibs.common.baseapi.HttpMethods;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ProvinceCityAPI {

    @POST("api/location/queryprovincelist.do")
    Observable<AreaItem[]> getProvinces();

    @FormUrlEncoded
    @POST("api/location/querycitylist.do")
    Observable<AreaItem[]> getCities(@Field("code") String provinceCode);

    @FormUrlEncoded
    @POST("api/location/queryarealist.do")
    Observable<AreaItem[]> getLocations(@Field("code") String cityCode);

    class Creator {
        public static ProvinceCityAPI newProvinceCityAPI() {
            // Builds the client from the Retrofit instance held by HttpMethods, so it shares that
            // instance's base URL and settings.
            return HttpMethods.getInstance().getRetrofit().create(ProvinceCityAPI.class);
        }
    }
}
