/*
 * Holds shared int codes and string keys for the "mine" pages, in separate number ranges so that a
 * code identifies its group. First-level item types count up from zero, toolbox entries count up
 * from 10000, and wealth entries count up from 20000. A second block pairs each toolbox display
 * name with a button id string, and the file ends with a page id, two request codes and a message
 * code.
 */
package com.autonavi.mine.page;

public class Constants {
    /**
     * BASE is a private zero, so the first-level codes are just their offsets: TYPE_OFFLINE_MAP is
     * 1 and TYPE_TRIP_PROTECTION is 25. Within 1 to 25 the values 16, 19 and 20 are not used by
     * any type.
     */
    private static final int BASE = 0;
    
    /**
     * Toolbox codes add 10000 so they cannot collide with the 1 to 25 item codes. For example,
     * TYPE_TOOLS_SUBWAY is 10001 and TYPE_TOOLS_ADD_NEW_POINT is 10017.
     */
    public static final int BASE_TYPE = 10000;
    
    public static final int TYPE_OFFLINE_MAP = BASE + 1;
    public static final int TYPE_OFFLINE_NAVI = BASE + 2;
    public static final int TYPE_OFFLINE_VOICE = BASE + 3;
    public static final int TYPE_OFFLINE_ENLARGEMENT = BASE + 4;
    
    public static final int TYPE_MORE_TRACK = BASE + 5;

    public static final int TYPE_MORE_ADDRESS = BASE + 6;
    public static final int TYPE_MORE_INTEGRAL = BASE + 7;
    public static final int TYPE_MORE_ORDER = BASE + 8;
    public static final int TYPE_MORE_LOCATION_SHREA = BASE + 9;
    
    public static final int TYPE_MORE_QUICK_NAVI = BASE + 10;
    public static final int TYPE_MORE_WEATHER = BASE + 11;
    public static final int TYPE_MORE_MEASURE = BASE + 12;
    public static final int TYPE_MORE_QRCODE = BASE + 13;

    public static final int TYPE_SPECIALS_WOLEHUO = BASE + 14;
    public static final int TYPE_SPECIALS_CENTRE = BASE + 15;
    public static final int TYPE_SPECIALS_RECOMMEND_SOFT = BASE + 17;

    public static final int TYPE_MORE_WALLET = BASE + 18;

    public static final int TYPE_MY_WEALTH = BASE + 24;//我的财富
    public static final int TYPE_TRIP_PROTECTION = BASE + 25;//保障

    /**
     * Wealth sub-entries run from 20001 (wallet) to 20005 (lottery), above both the item and
     * toolbox ranges.
     */
    public final static int MY_WEALTH_BASE_TYPE = 20000;
    public static final int TYPE_MYWEALTH_WALLET = MY_WEALTH_BASE_TYPE +1;//钱包
    public static final int TYPE_MYWEALTH_COIN = MY_WEALTH_BASE_TYPE +2;//硬币
    public static final int TYPE_MYWEALTH_ORDER = MY_WEALTH_BASE_TYPE +3;//订单
    public static final int TYPE_MYWEALTH_VOUCHER = MY_WEALTH_BASE_TYPE +4;//电子券
    public static final int TYPE_MYWEALTH_LOTTERY = MY_WEALTH_BASE_TYPE +5;//抽奖

    
    /**
     * These are request codes, not type codes, so they live in their own number space even though
     * 19 and 20 fall inside the numeric span of the item types.
     */
    public static final int OPEN_WALLET_REQUEST = 19;
    public static final int OPEN_INTEGRAL_REQUEST = 20;
    
    //语音宝
    public static final int TYPE_SPOT_VOICE = BASE + 22;       
    /**
     * The value, not the declaration order, is what counts: TYPE_TREASURE is 21 although it is
     * declared after the 22 entry.
     */
    public static final int TYPE_TREASURE = BASE + 21;  
    //路迹采集
    public static final int TYPE_ROUDE_CAIJI = BASE + 23;
    
    
    
