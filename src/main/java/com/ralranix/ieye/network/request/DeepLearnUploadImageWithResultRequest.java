/*
 * Uploads an image together with a JSON form of a DeepResultModel as a multipart POST, optionally
 * adding a color or a lumer value depending on which constructor built it. toHttpRequestParams
 * serializes the model with fastjson, strips a fixed set of keys from it and from each label,
 * fills in flag, folder and user from the model and preferences, and sends the text under "result"
 * beside the file. The response handler works like the plain image upload: success passes the raw
 * body string, failure passes the status code, both through runOnUiThread.
 */
package com.ralranix.ieye.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralranix.ieye.model.DeepResultModel;
import com.ralranix.ieye.network.CompleteParseBlock;
import com.ralranix.ieye.network.HttpResponse;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.OkHttpRequest;
import com.ralranix.ieye.util.PreferenceUtil;

import java.io.File;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.Headers;

public class DeepLearnUploadImageWithResultRequest extends OkHttpRequest {
    private File file;
    private IFeedBack feedBack;
    private DeepResultModel deepResultModel;
    private String lumer;
    private String color;

    /**
     * 深度学习上传数据
     *
     * @param file            图片
     * @param deepResultModel Json数据
     * @param feedBack        接口
     */
    public DeepLearnUploadImageWithResultRequest(File file, DeepResultModel deepResultModel, IFeedBack feedBack) {
        // Neither color nor lumer is set here, so the uploaded JSON carries neither key.
        this.file = file;
        this.deepResultModel = deepResultModel;
        this.feedBack = feedBack;
    }

    /**
     * 获取色彩
     *
     * @param color           色彩
     * @param deepResultModel Json数据
     * @param file            图片
     * @param feedBack        接口
     */
    public DeepLearnUploadImageWithResultRequest(String color, DeepResultModel deepResultModel,
                                                 File file, IFeedBack feedBack) {

        // lumer stays null, so toHttpRequestParams adds only the color key.
        this.file = file;
        this.feedBack = feedBack;
        this.deepResultModel = deepResultModel;
        this.color = color;

    }

    /**
     * 获取亮度
     *
     * @param file            图片
     * @param deepResultModel Json数据
     * @param lumer           亮度
     * @param feedBack        接口
     */
    public DeepLearnUploadImageWithResultRequest(File file, DeepResultModel deepResultModel,
                                                 String lumer, IFeedBack feedBack) {
        // color stays null, so toHttpRequestParams adds only the lumer key.
        this.file = file;
        this.feedBack = feedBack;
        this.deepResultModel = deepResultModel;
        this.lumer = lumer;
    }


    @Override
    protected String toRequestURL() {
        return PreferenceUtil.getString("PreferenceUploadHost", "http://upload.example") + "/ra/v1/upload";
    }

    @Override
    protected String toHttpMethod() {
        return "POST";
    }

    @Override
    protected String toHttpType() {
        return "MUTILPART";
    }

    @Override
    protected String requestTag() {
        return null;
    }

    @Override
    protected void toHttpRequestParams(Map<String, Object> params) {
        params.put("MUTILPART", file);
        //格式化后的json
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(deepResultModel));
        // The round trip through a JSON string yields a new JSONObject, so the removals below
        // change only the payload, not deepResultModel; removing an absent key does nothing.
        jsonObject.remove("imageFilePath");
        jsonObject.remove("resultImageFilePath");
        jsonObject.remove("uploaded");
        jsonObject.remove("valid");
        jsonObject.remove("managed");
        jsonObject.remove("loaded");

        // A flag of -1 is sent as 0; any other flag value is sent as serialized.
        if (deepResultModel.getFlag() == -1) {
            jsonObject.remove("flag");
            jsonObject.put("flag", 0);
        }

        // An unset folder preference gives an empty string, and a folder named unknown in any
        // letter case, such as UNKNOWN, is also sent as empty.
        String folder = PreferenceUtil.getString("PreferenceCata", "");
        if ("unknown".equalsIgnoreCase(folder)) {
            jsonObject.put("folder", "");
        } else {
            jsonObject.put("folder", folder);
        }

        // Each label loses the same three keys as the top level plus distanceList; a missing
        // labels key gives null and the loop is skipped.
        JSONArray jsonArray = jsonObject.getJSONArray("labels");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);

                json.remove("valid");
                json.remove("managed");
                json.remove("loaded");
                json.remove("distanceList");
            }
        }

        // The user field is the stored phone, or an empty string when none is stored.
        jsonObject.put("user", PreferenceUtil.getString("PreferenceUserPhone", ""));


        // TextUtils.isEmpty is true for both null and empty strings, so each key is added only
        // when its constructor supplied a non-empty value.
        if (!TextUtils.isEmpty(color)) {
            jsonObject.put("color", color);
        }
        if (!TextUtils.isEmpty(lumer)) {
            jsonObject.put("lumer", lumer);
        }
        // The whole description travels as one string parameter next to the file.
        params.put("result", jsonObject.toJSONString());
    }

    @Override
    protected void toHttpRequestHeader(Map<String, String> header) {

    }

    @Override
    protected String basicAuth() {
        return Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD");
    }

    @Override
    protected HttpResponse jsonResponseHandler() {
        return new CompleteParseBlock() {

            @Override
            public void parse(String jsonString) {
                NetResult netResult = new NetResult(NetResult.SUCCESS_CODE);
                netResult.setObject(jsonString);
                runOnUiThread(feedBack, netResult);
            }

            @Override
            public Class getParseClazz() {
                return null;
            }

            @Override
            public void error(Exception e, Headers header, int code, String message) {
                // Errors reach the callback with only the status code.
                runOnUiThread(feedBack, new NetResult(code));
            }
        };
    }
}
