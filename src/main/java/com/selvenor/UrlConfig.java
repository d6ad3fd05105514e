/*
 * Collects server endpoint paths as string constants, each naming one request target on a single
 * index.php script. Every value is a path plus query string with no scheme or host, so a caller
 * must join it to a base address before sending a request. The controller parameter picks the
 * endpoint, and where an action parameter follows, it picks one operation inside that controller.
 * Because each query already begins with "?", extra request parameters must be appended with "&".
 * The class holds no state and no methods, only constants.
 */
package com.selvenor;

/**
 * All fields are static final String literals, so the compiler inlines them into any class that
 * reads them; after changing a value here, recompile the callers too or they keep the old path.
 */
public class UrlConfig {
    //引导页面
    public static final String CITY_POST ="/aiyx/service/index.php?controller=ctiy";//获取城市联网
    public static final String SHOUYELUNBO_GET ="/aiyx/service/index.php?controller=ad";//首页轮播
    public static final String CITYQU_GET ="/aiyx/service/index.php?controller=quxian";//获取区县联网
    public static final String CITYSHI_GET ="/aiyx/service/index.php?controller=shiqu";//获取市区联网
    public static final String SHOUYE_GET ="/aiyx/service/index.php?controller=shouye";
    public static final String YLONSHOW_GET ="/aiyx/service/index.php?controller=yloushow";//首页稳楼联网
    public static final String CJINGSHOW_GET ="/aiyx/service/index.php?controller=cjingshow";//首页窗景联网
    public static final String KUANGYIN_GET ="/aiyx/service/index.php?controller=framelist";//首页框景联网
    public static final String JINGPING_GET ="/aiyx/service/index.php?controller=jingpinlist";//首页精品房联网
    public static final String PINGLUNLIEBIAO_GET ="/aiyx/service/index.php?controller=commentlist";//景框评论列表
    public static final String PINGLUNDONGTAI_GET ="/aiyx/service/index.php?controller=comment";//景框评论
    /**
     * Values with controller=user carry a second parameter, so an extra field is joined with "&":
     * appending "&x=1" gives "/aiyx/service/index.php?controller=user&action=collmy&x=1".
     */
    public static final String SHOUCANGXIANSHI_GET ="/aiyx/service/index.php?controller=user&action=collmy";//我的收藏
    /**
     * Delete operations reuse the add operation's name with del appended: coll becomes colldel and
     * cart becomes cartdel, and the friend paths at the end follow the same pattern.
     */
    public static final String DELETESHOUCANG_GET ="/aiyx/service/index.php?controller=user&action=colldel";//删除收藏内容
    public static final String HUIFUPINGLUN_GET ="/aiyx/service/index.php?controller=reply";//回复评论
    public static final String GOUWUCHELIEBIAO_GET ="/aiyx/service/index.php?controller=user&action=cartmy";//购物车里表
    public static final String ADDSHOUCANG_GET ="/aiyx/service/index.php?controller=user&action=coll";//添加收藏
    public static final String ADDSHOPCAR_GET ="/aiyx/service/index.php?controller=user&action=cart";//添加到购物车
    public static final String DELETESHOPCAR_GET ="/aiyx/service/index.php?controller=user&action=cartdel";//删除购物车内容
    public static final String YOUHUI_GET ="/aiyx/service/index.php?controller=youhuilist";//优惠活动
    /**
     * YOUHUI_SUBMIT_ORDER and SUBMIT_ORDER hold equal strings, so either constant reaches the same
     * server action and equals() between them is true.
     */
    public static final String YOUHUI_SUBMIT_ORDER ="/aiyx/service/index.php?controller=user&action=youhui";//优惠活动订单提交
    public static final String SUBMIT_ORDER ="/aiyx/service/index.php?controller=user&action=youhui";//提交订单
    public static final String GEXINGLIPIN_GET ="aiyx/service/index.php?controller=individualitylist";// 个性礼品
    public static final String GEXINGLIPIN_DETAIL ="/aiyx/service/index.php?controller=homelistmessage";// 个性礼品详情
    public static final String GEXINGLIPIN_ADD_TO_SHOPPINGKART ="/aiyx/service/index.php?controller=gexingcart";// 个性礼品购物车
    public static final String GEXINGLIPIN_ORDER ="/aiyx/service/index.php?controller=user&action=gexingorder";// 个性礼品订单
    //获取原图尺寸
    public static final String PHOTO_SIZE ="/aiyx/service/index.php?controller=size";
    public static final String XIANGKUANGKUOYIN_ORDER ="/aiyx/service/index.php?controller=user&action=yinkuangorder";// 相框扩印订单提交
    public static final String JINGPIN_SUBMIT_ORDER ="/aiyx/service/index.php?controller=user&action=jingporder";// 精品房订单提交
    public static final String PHOTO_BUY_NOW = "/aiyx/service/index.php?controller=user&action=zhaoporder";//标准照立即购买
    public static final String PICTURE_ADD_TO_SHOPPINGKART = "/aiyx/service/index.php?controller=zhaopiancart";//照片加入购物车
    /**
     * USER_DETAIL and MODIFY_USER_DETAIL use controller=per instead of user, so their action
     * values are resolved under a different controller than the user actions.
     */
    public static final String USER_DETAIL = "/aiyx/service/index.php?controller=per&action=infoover";//个人详细信息
    public static final String OTHER_USER_DETAIL = "/aiyx/service/index.php?controller=idziliao";//其他用户详细信息
    public static final String MODIFY_USER_DETAIL = "/aiyx/service/index.php?controller=per&action=infoupdate";//更改个人信息
    /**
     * UPLOAD_AVATAR and UPDATEUSERTOUXIANG_GET are the same string, so both names address one
     * action.
     */
    public static final String UPLOAD_AVATAR = "/aiyx/service/index.php?controller=user&action=topimg";//上传头像
    public static final String MY_PRAISE_LIST = "/aiyx/service/index.php?controller=pointlist";//点赞列表
    public static final String PRAISE = "/aiyx/service/index.php?controller=point";//点赞
    public static final String SEARCH_USER_BY_MOBILE ="/aiyx/service/index.php?controller=user&action=phonesearch";//根据手机号查找用户
    public static final String ALIPAY="/aiyx/service/index.php?controller=alipay";//支付宝支付
    public static final String GUANYUWOMEN_GET ="/aiyx/service/index.php?controller=user&action=me";//关于我们
    public static final String SHOUHUODIZHI_GET ="/aiyx/service/index.php?controller=user&action=addmy";//收货地址
    public static final String UPDATEADDRESS_GET ="/aiyx/service/index.php?controller=user&action=addressedit";//更新收货地址
    public static final String DELETEADDRESS_GET ="/aiyx/service/index.php?controller=user&action=addressdel";//删除收货地址
    public static final String SET_DEFAULT_ADDRESS ="/aiyx/service/index.php?controller=user&action=addressdefault";//设置默认地址
    public static final String GET_DEFAULT_ADDRESS ="/aiyx/service/index.php?controller=user&action=adddefault";//获取默认地址
    public static final String TIANJIASHOUHUODIZHI_GET ="/aiyx/service/index.php?controller=user&action=addadd";// 添加地址
    public static final String UPDATEUSERTOUXIANG_GET ="/aiyx/service/index.php?controller=user&action=topimg";//更新用户头像
    public static final String YIJIANFANKUI_GET ="/aiyx/service/index.php?controller=user&action=feedback";//意见反馈
    public static final String SHOPCARCOUNT_GET ="/aiyx/service/index.php?controller=user&action=cartdel";
    public static final String XIUGAIMIMA_GET ="/aiyx/service/index.php?controller=updatepaswd";//修改密码
    public static final String GENGGAISHOUJIHAO_GET ="/aiyx/service/index.php?controller=gettell";//更改手机号
    public static final String FABIAODONGTAI_GET ="/aiyx/service/index.php?controller=phonedynamic";//发表动态
    public static final String DONGTAILIEBIAO_GET ="/aiyx/service/index.php?controller=dynamiclist";//动态列表
    public static final String ZUIREDONGTAI_GET ="/aiyx/service/index.php?controller=hotdynamiclist";//最热动态
    public static final String ZUIXINDONGTAI_GET ="/aiyx/service/index.php?controller=newdynamiclist";//最新动态
    public static final String RELATEDME_GET ="/aiyx/service/index.php?controller=user&action=merelated";//关于我的
    public static final String LIANXIWOMEN_GET ="/aiyx/service/index.php?controller=user&action=contact";//联系我们

