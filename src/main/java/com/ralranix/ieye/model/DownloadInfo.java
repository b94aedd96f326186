package com.ralranix.ieye.model;

/**
 * Where the glasses' calibration file is (calib_rom) and its MD5 (calib_rom_md5).
 */
public class DownloadInfo {

    private String calib_rom;
    private String calib_rom_md5;

    public String getCalib_rom() {
        return calib_rom;
    }

    public void setCalib_rom(String calib_rom) {
        this.calib_rom = calib_rom;
    }

    public String getCalib_rom_md5() {
        return calib_rom_md5;
    }

    public void setCalib_rom_md5(String calib_rom_md5) {
        this.calib_rom_md5 = calib_rom_md5;
    }
}
