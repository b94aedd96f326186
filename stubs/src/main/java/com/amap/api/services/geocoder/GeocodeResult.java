// Stand-in for the AMap search SDK (com.amap.api.services): a forward-geocoding result (the stand-in geocoder returns none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
