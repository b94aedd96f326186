/*
 * Tracks a walker's position from successive location fixes and works out heading, street and the
 * next road mark ahead. updateLocation copies each fix into curP, and updateWalkPoint keeps a
 * short history (pprP, preP) plus farP, the farthest fix along the current heading. A state
 * machine goes from first fix, to waiting for a first 10 m move, to a locked heading taken from
 * pprP to preP. updateAdress reads a reverse-geocode result to set the street, the on-street flag
 * and the next road mark; it relies on curP and curBearing from earlier updateLocation calls.
 * Events are passed through flags that the caller polls and then clears: new walk point, road-mark
 * list needed (answered with setRoadMarkList) and next road mark changed.
 */
package com.ralranix.nvDemo.nvmap;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.road.Crossroad;

import java.util.List;

/**
 * 记录行走特征点的类<br>
 * curP、preP、 pprP即行走特征点。<br>
 * curP是当前GPS点  <br>
 */
public class WalkPointRec {

    /**
     * walkstate moves between these with walkstate++, so INIT, UNLOCK and LOCK must stay
     * consecutive values.
     */
    public static final int  INIT_STATE   		= 0;       	//初始状态
    public static final int  UNLOCK_STATE  	= 1; 		//未锁航向
    public static final int  LOCK_STATE    	= 2;      	//已锁航向
    public static final int  TURNING_STATE  	= 3;      	//转向

    public static final int POISEARCH_RADIUS 	= 1000;
    public static final int REGOCODE_RADIUS 	= 300;
    public static final int CROSS_THRESHOLD 	= 50;       //currently not in use
    public static final int ROAD_THRESHOLD 	= 20;       //认为在道路上的阈值，米为单位
    public static final int ROAD_THRESHOLD_EXIT= 50;   	//脱离道路/路口的阈值，米为单位
    /**
     * Used by isSameBearing and isGoingBack: two bearings less than 90 degrees apart count as the
     * same direction.
     */
    public static final int BEAR_THRESHOLD		= 90;   	//if a new point has a bearing diff > this value, consider it as a new point
    public static final int DIST_THRESHOLD		= 5; 		//if distance between current point and farP is > this value & no same bearing -> new pt

    /**
     * A fix more than 10 m from preP becomes a new walk point; smaller moves only adjust farP.
     */
    public static final int DIST_BTW_2_POINT	= 10;       //当前点和前一个点的差距
    public static final int SKIP_FIRST_LOC_NUM = 2; 		// 第一个定位显示显然是不稳的

    private List<PoiItem> curRoadMarkList = null;		//当前街区参照物列表
    /**
     * All four points start at 0,0 and are overwritten with the first fix in INIT_STATE.
     */
    private LatLonPoint   farP	   	= new LatLonPoint(0, 0);  //在当前的稳定行走方向上，走的最远的一个点
    private LatLonPoint   curP    	= new LatLonPoint(0, 0);  //当前位置点
    private LatLonPoint   preP    	= new LatLonPoint(0, 0);  //前一个位置点
    private LatLonPoint   pprP    	= new LatLonPoint(0, 0);  //前前一个位置点
    private String preStreet = "";
    private String preCross ="";
    private String curNextCross;

    private boolean bOnStreet 		= false;

    public  String 	info_main;
    private int     walkstate 		= INIT_STATE; 		//行走状态
    private double  curBearing;                 		//当前航向
    private String  curDirection;                 		//当前方位（文本）

    private boolean bNewRecIn		= false; 			//新点的产生，对应的是走路点的变化了，比如转弯了，新POI点

    /**
     * Largest whole-metre curP-to-preP distance for which farP was moved since the last new walk
     * point; reset to 0 on each new point.
     */
    private int maxdis_farP2preP 	= 0;
    private int loc_skip_cnt 		= 0;

    private boolean bNeedUpdateRoadMark 	= false;  	//是否需要刷新街区参照物列表

    private boolean bNextRoadMarkChanged 	= false; 	//是否下一个参照物有变化 (十字路口-> 正常路口)
    private String curAddress;              			//当前地址（格式化的）
    private String curProvince;
    private String curCity;
    private String curDistrict;
    private String curStreet;
    private String myLocation;

