// The calls of the ekeeper stub server (the stand-in for the app's backend): each path of HttpUrl,
// answered from the in-memory state and the request's form fields, as the app's callers read them.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Answers every stub-server call in-process: handle picks a case by the request path, reads the
 * form fields in p, checks the caller with auth where needed, changes or reads the shared state in
 * StubServer s, and returns the payload object or throws Fail. All state lives in s, so every call
 * sees what earlier calls stored.
 */
final class Handlers {
    /** A failed call: code other than 0 and the msg the app shows. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(String msg) {
            this(1, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The file part of a multipart upload. */
    record Upload(String filename, byte[] bytes) {
    }

    /**
     * Maps each full request path to the port its group is served on: 8883 users, 8884 boxes and
     * lines, 8885 readings, 8889 addresses and records. Insertion order is kept, so the groups
     * stay in this listed order.
     */
    static final Map<String, Integer> ROUTES = new LinkedHashMap<>();

    static {
        for (String p : new String[]{"/houseKeeperUser/getKaptchaCode", "/houseKeeperUser/checkMobileKaptchaCode",
                "/houseKeeperUser/checkMobileRegister", "/houseKeeperUser/getMobileVerify",
                "/houseKeeperUser/checkMobileVerify", "/houseKeeperUserInfo/registerUserEntity",
                "/houseKeeperUserInfo/checkLogin", "/houseKeeperUserInfo/user/changePassword",
                "/houseKeeperUserInfo/changePasswordVerify", "/houseKeeperUser/uploadFile",
                "/houseKeeperUserInfo/user/modifyUserEntityInfo", "/houseKeeperUser/user/uploadFeedbackImages",
                "/houseKeeperFeedback/user/insertFeedbackEntity"}) ROUTES.put(p, 8883);
        for (String p : new String[]{"/houseKeeperElectric/user/getEBOXEntitiesByUserId",
                "/houseKeeperElectric/user/getEntityByEBoxCode", "/houseKeeperElectric/user/bindHouseKeeperEBoxEntity",
                "/houseKeeperElectric/user/setEBoxEntityIsFirst", "/houseKeeperElectric/user/getFirstEntityByUserId",
                "/houseKeeperElectric/user/deleteHouseKeeperEBoxEntity", "/houseKeeperEBoxLine/user/getEntitiesByUserId",
                "/houseKeeperEBoxLine/user/updateEBoxLineStatus",
                "/houseKeeperElectric/user/updateHouseKeeperEBoxTemperature",
                "/houseKeeperElectric/user/getCirclePathByUserId"}) ROUTES.put(p, 8884);
        for (String p : new String[]{"/houseKeeperFault/user/getFaultDtos",
                "/houseKeeperCost/user/getCostDtosDetailsByUserId", "/houseKeeperSecurity/user/getCheckInfoByUserId",
                "/houseKeeperSecurity/user/getElectricBoxPdfPath",
                "/houseKeeperCalculate/user/getSecurityTemperature"}) ROUTES.put(p, 8885);
        for (String p : new String[]{"/housekeeperRERecord/user/getAllRERecord", "/housekeeperRERecord/user/getRERecordById",
                "/housekeeperREAddress/user/getAddressByUserId", "/housekeeperREAddress/user/setREAddressIsDefault",
                "/housekeeperREAddress/user/getDefaultEntityByUserId", "/housekeeperREAddress/user/deleteAddress",
                "/housekeeperREAddress/user/updateAddress", "/housekeeperREAddress/user/addAddress",
                "/housekeeperEboxApply/user/eboxApply", "/housekeeperREOrderApply/user/reOderApply",
                "/housekeeperFOApply/user/faultOderApply", "/housekeeperOwnerEvaluation/user/addOwnerEvaluation",
                "/versionDetection/versionDetection"}) ROUTES.put(p, 8889);
    }

    /**
     * The nine rating field names addOwnerEvaluation requires; every one must be present and
     * non-blank or the whole evaluation is refused.
     */
    private static final String[] RATINGS = {"dressEvaluation", "serviceEvaluation", "productDetection",
            "wiringDetection", "qualityDetection", "instrumentPut", "cleaning", "answer", "entiretyEvaluation"};
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /**
     * Used both as the per-day grouping key for faults and as chart labels; zero-padded months and
     * days make these strings sort in date order.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final StubServer s;
    /**
     * One generator serves captcha letters, SMS codes, login tokens and the randomness passed to
     * Media.captchaPng.
     */
    private final SecureRandom rnd = new SecureRandom();

