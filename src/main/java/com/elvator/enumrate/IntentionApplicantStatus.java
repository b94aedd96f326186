/*
 * Enumerates applicant states for an intention (accepted, expired, pending), each with a fixed
 * display text.
 */
package com.elvator.enumrate;

public enum IntentionApplicantStatus {

    ASSEPTED ("已接受"),
    OLD ("已过期"),
    PENDING ("待处理");

    private final String description;

    private IntentionApplicantStatus(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return this.description;
    }

}