    WalkPointRec() {}

    /**
     * 更新目前位置<br>
     * @param llp UI中添加了定位和图层定位监听,位置更新后系统会自动回调通知。
     */
    public void updateLocation( LatLonPoint llp) {
        // A null fix is ignored. Heading and direction text are refreshed only once the heading is
        // locked, when pprP and preP are more than 10 m apart.
        if (llp != null) {
            MoveLLP(curP, llp);
            updateWalkPoint(curP);
            if (LOCK_STATE == walkstate) {
                curBearing = calcCurBearing();
                curDirection = Bearing2Dir(curBearing);
            }
        }
    }

    /**
     * 更新道路名称，方向，最近路口，门牌等
     *
     * @param result
     */
    public void updateAdress(RegeocodeResult result) {
        RegeocodeAddress regeoAddr = result.getRegeocodeAddress(); //拿到解析后的地址信息
        List<Crossroad> listofcross = regeoAddr.getCrossroads(); //有的时候是空的
        List<RegeocodeRoad> listofroad = regeoAddr.getRoads();
        regeoAddr.getStreetNumber();
        curProvince = regeoAddr.getProvince();
        curCity = regeoAddr.getCity();
        curDistrict = regeoAddr.getDistrict();
        curAddress = regeoAddr.getFormatAddress();

        // For these four municipalities the province name is also used as the city.
        if (curProvince.equals("上海市") || curProvince.equals("北京市") || curProvince.equals("天津市") || curProvince.equals("重庆市"))
            curCity = curProvince;  //直辖市

        Crossroad cross = null;
        RegeocodeRoad r = null;
        String strRoadLists = new String();
        String strCrossRoads= "DEBUG [WP:updateAddress] cross ";

        // cross always ends as the first crossroad, or stays null when the list is empty; every
        // entry only goes into the debug text.
        for (int i = 0; i < listofcross.size(); i++) {
            cross = listofcross.get(0);
            strCrossRoads += i + " " + listofcross.get(i).getFirstRoadName() + "+" + listofcross.get(i).getSecondRoadName()
                    + " " + listofcross.get(i).getDirection() + listofcross.get(i).getDistance() + "m\n";
        }

        for (int j = 0; j < listofroad.size(); j++) {
            // The nearest road (the first) decides the street, as the nearest crossroad does above;
            // every road goes into the debug list.
            r = listofroad.get(0);
            // Street fields change only when a crossroad exists and is more than 50 m away;
            // otherwise curStreet and bOnStreet keep their last values. With the crossroad at 80
            // m: a road at 12 m sets its name and on-street; at 35 m nothing changes once a street
            // is known; at 60 m curStreet becomes "距<name>约60米" and on-street is cleared.
            if (cross != null && cross.getDistance() > ROAD_THRESHOLD_EXIT) { //有路口
                if (r.getDistance() < ROAD_THRESHOLD) { //有道路，且接近
                    curStreet = r.getName();
                    bOnStreet = true;
                    System.out.println("DEBUG "+curStreet+" "+r.getDistance()+" "+r.getLatLngPoint().getLatitude()+" "+r.getLatLngPoint().getLongitude());
                } else if (curStreet == null || r.getDistance() > ROAD_THRESHOLD_EXIT) { //初始化或者刷新道路名
                    curStreet = "距" + r.getName() + "约" + (int) r.getDistance() + "米";
                    bOnStreet = false;
                }
            }
            strRoadLists+="DEBUG [WP:updateAddress] RoadLists " ;
            strRoadLists+=j + " " + listofroad.get(j).getName() + " " + listofroad.get(j).getDistance()
                    + " " + listofroad.get(j).getDirection() + " " + listofroad.get(j).getLatLngPoint().getLatitude() + " " + listofroad.get(j).getLatLngPoint().getLongitude() + "\n";
        }
        //road name has been updated. Now update road mark list
        if (bOnStreet && !curStreet.equals(preStreet)) {
            bNeedUpdateRoadMark 	= true;  			//更新取得当前路名的所有路标
            preStreet 				= curStreet;
            curNextCross			= "";				//for a qualified next road mark, prev info is cleared
            curRoadMarkList			= null;
        } else if (curRoadMarkList!=null && !curStreet.isEmpty() && bOnStreet)  {
            System.out.println("\nDEBUG [getNextRoadMark] called for "+curStreet+"curRoadMarkList"+curRoadMarkList);
            PoiItem poi = getNextRoadMark(curRoadMarkList, curStreet, curP, curBearing);
            if (poi != null) {
                curNextCross = poi.getTitle();
                if (!preCross.equals(curNextCross)) {  	//具有潜力的下一个参照物被报出
                    preCross = curNextCross;
                    bNextRoadMarkChanged = true;
                }
            }
        }

        // Also requests a list when the supplied one belongs to another street. A supplied list
        // needs at least one item, since its first title is read.
        if (bOnStreet && (curRoadMarkList == null || !curRoadMarkList.get(0).getTitle().contains(curStreet))) { //路名被搜到，但是路标数据不是这个路的
            bNeedUpdateRoadMark  = true; //更新参照物列表的信号
        }
        // Strips province, city and district text from the formatted address, so
        // "<province><city><district>某路1号" becomes "某路1号".
        myLocation = curAddress.replace(curProvince, "");
        myLocation = myLocation.replace(curCity, "");
        myLocation = myLocation.replace(curDistrict, "");
    }

