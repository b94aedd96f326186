package com.ralranix.ieye.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void savedSettingsAreReadBackWhereTheAppReadsThem() {
        assertEquals("", PreferenceUtil.getString("PreferenceAccessToken", ""));
        PreferenceUtil.commitString("PreferenceAccessToken", "token");
        PreferenceUtil.commitInt("PreferenceHeight", 1750);
        PreferenceUtil.commitBoolean("PreferenceMid", true);
        PreferenceUtil.commitString("PreferenceHostUrl", "http://localhost:8123");
        assertEquals("token", PreferenceUtil.getString("PreferenceAccessToken", ""));
        assertEquals(1750, PreferenceUtil.getInt("PreferenceHeight", 0));
        assertTrue(PreferenceUtil.getBoolean("PreferenceMid", false));
        assertEquals("http://localhost:8123", IEyeHelper.INSTANCE.getHostUrl());
    }
}
