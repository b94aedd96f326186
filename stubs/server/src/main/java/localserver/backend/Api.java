// Base of the endpoint groups of the library's backend replacement (api/<group>/<name>.do): envelopes and checks.
package localserver.backend;

import com.elvator.group.entity.User;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;

import java.util.List;

import localserver.Http;
import localserver.Query;
import localserver.Store;

abstract class Api {
    final Store s;

    Api(Store s) {
        this.s = s;
    }

    abstract void register(Http.Server server);

    static ApiResponse ok() {
        return new ApiResponse(200, "操作成功");
    }

    static ApiResponse ok(String text) {
        return new ApiResponse(200, text);
    }

    static <T> DataResponse<T> data(T o) {
        DataResponse<T> d = new DataResponse<>(200, "操作成功");
        d.setObject(o);
        return d;
    }

    static Http.ApiError err(int code, String text) {
        return new Http.ApiError(code, text);
    }

    static Http.ApiError denied() {
        return new Http.ApiError(IResponseCode.RC_NO_PERMISSION, "您没有权限进行这项操作");
    }

    /** Criteria, order and page from the request, applied to rows; default order when none is sent. */
    static <T> QueryResponse<T> page(List<T> rows, Http.Req r, String defaultOrder) {
        String order = r.str("order");
        return Query.page(rows, r.str("criteria"), order == null ? defaultOrder : order, r.intOrNull("page"));
    }

    static String desc(String field) {
        return "{\"field\":\"" + field + "\",\"direction\":1}";
    }

    static String asc(String field) {
        return "{\"field\":\"" + field + "\",\"direction\":0}";
    }

    /** A banned account may read but not write. */
    static void notBanned(User u) {
        if (!u.isVs()) {
            throw err(601, "您的账户已经被管理员封禁：" + (u.getVsReason() == null ? "" : u.getVsReason()));
        }
    }
}
