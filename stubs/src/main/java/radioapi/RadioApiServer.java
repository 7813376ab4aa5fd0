// Stand-in for the radio API server (the API hosts named in the app's code, and its play /
// download mirrors): a small HTTP server on 127.0.0.1 serving a made-up catalogue read from
// radioapi/catalogue.txt on the class path. A run routes every host of the app's requests here,
// keeping path and query. All answers are GET; JSON is written by hand.
//
//   /v6/media/categories/5/attrs/<1|2>                                region lists {"data":[{id,title}]}
//   /v6/media/categories/5/channels/order/0/attr/<region>?page=&pagesize=   a region's channels, paged
//   /v6/media/livechannelplaying?ids=a,b[&current_time=<epoch s>]    on air now
//   /v6/media/channellives/<id>/programs/day/<d>/<d>/...              schedule of weekdays 1=Mon..7=Sun
//   /v3/search?k=<keyword>        groups channel_live (stations by name or region), virtualchannel
//                                 (programme series by name), virtualprogram (today's programmes by name)
//   /cache/<yyyyMMdd>/<id>/<id>_<yyyyMMdd>_<HHmmss>_<HHmmss>_<bitrate>_0.m4a   programme file,
//                                 1000 bytes per second of the range, bytes (offset % 256); Range "bytes=N-"
//   /cache/<id>?start=<yyMmDdhHHmmms0>&end=...                        replay playlist of that range
//   /live/<id>.m3u8                                                   live playlist (last 30 seconds)
package radioapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioApiServer {
    private static final int BYTES_PER_SECOND = 1000;
    private static final Pattern RADIO_TIME = Pattern.compile("(\\d+)M(\\d+)D(\\d+)h(\\d+)m(\\d+)s(\\d+)");

    private final List<String[]> regions = new ArrayList<String[]>();   // list, id, title
    private final List<String[]> channels = new ArrayList<String[]>();  // region, id, title, freq, audience, template
    private final Map<String, String[]> templates = new HashMap<String, String[]>(); // template+weekday -> "HH:mm name"
    private final HttpServer server;

    /** One programme; start and end in minutes of the day. */
    private static class Prog {
        long id;
        String name;
        int start, end;
    }

    private RadioApiServer(int port) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(
                RadioApiServer.class.getResourceAsStream("catalogue.txt"), "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.split("\\|");
            if (line.startsWith("R|")) regions.add(Arrays.copyOfRange(f, 1, f.length));
            else if (line.startsWith("C|")) channels.add(Arrays.copyOfRange(f, 1, f.length));
            else if (line.startsWith("T|")) for (char d : f[2].toCharArray()) templates.put(f[1] + d, f[3].split(";"));
        }
        r.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "radioapi");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> {
            try {
                serve(ex);
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static RadioApiServer start(int port) throws IOException {
        return new RadioApiServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Serves until killed; the argument is the port (default 0 = any free port). */
    public static void main(String[] args) throws IOException {
        RadioApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("radio API stand-in on http://127.0.0.1:" + s.getPort());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<String, String>();
        if (ex.getRequestURI().getRawQuery() != null) {
            for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        Matcher m;
        String[] ch;
        if ((m = match(path, "/v6/media/categories/5/attrs/(\\d+)")) != null) {
            StringBuilder b = new StringBuilder();
            for (String[] r : regions) {
                if (r[0].equals(m.group(1))) b.append(b.length() > 0 ? "," : "").append("{\"id\":").append(r[1]).append(",\"title\":\"").append(r[2]).append("\"}");
            }
            json(ex, "{\"code\":0,\"data\":[" + b + "]}");
        } else if ((m = match(path, "/v6/media/categories/5/channels/order/0/attr/(\\w+)")) != null) {
            json(ex, channelPage(m.group(1), q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1,
                    q.containsKey("pagesize") ? Integer.parseInt(q.get("pagesize")) : 20));
        } else if (match(path, "/v6/media/livechannelplaying") != null) {
            Calendar now = Calendar.getInstance();
            if (q.get("current_time") != null) now.setTimeInMillis(Long.parseLong(q.get("current_time")) * 1000L);
            StringBuilder b = new StringBuilder();
            for (String id : (q.get("ids") == null ? "" : q.get("ids")).split(",")) {
                if ((ch = channel(id)) == null) continue;
                b.append(b.length() > 0 ? "," : "").append("{\"id\":").append(id).append(",\"programs\":[")
                        .append(progJson(onAir(ch, now))).append("]}");
            }
            json(ex, "{\"code\":0,\"data\":[" + b + "]}");
        } else if ((m = match(path, "/v6/media/channellives/(\\d+)/programs/day((/[1-7])+)")) != null
                && (ch = channel(m.group(1))) != null) {
            StringBuilder b = new StringBuilder();
            for (String d : m.group(2).substring(1).split("/")) {
                StringBuilder day = new StringBuilder();
                for (Prog p : day(ch, Integer.parseInt(d))) day.append(day.length() > 0 ? "," : "").append(progJson(p));
                b.append(b.length() > 0 ? "," : "").append("\"").append(d).append("\":[").append(day).append("]");
            }
            json(ex, "{\"code\":0,\"data\":{" + b + "}}");
        } else if (match(path, "/v3/search") != null) {
            json(ex, search(q.get("k") == null ? "" : q.get("k")));
        } else if ((m = match(path, "/cache/\\d{8}/(\\d+)/\\d+_\\d{8}_(\\d{6})_(\\d{6})_\\d+_\\d+\\.m4a")) != null
                && channel(m.group(1)) != null) {
            audio(ex, secs(m.group(3)) - secs(m.group(2)));
        } else if ((m = match(path, "/cache/(\\d+)")) != null && channel(m.group(1)) != null
                && q.get("start") != null && RADIO_TIME.matcher(q.get("start")).matches()
                && q.get("end") != null && RADIO_TIME.matcher(q.get("end")).matches()) {
            Calendar s = radioTime(q.get("start")), e = radioTime(q.get("end"));
            long len = (e.getTimeInMillis() - s.getTimeInMillis()) / 1000;
            playlist(ex, 0, len, true, file(m.group(1), s, e, q.get("bitrate") == null ? "24" : q.get("bitrate")));
        } else if ((m = match(path, "/live/(\\d+)\\.m3u8")) != null && channel(m.group(1)) != null) {
            long seg = System.currentTimeMillis() / 10000L;
            StringBuilder b = new StringBuilder();
            for (long i = seg - 3; i < seg; i++) {
                Calendar s = Calendar.getInstance(), e = Calendar.getInstance();
                s.setTimeInMillis(i * 10000L);
                e.setTimeInMillis(i * 10000L + 10000L);
                b.append("#EXTINF:10,\n").append(file(m.group(1), s, e, "24")).append("\n");
            }
            playlist(ex, seg - 3, 10, false, b.toString());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private static Matcher match(String path, String regex) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private String[] channel(String id) {
        for (String[] c : channels) if (c[1].equals(id)) return c;
        return null;
    }

    private String channelPage(String region, int page, int size) {
        List<String[]> list = new ArrayList<String[]>();
        for (String[] c : channels) if (c[0].equals(region)) list.add(c);
        Calendar now = Calendar.getInstance();
        StringBuilder b = new StringBuilder();
        for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) {
            String[] c = list.get(i);
            Prog p = onAir(c, now);
            b.append(b.length() > 0 ? "," : "").append("{\"content_id\":").append(c[1]).append(",\"title\":\"").append(c[2])
                    .append("\",\"audience_count\":").append(c[4]).append(",\"nowplaying\":{\"id\":").append(p.id)
                    .append(",\"title\":\"").append(p.name).append("\"}}");
        }
        return "{\"code\":0,\"total\":" + list.size() + ",\"data\":[" + b + "]}";
    }

    /** Programmes of a channel on weekday wd (1 = Monday); ids are channel*1000 + wd*100 + index. */
    private List<Prog> day(String[] ch, int wd) {
        String[] t = templates.get(ch[5] + wd);
        List<Prog> out = new ArrayList<Prog>();
        for (int i = 0; i < t.length; i++) {
            Prog p = new Prog();
            p.id = Long.parseLong(ch[1]) * 1000 + wd * 100 + i;
            p.name = t[i].substring(6);
            p.start = minutes(t[i]);
            p.end = i + 1 < t.length ? minutes(t[i + 1]) : 24 * 60;
            out.add(p);
        }
        return out;
    }

    private Prog onAir(String[] ch, Calendar now) {
        int min = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        Prog on = null;
        for (Prog p : day(ch, weekday(now))) if (p.start <= min) on = p;
        return on;
    }

    /** 1 = Monday .. 7 = Sunday. */
    private static int weekday(Calendar c) {
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static String clock(int min) {
        return String.format("%02d:%02d:00", min / 60 % 24, min % 60);
    }

    private static String progJson(Prog p) {
        return "{\"id\":" + p.id + ",\"name\":\"" + p.name + "\",\"broadcasttime\":\"" + clock(p.start)
                + "\",\"broadcastendtime\":\"" + clock(p.end) + "\",\"duration\":" + (p.end - p.start) * 60 + "}";
    }

    private String search(String k) {
        StringBuilder live = new StringBuilder(), series = new StringBuilder(), progs = new StringBuilder();
        int wd = weekday(Calendar.getInstance());
        for (String[] c : channels) {
            String region = "";
            for (String[] r : regions) if (r[1].equals(c[0])) region = r[2];
            if (c[2].contains(k) || region.contains(k)) {
                live.append(live.length() > 0 ? "," : "").append("{\"id\":\"").append(c[1]).append("\",\"title\":\"").append(c[2])
                        .append("\",\"freqs\":\"").append(c[3]).append("\",\"category_name\":\"").append(region).append("\"}");
            }
            Set<String> names = new LinkedHashSet<String>();
            for (int d = 1; d <= 7; d++) for (Prog p : day(c, d)) names.add(p.name);
            int i = 0;
            for (String n : names) {
                if (n.contains(k)) {
                    series.append(series.length() > 0 ? "," : "").append("{\"pid\":").append(Long.parseLong(c[1]) * 1000 + i)
                            .append(",\"name\":\"").append(n).append("\",\"cid\":").append(c[1]).append(",\"catname\":\"").append(c[2]).append("\"}");
                }
                i++;
            }
            for (Prog p : day(c, wd)) {
                if (p.name.contains(k)) {
                    progs.append(progs.length() > 0 ? "," : "").append("{\"pid\":").append(p.id).append(",\"name\":\"").append(p.name)
                            .append("\",\"parentid\":").append(c[1]).append(",\"catname\":\"").append(c[2]).append("\"}");
                }
            }
        }
        return "{\"code\":0,\"data\":[" + group("channel_live", live) + "," + group("virtualchannel", series) + ","
                + group("virtualprogram", progs) + "]}";
    }

    private static String group(String name, StringBuilder docs) {
        return "{\"groupValue\":\"" + name + "\",\"doclist\":{\"docs\":[" + docs + "]}}";
    }

    private static long secs(String hhmmss) {
        return Integer.parseInt(hhmmss.substring(0, 2)) * 3600 + Integer.parseInt(hhmmss.substring(2, 4)) * 60
                + Integer.parseInt(hhmmss.substring(4, 6));
    }

    /** "15M1D4h04m00s0" = 2015-01-04 04:00:00 (the form of the app's replay start/end). */
    private static Calendar radioTime(String s) {
        Matcher m = RADIO_TIME.matcher(s);
        m.matches();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
        return c;
    }

    /** Path of the programme file of one channel between two times of the same day. */
    private static String file(String id, Calendar s, Calendar e, String bitrate) {
        String day = new SimpleDateFormat("yyyyMMdd").format(s.getTime());
        SimpleDateFormat t = new SimpleDateFormat("HHmmss");
        return "/cache/" + day + "/" + id + "/" + id + "_" + day + "_" + t.format(s.getTime()) + "_" + t.format(e.getTime())
                + "_" + bitrate + "_0.m4a";
    }

    private static void playlist(HttpExchange ex, long seq, long target, boolean ended, String body) throws IOException {
        String s = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + target + "\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n"
                + (ended ? "#EXTINF:" + target + ",\n" + body + "\n#EXT-X-ENDLIST\n" : body);
        send(ex, 200, "application/vnd.apple.mpegurl", s.getBytes("UTF-8"));
    }

    private static void audio(HttpExchange ex, long seconds) throws IOException {
        long len = seconds * BYTES_PER_SECOND, from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) from = Long.parseLong(range.substring(6, range.length() - 1));
        if (len <= 0 || from >= len) {
            send(ex, len <= 0 ? 404 : 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "audio/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (len - 1) + "/" + len);
        ex.sendResponseHeaders(from > 0 ? 206 : 200, len - from);
        OutputStream out = ex.getResponseBody();
        byte[] buf = new byte[8192];
        for (long p = from; p < len; ) {
            int n = (int) Math.min(buf.length, len - p);
            for (int i = 0; i < n; i++) buf[i] = (byte) (p + i);
            out.write(buf, 0, n);
            p += n;
        }
    }

    private static void json(HttpExchange ex, String s) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", s.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
