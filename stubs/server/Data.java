// Stands in for the app servers' database: loads the |-separated tables in stubs/server/data
// and keeps the per-user state (watch-lists, messages read) in memory until the server stops.

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Builds the in-memory model once in the constructor: settings, stocks keyed by code, then sectors
 * whose member codes resolve to those stocks (unknown codes are dropped), then every other file as
 * rows mapping column name to trimmed cell. Stock derives its price, change, percent and swing
 * from prev, price, high and low, and a tingpai stock shows its previous close and zero swing.
 * Sector averages its trading members, so members at +2% and -1% over base 1000 give 0.5% and
 * 1005.00. The synchronized user() builds each user on first request from its users.txt row or the
 * * row, numbering watch entries from one shared counter.
 */
final class Data {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Properties settings = new Properties();
    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final List<Sector> sectors = new ArrayList<>();
    final List<Map<String, String>> tips, experts, posts, gold, goldStrategy,
            diagnosis, diagTotals, notices, picks, rise, activities, messages;
    private final Map<String, Map<String, String>> userRows = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private int nextWatchId = 1;

    Data(Path dir) throws IOException {
        try (Reader in = Files.newBufferedReader(dir.resolve("settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        for (Map<String, String> row : table(dir.resolve("stocks.txt"))) {
            Stock s = new Stock();
            s.code = row.get("code");
            s.name = row.get("name");
            s.initials = row.get("initials");
            s.index = "index".equals(row.get("kind"));
            s.prev = Double.parseDouble(row.get("prevclose"));
            s.price = Double.parseDouble(row.get("price"));
            s.high = Double.parseDouble(row.get("high"));
            s.low = Double.parseDouble(row.get("low"));
            s.tingpai = "1".equals(row.get("tingpai"));
            s.amount = Long.parseLong(row.get("amount"));
            s.members = list(row.get("members"));
            stocks.put(s.code, s);
        }
        for (Map<String, String> row : table(dir.resolve("sectors.txt"))) {
            Sector b = new Sector();
            b.code = row.get("code");
            b.name = row.get("name");
            b.type = Integer.parseInt(row.get("type"));
            b.base = Double.parseDouble(row.get("base"));
            for (String c : list(row.get("members"))) {
                if (stocks.containsKey(c)) {
                    b.members.add(stocks.get(c));
                }
            }
            sectors.add(b);
        }
        tips = table(dir.resolve("tips.txt"));
        experts = table(dir.resolve("experts.txt"));
        posts = table(dir.resolve("posts.txt"));
        gold = table(dir.resolve("goldstock.txt"));
        goldStrategy = table(dir.resolve("gold_strategy.txt"));
        diagnosis = table(dir.resolve("diagnosis.txt"));
        diagTotals = table(dir.resolve("diag_totals.txt"));
        notices = table(dir.resolve("notices.txt"));
        picks = table(dir.resolve("picks.txt"));
        rise = table(dir.resolve("rise.txt"));
        activities = table(dir.resolve("activities.txt"));
        messages = table(dir.resolve("messages.txt"));
        for (Map<String, String> row : table(dir.resolve("users.txt"))) {
            userRows.put(row.get("uid"), row);
        }
    }

    /** Rows of a data file: lines starting with # are comments, the first other line names the columns. */
    static List<Map<String, String>> table(Path file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\\|", -1);
            if (head == null) {
                head = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) {
                row.put(head[i].trim(), i < cells.length ? cells[i].trim().replace("\\n", "\n") : "");
            }
            rows.add(row);
        }
        return rows;
    }

    static List<String> list(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String p : s.split(",")) {
                if (!p.isBlank()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    static int num(String s) {
        return s == null || s.isBlank() ? 0 : Integer.parseInt(s.trim());
    }

    String setting(String key) {
        return settings.getProperty(key, "").trim();
    }

    int intSetting(String key, int def) {
        String v = setting(key);
        return v.isEmpty() ? def : Integer.parseInt(v);
    }

    static List<Map<String, String>> where(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    static Map<String, String> first(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> found = where(rows, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static List<Map<String, String>> sorted(List<Map<String, String>> rows, String key, boolean desc) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        Comparator<Map<String, String>> c = Comparator.comparing(r -> r.get(key));
        if (key.equals("SortID")) {
            c = Comparator.comparingInt(r -> num(r.get(key)));
        }
        out.sort(desc ? c.reversed() : c);
        return out;
    }

    Map<String, String> expert(String userId) {
        return first(experts, "UserID", userId);
    }

    List<Sector> sectorsOf(Stock s) {
        List<Sector> out = new ArrayList<>();
        for (Sector b : sectors) {
            if (b.members.contains(s)) {
                out.add(b);
            }
        }
        return out;
    }

    /** Stocks of the 大涨股 list, sorted by change, each with its reason and time. */
    List<Map<String, String>> riseRows() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rise) {
            if (stocks.containsKey(r.get("StockCode"))) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingDouble((Map<String, String> r) -> stocks.get(r.get("StockCode")).pct()).reversed());
        return out;
    }

    /** Today's gold stock (latest SignalTime) first, then the older picks. */
    List<Map<String, String>> goldByTime() {
        return sorted(gold, "SignalTime", true);
    }

    synchronized User user(String uid) {
        String key = uid == null ? "" : uid;
        User u = users.get(key);
        if (u == null) {
            Map<String, String> row = userRows.containsKey(key) ? userRows.get(key) : userRows.get("*");
            u = new User();
            u.uid = key;
            u.nickname = userRows.containsKey(key) ? row.get("nickname") : "";
            u.read = num(row.get("read"));
            String now = LocalDateTime.now().format(TIME);
            for (String code : list(row.get("watch"))) {
                if (stocks.containsKey(code)) {
                    u.watch.add(newWatch(code, stocks.get(code).name, now));
                }
            }
            users.put(key, u);
        }
        return u;
    }

    synchronized Watch newWatch(String code, String name, String regTime) {
        Watch w = new Watch();
        w.id = nextWatchId++;
        w.code = code;
        w.name = name;
        w.regTime = regTime;
        return w;
    }

    static String f2(double v) {
        return String.format(Locale.ROOT, "%.2f", Math.abs(v) < 0.005 ? 0.0 : v);
    }

    static String signed(double v) {
        String s = f2(v);
        return v >= 0.005 ? "+" + s : s;
    }

    static final class Stock {
        String code, name, initials;
        boolean index, tingpai;
        double prev, price, high, low;
        long amount;
        List<String> members;

        double last() {
            return tingpai ? prev : price;
        }

        double change() {
            return last() - prev;
        }

        double pct() {
            return change() / prev * 100;
        }

        double swing() {
            return tingpai ? 0 : (high - low) / prev * 100;
        }
    }

    static final class Sector {
        String code, name;
        int type;
        double base;
        final List<Stock> members = new ArrayList<>();

        List<Stock> trading() {
            List<Stock> out = new ArrayList<>();
            for (Stock s : members) {
                if (!s.tingpai) {
                    out.add(s);
                }
            }
            return out;
        }

        double pct() {
            return trading().stream().mapToDouble(Stock::pct).average().orElse(0);
        }

        double swing() {
            return trading().stream().mapToDouble(Stock::swing).average().orElse(0);
        }

        double price() {
            return base * (1 + pct() / 100);
        }

        double change() {
            return price() - base;
        }

        /** The member that rose most, null when none trades. */
        Stock leader() {
            return trading().stream().max(Comparator.comparingDouble(Stock::pct)).orElse(null);
        }

        long count(int sign) {
            return members.stream().filter(s -> Integer.signum((int) Math.round(s.pct() * 100)) == sign).count();
        }
    }

    static final class User {
        String uid, nickname;
        int read;
        /** Newest first. */
        final List<Watch> watch = new ArrayList<>();

        Watch find(String code) {
            for (Watch w : watch) {
                if (w.code.equals(code)) {
                    return w;
                }
            }
            return null;
        }
    }

    static final class Watch {
        int id;
        String code, name, regTime;
    }
}
