/*
 * Holds group-wide settings as mutable static fields: daily SMS caps per device and per mobile,
 * the daily points cap, the client package name, and a UserAction-to-SystemAction map.
 */
package com.elvator.config;

import com.elvator.enumrate.UserAction;
import com.elvator.group.entity.SystemAction;

import java.util.HashMap;

public class GroupConfig {

    /*
     * 一台设备每天最多发多少条验证码
     */
    public static int MAX_SMS_PER_DEVICE_PER_DAY = 10;
    /*
     * 一个手机号每天最多发多少条验证码
     */
    public static int MAX_SMS_PER_MOBILE_PER_DAY = 10;
    /*
     * 每天最多产生多少积分
     */
    public static int MAX_DAY_POINTS_COUNT = 500;

    /*
     * 客户端包名
     */
    public static String CLIENT_PACKAGE_NAME = "com.elvator.group";

    /*
     * 用户操作到系统操作的映射
     */
    public static final HashMap<UserAction, SystemAction> ActionMap = new HashMap<UserAction, SystemAction>();

}