    //工具箱
    public static final int TYPE_TOOLS_SUBWAY = BASE_TYPE + 1;
    public static final int TYPE_TOOLS_TAXI = BASE_TYPE + 2;
    public static final int TYPE_TOOLS_ENLARGEMENT_DOG = BASE_TYPE + 3;
    public static final int TYPE_TOOLS_RULER = BASE_TYPE + 4;//测距
    public static final int TYPE_TOOLS_FAVORITE = BASE_TYPE + 5;
    public static final int TYPE_TOOLS_MY_TRACK = BASE_TYPE + 6;
    public static final int TYPE_TOOLS_USEFUL_ADDRESS = BASE_TYPE + 7;
    public static final int TYPE_TOOLS_LOCATION_SHARE = BASE_TYPE + 8;
    public static final int TYPE_TOOLS_TRIP_PROTECTION = BASE_TYPE + 9;
    public static final int TYPE_TOOLS_CAIJI = BASE_TYPE + 10;//路迹采集
    public static final int TYPE_TOOLS_TRAFFIC_ALERT = BASE_TYPE + 11;//路况提醒
    public static final int TYPE_TOOLS_TOP_CONGESTION = BASE_TYPE + 12;//拥堵排行
    public static final int TYPE_TOOLS_ILLEGAL_QUERY = BASE_TYPE + 13;//违章查询
    public static final int TYPE_TOOLS_CHAUFFEUR_DRIVE = BASE_TYPE + 14; // 代驾
    public static final int TYPE_TOOLS_GOLD = BASE_TYPE + 15; //高德淘金
    public static final int TYPE_TOOLS_SEARCH_BUS = BASE_TYPE + 16; // 查公交
    public static final int TYPE_TOOLS_ADD_NEW_POINT = BASE_TYPE + 17; // 添加地点
    
    //工具箱埋点区分
    public static final String TOOLBOX_CHAGONGJIAO_NAME = "查公交";
    public static final String TOOLBOX_TIETIAOGAOFADI_NAME = "贴条高发地";
    public static final String TOOLBOX_DITIETU_NAME = "地铁图";
    public static final String TOOLBOX_CHUZUCHE_NAME = "出租车";
    public static final String TOOLBOX_ZHAODAIJIA_NAME = "找代驾";
    public static final String TOOBOX_WEIZHANGCHAXUNYE_NAME = "违章查询";
    public static final String TOOLBOX_CHUXINGBAOZHANG_NAME = "出行保障";
    public static final String TOOLBOX_LUKUANGTIXING_NAME = "路况提醒";
    public static final String TOOLBOX_YONGDUPAIHANG_NAME = "拥堵排行";
    public static final String TOOLBOX_BAOZHANGJILU_NAME = "保障记录";
    public static final String TOOLBOX_GAODETAOJIN_NAME = "高德淘金";
    public static final String TOOLBOX_TIANJIADIDIAN_NAME = "添加地点";
    public static final String TOOLBOX_DIANZIGOU_NAME = "电子狗";
    public static final String TOOLBOX_CEJU_NAME = "测距";
    public static final String TOOLBOX_SHOUCANGJIA_NAME = "收藏夹";
    public static final String TOOLBOX_DAOLUXUNBAO_NAME = "道路寻宝";
    public static final String TOOLBOX_CHUXINGZHUSHOU_NAME = "出行助手";
    
    //工具箱按钮ID
    public static final String TOOLBOX_CHAGONGJIAO_BUTTONID = "B003";
    public static final String TOOLBOX_TIETIAOGAOFADI_BUTTONID = "B002";
    public static final String TOOLBOX_DITIETU_BUTTONID = "B008";
    public static final String TOOLBOX_CHUZUCHE_BUTTONID = "B007";
    public static final String TOOLBOX_ZHAODAIJIA_BUTTONID = "B006";
    public static final String TOOLBOX_WEIZHANGCHAXUNYE_BUTTONID = "B012";
    /**
     * Trip protection carries two distinct ids, B019 here and B032 in CHUXINGBAOZHANG_MORE, told
     * apart by the TOOLBOX and MORE suffixes.
     */
    public static final String CHUXINGBAOZHANG_TOOLBOX = "B019";
    public static final String TOOLBOX_LUKUANGTIXING_BUTTONID = "B005";
    public static final String TOOLBOX_YONGDUPAIHANG_BUTTONID = "B009";
    public static final String TOOLBOX_BAOZHANGJILU_BUTTONID = "B010";
    public static final String TOOLBOX_GAODETAOJIN_BUTTONID = "B011";
    public static final String TOOLBOX_DIANZIGOU_BUTTONID = "B013";
    public static final String TOOLBOX_CEJU_BUTTONID = "B014";
    public static final String TOOLBOX_SHOUCANGJIA_BUTTONID = "B015";
    public static final String TOOLBOX_DAOLUXUNBAO_BUTTONID = "B004";
    public static final String TOOLBOX_CHUXINGZHUSHOU_BUTTONID = "B017";
    public static final String CHUXINGBAOZHANG_MORE = "B032";
    
    public static final String NEW_TOOLBOX_PAGEID = "P00105";
    
    public static final int MSG_SET_WEATHER = 0;

}
