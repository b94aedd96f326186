package com.ralranix.ieye.model;

import java.util.List;

/**
 * Text read from a picture by an OCR server, one entry per line.
 */
public class OcrResult {

    private List<String> linesText;

    public List<String> getLinesText() {
        return linesText;
    }

    public void setLinesText(List<String> linesText) {
        this.linesText = linesText;
    }
}