    Handlers(StubServer s) {
        this.s = s;
    }

    Object handle(int port, String path, Map<String, String> p, Upload upload) throws Fail {
        // Dispatch uses only the text after the last slash, so "/houseKeeperUser/getKaptchaCode"
        // selects "getKaptchaCode" whatever its prefix or port; ROUTES is not consulted here.
        // Every last segment listed in ROUTES is distinct, and any new route must keep that true
        // or two calls would share one case.
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            // ---- 8883: users
            case "getKaptchaCode": {
                StringBuilder code = new StringBuilder();
                // Four picks from a 32-character alphabet give 32^4 = 1,048,576 possible codes.
                for (int i = 0; i < 4; i++) code.append(CAPTCHA_CHARS.charAt(rnd.nextInt(CAPTCHA_CHARS.length())));
                String sessionId = UUID.randomUUID().toString().replace("-", "");
                // The code is kept under a fresh 32-hex-character session id, which the client
                // must send back to checkMobileKaptchaCode.
                s.captchas.put(sessionId, code.toString());
                // Only the most recent code is held here; each new request overwrites it.
                s.lastCaptcha = code.toString();
                System.out.println("[stub-server] captcha " + sessionId + " -> " + code);
                return Json.obj("sessionId", sessionId,
                        "kaptchaCode", Base64.getEncoder().encodeToString(Media.captchaPng(code.toString(), rnd)));
            }
            case "checkMobileKaptchaCode": {
                String code = need(p, "code", "请输入图形验证码"), sessionId = need(p, "sessionId", "请先获取图形验证码");
                String answer = s.captchas.get(sessionId);
                if (answer == null) throw new Fail("图形验证码已失效，请刷新");
                // The comparison ignores case and surrounding spaces, so " abcd " passes for
                // "ABCD".
                if (!answer.equalsIgnoreCase(code.strip())) throw new Fail("图形验证码错误");
                // The entry is removed only after a correct answer, so a wrong guess leaves the
                // same captcha usable for another try.
                s.captchas.remove(sessionId);
                return "图形验证码正确";
            }
            case "checkMobileRegister": {
                String mobile = mobile(p);
                if (s.users.containsKey(mobile)) throw new Fail("该手机号已注册");
                return "该手机号可以注册";
            }
            case "getMobileVerify": {
                String mobile = mobile(p);
                // %06d keeps leading zeros, so a draw of 42 is sent as "000042" and every code has
                // six digits.
                String code = String.format("%06d", rnd.nextInt(1_000_000));
                // A new request replaces the mobile's earlier code; a code is not removed when
                // checked, so it stays valid until replaced.
                s.smsCodes.put(mobile, code);
                System.out.println("[stub-server] SMS to " + mobile + ": 验证码 " + code);
                return "验证码已发送";
            }
            case "checkMobileVerify": {
                String mobile = mobile(p), verify = need(p, "verify", "请输入短信验证码");
                String login = need(p, "isLoginUse", "缺少参数isLoginUse");
                String sent = s.smsCodes.get(mobile);
                if (sent == null) throw new Fail("请先获取短信验证码");
                if (!sent.equals(verify.strip())) throw new Fail("短信验证码错误");
                // Any isLoginUse other than exactly "true" only confirms the code; "true" also
                // logs the registered user in and issues a new token.
                if (!"true".equals(login)) return "短信验证码正确";
                Model.User u = s.users.get(mobile);
                if (u == null) throw new Fail("该手机号未注册");
                return loginAs(u);
            }
            case "registerUserEntity": {
                String mobile = mobile(p), password = need(p, "password", "请输入密码");
                if (s.users.containsKey(mobile)) throw new Fail("该手机号已注册");
                Model.User u = new Model.User();
                u.id = s.next("user");
                u.mobile = mobile;
                u.password = password;
                s.users.put(mobile, u);
                // Registration logs the new user in at once, so the reply has the same shape as
                // checkLogin's.
                return loginAs(u);
            }
            case "checkLogin": {
                String mobile = need(p, "mobile", "请输入手机号"), password = need(p, "password", "请输入密码");
                Model.User u = s.users.get(mobile);
                if (u == null) throw new Fail("该手机号未注册");
                if (!u.password.equals(password)) throw new Fail("密码错误");
                return loginAs(u);
            }
            case "changePassword": {
                Model.User u = auth(p);
                String old = need(p, "originalPass", "请输入原密码"), np = need(p, "newPassword", "请输入新密码");
                if (!u.password.equals(old)) throw new Fail("原密码错误");
                u.password = np;
                return "密码修改成功";
            }
            case "changePasswordVerify": {
                Model.User u = s.users.get(need(p, "mobile", "请输入手机号"));
                if (u == null) throw new Fail("该手机号未注册");
                u.password = need(p, "newPass", "请输入新密码");
                return "密码重置成功";
            }
            case "uploadFile":
                return store(port, upload);
            case "modifyUserEntityInfo": {
                Model.User u = auth(p);
                // The id field must equal the caller's own id as text, so a user can only edit
                // their own entry.
                if (!String.valueOf(u.id).equals(need(p, "id", "缺少用户id"))) throw new Fail("只能修改自己的信息");
                // Fields left out of the request keep their old values; userName is stripped,
                // headImage is stored as sent.
                if (p.get("headImage") != null) u.headImage = p.get("headImage");
                if (p.get("userName") != null) u.userName = p.get("userName").strip();
                return Json.obj("userMobile", u.mobile, "id", u.id, "headImage", u.headImage, "userName", u.userName,
                        "token", u.token);
            }
            case "uploadFeedbackImages": {
                Model.User u = auth(p);
                return Json.obj("token", u.token, "imagePath", store(port, upload));
            }
            case "insertFeedbackEntity": {
                Model.User u = auth(p);
                Model.Feedback f = new Model.Feedback();
                f.id = s.next("feedback");
                f.userId = u.id;
                f.content = need(p, "feedbackContent", "请描述反馈内容");
                f.images = p.getOrDefault("feedbackImages", "");
                f.mobile = p.getOrDefault("feedbackMobile", "");
                f.time = LocalDateTime.now();
                s.feedbacks.add(f);
                // This call answers with the bare token string rather than an object.
                return u.token;
            }
            // ---- 8884: boxes and lines
            case "getEBOXEntitiesByUserId": {
                Model.User u = auth(p);
                List<Object> list = new ArrayList<>();
                // The default box comes first, then the other bound boxes; the displayed name is
                // the one this user gave when binding.
                for (int id : orderedBoxes(u)) {
                    Model.Box b = s.boxes.get(id);
                    // Integer.valueOf(...).equals handles a null default: with no default every
                    // box is reported with isFirst "0".
                    list.add(Json.obj("id", b.id, "electricCode", b.code, "electricName", u.boxNames.get(id),
                            "isFirst", Integer.valueOf(id).equals(u.defaultBoxId) ? "1" : "0", "status", b.status));
                }
                return Json.obj("token", u.token, "entities", list);
            }
            case "getEntityByEBoxCode": {
                Model.User u = auth(p);
                // Any existing box can be found by code here, bound or not, so the client can look
                // one up before binding it.
                Model.Box b = s.box(need(p, "eBoxCode", "请输入设备码").strip());
                if (b == null) throw new Fail("设备码不存在，请核对后重新输入");
                return Json.obj("token", u.token, "id", b.id, "electricCode", b.code);
            }
            case "bindHouseKeeperEBoxEntity": {
                Model.User u = auth(p);
                // The box is chosen by numeric id; text that is not a number fails with the same
                // message as an unknown id.
                Model.Box b = s.boxes.get(intOf(need(p, "eBoxId", "缺少电箱id"), "电箱不存在"));
                if (b == null) throw new Fail("电箱不存在");
                String name = need(p, "eBoxName", "请为电箱设置名称");
                if (u.boxNames.containsKey(b.id)) throw new Fail("您已绑定该电箱");
                u.boxNames.put(b.id, name);
                // The first box a user binds becomes the default; later binds leave the default
                // alone.
                if (u.defaultBoxId == null) u.defaultBoxId = b.id;
                return u.token;
            }
            case "setEBoxEntityIsFirst": {
                Model.User u = auth(p);
                // boundBox refuses an id the user has not bound, so the default is always one of
                // the user's own boxes.
                u.defaultBoxId = boundBox(u, need(p, "eboxId", "缺少电箱id")).id;
                return u.token;
            }
            case "getFirstEntityByUserId": {
                Model.User u = auth(p);
                return Json.obj("token", u.token, "electricCode", defaultBox(u).code);
            }
            case "deleteHouseKeeperEBoxEntity": {
                Model.User u = auth(p);
                Model.Box b = boundBox(u, need(p, "eBoxId", "缺少电箱id"));
                u.boxNames.remove(b.id);
                if (Integer.valueOf(b.id).equals(u.defaultBoxId)) {
                    // When the deleted box was the default, the first remaining key in boxNames'
                    // iteration order takes over, or the default becomes null when none remain,
                    // after which calls that use defaultBox refuse.
                    u.defaultBoxId = u.boxNames.isEmpty() ? null : u.boxNames.keySet().iterator().next();
                }
                return u.token;
            }
            case "getEntitiesByUserId": {
                Model.User u = auth(p);
                Model.Box b = defaultBox(u);
                List<Object> branches = new ArrayList<>();
                for (Model.Line l : b.branches) {
                    branches.add(Json.obj("branchControllerId", l.id, "branchControllerStatus", l.status,
                            "branchControllerName", l.name, "branchControllerCode", l.code));
                }
                return Json.obj("token", u.token, "mainControllerId", b.main.id, "mainControllerStatus", b.main.status,
                        "mainControllerName", b.main.name, "mainControllerCode", b.main.code, "branchControllers", branches);
            }
            case "updateEBoxLineStatus": {
                Model.User u = auth(p);
                // The line is searched for among the lines of every box the user has bound, and
                // the first match is changed; a line in an unbound box is reported as not found.
                int id = intOf(need(p, "id", "缺少线路id"), "线路不存在");
                String status = need(p, "status", "缺少开关状态");
                if (!status.equals("0") && !status.equals("1")) throw new Fail("开关状态只能是0或1");
                for (int boxId : u.boxNames.keySet()) {
                    Model.Line l = s.boxes.get(boxId).lineById(id);
                    if (l != null) {
                        l.status = status;
                        return u.token;
                    }
                }
                throw new Fail("线路不存在");
            }
            case "updateHouseKeeperEBoxTemperature": {
                Model.User u = auth(p);
                Model.Box b = s.box(need(p, "electricCode", "缺少电箱编号"));
                if (b == null || !u.boxNames.containsKey(b.id)) throw new Fail("您没有绑定该电箱");
                int t = intOf(need(p, "temperature", "请设置标准温度"), "温度须为整数");
                // Accepted range is 0 to 150 inclusive.
                if (t < 0 || t > 150) throw new Fail("温度超出范围");
                b.standardTemperature = t;
                return u.token;
            }
            case "getCirclePathByUserId": {
                Model.User u = auth(p);
                // The address is built from the default box's code, so changing the default
                // changes this page.
                return Json.obj("token", u.token, "circlePath", StubServer.url(port, "/files/3d/" + defaultBox(u).code + ".html"));
            }
            // ---- 8885: security and readings
            case "getCheckInfoByUserId": {
                Model.User u = auth(p);
                Model.Box b = defaultBox(u);
                int off = 0;
                // Only branch lines whose status is "0" are counted; the main line is not
                // included.
                for (Model.Line l : b.branches) if ("0".equals(l.status)) off++;
                List<Object> pdfs = new ArrayList<>();
                for (Model.Drawing d : b.drawings) pdfs.add(StubServer.url(port, "/files/pdf/" + d.file));
                YearMonth last = YearMonth.now().minusMonths(1);
                double kwh = 0;
                // Sums the main line's daily use over every day of the previous calendar month,
                // e.g. 28 or 29 days when called during March.
                for (int d = 1; d <= last.lengthOfMonth(); d++) kwh += b.daily(b.main, last.atDay(d), s.profile);
                // pdfPaths carries the text produced by Json.write for the list, not the list
                // itself, unlike the lists in other replies.
                return Json.obj("token", u.token, "pdfPaths", Json.write(pdfs), "faultNumber", String.valueOf(b.faults.size()),
                        "lineOff", String.valueOf(off), "lastMonth", num(kwh),
                        "tempature", b.currentTemperature >= b.standardTemperature ? "1" : "0");
            }
            case "getFaultDtos": {
                Model.User u = auth(p);
                // An eBoxCode, when given, must name a box the caller has bound; without one the
                // default box is used.
                Model.Box b = givenOrDefault(u, p.get("eBoxCode"));
                // Reverse order on "yyyy-MM-dd" keys lists the newest day first, because these
                // strings sort like dates.
                TreeMap<String, List<Model.Fault>> days = new TreeMap<>(java.util.Comparator.reverseOrder());
                for (Model.Fault f : b.faults) days.computeIfAbsent(f.time.format(DAY), k -> new ArrayList<>()).add(f);
                List<Object> groups = new ArrayList<>();
                for (Map.Entry<String, List<Model.Fault>> day : days.entrySet()) {
                    // Within a day, faults are ordered newest time first.
                    day.getValue().sort((x, y) -> y.time.compareTo(x.time));
                    List<Object> items = new ArrayList<>();
                    for (Model.Fault f : day.getValue()) {
                        Model.Line l = b.line(f.lineCode);
                        items.add(Json.obj("retDate", day.getKey(), "lineStatusWord", f.word,
                                "lineName", l == null ? f.lineCode : l.name, "rtcTime", f.time.toLocalTime().toString()));
                    }
                    groups.add(Json.obj("retDate", day.getKey(), "dtos", items));
                }
                return Json.obj("token", u.token, "dtos", groups);
            }
            case "getCostDtosDetailsByUserId":
                return power(p);
            case "getElectricBoxPdfPath": {
                Model.User u = auth(p);
                List<Object> list = new ArrayList<>();
                for (Model.Drawing d : defaultBox(u).drawings) {
                    list.add(Json.obj("pdfName", d.name, "createTime", d.createTime,
                            "pdfUrl", StubServer.url(port, "/files/pdf/" + d.file)));
                }
                return Json.obj("token", u.token, "pdfDTOS", list);
            }
            case "getSecurityTemperature": {
                Model.User u = auth(p);
                Model.Box b = defaultBox(u);
                return Json.obj("token", u.token, "currentTemperature", String.valueOf(b.currentTemperature),
                        "standardTemperature", String.valueOf(b.standardTemperature));
            }
            // ---- 8889: addresses, requests, check records, version
            case "getAddressByUserId": {
                Model.User u = auth(p);
                List<Object> list = new ArrayList<>();
                for (Model.Address a : s.addressesOf(u.id)) {
                    list.add(Json.obj("id", a.id, "linkman", a.linkman, "cellPhone", a.cellPhone, "district", a.district,
                            "detailedAddress", a.detailedAddress, "isdefault", a.isDefault ? "0" : "1"));
                }
                return Json.obj("token", u.token, "entities", list);
            }
            case "setREAddressIsDefault": {
                Model.User u = auth(p);
                Model.Address a = address(u, p.get("addressId"));
                // Sets exactly the chosen address as default and clears the flag on the user's
                // other addresses.
                for (Model.Address o : s.addressesOf(u.id)) o.isDefault = o == a;
                return Json.obj("token", u.token);
            }
            case "getDefaultEntityByUserId": {
                Model.User u = auth(p);
                Model.Address a = defaultAddress(u);
                // With no default address the reply is an empty string instead of an object.
                if (a == null) return "";
                return Json.obj("token", u.token, "id", a.id, "linkman", a.linkman, "cellPhone", a.cellPhone,
                        "district", a.district, "detailedAddress", a.detailedAddress);
            }
            case "deleteAddress": {
                Model.User u = auth(p);
                Model.Address a = address(u, p.get("addressId"));
                s.addresses.remove(a);
                List<Model.Address> rest = s.addressesOf(u.id);
                // When the deleted address was the default, the first of the user's remaining
                // addresses becomes default, so a user with addresses keeps one default.
                if (a.isDefault && !rest.isEmpty()) rest.get(0).isDefault = true;
                return Json.obj("token", u.token);
            }
            case "addAddress": {
                Model.User u = auth(p);
                Model.Address a = new Model.Address();
                a.userId = u.id;
                // fill validates every field before an id is drawn, so a refused form leaves no
                // trace in the state.
                fill(a, p);
                a.id = s.next("address");
                // A user's first address becomes the default; later ones do not.
                a.isDefault = s.addressesOf(u.id).isEmpty();
                s.addresses.add(a);
                return Json.obj("token", u.token, "id", a.id);
            }
            case "updateAddress": {
                Model.User u = auth(p);
                Model.Address a = address(u, p.get("addressId"));
                Model.Address tmp = new Model.Address();
                // Parsing into a throwaway object first means a bad field refuses the whole update
                // and leaves the stored address unchanged.
                fill(tmp, p);
                a.linkman = tmp.linkman;
                a.cellPhone = tmp.cellPhone;
                a.district = tmp.district;
                a.detailedAddress = tmp.detailedAddress;
                return Json.obj("token", u.token);
            }
            case "eboxApply":
                // Box requests and check requests share apply and differ only in the list the
                // entry is added to.
                return apply(p, s.boxApplies);
            case "reOderApply":
                return apply(p, s.checkApplies);
            case "faultOderApply": {
                Model.User u = auth(p);
                Model.FaultReport f = new Model.FaultReport();
                f.id = s.next("faultReport");
                f.userId = u.id;
                f.cellPhone = phone(p, "cellPhone");
                f.faultType = need(p, "faultType", "请选择故障类型");
                f.faultDetail = p.getOrDefault("faultDetail", "");
                f.time = LocalDateTime.now();
                s.faultReports.add(f);
                return Json.obj("token", u.token, "id", f.id);
            }
            case "getAllRERecord": {
                Model.User u = auth(p);
                List<Model.CheckRecord> mine = new ArrayList<>();
                // Records belong to a user by mobile number, not by user id.
                for (Model.CheckRecord r : s.checkRecords) if (r.mobile.equals(u.mobile)) mine.add(r);
                // With no records the reply is an empty string instead of an object.
                if (mine.isEmpty()) return "";
                // Newest reconditionTime first, ordered by that field's compareTo.
                mine.sort((x, y) -> y.reconditionTime.compareTo(x.reconditionTime));
                List<Object> list = new ArrayList<>();
                for (Model.CheckRecord r : mine) {
                    list.add(Json.obj("id", r.id, "workName", r.workName, "jobNumber", r.jobNumber,
                            "reconditionTime", r.reconditionTime, "reconditionResults", r.reconditionResults));
                }
                return Json.obj("token", u.token, "entities", list);
            }
            case "getRERecordById": {
                Model.User u = auth(p);
                // record refuses ids that do not exist or belong to another mobile, with the same
                // message for both.
                Model.CheckRecord r = record(u, p.get("recordId"));
                return Json.obj("token", u.token, "id", r.id, "securityPerformance", r.securityPerformance,
                        "securityPERemark", r.securityPERemark, "environmentalPerformance", r.environmentalPerformance,
                        "environmentalPERemark", r.environmentalPERemark, "beateasePerformance", r.beateasePerformance,
                        "beateasePERremark", r.beateasePERremark, "valueAddedServices", r.valueAddedServices,
                        "valueAddedSRemark", r.valueAddedSRemark, "reconditionTime", r.reconditionTime);
            }
            case "addOwnerEvaluation": {
                Model.User u = auth(p);
                Model.CheckRecord r = record(u, p.get("recordId"));
                Model.Comment c = new Model.Comment();
                c.recordId = r.id;
                c.userId = u.id;
                c.time = LocalDateTime.now();
                // need throws on the first missing rating, before the put below, so a partial
                // evaluation is never stored.
                for (String k : RATINGS) c.ratings.put(k, need(p, k, "请完成所有评价项"));
                // Keyed by record id, so a later evaluation of the same record replaces the
                // earlier one.
                s.comments.put(r.id, c);
                return Json.obj("token", u.token);
            }
            case "versionDetection": {
                // The only call in this switch that needs no login.
                Model.Version v = s.version;
                return Json.obj("version", v.version, "instructions", v.instructions,
                        "url", StubServer.url(port, "/files/update/" + v.file));
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    // ---- power use (INFO_POWER_USE)

    private Object power(Map<String, String> p) throws Fail {
        Model.User u = auth(p);
        Model.Box b = givenOrDefault(u, p.get("eBoxCode"));
        String lineCode = p.get("lineCode");
        // A missing or blank lineCode means the box's main line; otherwise the stripped code must
        // name a line of that box.
        Model.Line line = lineCode == null || lineCode.isBlank() ? b.main : b.line(lineCode.strip());
        if (line == null) throw new Fail("线路不存在");
        List<Double> values = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // counted is the number of real periods the average is divided by; it can be smaller than
        // values when month data is padded.
        int counted;
        switch (need(p, "costType", "缺少统计类型")) {
            case "0" -> {
                LocalDate day = day(need(p, "todayTime", "请选择日期"));
                for (int h = 0; h < 24; h++) {
                    values.add(b.hourly(line, day, h, s.profile));
                    labels.add(String.format("%02d:00", h));
                }
                counted = 24;
            }
            case "1" -> {
                LocalDate from = day(need(p, "beginTime", "请选择开始日期")), to = day(need(p, "endTime", "请选择结束日期"));
                // Both ends are included and the span may be at most 32 days: a range starting on
                // the 1st of a 31-day month may end on the 1st of the next month, one day later is
                // refused.
                if (to.isBefore(from) || from.plusDays(31).isBefore(to)) throw new Fail("日期范围不正确");
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    values.add(b.daily(line, d, s.profile));
                    labels.add(d.format(DAY));
                }
                counted = values.size();
            }
            case "2" -> {
                YearMonth month;
                try {
                    // "年" becomes "-" and "月" is dropped, so a year-and-month text like the
                    // chart's own becomes "yyyy-M", and plain "yyyy-M" or "yyyy-MM" text also
                    // parses.
                    month = YearMonth.parse(need(p, "monthTime", "请选择月份").strip().replace("年", "-").replace("月", ""),
                            DateTimeFormatter.ofPattern("yyyy-M"));
                } catch (DateTimeParseException e) {
                    throw new Fail("月份格式不正确");
                }
                for (int d = 1; d <= month.lengthOfMonth(); d++) {
                    values.add(b.daily(line, month.atDay(d), s.profile));
                    labels.add(month.atDay(d).format(DAY));
                }
                counted = values.size();
                // Padding adds zero values with empty labels, e.g. 2 for a 28-day month, so the
                // total is unchanged and the average still divides by the 28 real days.
                while (values.size() < 30) { // the chart always reads 30 bars
                    values.add(0.0);
                    labels.add("");
                }
            }
            default -> throw new Fail("统计类型只能是0、1或2");
        }
        double total = 0;
        for (double v : values) total += v;
        List<Object> dtos = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) dtos.add(Json.obj("today", values.get(i), "time", labels.get(i)));
        // counted is never zero: a day gives 24, a valid range at least 1 and a month at least 28.
        return Json.obj("token", u.token, "average", num(total / counted), "totalEle", num(total), "dtos", dtos);
    }

