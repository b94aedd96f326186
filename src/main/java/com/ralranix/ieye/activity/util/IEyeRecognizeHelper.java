/*
 * Runs the recognition modes for captured camera images: object or banknote detection with a
 * darknet detector, brightness through a native call, and colour naming either natively or by
 * matching pixels against a colour table. A process-wide singleton holds the current mode.
 * setRecognizeType and toggleRecognizeType change it and report the change to one listener, and
 * doDetect reads it to decide which labels to draw and speak. doDetect saves and rotates the
 * image, then runs the detector on an Rx io thread. It waits for an optional depth map built in
 * parallel from the raw frame, and for each box above its class threshold it works out a screen
 * location and a median distance. Results are drawn onto a scaled copy, shown and stored through
 * Realm on the UI thread, spoken through the TTS helper, and reported through DetectInterface
 * status codes.
 */
package com.ralranix.ieye.activity.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.internal.Preconditions;
import com.ralranix.darknet.DarknetMobile;
import com.ralranix.ieye.IEyeApplication;
import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.fragments.OnRecognizeTypeChangedListener;
import com.ralranix.ieye.model.DeepResultLabelModel;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.ieye.model.DetectResultModel;
import com.ralranix.ieye.util.BitmapUtil;
import com.ralranix.ieye.util.DeviceUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;
import com.orhanobut.logger.Logger;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Callers reach the helper through getInstance, so the mode field and the label tables loaded at
 * construction are shared by every detection run.
 */
public class IEyeRecognizeHelper {
    /**
     * Created lazily by getInstance on first use.
     */
    private static com.ralranix.ieye.activity.util.IEyeRecognizeHelper instance = null;

    /**
     * Callback for doDetect. onDetectStart receives the path the captured image is about to be
     * saved to. onDetectFinish receives -2 when the detector returns null, -1 when no box passes
     * its threshold or nothing is left to speak, and 0 once a run with detector output has posted
     * its results.
     */
    public interface DetectInterface {
        void onDetectStart(String path);

        void onDetectFinish(int status);
    }

    /**
     * Callback for doColorDetect. onDetectStart runs on the UI thread before the pixel scan, and
     * onDetectFinish passes 0 with the opaque ARGB value of the most frequent table colour.
     */
    public interface OnDetectColorInterface {
        void onDetectStart();

        void onDetectFinish(int status, int color);
    }

    /**
     * Normal through Lumen are consecutive (0 to 3), so toggleRecognizeType can step through them
     * with ++, while OCR sits outside that range.
     */
    public static final int RecognizeTypeNormal = 0;//普通
    public static final int RecognizeTypeMoney = 1;//货币
    public static final int RecognizeTypeColor = 2;//颜色
    public static final int RecognizeTypeLumen = 3;//亮度
    public static final int RecognizeTypeOCR = 10;//OCR

    /**
     * toggleRecognizeType wraps back to a first mode when the current mode equals this value.
     */
    public static final int lastRecognizeType = RecognizeTypeLumen;//识别模式循环的最后一个（如果添加了OCR等，改这个）

    /**
     * Starts in money mode. doDetect reads this field directly while it filters, draws and builds
     * speech for each box.
     */
    private int recognizeType = RecognizeTypeMoney;

    public int getRecognizeType() {
        return recognizeType;
    }

    /**
     * Reports the change as ByUiInterface, and the listener is called even when the new value
     * equals the old one.
     */
    public void setRecognizeType(int recognizeType) {
        this.recognizeType = recognizeType;
        if (onRecognizeTypeChangedListener != null) {
            onRecognizeTypeChangedListener.onRecognizeTypeChanged(recognizeType, ToggleRecognizeTypeWay.ByUiInterface);
        }
    }

    /**
     * The first call builds the helper, and its constructor loads the label tables from assets;
     * later calls return the same object.
     */
    public static com.ralranix.ieye.activity.util.IEyeRecognizeHelper getInstance() {
        if (instance == null) {
            instance = new com.ralranix.ieye.activity.util.IEyeRecognizeHelper();
        }
        return instance;
    }

    /**
     * Holds a single listener: a later set replaces the earlier one, and null stops notifications.
     */
    private OnRecognizeTypeChangedListener onRecognizeTypeChangedListener;

    public void setOnRecognizeTypeChangedListener(OnRecognizeTypeChangedListener onRecognizeTypeChangedListener) {
        this.onRecognizeTypeChangedListener = onRecognizeTypeChangedListener;
    }

