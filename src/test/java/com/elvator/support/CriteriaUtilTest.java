/*
 * Checks the SQL fragments CriteriaUtil writes with the {alias} placeholder, and the ordering JSON
 * from OrderPair.
 */
package com.elvator.support;

import com.elvator.enumrate.IntentStatus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CriteriaUtilTest {

    @Test
    public void valuesAreWrittenAsTheServerReadsThem() {
        assertEquals("{alias}.vs = 1", CriteriaUtil.vsTrue());
        // Booleans are written as 1 and 0.
        assertEquals("{alias}.vs = 0", CriteriaUtil.eq("vs", false));
        assertEquals("{alias}.status = 1", CriteriaUtil.eq("status", IntentStatus.VALID.ordinal()));
        // A single quote inside a string value is doubled.
        assertEquals("{alias}.city = 'O''Hare'", CriteriaUtil.eq("city", "O'Hare"));
        assertEquals("{alias}.province like '%江%'", CriteriaUtil.like("province", "%江%"));
    }

    @Test
    public void andSkipsAnEmptyCriteria() {
        String base = CriteriaUtil.and(CriteriaUtil.vsTrue(), CriteriaUtil.eq("status", 1));
        assertEquals("({alias}.vs = 1) and ({alias}.status = 1)", base);
        // A null or empty first operand is dropped, but the remaining criteria are still wrapped
        // in parentheses.
        assertEquals("(" + base + ")", CriteriaUtil.and(null, base));
        assertEquals("(" + base + ")", CriteriaUtil.and("", base));
    }

    @Test
    public void orGroupsEachAlternative() {
        String or = CriteriaUtil.or(CriteriaUtil.eq("id", 3), CriteriaUtil.eq("id", 7));
        assertEquals("({alias}.id = 3) or ({alias}.id = 7)", or);
        // An or-expression keeps its own parentheses when nested inside and.
        assertEquals("({alias}.vs = 1) and (" + or + ")", CriteriaUtil.and(CriteriaUtil.vsTrue(), or));
    }

    @Test
    public void orderIsNewestFirst() {
        assertEquals("{\"field\" :\"cdate\" , \"direction\":1}", OrderPair.cdateDesc());
    }
}