    /**
     * 更新行走特征点位
     *
     * @param newlp
     */
    private void updateWalkPoint( LatLonPoint newlp ) {
        MoveLLP(this.curP, newlp);
        // Distances are truncated to whole metres.
        int d_curP2preP = (int)calcGPSDistance(curP, preP);
        int i			= (int)calcGPSDistance(curP, farP);
        // The first fix seeds every history point, so later distances are measured from it.
        if ( walkstate == INIT_STATE ){ 	//初始化wp
            MoveLLP(preP, newlp);
            MoveLLP(pprP, newlp);
            MoveLLP(farP, newlp);
            walkstate++;
            bNewRecIn = true;
        }
        else if ( UNLOCK_STATE == walkstate ) { //锁航向以前
            // Heading stays unlocked until the walker is more than 10 m from the first fix; then
            // pprP is the start, preP this fix, and the heading runs from one to the other.
            if ( calcGPSDistance(curP, preP) > DIST_BTW_2_POINT ){
                MoveLLP(this.pprP, preP);
                MoveLLP(this.preP, curP);
                MoveLLP(this.farP, curP);
                curBearing = calcCurBearing();
                maxdis_farP2preP=0;
                walkstate++;
                bNewRecIn = true;
            }
        }
        else if ( d_curP2preP > DIST_BTW_2_POINT ) { //产生新点 d_curP与d_preP的关系位置很重要---否则来的也不是新点
            MoveLLP(pprP, preP);
            MoveLLP(preP, curP);
            MoveLLP(farP, curP);
            maxdis_farP2preP=0;
            bNewRecIn = true;
        }
        else //非新点 farP是最远的点
            if ( (d_curP2preP) > maxdis_farP2preP  &&
                    isSameBearing( calcGPSBearing(farP, curP), curBearing)  ) {
                MoveLLP(this.farP, curP);
                maxdis_farP2preP = d_curP2preP;
            }
        if (bNewRecIn)
            System.out.println("DEBUG [WP:updateWalkPoint](new wp in) "
                    +"curP:"+curP.getLatitude()+" "+curP.getLongitude()
                    +" preP:"+preP.getLatitude()+" "+preP.getLongitude()
                    +" pprP:"+pprP.getLatitude()+" "+pprP.getLongitude()
                    +" bear:"+curBearing);
        return;

    }

    /**
     * 计算行走方向
     *
     * @return 角度
     */
    private double calcCurBearing() {
        // Uses the last segment of more than 10 m, so jitter below that threshold does not turn
        // the heading.
        return calcGPSBearing(this.pprP, this.preP);
    }

