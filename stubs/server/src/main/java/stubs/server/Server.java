// A stand-in for the app's remote web service (generalservices.asmx and chartingservices.asmx), for tests and
// local runs: it answers every method the app calls from stubs/server/data.json, computing each reply from the
// request, and serves a placeholder image or PDF for every file path that data names.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class Server {
    static final String[] KINDS = {"Bar", "Line", "Radar", "Cylinder", "Pie", "Gauge"};
    static String text;
    static JSONObject data;
    final Map<String, Integer> devices = new HashMap<>();
    final Set<String> subscribers = new HashSet<>();

    /** Prints the base URL to give the app as the system property "ids.undp.service". */
    public static void main(String[] args) throws Exception {
        HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + s.getAddress().getPort() + "/service2020/");
    }

    /** Starts a server on 127.0.0.1 at port (0: a free one, see getAddress().getPort()); data.json is read from the working directory. */
    public static HttpServer start(int port) throws Exception {
        text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        data = new JSONObject(text);
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", new Server()::handle);
        s.start();
        return s;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), ext = path.substring(path.lastIndexOf('.') + 1), type = "application/pdf";
        byte[] out = {};
        int code = 200;
        try {
            if (path.startsWith("/files/") && text.contains(path) && ext.equals("pdf")) {
                out = pdf();
            } else if (path.startsWith("/files/") && text.contains(path)) {
                type = ext.equals("jpg") ? "image/jpeg" : "image/png";
                out = image(ext.equals("jpg") ? "jpg" : "png");
            } else if (path.matches("/service2020/(general|charting)services\\.asmx/\\w+")) {
                String body = answer(path.substring(path.lastIndexOf('/') + 1), params(ex), "http://" + ex.getRequestHeaders().getFirst("Host"));
                type = (body.startsWith("<") ? "text/xml" : "application/json") + "; charset=utf-8";
                out = body.getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The form-encoded parameters of the query string and the body. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery() + "&" + new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).lines().collect(Collectors.joining());
        for (String kv : q.split("&"))
            if (kv.indexOf('=') > 0)
                p.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        return p;
    }

    String answer(String m, Map<String, String> p, String base) throws JSONException {
        String lang = p.containsKey("lang") ? p.get("lang") : p.getOrDefault("language", "en");
        String year = m.contains("Reading") ? "reading" : p.getOrDefault("year", p.get("years"));
        Object items;
        switch (m) {
            case "AddDevice": // one id per device (imei); requests are handled one at a time
                return xml("string", devices.computeIfAbsent(p.get("imei"), k -> devices.size() + 1));
            case "SubscribeToNewsLetter": // 2: subscribed; 1 (shown as an error): already subscribed
                return xml("int", subscribers.add(p.get("email")) ? 2 : 1);
            case "GetMobileConfiguration":
                items = list("MobileConfiguration", r -> is(p.get("key"), r.opt("Name")));
                break;
            case "GetMenus":
                items = list("Menus", r -> is(p.get("key"), r.opt("Label")) && flag(p.get("showInDrawer"), r.optBoolean("ShowInDrawer")));
                break;
            case "GetCountries":
            case "GetAllCountries":
                items = list("Countries", r -> is(p.get("countryId"), r.opt("Id")));
                break;
            case "GetHomeSlider":
                items = list("News", r -> r.optBoolean("IsHomePage"));
                break;
            case "GetNews":
            case "GetEvents":
                items = page(list("News", r -> r.optString("Type").equals(m.equals("GetNews") ? "News" : "Event") && is(p.get("countryId"), r.opt("CountryId"))
                        && is(p.get("typeId"), r.optJSONObject("Category").opt("Id")) && flag(p.get("isHome"), r.optBoolean("IsHomePage")) && dated(r, p)), p);
                break;
            case "GetPublications":
                items = page(list("Publications", r -> is(p.get("countryId"), r.opt("CountryId")) && is(p.get("topicId"), r.opt("TopicId"))
                        && is(p.get("typeId"), r.opt("TypeId")) && anyId(p.get("authorId"), r.optJSONArray("Authors")) && dated(r, p)
                        && ("" + pick(r.opt("Title"), lang) + pick(r.opt("Summary"), lang) + pick(r.opt("Text"), lang)).toLowerCase().contains(p.getOrDefault("searchText", "").toLowerCase())), p);
                break;
            case "GetNewsRecord":
            case "GetEventRecord":
                items = one("News", p.get("id"));
                break;
            case "GetPublicationRecord":
                items = one("Publications", p.get("id"));
                break;
            case "GetReport":
                items = one("Reports", p.get("id"));
                break;
            case "GetReportFiles":
                items = list("ReportFiles", r -> is(p.get("reportId"), r.opt("ReportId")));
                break;
            case "GetGalleryPictures":
                List<JSONObject> pictures = new ArrayList<>();
                for (JSONObject a : list("Gallery", r -> is(p.get("albumId"), r.opt("Id"))))
                    for (int i = 0; i < a.optJSONArray("Pictures").length(); i++)
                        pictures.add(a.optJSONArray("Pictures").optJSONObject(i));
                items = page(pictures, p);
                break;
            case "GetTopics":
            case "GetTopicsByParent":
                items = list("Topics", r -> r.optInt("ParentId") == Integer.parseInt(p.getOrDefault("parentId", "0")) && has(r, year));
                break;
            case "GetAllTopics":
            case "GetAllReadingTopics":
            case "GetNewTopics":
                items = tree(0, year, null);
                break;
            case "GetComparisonPoster":
                items = one("Topics", p.get("indicatorId")).opt("Poster");
                break;
            case "GetInfographics2015":
            case "GetIndexInfographics2016":
            case "GetReadingInfographics":
                String edition = m.replaceAll("\\D", "").isEmpty() ? "reading" : m.replaceAll("\\D", "");
                List<JSONObject> found = list("Infographics", r -> r.optString("Year").equals(edition)
                        && is(p.get("countryId"), r.opt("CountryId")) && is(p.get("indicatorId"), r.opt("TopicId")));
                items = found.isEmpty() ? "" : found.get(0).opt("Url");
                break;
            case "GetCountryBarChart":
            case "GetCountryReadingBarChart":
            case "GetCountryPieChart":
            case "GetCountryReadingPieChart":
                JSONObject country = one("Countries", p.get("countryId"));
                List<String> names = new ArrayList<>();
                List<Double> values = new ArrayList<>();
                List<JSONObject> pies = new ArrayList<>();
                for (JSONObject t : list("Topics", r -> value(r, year, p.get("countryId")) != null)) {
                    Double v = value(t, year, p.get("countryId"));
                    names.add(name(t, lang));
                    values.add(v);
                    pies.add(new JSONObject().put("Topic", t).put("PieChart", chart("Pie", name(t, lang), Arrays.asList(name(country, lang)), Arrays.asList(v))));
                }
                items = m.contains("Bar") ? new JSONObject().put("BarChart", chart("Bar", name(country, lang), names, values)) : pies;
                break;
            case "GetExtraReadingBarCharts":
                List<JSONObject> reading = list("Topics", r -> has(r, "reading"));
                String all = list("Countries", r -> true).stream().map(c -> c.optString("Id")).collect(Collectors.joining(","));
                items = new JSONObject().put("FirstBarTitle", name(reading.get(0), lang)).put("FirstBarChart", graph(reading.get(0), all, year, lang).get("BarChart"))
                        .put("SecondBarTitle", name(reading.get(1), lang)).put("SecondBarChart", graph(reading.get(1), all, year, lang).get("BarChart"));
                break;
            case "GetIndexDataVisualizationCharting":
            case "GetReadingIndexDataVisualizationCharting":
            case "GetGlobalIndexDataVisualizationCharting":
                List<JSONObject> graphs = new ArrayList<>();
                for (String id : p.get("topicsList").split(","))
                    graphs.add(graph(one("Topics", id), p.get("countryList"), year, lang));
                items = graphs;
                break;
            default: // a method that returns one part of the data whole: GetTextVariables, GetReports, GetSponsors, …
                items = data.get(m.substring(3));
        }
        return new JSONObject().put("Message", "").put("Success", 1).put("Items", local(items, lang, base)).toString();
    }

    static String xml(String element, Object value) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + element + " xmlns=\"http://tempuri.org/\">" + value + "</" + element + ">";
    }

    static List<JSONObject> list(String key, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.optJSONArray(key);
        for (int i = 0; i < a.length(); i++)
            if (keep.test(a.optJSONObject(i)))
                out.add(a.optJSONObject(i));
        return out;
    }

    static JSONObject one(String key, String id) {
        List<JSONObject> found = list(key, r -> r.optString("Id").equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The records from "start" up to (not including) "end". */
    static List<JSONObject> page(List<JSONObject> l, Map<String, String> p) {
        int start = Integer.parseInt(p.getOrDefault("start", "0")), end = Math.min(l.size(), Integer.parseInt(p.getOrDefault("end", "" + l.size())));
        return start < end ? l.subList(start, end) : new ArrayList<>();
    }

    /** A request value matches a record's value when it is absent, "0" or "-1" (no filter) or equal to it. */
    static boolean is(String param, Object value) {
        return param == null || param.isEmpty() || param.equals("0") || param.equals("-1") || param.equalsIgnoreCase(String.valueOf(value));
    }

    /** "-1" (or none): any; "1": value true; else value false. */
    static boolean flag(String param, boolean value) {
        return param == null || param.equals("-1") || param.equals("1") == value;
    }

    static boolean anyId(String param, JSONArray a) {
        boolean match = is(param, "");
        for (int i = 0; i < a.length(); i++)
            match |= is(param, a.optJSONObject(i).opt("Id"));
        return match;
    }

    /** PublishDate ("/Date(ms)/") within fromDate..toDate, each "yyyy-MM-dd" or "dd-MM-yyyy", both days included. */
    static boolean dated(JSONObject r, Map<String, String> p) {
        long t = Long.parseLong(r.optString("PublishDate").replaceAll("\\D", ""));
        return t >= day(p.get("fromDate"), 0) && t < day(p.get("toDate"), Long.MAX_VALUE / 2) + 86400000L;
    }

    static long day(String s, long none) {
        if (s == null || s.isEmpty())
            return none;
        String[] d = s.split("-");
        int y = d[0].length() == 4 ? 0 : 2;
        return LocalDate.of(Integer.parseInt(d[y]), Integer.parseInt(d[1]), Integer.parseInt(d[2 - y])).toEpochDay() * 86400000L;
    }

    /** Whether a topic has values for year ("0" or none: any year). */
    static boolean has(JSONObject t, String year) {
        return year == null || year.equals("0") || t.optJSONObject("Values").has(year);
    }

    static Double value(JSONObject t, String year, String countryId) {
        JSONObject y = t.optJSONObject("Values").optJSONObject(year);
        return y == null || !y.has(countryId) ? null : y.optDouble(countryId);
    }

    /** The topics under parent that have values for year, each with its Children, and its Parent below the top. */
    static List<JSONObject> tree(int parent, String year, JSONObject up) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list("Topics", r -> r.optInt("ParentId") == parent && has(r, year))) {
            JSONObject c = new JSONObject(t.toString()).put("Children", new JSONArray(tree(t.optInt("Id"), year, t)));
            out.add(up == null ? c : c.put("Parent", up));
        }
        return out;
    }

    static String name(JSONObject o, String lang) {
        return o.optString(lang.equals("ar") ? "NameAr" : "Name");
    }

    /** One chart element for topic t: every chart kind over the countries (ids, in order) and years given; null kinds when there is no value. */
    static JSONObject graph(JSONObject t, String countryIds, String years, String lang) throws JSONException {
        List<String> names = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        for (String y : years.split(","))
            for (String id : countryIds.split(","))
                if (one("Countries", id) != null && value(t, y, id) != null) {
                    names.add(name(one("Countries", id), lang) + (years.contains(",") ? " " + y : ""));
                    values.add(value(t, y, id));
                }
        JSONObject g = new JSONObject().put("Topic", t);
        for (String kind : KINDS)
            g.put(kind + "Chart", values.isEmpty() ? JSONObject.NULL : chart(kind, name(t, lang), names, values));
        return g;
    }

    /** A self-contained HTML chart (inline SVG and a legend) of values out of 100. */
    static String chart(String kind, String title, List<String> names, List<Double> values) {
        StringBuilder svg = new StringBuilder(), points = new StringBuilder(), legend = new StringBuilder();
        double sum = Math.max(100, values.stream().mapToDouble(Double::doubleValue).sum()), done = 0;
        for (int i = 0, n = values.size(); i < n; i++) {
            double v = values.get(i), x = 20 + i * 280.0 / n, w = 280.0 / n - 10, a = 2 * Math.PI * i / n;
            String color = "hsl(" + i * 67 + ",60%,45%)";
            if (kind.equals("Bar") || kind.equals("Cylinder"))
                svg.append(f("<rect x='%.0f' y='%.0f' width='%.0f' height='%.0f' rx='%d' fill='%s'/>", x, 210 - 1.8 * v, w, 1.8 * v, kind.equals("Bar") ? 0 : 8, color));
            else if (kind.equals("Line"))
                points.append(f("%.0f,%.0f ", x + w / 2, 210 - 1.8 * v));
            else if (kind.equals("Radar"))
                points.append(f("%.0f,%.0f ", 160 + v * Math.sin(a), 120 - v * Math.cos(a)));
            else { // Pie: slices of one disc; Gauge: one ring per value
                double r = kind.equals("Pie") ? 50 : 90 - 12 * i, round = 2 * Math.PI * r, part = kind.equals("Pie") ? v / sum : v / 100;
                svg.append(f("<circle cx='160' cy='120' r='%.0f' fill='none' stroke='%s' stroke-width='%d' stroke-dasharray='%.1f %.1f' stroke-dashoffset='%.1f'/>",
                        r, color, kind.equals("Pie") ? 100 : 10, part * round, round, kind.equals("Pie") ? -done * round : 0));
                done += part;
            }
            legend.append(f("<div style='color:%s'>%s: %.1f</div>", color, names.get(i), v));
        }
        if (points.length() > 0)
            svg.append(f("<%s points='%s' fill='%s' stroke='#369' stroke-width='3'/>", kind.equals("Line") ? "polyline" : "polygon", points, kind.equals("Line") ? "none" : "rgba(51,102,153,.3)"));
        return "<div><b>" + title + "</b></div><svg viewBox='0 0 320 240' width='100%'>" + svg + "</svg>" + legend;
    }

    static String f(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /** A copy of v in one language: each {"en", "ar"} pair becomes its lang value, and each "/files/…" path an absolute URL. */
    static Object local(Object v, String lang, String base) throws JSONException {
        if (v instanceof List)
            v = new JSONArray((List<?>) v);
        v = pick(v, lang);
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v, out = new JSONObject();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                out.put(key, local(o.opt(key), lang, base));
            }
            return out;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v, out = new JSONArray();
            for (int i = 0; i < a.length(); i++)
                out.put(local(a.opt(i), lang, base));
            return out;
        }
        return v instanceof String ? ((String) v).replaceAll("(^|')/files/", "$1" + base + "/files/") : v;
    }

    static Object pick(Object v, String lang) {
        return v instanceof JSONObject && ((JSONObject) v).has("en") ? ((JSONObject) v).opt(lang) : v;
    }

    static byte[] image(String format) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++)
            img.setRGB(i % 64, i / 64, 0x3366AA);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** A one-page, blank, valid PDF. */
    static byte[] pdf() {
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>", "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(f("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = b.length();
        return b.append(xref).append("trailer\n<</Size 4/Root 1 0 R>>\nstartxref\n").append(at).append("\n%%EOF\n").toString().getBytes(StandardCharsets.US_ASCII);
    }
}
