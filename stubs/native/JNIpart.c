/* Stand-in for libJNIpart.so, the maker's stereo-vision engine behind com.ralranix.nvDemo.NativePart.
 * What is plainly computable from the inputs is computed (light/dark and the colour of a picture);
 * what the engine would compute from the glasses' stereo frames and calibration reports "nothing":
 * no depth reading (10000 mm), nothing ahead (16 in each decision byte), no tip, no track cue, no
 * disparity; a capture writes the left eye's picture for the app to recognise. */
#include <jni.h>
#include <stddef.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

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

/* The size of one eye's frame: as given to init(), else the size the app sizes its buffers by
 * (DeviceUtil.getWidth/getHeight). Returns 0 when neither is known. */
static int eye_size(JNIEnv *env, int *w, int *h) {
    jclass util;
    jmethodID gw, gh;
    if (frame_width > 0 && frame_height > 0) {
        *w = frame_width; *h = frame_height;
        return 1;
    }
    util = (*env)->FindClass(env, "com/ralranix/ieye/util/DeviceUtil");
    if (util == NULL || (gw = (*env)->GetStaticMethodID(env, util, "getWidth", "()I")) == NULL
            || (gh = (*env)->GetStaticMethodID(env, util, "getHeight", "()I")) == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    *w = (*env)->CallStaticIntMethod(env, util, gw);
    *h = (*env)->CallStaticIntMethod(env, util, gh);
    return *w > 0 && *h > 0;
}

static void put_le(uint8_t *p, uint32_t v, int n) {
    int i;
    for (i = 0; i < n; i++) p[i] = (uint8_t) (v >> (8 * i));
}

/* Writes the w x h left half of a 2w x h stereo frame as a 24-bit BMP. The frame is RGBX (4 bytes a
 * pixel) or, when it is smaller, a YUV frame whose Y plane is taken as grey. Returns 0 on failure. */
static int write_left_bmp(const char *file, const uint8_t *frame, jlong capacity, int w, int h) {
    int row = (w * 3 + 3) & ~3, x, y, bpp = capacity >= (jlong) 2 * w * h * 4 ? 4 : 1;
    uint8_t header[54] = {'B', 'M'}, *line;
    FILE *f;
    if (capacity < (jlong) 2 * w * h) return 0;
    f = fopen(file, "wb");
    if (f == NULL) return 0;
    put_le(header + 2, 54 + (uint32_t) row * h, 4);
    put_le(header + 10, 54, 4);
    put_le(header + 14, 40, 4);
    put_le(header + 18, (uint32_t) w, 4);
    put_le(header + 22, (uint32_t) h, 4);
    put_le(header + 26, 1, 2);
    put_le(header + 28, 24, 2);
    put_le(header + 34, (uint32_t) row * h, 4);
    line = calloc(1, row);
    fwrite(header, 1, sizeof header, f);
    for (y = h - 1; y >= 0; y--) {  /* BMP rows go bottom up, pixels as B, G, R */
        const uint8_t *p = frame + (size_t) y * 2 * w * bpp;
        for (x = 0; x < w; x++, p += bpp) {
            line[x * 3] = p[bpp == 4 ? 2 : 0];
            line[x * 3 + 1] = p[bpp == 4 ? 1 : 0];
            line[x * 3 + 2] = p[0];
        }
        fwrite(line, 1, row, f);
    }
    free(line);
    return fclose(f) == 0;
}

static float *disparity;
static size_t disparity_size;

/* Writes the left eye's picture as <NativePart.DUMP_DIR>ieye_input_left_<name>.jpg (a BMP; the app
 * decodes it by its content) and returns the disparity buffer ((w/2) x (h/2) floats) for
 * processDepth, all zero: no stereo engine, no disparity. NULL when the picture can't be written. */
JNIEXPORT jobject JNICALL JNI_NAME(captureOneDump)(JNIEnv *env, jclass cls, jobject src, jstring path) {
    const uint8_t *frame = (const uint8_t *) (*env)->GetDirectBufferAddress(env, src);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, src);
    jfieldID f_dir = (*env)->GetStaticFieldID(env, cls, "DUMP_DIR", "Ljava/lang/String;");
    jstring dir;
    const char *dir_chars, *name_chars;
    char file[4096];
    int w, h, ok;
    size_t size;
    if (frame == NULL || path == NULL || f_dir == NULL || !eye_size(env, &w, &h)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    dir = (jstring) (*env)->GetStaticObjectField(env, cls, f_dir);
    if (dir == NULL) return NULL;
    dir_chars = (*env)->GetStringUTFChars(env, dir, NULL);
    name_chars = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(file, sizeof file, "%sieye_input_left_%s.jpg", dir_chars, name_chars);
    (*env)->ReleaseStringUTFChars(env, path, name_chars);
    (*env)->ReleaseStringUTFChars(env, dir, dir_chars);
    ok = write_left_bmp(file, frame, capacity, w, h);
    if (!ok) return NULL;
    size = (size_t) (w / 2) * (h / 2) * sizeof(float);
    if (size != disparity_size) {
        free(disparity);
        disparity = calloc(1, size);
        disparity_size = disparity == NULL ? 0 : size;
        if (disparity == NULL) return NULL;
    }
    return (*env)->NewDirectByteBuffer(env, disparity, (jlong) size);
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
