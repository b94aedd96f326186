// Evaluates the app's "criteria" strings ({alias} SQL-restriction subset), "order" and "page" over in-memory records.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mm.response.Pagination;
import com.mm.response.QueryResponse;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * The criteria language: {alias}.col (or re.col / it.col, or a bare col) compared with =, !=, <>, <, >, <=, >=,
 * like '…' (% and ? are wildcards), is [not] null; and / or / not and parentheses; quoted strings ('' escapes a
 * quote), integers, true/false; unix_timestamp(col). Columns are matched case-insensitively against the record's
 * getters, after the per-class aliases below (database column names to bean paths). Enums compare by ordinal,
 * booleans as 1/0, dates against 'yyyy-MM-dd HH:mm:ss' text or epoch millis. Nothing is ever handed to SQL.
 */
public final class Query {
    private Query() {
    }

    public static final int PAGE_SIZE = 20;

    /** Database column names that are not bean property names, per record class (simple name). */
    private static final Map<String, Map<String, String>> ALIASES = new HashMap<>();

    static {
        alias("Topic", "uid", "postUser.id");
        alias("Section", "moderatorId", "moderator.id", "mateModeratorId", "mateModerator.id", "cid", "category.id");
        alias("Recruitment", "shopId", "targetShop.id");
        alias("UserRelation", "tid", "targetUser.id", "imId", "targetUser.imId");
        alias("SectionForbidden", "uid", "user.id", "nickname", "user.nickname", "login", "user.login");
        alias("TopicReport", "title", "topic.title", "content", "topic.content", "deleteType", "topic.deleteType", "tid", "topic.id");
        alias("TopicZan", "title", "topic.title", "content", "topic.content", "deleteType", "topic.deleteType", "uid", "zanUser.id");
        alias("UserFriendApplicant", "uid", "applicntUser.id", "tid", "targetUser.id");
        alias("ExchangeLog", "uid", "targetUser.id");
        alias("SectionSubscriber", "fid", "section.id");
        alias("RecruitmentApplicant", "re", "targetRecruitment", "it", "targetIntention");
        alias("IntentionApplicant", "re", "targetRecruitment", "it", "targetIntention");
    }

