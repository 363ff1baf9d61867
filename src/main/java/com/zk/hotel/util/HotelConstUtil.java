/*
 * Central table of the hotel module's numeric and string codes, grouped by the field they are
 * compared against: check-in kind, guest kind and status, reservation, checkout, room category and
 * status, card type, identity document and account mode. Most codes are boxed Short constants, so
 * a comparison must use equals or unboxing, not reference identity. The class also turns card-type
 * numbers into localized labels through PageUtil.i18n. When the class is first loaded it fills a
 * lookup of negative error-code strings with messages read from ApplicationContextUtil.
 */
package com.zk.hotel.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;

import java.util.HashMap;

public class HotelConstUtil {

    /**
     * Each group is read only against its own field, so one number can carry different meanings: 1
     * means a card check-in in this group and a day-rate stay in the next.
     */
    public static final Short CHECKIN_TYPE_REGISTER = 0;//0 正常开房 1刷卡开房
    public static final Short CHECKIN_TYPE_CARD = 1;

    public static final Short CHECKIN_TYPE_DAY_RENT_ROOM = 1;//1为按天收费 0 为钟点房
    public static final Short CHECKIN_TYPE_HOUR_RENT_ROOM = 0;

    public static final Short GUEST_TYPE_PERS = 0;//0 为个人 1为团队 2为员工

    public static final Short GUEST_TYPE_TEAM = 1;

    public static final Short GUEST_TYPE_EMP = 2;

    public static final String HOTEL_PIN_IDENT = "9";//分配PIN码标识

    public static final int HOTEL_PIN_LENGTH = 8;

    public static final Short GUEST_STATUS_NOTACTIVE = 0;//0 进店为未激活 1 入住的客户为激活 2 离店为禁用

    public static final Short GUEST_STATUS_ENABLE = 1;

    public static final Short GUEST_STATUS_DISABLE = 2;

    public static final Short LEVEL_STATUS_SUCCESS = 0;//0 为配置成功  1 为配置失败

    public static final Short LEVEL_STATUS_ERROR = 1;

    public static final Short GENERAL_STATUS_DISABLED = 0;//0 为禁用 1 为启用

    public static final Short GENERAL_STATUS_ABLED = 1;

    public static final Short NO_RESERVED = 0;//0 为不预留 1为预留

    public static final Short RESERVED = 1;

    public static final Short RESERVE_STATUS_VALID = 0;//0 为有效 1为无效 2 为正常

    public static final Short RESERVE_STATUS_INVALID = 1;

    public static final Short RESERVE_STATUS_NORMAL = 2;

    public static final Short CHECKOUT_TYPE_ON = 0;//0 为未退房 1为正常退房 2为非正常退房

    public static final Short CHECKOUT_TYPE_NORMAL_OFF = 1;

    public static final Short CHECKOUT_TYPE_NOT_NORMAL_OFF = 2;

    public static final Short ROOM_CATEGORY_COMMON = 0;//0为普通房间 1为公共区域

    public static final Short ROOM_CATEGORY_PUBLIC = 1;

    /**
     * Room statuses 0 to 11 form one numbering; 0 to 3 split occupied and delayed rooms by
     * individual or team guest, with no inline comment.
     */
    public static final Short ROOM_STATUS_PERS_CHECKIN = 0;

    public static final Short ROOM_STATUS_TEAM_CHECKIN = 1;

    public static final Short ROOM_STATUS_PERS_DELAY = 2;

    public static final Short ROOM_STATUS_TEAM_DELAY = 3;

    public static final Short ROOM_STATUS_RESERVE = 4;

    public static final Short ROOM_STATUS_VACANCY = 5; //空置

    public static final Short ROOM_STATUS_DIRTY = 6; //脏房

    public static final Short ROOM_STATUS_MAINTAIN = 7; //维修

    public static final Short ROOM_STATUS_DISABLE = 8; //禁用

    public static final Short ROOM_STATUS_EDITING = 9; //编辑中

    public static final Short ROOM_STATUS_NORMALOPEN = 10;//10 常开

    public static final Short ROOM_STATUS_NORMALCLOSE = 11; //11常闭

    /**
     * This card-type run uses 0, 1, 2, 4, 5, 6, 8, 9 and 10, skipping 3 and 7.
     */
    public static final Short CARD_TYPE_AUTHORISED = 0;//0 为授权 1 为挂失

    public static final Short CARD_TYPE_BLOCKADE = 1;//1为挂失

    public static final Short CARD_TYPE_RECORD = 2;//2 为授权失败

