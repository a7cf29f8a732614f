/*
 * Stand-ins for the two servers that the app names and that can't be had here:
 * - the news site (www.newsnow.co.uk): the transfer-news and club feed pages, built from the
 *   made-up articles in stubs/articles.tsv, and the article pages that their headlines link to;
 * - the full-text feed service (ftr.fivefilters.org): makefulltextfeed.php?url=<host/path> fetches
 *   that page and answers RSS with one item whose description holds the article's HTML.
 * The build's hosts file (-Djdk.net.hosts.file) points both names at this machine; the self-signed
 * certificate for both names comes from the build's keystore (-Dstandin.keystore).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsStandIns {
    static final String SITE = "www.newsnow.co.uk";
    static final String TRANSFER_PAGE = "/h/Sport/Football/Premier+League/Liverpool/Transfer+News";
    static final String CLUB_PAGE = "/h/Sport/Football/Premier+League/Liverpool";
    /**
     * Each page here lists only four headlines, far fewer than the real site shows on one page.
     */
    static final int PAGE_SIZE = 4;
    /** The full-text service appends this footer to every article. */
    static final String FOOTER = "<p><strong><a href=\"https://blockads.fivefilters.org\">Let's block ads!</a></strong>"
            + " <a href=\"https://blockads.fivefilters.org/acceptable.html\">(Why?)</a></p>";

    /** While true the news site answers 503, as a site that is down does. */
    public static volatile boolean siteDown;
    /** While true the feed pages list no headlines, as on a day with no news. */
    public static volatile boolean noNews;

    /** Starts both stand-ins once per JVM: the site on 443 and 80, the service on 443. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        https.createContext("/makefulltextfeed.php", NewsStandIns::fullText);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", NewsStandIns::site);
            // The service fetches from this same server, so it needs more than one thread.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("standin.started", "true");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** One line of stubs/articles.tsv; its id is its place among the articles, from 1. */
    static class Article {
        int id;
        long time;
        String feed;
        String headline;
        String text;
    }

    static List<Article> articles() throws Exception {
        List<Article> articles = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/articles.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            Article a = new Article();
            a.id = articles.size() + 1;
            a.time = Long.parseLong(f[0]);
            a.feed = f[1];
            a.headline = f[2];
            a.text = f[3];
            articles.add(a);
        }
        // Newest first, as the feed pages list them.
        articles.sort((x, y) -> Long.compare(y.time, x.time));
        return articles;
    }

    static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    static String format(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time * 1000));
    }

    static void site(HttpExchange exchange) {
        try {
            // The app's client sends "+" in the path as a space.
            String path = exchange.getRequestURI().getPath().replace(' ', '+');
            if (siteDown) {
                answer(exchange, 503, "text/plain", "Service Unavailable");
            } else if (path.equals(TRANSFER_PAGE) || path.equals(CLUB_PAGE)) {
                answer(exchange, 200, "text/html", feedPage(path.equals(TRANSFER_PAGE), param(exchange, "d")));
            } else if (path.startsWith("/A/")) {
                Article article = null;
                for (Article a : articles()) {
                    if (path.equals("/A/" + a.id)) {
                        article = a;
                    }
                }
                if (article == null) {
                    answer(exchange, 404, "text/plain", "Not Found");
                } else {
                    String headline = Entities.escape(article.headline);
                    answer(exchange, 200, "text/html", "<html><head><title>" + headline + "</title></head><body><article><h1>"
                            + headline + "</h1><p>" + Entities.escape(article.text) + "</p></article></body></html>");
                }
            } else {
                answer(exchange, 404, "text/plain", "Not Found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    /**
     * A page of the feed, newest first: PAGE_SIZE headlines older than the data-time d (all, without
     * d), each time slot (a day) opened by its header.
     */
    static String feedPage(boolean transfersOnly, String d) throws Exception {
        StringBuilder page = new StringBuilder("<html><body><div class=\"newsfeed\">\n");
        String slot = null;
        int count = 0;
        for (Article a : articles()) {
            if (noNews || (transfersOnly && !a.feed.equals("transfer")) || (d != null && a.time >= Long.parseLong(d))) {
                continue;
            }
            if (count++ == PAGE_SIZE) {
                break;
            }
            String day = format("EEEE d MMMM", a.time);
            if (!day.equals(slot)) {
                page.append("<div class=\"rs-time-slot js-time-slot--server\">").append(day).append("</div>\n");
                slot = day;
            }
            page.append("<div class=\"hl\"><a class=\"hll\" href=\"https://").append(SITE).append("/A/").append(a.id)
                    .append("\">").append(Entities.escape(a.headline)).append("</a> <span class=\"time\" data-time=\"")
                    .append(a.time).append("\">").append(format("HH:mm", a.time)).append("</span></div>\n");
        }
        return page.append("</div></body></html>\n").toString();
    }

    static void fullText(HttpExchange exchange) {
        try {
            String url = "http://" + URLDecoder.decode(param(exchange, "url"), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                answer(exchange, 502, "text/plain", "Could not fetch " + url);
                return;
            }
            Document doc;
            try (InputStream in = connection.getInputStream()) {
                doc = Jsoup.parse(in, "UTF-8", url);
            }
            String title = xml(doc.title());
            String item = "<item><title>" + title + "</title><link>" + xml(url) + "</link><description>"
                    + xml(doc.select("body p").outerHtml() + FOOTER) + "</description></item>";
            answer(exchange, 200, "application/rss+xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>"
                    + title + "</title><description>Full-text feed</description>" + item + "</channel></rss>\n");
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void answer(HttpExchange exchange, int status, String type, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
