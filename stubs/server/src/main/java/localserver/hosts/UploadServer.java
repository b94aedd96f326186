// Replaces the training-upload host (http://upload.example/ra/v1/upload): keeps each picture and its result JSON.
package localserver.hosts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.Http;
import localserver.Multipart;

/** POST /ra/v1/upload, multipart "file" plus "result" (JSON text): both are written to a folder of their own. */
public final class UploadServer {
    private UploadServer() {
    }

    public static Http.Server start(File dir) throws IOException {
        Http.Server server = new Http.Server("upload", false).unlocked();
        server.on("/ra/v1/upload", r -> {
            Multipart.Part file = r.files.get("file");
            if (file == null) {
                throw Http.ApiError.http(400, "missing file part");
            }
            String result = r.str("result");
            if (result != null) {
                JSON.parseObject(result);
            }
            File to = new File(dir, System.currentTimeMillis() + "-" + System.nanoTime());
            if (!to.mkdirs()) {
                throw new IOException("cannot create " + to);
            }
            Files.write(new File(to, new File(file.filename).getName()).toPath(), file.data);
            if (result != null) {
                Files.write(new File(to, "result.json").toPath(), result.getBytes(StandardCharsets.UTF_8));
            }
            System.out.println("[localserver] upload stored in " + to);
            JSONObject o = new JSONObject();
            o.put("status", "ok");
            o.put("folder", to.getName());
            return o;
        });
        server.start();
        return server;
    }
}
