/*
 * Holds the ASRCW list for one entry of an ASRResult's ws list.
 */
package com.ralranix.ieye.model;

import java.util.List;

public class ASRWS {

    private List<ASRCW> cw;

    public List<ASRCW> getCw() {
        return cw;
    }

    public void setCw(List<ASRCW> cw) {
        this.cw = cw;
    }
}