    /**
     * Frees a direct buffer's native memory at once rather than at garbage collection, by
     * reflectively calling cleaner() on the buffer and then clean() on what that returns. A
     * non-direct buffer fails the precondition check. That failure and any reflection failure are
     * caught and printed, and the buffer is then left to normal garbage collection.
     */
    private static void clean(ByteBuffer toBeDestroyed) {
        try {
            Preconditions.checkArgument(toBeDestroyed.isDirect(), "toBeDestroyed isn't direct!");
            Method cleanerMethod = toBeDestroyed.getClass().getMethod("cleaner");
            cleanerMethod.setAccessible(true);
            Object cleaner = cleanerMethod.invoke(toBeDestroyed);
            Method cleanMethod = cleaner.getClass().getMethod("clean");
            cleanMethod.setAccessible(true);
            cleanMethod.invoke(cleaner);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Path of the JPEG handed to the detector; each doDetect run overwrites it and reads it back
     * when building the result model.
     */
    private String yoloImagePath;

    /**
     * Loads the label tables from the application context, so the singleton is ready without any
     * activity.
     */
    private IEyeRecognizeHelper() {
        initParam(IEyeApplication.getContext());
    }

    /**
     * Parallel arrays filled by initParam: the class name for each label index, and that class's
     * minimum score kept as text and parsed at each use in doDetect.
     */
    private String IMAGENET_CLASSES[];
    private String IMAGENET_SCORE_CLASSES[];

    /**
     * Last depth map produced by the depth task in doDetect; the detection task reads the map
     * through its own local holder instead.
     */
    private float out[];

    /**
     * Reads the asset line by line and splits each line at its first space: the part before
     * becomes the class name and the rest the score threshold, so line k defines label index k.
     * For example, "abc 0.4" gives name "abc" and threshold "0.4". Every line must contain a
     * space, because substring(0, -1) throws and only IOException is caught. A failed open leaves
     * both arrays null.
     */
    private void initParam(Context context) {
        String modelWord = "darknet_synset_words.txt";
        AssetManager am = context.getAssets();
        InputStream is;//类别标签文放入Asset文件夹下面
        try {
            is = am.open(modelWord);
            Scanner sc = new Scanner(is);
            List<String> lines = new ArrayList<String>();
            List<String> scoreLines = new ArrayList<String>();
            while (sc.hasNextLine()) {
                final String temp = sc.nextLine();
                scoreLines.add(temp.substring(temp.indexOf(" ") + 1));
                lines.add(temp.substring(0, temp.indexOf(" ")));
            }
            sc.close();
            IMAGENET_CLASSES = lines.toArray(new String[0]);
            IMAGENET_SCORE_CLASSES = scoreLines.toArray(new String[0]);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Starts one detection on a background io thread and returns at once. When curFrame is given,
     * a second io task fills a depth map from it with NativePart.processDepth, and the detection
     * task waits on the latch before it reads distances. Without a frame, no distance is computed.
     * The context must be a BaseActivity, since the UI updates go through runOnUiThread and
     * dismissProgress.
     */
    public void doDetect(Bitmap tmpBitmap, View cameraCaputureResultLayout, DarknetMobile darknetMobile, Context context, String pathImage, ByteBuffer curFrame, int[] rotMat, DetectInterface detectInterface) {

        // The count is 1 only when a depth task will run, so await returns at once for still
        // images.
        final CountDownLatch depthReady = new CountDownLatch(curFrame != null ? 1 : 0);
        // One-slot holder that lets the anonymous depth task hand its array to the detection task;
        // it stays null if processDepth throws.
        final float[][] frameDepth = new float[1][];
        if (curFrame != null) {
            Observable.create(new Observable.OnSubscribe<Object>() {

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    float cameraScaleRatio = IEyeApplication.getContext().getScalRatio();
                    try {
                        // One float per depth pixel, which is the screen size divided by the
                        // camera scale ratio on each axis. For example, 1080 x 1920 with a ratio
                        // of 4 gives 270 x 480 = 129600 entries. The same row width, screen width
                        // over the ratio, is used later to index into the map.
                        float[] depth = new float[(int) (DeviceUtil.getWidth() / cameraScaleRatio * DeviceUtil.getHeight() / cameraScaleRatio)];
                        out = depth;
                        NativePart.processDepth(curFrame, depth, rotMat);
                        frameDepth[0] = depth;
                    } finally {
                        depthReady.countDown();
                    }
                    System.gc();
                    subscriber.onNext(out);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {

                long time1 = System.currentTimeMillis();

                Bitmap bitmap;
                // Still images are passed through BitmapUtil.scaleDown with 416, while live frames
                // are used at their existing size.
                if (curFrame == null) {
                    bitmap = BitmapUtil.scaleDown(tmpBitmap, 416);//放大缩小
                } else {
                    bitmap = tmpBitmap;
                }
                // The same millisecond stamp names both the detector input and the result image of
                // this run.
                String tmpFileName = String.valueOf(System.currentTimeMillis());

                yoloImagePath = pathImage + "_yolo_" + tmpFileName + ".jpg";

                //此回调作用为将原文件名传出
                if (detectInterface != null) {
                    // The path is passed out before the file is written or rotated.
                    detectInterface.onDetectStart(yoloImagePath);
                }
                // The image is saved, its rotation is read back from the saved file, and the
                // rotated bitmap is written over the same path, so the detector reads the rotated
                // version.
                BitmapUtil.saveJPEGToFile(yoloImagePath, bitmap);

                final int degree = BitmapUtil.readPictureDegree(yoloImagePath, context);
                Bitmap tmpRoatedBitmap = BitmapUtil.rotaingImageView(degree, bitmap);

                BitmapUtil.saveJPEGToFile(yoloImagePath, tmpRoatedBitmap);

                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageView cameraCaptureResultIv = cameraCaputureResultLayout.findViewById(R.id.camera_capture_result_iv);
                        TextView cameraCaptureResultTv = cameraCaputureResultLayout.findViewById(R.id.camera_caputure_result_tv);
                        cameraCaptureResultTv.setText("");
                        cameraCaputureResultLayout.setVisibility(View.VISIBLE);
                        cameraCaptureResultIv.setImageBitmap(tmpRoatedBitmap);
                    }
                });

                System.out.print("save file and scale down take: " + (System.currentTimeMillis() - time1));

                // Each row read below holds the label index at [1], the score at [2], and the box
                // as fractions of the image size at [3] to [6] (xmin, ymin, xmax, ymax). A null
                // result ends the run with status -2.
                float[][] detectResult = darknetMobile.predict_by_detector_network(yoloImagePath);
                if (detectResult != null) {

                    long startTime = SystemClock.uptimeMillis();

                    // Red paint with text size 50, used for both the box outlines and the label
                    // text on the scaled bitmap.
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.FILL_AND_STROKE);
                    p.setAntiAlias(true);    // 设置画笔的锯齿效果
                    p.setFilterBitmap(true);
                    p.setDither(true);
                    p.setColor(Color.RED);
                    p.setTextSize(50);
                    p.setStrokeWidth(3);


                    Paint p2 = new Paint();
                    p2.setStyle(Paint.Style.FILL_AND_STROKE);
                    p2.setAntiAlias(true);    // 设置画笔的锯齿效果
                    p2.setFilterBitmap(true);
                    p2.setDither(true);
                    p2.setColor(Color.WHITE);
                    p2.setTextSize(50);
                    p2.setStrokeWidth(3);

                    Paint tl = new Paint();
                    tl.setStyle(Paint.Style.FILL_AND_STROKE);
                    tl.setAntiAlias(true);    // 设置画笔的锯齿效果
                    tl.setFilterBitmap(true);
                    tl.setDither(true);
                    tl.setColor(Color.BLUE);
                    tl.setStrokeWidth(3);

                    Paint bl = new Paint();
                    bl.setStyle(Paint.Style.FILL_AND_STROKE);
                    bl.setAntiAlias(true);    // 设置画笔的锯齿效果
                    bl.setFilterBitmap(true);
                    bl.setDither(true);
                    bl.setColor(Color.GREEN);
                    bl.setStrokeWidth(3);

                    // The result bitmap is stretched to the screen width while keeping its aspect
                    // ratio. For example, a 416 x 312 image on a 1080-pixel-wide screen gives a
                    // scaleRatio of about 2.596 and a height of 810.
                    int bmpDispWidth = context.getResources().getDisplayMetrics().widthPixels;
                    float scaleRatio = ((float) bmpDispWidth) / tmpRoatedBitmap.getWidth();

                    int bmpDispHeight = (int) (tmpRoatedBitmap.getHeight() * scaleRatio);
                    Bitmap bmpScaled = Bitmap.createScaledBitmap(tmpRoatedBitmap, bmpDispWidth, bmpDispHeight, false);
                    Canvas canvas = new Canvas(bmpScaled);

                    List<DetectResultModel> detectResultModelList = new ArrayList<>();
                    DeepResultModel deepResultModel = new DeepResultModel();
                    deepResultModel.setImageFilePath(yoloImagePath);

                    // Needed to turn display coordinates back into depth-map coordinates inside
                    // the loop.
                    float cameraScaleRatio = IEyeApplication.getContext().getScalRatio();

                    float[] frameOut = null;
                    try {
                        // Blocks until the depth task finishes; there is no wait without a frame.
                        // An interrupt sets the thread's flag again and the run continues without
                        // distances.
                        depthReady.await();
                        frameOut = frameDepth[0];
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }

                    for (int i = 0; i < detectResult.length; i++) {
                        StringBuffer ttsSb = new StringBuffer();
                        float score = detectResult[i][2];
                        int labelIdx = (int) detectResult[i][1];

                        // Box corners on the display-scaled bitmap are used for drawing, and those
                        // on the rotated bitmap go into the stored label model; each corner is
                        // clamped to at least 1.
                        int xmin = Math.max((int) (detectResult[i][3] * bmpScaled.getWidth()), 1);
                        int ymin = Math.max((int) (detectResult[i][4] * bmpScaled.getHeight()), 1);
                        int xmax = Math.max((int) (detectResult[i][5] * bmpScaled.getWidth()), 1);
                        int ymax = Math.max((int) (detectResult[i][6] * bmpScaled.getHeight()), 1);

                        int oxmin = Math.max((int) (detectResult[i][3] * tmpRoatedBitmap.getWidth()), 1);
                        int oymin = Math.max((int) (detectResult[i][4] * tmpRoatedBitmap.getHeight()), 1);
                        int oxmax = Math.max((int) (detectResult[i][5] * tmpRoatedBitmap.getWidth()), 1);
                        int oymax = Math.max((int) (detectResult[i][6] * tmpRoatedBitmap.getHeight()), 1);

                        int labelX = xmin;
                        int labelY = ymin;

                        // A box is kept only when its score is strictly above the threshold text
                        // for its label index, so the label index must lie within the asset
                        // tables.
                        if (score > Float.parseFloat(IMAGENET_SCORE_CLASSES[labelIdx])) {

                            DetectResultModel resultModel = new DetectResultModel();
                            DeepResultLabelModel labelModel = new DeepResultLabelModel();

                            labelModel.setLtx(oxmin);
                            labelModel.setLty(oymin);
                            labelModel.setBrx(oxmax);
                            labelModel.setBry(oymax);

                            // dd stays 0 when there are no depth samples, which later skips the
                            // distance; max and maxIndex pick the location.
                            float dd = 0F;
                            int maxIndex = 0;
                            int max = 0;

                            String distance = "";
                            String location = "";

                            int boxWidth = xmax - xmin;

                            try {

                                // Samples only the middle half of the box on each axis, inset by a
                                // quarter of its size on every side, so a span from 100 to 300
                                // becomes 150 to 250. The bounds then go from display pixels back
                                // to depth pixels by dividing by scaleRatio and then by
                                // cameraScaleRatio.
                                int nXmin = xmin + boxWidth / 4;
                                int nXmax = xmax - (xmax - xmin) / 4;
                                int nYmin = ymin + (ymax - ymin) / 4;
                                int nYmax = ymax - (ymax - ymin) / 4;

                                nXmin = (int) (nXmin / scaleRatio / cameraScaleRatio);
                                nXmax = (int) (nXmax / scaleRatio / cameraScaleRatio);
                                nYmin = (int) (nYmin / scaleRatio / cameraScaleRatio);
                                nYmax = (int) (nYmax / scaleRatio / cameraScaleRatio);

                                // The full box span in depth-map columns and rows; only the
                                // columns feed the left, center and right counts.
                                int x1 = (int) (xmin / scaleRatio / cameraScaleRatio);
                                int x2 = (int) (xmax / scaleRatio / cameraScaleRatio);
                                int camYmin = (int) (ymin / scaleRatio / cameraScaleRatio);
                                int camYmax = (int) (ymax / scaleRatio / cameraScaleRatio);


                                int leftCount = 0;
                                int centerCount = 0;
                                int rightCount = 0;
                                List<Float> floats = new ArrayList<>();

                                // This task waits for this frame's depth task, if there is one.
                                // When no depth is available, no distance is computed and only
                                // the location is filled in.
                                if (frameOut != null) {
                                    // Depth values below 10000 are kept and divided by 1000, so
                                    // 2500 becomes 2.5, and larger values are skipped. An index
                                    // outside the map throws, and the catch below then leaves this
                                    // box without a location, distance or label index.
                                    for (int m = nXmin; m <= nXmax; m++) {
                                        for (int n = nYmin; n <= nYmax; n++) {//maybe have problem
                                            if (frameOut[(int) (DeviceUtil.getWidth() / cameraScaleRatio * n + m)] < 10000) {
                                                floats.add(frameOut[(int) (DeviceUtil.getWidth() / cameraScaleRatio * n + m)] / 1000);
                                            }
                                        }
                                    }
                                }

                                // Frame width in depth pixels, split into thirds: columns below
                                // width/3 count as left, columns above 2*width/3 and up to width
                                // count as right, and the rest count as center.
                                int width = (int) (bmpDispWidth / scaleRatio / cameraScaleRatio);
                                int camHeight = (int) (bmpDispHeight / scaleRatio / cameraScaleRatio);

                                // For example, with a width of 300 and a box from 50 to 150,
                                // columns 50 to 99 count as left (50) and columns 100 to 150 count
                                // as center (51), so center wins.
                                for (int m = x1; m <= x2; m++) {
                                    if (m >= 0 && m < width / 3) {
                                        leftCount++;
                                    } else if (m > width / 3 * 2 && m <= width) {
                                        rightCount++;
                                    } else {
                                        centerCount++;
                                    }
                                }

                                // The order center, left, right fixes the index meaning as 0
                                // center, 1 left, 2 right. The strict > keeps the earlier entry on
                                // a tie, so ties favour center, and a box that counts no columns
                                // stays at index 0.
                                List<Integer> countArray = new ArrayList<Integer>();
                                countArray.add(centerCount);
                                countArray.add(leftCount);
                                countArray.add(rightCount);
                                Logger.d((countArray));

                                for (int x = 0; x < countArray.size(); x++) {
                                    if (countArray.get(x) > max) {
                                        max = countArray.get(x);
                                        maxIndex = x;
                                    }
                                }

                                if (maxIndex == 0) {
                                    location = context.getResources().getString(R.string.center);
                                } else if (maxIndex == 1) {
                                    location = context.getResources().getString(R.string.lefttop);
                                } else if (maxIndex == 2) {
                                    location = context.getResources().getString(R.string.righttop);
                                }

                                resultModel.setLocation(location);
                                resultModel.setLocationIndex(maxIndex);

                                // Takes the median of the kept samples. Sorted [1.2, 2.0, 3.1,
                                // 4.0] gives (2.0 + 3.1) / 2 = 2.55, and an odd count takes the
                                // middle element. The whole sorted list is also stored on the
                                // label model as text.
                                if (!floats.isEmpty()) {
                                    Collections.sort(floats);
                                    if(floats.size() % 2 == 0){
                                        dd = (floats.get(floats.size()/2) + floats.get(floats.size()/2 - 1)) / 2;
                                    }else {
                                        dd = (floats.get((floats.size() - 1) / 2));
                                    }
                                    Logger.d((floats));
                                    labelModel.setDistanceList(floats.toString());
                                } else {

                                    Logger.d(("empty distance"));

                                }

                                // Only a positive median sets a distance. It is rounded with rint,
                                // so 2.55 becomes 3 and reads "3m", while 0.4 rounds to 0 and,
                                // like 1, reads "<1m". Boxes without a distance keep an empty
                                // distance string in their label and speech.
                                if (dd > 0) {


                                    dd = (int) Math.rint(dd);
                                    resultModel.setDistance(dd);

                                    if (dd <= 1) {
                                        distance = "<1m";
                                    } else {
                                        distance = String.format("%dm", (int) (dd));
                                    }


                                    resultModel.setDistanceString(distance);


                                }

                                // Records the label index the final speech filter uses to pick
                                // this box's mode range.
                                resultModel.setLabelIndex(labelIdx);


                            } catch (Exception e) {

                                e.printStackTrace();

                            }

                            // Label indices split the classes at 19: money mode draws only indices
                            // 19 and above, normal mode only indices below 19, and the colour and
                            // lumen modes draw no boxes.
                            if (recognizeType == RecognizeTypeMoney) {
                                if (labelIdx >= 19) {
                                    drawRect(canvas, p, xmin, ymin, xmax, ymax);
                                }

                            } else if (recognizeType == RecognizeTypeNormal) {
                                if (labelIdx < 19) {
                                    drawRect(canvas, p, xmin, ymin, xmax, ymax);
                                }

                            }

                            // The class name selects two string resources by name: "x_" plus the
                            // name is stored on the label model, and "i_" plus the name is drawn
                            // and spoken. Each class needs both, since getIdentifier returns 0 for
                            // a missing name and getString(0) throws Resources.NotFoundException.
                            String identifyText = IMAGENET_CLASSES[(int) detectResult[i][1]];

                            String oidentifyText = context.getResources().getString(context.getResources().getIdentifier("x_" + identifyText, "string", context.getPackageName()));

                            identifyText = context.getResources().getString(context.getResources().getIdentifier("i_" + identifyText, "string", context.getPackageName()));

                            // The label is drawn 10 pixels right of and 70 pixels below the box's
                            // top-left corner.
                            String labelString = identifyText + " "
                                    + distance + " " + location + " ";
                            // In money mode the label name is set only for drawn boxes, while in
                            // normal mode it is set for every kept box. Each kept box's label
                            // model is added to the stored result whatever the mode.
                            if (recognizeType == RecognizeTypeMoney) {
                                if (labelIdx >= 19) {
                                    canvas.drawText(labelString, labelX + 10, labelY + 70, p);

                                    labelModel.setName(oidentifyText);
                                }
                            } else if (recognizeType == RecognizeTypeNormal) {
                                if (labelIdx < 19) {
                                    canvas.drawText(labelString, labelX + 10, labelY + 70, p);
                                }
                                labelModel.setName(oidentifyText);
                            }


                            // Money mode speaks just the class. Normal mode speaks the location,
                            // the distance, the "has" string and the class. Other modes leave the
                            // speech empty.
                            if (recognizeType == RecognizeTypeMoney) {
                                ttsSb.append(identifyText);
                            } else if (recognizeType == RecognizeTypeNormal) {
                                ttsSb.append(location + distance + context.getResources().getString(R.string.has) + identifyText);
                            }


                            resultModel.setTts(ttsSb.toString());

                            deepResultModel.getLabels().add(labelModel);

                            detectResultModelList.add(resultModel);
                        }

                    }
                    Logger.d(
                            String.format("elapsed wall time: %d ms",
                                    SystemClock.uptimeMillis() - startTime));

                    // Reports -1 when the detector returned rows but none passed its threshold.
                    if (detectResultModelList.isEmpty() || detectResult.length == 0) {
                        if (detectInterface != null) {
                            detectInterface.onDetectFinish(-1);
                        }
                    }

                    final StringBuffer ttsText = new StringBuffer();

                    // Sorted with DetectResultModel's own ordering before the speech is picked.
                    Collections.sort(detectResultModelList);

                    int count = 0;

                    // Takes at most five entries from the current mode's label range, each
                    // followed by a comma; the last comma is removed, so three entries read
                    // "a,b,c".
                    for (DetectResultModel detectResultModel : detectResultModelList) {
                        // && binds tighter than ||, so an entry is skipped when it is money mode
                        // with an index below 19, or normal mode with an index of 19 or more.
                        if (recognizeType == RecognizeTypeMoney && detectResultModel.getLabelIndex() < 19 || recognizeType == RecognizeTypeNormal && detectResultModel.getLabelIndex() >= 19) {
                            continue;
                        }

                        if (count == 5) {
                            break;
                        }
                        count++;
                        ttsText.append(detectResultModel.getTts());
                        ttsText.append(",");
                    }
                    // Nothing left to speak is reported as -1, and the trailing-comma removal is
                    // skipped so an empty buffer is never cut.
                    if (TextUtils.isEmpty(ttsText)) {
                        if (detectInterface != null) {
                            detectInterface.onDetectFinish(-1);
                        }
                    } else {
                        ttsText.replace(ttsText.length() - 1, ttsText.length(), "");
                    }

                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView cameraCaptureResultIv = cameraCaputureResultLayout.findViewById(R.id.camera_capture_result_iv);
                            TextView cameraCaptureResultTv = cameraCaputureResultLayout.findViewById(R.id.camera_caputure_result_tv);

                            cameraCaptureResultIv.setImageBitmap(bmpScaled);

                            ((BaseActivity) context).dismissProgress();

                            final String resultPath = pathImage + "_yolo_result_" + tmpFileName + ".jpg";

                            BitmapUtil.saveJPEGToFile(resultPath, bmpScaled);

                            deepResultModel.setResultImageFilePath(resultPath);

                            //save result to db

                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(deepResultModel);
                            realm.commitTransaction();
                            realm.close();

                            if (!TextUtils.isEmpty(ttsText)) {
                                cameraCaptureResultTv.setText(ttsText);
                            }

                        }
                    });

                    // Speech starts from the io thread right after the UI block is posted, without
                    // waiting for it to run, and status 0 follows.
                    IEyeTTSHelper.getInstance().nvSpeak(ttsText.toString());
                    if (detectInterface != null) {
                        detectInterface.onDetectFinish(0);
                    }
                } else {
                    if (detectInterface != null) {
                        detectInterface.onDetectFinish(-2);
                    }
                }

            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Must be called on the UI thread, because it looks up views and shows the layout before the
     * work moves to an io thread. The bitmap is scaled to 40 percent and copied into a direct
     * buffer for NativePart.getLumen. A status of 0 is spoken and shown as dark, and any other
     * value as light, through a runnable posted on the layout.
     */
    public void doDetectLumen(final Bitmap bitmap, final View cameraCaputureResultLayout) {
        final ImageView cameraCaptureResultIv = cameraCaputureResultLayout.findViewById(R.id.camera_capture_result_iv);
        final TextView cameraCaptureResultTv = cameraCaputureResultLayout.findViewById(R.id.camera_caputure_result_tv);
        cameraCaputureResultLayout.setVisibility(View.VISIBLE);
        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Bitmap tmpBitmap = BitmapUtil.scaleBitmap(bitmap, 0.4f);
                int cameraWidth = tmpBitmap.getWidth();
                int cameraHeight = tmpBitmap.getHeight();
                // The buffer is sized for 4 bytes per pixel; copyPixelsToBuffer throws if the
                // bitmap needs more room. clean frees the buffer as soon as the native call
                // returns.
                ByteBuffer dispBuf = ByteBuffer.allocateDirect(cameraWidth * cameraHeight * 4);
                tmpBitmap.copyPixelsToBuffer(dispBuf);
                final int status = NativePart.getLumen(dispBuf, cameraWidth, cameraHeight);
                clean(dispBuf);

                cameraCaputureResultLayout.post(new Runnable() {
                    @Override
                    public void run() {

                        if (status == 0) {
                            IEyeTTSHelper.getInstance().nvSpeak(IEyeApplication.getContext().getResources().getString(R.string.dark));
                            cameraCaptureResultTv.setText(R.string.dark);
                        } else {
                            IEyeTTSHelper.getInstance().nvSpeak(IEyeApplication.getContext().getResources().getString(R.string.light));
                            cameraCaptureResultTv.setText(R.string.light);
                        }

                        if (cameraCaptureResultIv != null) {
                            cameraCaptureResultIv.setImageBitmap(tmpBitmap);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Runs synchronously on the caller's thread. It copies the bitmap into a direct buffer, gets a
     * colour description from NativePart.getColor with mode argument 1, and speaks it. It then
     * draws the text over a copy from BitmapUtil.scaleDown(bitmap, 416), which is shown in the
     * image view when one is given.
     */
    public void doDetectColor(final Bitmap bitmap, ImageView cameraCaptureResultIv) {
        int cameraWidth = bitmap.getWidth();
        int cameraHeight = bitmap.getHeight();
        ByteBuffer dispBuf = ByteBuffer.allocateDirect(cameraWidth * cameraHeight * 4);
        bitmap.copyPixelsToBuffer(dispBuf);
        dispBuf.rewind();
        bitmap.copyPixelsToBuffer(dispBuf);
        String text = NativePart.getColor(dispBuf, cameraWidth, cameraHeight, 1);
        System.out.println("detectColor! " + text);
        IEyeTTSHelper.getInstance().nvSpeak(text);
        // Rewinds so that copyPixelsFromBuffer reads the buffer from its start when writing it
        // back into the bitmap.
        dispBuf.rewind();
        bitmap.copyPixelsFromBuffer(dispBuf);
        Bitmap dispbitmap = BitmapUtil.scaleDown(bitmap, 416);

        Canvas canvas = new Canvas(dispbitmap);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(64);
        // The text wraps within the bitmap width minus 8 pixels and is centred. After the
        // translate, it is drawn 6 pixels in from the left and 40 pixels down.
        StaticLayout sl = new StaticLayout(text, textPaint, dispbitmap.getWidth() - 8, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        canvas.translate(6, 40);
        sl.draw(canvas);

        if (cameraCaptureResultIv != null) {
            cameraCaptureResultIv.setImageBitmap(dispbitmap);
        }
        // The direct buffer is released only after the bitmap has been written back from it.
        clean(dispBuf);
    }

    /**
     * Names the dominant colours of an image on an io thread. Every pixel of a scaled, cropped
     * copy is counted toward its nearest entry in ColorTable. The five largest counts are ranked,
     * and one or two colour names are spoken and shown on the UI thread. The first-ranked colour
     * is passed to the callback.
     */
    public void doColorDetect(final Bitmap bitmap, final View cameraCaputureResultLayout, final OnDetectColorInterface detectInterface) {

        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {

                cameraCaputureResultLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (detectInterface != null) {
                            detectInterface.onDetectStart();
                        }
                        cameraCaputureResultLayout.setVisibility(View.VISIBLE);
                    }
                });

                ColorTable tablec = new ColorTable();
                // One counter per table entry, indexed like colorTable.
                int TABLE_NUM = tablec.colorTable.length;
                int numberOfTargetColorPixel[] = new int[TABLE_NUM];//the target color pixel number

                Bitmap bitmapScaleDown = BitmapUtil.scaleDown(bitmap, 416);
                // The argument is the screen width divided by 200 in integer arithmetic, for
                // example 5 on a 1080-pixel-wide screen. The cropped bitmap is also what is shown
                // at the end.
                Bitmap bitmapCrop = BitmapUtil.cropBitmap(bitmapScaleDown, IEyeApplication.getContext().getResources().getDisplayMetrics().widthPixels / 200);//放

                System.out.println("LEO doColorDetect start ..." + bitmapCrop.getHeight() + " " + bitmapCrop.getWidth());
                for (int y = 0; y < bitmapCrop.getHeight(); y++)
                {
                    for (int x = 0; x < bitmapCrop.getWidth(); x++)
                    {
                        int color = bitmapCrop.getPixel(x, y);
                        int r = Color.red(color);
                        int g = Color.green(color);
                        int b = Color.blue(color);
                        // A starting distance of 0xFFFFFF (16777215) is above the largest possible
                        // RGB distance, about 441.7 from black to white, so every pixel finds a
                        // nearest entry when the table is not empty. Ties keep the earlier entry
                        // because the test is strict.
                        double d_min = 0x00FFFFFF;
                        int index = -1;

                        //find the minimum distance in our table, from actual r,g,b to standard r,g,b.
                        //get the index of the standard color which has the minimum distance.
                        for (int i = 0; i < TABLE_NUM; ++i) {
                            // Plain Euclidean distance in RGB. For example, a pixel (200, 30, 30)
                            // against (255, 0, 0) gives sqrt(3025 + 900 + 900), about 69.5.
                            double d = Math.sqrt(
                                    (r - tablec.colorTable[i].r) * (r - tablec.colorTable[i].r)
                                            + (g - tablec.colorTable[i].g) * (g - tablec.colorTable[i].g)
                                            + (b - tablec.colorTable[i].b) * (b - tablec.colorTable[i].b));
                            if (d_min > d) {
                                index = i;
                                d_min = d;
                            }
                        }
                        if (index >= 0) {
                            numberOfTargetColorPixel[index]++;
                        }
                    }
                }   //calc Target Color Pixel number finished
                System.out.println("LEO doColorDetect : calc Target Color Pixel number finished");

                //Now, the variable "numberOfTargetColorPixel[i]" has stored the pixel number of each color in the image.
                //User can get the final result of target color, by iterating each element's value.

                final int topColorNum[] = new int[5];
                final int topColor[] = new int[5];
                final String topNameCn[] = new String[5];

                // Each colour goes into the first slot whose count it beats, and the later slots
                // shift down by one. Slot 0 ends with the
                // largest count, and ties keep the colour that comes earlier in the table. Colours
                // with zero pixels fill no slot, so their names stay null.
                for (int i = 0; i < TABLE_NUM; ++i) {
                    // For example, counts [5, 9, 9, 2] for entries 0 to 3 end up as 9 for entry 1,
                    // 9 for entry 2, 5 for entry 0 and 2 for entry 3, with the fifth slot empty.
                    int idx = -1;
                    for (int k = 0; k < 5; ++k) {
                        if (numberOfTargetColorPixel[i] > topColorNum[k]) {
                            idx = k;
                            break;
                        }
                    }
                    if (idx >= 0) {
                        for (int k = 4; k > idx; --k) {
                            topColorNum[k] = topColorNum[k - 1];
                            topColor[k] = topColor[k - 1];
                            topNameCn[k] = topNameCn[k - 1];
                        }
                        topColorNum[idx] = numberOfTargetColorPixel[i];
                        // Packs an opaque ARGB int, so r 255, g 128, b 0 gives 0xFFFF8000.
                        topColor[idx] = 0xFF000000 | (tablec.colorTable[i].r << 16) | (tablec.colorTable[i].g << 8) | (tablec.colorTable[i].b << 0);
                        topNameCn[idx] = tablec.colorTable[i].cn_name;
                    }
                }
                System.out.println("LEO doColorDetect : analyse finished");

                final int top1Count = topColorNum[0];
                final int top2Count = topColorNum[1];

                cameraCaputureResultLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        final ImageView cameraCaptureResultIv = cameraCaputureResultLayout.findViewById(R.id.camera_capture_result_iv);
                        final TextView cameraCaptureResultTv = cameraCaputureResultLayout.findViewById(R.id.camera_caputure_result_tv);

                        // The second colour is added when its count is at least half of the first.
                        // Counts of 900 and 450 speak both names joined by the "and" string, while
                        // 900 and 449 speak only the first.
                        if ((top2Count >= (top1Count * 0.5f)) && topNameCn[1] != null) {
                            IEyeTTSHelper.getInstance().nvSpeak(topNameCn[0] + IEyeApplication.getContext().getResources().getString(R.string.and) + topNameCn[1]);
                            cameraCaptureResultTv.setText(topNameCn[0] + IEyeApplication.getContext().getResources().getString(R.string.and) + topNameCn[1]);
                        } else {
                            IEyeTTSHelper.getInstance().nvSpeak(topNameCn[0]);
                            cameraCaptureResultTv.setText(topNameCn[0]);
                        }

                        if (cameraCaptureResultIv != null) {
                            cameraCaptureResultIv.setImageBitmap(bitmapCrop);
                        }
                        if (detectInterface != null) {
                            // Passes the first-ranked colour, which is 0 when no pixel was
                            // counted.
                            detectInterface.onDetectFinish(0, topColor[0]);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Outlines the box from (x1, y1) to (x2, y2) as four separate lines (top, left, bottom, right)
     * drawn with the given paint's stroke width.
     */
    private void drawRect(Canvas canvas, Paint p, int x1, int y1, int x2, int y2) {
        canvas.drawLine(x1, y1, x2, y1, p);
        canvas.drawLine(x1, y1, x1, y2, p);
        canvas.drawLine(x1, y2, x2, y2, p);
        canvas.drawLine(x2, y1, x2, y2, p);
    }

    /**
     * Source of a mode change as passed to OnRecognizeTypeChangedListener. setRecognizeType
     * reports ByUiInterface and toggleRecognizeType reports ByGlassButton, so this class never
     * sends ByGlassVoice.
     */
    public enum ToggleRecognizeTypeWay {
        ByUiInterface,//点击了界面上的按钮
        ByGlassButton,//点击了眼镜上的按钮
        ByGlassVoice,//说了,在PerceptiveHelper中处理
    }

    /**
     * 切换识别模式
     */
    public void toggleRecognizeType() {
        // Steps through the consecutive modes 0 to 3. After the last one it returns to normal mode
        // when IEyePerceptiveHelper is working, and to money mode otherwise. For example, lumen
        // (3) with the helper idle goes to money (1) and skips normal.
        if (recognizeType == lastRecognizeType) {
            if (IEyePerceptiveHelper.getInstance().getStatus() == IEyePerceptiveHelper.Status.StatusWorking) {
                recognizeType = RecognizeTypeNormal;
            } else {
                recognizeType = RecognizeTypeMoney;
            }
        } else {
            recognizeType++;
        }

        if (onRecognizeTypeChangedListener != null) {
            //此时不区分ToggleRecognizeTypeWay.ByGlassButton,ToggleRecognizeTypeWay.ByGlassVoice
            onRecognizeTypeChangedListener.onRecognizeTypeChanged(recognizeType, ToggleRecognizeTypeWay.ByGlassButton);
        }
    }
}
