// Stands in for the app servers' HTML pages loaded in the app's WebViews (and the share pages):
// tip articles, expert posts, stock and index pages, the diagnosis page, the 大涨股 page and the
// carousel's activity pages, all made from the data in stubs/server/data. Stock links call the
// page's JS bridge window.htmlJs.openstock(name, code) (StockDetailActivity).

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Builds each HTML page as one string, wrapped by page() with the shared CSS, and passes data text
 * through esc(). Builders that look up a stock or row by a query parameter return null when none
 * matches, and StubServer.html answers that with 404. stockLink escapes the name and code with
 * jsStr for a single-quoted JS string, then with esc for the double-quoted onclick, and turns
 * &#39; back into ' because it needs no escape there. cls marks a value up or down only from
 * 0.005, where Data.f2 stops printing 0.00, so -0.004 prints 0.00 and is coloured flat. In rise,
 * substring(11) keeps the HH:mm:ss of each Time.
 */
final class Pages {

    private static final String CSS = "body{font-family:sans-serif;margin:0;padding:12px;color:#333;background:#fff}"
            + "h1{font-size:20px;margin:0 0 6px}h2{font-size:16px;margin:16px 0 6px;border-left:3px solid #dc0707;padding-left:6px}"
            + ".meta{color:#999;font-size:12px}.up{color:#dc0707}.down{color:#1a9c3c}.flat{color:#666}"
            + ".price{font-size:28px;font-weight:bold}table{width:100%;border-collapse:collapse;font-size:14px}"
            + "td{padding:6px 4px;border-bottom:1px solid #eee}a{color:#1f5fa8;text-decoration:none}"
            + "img{max-width:100%}p{line-height:1.7}.avatar{width:48px;height:48px;border-radius:24px;vertical-align:middle}";