    public static final Short CARD_TYPE_TIME = 4;//时间卡

    public static final Short CARD_TYPE_LOSE = 5;//卡丢失

    public static final Short CARD_TYPE_AREASET = 6;//区域权限 楼，层

    public static final Short CARD_TYPE_CHECKOUT = 8;//退房卡

    public static final Short CARD_TYPE_AREA = 9;//区域卡

    public static final Short CARD_TYPE_EMERGENCY = 10;//应急卡  ---》应急开门

    /**
     * The run of card types from here (1 to 5) reuses numbers from the run above, for example 1 is
     * both CARD_TYPE_BLOCKADE and CARD_TYPE_MASTER, so the field being read decides which name
     * applies.
     */
    public static final Short CARD_TYPE_MASTER = 1;//总卡

    public static final Short CARD_TYPE_FLOOR = 3;//楼层卡

    public static final Short CARD_TYPE_BUILDING = 2;//楼栋卡

    public static final Short CARD_TYPE_GUEST = 4;//入住卡

    public static final Short CARD_TYPE_ROOM  = 5;//房间卡

    /**
     * Document codes are Strings rather than Shorts, so they are compared as text; the last two
     * use words instead of digits.
     */
    public static final String INIT_CODE_IDENTITY = "1";//身份证

    public static final String INIT_CODE_PASSPORT = "2";//护照

    public static final String INIT_CODE_LICENSE = "3";//军官证

    public static final String INIT_CODE_TELHPONE = "telphone";

    public static final String INIT_CODE_RECEPTION = "reception";

    public static final Short ACCOUNT_MODEL_NONEL = 0;//无

    public static final Short ACCOUNT_MODEL_AWAY = 1;//在店

    public static final Short ACCOUNT_MODEL_OUT = 2;//离店

    /**
     * Maps the 1 to 6 card numbering to a localized label, for example 3 returns the text for the
     * floor-card key; each call resolves the key through PageUtil.i18n at that moment.
     */
    public static String getNameByCardType(short cardType){
        // Any value outside 1 to 6, including 0, falls through the switch and returns this empty
        // string.
        String name = "";

        switch (cardType){
            case 1:
                name = PageUtil.i18n("${hotel_card_masterCard}");
                break;
            case 2:
                name = PageUtil.i18n("${hotel_card_buildingCard}");
                break;
            case 3:
                name = PageUtil.i18n("${hotel_card_floorCard}");
                break;
            case 4:
                name = PageUtil.i18n("${hotel_card_roomCardSet}");
                break;
            case 5:
                name = PageUtil.i18n("${hotel_card_onLine}");
                break;
            case 6:
                name = PageUtil.i18n("${hotel_card_offLine}");
                break;
        }

        return name;
    }

    /**
     * Keys are the error code as text with its minus sign, such as "-2005", so a numeric code must
     * be converted to String before lookup.
     */
    public static final HashMap<String,String> HOTEL_ERROR_MESSAGE = new HashMap<String, String>();

    static {
        // Runs once when the class initializes, so each message is whatever
        // ApplicationContextUtil.getValue returns at that moment and is not refreshed later.
        HOTEL_ERROR_MESSAGE.put("-2001", ApplicationContextUtil.getValue("hotel_error_message_2001"));
        HOTEL_ERROR_MESSAGE.put("-2002", ApplicationContextUtil.getValue("hotel_error_message_2002"));
        HOTEL_ERROR_MESSAGE.put("-2003", ApplicationContextUtil.getValue("hotel_error_message_2003"));
        HOTEL_ERROR_MESSAGE.put("-2004", ApplicationContextUtil.getValue("hotel_error_message_2004"));
        HOTEL_ERROR_MESSAGE.put("-2005", ApplicationContextUtil.getValue("hotel_error_message_2005"));
        HOTEL_ERROR_MESSAGE.put("-2006", ApplicationContextUtil.getValue("hotel_error_message_2006"));
        HOTEL_ERROR_MESSAGE.put("-2007", ApplicationContextUtil.getValue("hotel_error_message_2007"));
        HOTEL_ERROR_MESSAGE.put("-2008", ApplicationContextUtil.getValue("hotel_error_message_2008"));
        HOTEL_ERROR_MESSAGE.put("-2009", ApplicationContextUtil.getValue("hotel_error_message_2009"));
        HOTEL_ERROR_MESSAGE.put("-2010", ApplicationContextUtil.getValue("hotel_error_message_2010"));
    }

}