    /**
     * The login, logout, password and registration paths use a bare controller value with no
     * action parameter.
     */
    public static final String LOGIN_POST ="/aiyx/service/index.php?controller=login";//登录联网
    public static final String EXIT_POST ="/aiyx/service/index.php?controller=logout";//退出登陆联网
    public static final String GETPWD_POST ="/aiyx/service/index.php?controller=getpwd";//找回密码联网
    /**
     * REGISTER_FIRST_POST and REGISTER_POST differ only in the _first suffix of the controller
     * value, so they are separate endpoints.
     */
    public static final String REGISTER_FIRST_POST ="/aiyx/service/index.php?controller=register_first";//注册联网
    public static final String REGISTER_POST ="/aiyx/service/index.php?controller=register";//注册联网
    public static final String FINDUSERBYHXID ="/aiyx/service/index.php?controller=huanxinid";//根据环信id查找用户信息
    //订单
    public static final String ORDER_LIST = "/aiyx/service/index.php?controller=orderlist";
    public static final String ORDER_NOT_PAY = "/aiyx/service/index.php?controller=order1";
    public static final String ORDER_NOT_FAHUO = "/aiyx/service/index.php?controller=order2";
    public static final String ORDER_NOT_SHOUHUO = "/aiyx/service/index.php?controller=order3";
    public static final String ORDER_FINISH = "/aiyx/service/index.php?controller=order4";
    /**
     * Deleting an order goes through the user controller, while confirming receipt uses its own
     * controller with no action.
     */
    public static final String DELETE_ORDER = "/aiyx/service/index.php?controller=user&action=orderdel";//删除订单
    public static final String QUERENSHOUHUO = "/aiyx/service/index.php?controller=shou";//确认收货
    //产品详情
    public static final String CHANPINDETAILS_GET ="/aiyx/service/index.php?controller=youhuicontent";//产品详情

    //添加环信好友
    public static final String HX_ADDFRIEND = "/aiyx/service/index.php?controller=huanxinfried";
    //删除环信好友
    public static final String HX_DELETEFRIEND = "/aiyx/service/index.php?controller=huanxinfrieddel";
    //搜索用户动态
    public static final String SEARCH_USER_DONGTAI = "/aiyx/service/index.php?controller=medynamiclist";
}
