/*
 * Enumerates the two states of a recruitment report, pending and processed, each with a display
 * text.
 */
package com.elvator.enumrate;

public enum RecruitmentReportStatus {

    PENDING ("待处理"),
    PROCESSED ("已处理");

    private final String description;

    private RecruitmentReportStatus(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
