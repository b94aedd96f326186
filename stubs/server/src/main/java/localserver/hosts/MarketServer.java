// Replaces the app-market hosts' getfullurl.do (market.example /site/…, appstore.example /StoreSite/…).
package localserver.hosts;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import localserver.Http;

/**
 * POST …/getfullurl.do with form {from, package}: answers {filePath, mirror, name, versionname} for an APK placed in
 * the market folder as "<package>-<versionname>.apk" (served under /apk/), and 404 when there is none (the client
 * then says the download failed). The folder is empty by default.
 */
public final class MarketServer {
    private MarketServer() {
    }

    public static Http.Server start(File dir) throws IOException {
        Http.Server server = new Http.Server("market", false).unlocked();
        Http.Handler find = r -> {
            String pkg = r.need("package");
            File[] files = dir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                String n = f.getName();
                if (n.startsWith(pkg + "-") && n.endsWith(".apk")) {
                    JSONObject o = new JSONObject();
                    o.put("filePath", "/apk/" + n);
                    o.put("mirror", "http://" + r.ex.getRequestHeaders().getFirst("Host"));
                    o.put("name", pkg);
                    o.put("versionname", n.substring(pkg.length() + 1, n.length() - 4));
                    return o;
                }
            }
            throw Http.ApiError.http(404, "no package " + pkg);
        };
        server.on("/site/getfullurl.do", find)
                .on("/StoreSite/getfullurl.do", find)
                .onPrefix("/apk/", r -> {
                    File f = new File(dir, new File(r.path.substring(5)).getName());
                    if (!f.isFile()) {
                        throw Http.ApiError.http(404, "Not Found");
                    }
                    return new Http.Raw(200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
                });
        server.start();
        return server;
    }
}
