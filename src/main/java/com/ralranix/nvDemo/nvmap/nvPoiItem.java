/*
 * Plain holder for one place: title, type and coordinates, defaulting to empty strings and 0,0,
 * which nvMap.isCurLocationAvailable reads as no fix yet.
 */
package com.ralranix.nvDemo.nvmap;

public class nvPoiItem
{
    private String title = "";
    private String type = "";
    private double latitude = 0;
    private double longitude = 0;

    public void setTitle(String str) {title = str;}
    public void setType(String str) {type = str;}
    public void setLatitude(double value) {latitude = value;}
    public void setLongitude(double value) {longitude = value;}

    public String getTitle() {return title;}
    public String getType() {return type;}
    public double getLatitude() {return latitude;}
    public double getLongitude() {return longitude;}
}
