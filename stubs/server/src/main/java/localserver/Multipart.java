// A small multipart/form-data parser for the local replacement servers.
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Multipart {
    private Multipart() {
    }

    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)\\bfilename=\"([^\"]*)\"");

    public static List<Part> parse(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return parts;
        }
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        // Each run of "--" plus the boundary ends a part wherever it occurs in the body, even
        // without a CRLF before it, which RFC 2046 requires of a delimiter; when a CRLF does
        // precede it, the CRLF is dropped from the part's data.
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher m = NAME.matcher(line);
                        if (m.find()) {
                            p.name = m.group(1);
                        }
                        m = FILENAME.matcher(line);
                        if (m.find()) {
                            p.filename = m.group(1);
                        }
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                int dataStart = headEnd + 4;
                p.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, end));
                // A part whose Content-Disposition has no name parameter is dropped. Header lines
                // other than Content-Disposition and Content-Type are ignored.
                if (p.name != null) {
                    parts.add(p);
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int skipLine(byte[] a, int i) {
        while (i < a.length && a[i] != '\n') {
            i++;
        }
        return i + 1;
    }

    private static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = from; i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) {
                if (a[i + j] != n[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
