// Stands in for the app's servers (every https://<name>.example/... host the code names, plus
// the WeChat sign-in service on api.weixin.qq.com): one HTTPS server on the loopback address,
// answering each path from the data files in stubs/server/data. Started by stubs/server/start.sh.
// JDK only. It speaks HTTP/1.1 over the JDK's SSLServerSocket rather than com.sun.net.httpserver,
// because that server answers 400 to a request line holding raw UTF-8 bytes, which is what the
// JDK's HttpURLConnection sends for the app's unencoded AddOptionalStock?...&StockName=<name>.

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * main loads Data and a PKCS12 key, listens with TLS on the loopback address and gives each
 * accepted socket to a cached thread pool. serve() reads request heads one by one and parses each
 * into a Req, and route() dispatches on its slash-folded path. Handlers build nested maps with
 * obj(), while json(), html() and send() only store status, type and body on the Req, which
 * serve() then writes. Threads share the counters and token maps, both ConcurrentHashMaps, and the
 * Data users; each user's watch-list and read count are changed while holding that User. page(),
 * more() and nextUrl() give 1-based pages and a next-page URL while rows remain.
 */
public class StubServer {

    private final Data data;
    /** Calls of the report/statistics paths, per key; answered back as a count. */
    private final Map<String, Integer> counters = new ConcurrentHashMap<>();
    /** WeChat stand-in: token -> openid. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    StubServer(Data data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(System.getProperty("stub.dir", "stubs/server"));
        Data data = new Data(dir.resolve("data"));
        char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stub.keystore", "target/stub/server.p12")))) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = Integer.getInteger("stub.port", 443);
        ServerSocket server = ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("stub server listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        StubServer stub = new StubServer(data);
        ExecutorService pool = Executors.newCachedThreadPool();
        while (true) {
            Socket socket = server.accept();
            pool.execute(() -> stub.serve(socket));
        }
    }

    /** One connection: its requests one after another until the client closes or asks to close. */
    private void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(60_000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String head;
            while ((head = readHead(in)) != null) {
                Req r = new Req(head, data.setting("default.host"));
                // Only a Content-Length body is skipped; HTTP/1.1 also allows a chunked request
                // body, and a Transfer-Encoding: chunked body would be read here as the next
                // request head.
                in.skipNBytes(r.contentLength());
                int status;
                try {
                    status = route(r);
                } catch (Exception e) {
                    e.printStackTrace();
                    status = send(r, 500, "text/plain; charset=utf-8", e.toString());
                }
                r.writeResponse(out);
                System.out.println(LocalDateTime.now().format(Data.TIME) + " " + r.method + " " + r.host + r.rawPath
                        + (r.rawQuery == null ? "" : "?" + r.rawQuery) + " -> " + status);
                if (r.close) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away or the TLS handshake failed: the connection ends
        }
    }