    private static LocalDate day(String text) throws Fail {
        // Turns 年 and 月 into dashes and drops 日, so both Chinese and dashed dates parse, with one-
        // or two-digit month and day.
        String t = text.strip().replace("年", "-").replace("月", "-").replace("日", "");
        try {
            return LocalDate.parse(t, DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            throw new Fail("日期格式不正确");
        }
    }

    // ---- helpers

    private Map<String, Object> loginAs(Model.User u) {
        // Each login draws a new 16-byte token, written as 32 hex characters, replacing the
        // previous one, so a token from an earlier login then fails auth with code 2.
        u.token = HexFormat.of().formatHex(bytes(16));
        return Json.obj("id", u.id, "headImage", u.headImage, "userName", u.userName, "userMobile", u.mobile,
                "token", u.token);
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        rnd.nextBytes(b);
        return b;
    }

    Model.User auth(Map<String, String> p) throws Fail {
        String id = p.get("userId"), token = p.get("token");
        // Missing credentials and a wrong token both give code 2, the code the caller treats as a
        // need to log in again.
        if (id == null || id.isBlank() || token == null || token.isBlank()) throw new Fail(2, "请先登录");
        for (Model.User u : s.users.values()) {
            // The id is stripped before comparing but the token is not; the scan stops at the
            // first user with that id, so a wrong token there is refused without looking further.
            if (String.valueOf(u.id).equals(id.strip())) {
                if (token.equals(u.token)) return u;
                break;
            }
        }
        throw new Fail(2, "登录已过期，请重新登录");
    }

    private static String need(Map<String, String> p, String key, String msg) throws Fail {
        String v = p.get(key);
        // Blank counts as missing, so "  " is refused like an absent field; the value returned is
        // not stripped.
        if (v == null || v.isBlank()) throw new Fail(msg);
        return v;
    }

    private static String mobile(Map<String, String> p) throws Fail {
        String m = need(p, "mobile", "请输入手机号").strip();
        // Accepts exactly 11 digits starting with 1, after stripping.
        if (!m.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return m;
    }

    private static String phone(Map<String, String> p, String key) throws Fail {
        String m = need(p, key, "请填写联系电话").strip();
        // Seven to twenty characters, each a digit, '+' or '-'.
        if (!m.matches("[0-9+\\-]{7,20}")) throw new Fail("联系电话格式不正确");
        return m;
    }

    private static int intOf(String text, String msg) throws Fail {
        try {
            // Surrounding spaces are allowed; any other non-integer text becomes a Fail with the
            // caller's message.
            return Integer.parseInt(text.strip());
        } catch (NumberFormatException e) {
            throw new Fail(msg);
        }
    }

    private static String num(double v) {
        // Locale.ROOT keeps a '.' decimal point whatever the server's default locale, e.g. 3.14159
        // becomes "3.14".
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Box ids bound to the user, the default first. */
    private static List<Integer> orderedBoxes(Model.User u) {
        List<Integer> ids = new ArrayList<>(u.boxNames.keySet());
        // remove(Object) takes out the default id itself rather than treating it as an index; it
        // is moved to the front only if it is actually among the bound ids.
        if (u.defaultBoxId != null && ids.remove(u.defaultBoxId)) ids.add(0, u.defaultBoxId);
        return ids;
    }

    private Model.Box defaultBox(Model.User u) throws Fail {
        // Any call that depends on a default box is refused until the user has bound one.
        if (u.defaultBoxId == null) throw new Fail("您还没有绑定电箱");
        return s.boxes.get(u.defaultBoxId);
    }

    private Model.Box boundBox(Model.User u, String id) throws Fail {
        int boxId = intOf(id, "电箱不存在");
        if (!u.boxNames.containsKey(boxId)) throw new Fail("您没有绑定该电箱");
        return s.boxes.get(boxId);
    }

    private Model.Box givenOrDefault(Model.User u, String code) throws Fail {
        // A missing or blank code falls back to the default box; a given code is stripped and must
        // name a box the user has bound.
        if (code == null || code.isBlank()) return defaultBox(u);
        Model.Box b = s.box(code.strip());
        if (b == null) throw new Fail("电箱不存在");
        if (!u.boxNames.containsKey(b.id)) throw new Fail("您没有绑定该电箱");
        return b;
    }

    private Model.Address defaultAddress(Model.User u) {
        for (Model.Address a : s.addressesOf(u.id)) if (a.isDefault) return a;
        return null;
    }

    private Model.Address address(Model.User u, String id) throws Fail {
        if (id == null || id.isBlank()) throw new Fail("缺少地址id");
        int aid = intOf(id, "收货地址不存在");
        // Only the caller's own addresses are searched, so another user's address id is reported
        // as not found.
        for (Model.Address a : s.addressesOf(u.id)) if (a.id == aid) return a;
        throw new Fail("收货地址不存在");
    }

    private static void fill(Model.Address a, Map<String, String> p) throws Fail {
        a.linkman = need(p, "linkman", "请填写联系人").strip();
        a.cellPhone = phone(p, "cellPhone");
        a.district = need(p, "district", "请填写联系地区").strip();
        a.detailedAddress = need(p, "detailedAddress", "请填写详细地址").strip();
    }

    private Object apply(Map<String, String> p, List<Model.Apply> into) throws Fail {
        Model.User u = auth(p);
        Model.Apply a = new Model.Apply();
        a.linkman = need(p, "linkman", "请填写联系人").strip();
        a.cellPhone = phone(p, "cellPhone");
        String id = need(p, "addressId", "请选择收货地址");
        Model.Address addr = address(u, id);
        a.id = s.next("apply");
        a.userId = u.id;
        a.addressId = addr.id;
        // District and detailed address are joined with no separator.
        a.address = addr.district + addr.detailedAddress;
        a.time = LocalDateTime.now();
        into.add(a);
        return Json.obj("token", u.token, "id", a.id);
    }

    private Model.CheckRecord record(Model.User u, String id) throws Fail {
        if (id == null || id.isBlank()) throw new Fail("缺少记录id");
        int rid = intOf(id, "检修记录不存在");
        // A record must match both the id and the caller's mobile.
        for (Model.CheckRecord r : s.checkRecords) if (r.id == rid && r.mobile.equals(u.mobile)) return r;
        throw new Fail("检修记录不存在");
    }

    /** Keeps an uploaded file and answers its address. */
    private String store(int port, Upload upload) throws Fail {
        if (upload == null || upload.bytes().length == 0) throw new Fail("请选择要上传的文件");
        String name = upload.filename();
        int dot = name.lastIndexOf('.');
        // The extension is taken after the last dot, lowercased and stripped of anything but
        // letters, digits and dots, so "photo.JPG" gives ".jpg" and "a.tar.gz" gives ".gz"; a name
        // with no dot gets ".jpg".
        String ext = dot >= 0 ? name.substring(dot).toLowerCase().replaceAll("[^a-z0-9.]", "") : ".jpg";
        // The stored path joins a fresh counter value and 8 hex characters from a random UUID, so
        // two uploads with the same name get different paths.
        String path = "/files/upload/" + s.next("upload") + "-" + UUID.randomUUID().toString().substring(0, 8) + ext;
        s.files.put(path, upload.bytes());
        return StubServer.url(port, path);
    }
}