    private Pages() {
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>" + CSS + "</style></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String paragraphs(String text) {
        StringBuilder b = new StringBuilder();
        for (String p : text.split("\n")) {
            b.append("<p>").append(esc(p)).append("</p>");
        }
        return b.toString();
    }

    static String cls(double v) {
        return v >= 0.005 ? "up" : v <= -0.005 ? "down" : "flat";
    }

    /** A link that opens another stock in the app through the page's JS bridge. */
    static String stockLink(Data.Stock s) {
        String js = "window.htmlJs.openstock('" + jsStr(s.name) + "','" + jsStr(s.code) + "')";
        return "<a href=\"javascript:void(0)\" onclick=\"" + esc(js).replace("&#39;", "'") + "\">" + esc(s.name) + " <span class=\"meta\">"
                + esc(s.code) + "</span></a>";
    }

    static String jsStr(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    static String quoteHead(Data.Stock s) {
        String c = cls(s.change());
        return "<h1>" + esc(s.name) + " <span class=\"meta\">" + esc(s.code) + "</span></h1>"
                + "<div class=\"price " + c + "\">" + Data.f2(s.last()) + "</div>"
                + "<div class=\"" + c + "\">" + Data.signed(s.change()) + "&nbsp;&nbsp;" + Data.signed(s.pct()) + "%"
                + (s.tingpai ? "&nbsp;&nbsp;<b>停牌</b>" : "") + "</div>"
                + "<table><tr><td>昨收</td><td>" + Data.f2(s.prev) + "</td><td>振幅</td><td>" + Data.f2(s.swing()) + "%</td></tr>"
                + "<tr><td>最高</td><td>" + Data.f2(s.tingpai ? s.prev : s.high) + "</td><td>最低</td><td>"
                + Data.f2(s.tingpai ? s.prev : s.low) + "</td></tr>"
                + "<tr><td>成交额</td><td colspan=\"3\">" + amount(s.amount) + "</td></tr></table>";
    }

    static String amount(long yuan) {
        if (yuan >= 100_000_000L) {
            return Data.f2(yuan / 100_000_000.0) + "亿";
        }
        return Data.f2(yuan / 10_000.0) + "万";
    }

    static String stockRows(List<Data.Stock> list) {
        StringBuilder b = new StringBuilder("<table>");
        for (Data.Stock s : list) {
            b.append("<tr><td>").append(stockLink(s)).append("</td><td>").append(Data.f2(s.last()))
                    .append("</td><td class=\"").append(cls(s.pct())).append("\">")
                    .append(s.tingpai ? "停牌" : Data.signed(s.pct()) + "%").append("</td></tr>");
        }
        return b.append("</table>").toString();
    }

    /** /cctv/stock/stockpage?code= : the stock, its sectors and the other stocks of those sectors. */
    static String stock(Data data, StubServer.Req r) {
        Data.Stock s = data.stocks.get(r.q("code"));
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder(quoteHead(s));
        List<Data.Sector> sectors = data.sectorsOf(s);
        List<Data.Stock> peers = new ArrayList<>();
        b.append("<h2>所属板块</h2><table>");
        for (Data.Sector x : sectors) {
            b.append("<tr><td>").append(esc(x.name)).append(" <span class=\"meta\">").append(x.type == 1 ? "行业" : "概念")
                    .append("</span></td><td class=\"").append(cls(x.pct())).append("\">").append(Data.signed(x.pct()))
                    .append("%</td></tr>");
            for (Data.Stock p : x.members) {
                if (p != s && !peers.contains(p)) {
                    peers.add(p);
                }
            }
        }
        b.append("</table>");
        peers.sort(Comparator.comparingDouble(Data.Stock::pct).reversed());
        b.append("<h2>同板块个股</h2>").append(stockRows(peers));
        return page(s.name, b.toString());
    }

    /** /cctv/stock/StockRank?code=&type= : an index and its members ranked (type 0 rise first, else fall first). */
    static String rank(Data data, StubServer.Req r) {
        Data.Stock s = data.stocks.get(r.q("code"));
        if (s == null) {
            return null;
        }
        List<Data.Stock> members = new ArrayList<>();
        for (String c : s.members) {
            if (data.stocks.containsKey(c)) {
                members.add(data.stocks.get(c));
            }
        }
        Comparator<Data.Stock> c = Comparator.comparingDouble(Data.Stock::pct);
        members.sort(r.qi("type", 0) == 0 ? c.reversed() : c);
        return page(s.name, quoteHead(s) + "<h2>" + (r.qi("type", 0) == 0 ? "涨幅排行" : "跌幅排行") + "</h2>"
                + stockRows(members));
    }

    /** /cctv/AppHotTip/HotTipDetail?TipID= and HotTipShare: the whole article. */
    static String tip(Data data, StubServer.Req r, boolean share) {
        Map<String, String> t = Data.first(data.tips, "TipID", r.q("TipID"));
        if (t == null) {
            return null;
        }
        return page(t.get("TipName"), "<h1>" + esc(t.get("TipName")) + "</h1><div class=\"meta\">" + esc(t.get("Source"))
                + "&nbsp;&nbsp;" + esc(t.get("RegTime")) + "</div>" + paragraphs(t.get("Contents"))
                + (share ? "<p class=\"meta\">" + esc(t.get("TipDesc")) + "</p>" : ""));
    }

    /** /cctv/AppPost/LSPostDetail?PostID= : an expert's post. */
    static String post(Data data, StubServer.Req r) {
        Map<String, String> p = Data.first(data.posts, "PostID", r.q("PostID"));
        if (p == null) {
            return null;
        }
        Map<String, String> e = data.expert(p.get("UserID"));
        String author = e == null ? "" : "<p><img class=\"avatar\" src=\"" + esc(r.abs(e.get("UserImage"))) + "\"> "
                + esc(e.get("TrueName")) + " <span class=\"meta\">" + esc(e.get("UserDesc")) + "</span></p>";
        return page(p.get("PostTitle"), "<h1>" + esc(p.get("PostTitle")) + "</h1><div class=\"meta\">"
                + esc(p.get("RegTime")) + "&nbsp;&nbsp;阅读 " + esc(p.get("ReadCount")) + "</div>" + author
                + "<img src=\"" + esc(r.abs(p.get("PostImg"))) + "\">" + paragraphs(p.get("PostContent")));
    }

    /** /cctv/DiagnosisShares/Index?code= : the stock's figures and its diagnosis. */
    static String diagnosis(Data data, StubServer.Req r) {
        Data.Stock s = data.stocks.get(r.q("code"));
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder(quoteHead(s)).append("<h2>诊断结果</h2>");
        Map<String, String> d = Data.first(data.diagnosis, "StockCode", s.code);
        if (d != null) {
            b.append("<table><tr><td>大盘</td><td>").append(esc(d.get("Grail"))).append("</td></tr><tr><td>走势</td><td>")
                    .append(esc(d.get("PLName"))).append("</td></tr><tr><td>评价</td><td>").append(esc(d.get("Evaluate")))
                    .append("</td></tr></table><p class=\"meta\">诊断时间 ").append(esc(d.get("RegTime"))).append("</p>");
        } else {
            b.append("<p>").append(esc(s.name)).append(s.tingpai ? "今日停牌。" : "今日" + (s.pct() >= 0 ? "上涨 " : "下跌 ")
                    + Data.f2(Math.abs(s.pct())) + "%，振幅 " + Data.f2(s.swing()) + "%。").append("</p>");
        }
        b.append("<h2>所属板块</h2><table>");
        for (Data.Sector x : data.sectorsOf(s)) {
            b.append("<tr><td>").append(esc(x.name)).append("</td><td class=\"").append(cls(x.pct())).append("\">")
                    .append(Data.signed(x.pct())).append("%</td></tr>");
        }
        return page(s.name + " 诊股", b.append("</table>").toString());
    }

    /** /dzgjd/index.html : the 大涨股 list with reasons. */
    static String rise(Data data, StubServer.Req r) {
        StringBuilder b = new StringBuilder("<h1>大涨股探秘</h1><p class=\"meta\">")
                .append(esc(data.setting("rise.description"))).append("</p><table>");
        for (Map<String, String> x : data.riseRows()) {
            Data.Stock s = data.stocks.get(x.get("StockCode"));
            b.append("<tr><td>").append(esc(s.name)).append(" <span class=\"meta\">").append(esc(s.code))
                    .append("</span><br><span class=\"meta\">").append(esc(x.get("Time").substring(11))).append(" ")
                    .append(esc(x.get("Reason"))).append("</span></td><td>").append(Data.f2(s.last()))
                    .append("</td><td class=\"").append(cls(s.pct())).append("\">").append(Data.signed(s.pct()))
                    .append("%</td></tr>");
        }
        return page("大涨股探秘", b.append("</table>").toString());
    }

    /** /act/page?id= : the carousel entry's page. */
    static String activity(Data data, StubServer.Req r) {
        Map<String, String> a = Data.first(data.activities, "ActivityID", r.q("id"));
        if (a == null) {
            return null;
        }
        return page(a.get("ActivityDesc"), "<img src=\"" + esc(r.abs(a.get("ActivityImage"))) + "\"><h1>"
                + esc(a.get("ActivityDesc")) + "</h1><p class=\"meta\">" + esc(a.get("TrueName")) + "&nbsp;&nbsp;"
                + esc(a.get("RegTime")) + "</p>");
    }
}
