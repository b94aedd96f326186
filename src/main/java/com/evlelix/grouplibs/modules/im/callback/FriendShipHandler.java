/*
 * Contract for handling one received message, given the sender's relationship and whether it came
 * offline.
 */
package com.evlelix.grouplibs.modules.im.callback;

import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.yuntongxun.ecsdk.ECMessage;

public interface FriendShipHandler {
    void handleFriendShip(FriendRelationShip friendRelationShip, ECMessage ecMessage, boolean isOnOffLine);
}
