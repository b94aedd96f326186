/*
 * Parses server JSON envelopes with fastjson into ApiResponse and its variants, checking which
 * fields bind and what missing fields become. Generic envelopes are parsed through an anonymous
 * TypeReference so fastjson knows the element type, and plain ones by their class.
 */
package com.mm.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The envelopes as the server sends them, parsed the way the app's converter does (fastjson). */
public class ResponseParsingTest {

    @Test
    public void errorEnvelopeKeepsCodeAndResult() {
        // An error envelope carries only a code and a message; no object fields are needed.
        ApiResponse r = JSON.parseObject("{\"code\":9000,\"result\":\"您还没有登录或者登录已经过期\"}", ApiResponse.class);
        assertEquals(9000, r.getCode());
        assertEquals("您还没有登录或者登录已经过期", r.getResult());
    }

    @Test
    public void dataEnvelopeCarriesItsObject() {
        // The anonymous TypeReference subclass keeps User as the type argument, so object binds as
        // a User.
        DataResponse<User> r = JSON.parseObject(
                "{\"code\":200,\"result\":\"获取成功\",\"object\":{\"id\":7,\"nickname\":\"小明\"}}",
                new TypeReference<DataResponse<User>>() {});
        assertEquals(200, r.getCode());
        assertEquals(7, r.getObject().getId());
        assertEquals("小明", r.getObject().getNickname());
    }

    @Test
    public void queryEnvelopeCarriesItemsAndPage() {
        QueryResponse<Topic> r = JSON.parseObject(
                "{\"code\":200,\"items\":[{\"id\":1,\"read\":true},{\"id\":2}],"
                        + "\"page\":{\"page\":1,\"total\":25,\"hasNext\":true,\"excess\":12}}",
                new TypeReference<QueryResponse<Topic>>() {});
        assertEquals(2, r.getItems().size());
        assertTrue(r.getItems().get(0).isRead());
        // The second topic has no "read" key, and the missing boolean parses as false.
        assertFalse(r.getItems().get(1).isRead());
        assertTrue(r.getPage().isHasNext());
        assertEquals(25, r.getPage().getTotal());
        // excess is boxed, hence intValue().
        assertEquals(12, r.getPage().getExcess().intValue());
        // the adapters append to the list they are given
        r.getItems().add(new Topic());
        assertEquals(3, r.getItems().size());
    }

    @Test
    public void emptyQueryHasNoItems() {
        QueryResponse<Topic> r = JSON.parseObject("{\"code\":700,\"result\":\"没有数据\"}",
                new TypeReference<QueryResponse<Topic>>() {});
        assertEquals(700, r.getCode());
        // A missing items or page key parses as null, not as an empty list.
        assertNull(r.getItems());
        assertNull(r.getPage());
    }

    @Test
    public void loginEnvelopeCarriesTokenAndUser() {
        LoginResponse r = JSON.parseObject(
                "{\"code\":200,\"token\":\"abc\",\"user\":{\"id\":3,\"login\":\"13800000000\"}}", LoginResponse.class);
        assertEquals("abc", r.getToken());
        assertEquals("13800000000", r.getUser().getLogin());
    }

    @Test
    public void toolEnvelopeKeepsTheServersSpelling() {
        ToolResponse r = JSON.parseObject(
                "{\"code\":200,\"pionts\":30,\"maxUse\":3,\"currentUse\":1,\"limitLevel\":5}", ToolResponse.class);
        // The getter follows the key as the server spells it, "pionts".
        assertEquals(30, r.getPionts());
        assertEquals(3, r.getMaxUse());
        assertEquals(1, r.getCurrentUse());
        assertEquals(5, r.getLimitLevel());
    }
}
