/*
 * Defines a ladder of levels, each with a title and the minimum experience it starts at, and
 * converts between experience, level ordinal and threshold. The two experience lookups walk the
 * constants in declaration order, so limits must stay ascending.
 */
package com.elvator.enumrate;

public enum Level {

    /**
     * Lv0 and Lv1 share limit 0; the experience lookups never end on Lv0.
     */
    Lv0 ("", 0),
    Lv1 ("弟子",0),
    Lv2 ("弟子", 101),
    Lv3 ("新秀", 501),
    Lv4 ("新秀", 1001),
    Lv5 ("少侠", 2501),
    Lv6 ("少侠", 5001),
    Lv7 ("大侠", 8001),
    Lv8 ("大侠", 12001),
    Lv9 ("豪侠", 60001),
    Lv10 ("豪侠", 120001),
    Lv11 ("高人", 600001),
    Lv12 ("高人", 1200001),
    Lv13 ("宗师", 6000001),
    Lv14 ("宗师", 12000001),
    Lv15 ("掌门", 60000001),
    Lv16 ("掌门", 120000001),
    Lv17 ("盟主", 600000001),
    Lv18 ("无敌", 1200000001);

    private final int limit;
    private final String description;

    private Level(String description, int limit)
    {
        this.limit = limit;
        this.description = description;
    }

    public int getLimit()
    {
        return this.limit;
    }

    public String getDescription()
    {
    	return this.description;
    }


    /**
     * 根据经验值获取等级代号
     *
     * @param exp
     * @return
     */
    public static int getLevelFromExp(int exp)
    {
    	Level r = Lv1;
		for (Level rank : Level.values()) {
			if (rank.getLimit() > exp)
				break;
			r = rank;
		}
        return r.ordinal();
    }

    /**
     * 根据经验值获取等级称号
     *
     * @param exp
     * @return
     */
    public static String getTitleFromExp(int exp)
    {
    	Level r = Lv1;
		for (Level rank : Level.values()) {
			if (rank.getLimit() > exp)
				break;
			r = rank;
		}
        return r.getDescription();
    }

    /**
     * 根据等级代号获取经验值
     *
     * @param level
     * @return
     */
    public static int getLimitByLevel(int level)
    {
        if (level > Lv18.ordinal())
            return Lv18.getLimit();

        for (Level rank : Level.values()) {
        	if (rank.ordinal() == level)
        		return rank.getLimit();
		}

        return 0;
    }

}