    private static void alias(String cls, String... pairs) {
        Map<String, String> m = ALIASES.computeIfAbsent(cls, k -> new HashMap<>());
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i].toLowerCase(Locale.ROOT), pairs[i + 1]);
        }
    }

    // ---------------------------------------------------------------- paging

    /** Filters by criteria, sorts by order (default cdate desc when the rows have one), and cuts the page. */
    public static <T> QueryResponse<T> page(List<T> rows, String criteria, String order, Integer page) {
        List<T> list = filter(rows, criteria);
        sort(list, order);
        return cut(list, page == null ? 1 : page);
    }

    public static <T> QueryResponse<T> cut(List<T> list, int page) {
        QueryResponse<T> q = new QueryResponse<>();
        Pagination p = new Pagination();
        p.setTotal(list.size());
        List<T> items;
        if (page <= 0) {
            items = new ArrayList<>(list);
            p.setPage(1);
            p.setHasNext(false);
        } else {
            int from = Math.min((page - 1) * PAGE_SIZE, list.size());
            int to = Math.min(from + PAGE_SIZE, list.size());
            items = new ArrayList<>(list.subList(from, to));
            p.setPage(page);
            p.setHasNext(to < list.size());
        }
        q.setItems(items);
        q.setPage(p);
        if (items.isEmpty()) {
            q.setCode(700);
            q.setResult("没有搜索到结果");
        } else {
            q.setCode(200);
            q.setResult("操作成功");
        }
        return q;
    }

    public static <T> List<T> filter(List<T> rows, String criteria) {
        List<T> out = new ArrayList<>();
        Predicate<Object> p = compile(criteria);
        for (T t : rows) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    public static <T> void sort(List<T> list, String order) {
        String field = "cdate";
        boolean desc = true;
        if (order != null && !order.isEmpty()) {
            JSONObject o = JSON.parseObject(order);
            field = o.getString("field");
            desc = o.getIntValue("direction") == 1;
        }
        if (field == null || list.isEmpty()) {
            return;
        }
        final String f = field;
        Comparator<T> c = (a, b) -> compareValues(value(a, f), value(b, f));
        list.sort(desc ? c.reversed() : c);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    // ---------------------------------------------------------------- column values

    /** The value of a column for a record: enums as ordinals, booleans as 1/0, dates as Date. */
    public static Object value(Object rec, String column) {
        Object raw = raw(rec, column);
        if (raw instanceof Enum) {
            return ((Enum<?>) raw).ordinal();
        }
        if (raw instanceof Boolean) {
            return (Boolean) raw ? 1 : 0;
        }
        return raw;
    }

    private static Object raw(Object rec, String column) {
        Object cur = rec;
        for (String part : column.split("\\.")) {
            if (cur == null) {
                return null;
            }
            Map<String, String> al = ALIASES.get(cur.getClass().getSimpleName());
            String mapped = al == null ? null : al.get(part.toLowerCase(Locale.ROOT));
            if (mapped != null) {
                for (String m : mapped.split("\\.")) {
                    cur = cur == null ? null : property(cur, m);
                }
            } else {
                cur = property(cur, part);
            }
        }
        return cur;
    }

    private static final Map<String, Method> GETTERS = new HashMap<>();

    private static Object property(Object o, String name) {
        String key = o.getClass().getName() + "#" + name.toLowerCase(Locale.ROOT);
        Method m = GETTERS.get(key);
        if (m == null && !GETTERS.containsKey(key)) {
            for (Method c : o.getClass().getMethods()) {
                String n = c.getName().toLowerCase(Locale.ROOT);
                if (c.getParameterCount() == 0 && (n.equals("get" + name.toLowerCase(Locale.ROOT))
                        || n.equals("is" + name.toLowerCase(Locale.ROOT)))) {
                    m = c;
                    break;
                }
            }
            if (m == null) {
                // An unknown column only prints this line and reads as null, so every comparison
                // on it is false, whereas a database would reject the query for the unknown
                // column.
                System.out.println("[localserver] criteria: no column " + name + " on " + o.getClass().getSimpleName());
            }
            GETTERS.put(key, m);
        }
        try {
            return m == null ? null : m.invoke(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- parsing

    public static Predicate<Object> compile(String criteria) {
        if (criteria == null || criteria.trim().isEmpty()) {
            return o -> true;
        }
        Parser p = new Parser(tokenize(criteria.trim()));
        if (p.peekWord("and")) {
            p.i++;
        }
        Predicate<Object> e = p.or();
        if (p.i < p.toks.size()) {
            throw new Http.ApiError(201, "criteria 语法错误: " + criteria);
        }
        return e;
    }

    private static final Pattern IDENT = Pattern.compile("[A-Za-z_{][A-Za-z0-9_.{}]*");

    private static List<String> tokenize(String s) {
        List<String> t = new ArrayList<>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder b = new StringBuilder("'");
                i++;
                while (i < s.length()) {
                    char d = s.charAt(i++);
                    if (d == '\'') {
                        if (i < s.length() && s.charAt(i) == '\'') {
                            b.append('\'');
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        b.append(d);
                    }
                }
                t.add(b.toString());
            } else if ("()".indexOf(c) >= 0) {
                t.add(String.valueOf(c));
                i++;
            } else if ("=<>!".indexOf(c) >= 0) {
                int j = i + 1;
                if (j < s.length() && "=>".indexOf(s.charAt(j)) >= 0) {
                    j++;
                }
                t.add(s.substring(i, j));
                i = j;
            } else if (Character.isDigit(c) || (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                int j = i + 1;
                while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) {
                    j++;
                }
                t.add("#" + s.substring(i, j));
                i = j;
            } else {
                java.util.regex.Matcher m = IDENT.matcher(s).region(i, s.length());
                if (!m.lookingAt()) {
                    throw new Http.ApiError(201, "criteria 语法错误: " + s);
                }
                t.add(m.group());
                i = m.end();
            }
        }
        return t;
    }

    private static final class Parser {
        final List<String> toks;
        int i;

        Parser(List<String> toks) {
            this.toks = toks;
        }

        boolean peekWord(String w) {
            return i < toks.size() && toks.get(i).equalsIgnoreCase(w);
        }

        String next() {
            if (i >= toks.size()) {
                throw new Http.ApiError(201, "criteria 语法错误: 意外结束");
            }
            return toks.get(i++);
        }

        Predicate<Object> or() {
            Predicate<Object> l = and();
            while (peekWord("or")) {
                i++;
                l = l.or(and());
            }
            return l;
        }

        Predicate<Object> and() {
            Predicate<Object> l = not();
            while (peekWord("and")) {
                i++;
                l = l.and(not());
            }
            return l;
        }

        Predicate<Object> not() {
            if (peekWord("not")) {
                i++;
                // Negation flips whatever the inner test returned. So not (col = 5) is true for a
                // record whose col is null, whereas SQL yields unknown there and leaves the row
                // out.
                return not().negate();
            }
            if (peekWord("(")) {
                i++;
                Predicate<Object> e = or();
                if (!")".equals(next())) {
                    throw new Http.ApiError(201, "criteria 语法错误: 缺少 )");
                }
                return e;
            }
            return comparison();
        }

        Predicate<Object> comparison() {
            final Operand left = operand();
            if (peekWord("is")) {
                i++;
                boolean neg = peekWord("not");
                if (neg) {
                    i++;
                }
                if (!"null".equalsIgnoreCase(next())) {
                    throw new Http.ApiError(201, "criteria 语法错误: is null");
                }
                return o -> (left.get(o) == null) != neg;
            }
            boolean neg = peekWord("not");
            if (neg) {
                i++;
            }
            if (peekWord("like")) {
                i++;
                final Operand right = operand();
                return o -> {
                    Object v = left.get(o);
                    Object pat = right.get(o);
                    return v != null && pat != null && like(v.toString(), pat.toString()) != neg;
                };
            }
            final String op = next();
            final Operand right = operand();
            return o -> compare(left.get(o), op, right.get(o));
        }

        Operand operand() {
            String t = next();
            if (t.startsWith("'")) {
                final String s = t.substring(1);
                return o -> s;
            }
            if (t.startsWith("#")) {
                final Number n = t.contains(".") ? (Number) Double.valueOf(t.substring(1)) : (Number) Long.valueOf(t.substring(1));
                return o -> n;
            }
            if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) {
                final long b = t.equalsIgnoreCase("true") ? 1 : 0;
                return o -> b;
            }
            if (t.equalsIgnoreCase("null")) {
                return o -> null;
            }
            if (peekWord("(")) {
                i++;
                final Operand inner = operand();
                if (!")".equals(next())) {
                    throw new Http.ApiError(201, "criteria 语法错误: 缺少 )");
                }
                // Only a Date argument gives epoch seconds: a Date at 1,500,000,000,000 millis
                // gives 1500000000. A date held as a string gives null, so the comparison fails,
                // whereas MySQL's UNIX_TIMESTAMP parses such a string.
                if (t.equalsIgnoreCase("unix_timestamp")) {
                    return o -> {
                        Object v = inner.get(o);
                        return v instanceof Date ? ((Date) v).getTime() / 1000 : null;
                    };
                }
                if (t.equalsIgnoreCase("lower")) {
                    return o -> {
                        Object v = inner.get(o);
                        return v == null ? null : v.toString().toLowerCase(Locale.ROOT);
                    };
                }
                throw new Http.ApiError(201, "criteria 不支持的函数: " + t);
            }
            final String col = t.replace("{alias}.", "");
            return o -> value(o, col);
        }
    }

    private interface Operand {
        Object get(Object rec);
    }

    /**
     * Here ? also matches any run of characters, like %, while in SQL LIKE it matches only itself.
     * There is no ESCAPE clause. Every other character matches literally through Pattern.quote,
     * and matching is always case-insensitive.
     */
    static boolean like(String v, String pattern) {
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%' || c == '?') {
                re.append(".*");
            } else if (c == '_') {
                re.append('.');
            } else {
                re.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(v).matches();
    }

    private static boolean compare(Object l, String op, Object r) {
        if (l == null || r == null) {
            return false;
        }
        int c;
        if (l instanceof Date || r instanceof Date) {
            Long a = millis(l);
            Long b = millis(r);
            if (a == null || b == null) {
                return false;
            }
            c = Long.compare(a, b);
        } else {
            Double a = number(l);
            Double b = number(r);
            // Two values that both parse as numbers compare numerically even when both are
            // strings, so '10' > '9' holds here, though SQL compares two strings as text and puts
            // '10' first.
            if (a != null && b != null) {
                c = Double.compare(a, b);
            } else {
                // The fallback is String.compareTo, which orders by UTF-16 code unit, so 'B' sorts
                // before 'a', with no database collation applied.
                c = l.toString().compareTo(r.toString());
            }
        }
        switch (op) {
            case "=":
                return c == 0;
            case "!=":
            case "<>":
                return c != 0;
            case "<":
                return c < 0;
            case ">":
                return c > 0;
            case "<=":
                return c <= 0;
            case ">=":
                return c >= 0;
            default:
                throw new Http.ApiError(201, "criteria 不支持的运算符: " + op);
        }
    }

    private static Double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long millis(Object o) {
        if (o instanceof Date) {
            return ((Date) o).getTime();
        }
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"}) {
            try {
                return new SimpleDateFormat(f).parse(o.toString()).getTime();
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }
}
