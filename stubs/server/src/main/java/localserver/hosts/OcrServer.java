// Replaces both OCR hosts (the raw-JPEG recognize_document one and the multipart /rest/v1/ocr one) with Tesseract.
package localserver.hosts;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.Http;
import localserver.Multipart;

/**
 * POST /ocr/recognize_document (the picture is the body) and POST /rest/v1/ocr (multipart "file"): the picture goes
 * to `tesseract <img> stdout -l eng+chi_sim` and the answer is {"linesText": [its non-empty lines]}. Without
 * Tesseract the answer is 503, and 500 when it fails.
 */
public final class OcrServer {
    private OcrServer() {
    }

    public static Http.Server start(File dir) throws IOException {
        Http.Server server = new Http.Server("ocr", false).unlocked();
        server.on("/ocr/recognize_document", r -> read(dir, r.body))
                .on("/rest/v1/ocr", r -> {
                    Multipart.Part file = r.files.get("file");
                    if (file == null) {
                        throw Http.ApiError.http(400, "missing file part");
                    }
                    return read(dir, file.data);
                });
        server.start();
        return server;
    }

    static Object read(File dir, byte[] picture) throws Exception {
        if (picture == null || picture.length == 0) {
            throw Http.ApiError.http(400, "empty picture");
        }
        File img = File.createTempFile("ocr", ".jpg", dir);
        try {
            Files.write(img.toPath(), picture);
            Process p;
            try {
                ProcessBuilder tesseract = new ProcessBuilder("tesseract", img.getAbsolutePath(), "stdout", "-l", "eng+chi_sim")
                        .redirectError(ProcessBuilder.Redirect.DISCARD);
                // one thread each: the app asks both OCR hosts at once, and two multi-threaded runs outlast its read timeout
                tesseract.environment().put("OMP_THREAD_LIMIT", "1");
                p = tesseract.start();
            } catch (IOException e) {
                throw Http.ApiError.http(503, "tesseract is not installed");
            }
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroyForcibly();
                throw Http.ApiError.http(500, "tesseract failed");
            }
            List<String> lines = new ArrayList<>();
            for (String line : out.split("\\R")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
            JSONObject o = new JSONObject();
            o.put("linesText", lines);
            return o;
        } finally {
            Files.deleteIfExists(img.toPath());
        }
    }
}
