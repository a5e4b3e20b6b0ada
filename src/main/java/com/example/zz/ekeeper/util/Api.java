/*
 * Builds the request parameters for each server call the app makes and hands them to
 * DataService.post, together with a HttpUrl endpoint constant and the caller's callback. Every
 * method takes the same path: it creates a fresh HashMap, passes it through addPublic, puts its
 * request-specific keys, then posts. Nothing is returned, so any result reaches the caller only
 * through the NetCallBack. The class has no fields, so as far as this code goes, calls share no
 * state and may be made in any order. Most methods also send userId and token, which the caller
 * must supply from its own session data.
 */
package com.example.zz.ekeeper.util;

import android.content.Context;

import com.example.zz.ekeeper.service.DataService;

import java.util.HashMap;
import java.util.Map;

/**
 * Static-only helper: no member reads instance state, so callers use Api.method(...) directly and
 * never need an instance.
 */
public class Api {
    // 获取验证码图片
    public static void getKaptchaCode(Context context,
                                      DataService.NetCallBack callBack) {
        // A new map per call keeps one request's keys out of the next; HashMap accepts null
        // values, so a null argument is stored as a null entry here rather than rejected.
        Map<String, String> param = new HashMap<>();
        // With no put calls after this, the request carries only what addPublic supplies, which at
        // present is nothing, so the map posted is empty.
        param = addPublic(param);
        // The third argument is always the empty string in this class, and the fifth is null here;
        // calls that act on user input pass a short text ending in "..." in that position instead.
        DataService.post(context, HttpUrl.GET_PIC_CODE, "", param, null,
                callBack);
    }

    // 校验验证码
    public static void checkChaCode(Context context, String chaCode,
                                    String sessionId, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        // The typed code goes out under the key "code"; sessionId is passed through as given, and
        // this class does not keep it, so the caller must hold on to it between fetching the image
        // and this check.
        param.put("code", chaCode);
        param.put("sessionId", sessionId);
        DataService.post(context, HttpUrl.CHECK_PIC_CODE, "", param, null,
                callBack);
    }

    // 判断电话号码是否注册
    public static void checkPhoneNum(Context context, String phoneNum,
                                     DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        // checkPhoneNum and getPhoneCode build identical maps with a single "mobile" key and
        // differ only in the endpoint constant, so swapping the constant swaps the behaviour.
        param.put("mobile", phoneNum);
        DataService.post(context, HttpUrl.CHECK_PHONE_REGISTER, "", param, null,
                callBack);
    }

    // 发送手机验证码
    public static void getPhoneCode(Context context, String phoneNum,
                                    DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("mobile", phoneNum);
        DataService.post(context, HttpUrl.GET_PHONE_CODE, "", param, null,
                callBack);
    }

    // 校验手机验证码
    public static void checkPhoneCode(Context context, String phone,
                                      String phoneCode, String isLoginVerfiy, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        // The wire keys differ from the parameter names: phoneCode is sent as "verify" and
        // isLoginVerfiy as "isLoginUse"; renaming a parameter changes nothing on the wire, but
        // editing a string literal does.
        param.put("mobile", phone);
        param.put("verify", phoneCode);
        param.put("isLoginUse", isLoginVerfiy);
        // The fifth argument "正在校验..." reads "verifying..."; it is a fixed literal and is not
        // derived from any argument.
        DataService.post(context, HttpUrl.CHECK_MOBILE_VERIFY, "", param,
                "正在校验...", callBack);
    }

    // 注册用户
    public static void registerUser(Context context, String phoneNumber,
                                    String password, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        // registerUser and loginUser send the same two keys, "mobile" and "password"; the password
        // is put exactly as the caller passes it, since no transformation happens in this method.
        param.put("mobile", phoneNumber);
        param.put("password", password);
        DataService.post(context, HttpUrl.REGISTER_USER, "", param, "注册中...",
                callBack);

    }

    // 用户登录
    public static void loginUser(Context context, String phoneNumber,
                                 String password, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("mobile", phoneNumber);
        param.put("password", password);
        DataService.post(context, HttpUrl.LOGIN_USER, "", param, "登录中...",
                callBack);

    }

    // 修改密码
    public static void updatePwd(Context context, String userId,
                                 String oldPwd, String newPwd,String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        // oldPwd is sent as "originalPass" and newPwd as "newPassword"; forgetPwd below uses
        // "newPass" for its new password, so the two maps are not interchangeable.
        param.put("originalPass", oldPwd);
        param.put("newPassword", newPwd);
        param.put("token", token);
        DataService.post(context, HttpUrl.UPDATE_PWD, "", param, "修改中...",
                callBack);
    }

