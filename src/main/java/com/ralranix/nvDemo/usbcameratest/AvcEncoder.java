/*
 * Encodes YUV frames taken from MainActivityRec.YUVQueue into a raw H.264 stream with MediaCodec,
 * and writes beside it a text log with one rotation matrix per frame from
 * MainActivityRec.IMUQueue. The constructor configures and starts the encoder. StartEncoderThread
 * runs the polling loop on its own thread, and StopThread ends the loop, waits for it, then stops
 * the codec and closes both files, so the calls must come in that order. Output rotates among up
 * to five numbered file pairs, with test1 the newest, and a fresh pair starts every
 * fileSizeInFrame encoded frames. The volatile isRuning flag is the signal between the caller and
 * the worker thread.
 */
package com.ralranix.nvDemo.usbcameratest;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AvcEncoder
{
    private final static String TAG = "MeidaCodec";
    private final static String LOG_TAG = "nv encode";
    private int TIMEOUT_USEC = 12000;
    private MediaCodec mediaCodec;
    byte[] m_info = null;
    private static final int MINUTES_OF_FILE= 30;
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/test2.h264";
    private String path_g = Environment.getExternalStorageDirectory().getAbsolutePath()+"/test2_G.txt";
    /**
     * Frame index at which the last file rotation happened. Its start value 999 is not a multiple
     * of fileSizeInFrame, so the first loop pass at index 0 still rotates.
     */
    private long tindex = 999;
    private static final int NUM_FILES_TO_REC=5;

    private boolean bWriteToNewFile = false;
    public volatile boolean isRuning = false;
    private Thread encoderThread;
    int count = 0;
    int m_width;
    int m_height;
    int m_framerate;

    private BufferedOutputStream outputStream;
    private BufferedWriter outputStream_g;
    private static int fileSizeInFrame;
    ByteBuffer[] inputBuffers;
    ByteBuffer[] outputBuffers;
    /**
     * Last codec-config buffer from the encoder (for H.264, the SPS and PPS), which is prepended
     * to each key frame written out.
     */
    public byte[] configbyte;
    private static int fcnt = 0;

    @SuppressLint("NewApi")
    public AvcEncoder(int width, int height, int framerate, int bitrate, String fpath)
    {
        m_width  = width;
        m_height = height;
        m_framerate = framerate;
        path=fpath;
        // At 30 frames per second, 14400 frames make each file pair 480 seconds long. The field is
        // static, so every instance shares the latest value.
        fileSizeInFrame=14400;
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        // An I-frame interval of 1 asks for a key frame about every second. Together with the
        // config prefix, this lets playback start near any point of a file.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try
        {
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
    }

    private void createFile()
    {
        File file = new File(path);
        File file_g = new File(path_g);
        if (file.exists())
        {
            file.delete();
        }
        if (file_g.exists())
        {
            file_g.delete();
        }
        try
        {
            if (outputStream != null) outputStream.close();
            if (outputStream_g != null) outputStream_g.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            outputStream_g = new BufferedWriter(new FileWriter(path_g));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @SuppressLint("NewApi")
    private void StopEncoder()
    {
        try
        {
            mediaCodec.stop();
            mediaCodec.release();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void StopThread()
    {
        isRuning = false;
        try
        {
            // Joining first lets the worker finish its current pass, so the codec is not stopped
            // and the streams are not closed while it is still dequeuing or writing. An interrupt
            // during the wait is kept on the thread.
            if (encoderThread != null) encoderThread.join();
        } catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        try
        {
            StopEncoder();
            outputStream.flush();
            outputStream.close();
            outputStream_g.flush();
            outputStream_g.close();
        }catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void StartEncoderThread()
    {
        Thread EncoderThread = new Thread(new Runnable()
        {
        @Override
        @SuppressLint("NewApi")
        public void run()
        {
            byte[] input = null;
            int[] inputIMU =null;
            long generateIndex = 0;
            while (isRuning)
            {

                // generateIndex grows only when a frame is queued, so while the queue is empty it
                // stays on the same multiple. Comparing with tindex keeps an idle loop from
                // rotating the files again on every pass.
                if(generateIndex%fileSizeInFrame==0&&generateIndex!=tindex){
                    //shift previous recordings up by one, dropping the oldest
                    for(int idx=NUM_FILES_TO_REC;idx>0;idx--){

                        String filename=Environment.getExternalStorageDirectory().getAbsolutePath()+"/test"+idx+".h264";
                        String filename_g=Environment.getExternalStorageDirectory().getAbsolutePath()+"/test"+idx+"_G.txt";
                        File oldfile=new File(filename);
                        File oldfile_g=new File(filename_g);
                        if(oldfile.exists()){
                            if(idx==NUM_FILES_TO_REC) {
                                oldfile.delete();
                                if (oldfile_g.exists()) oldfile_g.delete();
                            }
                            else{
                                String newname=Environment.getExternalStorageDirectory().getAbsolutePath()+"/test"+(idx+1)+".h264";
                                oldfile.renameTo(new File(newname));

                                String newname_g=Environment.getExternalStorageDirectory().getAbsolutePath()+"/test"+(idx+1)+"_G.txt";
                                oldfile_g.renameTo(new File(newname_g));
                            }
                        }
                    }
                    tindex=generateIndex;
                    Date date = new Date();
                    SimpleDateFormat sdf=  new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    sdf.format(date);
                    // The new pair always becomes test1, replacing any path passed to the
                    // constructor.
                    path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/test1.h264";
                    path_g=Environment.getExternalStorageDirectory().getAbsolutePath()+"/test1_G.txt";
                    createFile();
                }
                if(MainActivityRec.YUVQueue.size() > 0){
                    input = MainActivityRec.YUVQueue.poll();
                    // inputIMU is not reset between frames, so when the IMU queue is empty the
                    // previous matrix is logged again for this frame.
                    if (MainActivityRec.IMUQueue.size()>0) inputIMU = MainActivityRec.IMUQueue.poll();
                }

                if (input != null)
                {
                    try
                    {
                        long begin_time = System.currentTimeMillis();
                        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
                        // A timeout of -1 blocks until the codec frees an input buffer.
                        int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
                        if (inputBufferIndex >= 0)
                        {
                            //set a timestamp
                            long pts= computePresentationTime(generateIndex);
                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            inputBuffer.clear();
                            inputBuffer.put(input);
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, input.length, pts, 0 );
                            // Incremented after queuing, so the timestamp above used the
                            // zero-based index, while the log line below numbers frames from 1.
                            generateIndex += 1;
                            //log inputIMU
                            String strIMU="Frame "+generateIndex+" Rotation Matrix:";
                            // The matrix arrives as nine integers scaled by 1000, so a stored 707
                            // is logged as 0.707. A null inputIMU leaves only the frame label.
                            if (inputIMU != null) for(int iii=0;iii<9;iii++) strIMU=strIMU+ inputIMU[iii]/(float)1000+" ";
                            strIMU+="\n";
                            outputStream_g.write(strIMU,0,strIMU.length());
                            input = null;
                        }

                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        // Drains every output buffer that becomes ready within 12 ms. Buffers
                        // still pending are collected on a later pass, after the next frame is
                        // queued.
                        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                        while (outputBufferIndex >= 0)
                        {
                            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                            byte[] outData = new byte[bufferInfo.size];

                            outputBuffer.get(outData);
                            // Flags are compared for equality, so a buffer that carries more than
                            // one flag falls through to the plain write below.
                            if( bufferInfo.flags==MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                configbyte = new byte[bufferInfo.size];
                                configbyte = outData;

                            }else if(bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME){
                                // Each key frame is written with the stored config bytes in front,
                                // so a decoder can begin from any key frame in the file.
                                byte[] keyframe = new byte[bufferInfo.size + configbyte.length];
                                System.arraycopy(configbyte, 0, keyframe, 0, configbyte.length);
                                System.arraycopy(outData, 0, keyframe, configbyte.length, outData.length);

                                outputStream.write(keyframe, 0, keyframe.length);

                            }else{
                                //keep writing
                                outputStream.write(outData, 0, outData.length);
                            }
                            // Releasing returns the buffer to the codec. Without it the encoder
                            // runs out of output buffers and stops producing.
                            mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,
                                    TIMEOUT_USEC);
                        }
                    } catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                } else
                {
                    try
                    {
                        // With no frame queued, the loop waits half a second before polling the
                        // queue again.
                        Thread.sleep(500);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    });
        isRuning = true;
        encoderThread = EncoderThread;
        EncoderThread.start();
    }

    private void NV21ToNV12(byte[] nv21, byte[] nv12, int width, int height)
    {
        if (nv21 == null || nv12 == null)
            return;
        int framesize = width * height;
        System.arraycopy(nv21, 0, nv12, 0, framesize);
        for (int i = 0; i < framesize; i++)
        {
            nv12[i] = nv21[i];
        }
        for (int j = 0; j < framesize / 2; j += 2)
        {
            nv12[framesize + j - 1] = nv21[j + framesize];
        }
        for (int j = 0; j < framesize / 2; j += 2)
        {
            nv12[framesize + j] = nv21[j + framesize - 1];
        }
    }

    private long computePresentationTime(long frameIndex)
    {
        // Presentation time in microseconds. At 30 frames per second, frame 60 gives 132 +
        // 1000000*60/30 = 2000132. An m_framerate of 0 would throw ArithmeticException.
        return 132+1000000*frameIndex/m_framerate;
    }
}
