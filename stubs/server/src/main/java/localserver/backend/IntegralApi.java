// Replaces the library backend's api/integral/* (points mall, exchanges, addresses) and api/tool/* (props).
package localserver.backend;

import com.alibaba.fastjson.JSON;
import com.elvator.enumrate.Tool;
import com.elvator.enumrate.UserAction;
import com.elvator.forum.entity.SectionForbidden;
import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.CommodityIntegral;
import com.elvator.group.entity.CommodityIntegralStatus;
import com.elvator.group.entity.CommodityIntegralWay;
import com.elvator.group.entity.ExchangeLog;
import com.elvator.group.entity.ExchangeStatus;
import com.elvator.group.entity.ShipmentsStatus;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserAddress;
import com.elvator.group.entity.UserLog;
import com.mm.response.DataResponse;
import com.mm.response.ToolResponse;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import localserver.Http;
import localserver.Store;

class IntegralApi extends Api {
    IntegralApi(Store s) {
        super(s);
    }

    @Override
    void register(Http.Server server) {
        server.on("api/integral/querycommodityintegrallist.do", r -> page(ForumApi.valid(s.commodities), r, asc("id")))
                .on("api/integral/exchange.do", this::exchange)
                .on("api/integral/queryexchangeloglist.do", this::exchanges)
                .on("api/integral/newuseraddress.do", this::newAddress)
                .on("api/integral/updateuseraddress.do", this::updateAddress)
                .on("api/integral/upuseraddress.do", this::upAddress)
                .on("api/integral/queryuseraddresslist.do", this::addresses)
                .on("api/tool/query.do", this::toolQuery)
                .on("api/tool/use.do", this::toolUse);
    }

    /** Real goods need an address of the caller; the points leave the account and a cdkey comes back. */
    private Object exchange(Http.Req r) {
        User me = s.me(r);
        notBanned(me);
        CommodityIntegral c = Store.need(Store.find(s.commodities, r.needInt("id")));
        Date now = new Date();
        if (!c.isVs() || c.getStatus() == CommodityIntegralStatus.PAST || (c.getEdate() != null && c.getEdate().before(now))) {
            throw err(1012, "该商品已过期");
        }
        if (c.getBdate() != null && c.getBdate().after(now)) {
            throw err(201, "该商品还未开始兑换");
        }
        if (c.getCopies() > 0 && c.getConvertCopies() >= c.getCopies()) {
            throw err(201, "该商品已兑换完");
        }
        if (me.getLevel() < c.getLv()) {
            throw err(9401, "等级达到" + c.getLv() + "级才能兑换");
        }
        Store.needPoints(me, c.getIntegral(), 9405);
        UserAddress addr = null;
        Integer aid = r.intOrNull("aid");
        if (aid != null) {
            addr = Store.need(Store.find(s.addresses, aid));
            if (addr.getUid() != me.getId() || !addr.isVs()) {
                throw denied();
            }
        } else if (c.getWay() == CommodityIntegralWay.MATTER) {
            throw err(201, "实物商品请先填写收货地址");
        }
        c.setConvertCopies(c.getConvertCopies() + 1);
        s.movePoints(me, UserAction.REDEMPTION, null, -c.getIntegral());
        ExchangeLog l = new ExchangeLog();
        l.setId(s.id());
        l.setTargetUser(me);
        l.setNickname(me.getNickname());
        l.setCommodityIntegral(c);
        l.setCdkey(UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase());
        l.setStatus(ExchangeStatus.UNUSED);
        l.setUserAddress(addr);
        l.setShipmentsStatus(addr == null ? null : ShipmentsStatus.NOTDELIVERED);
        l.setCdate(now);
        s.exchanges.add(l);
        return data(l);
    }

    private Object exchanges(Http.Req r) {
        User me = s.me(r);
        List<ExchangeLog> rows = new ArrayList<>();
        for (ExchangeLog l : s.exchanges) {
            if (l.getTargetUser().getId() == me.getId()) {
                rows.add(l);
            }
        }
        return page(rows, r, desc("cdate"));
    }

    private List<UserAddress> mine(User me) {
        List<UserAddress> rows = new ArrayList<>();
        for (UserAddress a : s.addresses) {
            if (a.getUid() == me.getId() && a.isVs()) {
                rows.add(a);
            }
        }
        return rows;
    }

    /** One default address per user: setting one clears the others. */
    private void makeDefault(User me, UserAddress a) {
        for (UserAddress x : mine(me)) {
            x.setPitch(x == a);
        }
    }

    private Object newAddress(Http.Req r) {
        User me = s.me(r);
        UserAddress a = JSON.parseObject(r.need("useraddress"), UserAddress.class);
        a.setId(s.id());
        a.setUid(me.getId());
        a.setVs(true);
        s.addresses.add(a);
        if (a.isPitch() || mine(me).size() == 1) {
            makeDefault(me, a);
        }
        return data(a);
    }

    private UserAddress own(Http.Req r, User me) {
        UserAddress a = Store.need(Store.find(s.addresses, r.needInt("id")));
        if (a.getUid() != me.getId() || !a.isVs()) {
            throw denied();
        }
        return a;
    }