    // 忘记密码
    public static void forgetPwd(Context context, String mobile,
                                 String newPass, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        // Unlike updatePwd, this request carries no userId or token, only the mobile number and
        // the new password.
        param.put("mobile", mobile);
        param.put("newPass", newPass);
        DataService.post(context, HttpUrl.FORGETR_PWD, "", param, "修改中...",
                callBack);
    }

    // 个人信息
    public static void updateUserInfo(Context context, String userId,
                                      String id, String headImage, String userName, String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        // userId and id go out as two separate keys; headImage and userName are put even when
        // null, because HashMap accepts null values.
        param.put("id", id);
        param.put("headImage", headImage);
        param.put("userName", userName);
        param.put("token", token);
        DataService.post(context, HttpUrl.UPDATE_USER_INFO, "", param,
                "提交用户信息...", callBack);
    }

    // 获取所有电箱
    public static void getAllElectric(Context context, String userId,
                                      String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        // Listing the boxes needs only the session pair; the null fifth argument matches the other
        // background lookups such as appMain and getDefaultElectric.
        param.put("userId", userId);
        param.put("token", token);
        DataService.post(context, HttpUrl.LIST_ELECTRIC_BOX, "", param, null,
                callBack);
    }

    // 获取电箱详情信息
    public static void getElectricDetails(Context context, String userId,
                                          String token, String eBoxCode,
                                          DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // Box details are looked up by "eBoxCode", whereas binding and deleting use "eBoxId", so
        // the caller must pass the matching identifier for each call.
        param.put("eBoxCode", eBoxCode);
        DataService.post(context, HttpUrl.DETAILS_ELECTRIC, "", param, "获取中...",
                callBack);
    }

    // 绑定电箱
    public static void bindingElectric(Context context, String userId,
                                       String token, String eBoxId,
                                       String eBoxName, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // bindingElectric sends the box under "eBoxId" with a capital B, plus a caller-chosen
        // "eBoxName".
        param.put("eBoxId", eBoxId);
        param.put("eBoxName", eBoxName);
        DataService.post(context, HttpUrl.BINDING_ELECTRIC, "", param, "绑定中...",
                callBack);
    }

    // 设置默认电箱
    public static void defaultElectric(Context context, String userId,
                                       String token, String eboxId,
                                       DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // The key here is "eboxId" with a lowercase b, while bindingElectric and deleteElectric
        // use "eBoxId"; HashMap keys are case-sensitive, so this spelling is what goes on the
        // wire.
        param.put("eboxId", eboxId);
        DataService.post(context, HttpUrl.DEFAULT_ELECTRIC, "", param, "设置中...",
                callBack);
    }

    // 获取默认电箱
    public static void getDefaultElectric(Context context, String userId,
                                          String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // Reads the default box with only userId and token and no status text, unlike
        // defaultElectric, which sets it.
        DataService.post(context, HttpUrl.GET_DEFAULT_ELECTRIC, "", param, null,
                callBack);
    }

    // 删除电箱
    public static void deleteElectric(Context context, String userId,
                                      String token, String eBoxId,
                                      DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("eBoxId", eBoxId);
        // deleteElectric passes the same status text as defaultElectric, "设置中..." ("setting..."),
        // not a delete text like the "删除中..." used by deleteAddress.
        DataService.post(context, HttpUrl.DELETE_ELECTRIC, "", param, "设置中...",
                callBack);
    }

    // 远程控制-获取支路信息
    public static void getBranchInfo(Context context, String userId,
                                      String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // No box identifier is sent, so the request carries only userId and token.
        DataService.post(context, HttpUrl.CONTROL_GET_INFO, "", param, "获取中...",
                callBack);
    }

    // 远程控制-修改开关
    public static void updateSwitch(Context context, String userId,
                                     String token, String id, String status,
                                     DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // id and status are passed through as strings exactly as given; any mapping of a switch
        // state to a status value is left to the caller.
        param.put("id", id);
        param.put("status", status);
        DataService.post(context, HttpUrl.CONTROL_UPDATE_SWITCH, "", param, "修改中...",
                callBack);
    }

    // app首页信息获取
    public static void appMain(Context context, String userId,
                                     String token,  DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        DataService.post(context, HttpUrl.MAIN_APP, "", param, null,
                callBack);
    }

    // 信息菜单获取故障信息
    public static void getFaultInfo(Context context, String userId,
                                    String token, String eBoxCode, String direction,
                                    DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("eBoxCode", eBoxCode);
        // direction is passed through unchanged; this method does not check its value.
        param.put("direction", direction);
        DataService.post(context, HttpUrl.INFO_FAULT, "", param, "获取中...",
                callBack);
    }

