/*
 * Collects the server endpoint addresses the app calls, each a public static string made by
 * joining the host prefix IP with a port and a path. The ports group the endpoints: 8883 serves
 * account, verification-code, upload and feedback calls, 8884 serves electric box binding,
 * settings and line switching, 8885 serves security, fault, cost and standard-value queries, and
 * 8889 serves records, addresses, applications and the version check. Every string is built once,
 * when the class is first initialized, in the order the fields are declared. Callers read the
 * fields directly; the class has no methods.
 */
package com.example.zz.ekeeper.util;

/**
 * None of the fields is final, so any code can reassign them at run time; reassigning IP later
 * does not rebuild the endpoint strings, which keep the prefix they were first built with.
 */
public class HttpUrl {

    /**
     * A fixed name string; it takes no part in building the endpoint addresses below.
     */
    public static String CACHE_BASE = "EKeeper";
    /**
     * Read from the system property ekeeper.ip, falling back to the built-in default when the
     * property is unset, so the property must be set before this class is first touched. It has to
     * stay declared above the endpoint fields, because their initializers read it by simple name
     * and Java rejects such a forward reference. The value carries the scheme and host but no port
     * or trailing slash, since each endpoint appends a colon, port and path directly, such as
     * :8883/houseKeeperUser/getKaptchaCode.
     */
    public static String IP = System.getProperty("ekeeper.ip", "http://203.0.113.5");

    /**
     * 获取图形验证码
     */
    public static String GET_PIC_CODE = IP + ":8883/houseKeeperUser/getKaptchaCode";

    /**
     * 校验图形验证码
     */
    public static String CHECK_PIC_CODE = IP + ":8883/houseKeeperUser/checkMobileKaptchaCode";

    /**
     * 检查手机号码是否注册
     */
    public static String CHECK_PHONE_REGISTER = IP + ":8883/houseKeeperUser/checkMobileRegister";

    /**
     * 获取手机验证码
     */
    public static String GET_PHONE_CODE = IP + ":8883/houseKeeperUser/getMobileVerify";

    /**
     * 校验手机验证码
     */
    public static String CHECK_MOBILE_VERIFY = IP + ":8883/houseKeeperUser/checkMobileVerify";

    /**
     * 注册
     */
    public static String REGISTER_USER = IP + ":8883/houseKeeperUserInfo/registerUserEntity";

    /**
     * 登录
     */
    public static String LOGIN_USER = IP + ":8883/houseKeeperUserInfo/checkLogin";

    /**
     * 修改密码
     */
    public static String UPDATE_PWD = IP + ":8883/houseKeeperUserInfo/user/changePassword";

    /**
     * 忘记密码
     */
    public static String FORGETR_PWD = IP + ":8883/houseKeeperUserInfo/changePasswordVerify";

    /**
     * 个人中心图片上传
     */
    public static String UPLOAD_PIC = IP + ":8883/houseKeeperUser/uploadFile";

    /**
     * 修改个人信息
     */
    public static String UPDATE_USER_INFO = IP + ":8883/houseKeeperUserInfo/user/modifyUserEntityInfo";

    /**
     * 获取电箱列表列表
     */
    public static String LIST_ELECTRIC_BOX = IP + ":8884/houseKeeperElectric/user/getEBOXEntitiesByUserId";

    /**
     * 根据电箱id获取电箱详情
     */
    public static String DETAILS_ELECTRIC = IP + ":8884/houseKeeperElectric/user/getEntityByEBoxCode";

    /**
     * 添加设备
     */
    public static String BINDING_ELECTRIC = IP + ":8884/houseKeeperElectric/user/bindHouseKeeperEBoxEntity";

    /**
     * 设置默认电箱
     */
    public static String DEFAULT_ELECTRIC = IP + ":8884/houseKeeperElectric/user/setEBoxEntityIsFirst";

    /**
     * 获取默认电箱信息
     */
    public static String GET_DEFAULT_ELECTRIC = IP + ":8884/houseKeeperElectric/user/getFirstEntityByUserId";

    /**
     * 删除设备
     */
    public static String DELETE_ELECTRIC = IP + ":8884/houseKeeperElectric/user/deleteHouseKeeperEBoxEntity";

