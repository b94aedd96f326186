package com.ralranix.ieye.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateUtilTest {

    @Test
    public void steppersRollOverWhileTypedDatesMustBeReal() {
        // the birthday steppers pass day 0 and month 12 and rely on the roll-over
        assertEquals("1990/02/28", DateUtil.getFormatedDay(1990, 2, 0));
        assertEquals("1991/01/15", DateUtil.getFormatedDay(1990, 12, 15));
        // a typed birthday is checked strictly
        assertTrue(DateUtil.isValidDate("1992/02/29", "yyyy/MM/dd"));
        assertFalse(DateUtil.isValidDate("1990/02/31", "yyyy/MM/dd"));
        // a missing or unreadable birthday falls back to the default one
        assertEquals(DateUtil.stringToDate("1990/01/01", "yyyy/MM/dd"), DateUtil.stringToDate(null, "yyyy/MM/dd", "1990/01/01"));
        assertEquals("1990/03/03", DateUtil.formatDateToString(DateUtil.stringToDate("1990/02/31", "yyyy/MM/dd", "1990/01/01"), "yyyy/MM/dd"));
    }
}