    /** The request line and headers up to the empty line, bytes taken as ISO-8859-1; null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (b.length() == 0 && (c == '\r' || c == '\n')) {
                continue;
            }
            b.append((char) c);
            int n = b.length();
            if (n >= 4 && b.charAt(n - 1) == '\n' && b.charAt(n - 2) == '\r' && b.charAt(n - 3) == '\n' && b.charAt(n - 4) == '\r') {
                return b.toString();
            }
            if (n > 65536) {
                throw new IOException("request head too long");
            }
        }
        return null;
    }

    private int route(Req r) throws IOException {
        switch (r.path) {
            // start-up, identity and statistics
            case "/cctv/AppService/ReLogin":
                return json(r, reLogin(r));
            case "/cctv/AppService/GetVersion":
                return json(r, version(r));
            case "/app/AppInterface/AndroidReport":
                return json(r, count("report:" + r.q("event_type")));
            case "/cctv/BehaviorRecord/ConductStatisticals":
                return json(r, count("behaviour:" + r.q("uid") + ":" + r.q("modname")));
            case "/cctv/AppInterface/GetAct":
                return json(r, activity(r));
            // tips
            case "/cctv/AppHotTip/GetAppHotTip":
                return json(r, hotTips(r));
            case "/cctv/AppHotTip/GetAppHotTipByID": {
                Map<String, String> t = Data.first(data.tips, "TipID", r.q("TipID"));
                return t == null ? notFound(r) : json(r, tip(r, t));
            }
            case "/cctv/AppHotTip/HotTipDetail":
            case "/cctv/AppHotTip/HotTipShare":
                return html(r, Pages.tip(data, r, r.path.endsWith("Share")));
            // experts and posts
            case "/cctv/AppUserInfoLS/GetAppUserInfoLS":
                return json(r, experts(r));
            case "/cctv/AppPost/GetAppLSPost":
                return json(r, posts(r, Data.where(data.posts, "UserID", r.q("userid")), r.qi("pagenum", 1)));
            case "/cctv/AppPost/GetAppLSPostMain":
                return json(r, posts(r, data.posts, 1));
            case "/cctv/AppPost/LSPostDetail":
                return html(r, Pages.post(data, r));
            // gold stock
            case "/cctv/AppGoldStock/GetAppGoldStock":
                return json(r, goldStock(r));
            case "/cctv/AppGoldStock/GetAppGoldStockOld":
                return json(r, goldHistory());
            // diagnosis
            case "/cctv/DiagnosisShares/GetDiagnStoTD":
                return json(r, diagTotals());
            case "/cctv/DiagnosisShares/GetDiagnStoStar":
                return json(r, diagnosis());
            case "/cctv/DiagnosisShares/Index":
                return html(r, Pages.diagnosis(data, r));
            // other home sections
            case "/cctv/AppPubSign/GetAppPubSign":
                return json(r, notices());
            case "/cctv/OptionalStock/GetOptionalStock":
                return json(r, picks());
            case "/sinfo/api.rise_sharply/getinfo_single":
                return json(r, rise());
            case "/dzgjd/index.html":
                return html(r, Pages.rise(data, r));
            case "/act/page":
                return html(r, Pages.activity(data, r));
            // messages
            case "/cctv/AppMessageCenter/GetMsgTotals":
                return json(r, msgTotals(r.q("uid"), false));
            case "/cctv/AppMessageCenter/ReadMsgTotals":
                return json(r, msgTotals(r.q("uid"), true));
            case "/cctv/AppInterface/GetAppInfoMsgForContent":
                return json(r, messages(r));
            // market data
            case "/StockApi/AppService/GetZhiShuList":
            case "/StockApi/AppService/GetZiXuanGuList":
                return json(r, quotes(r));
            case "/StockApi/AppService/GetBanKuanOrder":
                return json(r, sectorOrder(r));
            case "/StockApi/AppService/GetCodeOrder":
                return json(r, codeOrder(r));
            case "/StockApi/AppService/GetBanKuanInfoAndCodeList":
                return sectorInfo(r);
            case "/StockApi/AppService/GetCodeInfo":
                return json(r, codeInfo(r));
            // watch-list
            case "/cctv/Stock/GetOptionalStock":
                return json(r, watchList(r));
            case "/cctv/Stock/ExistsOplStk":
            case "/cctv/Stock/AddOptionalStock":
            case "/cctv/Stock/DeleteOptStk":
                return send(r, 200, "text/plain; charset=utf-8", watchChange(r));
            // stock pages
            case "/cctv/stock/stockpage":
                return html(r, Pages.stock(data, r));
            case "/cctv/stock/StockRank":
                return html(r, Pages.rank(data, r));
            // WeChat sign-in stand-in
            case "/sns/oauth2/access_token":
                return json(r, wxAccessToken(r));
            case "/sns/oauth2/refresh_token":
                return json(r, wxRefreshToken(r));
            case "/sns/userinfo":
                return json(r, wxUserInfo(r));
            default:
                if (r.path.startsWith("/img/") && r.path.endsWith(".png")) {
                    return image(r);
                }
                if (r.path.startsWith("/download/")) {
                    return download(r);
                }
                return notFound(r);
        }
    }

    // ---- start-up, identity and statistics ----

    private Object reLogin(Req r) {
        Data.User u = data.user(r.q("uid"));
        return obj("UserID", u.uid, "Auth", "0"); // a billing stand-in: no user has bought anything
    }

    private Object version(Req r) {
        String code = data.setting("update.versionCode");
        String name = data.setting("update.versionName");
        int versionCode = Integer.parseInt(code.isEmpty() ? System.getProperty("app.versionCode", "0") : code);
        String versionName = name.isEmpty() ? System.getProperty("app.versionName", "") : name;
        String version = data.setting("update.version");
        return obj("url", r.abs(data.setting("update.url")),
                "description", data.setting("update.description"),
                "versionCode", versionCode,
                "versionName", versionName,
                "audit", data.intSetting("update.audit", 0),
                "forDownLoad", data.intSetting("update.forDownLoad", 0),
                "version", version.isEmpty() ? versionName : version);
    }

    private Object count(String key) {
        return obj("code", 0, "count", counters.merge(key, 1, Integer::sum));
    }

    private Object activity(Req r) {
        String typeId = r.q("typeid");
        List<Map<String, String>> rows = Data.where(data.activities, "TypeID", typeId);
        if ("1".equals(typeId)) {
            // splash: the latest advert, a bare object (empty when there is none)
            rows = Data.sorted(rows, "RegTime", true);
            return rows.isEmpty() ? obj() : act(r, rows.get(0), true);
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : Data.sorted(rows, "SortID", false)) {
            list.add(act(r, a, false));
        }
        return obj("data", list);
    }

    private Map<String, Object> act(Req r, Map<String, String> a, boolean splash) {
        return obj("ActivityID", Data.num(a.get("ActivityID")), "ActivityDesc", a.get("ActivityDesc"),
                "TID", 0, "RegTime", a.get("RegTime"), "MID", a.get("MID"),
                "ActivityImage", r.abs(a.get("ActivityImage")), "ActivityUrl", r.abs(a.get("ActivityUrl")),
                "HUserID", "", "IsFull", splash ? (Object) Data.num(a.get("IsFull")) : a.get("IsFull"),
                "UserImage", "", "TrueName", a.get("TrueName"), "IsVideo", Data.num(a.get("IsVideo")));
    }

    // ---- tips ----

    private Object hotTips(Req r) {
        List<Map<String, String>> all = Data.sorted(Data.where(data.tips, "TipType", r.q("tiptype")), "RegTime", true);
        int page = r.qi("pagenum", 1);
        int size = data.intSetting("page.tips", 5);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> t : page(all, page, size)) {
            list.add(tip(r, t));
        }
        return obj("url", more(all, page, size) ? r.nextUrl("pagenum", page) : "", "data", list);
    }

    private Map<String, Object> tip(Req r, Map<String, String> t) {
        return obj("TipID", Data.num(t.get("TipID")), "TipType", Data.num(t.get("TipType")), "TipName", t.get("TipName"),
                "TipDesc", t.get("TipDesc"), "Contents", t.get("Contents"), "RegTime", t.get("RegTime"),
                "Source", t.get("Source"),
                "Unlock", t.get("UnlockBase"), "PurID", 0, "ActTag", Data.num(t.get("ActTag")),
                "PartCount", Data.num(t.get("PartCount")), "Icon", r.abs(t.get("Icon")));
    }

    // ---- experts and posts ----

    private Object experts(Req r) {
        int page = r.qi("pagenum", 1);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> e : page(data.experts, page, data.intSetting("page.experts", 3))) {
            String posts = String.valueOf(Data.where(data.posts, "UserID", e.get("UserID")).size());
            list.add(obj("UserID", e.get("UserID"), "TeaUserID", e.get("UserID"), "TrueName", e.get("TrueName"),
                    "UserImage", r.abs(e.get("UserImage")), "UserIntro", e.get("UserIntro"),
                    "UserDesc", e.get("UserDesc"), "UserStyle", e.get("UserStyle"),
                    "FansCount", e.get("FansCount"), "NoteCount", posts, "TopicCount", posts));
        }
        return obj("totalRows", data.experts.size(), "curPage", page, "success", true, "data", list);
    }

    private Object posts(Req r, List<Map<String, String>> rows, int page) {
        List<Map<String, String>> all = Data.sorted(rows, "RegTime", true);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : page(all, page, data.intSetting("page.posts", 3))) {
            list.add(post(r, p));
        }
        return obj("totalRows", all.size(), "curPage", page, "success", true, "data", list);
    }

    private Map<String, Object> post(Req r, Map<String, String> p) {
        Map<String, String> e = data.expert(p.get("UserID"));
        String name = e == null ? "" : e.get("TrueName");
        return obj("PostID", p.get("PostID"), "UserID", p.get("UserID"), "TrueName", name, "TName", name,
                "PostTitle", p.get("PostTitle"), "PostContent", p.get("PostContent"), "RegTime", p.get("RegTime"),
                "PostImg", r.abs(p.get("PostImg")), "ReadCount", p.get("ReadCount"),
                "ClickCount", p.get("ClickCount"), "ReplyCount", p.get("ReplyCount"),
                "PostTypeID", p.get("PostTypeID"), "SortID", "0", "DelFlag", "0", "AuditState", "1");
    }

    // ---- gold stock ----

    private Object goldStock(Req r) {
        List<Map<String, String>> all = data.goldByTime();
        if (all.isEmpty()) {
            return obj("data", null);
        }
        Map<String, String> g = all.get(0);
        Data.Stock s = data.stocks.get(g.get("StockCode"));
        Map<String, Object> d = obj("GoldStockID", Data.num(g.get("GoldStockID")), "StockCode", s.code,
                "StockName", s.name, "UpSide", upSide(g, s), "SignalTime", g.get("SignalTime"),
                "StockImage", r.abs(g.get("StockImage")));
        for (Map<String, String> st : data.goldStrategy) {
            String p = st.get("Prefix");
            d.put(p + "Strategy", st.get("Strategy"));
            d.put(p + "StrategyDesc", st.get("StrategyDesc"));
            d.put(p + "ImageUrl", r.abs(st.get("ImageUrl")));
            d.put(p + "Score", Data.num(st.get("Score")));
        }
        d.putAll(obj("DelFlag", 0, "RegTime", g.get("SignalTime") + " 09:00:00", "EntityState", 0,
                "EntityKey", null, "RegUser", null, "SortID", 0));
        return obj("data", d);
    }

    private Object goldHistory() {
        List<Map<String, String>> all = data.goldByTime();
        List<Object> list = new ArrayList<>();
        for (int i = 1; i < all.size(); i++) {
            Map<String, String> g = all.get(i);
            Data.Stock s = data.stocks.get(g.get("StockCode"));
            list.add(obj("GoldStockOldID", Data.num(g.get("GoldStockID")), "StockCode", s.code, "StockName", s.name,
                    "UpSide", upSide(g, s), "SignalTime", g.get("SignalTime"), "SortID", i, "IsShow", 1,
                    "DelFlag", 0, "RegTime", g.get("SignalTime") + " 09:00:00", "EntityState", 0,
                    "EntityKey", null, "RegUser", null));
        }
        return obj("data", list);
    }

    private static String upSide(Map<String, String> g, Data.Stock s) {
        double pick = Double.parseDouble(g.get("PickPrice"));
        return Data.signed((s.last() - pick) / pick * 100) + "%";
    }

    // ---- diagnosis ----

    private Object diagTotals() {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> t : Data.sorted(data.diagTotals, "SortID", false)) {
            list.add(obj("ID", Data.num(t.get("ID")), "Title", t.get("Title"), "TodayCount", t.get("TodayCount"),
                    "Total", t.get("Total"), "SortID", Data.num(t.get("SortID")), "RegTime", t.get("RegTime")));
        }
        return obj("data", list);
    }

    private Object diagnosis() {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> d : Data.sorted(data.diagnosis, "SortID", false)) {
            Data.Stock s = data.stocks.get(d.get("StockCode"));
            list.add(obj("ID", Data.num(d.get("ID")), "StockCode", s.code, "StockName", s.name,
                    "PriceLimit", Data.f2(s.pct()), "Grail", d.get("Grail"), "PLName", d.get("PLName"),
                    "Evaluate", d.get("Evaluate"), "SortID", Data.num(d.get("SortID")), "EntityState", 0,
                    "EntityKey", null, "DelFlag", 0, "RegTime", d.get("RegTime")));
        }
        return obj("data", list);
    }

    // ---- other home sections ----

    private Object notices() {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> n : Data.sorted(Data.where(data.notices, "IsShow", "1"), "RegTime", true)) {
            list.add(obj("PubSignID", Data.num(n.get("PubSignID")), "SignTitle", n.get("SignTitle"),
                    "SignType", n.get("SignType"), "ItemID", Data.num(n.get("ItemID")), "RegTime", n.get("RegTime"),
                    "IsShow", 1, "DelFlag", 0, "EntityState", 0, "EntityKey", null, "RegUser", null));
        }
        return obj("data", list);
    }

    private Object picks() {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : Data.sorted(data.picks, "SortID", false)) {
            Data.Stock s = data.stocks.get(p.get("StockCode"));
            list.add(obj("OptionalStockID", Data.num(p.get("OptionalStockID")), "Title", p.get("Title"),
                    "StockName", s.name, "StockCode", s.code, "PriceLimit", Data.signed(s.pct()) + "%",
                    "IsSkip", Data.num(p.get("IsSkip")), "SortID", Data.num(p.get("SortID")), "RegTime", p.get("RegTime")));
        }
        return obj("data", list);
    }

    private Object rise() {
        List<Object> rows = new ArrayList<>();
        double sum = 0;
        for (Map<String, String> x : data.riseRows()) {
            Data.Stock s = data.stocks.get(x.get("StockCode"));
            sum += s.pct();
            long time = LocalDateTime.parse(x.get("Time"), Data.TIME).atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
            rows.add(List.of(s.code, s.name, Double.parseDouble(Data.f2(s.last())),
                    Math.round(s.pct() * 100) / 10000.0, s.amount, x.get("Reason"), time));
        }
        String date = data.setting("market.date");
        return obj("code", 0, "msg", "ok", "token", "",
                "data", obj("id", Integer.parseInt(date.replace("-", "")), "name", "大涨股解读",
                        "gains", rows.isEmpty() ? 0 : Math.round(sum / rows.size() * 100) / 100.0,
                        "benefits", rows.size(), "description", data.setting("rise.description"), "stocks", rows));
    }

    // ---- messages ----

    private Object msgTotals(String uid, boolean read) {
        Data.User u = data.user(uid);
        synchronized (u) {
            if (read) {
                u.read = data.messages.size();
            }
            return obj("UserID", u.uid, "MAXIMID", Math.max(0, data.messages.size() - u.read));
        }
    }

    private Object messages(Req r) {
        List<Map<String, String>> all = Data.sorted(data.messages, "Date", true);
        int page = r.qi("pageNumber", 1);
        int size = data.intSetting("page.messages", 5);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : page(all, page, size)) {
            list.add(obj("Id", Data.num(m.get("Id")), "Title", m.get("Title"), "InfoMsgContent", m.get("InfoMsgContent"),
                    "Date", m.get("Date"), "Icon", "", "ReadCount", 0, "TypeID", Data.num(m.get("TypeID")),
                    "Abstract", m.get("Abstract"), "DetailUrl", null));
        }
        return obj("url", more(all, page, size) ? r.nextUrl("pageNumber", page) : "", "data", list);
    }

    // ---- market data ----

    static Map<String, Object> quote(Data.Stock s) {
        return obj("seccode", s.code, "secname", s.name, "price", Data.f2(s.last()), "zhangdie", Data.f2(s.change()),
                "zhangdiefu", Data.f2(s.pct()), "zhenfu", Data.f2(s.swing()), "istingpai", s.tingpai ? 1 : 0);
    }

    private static Map<String, Object> status(int rows) {
        return obj("RPCVersion", "1.0", "Res", "0", "ResponseID", UUID.randomUUID().toString(), "Row", rows,
                "Start", 0, "End", Math.max(0, rows - 1), "Col", 7, "respCode", "0", "Ticket", "", "respMsg", "ok");
    }

    private Object quotes(Req r) {
        List<Object> list = new ArrayList<>();
        for (String code : Data.list(r.q("Symbols"))) {
            Data.Stock s = data.stocks.get(code);
            if (s != null) {
                list.add(quote(s));
            }
        }
        return obj("Status", status(list.size()), "Table", list);
    }

    private Object sectorOrder(Req r) {
        List<Data.Sector> rows = new ArrayList<>();
        for (Data.Sector b : data.sectors) {
            if (String.valueOf(b.type).equals(r.q("type"))) {
                rows.add(b);
            }
        }
        Comparator<Data.Sector> c = Comparator.comparingDouble(Data.Sector::pct);
        rows.sort("asc".equals(r.q("order")) ? c : c.reversed());
        List<Object> list = new ArrayList<>();
        for (Data.Sector b : top(rows, r)) {
            Data.Stock lead = b.leader();
            list.add(obj("seccode", b.code, "secname", b.name, "price", Data.f2(b.price()), "zhangdie", Data.f2(b.change()),
                    "zhangdiefu", Data.f2(b.pct()), "lingzhangmodel", lead == null ? null
                            : obj("seccode", lead.code, "secname", lead.name, "price", Data.f2(lead.last()),
                            "zhangdie", Data.f2(lead.change()), "zhangdiefu", Data.f2(lead.pct()))));
        }
        return obj("Status", status(list.size()), "Table", list);
    }

    private Object codeOrder(Req r) {
        List<Data.Stock> trading = new ArrayList<>();
        for (Data.Stock s : data.stocks.values()) {
            if (!s.index && !s.tingpai) {
                trading.add(s);
            }
        }
        List<String> orders = Data.list(r.q("order"));
        Map<String, Object> table = new LinkedHashMap<>();
        table.put("zhangfubang", ranking(trading, orders.contains("zfb"), Comparator.comparingDouble(Data.Stock::pct).reversed(), r));
        table.put("diefubang", ranking(trading, orders.contains("dfb"), Comparator.comparingDouble(Data.Stock::pct), r));
        table.put("zhenfubang", ranking(trading, orders.contains("zhenfb"), Comparator.comparingDouble(Data.Stock::swing).reversed(), r));
        return obj("Status", status(trading.size()), "Table", table);
    }

    /** One ranking list; an order not asked for is answered with an empty list. */
    private List<Object> ranking(List<Data.Stock> stocks, boolean asked, Comparator<Data.Stock> c, Req r) {
        List<Object> list = new ArrayList<>();
        if (asked) {
            List<Data.Stock> rows = new ArrayList<>(stocks);
            rows.sort(c);
            for (Data.Stock s : top(rows, r)) {
                Map<String, Object> q = quote(s);
                q.put("date", data.setting("market.date"));
                list.add(q);
            }
        }
        return list;
    }

