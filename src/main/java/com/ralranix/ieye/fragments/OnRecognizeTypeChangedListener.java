/*
 * Callback for a change of recognition type, giving the new type and a ToggleRecognizeTypeWay
 * value.
 */
package com.ralranix.ieye.fragments;

import com.ralranix.ieye.activity.util.IEyeRecognizeHelper;

public interface OnRecognizeTypeChangedListener {
    public void onRecognizeTypeChanged(int currentRecognizeType, IEyeRecognizeHelper.ToggleRecognizeTypeWay toggleRecognizeTypeWay);
}