    private Object updateAddress(Http.Req r) {
        User me = s.me(r);
        UserAddress a = own(r, me);
        UserAddress in = JSON.parseObject(r.need("useraddress"), UserAddress.class);
        a.setName(in.getName());
        a.setTel(in.getTel());
        a.setProvince(in.getProvince());
        a.setCity(in.getCity());
        a.setDetail(in.getDetail());
        if (in.isPitch()) {
            makeDefault(me, a);
        }
        return data(a);
    }

    /** vs 0 deletes, 1 makes it the default, 2 makes it not the default. */
    private Object upAddress(Http.Req r) {
        User me = s.me(r);
        UserAddress a = own(r, me);
        int vs = r.integer("vs", 0);
        if (vs == 0) {
            a.setVs(false);
            a.setPitch(false);
        } else if (vs == 1) {
            makeDefault(me, a);
        } else {
            a.setPitch(false);
        }
        return data(a);
    }

    private Object addresses(Http.Req r) {
        User me = s.me(r);
        List<UserAddress> rows = new ArrayList<>();
        for (UserAddress a : s.addresses) {
            if (a.getUid() == me.getId()) {
                rows.add(a);
            }
        }
        return page(rows, r, desc("pitch"));
    }

    // ---------------------------------------------------------------- tools

    int usesThisMonth(User me, Tool tool) {
        int n = 0;
        LocalDate now = LocalDate.now();
        for (Store.Act a : s.toolUses) {
            LocalDate d = a.getCdate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            if (a.getUid() == me.getId() && tool.name().equals(a.getAction()) && d.getYear() == now.getYear() && d.getMonth() == now.getMonth()) {
                n++;
            }
        }
        return n;
    }

    ToolResponse toolInfo(User me, Tool tool) {
        ToolResponse t = new ToolResponse(200, "操作成功");
        t.setPionts(tool.getScore());
        t.setMaxUse(tool.getMax());
        t.setLimitLevel(tool.getLevel());
        t.setCurrentUse(usesThisMonth(me, tool));
        return t;
    }

    private Object toolQuery(Http.Req r) {
        return toolInfo(s.me(r), Tool.valueOf(r.need("tool")));
    }

    /**
     * Uses a prop: level, monthly count and price are checked (the sign card answers 1006/1008/1007 and needs
     * today's sign-in first, 1005; forum props answer 9401/9402/9405), then the prop acts and the price is paid.
     */
    DataResponse<UserLog> useTool(User me, Tool tool, Integer tid, Integer fid) {
        boolean sign = tool == Tool.SIGN;
        if (me.getLevel() < tool.getLevel()) {
            throw err(sign ? 1006 : 9401, "等级达到" + tool.getLevel() + "级才能使用" + tool.getDescription());
        }
        if (usesThisMonth(me, tool) >= tool.getMax()) {
            throw err(sign ? 1008 : 9402, "本月" + tool.getDescription() + "次数已用完");
        }
        Store.needPoints(me, tool.getScore(), sign ? 1007 : 9405);
        switch (tool) {
            case SIGN: {
                TreeSet<LocalDate> days = s.signs.computeIfAbsent(me.getId(), k -> new TreeSet<>());
                LocalDate today = LocalDate.now();
                if (!days.contains(today)) {
                    throw err(1005, "请先签到");
                }
                LocalDate missed = null;
                for (LocalDate d = today.minusDays(1); d.isAfter(today.minusDays(31)); d = d.minusDays(1)) {
                    if (!days.contains(d)) {
                        missed = d;
                        break;
                    }
                }
                if (missed == null) {
                    throw err(201, "没有需要补签的日期");
                }
                days.add(missed);
                break;
            }
            case ESSENCE:
            case TOP: {
                Topic t = Store.need(s.topic(tid == null ? 0 : tid));
                if (t.getPostUser().getId() != me.getId() || t.getTid() != 0) {
                    throw denied();
                }
                if (tool == Tool.ESSENCE) {
                    if (t.isEssence() || t.isPreEssence()) {
                        throw err(201, "该帖子已是精华或正在申请");
                    }
                    t.setPreEssence(true);
                    t.setApplyEssenceDate(new Date());
                } else {
                    t.setTopDate(ModerationApi.plusDays(new Date(), 1));
                    t.setInitialTopDate(new Date());
                }
                break;
            }
            default: {
                SectionForbidden f = Store.need(ForumApi.gag(s, me, fid == null ? 0 : fid));
                s.forbiddens.remove(f);
            }
        }
        Store.Act use = new Store.Act();
        use.uid = me.getId();
        use.action = tool.name();
        s.toolUses.add(use);
        UserLog log = s.movePoints(me, UserAction.TOOL, tool, -tool.getScore());
        DataResponse<UserLog> d = data(log);
        d.setResult(tool.getDescription() + "成功");
        return d;
    }

    private Object toolUse(Http.Req r) {
        User me = s.me(r);
        return useTool(me, Tool.valueOf(r.need("tool")), r.intOrNull("tid"), r.intOrNull("fid"));
    }
}