    private int sectorInfo(Req r) throws IOException {
        Data.Sector b = null;
        for (Data.Sector x : data.sectors) {
            if (x.code.equals(r.q("Symbol"))) {
                b = x;
            }
        }
        if (b == null) {
            return notFound(r);
        }
        List<Data.Stock> members = new ArrayList<>(b.members);
        Comparator<Data.Stock> c = Comparator.comparing((Data.Stock s) -> s.tingpai).thenComparing(
                "asc".equalsIgnoreCase(r.q("Order")) ? Comparator.comparingDouble(Data.Stock::pct)
                        : Comparator.comparingDouble(Data.Stock::pct).reversed());
        members.sort(c);
        List<Object> list = new ArrayList<>();
        for (Data.Stock s : members) {
            list.add(quote(s));
        }
        return json(r, obj("Status", status(list.size()), "Table", obj("seccode", b.code, "secname", b.name,
                "price", Data.f2(b.price()), "zhangdie", Data.f2(b.change()), "zhangdiefu", Data.f2(b.pct()),
                "zhenfu", Data.f2(b.swing()), "shangzhang", String.valueOf(b.count(1)),
                "xiadie", String.valueOf(b.count(-1)), "pingpan", String.valueOf(b.count(0)), "gegulist", list)));
    }

