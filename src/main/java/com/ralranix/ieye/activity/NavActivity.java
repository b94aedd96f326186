/*
 * Destination search screen that starts navigation, with spoken feedback through the TTS helper.
 * Typing in the search view requests input tips for the current city, and submitting starts a POI
 * search on the shared nvMap instance. A background thread polls until that search finishes, then
 * fills the list with POI titles. The bGoNavi flag decides what a row tap does: it either submits
 * the tapped text as a new query or starts navigation to the POI at that position. The four button
 * handlers each open SubPoiActivity with a fixed category keyword and the current coordinates.
 */
package com.ralranix.ieye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.lapism.searchview.SearchView;
import com.ralranix.ieye.activity.adapter.NavAdapter;
import com.ralranix.ieye.activity.util.location.IEyeMapHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.model.OnEventStartNav;
import com.ralranix.ieye.util.RxBus;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.nvmap.SubPoiActivity;
import com.ralranix.nvDemo.nvmap.Utils;
import com.ralranix.nvDemo.nvmap.nvMap;
import com.ralranix.nvDemo.nvmap.nvPoiItem;

import java.util.ArrayList;
import java.util.List;

public class NavActivity extends BaseActivity {

    private static  final String TAG = "NavActivity";

    /**
     * Singleton shared with other screens; it holds the current location, the current city and the
     * POI results that this screen reads by position.
     */
    nvMap nvmap;

    private ListView searchResultList;

    private NavAdapter navAdapter;
    /**
     * Single backing list for the adapter, filled by both input tips and POI titles; row positions
     * from taps index into it.
     */
    List<String> listString = new ArrayList<String>();

    //判断是否是navi
    private boolean bGoNavi = false;

    /**
     * Text last put into the box by tapping a row; onQueryTextChange compares against it so that
     * setting it does not request tips again.
     */
    private String strCurQuery = "";

    private SearchView searchText;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        setTitle(R.string.navigation);

        nvmap = nvMap.getInstance(this);
        // Initialised before location starts because submit and tip requests both refuse to run
        // until a current location is available.
        nvmap.nvInit();
        //get location at this page
        nvmap.startLocation();

        searchResultList = findViewById(R.id.nav_dest_list_view);
        searchText = findViewById(R.id.nav_set_destination_btn);

        navAdapter = new NavAdapter(this,listString);
        searchResultList.setAdapter(navAdapter);
        searchText.setNavigationIcon(R.drawable.search);
        searchText.setHint(getResources().getString(R.string.nav_dest_search_hint));

        searchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Reset first so that a tap while this search runs re-submits text instead of
                // navigating with stale positions.
                bGoNavi = false;
                if(!Utils.isNetworkConnected(NavActivity.this)){
                    nvSpeak(getResources().getString(R.string.tts_no_network));
                    return false;
                }

                if(!nvmap.isCurLocationAvailable()) {
                    nvSpeak(getResources().getString(R.string.tts_loc_is_lost));
                    return false;
                }

                Log.d(TAG,"onQueryTextSubmit :" + query);

                // Old results are cleared before searching so that the list read after polling
                // belongs to this query.
                nvmap.clearNvPoiList();
                nvmap.doPoiSearchQueryCity(nvmap.wp.getCurCity(), query, "");

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Polls every 50 ms and gives up once the counter passes 100, which means
                        // after 101 sleeps, about 5 seconds.
                        final int max_timeout = 100;
                        int timeout_cnt = 0;

                        while(!nvmap.isPoiSearchDone()) {
                            timeout_cnt ++;
                            try {
                                Thread.sleep(50);
                            }catch (Exception e) {

                            }
                            if(timeout_cnt > max_timeout) {
                                Log.d(TAG, "poi search timeout!!");
                                nvSpeak((getResources().getString(R.string.tts_network_timeout)));
                                break;
                            }
                        }

                        Log.d(TAG, "Poi search jump out of while " + nvmap.isPoiSearchDone());

