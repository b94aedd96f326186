// Starts the local replacement servers (library backend, iEye API, training upload, OCR, app market) on loopback.
package localserver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import localserver.backend.Backend;
import localserver.hosts.MarketServer;
import localserver.hosts.OcrServer;
import localserver.hosts.UploadServer;
import localserver.ieye.IEyeApi;

/**
 * In-process start for tests: {@code LocalServers ls = LocalServers.start();} then point the app at ls.backend,
 * ls.ieyeHost, ls.upload, ls.ocrDocument, ls.ocrTesseract, ls.market, ls.appStore; {@code ls.stop()} at the end.
 * Each server listens on 127.0.0.1 on a free port; all state lives in memory and starts from seed.json.
 */
public final class LocalServers {
    /** Library backend base URL, ending with "/" (Retrofit base). */
    public final String backend;
    /** iEye API host (IEyeHelper.hostUrl), without a trailing "/". */
    public final String ieyeHost;
    /** Training upload URL (multipart file + result). */
    public final String upload;
    /** OCR taking the raw JPEG body. */
    public final String ocrDocument;
    /** OCR taking a multipart "file". */
    public final String ocrTesseract;
    /** getfullurl.do of the market NVBBSFragment calls, and of the store MainForumDMFragment calls. */
    public final String market;
    public final String appStore;
    /** Where APKs for the market are placed ("<package>-<versionname>.apk"); empty at start. */
    public final File marketDir;
    /** Where training uploads are written. */
    public final File uploadDir;
    public final Store store;

    private final Http.Server[] servers;
    private final Backend back;

    private LocalServers() throws IOException {
        store = new Store();
        back = new Backend(store);
        Http.Server ieye = IEyeApi.start(store);
        uploadDir = new File(store.dataDir, "uploads");
        marketDir = new File(store.dataDir, "market");
        File ocrDir = new File(store.dataDir, "ocr");
        if (!uploadDir.mkdirs() || !marketDir.mkdirs() || !ocrDir.mkdirs()) {
            throw new IOException("cannot create folders in " + store.dataDir);
        }
        Http.Server up = UploadServer.start(uploadDir);
        Http.Server ocr = OcrServer.start(ocrDir);
        Http.Server mk = MarketServer.start(marketDir);
        servers = new Http.Server[]{back.server, ieye, up, ocr, mk};
        backend = back.server.base() + "/";
        ieyeHost = ieye.base();
        upload = up.base() + "/ra/v1/upload";
        ocrDocument = ocr.base() + "/ocr/recognize_document";
        ocrTesseract = ocr.base() + "/rest/v1/ocr";
        market = mk.base() + "/site/getfullurl.do";
        appStore = mk.base() + "/StoreSite/getfullurl.do";
    }

    public static LocalServers start() throws IOException {
        return new LocalServers();
    }

    /** Stops the servers and removes their temporary folder (store.dataDir, with the uploads, market and OCR folders). */
    public void stop() {
        for (Http.Server s : servers) {
            s.stop();
        }
        try (Stream<Path> files = Files.walk(store.dataDir.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The administrator's review of a pending item: kind is shop, recruit, intent or section (a close, resume or
     * delete request), approve true makes it VALID (or applies the request), false rejects it; the owner is mailed.
     */
    public void review(String kind, int id, boolean approve) {
        synchronized (Store.LOCK) {
            back.admin.review(kind, id, approve, null);
        }
    }

    /** The last SMS code made for a phone and type (VerifyCodeType name, or IEYE1 / IEYE2 for the iEye API). */
    public String smsCode(String tel, String type) {
        synchronized (Store.LOCK) {
            return store.codes.get(tel + "|" + type);
        }
    }

    public String urls() {
        return "backend      " + backend + "\nieye host    " + ieyeHost + "\nupload       " + upload
                + "\nocr (jpeg)   " + ocrDocument + "\nocr (file)   " + ocrTesseract + "\nmarket       " + market
                + "\napp store    " + appStore + "\nmarket dir   " + marketDir + "\nupload dir   " + uploadDir;
    }

    /** Standalone start by hand: prints the URLs and runs until killed. */
    public static void main(String[] args) throws Exception {
        LocalServers ls = start();
        System.out.println("[localserver] started\n" + ls.urls());
        Thread.currentThread().join();
    }
}
