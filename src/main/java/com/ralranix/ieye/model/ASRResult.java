/*
 * Holds a ws list of ASRWS entries, each of which carries its own ASRCW list.
 */
package com.ralranix.ieye.model;

import java.util.List;

public class ASRResult {

    private List<ASRWS> ws;

    public List<ASRWS> getWs() {
        return ws;
    }

    public void setWs(List<ASRWS> ws) {
        this.ws = ws;
    }
}