    private Object codeInfo(Req r) {
        String find = r.q("code").trim().toUpperCase(Locale.ROOT);
        List<Object> list = new ArrayList<>();
        for (Data.Stock s : data.stocks.values()) {
            if (find.isEmpty() || s.code.toUpperCase(Locale.ROOT).contains(find) || s.name.contains(find) || s.initials.contains(find)) {
                list.add(obj("SECCODE", s.code, "SECNAME", s.name, "F005V", s.initials));
            }
        }
        return obj("Table", list);
    }

    // ---- watch-list ----

    private Object watchList(Req r) {
        Data.User u = data.user(r.q("UserID"));
        int page = r.qi("pagenum", 1);
        int size = data.intSetting("page.watchlist", 5);
        List<Object> list = new ArrayList<>();
        boolean more;
        synchronized (u) {
            List<Data.Watch> rows = page(u.watch, page, size);
            for (int i = 0; i < rows.size(); i++) {
                Data.Watch w = rows.get(i);
                list.add(obj("OptionalStockID", String.valueOf(w.id), "StockCode", w.code, "StockName", w.name,
                        "UserID", u.uid, "RegTime", w.regTime, "FreeReason", "", "SortID", (page - 1) * size + i, "IsShare", 0));
            }
            more = more(u.watch, page, size);
        }
        return obj("url", more ? r.nextUrl("pagenum", page) : "", "data", list);
    }

