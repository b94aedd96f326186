/*
 * Callbacks for a points request: success carries needPoints, or error.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

public interface SystemPointsInterface {
    void getCompleteOk(int needPoints);

    void getCompleteError();
}
