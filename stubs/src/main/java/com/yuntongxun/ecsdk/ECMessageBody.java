// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): the base of a message's content.
package com.yuntongxun.ecsdk;

import java.io.Serializable;

public abstract class ECMessageBody implements Serializable {
}