    /**
     * @param  fullList
     * @param  street
     * @param  loc
     * @param  bearing
     * @return
     */
    private PoiItem getNextRoadMark(List<PoiItem> fullList, String street, LatLonPoint loc, double bearing) {
        // t starts far above any index, so t < 999 at the end means some mark passed the bearing
        // test.
        PoiItem poi 	= null;
        int bear,dist;
        int t = 9999;
        int tdist = 9999;
        // Marks are scored only when the list belongs to this street, judged by its first title.
        if (fullList!= null && fullList.get(0).getTitle().contains(street)) {
            for (int i = 0; i<fullList.size(); i++) {
                poi = fullList.get(i);
                bear = (int)calcGPSBearing(loc,poi.getLatLonPoint());
                dist = (int)calcGPSDistance(loc,poi.getLatLonPoint());
                // Each item of the list is changed in place: its bearing from loc and distance are
                // stored on it.
                poi.setDirection(String.valueOf(bear)); //由于只有一个扩展属性字符串，存放路标的方位航向信息
                poi.setDistance(dist); //记录到该路标的距离
                // Keeps the nearest mark within 90 degrees of the heading. Example: heading 90,
                // mark A at bearing 80 and 120 m, mark B at bearing 200 and 50 m; B is 110 degrees
                // off and skipped, so A is returned.
                if (isSameBearing(bearing, bear)&&dist<tdist) {
                    t = i;
                    tdist = dist;
                }
                System.out.println("DEBUG [WP:getNextRoadMark]t"+t+" "+i +poi.getTitle()+" "+dist+" "+bear+"vs"+bearing
                        +" "+poi.getLatLonPoint().getLatitude()+" "+poi.getLatLonPoint().getLongitude());

            }
        }
        return (t<999?fullList.get(t):null);
    }

    /**
     * 计算是否是走回头路
     *
     * @param farP
     * @param curP
     * @param preP
     * @param pprP
     * @return true: 是走回头路， false:相反
     */
    private boolean isGoingBack(LatLonPoint farP, LatLonPoint curP,
                                LatLonPoint preP, LatLonPoint pprP) {
        boolean b = false;
        double b1, b2;
        // The parameters shadow the fields of the same names.
        b1 = calcGPSBearing(pprP, curP);
        b2 = calcGPSBearing(curP, farP);

        // True when farP is more than 5 m from curP and lies in roughly the direction
        // pprP-to-curP, i.e. the walker is behind the farthest point already reached.
        if ( calcGPSDistance(curP, farP) > DIST_THRESHOLD &&
                Math.abs(b1-b2) < BEAR_THRESHOLD
                ) { //走回头路
            b = true;
        }
        return b;
    }

    /**
     * public function
     * 是否产生了新POI点
     *
     * @return true: 表示有新点, false 表示没有产生新点
     */
    public boolean isANewRecIn() {
        // Stays true until clearNewRecFlag is called.
        return bNewRecIn;
    }

    /**
     * public function
     * 是否需要更新当前所在街道的所有参照物
     *
     * @return
     */
    public boolean isNeedUpdateRoadMark() {

        return bNeedUpdateRoadMark;
    }

    /**
     * public function
     * 清除更新路标, 以后无须更新参照物
     */
    public void clearRoadMarkUpdateFlag() {
        bNeedUpdateRoadMark = false;
    }

    /**
     * public function
     * 清除新纪录已产生标记
     */
    public void clearNewRecFlag() {
        bNewRecIn = false;
    }


    // inline function
    boolean isSameBearing(double b1, double b2) {
        // Folds the gap across north: 350 and 10 give 340, folded to 20, so they match. Exactly 90
        // apart does not match.
        double d = Math.abs(b1-b2);
        if (d > 180) d = 360-d;
        return ( d < BEAR_THRESHOLD);
    }


    //inline function
    private void MoveLLP(LatLonPoint e, LatLonPoint s) {
        // Copies coordinates rather than references, so each point field keeps its own object;
        // sharing one object would make preP change whenever curP is next updated.
        e.setLatitude(s.getLatitude());
        e.setLongitude(s.getLongitude());
    }

