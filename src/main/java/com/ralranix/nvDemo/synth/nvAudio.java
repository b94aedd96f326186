/*
 * Plays short cue sounds through a SoundPool limited to two simultaneous streams. init must run
 * first. It builds the pool and loads eight asset files, storing each returned sample ID in
 * soundID under keys 1 to 8. The play methods turn a numeric code into a sample, left and right
 * volume, loop count and rate. Only the six-argument play looks the sample up through soundID; the
 * others pass their number to SoundPool directly. release frees the pool.
 */
package com.ralranix.nvDemo.synth;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

public class nvAudio
{
    private SoundPool soundPool;
    /**
     * Maps keys 1 to 8 to the sample IDs that SoundPool.load returned, filled in createSP in the
     * order the assets are listed.
     */
    private HashMap<Integer,Integer> soundID = new HashMap<>();
    private static final int MAX_NUMBER_STREAM=2;
    Context context;

    private int counter=0;
    private int playPerNumFrame=1;
    private int preDecision=0;

    public nvAudio(Context context)
    {
        this.context=context;

    }
    /**
     * Errors from building the pool or opening an asset are only printed. Loading stops at the
     * failing file, and the entries put before it remain. SoundPool also loads asynchronously, so
     * a play right after init can return stream 0.
     */
    public void init()
    {
        try
        {
            createSP();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setPlayPerNumFrame(int numFrame)
    {
        playPerNumFrame=numFrame;
    }

    public void playTrackline(int data)
    {
        // Codes 4 and 5 play sample 2 on the left or right channel only, and 7 and 8 do the same
        // at double rate; 3, 6 and any other unlisted value stay silent.
        switch (data)
        {
            case 0:
                soundPool.play(8,0.5f,0.5f,0,0,1);break;
            case 1:
                soundPool.play(1,1,1,0,0,1);break;
            case 2:
                soundPool.play(4,1,1,0,0,1);break;
            case 4:
                soundPool.play(2,1,0,0,0,1);break;
            case 5:
                soundPool.play(2,0,1,0,0,1);break;
            case 7:
                soundPool.play(2,1,0,0,0,2);break;
            case 8:
                soundPool.play(2,0,1,0,0,2);break;
            default:
                break;
        }
    }

    public void play3(int data, float lv, float mv, float rv,int urgent_mid)
    {
        float lm,mm,rm;
        // Both channels take rv in every case below. The rate is 2.0, the top of SoundPool's
        // range, when urgent_mid is 1, and 1.0 otherwise.
        if (urgent_mid==1) {
            lm=mm=rm=2.0f;
        }
        else{
            lm=mm=rm=1;
        }
        switch (data)
        {
            case 1:
                soundPool.play(4,rv,rv,0,0,lm);break;
            case 2:
                soundPool.play(2,rv,rv,0,0,mm);break;
            case 3:
                soundPool.play(6,rv,rv,0,0,mm);break;
            case 4:
                soundPool.play(1,rv,rv,0,0,rm);break;
            case 5:
                soundPool.play(5,rv,rv,0,0,rm);break;
            case 6:
                soundPool.play(3,rv,rv,0,0,mm);break;
            case 7:
                soundPool.play(7,rv,rv,0,0,mm);break;
            case 16:
                soundPool.play(8,0.5f,0.5f,0,0,mm);break;
            default:
                break;
        }
        counter++;
    }



    public void play2(int urgentLevel)
    {
        soundPool.play(8,1,1,0,0,1);
    }

    public void play(int decision)
    {
        // Loop count 1 in cases 5 to 7 and the default makes SoundPool play the sample twice. Code
        // 0 is silent, and any code above 7 or below 0 falls to sample 4 on both channels.
        switch (decision)
        {
            case 0:
                break;
            case 1:
                soundPool.play(1,1,1,0,0,0.8f);
                break;
            case 2:
                soundPool.play(2,0,1,0,0,1.2f);
                break;
            case 3:
                soundPool.play(2,1,0,0,0,1.2f);
                break;
            case 4:
                soundPool.play(2,1,1,0,0,1.2f);
                break;
            case 5:
                soundPool.play(2,0,1,0,1,2);
                break;
            case 6:
                soundPool.play(2,1,0,0,1,2);
                break;
            case 7:
                soundPool.play(2,1,0,0,1,2);
                break;
            default:
                soundPool.play(4,1,1,0,1,2);
                break;
        }
    }

    /**
     * @return non-zero streamID if successful, zero if failed
     */
    public int play(int SID,float leftVolume,float rightVolume,int priority,int loop,float rate)
    {
       // An SID outside 1 to 8 has no map entry, so unboxing the null from get throws
       // NullPointerException before SoundPool is reached.
       return soundPool.play(soundID.get(SID),leftVolume,rightVolume,priority,loop,rate);
    }
    public void release()
    {
        // A pool that was never built because init was not called is skipped. The field is not
        // cleared afterwards.
        if(null!=soundPool)
        {
            soundPool.release();
        }
    }
    private void createSP() throws Exception
    {
        // SoundPool.Builder and AudioAttributes need API 21; the legacy stream type puts the
        // sounds on the music volume stream, as the older constructor does.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            SoundPool.Builder builder=new SoundPool.Builder();
            builder.setMaxStreams(MAX_NUMBER_STREAM);

            AudioAttributes.Builder attrBuilder=new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool=builder.build();
        }
        else {

            createOldSoundPool();
        }

        soundID.put(1,loadAsset("001.ogg"));
        soundID.put(2,loadAsset("010.wav"));
        soundID.put(3,loadAsset("011.wav"));
        soundID.put(4,loadAsset("100.ogg"));
        soundID.put(5,loadAsset("101.ogg"));
        soundID.put(6,loadAsset("110.wav"));
        soundID.put(7,loadAsset("111.wav"));
        soundID.put(8,loadAsset("ok.wav"));
    }
    private int loadAsset(String name) throws Exception
    {
        AssetFileDescriptor afd=context.getAssets().openFd(name);
        try
        {
            return soundPool.load(afd,1);
        }
        finally
        {
            afd.close();
        }
    }
    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        soundPool = new SoundPool(MAX_NUMBER_STREAM, AudioManager.STREAM_MUSIC,0);
    }
}