                        // The adapter and list view may only be touched on the UI thread, so
                        // results are handed back there.
                        NavActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On timeout or an empty result, the list keeps whatever tips it
                                // held, bGoNavi stays false and the user hears that nothing was
                                // found.
                                if(nvmap.isPoiSearchDone() && nvmap.getNvPoiList().size() > 0) {
                                    listString.clear();
                                    for(int i = 0 ; i < nvmap.getNvPoiList().size(); i++) {
                                        listString.add(((nvPoiItem) nvmap.getNvPoiList().get(i)).getTitle());
                                    }

                                    navAdapter.replaceAll(listString);
                                    Log.d(TAG, "Poi search DONE");

                                    bGoNavi = true;

                                }
                                else {
                                    navAdapter.replaceAll(listString);
                                    nvSpeak(getResources().getString(R.string.tts_no_search_result));
                                }

                            }
                        });
                    }
                }).start();



                // Returning true tells the search view that the submit was handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Log.d(TAG,"onQueryTextChange bGoNavi=" + bGoNavi);
                // Without a location there is no city to scope tips to, so typing is ignored.
                if(!nvmap.isCurLocationAvailable())
                    return false;


                // When the text equals strCurQuery, it was set by a row tap; tips are skipped and
                // the list is cleared so the following submit can fill it. Otherwise strCurQuery
                // is reset so that later edits always request tips.
                if(newText.equals(strCurQuery) == false) {

                    bGoNavi = false;
                    strCurQuery = "";

                    String newPrompt = newText.toString().trim();


                    if(newPrompt != null && newPrompt.length() != 0)
                    {
                        // request input tips for the typed text
                        InputtipsQuery inputquery = new InputtipsQuery(newPrompt, nvmap.wp.getCurCity());
                        Inputtips inputTips = new Inputtips(NavActivity.this, inputquery);
                        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                            @Override
                            public void onGetInputtips(List<Tip> tipList, int rCode) {
                                // Only result code 1000 replaces the list; any other code leaves
                                // the current rows untouched.
                                if (rCode == 1000){
                                    listString.clear();
                                    for(int i=0;i<tipList.size();i++){
                                        listString.add(tipList.get(i).getName());
                                        Log.d(TAG, tipList.get(i).getName());
                                    }

                                    navAdapter.replaceAll(listString);
                                }
                            }
                        });

                        // The request is asynchronous, so its callback may arrive after later
                        // typing or a submit and overwrite the list.
                        inputTips.requestInputtipsAsyn();
                    }

                    // Non-empty text reattaches the adapter if an empty query detached it; empty
                    // text clears the rows by detaching the adapter.
                    if(newPrompt.length() != 0) {
                        if(searchResultList.getAdapter() == null)
                            searchResultList.setAdapter(navAdapter);
                        searchResultList.setFilterText(newPrompt);
                    }
                    else {
                        listString.clear();
                        searchResultList.setAdapter(null);
                    }
                }
                else {
                    listString.clear();
                }

                return false;
            }
        });


        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.d(TAG,"onItemClick");
                // First tap on a tip: the flag and strCurQuery are set before setQuery submits, so
                // the resulting text change is skipped. The submit then resets bGoNavi and sets it
                // again only when POI results arrive.
                if(bGoNavi == false) {
                    Log.d(TAG, "setOnItemClick: setQuery()=" + listString.get(i));
                    bGoNavi = true;
                    strCurQuery = listString.get(i);
                    searchText.setQuery(listString.get(i), true);
                }
                else {
                    // Second mode: routes from the current location to the POI at the tapped
                    // position, which assumes the rows were built from that same POI list.
                    Log.d(TAG, "from (" + nvmap.getCurLatitude() + "," + nvmap.getCurLongitude() +
                            ") to(" + nvmap.poiList.get(i).getLatitude() + "," + nvmap.poiList.get(i).getLongitude() + ")");
                    nvmap.nvStartNavi(nvmap.getCurLatitude(), nvmap.getCurLongitude(),
                            nvmap.poiList.get(i).getLatitude(), nvmap.poiList.get(i).getLongitude());

                    Intent intent = new Intent(NavActivity.this, DashboardActivity.class);
                    // CLEAR_TOP returns to an existing Dashboard instead of stacking a new one;
                    // the RxBus event then signals that navigation began, and this screen closes.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);


                    RxBus.getDefault().send(new OnEventStartNav());
                    finish();
                }
            }
        });


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_nav;
    }

    /**
     * Shows a single-line text dialog and, on the positive button, passes the entered text to
     * IEyeMapHelper.startNav; the input callback itself does nothing.
     */
    private void setDestination() {
        new MaterialDialog.Builder(this)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).title("设置目的地").positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        IEyeMapHelper.getInstance(NavActivity.this).startNav(dialog.getInputEditText().getText().toString());
                    }
                })
                .build().show();
    }

    /**
     * Every spoken message on this screen goes through the TTS singleton, including calls from the
     * polling thread.
     */
    private void nvSpeak(String text) {
        IEyeTTSHelper.getInstance().nvSpeak(text);
    }

    /**
     * Each of the four category handlers checks the network first, then passes a fixed keyword
     * under "POI" and the current latitude and longitude under "LAT" and "LON". Without a network,
     * it only speaks a warning.
     */
    public void onClick_btn_poi1(View v) {
        if(!Utils.isNetworkConnected(NavActivity.this)){
            nvSpeak(getResources().getString(R.string.tts_no_network));
            return;
        }

        Intent intent = new Intent(NavActivity.this, SubPoiActivity.class);
        intent.putExtra("POI", "车站");
        intent.putExtra("LAT", nvmap.getCurLatitude());
        intent.putExtra("LON", nvmap.getCurLongitude());
        startActivity(intent);

    }

    /**
     * Same flow as onClick_btn_poi1 with a different category keyword.
     */
    public void onClick_btn_poi2(View v) {

        if(!Utils.isNetworkConnected(NavActivity.this)){
            nvSpeak(getResources().getString(R.string.tts_no_network));
            return;
        }

        Intent intent = new Intent(NavActivity.this, SubPoiActivity.class);
        intent.putExtra("POI", "超市");
        intent.putExtra("LAT", nvmap.getCurLatitude());
        intent.putExtra("LON", nvmap.getCurLongitude());
        startActivity(intent);
    }

    /**
     * Same flow as onClick_btn_poi1 with a different category keyword.
     */
    public void onClick_btn_poi3(View v) {

        if(!Utils.isNetworkConnected(NavActivity.this)){
            nvSpeak(getResources().getString(R.string.tts_no_network));
            return;
        }

        Intent intent = new Intent(NavActivity.this, SubPoiActivity.class);
        intent.putExtra("POI", "餐饮");
        intent.putExtra("LAT", nvmap.getCurLatitude());
        intent.putExtra("LON", nvmap.getCurLongitude());
        startActivity(intent);
    }

    /**
     * Same flow as onClick_btn_poi1 with a different category keyword.
     */
    public void onClick_btn_poi4(View v) {

        if(!Utils.isNetworkConnected(NavActivity.this)){
            nvSpeak(getResources().getString(R.string.tts_no_network));
            return;
        }

        Intent intent = new Intent(NavActivity.this, SubPoiActivity.class);
        intent.putExtra("POI", "公园");
        intent.putExtra("LAT", nvmap.getCurLatitude());
        intent.putExtra("LON", nvmap.getCurLongitude());
        startActivity(intent);
    }

}
