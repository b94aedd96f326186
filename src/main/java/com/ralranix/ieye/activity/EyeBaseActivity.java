/*
 * Base activity that loads a class-label file from assets into two static arrays and registers
 * itself with the eye helper singleton on every resume. initDarknet reads the file line by line
 * and splits each line at its first space. The text before the space goes to IMAGENET_CLASSES and
 * the text after it goes to IMAGENET_SCORE_CLASSES, so the same index in both arrays comes from
 * the same line. All the eye-status callbacks are empty here, so subclasses override only the ones
 * they need.
 */
package com.ralranix.ieye.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralranix.darknet.DarknetMobile;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class EyeBaseActivity extends BaseActivity implements IEyePerceptiveHelper.OnEyeStatusChangedListener {

    /**
     * Static, so every instance and subclass shares it. It stays null until initDarknet has read
     * the whole file without an IOException.
     */
    protected static String[] IMAGENET_CLASSES;
    /**
     * Index i holds the rest of the same line whose first word is IMAGENET_CLASSES[i]; for the
     * line "a b c" this gets "b c" and the other array gets "a".
     */
    protected static String[] IMAGENET_SCORE_CLASSES;
    protected DarknetMobile darknetMobile;

    protected void initDarknet() {
        darknetMobile = DarknetMobile.getInstant(this);
        String modelWord = "darknet_synset_words.txt";
        AssetManager am = getAssets();
        Scanner sc = null;
        try {
            InputStream is = am.open(modelWord);
            sc = new Scanner(is);

            List<String> lines = new ArrayList<String>();
            List<String> scoreLines = new ArrayList<String>();

            while (sc.hasNextLine()) {
                String temp = sc.nextLine();
                // Every line must contain a space: without one, indexOf gives -1, this line keeps
                // the whole line, and the next line's substring(0, -1) throws
                // StringIndexOutOfBoundsException, which the IOException catch does not handle.
                scoreLines.add(temp.substring(temp.indexOf(" ") + 1));
                lines.add(temp.substring(0, temp.indexOf(" ")));

            }
            // The arrays are replaced only after the loop ends, so if reading fails they keep
            // their previous values, which are null on the first call.
            IMAGENET_CLASSES = lines.toArray(new String[0]);
            IMAGENET_SCORE_CLASSES = scoreLines.toArray(new String[0]);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // sc is still null when am.open throws. Closing the Scanner also closes the asset
            // stream it wraps.
            if (sc != null) {
                sc.close();
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the activity that resumed most recently is the one handed
        // to the helper as context and as status listener.
        IEyePerceptiveHelper.getInstance().checkContext(this);
        IEyePerceptiveHelper.getInstance().setOnEyeStatusChangedListener(this);
    }

    @Override
    public void onEyeTryConnect(boolean reconnect) {

    }

    @Override
    public void onEyeConnect() {

    }

    @Override
    public void onEyeDisconnect() {

    }

    @Override
    public void onEyeGetSerialNumber(int i) {

    }

    @Override
    public void onEyeReadCalibRom(int result) {

    }

    @Override
    public void onEyeWriteCalibRom(int i) {

    }

    @Override
    public void onEyeCaptureResult(String fileName, ByteBuffer dump, ByteBuffer frame, int[] roiBuf) {

    }

    @Override
    public void onEyeWake() {

    }

    @Override
    public void onEyeSleep() {

    }

    @Override
    public void onEyeWorking(IEyePerceptiveHelper.Mode mode) {

    }

    @Override
    public void onEyeNotFound() {

    }

    @Override
    public void onEyeAuthReject() {

    }
}
