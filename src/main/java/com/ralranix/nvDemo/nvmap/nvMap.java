/*
 * Tracks the device position with the AMap location client and turns accepted fixes into address
 * lookups, nearby POI searches and crossing-name searches, whose asynchronous replies land in
 * shared fields that the getters read. nvInit must run before startLocation or any search, because
 * it creates the location client and the geocoder. Each fix goes to wp, whose flags decide whether
 * a reverse geocode or a road-mark search is sent, and both kinds of reply are handed back to wp.
 * POI searches started by doPoiSearchQuery or doPoiSearchQueryCity fill poiList and the per-type
 * text strings, and callers poll isPoiSearchDone after calling a clear method. nvStartNavi and
 * nvStopNavi start and stop a separate navigation service by explicit component name.
 */
package com.ralranix.nvDemo.nvmap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class nvMap
{
	private static nvMap instance;
	private nvMap(){}

	private Context 	context;
	public nvMap(Context cxt) {context = cxt;}
	/**
	 * Later calls return the first instance and ignore their argument, so the stored context is
	 * the one from the first call.
	 */
	public static nvMap getInstance(Context cxt) {
		if (instance == null) {
			instance = new nvMap(cxt);
		}
		return instance;
	}

	public void nvInit()
	{
		initLocation();
		geocoderSearch = new GeocodeSearch(context.getApplicationContext());
		geocoderSearch.setOnGeocodeSearchListener(geocoderListener);
	}

	public void startLocation() {locationClient.startLocation();}
	public void stopLocation() {locationClient.stopLocation();}

	/**
	 * Counts successful fixes; the listener uses it only to drop the first one.
	 */
	private int loc_skip_cnt = 0;
	public WalkPointRec wp = new WalkPointRec();
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = new AMapLocationClientOption();
	private GeocodeSearch 	geocoderSearch;
	/**
	 * poiResult and poiItems are set only from a reply whose query equals the current query field.
	 */
	private PoiResult poiResult; // poi返回的结果
	private int currentPage = 0;// 当前页面，从0开始计数
	/**
	 * doRoadMarkSearch builds its own local query and leaves this field unchanged.
	 */
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private String prestreet;

	//collected poi texts for four types: cafe, bus, shop, park
	private String poiCafe = "";
	private String poiBus = "";
	private String poiShop = "";
	private String poiPark = "";
	/**
	 * These are compared with the query's search key, not its type, to pick which text string a
	 * reply appends to.
	 */
	public static final String POI_TYPE_CAFE = "餐饮";
	public static final String POI_TYPE_BUS = "车站";
	public static final String POI_TYPE_PARK = "公园";
	public static final String POI_TYPE_SHOP = "超市";
	private List<PoiItem> poiItems;// poi数据
	/**
	 * Caps how many items of one reply are appended to a text string; poiList still gets every
	 * item.
	 */
	private static final int MAX_NUMBER_POI_TO_SHOW = 15;


	/**
	 * Replaced as a whole by each matching non-empty reply; getNvPoiList returns this same list,
	 * so callers see later changes.
	 */
	public List<nvPoiItem> poiList = new ArrayList();
	/**
	 * Stays at 0,0 until the second successful fix.
	 */
	public nvPoiItem curLocation = new nvPoiItem();
	AMapLocationListener locationListener = new AMapLocationListener(){
		@Override
		public void onLocationChanged(AMapLocation loc) {
			if(loc != null){
				// Fixes with a non-zero error code are dropped and do not count toward the skip.
				if (loc.getErrorCode() != 0) {
					return;
				}
				LatLonPoint llp = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
				// the first location fix is skipped
				if (loc_skip_cnt++ >= 1) {
					curLocation.setLatitude(llp.getLatitude());
					curLocation.setLongitude(llp.getLongitude());

					wp.updateLocation(llp);
					// Each flag is cleared right after its request is sent, so the next fix does
					// not send it again until wp raises the flag.
					if (wp.isANewRecIn()){
						doRegoSearch(wp.getCurLatLonPoint());
						wp.clearNewRecFlag();
					}

					if (wp.isNeedUpdateRoadMark()){
						doRoadMarkSearch(wp.getCurLatLonPoint(), wp.getCurCity(), wp.getCurStreet());
						wp.clearRoadMarkUpdateFlag();
					}
				}
			}
			else {
				Utils.show(context, "定位失败，loc is null");
			}
		}
	};

	/**
	 * To get the current locating place information, like place name, lantitude etc..
	 */
	GeocodeSearch.OnGeocodeSearchListener geocoderListener = new GeocodeSearch.OnGeocodeSearchListener()
	{

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// 1000 is the only code treated as success; the address goes to wp only when result,
			// address and formatted address are all present.
			if (rCode == 1000) {
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					wp.updateAdress(result);
				}
			} else {
				Utils.showerror(context, rCode);
			}
		}

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
		}
	};

	PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener()
	{

		@Override
		public void onPoiItemSearched(PoiItem item, int rCode) {
		}

		@Override
		public void onPoiSearched(PoiResult result, int rcode) {

			// Road-mark replies are recognised by the crossing category plus a page size of 50,
			// which only doRoadMarkSearch sets; they return early, so they never set
			// bPoiSearchDone and never touch poiList.
			if (result != null && result.getQuery() != null && "路口名".equals(result.getQuery().getCategory())
					&& result.getQuery().getPageSize() == 50) {
				if (rcode == 1000 && result.getPois() != null && result.getPois().size() > 0) {
					wp.setRoadMarkList(result.getPois());
				}
				return;
			}

			if (rcode == 1000) {
				if (result != null && result.getQuery() != null) {// 搜索poi的结果
					// Each doPoiSearchQuery* call replaces query, so only results for the latest request
					// are kept and late replies to older ones are ignored.
					if (result.getQuery().equals(query)) {// 是否是同一条件

						poiResult = result;
						// 取得第一页的poiitem数据，页数从数字0开始
						poiItems = poiResult.getPois();
						// An empty or missing item list leaves the previous poiList in place.
						if (poiItems != null && poiItems.size() > 0) {
							//clear old list at first
							poiList.clear();

							//put the poi items into the poi list
							for (int k=0; k<poiItems.size(); k++){
								PoiItem poi = poiItems.get(k);
								nvPoiItem nvpoi = new nvPoiItem();

								// Every item is tagged with the query's type, not the item's own
								// category.
								nvpoi.setType(query.getCategory());
								nvpoi.setTitle(poi.getTitle());
								nvpoi.setLatitude(poi.getLatLonPoint().getLatitude());
								nvpoi.setLongitude(poi.getLatLonPoint().getLongitude());

								poiList.add(nvpoi);
							}

							// Reached only when doPoiSearchQuery was called with the crossing
							// type, whose page size of 20 keeps it out of the early branch above.
							if (query.getCategory().equals("路口名"))
							{
								wp.setRoadMarkList(poiResult.getPois());
								Utils.Log_d(context, "DEBUG [nvMap:onPoiSearched] 路口名 "+poiItems.get(0).getTitle());
							}else {
								// For example, 20 items give 15 entries and 8 items give 8; each
								// entry reads title, about distance metres, and is appended to
								// earlier text until the matching clear method runs.
								int poiNumber = (poiItems.size() > MAX_NUMBER_POI_TO_SHOW) ? MAX_NUMBER_POI_TO_SHOW : poiItems.size();
								for (int i = 0; i < poiNumber; i++) {
									// A key that matches none of the four types appends nothing
									// but is still logged.
									if(query.getQueryString().equals(POI_TYPE_CAFE)){
										poiCafe += poiItems.get(i).getTitle() + "，约" + poiItems.get(i).getDistance() + "米。";
									}
									else if(query.getQueryString().equals(POI_TYPE_BUS)){
										poiBus += poiItems.get(i).getTitle() + "，约" + poiItems.get(i).getDistance() + "米。";
									}
									else if(query.getQueryString().equals(POI_TYPE_PARK)){
										poiPark += poiItems.get(i).getTitle() + "，约" + poiItems.get(i).getDistance() + "米。";
									}
									else if(query.getQueryString().equals(POI_TYPE_SHOP)){
										poiShop += poiItems.get(i).getTitle() + "，约" + poiItems.get(i).getDistance() + "米。";
									}

									Utils.Log_d(context, "DEBUG [nvMap:onPoiSearched] "+poiItems.get(i).getTitle() + " " + poiItems.get(i).getLatLonPoint().getLatitude());
								}
							}
						}
					}
				}
			}

			// Set for every reply that reaches here, including failed codes and replies for an
			// older query.
			bPoiSearchDone = true;
		}
	};
	private boolean bPoiSearchDone = false;

	private void initLocation(){
		//初始化client
		locationClient = new AMapLocationClient(context.getApplicationContext());
		// Replaces the field's initial option object with the configured one.
		locationOption = getDefaultOption();
		//设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
	}

	/**
	 * Continuous mode reports every 2 s with address data; the protocol setter is called on the
	 * class, so it is not part of mOption.
	 */
	private AMapLocationClientOption getDefaultOption(){
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
		mOption.setGpsFirst(false);//可选，设置是否gps优先
		mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
		mOption.setInterval(2000);//可选，设置定位间隔
		mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
		mOption.setOnceLocation(false);//可选，设置是否单次定位
		mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
		return mOption;
	}

	// 逆地理编码：根据坐标异步查询地址
	public void doRegoSearch(LatLonPoint latLonPoint) {
		// Searches within REGOCODE_RADIUS metres of the point.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, WalkPointRec.REGOCODE_RADIUS,
				GeocodeSearch.AMAP);
		// The reply arrives in geocoderListener.onRegeocodeSearched.
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * When lp is null, no search is sent, but query is still replaced. Any pending reply is then
	 * discarded, and this call never sets bPoiSearchDone. Only page 0 of up to 20 items is
	 * requested, within POISEARCH_RADIUS metres.
	 */
	public void doPoiSearchQuery(LatLonPoint lp, String city, String key, String types){
		query = new PoiSearch.Query(key, types, city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域

		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查询页码

		if (lp != null) {
			poiSearch = new PoiSearch(context.getApplicationContext(), query);
			poiSearch.setOnPoiSearchListener(poiSearchListener);
			poiSearch.setBound(new PoiSearch.SearchBound(lp, WalkPointRec.POISEARCH_RADIUS, true));//设置周边搜索的中心点以及半径
			poiSearch.searchPOIAsyn();// 异步搜索
		}
		Utils.Log_d(context, "DEBUG [doPoiSearchQuery] key="+key+"type="+types+" city:"+city);
	}

	/**
	 * Unlike doPoiSearchQuery, no bound is set, so the whole city is searched, and a search is
	 * always sent.
	 */
	public void doPoiSearchQueryCity(String city, String key, String types){

		query = new PoiSearch.Query(key, types, city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域

		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查询页码

		poiSearch = new PoiSearch(context.getApplicationContext(), query);
		poiSearch.setOnPoiSearchListener(poiSearchListener);
		poiSearch.searchPOIAsyn();// 异步搜索

		Utils.Log_d(context, "DEBUG [doPoiSearchQuery] key="+key+"type="+types+" city:"+city);
	}

	/**
	 * Sends nothing when the point is null and leaves the shared query as it is. Uses a 5000 m
	 * radius and up to 50 items.
	 */
	protected void doRoadMarkSearch(LatLonPoint lp, String city, String street) {
		String roadkey = street; // 要输入的poi搜索关键字
		String roadtype = "路口名";// 要输入的poi搜索类型

		PoiSearch.Query query = new PoiSearch.Query(roadkey, roadtype, city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域

		query.setPageSize(50);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查询页码

		if (lp != null) {
			poiSearch = new PoiSearch(context.getApplicationContext(), query);
			poiSearch.setOnPoiSearchListener(poiSearchListener);
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));//设置周边搜索的中心点以及半径
			poiSearch.searchPOIAsyn();// 异步搜索
		}
		Utils.Log_d(context, "DEBUG [doRoadMarkSearch] for " + roadkey);
	}

	/**
	 * Each clear method also resets bPoiSearchDone, so a later poll waits for the next reply.
	 */
	public void clearPoiCafe(){poiCafe = ""; bPoiSearchDone=false;}
	public void clearPoiBus(){poiBus = "";bPoiSearchDone=false;}
	public void clearPoiShop(){poiShop = "";bPoiSearchDone=false;}
	public void clearPoiPark(){poiPark = "";bPoiSearchDone=false;}

	public String getPoiCafe(){return poiCafe;}
	public String getPoiBus(){return poiBus;}
	public String getPoiShop(){return poiShop;}
	public String getPoiPark(){return poiPark;}

	public boolean isPoiSearchDone(){return bPoiSearchDone;}

	/**
	 * Treats the initial 0,0 of curLocation as no fix yet.
	 */
	public boolean isCurLocationAvailable(){ return (curLocation.getLatitude()!=0 || curLocation.getLongitude()!=0);}
	public double getCurLatitude(){return curLocation.getLatitude();}
	public double getCurLongitude(){return curLocation.getLongitude();}

	public List<nvPoiItem> getNvPoiList(){return poiList;}

	public void clearNvPoiList() {poiList.clear();bPoiSearchDone=false;}

	public void nvStartNavi(double startLat, double startLng, double endLat, double endLng)
	{
		Intent naviServiceIntent = new Intent();
		// The service receives the points as one double array in the order start latitude, start
		// longitude, end latitude, end longitude under the extra NVSTARTEND.
		double[] se = new double[]{startLat, startLng, endLat, endLng};
		naviServiceIntent.setComponent(new ComponentName("com.ralranix.naviservice",
				"com.ralranix.naviservice.nvNaviService"));
		naviServiceIntent.putExtra("NVSTARTEND", se);
		context.startService(naviServiceIntent);

	}
	public void nvStopNavi()
	{
		// Uses the same explicit component as nvStartNavi so that stopService targets that
		// service.
		Intent naviServiceIntent = new Intent();
		naviServiceIntent.setComponent(new ComponentName("com.ralranix.naviservice",
				"com.ralranix.naviservice.nvNaviService"));
		context.stopService(naviServiceIntent);
	}
}
