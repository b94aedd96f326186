/* Stand-in for libJNIpart.so, the maker's stereo-vision engine behind com.ralranix.nvDemo.NativePart.
 * What is plainly computable from the inputs is computed (light/dark and the colour of a picture);
 * what the engine would compute from the glasses' stereo frames and calibration reports "nothing":
 * no depth reading (10000 mm), nothing ahead (16 in each decision byte), no tip, no track cue. */
#include <jni.h>
#include <stddef.h>
#include <stdint.h>
#include <stdio.h>

#define JNI_NAME(name) Java_com_ralranix_nvDemo_NativePart_##name
#define NO_READING 10000.0f   /* depth in mm that means "no reading" */
#define NOTHING_AHEAD 16      /* per decision byte: right (0), middle (1), left (2) */
#define TRACK_SILENT 3        /* processTrackline: play nothing */
#define DARK_LUMA 60.0        /* mean luma (0..255) below which a picture is dark */

static int frame_width, frame_height;
static float sense_distance;

/* Mean R, G, B of a w x h picture, taking every step-th pixel; 4 bytes (RGBA) or 1 byte (grey) a
 * pixel, judged from the buffer's capacity. Returns 0 when the buffer cannot hold the picture. */
static int mean_rgb(JNIEnv *env, jobject buffer, jint w, jint h, jint step, double rgb[3]) {
    const uint8_t *p = (const uint8_t *) (*env)->GetDirectBufferAddress(env, buffer);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    jlong pixels = (jlong) w * h, count = 0, i;
    int bpp;
    if (p == NULL || w <= 0 || h <= 0) return 0;
    bpp = capacity >= pixels * 4 ? 4 : capacity >= pixels ? 1 : 0;
    if (bpp == 0) return 0;
    if (step < 1) step = 1;
    rgb[0] = rgb[1] = rgb[2] = 0;
    for (i = 0; i < pixels; i += step, count++) {
        const uint8_t *q = p + i * bpp;
        rgb[0] += q[0];
        rgb[1] += q[bpp == 4 ? 1 : 0];
        rgb[2] += q[bpp == 4 ? 2 : 0];
    }
    rgb[0] /= count; rgb[1] /= count; rgb[2] /= count;
    return 1;
}

JNIEXPORT void JNICALL JNI_NAME(init)(JNIEnv *env, jclass cls, jint width, jint height) {
    frame_width = width;
    frame_height = height;
}

JNIEXPORT jint JNICALL JNI_NAME(reInit)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL JNI_NAME(initCL)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL JNI_NAME(closeCL)(JNIEnv *env, jclass cls) { }

/* The ratio the app sizes its display and depth buffers by (BuildConfig.scale). */
JNIEXPORT jfloat JNICALL JNI_NAME(getScaleDownRatio)(JNIEnv *env, jclass cls) { return 2.0f; }

JNIEXPORT jfloat JNICALL JNI_NAME(getSenseDistance)(JNIEnv *env, jclass cls) { return sense_distance; }

JNIEXPORT void JNICALL JNI_NAME(setSenseDistance)(JNIEnv *env, jclass cls, jfloat distance) {
    sense_distance = distance;
}

/* No stereo engine: the display buffer is left as it is and no decision is made. */
JNIEXPORT jint JNICALL JNI_NAME(processGpu)(JNIEnv *env, jclass cls, jobject raw_in, jobject rgba_out,
                                            jintArray params, jfloatArray imu_data) {
    return 0;
}

JNIEXPORT jint JNICALL JNI_NAME(processFrame)(JNIEnv *env, jclass cls, jint count) { return 0; }

JNIEXPORT jint JNICALL JNI_NAME(processTrackline)(JNIEnv *env, jclass cls, jobject alpha, jobject grey,
                                                  jintArray params) {
    return TRACK_SILENT;
}

JNIEXPORT jint JNICALL JNI_NAME(getDecision)(JNIEnv *env, jclass cls) {
    return NOTHING_AHEAD << 16 | NOTHING_AHEAD << 8 | NOTHING_AHEAD;
}

