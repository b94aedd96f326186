/*
 * Groups the algorithm settings: a rom file name plus one argument object each for eye, SGBM,
 * sound and dump. Every nested object starts null until its setter is called, so callers must
 * check before reading from one.
 */
package com.ralranix.ieye.model;

/**
 * 算法配置类
 */
public class Option {

  private String romFileName;
  private OptionEyeArg eyeArg;
  private OptionSgbmArg sgbmArg;
  private OptionSoundArg soundArg;
  private OptionDumpArg dumpArg;

  public String getRomFileName() {
    return romFileName;
  }

  public void setRomFileName(String romFileName) {
    this.romFileName = romFileName;
  }

  public OptionEyeArg getEyeArg() {
    return eyeArg;
  }

  public void setEyeArg(OptionEyeArg eyeArg) {
    this.eyeArg = eyeArg;
  }

  public OptionSgbmArg getSgbmArg() {
    return sgbmArg;
  }

  public void setSgbmArg(OptionSgbmArg sgbmArg) {
    this.sgbmArg = sgbmArg;
  }

  public OptionSoundArg getSoundArg() {
    return soundArg;
  }

  public void setSoundArg(OptionSoundArg soundArg) {
    this.soundArg = soundArg;
  }

  public OptionDumpArg getDumpArg() {
    return dumpArg;
  }

  public void setDumpArg(OptionDumpArg dumpArg) {
    this.dumpArg = dumpArg;
  }
}