    // 信息菜单获取用电信息
    public static void getUsedPower(Context context, String userId,
                                    String token, String eBoxCode,String lineCode, String costType,
                                    String todayTime,String beginTime , String endTime,
                                    String monthTime , DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("eBoxCode", eBoxCode);
        // All seven request-specific keys are always put, whether or not the chosen costType uses
        // them; an unused field goes out as whatever the caller passes, including null or an empty
        // string.
        param.put("lineCode", lineCode);
        param.put("costType", costType);
        param.put("todayTime",todayTime );
        param.put("beginTime",beginTime );
        param.put("endTime",endTime);
        param.put("monthTime",monthTime );
        DataService.post(context, HttpUrl.INFO_POWER_USE, "", param, "获取中...",
                callBack);
    }

    // 信息菜单获取各类用电信息
    public static void getTypePower(Context context, String userId,
                                    String token, String eBoxCode,String lineCode, String type,
                                    String time, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("eBoxCode", eBoxCode);
        param.put("lineCode", lineCode);
        // getTypePower sends one "type" and one "time" value, where getUsedPower splits time into
        // four separate keys.
        param.put("type", type);
        param.put("time", time);
        DataService.post(context, HttpUrl.INFO_POWER_TYPE, "", param, "获取中...",
                callBack);
    }

    /**
     * Posts only userId and token to CHECK_MODULE_INFO with a null status text, the same shape as
     * appMain and getAllElectric.
     */
    public static void checkModule(Context context, String userId,
                                   String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        DataService.post(context, HttpUrl.CHECK_MODULE_INFO, "", param, null,
                callBack);
    }

    /**
     * Same two-key map as checkModule, but with the status text "获取中..." ("fetching...") passed in
     * the fifth position.
     */
    public static void getPdfList(Context context, String userId,
                                  String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        DataService.post(context, HttpUrl.GET_PDF_LIST, "", param, "获取中...",
                callBack);
    }

    // 用户反馈
    public static void submitFeedBack(Context context, String userId,
                                      String token, String feedbackContent,String feedbackImages, String feedbackMobile,
                                      DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("feedbackContent", feedbackContent);
        // feedbackImages is a single string value, so any list of images must already be joined
        // into one string by the caller.
        param.put("feedbackImages", feedbackImages);
        param.put("feedbackMobile", feedbackMobile);
        DataService.post(context, HttpUrl.FEEDBACK_SUBMIT, "", param,
                "提交中...", callBack);
    }

    // 获取发热安电箱温度设置
    public static void getTemperature(Context context, String userId,
                                    String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // getTemperature sends no box code, while setTemperature sends one under "electricCode".
        DataService.post(context, HttpUrl.GET_TEMPERATURE, "", param,
                "获取中...", callBack);
    }

    // 设置发热安电箱温度
    public static void setTemperature(Context context, String userId,
                                      String token,String electricCode, String temperature,
                                      DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // The box is keyed "electricCode" here, not "eBoxCode" or "eBoxId" as in the electric-box
        // calls.
        param.put("electricCode", electricCode);
        param.put("temperature", temperature);
        DataService.post(context, HttpUrl.SET_TEMPERATURE, "", param,
                "提交中...", callBack);
    }

    //强无线网络-环网通信查询
    public static void getTTZcircle(Context context, String userId,
                                    String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // Same userId/token map as getTemperature; only the endpoint constant differs.
        DataService.post(context, HttpUrl.GET_CIRCLE, "", param,
                "获取中...", callBack);
    }

    /**
     * Fetches inspection records for the session user; the map holds just userId and token.
     */
    public static void getCheckRecord(Context context, String userId,
                                    String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        DataService.post(context, HttpUrl.GET_CHECK_RECORD, "", param,
                "获取中...", callBack);
    }

    /**
     * recordId is passed as given; submitComment sends a value under the same "recordId" key.
     */
    public static void getCheckRecordDetails(Context context, String userId,
                                             String token, String recordId, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("recordId", recordId);
        DataService.post(context, HttpUrl.GET_CHECK_RECORD_DETAILS, "", param,
                "获取中...", callBack);
    }

    /**
     * Lists every stored address of the user; only the session pair is sent.
     */
    public static void getAllAddress(Context context, String userId,
                                     String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        DataService.post(context, HttpUrl.GET_ALL_ADDRESS, "", param,
                "获取中...", callBack);
    }

    /**
     * The endpoint constant and method name keep the spelling "Defult", so searches for "Default"
     * will not find them.
     */
    public static void setDefultAddress(Context context, String userId,
                                        String token, String addressId, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("addressId", addressId);
        DataService.post(context, HttpUrl.SET_DEFULT_ADDRESS, "", param,
                "设置中...", callBack);
    }

    /**
     * This call sends no value to change, yet passes the status text "更新中..." ("updating...").
     */
    public static void getDefultAddress(Context context, String userId,
                                        String token, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        DataService.post(context, HttpUrl.GET_DEFULT_ADDRESS, "", param,
                "更新中...", callBack);
    }

