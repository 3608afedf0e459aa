// Replacement for the PageSpeed Insights v4 web service (runPagespeed), which this machine cannot
// reach. It fetches the page and what the page names, and computes every answer from that.
// Start: java pagespeed.PageSpeedServer PORT (serves on 127.0.0.1); the app's pagespeed.url points at it.
package pagespeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class PageSpeedServer {

    static final String DESKTOP_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0 Safari/537.36";
    static final String MOBILE_AGENT = "Mozilla/5.0 (Linux; Android 8.0; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0 Mobile Safari/537.36";
    /** Bytes that one round trip carries, as the first congestion window does. */
    static final int ROUND_TRIP_BYTES = 14600;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pagespeedonline/v4/runPagespeed", PageSpeedServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String url = query.get("url");
        int status = 200;
        String body;
        if (url == null || !url.matches("(?i)https?://.+")) {
            status = 400;
            body = error(400, "Invalid value '" + url + "' for query parameter 'url': not an http or https address");
        } else {
            try {
                body = new Analysis("mobile".equals(query.get("strategy")) ? MOBILE_AGENT : DESKTOP_AGENT).run(url);
            } catch (IOException e) {
                status = 500;
                body = error(500, "Unable to fetch " + url + ": " + e);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The service's errors also carry an errors array of domain, reason and message entries; this
     * body has only code and message.
     */
    static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + quote(message) + "}}";
    }

    static String quote(String text) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 0x20) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }

    /** One resource as fetched: its body after decompression and what its answer said. */
    static class Fetched {
        byte[] body;
        int wireBytes;
        boolean gzipped;
        boolean cacheable;
        long answerMillis;
        int redirects;
    }

    /** One run of the rules over one page, fetched as one browser. */
    static class Analysis {
        final String agent;
        int roundTrips;
        final StringBuilder rules = new StringBuilder();
        double totalImpact;

        Analysis(String agent) {
            this.agent = agent;
        }

        Fetched fetch(String address) throws IOException {
            Fetched fetched = new Fetched();
            URL url = new URL(address);
            while (true) {
                roundTrips++;
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                connection.setRequestProperty("User-Agent", agent);
                connection.setRequestProperty("Accept-Encoding", "gzip");
                long start = System.nanoTime();
                int code = connection.getResponseCode();
                fetched.answerMillis = (System.nanoTime() - start) / 1000000;
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null && fetched.redirects < 20) {
                    fetched.redirects++;
                    url = new URL(url, location);
                    connection.disconnect();
                    continue;
                }
                if (code >= 300) {
                    throw new IOException(url + " answered HTTP " + code);
                }
                byte[] wire = connection.getInputStream().readAllBytes();
                fetched.wireBytes = wire.length;
                fetched.gzipped = "gzip".equalsIgnoreCase(connection.getContentEncoding());
                fetched.body = fetched.gzipped ? new GZIPInputStream(new ByteArrayInputStream(wire)).readAllBytes() : wire;
                String cacheControl = connection.getHeaderField("Cache-Control");
                fetched.cacheable = (cacheControl != null && cacheControl.contains("max-age"))
                        || connection.getHeaderField("Expires") != null;
                return fetched;
            }
        }

        String run(String address) throws IOException {
            Fetched page = fetch(address);
            String html = new String(page.body, StandardCharsets.UTF_8);
            Document document = Jsoup.parse(html, address);

            // Each resource the page names, once, with its kind.
            Map<String, String> resources = new LinkedHashMap<>();
            for (String script : document.select("script[src]").eachAttr("abs:src")) {
                resources.putIfAbsent(script, "js");
            }
            for (String style : document.select("link[rel=stylesheet]").eachAttr("abs:href")) {
                resources.putIfAbsent(style, "css");
            }
            for (String image : document.select("img[src]").eachAttr("abs:src")) {
                resources.putIfAbsent(image, "image");
            }
            long jsBytes = 0, imageBytes = 0, otherBytes = 0, wireBytes = page.wireBytes;
            long gzipSaved = gzipSavings(page), cssSaved = 0, jsSaved = 0, imageSaved = 0;
            int uncached = 0;
            for (Map.Entry<String, String> resource : resources.entrySet()) {
                Fetched fetched;
                try {
                    fetched = fetch(resource.getKey());
                } catch (IOException e) {
                    continue;
                }
                wireBytes += fetched.wireBytes;
                uncached += fetched.cacheable ? 0 : 1;
                if (resource.getValue().equals("image")) {
                    imageBytes += fetched.body.length;
                    imageSaved += imageSavings(fetched.body);
                    continue;
                }
                gzipSaved += gzipSavings(fetched);
                String text = new String(fetched.body, StandardCharsets.UTF_8);
                if (resource.getValue().equals("js")) {
                    jsBytes += fetched.body.length;
                    jsSaved += minifySavings(text, "(?s)/\\*.*?\\*/|(?m)^\\s*//.*$");
                } else {
                    // CSS is added to otherResponseBytes here, whereas the service reports it
                    // separately as cssResponseBytes.
                    otherBytes += fetched.body.length;
                    cssSaved += minifySavings(text, "(?s)/\\*.*?\\*/");
                }
            }
            int blockingScripts = document.select("head script[src]:not([async]):not([defer])").size();
            int blockingStyles = document.select("head link[rel=stylesheet]").size();
            int extraRoundTrips = Math.max(0, (page.wireBytes + ROUND_TRIP_BYTES - 1) / ROUND_TRIP_BYTES - 1);

            rule("AvoidLandingPageRedirects", "Avoid landing page redirects", page.redirects * 5.0,
                    "Your page has no redirects. Learn more about BEGIN_LINKavoiding landing page redirectsEND_LINK.",
                    "Your page has {{NUM_REDIRECTS}} redirects, and each delays the page. BEGIN_LINKAvoid landing page redirectsEND_LINK.");
            rule("EnableGzipCompression", "Enable compression", gzipSaved / 1024.0,
                    "You have compression enabled. Learn more about BEGIN_LINKenabling compressionEND_LINK.",
                    "Compressing resources with gzip could save {{SIZE_IN_BYTES}}. BEGIN_LINKEnable compressionEND_LINK.");
            rule("LeverageBrowserCaching", "Leverage browser caching", uncached,
                    "You have enabled browser caching. Learn more about BEGIN_LINKbrowser cachingEND_LINK.",
                    "{{NUM_RESOURCES}} resources have no expiry date. BEGIN_LINKLeverage browser cachingEND_LINK.");
            rule("MainResourceServerResponseTime", "Reduce server response time", Math.max(0, page.answerMillis - 200) / 100.0,
                    "Your server responded quickly. Learn more about BEGIN_LINKserver response timeEND_LINK.",
                    "Your server responded in {{RESPONSE_TIME}}. BEGIN_LINKReduce server response timeEND_LINK.");
            rule("MinifyCss", "Minify CSS", cssSaved * 2 / 1024.0,
                    "Your CSS is minified. Learn more about BEGIN_LINKminifying CSSEND_LINK.",
                    "BEGIN_LINKMinify CSSEND_LINK to save {{SIZE_IN_BYTES}}.");
            rule("MinifyHTML", "Minify HTML", minifySavings(html, "(?s)<!--.*?-->") * 2 / 1024.0,
                    "Your HTML is minified. Learn more about BEGIN_LINKminifying HTMLEND_LINK.",
                    "BEGIN_LINKMinify HTMLEND_LINK to save {{SIZE_IN_BYTES}}.");
            rule("MinifyJavaScript", "Minify JavaScript", jsSaved * 2 / 1024.0,
                    "Your JavaScript is minified. Learn more about BEGIN_LINKminifying JavaScriptEND_LINK.",
                    "BEGIN_LINKMinify JavaScriptEND_LINK to save {{SIZE_IN_BYTES}}.");
            rule("MinimizeRenderBlockingResources", "Eliminate render-blocking JavaScript and CSS in above-the-fold content",
                    (blockingScripts + blockingStyles) * 2.0,
                    "You have no render-blocking resources. Learn more about BEGIN_LINKremoving render-blocking resourcesEND_LINK.",
                    "Your page has {{NUM_SCRIPTS}} blocking script resources and {{NUM_CSS}} blocking CSS resources. BEGIN_LINKRemove render-blocking resourcesEND_LINK.");
            rule("OptimizeImages", "Optimize images", imageSaved / 1024.0,
                    "Your images are optimized. Learn more about BEGIN_LINKoptimizing imagesEND_LINK.",
                    "BEGIN_LINKOptimizing imagesEND_LINK could save {{SIZE_IN_BYTES}}.");
            rule("PrioritizeVisibleContent", "Prioritize visible content", extraRoundTrips * 5.0,
                    "Your page fits the first round trip. Learn more about BEGIN_LINKprioritizing visible contentEND_LINK.",
                    "Your page needs {{NUM_ROUND_TRIPS}} more round trips. BEGIN_LINKPrioritize visible contentEND_LINK.");

            long score = Math.max(0, Math.min(100, Math.round(100 - totalImpact)));
            // The service's result also has kind, id and responseCode, and pageStats entries such
            // as numberResources and totalRequestBytes; none of these are sent here.
            return "{\"title\":" + quote(document.title())
                    + ",\"ruleGroups\":{\"SPEED\":{\"score\":" + score + "}}"
                    + ",\"pageStats\":{\"numTotalRoundTrips\":" + roundTrips
                    + byteCount("htmlResponseBytes", page.body.length)
                    + byteCount("javascriptResponseBytes", jsBytes)
                    + byteCount("imageResponseBytes", imageBytes)
                    + byteCount("otherResponseBytes", otherBytes)
                    + byteCount("overTheWireResponseBytes", wireBytes)
                    + "},\"formattedResults\":{\"ruleResults\":{" + rules + "}}}";
        }

        /** A pageStats byte count, left out when it is 0 as the service leaves it out. */
        static String byteCount(String key, long bytes) {
            return bytes == 0 ? "" : ",\"" + key + "\":" + bytes;
        }

        void rule(String key, String name, double impact, String passed, String failed) {
            totalImpact += impact;
            // The service's summaries also carry args that fill each {{...}} placeholder, and each
            // rule carries its groups and urlBlocks. Here only the format is sent, with its
            // placeholders left unfilled.
            rules.append(rules.length() == 0 ? "" : ",").append(quote(key))
                    .append(":{\"localizedRuleName\":").append(quote(name))
                    .append(",\"ruleImpact\":").append(String.format(Locale.ROOT, "%.4f", impact))
                    .append(",\"summary\":{\"format\":").append(quote(impact == 0 ? passed : failed)).append("}}");
        }
    }

    /** Bytes that gzip would save on a text resource that came without it. */
    static long gzipSavings(Fetched fetched) throws IOException {
        if (fetched.gzipped) {
            return 0;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(fetched.body);
        }
        return Math.max(0, fetched.body.length - out.size());
    }

    /** Bytes saved by dropping the comments that match and folding white space. */
    static int minifySavings(String text, String comments) {
        String minified = text.replaceAll(comments, "").replaceAll("\\s+", " ").trim();
        return text.getBytes(StandardCharsets.UTF_8).length - minified.getBytes(StandardCharsets.UTF_8).length;
    }

    /** Bytes saved by encoding the image again, in its own format, with the JDK's ImageIO. */
    static long imageSavings(byte[] bytes) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return 0;
            }
            ImageReader reader = readers.next();
            reader.setInput(in);
            BufferedImage image = reader.read(0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(image, reader.getFormatName(), out)) {
                return 0;
            }
            return Math.max(0, bytes.length - out.size());
        } catch (IOException e) {
            return 0;
        }
    }
}