/* Low byte 0: no tip. */
JNIEXPORT jint JNICALL JNI_NAME(getLowerHeadTips)(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jfloat JNICALL JNI_NAME(getDepth)(JNIEnv *env, jclass cls, jint col) { return NO_READING; }

/* Fills the depth map with "no reading". */
JNIEXPORT jint JNICALL JNI_NAME(processDepth)(JNIEnv *env, jclass cls, jobject disp32fb, jfloatArray tones,
                                              jintArray params) {
    jsize n, i;
    jfloat *out;
    if (tones == NULL) return 0;
    n = (*env)->GetArrayLength(env, tones);
    out = (*env)->GetFloatArrayElements(env, tones, NULL);
    if (out == NULL) return 0;
    for (i = 0; i < n; i++) out[i] = NO_READING;
    (*env)->ReleaseFloatArrayElements(env, tones, out, 0);
    return 0;
}

/* No IMU calibration known: six zeros. */
JNIEXPORT jfloatArray JNICALL JNI_NAME(getImudata)(JNIEnv *env, jclass cls) {
    return (*env)->NewFloatArray(env, 6);
}

/* No disparity can be computed and no dump pictures are written. */
JNIEXPORT jobject JNICALL JNI_NAME(captureOneDump)(JNIEnv *env, jclass cls, jobject src, jstring path) {
    return NULL;
}

JNIEXPORT jfloatArray JNICALL JNI_NAME(splitFrame)(JNIEnv *env, jclass cls, jobject stereoframe, jobject left,
                                                  jint len, jint size) {
    return NULL;
}

JNIEXPORT jint JNICALL JNI_NAME(startDump)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL JNI_NAME(stopDump)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL JNI_NAME(setDump)(JNIEnv *env, jclass cls, jint flag) { return 0; }
JNIEXPORT jint JNICALL JNI_NAME(setOutOptionPath)(JNIEnv *env, jclass cls, jint path) { return 0; }

/* 0 when the picture's mean luma is below DARK_LUMA (dark), else 1 (light). */
JNIEXPORT jint JNICALL JNI_NAME(getLumen)(JNIEnv *env, jclass cls, jobject gray_img, jint col, jint row) {
    double rgb[3];
    if (!mean_rgb(env, gray_img, col, row, 1, rgb)) return 0;
    return 0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2] < DARK_LUMA ? 0 : 1;
}

/* The cn_name of the app's ColorTable entry nearest to rgb, or NULL if the table cannot be read. */
static jobject nearest_color_name(JNIEnv *env, const double rgb[3]) {
#define CHECK(x) if (!(x) || (*env)->ExceptionCheck(env)) goto done
    double best = -1;
    jobject best_name = NULL;
    jsize i, n;
    jclass table_cls = NULL, color_cls = NULL;
    jfieldID f_table, f_r, f_g, f_b, f_name;
    jmethodID ctor;
    jobject table;
    jobjectArray colors;
    CHECK(table_cls = (*env)->FindClass(env, "com/ralranix/ieye/activity/util/ColorTable"));
    CHECK(color_cls = (*env)->FindClass(env, "com/ralranix/ieye/activity/util/ColorTable$Color"));
    CHECK(f_table = (*env)->GetFieldID(env, table_cls, "colorTable", "[Lcom/ralranix/ieye/activity/util/ColorTable$Color;"));
    CHECK(f_r = (*env)->GetFieldID(env, color_cls, "r", "I"));
    CHECK(f_g = (*env)->GetFieldID(env, color_cls, "g", "I"));
    CHECK(f_b = (*env)->GetFieldID(env, color_cls, "b", "I"));
    CHECK(f_name = (*env)->GetFieldID(env, color_cls, "cn_name", "Ljava/lang/String;"));
    CHECK(ctor = (*env)->GetMethodID(env, table_cls, "<init>", "()V"));
    CHECK(table = (*env)->NewObject(env, table_cls, ctor));
    CHECK(colors = (jobjectArray) (*env)->GetObjectField(env, table, f_table));
    n = (*env)->GetArrayLength(env, colors);
    for (i = 0; i < n; i++) {
        jobject c = (*env)->GetObjectArrayElement(env, colors, i);
        double dr, dg, db, d;
        if (c == NULL) continue;
        dr = rgb[0] - (*env)->GetIntField(env, c, f_r);
        dg = rgb[1] - (*env)->GetIntField(env, c, f_g);
        db = rgb[2] - (*env)->GetIntField(env, c, f_b);
        d = dr * dr + dg * dg + db * db;
        if (best < 0 || d < best) {
            best = d;
            if (best_name) (*env)->DeleteLocalRef(env, best_name);
            best_name = (*env)->GetObjectField(env, c, f_name);
        }
        (*env)->DeleteLocalRef(env, c);
    }
done:
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    return best_name;
#undef CHECK
}

/* Names the picture's mean colour: the nearest ColorTable entry's Chinese name, or "#RRGGBB" if
 * the table cannot be read. stride: take every stride-th pixel. The buffer is not changed. */
JNIEXPORT jstring JNICALL JNI_NAME(getColor)(JNIEnv *env, jclass cls, jobject input, jint col, jint row,
                                             jint stride) {
    double rgb[3];
    char hex[8];
    jobject name;
    if (!mean_rgb(env, input, col, row, stride, rgb)) return (*env)->NewStringUTF(env, "");
    name = nearest_color_name(env, rgb);
    if (name) return (jstring) name;
    snprintf(hex, sizeof hex, "#%02X%02X%02X", (int) (rgb[0] + 0.5), (int) (rgb[1] + 0.5), (int) (rgb[2] + 0.5));
    return (*env)->NewStringUTF(env, hex);
}