    /**
     * deleteAddress and setDefultAddress build identical maps with userId, token and addressId,
     * and differ only in endpoint and status text.
     */
    public static void deleteAddress(Context context, String userId,
                                     String token, String addressId, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("addressId", addressId);
        DataService.post(context, HttpUrl.DELETE_ADDRESS, "", param,
                "删除中...", callBack);
    }

    public static void addNewAddress(Context context, String userId,
                                     String token, String contacts, String contactNum,String district,
                                     String detailsAddress,DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // contacts is sent as "linkman", contactNum as "cellPhone" and detailsAddress as
        // "detailedAddress"; updateAddress, applyBox and applyCheck reuse these key names.
        param.put("linkman", contacts);
        param.put("cellPhone", contactNum);
        param.put("district", district);
        param.put("detailedAddress", detailsAddress);
        DataService.post(context, HttpUrl.INSERT_ADDRESS, "", param,
                "创建中...", callBack);
    }

    /**
     * Same keys as addNewAddress plus "addressId", which selects the record to change.
     */
    public static void updateAddress(Context context, String userId,
                                     String token, String contacts, String contactNum,String district,
                                     String detailsAddress,String addressId, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("linkman", contacts);
        param.put("cellPhone", contactNum);
        param.put("district", district);
        param.put("detailedAddress", detailsAddress);
        param.put("addressId", addressId);
        DataService.post(context, HttpUrl.UPDATE_ADDRESS, "", param,
                "修改中...", callBack);
    }

    /**
     * applyBox and applyCheck put exactly the same five keys, so only HttpUrl.APPLY_BOX versus
     * HttpUrl.APPLY_CHECK decides which request is made.
     */
    public static void applyBox(Context context, String userId,
                                String token, String contacts, String contactNum,String addressId,
                                DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("linkman", contacts);
        param.put("cellPhone", contactNum);
        param.put("addressId", addressId);
        DataService.post(context, HttpUrl.APPLY_BOX, "", param,
                "提交中...", callBack);
    }

    /**
     * The contact details go out as "linkman" and "cellPhone", matching the address calls.
     */
    public static void applyCheck(Context context, String userId,
                                  String token, String contacts, String contactNum,String addressId,
                                  DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("linkman", contacts);
        param.put("cellPhone", contactNum);
        param.put("addressId", addressId);
        DataService.post(context, HttpUrl.APPLY_CHECK, "", param,
                "提交中...", callBack);
    }

    public static void submitFault(Context context, String userId,
                                   String token, String contactNum, String faultType,String faultDetail,
                                   DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        // contactNum is sent as "cellPhone"; faultType and faultDetail are passed through
        // unvalidated.
        param.put("cellPhone", contactNum);
        param.put("faultType", faultType);
        param.put("faultDetail", faultDetail);
        DataService.post(context, HttpUrl.SUBMIT_FAULT, "", param,
                "提交中...", callBack);
    }

    /**
     * Sends recordId plus nine evaluation values, each as a separate string key; none is optional
     * here, and a null argument still becomes a key with a null value.
     */
    public static void submitComment(Context context, String userId,
                                     String token, String recordId, String dressEvaluation,String serviceEvaluation,
                                     String productDetection,String wiringDetection,String qualityDetection,
                                     String instrumentPut,String cleaning,String answer,String entiretyEvaluation,
                                     DataService.NetCallBack callBack) {

        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        param.put("userId", userId);
        param.put("token", token);
        param.put("recordId", recordId);
        param.put("dressEvaluation", dressEvaluation);
        param.put("serviceEvaluation", serviceEvaluation);
        param.put("productDetection", productDetection);
        param.put("wiringDetection", wiringDetection);
        param.put("qualityDetection", qualityDetection);
        param.put("instrumentPut", instrumentPut);
        param.put("cleaning", cleaning);
        param.put("answer", answer);
        param.put("entiretyEvaluation", entiretyEvaluation);

        DataService.post(context, HttpUrl.WRITE_COMMENT, "", param,
                "提交中...", callBack);
    }


    /**
     * Sends only the addPublic output, which is currently empty, so this version check carries no
     * app details of its own.
     */
    public static void checkApp(Context context, DataService.NetCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param = addPublic(param);
        DataService.post(context, HttpUrl.CHECK_VERSION, "", param, null,
                callBack);
    }

    // 添加公共参数
    public static Map<String, String> addPublic(Map<String, String> param) {
        // Returns the very map it received, with no keys added, so each caller's param =
        // addPublic(param) currently leaves it unchanged. Every method calls this before its own
        // put calls, so any key added here later would be overwritten by a request key of the same
        // name.
        return param;
    }
}
