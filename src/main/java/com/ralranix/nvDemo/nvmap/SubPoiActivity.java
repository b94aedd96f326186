/*
 * Runs a nearby search through the shared nvMap instance, waits for it on a background thread,
 * then shows the result titles in a list on the UI thread. Both threads read nvmap's result list
 * and done flag, so the list is cleared before the query starts. Tapping a row starts navigation
 * from the origin to that result. It then returns to DashboardActivity with the activities above
 * it cleared, posts OnEventStartNav on RxBus and finishes.
 */
package com.ralranix.nvDemo.nvmap;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.activity.DashboardActivity;
import com.ralranix.ieye.activity.adapter.NavAdapter;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.model.OnEventStartNav;
import com.ralranix.ieye.util.RxBus;
import com.ralranix.nvDemo.R;

import java.util.ArrayList;
import java.util.List;

public class SubPoiActivity extends BaseActivity {

    private static final String TAG = "SubPoiActivity";

    /**
     * Adapter built over listString; results arrive later through replaceAll.
     */
    private NavAdapter navAdapter;
    /**
     * Obtained during construction, so the activity passed in has not yet run onCreate.
     */
    nvMap nvmap = nvMap.getInstance(this);
    List<String> listString = new ArrayList<>();

    double lat = 0.0;
    double lon = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.btn_nearby);
        // No content view is set here, so poi_list_view must already be in the layout installed by
        // super.onCreate from getLayoutResource.
        ListView poi_list = findViewById(R.id.poi_list_view);
        navAdapter = new NavAdapter(this,listString);
        poi_list.setAdapter(navAdapter);

        Intent intent = getIntent();
        String poi = intent.getStringExtra("POI");
        lat = intent.getDoubleExtra("LAT", 0.0);
        lon = intent.getDoubleExtra("LON", 0.0);

        // Cleared before the query so the list read later holds only this search's results.
        nvmap.clearNvPoiList();
        nvmap.doPoiSearchQuery(new LatLonPoint(lat, lon), nvmap.wp.getCurCity(), poi, "");

        // Polling happens off the UI thread so the screen stays responsive while the search runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;

                // Poll until the POI search finishes, giving up after about 100 waits of 50 ms
                while (!nvmap.isPoiSearchDone()) {
                    Log.d(TAG, "Poi search waiting" + i);
                    i++;
                    try
                    {
                        // An interrupt is swallowed and the loop simply keeps polling.
                        Thread.sleep(50);
                    }
                    catch(Exception e)
                    {
                    }
                    // The check follows the sleep, so it trips when i reaches 101, about 101 × 50
                    // ms ≈ 5 s; the timeout message is spoken from this background thread.
                    if (i > 100)
                    {
                        Log.d(TAG, "poi search timeout!!");
                        nvSpeak(getResources().getString(R.string.tts_network_timeout));
                        break;
                    }
                }
                Log.d(TAG, "Poi search jump out of while" + nvmap.isPoiSearchDone());
                // The adapter and list may only be changed on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Rechecks the flag because the loop may have ended by timeout; in that
                        // case the no-result message is spoken as well, right after the timeout
                        // one.
                        if (nvmap.isPoiSearchDone() && nvmap.getNvPoiList().size() > 0)
                        {
                            listString.clear();

                            for (int i = 0; i < nvmap.getNvPoiList().size(); i++)
                            {
                                // Each element is cast to nvPoiItem, so the list must only hold
                                // that type.
                                listString.add(((nvPoiItem) nvmap.getNvPoiList().get(i)).getTitle());
                            }
                            navAdapter.replaceAll(listString);
                        }
                        else
                        {
                            nvSpeak(getResources().getString(R.string.tts_no_search_result));
                        }
                    }
                });
            }
        }).start();

        poi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes nvmap.poiList directly, so that list must keep the same
                // order and length as the titles shown.
                nvmap.nvStartNavi(lat, lon, nvmap.poiList.get(i).getLatitude(), nvmap.poiList.get(i).getLongitude());

                Log.d(TAG, "Navi from " + lat + " " + lon + nvmap.poiList.get(i).getLatitude() + nvmap.poiList.get(i).getLongitude());

                Intent intent = new Intent(SubPoiActivity.this, DashboardActivity.class);
                // CLEAR_TOP brings an existing DashboardActivity forward and removes the
                // activities stacked above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                SubPoiActivity.this.startActivity(intent);
                // The event is posted after the dashboard is asked to start, then this screen
                // finishes.
                RxBus.getDefault().send(new OnEventStartNav());
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sub_poi;
    }

    /**
     * Speaks through the IEyeTTSHelper singleton; it is also called from the polling thread on
     * timeout.
     */
    private void nvSpeak(String strText) {
        IEyeTTSHelper.getInstance().nvSpeak(strText);
    }
}