    /**
     * 根据当前电箱信息 获取电箱信息数据
     */
    public static String CONTROL_GET_INFO = IP + ":8884/houseKeeperEBoxLine/user/getEntitiesByUserId";

    /**
     * 更新开关状态
     */
    public static String CONTROL_UPDATE_SWITCH = IP + ":8884/houseKeeperEBoxLine/user/updateEBoxLineStatus";

    /**
     * 主页首页
     */
    public static String MAIN_APP = IP + ":8885/houseKeeperSecurity/user/getSecurityInfo";

    /**
     * 获取详情页故障信息
     */
    public static String INFO_FAULT = IP + ":8885/houseKeeperFault/user/getFaultDtos";

    /**
     * 详情页面第一级列表节点
     */
    public static String INFO_POWER_USE = IP + ":8885/houseKeeperCost/user/getCostDtosDetailsByUserId";

    /**
     * 获取用电分类
     */
    public static String INFO_POWER_TYPE = IP + ":8885/houseKeeperCalculate/user/getCalculateDtos";

    /**
     * 获取体检模块信息
     */
    public static String CHECK_MODULE_INFO = IP + ":8885/houseKeeperSecurity/user/getCheckInfoByUserId";

    /**
     * 获取pdf列表
     */
    public static String GET_PDF_LIST = IP + ":8885/houseKeeperSecurity/user/getElectricBoxPdfPath";

    /**
     * 意见反馈上传图片
     */
    public static String FEEDBACK_UPLOAD_PIC = IP + ":8883/houseKeeperUser/user/uploadFeedbackImages";

    /**
     * 意见反馈提交
     */
    public static String FEEDBACK_SUBMIT = IP + ":8883/houseKeeperFeedback/user/insertFeedbackEntity";

    /**
     * 查询标准表
     */
    public static String GET_TEMPERATURE = IP + ":8885/houseKeeperCalculate/user/getSecurityTemperature";

    /**
     * 设置标准表
     */
    public static String SET_TEMPERATURE = IP + ":8884/houseKeeperElectric/user/updateHouseKeeperEBoxTemperature";

    /**
     * 查询电箱线缆
     */
    public static String GET_CIRCLE = IP + ":8884/houseKeeperElectric/user/getCirclePathByUserId";

    /**
     * 查询体检记录
     */
    public static String GET_CHECK_RECORD = IP + ":8889/housekeeperRERecord/user/getAllRERecord";

    /**
     * 获取具体体检记录详情
     */
    public static String GET_CHECK_RECORD_DETAILS = IP + ":8889/housekeeperRERecord/user/getRERecordById";

    /**
     * 获取所有地址
     */
    public static String GET_ALL_ADDRESS = IP + ":8889/housekeeperREAddress/user/getAddressByUserId";

    /**
     * 设置默认地址
     */
    public static String SET_DEFULT_ADDRESS = IP + ":8889/housekeeperREAddress/user/setREAddressIsDefault";

    /**
     * 获取默认地址
     */
    public static String GET_DEFULT_ADDRESS = IP + ":8889/housekeeperREAddress/user/getDefaultEntityByUserId";

    /**
     * 删除地址
     */
    public static String DELETE_ADDRESS = IP + ":8889/housekeeperREAddress/user/deleteAddress";

    /**
     * 更新地址
     */
    public static String UPDATE_ADDRESS = IP + ":8889/housekeeperREAddress/user/updateAddress";

    /**
     * 插入地址
     */
    public static String INSERT_ADDRESS = IP + ":8889/housekeeperREAddress/user/addAddress";

    /**
     * 购买电箱
     */
    public static String APPLY_BOX = IP + ":8889/housekeeperEboxApply/user/eboxApply";

    /**
     * 申请体检
     */
    public static String APPLY_CHECK = IP + ":8889/housekeeperREOrderApply/user/reOderApply";

    /**
     * 提交故障
     */
    public static String SUBMIT_FAULT = IP + ":8889/housekeeperFOApply/user/faultOderApply";

    /**
     * 提交业主评价
     */
    public static String WRITE_COMMENT = IP + ":8889/housekeeperOwnerEvaluation/user/addOwnerEvaluation";

    /**
     * 检查版本更新
     */
    public static String CHECK_VERSION = IP+ ":8889/versionDetection/versionDetection";

}
