/*
 * Lists career types with display texts and maps a stored int back to a constant by ordinal.
 */
package com.elvator.enumrate;

public enum Career {

    SECRET ("保密"),
    MASSAGE ("按摩行业"),
    SALE ("销售行业"),
    TELLER ("占卜行业"),
    OTHER ("其他行业")
    ;

    private final String description;

    private Career(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

    /**
     * Compares job with each ordinal in turn; anything outside 0–4, such as 7 or -1, falls back to
     * OTHER.
     */
    public static Career fromInt(int job)
    {
    	for (Career careerType : Career.values()) {
    		if (careerType.ordinal() == job) {
    			return careerType;
    		}
		}

    	return Career.OTHER;
    }

}