    // 航向角转换为方位文本
    private String Bearing2Dir(double bearing) {
        String str = "NA";
        // North, east, south and west each take 30 degrees centred on their bearing; the sectors
        // between are split at 45, 135, 225 and 315. Example: 100 gives 东 and 120 gives 东偏南.
        if ((bearing >= 360-15) || (bearing <= 15)) {
            str = "北";
        } else if ((bearing > 15) && (bearing <= 45)) {
            str = "北偏东";
        } else if ((bearing > 45) && (bearing < 90-15)) {
            str = "东偏北";
        } else if ((bearing >= 90-15) && (bearing <= 90+15)) {
            str = "东";
        } else if ((bearing > 90+15) && (bearing <= 135)) {
            str = "东偏南";
        } else if ((bearing > 135) && (bearing < 180-15)) {
            str = "南偏东";
        } else if ((bearing >= 180-15) && (bearing <= 180+15)) {
            str = "南";
        } else if ((bearing > 180+15) && (bearing < 225)) {
            str = "南偏西";
        } else if ((bearing >= 225) && (bearing < 270-15)) {
            str = "西偏南";
        } else if ((bearing >= 270-15) && (bearing <= 270+15)) {
            str = "西";
        } else if ((bearing > 270+15) && (bearing < 315)) {
            str = "西偏北";
        } else if ((bearing >= 315) && (bearing < 360-15)) {
            str = "北偏西";
        }
        return str;
    }


    public int getState() {
        return walkstate;
    }


//计算GPS坐标点的距离
    public static synchronized double calcGPSDistance(LatLonPoint start, LatLonPoint end) {
        double s;
        LatLng latLng1 = new LatLng(start.getLatitude(), start.getLongitude());
        LatLng latLng2 = new LatLng(end.getLatitude(), end.getLongitude());
        // Straight-line distance in metres from the map library.
        s = AMapUtils.calculateLineDistance(latLng1, latLng2);

        return s;
    }

    // 两个坐标传入方向靠前，结果是后-前的面相；两点重合时返回999
    public static synchronized double calcGPSBearing(LatLonPoint start, LatLonPoint end) {
        double b = 0;
        double dlat,dlng,dist;
        // Works on raw degree differences as a flat plane, with no scaling of longitude by
        // latitude; result is clockwise from north.
        dlat = end.getLatitude() - start.getLatitude();
        dlng = end.getLongitude() - start.getLongitude();
        dist = Math.sqrt(dlat*dlat + dlng*dlng);
        if (dist == 0) return 999;
        b = Math.asin(dlng/dist); // -0.5*PI <b < 0.5*PI
        b = b * 360 / (2*Math.PI);

        // asin gives -90 to 90. With dlat <= 0 the point is south, so 180 - b: due east gives 90,
        // due west 270, due south 180. North with negative dlng gives 360 + b, e.g. -30 becomes
        // 330.
        if (dlat <= 0) {
            b = 180-b;
        } else if (dlat >0 && dlng < 0) {
            b = 360 + b;
        }
        return b;
    }

    public String getCurStreet() {
        return curStreet;
    }

    public void setRoadMarkList(List<PoiItem> pois) {
        curRoadMarkList = pois;
    }


    /**
     * Returns the internal object itself; its coordinates change on the next updateLocation.
     */
    public LatLonPoint getCurLatLonPoint() {return curP;}

    public String getCurCity() {return curCity;}


    public boolean isNextRoadMarkChanged() { return bNextRoadMarkChanged; }

    public void clearRoadMarkChangeFlag() { bNextRoadMarkChanged = false;}

    public String getNextRoadMark() { return curNextCross; }

    public String getMyLocation() { return myLocation; }

    /**
     * The count is only stored here.
     */
    public void setLocSkipCnt(int cnt) {loc_skip_cnt = cnt; };

    public String getMainInfo()
    {
        // Builds "<location>附近。<street>。<next mark>". With no location yet the previous text,
        // possibly null, is returned.
        if(myLocation!=null && !myLocation.isEmpty()) {
            info_main = myLocation +"附近。";
            if (curStreet != null)
                info_main += curStreet + "。";
            if (curNextCross != null)
                info_main += curNextCross;
        }
        return info_main;
    }

    public double getCurBearing() {
        return curBearing;
    }
}