    /** ExistsOplStk, AddOptionalStock, DeleteOptStk: plain text, 1 = in the list / done. */
    private String watchChange(Req r) {
        String uid = r.q("UserID");
        String code = r.q("StockCode");
        if (uid.isEmpty()) {
            return "0";
        }
        Data.User u = data.user(uid);
        synchronized (u) {
            Data.Watch w = u.find(code);
            if (r.path.endsWith("ExistsOplStk")) {
                return w != null ? "1" : "0";
            }
            if (r.path.endsWith("DeleteOptStk")) {
                u.watch.remove(w);
                return "1";
            }
            Data.Stock s = data.stocks.get(code);
            if (s == null) {
                return "0";
            }
            if (w == null) {
                u.watch.add(0, data.newWatch(code, s.name, LocalDateTime.now().format(Data.TIME)));
            }
            return "1";
        }
    }

    // ---- WeChat sign-in stand-in ----

    private Object wxAccessToken(Req r) {
        // WeChat's sns/oauth2/access_token checks appid, secret and a code that works only once.
        // This reads only code, so any non-empty code is accepted any number of times and always
        // gives the openid wx_ followed by that code.
        String code = r.q("code");
        if (code.isEmpty()) {
            return obj("errcode", 41008, "errmsg", "missing code");
        }
        String openId = "wx_" + code;
        String refresh = UUID.randomUUID().toString().replace("-", "");
        refreshTokens.put(refresh, openId);
        return token(openId, refresh);
    }

