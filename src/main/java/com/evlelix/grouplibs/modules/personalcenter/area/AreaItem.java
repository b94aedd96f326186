/*
 * Holds one area entry, with its code, its name and two boolean flags. It is Parcelable so it can
 * travel inside an Intent or Bundle. writeToParcel and the Parcel constructor must agree on one
 * field order: code, name, municipality, specialRegion. The setters let the entry be filled field
 * by field after the no-argument constructor.
 */
package com.evlelix.grouplibs.modules.personalcenter.area;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省、市或区县（api/location/*.do 返回的数组中的一项）。直辖市和特别行政区没有下一级城市。
 */
public class AreaItem implements Parcelable {

    /**
     * 行政区划代码，用于查询下一级
     */
    private String code;

    /**
     * Display name of the area.
     */
    private String name;

    /**
     * 直辖市
     */
    private boolean municipality;

    /**
     * 特别行政区
     */
    private boolean specialRegion;

    public AreaItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value.
     */
    protected AreaItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        municipality = in.readByte() != 0;
        specialRegion = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field when unmarshalling, so it must stay public,
     * static and final.
     */
    public static final Creator<AreaItem> CREATOR = new Creator<AreaItem>() {
        @Override
        public AreaItem createFromParcel(Parcel in) {
            return new AreaItem(in);
        }

        @Override
        public AreaItem[] newArray(int size) {
            return new AreaItem[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMunicipality() {
        return municipality;
    }

    public void setMunicipality(boolean municipality) {
        this.municipality = municipality;
    }

    public boolean isSpecialRegion() {
        return specialRegion;
    }

    public void setSpecialRegion(boolean specialRegion) {
        this.specialRegion = specialRegion;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        // Writes 1 for true and 0 for false, to match the read side.
        dest.writeByte((byte) (municipality ? 1 : 0));
        dest.writeByte((byte) (specialRegion ? 1 : 0));
    }
}
