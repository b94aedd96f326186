/*
 * Reads a starting latitude and longitude from the launching intent and offers four search
 * buttons, each of which opens SubPoiActivity with a fixed category keyword plus that position.
 * Each handler first checks connectivity through Utils.isNetworkConnected. When there is no
 * network, it sends a spoken message to an external text-to-speech service and opens nothing. The
 * handlers are public void methods taking a View, which is the form Android needs for methods
 * named by a layout's onClick attribute.
 */
package com.ralranix.nvDemo.nvmap;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralranix.nvDemo.R;

public class PoiActivity extends AppCompatActivity {

    /**
     * Search origin from the intent; stays 0.0 when an extra is missing, so the search then runs
     * around coordinates 0,0.
     */
    private double lat;
    private double lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);

        Intent intent = getIntent();
        // The incoming keys are "Latitude" and "Longitude", while the outgoing keys below are
        // "LAT" and "LON"; each pair must match its own counterpart activity.
        lat = intent.getDoubleExtra("Latitude", 0.0);
        lon = intent.getDoubleExtra("Longitude", 0.0);
    }

    public void onClick_btn_poi1(View view) {
        // Checking first returns before any intent is built, so no search screen opens while
        // offline.
        if (!Utils.isNetworkConnected(this))
        {
            nvSpeak(getResources().getString(R.string.tts_no_network));
            return;
        }
        Intent intent = new Intent(this, SubPoiActivity.class);
        // "POI" becomes the keyword SubPoiActivity passes to doPoiSearchQuery; the keys "POI",
        // "LAT" and "LON" must match what it reads.
        intent.putExtra("POI", "车站");
        intent.putExtra("LAT", lat);
        intent.putExtra("LON", lon);

        startActivity(intent);
    }

    public void onClick_btn_poi2(View view) {
        if (!Utils.isNetworkConnected(this))
        {
            nvSpeak(getResources().getString(R.string.tts_no_network));
            return;
        }
        Intent intent = new Intent(this, SubPoiActivity.class);
        intent.putExtra("POI", "超市");
        intent.putExtra("LAT", lat);
        intent.putExtra("LON", lon);

        startActivity(intent);
    }

    public void onClick_btn_poi3(View view) {
        if (!Utils.isNetworkConnected(this))
        {
            nvSpeak(getResources().getString(R.string.tts_no_network));
            return;
        }
        Intent intent = new Intent(this, SubPoiActivity.class);
        intent.putExtra("POI", "餐饮");
        intent.putExtra("LAT", lat);
        intent.putExtra("LON", lon);

        startActivity(intent);
    }

    public void onClick_btn_poi4(View view) {
        if (!Utils.isNetworkConnected(this))
        {
            nvSpeak(getResources().getString(R.string.tts_no_network));
            return;
        }
        Intent intent = new Intent(this, SubPoiActivity.class);
        intent.putExtra("POI", "公园");
        intent.putExtra("LAT", lat);
        intent.putExtra("LON", lon);

        startActivity(intent);
    }

    /**
     * Sends the text by explicit component to a service in another package under the extra
     * "TEXT2PLAY"; startService returns null and nothing is spoken if that service is not
     * installed.
     */
    private void nvSpeak(String strText) {
        Intent intent = new Intent();

        intent.setComponent(new ComponentName("com.ralranix.ttsservice", "com.ralranix.ttsservice.ttsService"));
        intent.putExtra("TEXT2PLAY", strText);
        startService(intent);
    }
}