    private Object wxRefreshToken(Req r) {
        // Only refresh_token is read, where WeChat also checks appid. The same refresh token is
        // handed back and stays valid until the server stops.
        String refresh = r.q("refresh_token");
        String openId = refreshTokens.get(refresh);
        if (openId == null) {
            return obj("errcode", 40030, "errmsg", "invalid refresh_token");
        }
        return token(openId, refresh);
    }

    private Object token(String openId, String refresh) {
        String access = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, openId);
        // expires_in says 7200 seconds, but no entry is ever removed from accessTokens, so unlike
        // WeChat's tokens an access token here keeps working until the server stops.
        return obj("access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", openId,
                "scope", "snsapi_userinfo");
    }

    private Object wxUserInfo(Req r) {
        String openId = accessTokens.get(r.q("access_token"));
        if (openId == null || !openId.equals(r.q("openid"))) {
            return obj("errcode", 40001, "errmsg", "invalid access_token");
        }
        Data.User u = data.user(openId);
        String nickname = u.nickname.isEmpty()
                ? data.setting("wechat.nickname") + openId.substring(Math.max(0, openId.length() - 4)) : u.nickname;
        return obj("openid", openId, "nickname", nickname, "sex", 0, "province", "", "city", "", "country", "",
                "headimgurl", r.abs(data.setting("wechat.headimg").replace("{openid}", openId)),
                "privilege", List.of(), "unionid", "union_" + openId);
    }

    // ---- images and download ----

    /** A plain solid PNG: size from w and h, colour from c (rrggbb) or from the path. */
    private int image(Req r) throws IOException {
        int w = Math.min(2048, Math.max(1, r.qi("w", 96)));
        int h = Math.min(2048, Math.max(1, r.qi("h", 96)));
        String c = r.q("c");
        Color color = c.matches("[0-9a-fA-F]{6}") ? new Color(Integer.parseInt(c, 16))
                : Color.getHSBColor((r.path.hashCode() & 0xff) / 255f, 0.45f, 0.75f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return send(r, 200, "image/png", out.toByteArray());
    }

    /** The update package: placeholder bytes of update.size, with Range support (206). */
    private int download(Req r) throws IOException {
        int size = data.intSetting("update.size", 1024);
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            body[i] = (byte) (i * 31 + 7);
        }
        r.responseHeaders.put("Accept-Ranges", "bytes");
        String range = r.headers.get("range");
        // Only the bytes=first-last and bytes=first- forms are served. A suffix range such as
        // bytes=-100, or a list of ranges, both allowed by HTTP, fails this pattern and gets the
        // whole package with 200.
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] p = range.substring(6).split("-", -1);
            int from = Integer.parseInt(p[0]);
            int to = p[1].isEmpty() ? size - 1 : Math.min(size - 1, Integer.parseInt(p[1]));
            if (from >= size || from > to) {
                r.responseHeaders.put("Content-Range", "bytes */" + size);
                return send(r, 416, "text/plain", new byte[0]);
            }
            r.responseHeaders.put("Content-Range", "bytes " + from + "-" + to + "/" + size);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(body, from, part, 0, part.length);
            return send(r, 206, "application/vnd.android.package-archive", part);
        }
        return send(r, 200, "application/vnd.android.package-archive", body);
    }

    // ---- helpers ----

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (page < 1 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean more(Collection<?> all, int page, int size) {
        return page >= 1 && (long) page * size < all.size();
    }

    static <T> List<T> top(List<T> rows, Req r) {
        int n = r.qi("top", rows.size());
        return rows.subList(0, Math.max(0, Math.min(n, rows.size())));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String toJson(Object v) {
        StringBuilder b = new StringBuilder();
        writeJson(b, v);
        return b.toString();
    }

    private static void writeJson(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        } else if (v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                writeJson(b, String.valueOf(e.getKey()));
                b.append(':');
                writeJson(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) v) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                writeJson(b, o);
            }
            b.append(']');
        } else {
            writeJson(b, v.toString());
        }
    }

    private static int json(Req r, Object body) throws IOException {
        return send(r, 200, "application/json; charset=utf-8", toJson(body));
    }

    private static int html(Req r, String page) throws IOException {
        return page == null ? notFound(r) : send(r, 200, "text/html; charset=utf-8", page);
    }

    private static int notFound(Req r) throws IOException {
        return send(r, 404, "text/plain; charset=utf-8", "not found: " + r.path);
    }

    private static int send(Req r, int status, String type, String body) {
        return send(r, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Sets the answer of request r; serve() writes it. */
    private static int send(Req r, int status, String type, byte[] body) {
        r.status = status;
        r.responseHeaders.put("Content-Type", type);
        r.body = body;
        return status;
    }

    /**
     * One request and its answer: the path with repeated slashes folded, the decoded query, the
     * host asked for. Raw non-ASCII bytes in the request line are kept as %XX escapes.
     */
    static final class Req {
        final String method, version, path, rawPath, rawQuery, host;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        final boolean close;
        int status = 500;
        byte[] body = new byte[0];

        Req(String head, String defaultHost) {
            String[] lines = head.split("\r\n");
            String line = lines[0];
            int a = line.indexOf(' ');
            int b = line.lastIndexOf(' ');
            method = a < 0 ? line : line.substring(0, a);
            version = b > a ? line.substring(b + 1) : "HTTP/1.0";
            String target = escape(b > a ? line.substring(a + 1, b) : a < 0 ? "/" : line.substring(a + 1));
            for (int i = 1; i < lines.length; i++) {
                int k = lines[i].indexOf(':');
                if (k > 0) {
                    headers.put(lines[i].substring(0, k).trim().toLowerCase(Locale.ROOT), lines[i].substring(k + 1).trim());
                }
            }
            int q = target.indexOf('?');
            rawPath = q < 0 ? target : target.substring(0, q);
            rawQuery = q < 0 ? null : target.substring(q + 1);
            path = decode(rawPath).replaceAll("/{2,}", "/");
            String h = headers.get("host");
            host = h == null || h.isEmpty() ? defaultHost : h;
            // An HTTP/1.0 request always closes the connection here, even when it sends
            // Connection: keep-alive, which HTTP/1.0 clients may use to keep it open.
            close = "close".equalsIgnoreCase(headers.get("connection")) || version.equals("HTTP/1.0");
            if (rawQuery != null) {
                for (String part : rawQuery.split("&")) {
                    if (part.isEmpty()) {
                        continue;
                    }
                    int i = part.indexOf('=');
                    String k = decode(i < 0 ? part : part.substring(0, i));
                    query.putIfAbsent(k, i < 0 ? "" : decode(part.substring(i + 1)));
                }
            }
        }

        long contentLength() {
            String n = headers.get("content-length");
            return n == null ? 0 : Long.parseLong(n.trim());
        }

        void writeResponse(OutputStream out) throws IOException {
            StringBuilder b = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            for (Map.Entry<String, String> e : responseHeaders.entrySet()) {
                b.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            b.append("Content-Length: ").append(body.length).append("\r\n");
            if (close) {
                b.append("Connection: close\r\n");
            }
            out.write(b.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!method.equals("HEAD")) {
                out.write(body);
            }
            out.flush();
        }

        static String reason(int status) {
            switch (status) {
                case 200: return "OK";
                case 206: return "Partial Content";
                case 404: return "Not Found";
                case 416: return "Range Not Satisfiable";
                default: return "Internal Server Error";
            }
        }

        /** Bytes outside printable ASCII written as %XX, so raw UTF-8 reads like percent-encoded UTF-8. */
        static String escape(String s) {
            StringBuilder b = new StringBuilder();
            for (char c : s.toCharArray()) {
                if (c <= 0x20 || c >= 0x7f) {
                    b.append(String.format("%%%02X", c & 0xff));
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        /** Parameter value, "" when absent. */
        String q(String name) {
            return query.getOrDefault(name, "");
        }

        int qi(String name, int def) {
            try {
                return Integer.parseInt(q(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A data value that is a path on this server, made absolute on the host that was asked. */
        String abs(String v) {
            return v != null && v.startsWith("/") ? "https://" + host + v : v;
        }

        /** This request's URL with the page parameter one higher. */
        String nextUrl(String param, int page) {
            List<String> parts = new ArrayList<>();
            boolean found = false;
            for (String part : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                if (part.startsWith(param + "=") || part.equals(param)) {
                    if (found) {
                        continue;
                    }
                    part = param + "=" + (page + 1);
                    found = true;
                }
                parts.add(part);
            }
            if (!found) {
                parts.add(param + "=" + (page + 1));
            }
            return "https://" + host + rawPath + "?" + String.join("&", parts);
        }

        /** Percent-decoding to UTF-8; '+' is a space. */
        static String decode(String s) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '%' && i + 2 < s.length()
                        && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                } else if (c == '+') {
                    out.write(' ');
                } else {
                    out.write(c);
                }
            }
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
