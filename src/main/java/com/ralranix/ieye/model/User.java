/*
 * Serializable bean for the signed-in user, with a getter and setter per field and no checks. It
 * is stored as JSON text and passed between screens. Registered glasses travel inside it as Device
 * objects.
 */
package com.ralranix.ieye.model;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the API server returns it; kept as JSON in PreferenceUserInfo and passed
 * between screens. Height is in millimetres, gender 1 male and 2 female, birthday "yyyy/MM/dd".
 */
public class User implements Serializable {

    /**
     * Fixed at 1 so Java serialization accepts objects written earlier; changing it makes reading
     * them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String accessToken;
    private String userPhone;
    private String nickName;
    private String emergencyPhone;
    /**
     * An unset int stays 0, which is neither of the two codes, so a caller has to handle a third
     * case.
     */
    private int gender;
    /**
     * Held as text rather than a Date, so it is parsed before any date arithmetic, for example
     * with DateUtil.isValidDate and then stringToDate.
     */
    private String birthday;
    /**
     * A float even though the unit is millimetres, for example 1700.0 for a user who is 1.7 m
     * tall.
     */
    private float userHeight;
    private String dmqToken;
    /**
     * Device is also Serializable, so the whole User serializes when the list implementation does;
     * the field is null until it is set.
     */
    private List<Device> deviceList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getUserHeight() {
        return userHeight;
    }

    public void setUserHeight(float userHeight) {
        this.userHeight = userHeight;
    }

    public String getDmqToken() {
        return dmqToken;
    }

    public void setDmqToken(String dmqToken) {
        this.dmqToken = dmqToken;
    }

    public List<Device> getDeviceList() {
        // Returns the stored list itself, so changes a caller makes to it show up in this User.
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }
}
