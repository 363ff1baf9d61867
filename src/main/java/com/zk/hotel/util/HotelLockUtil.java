/*
 * Builds and parses hex-text frames for door locks reached through a gateway, and queues outgoing
 * frames in Redis for a resend loop. getGatewayData wraps lock data in an inner frame with an XOR
 * check, wraps that in a gateway frame with an additive check and length byte, then stores it
 * under per-device Redis keys. lockStateSend reads those same keys to re-queue unacknowledged
 * frames up to a limit and clears them afterwards. The remaining helpers convert between hex text,
 * bytes and ASCII, reverse byte order, and encode door numbers as a 16-byte bitmask.
 */
package com.zk.hotel.util;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Redis;
import com.zk.hotel.biz.IHotelDevCmdBiz;
import com.zk.hotel.biz.impl.HotelDevCmdBiz;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HotelLockUtil {

    /**
     * getGatewayData writes 41 88 as a literal rather than FrameControl, and tranferByteArray2HexStr
     * checks 0x2A and 0x23 directly rather than Header and Footer.
     */
    static public final String Header = "2A";
    static public final String FrameControl = "41 88";
    static public final String Reserved6Bytes  = "00 00 00 00 00 00";
    static public final String TargetAddress  = "00 00 00 00 00 00 00 00";
    static public final String Reserved2Bytes  = "00 00";
    static public final String CommandID = "20 80";
    static public final String AddressingGroup = "00 00";
    static public final String ReadOpt = "00";
    static public final String Footer = "23";

    static public final String zlHeader = "AA";
    static public final String zlDADD = "00";
    static public final String normalOpen = "AA 00 0A 04 01";
    static public final String normalClose = "AA 00 0A 05 01";

    /**
     * Single-bit masks indexed by bit position, so add[k] equals 1 shifted left by k.
     */
    public static final int[] add = new int[]{0x01,0x02,0x04,0x08,0x10,0x20,0x40,0x80};

    private static Redis redis = Redis.getInstance();

    // 获取异或校验
    public static byte getXor(byte[] datas) {

        // Starts from the first byte, so an empty array throws ArrayIndexOutOfBoundsException; for
        // 0A 04 01 the result is 0x0F.
        byte temp = datas[0];
        for (int i = 1; i < datas.length; i++) {
            temp ^= datas[i];
        }

        return temp;
    }

    /**
     * 将 ascii 字符串转化成16进制字符串
     *
     * @param asciiStr
     * @return
     */
    public static String transferAscii2HexStr(String asciiStr) {
        char[] chars = asciiStr.toCharArray();
        StringBuffer sb = new StringBuffer();

        for (char ch : chars) {

            // Each char becomes at least two lowercase hex digits, for example "AB" gives "4142";
            // chars above 0xFF produce more digits.
            sb.append(String.format("%02x", new Integer(ch)));
        }

        return sb.toString();
    }


    /**
     * 16进制字符串转ascii字符串
     * @param hexStr
     * @return
     */
    public static String hexStr2Ascii(String hexStr){
        hexStr = hexStr.replace(" ","");

        byte[] bArray = transferHexStrToByteArray(hexStr);
        StringBuffer sb = new StringBuffer();
        char c;
        for (byte b : bArray){
            // Casting a byte sign-extends, so only bytes below 0x80 map to the same character
            // code.
            c = (char) b;
            sb.append(c);
        }

        return sb.toString();
    }

    public static byte[] transferHexStrToByteArray(String hexStr) {
        hexStr = hexStr.replace(" ","");
        // Spaces are stripped first; an odd digit count makes the last substring run past the end
        // and throw, and non-hex digits throw NumberFormatException.
        byte[] datas = new byte[hexStr.length() / 2];

        int index = 0;
        String hex;
        for (int i = 0; i < hexStr.length(); i += 2) {
            hex = hexStr.substring(i, i + 2);
            datas[index++] = (byte) Integer.parseInt(hex, 16);
        }
        return datas;
    }

    public static String zl400datacheck(String hexStr) {
        byte[] datas = transferHexStrToByteArray(hexStr);
        Byte checkValue = getXor(datas);

        // Masking with 0xff drops the sign of the XOR byte; the result is lowercase and unpadded,
        // so 0x0F comes back as "f" and callers add the leading zero.
        return Integer.toHexString(checkValue & 0xff);
    }

    public static String gatewaydatacheck(String hexStr){
        byte[] datas = transferHexStrToByteArray(hexStr);
        int result = 0;
        for(byte bb : datas){
            result += bb;
        }
        // Bytes are summed as signed values, but keeping the low eight bits gives the same result
        // as an unsigned sum: 41 and 88 give 65 - 120 = -55, masked to 0xC9.
        result &= 0xff;
        return Integer.toHexString(result);
    }

    public static List<String> tranferByteArray2HexStr(byte[] bytes){

        boolean flagStart = false;
        boolean flagEnd = false;
        boolean checkCmd = false;

        // The whole buffer must start with 2A and end with 23 before any frame can be split out of
        // it.
        if(bytes[0] == 0x2a && bytes[bytes.length - 1] == 0x23){
            flagStart = true;
        }

        List<String> list = new ArrayList<String>();

        StringBuffer sb = new StringBuffer();
        for (byte byt : bytes) {

            String str = "";
            if (byt < 0x10 && byt >= 0) {
                str = "0";
            }
            sb.append(str + Integer.toHexString(byt & 0xff));
            // A frame ends at a 23 byte only if the bytes gathered so far pass the length check;
            // otherwise collection continues past it, since 23 can also appear inside data.
            if (byt == 0x23) {

                flagEnd = true;

                if(flagStart && flagEnd && checkIfCmd(sb.toString())){
                    checkCmd = true;

                    list.add(sb.toString());
                    sb = new StringBuffer();
                }
            }
        }

        // When no frame matched, all bytes come back as one element tagged "_ascii"; once any
        // frame matched, bytes after the last matched frame are not returned.
        if(!checkCmd){
           list.add(sb.toString() + "_ascii");
        }

        return list;
    }

    private static boolean checkIfCmd(String string){

        // The second byte is the length; it must equal the total byte count minus four for the
        // header, length, check and footer, so a 10-byte frame needs length 06.
        int length = Integer.parseInt(string.substring(2,4),16);

        return  length == (string.length() - 8)/2;
    }

    /**
     * 倒序16进制字符串
     * @param hexStr
     * @return
     */
    public static String reverseHex(String hexStr){

        StringBuilder sb = new StringBuilder();
        // Walks pairs from the end, so "A1B2C3" becomes "C3B2A1"; with an odd length the first
        // digit is dropped.
        for (int i = hexStr.length(); i > 1; i -= 2){
            sb.append(hexStr.substring(i - 2, i));
        }

        return sb.toString().toUpperCase();
    }

    /**
     * 倒序16进制字符串，并用空格分隔
     * @param hexStr
     * @return
     */
    public static String reverseHexWithSpace(String hexStr){

        StringBuilder sb = new StringBuilder();
        for (int i = hexStr.length(); i > 1; i -= 2){
            // Same pairing as reverseHex, but every pair, including the last, is followed by a
            // space.
            sb.append(hexStr.substring(i - 2, i) + " ");
        }

        return sb.toString().toUpperCase();
    }

    /**
     * 获取网关格式化数据
     * @param data
     * @param lockmac
     * @param devMac
     * @return
     */
    public static String getGatewayData(String data,String lockmac,String devMac){

        String innerFrame = "";

        //获取数据校验码
        String check = zl400datacheck(data);
        if(check.length() == 1){
            check = "0"+check;
        }

        // The XOR check covers only data, not the AA prefix; the BB byte closes the inner frame.
        innerFrame = zlHeader + data + check + "BB";
        int zl400dataLength = innerFrame.length()/2;
        String hexLength = Integer.toHexString(zl400dataLength);
        // Only one leading zero is added, so the length byte stays two digits only for inner
        // frames under 256 bytes.
        if(hexLength.length() == 1){
            hexLength = "0" + hexLength;
        }

        // The lock MAC goes in with its byte order reversed and spaces removed; the additive check
        // covers everything from 4188 through the inner frame.
        String gatewayData = "41880000000000000000000000000000"
                + reverseHex(lockmac.replace(" ",""))
                + "000025000000A00F0000"
                + hexLength + innerFrame;
        String gateWayCheck = gatewaydatacheck(gatewayData);
        if(gateWayCheck.length() == 1){
            gateWayCheck = "0"+gateWayCheck;
        }

        int gatewaydataLength = gatewayData.length()/2;
        String gtHexLength = Integer.toHexString(gatewaydataLength);
        if(gtHexLength.length() == 1){
            gtHexLength = "0"+gtHexLength;
        }

        // The outer length counts only the body between the length byte and the check, matching
        // the minus-four rule in checkIfCmd.
        gatewayData = Header+ gtHexLength+gatewayData + gateWayCheck +Footer;

        // The frame is queued for sending, kept separately for resends, and its device is listed
        // with send count 1 and the current time; lockStateSend depends on all four keys.
        redis.lpush("HOTEL_CMD_"+devMac,new String[]{gatewayData.toUpperCase()});

        redis.set("HOTEL_CMD_DEV" + devMac,gatewayData.toUpperCase());
        redis.rpush("HOTEL_CMD_LIST_MAC",devMac);
        long currentTimeMillis = System.currentTimeMillis();
        redis.set("HOTEL_CMD_NUM" + devMac,"1");

        redis.set("HOTEL_CMD_MAC_TIME" + devMac,String.valueOf(currentTimeMillis));

        IHotelDevCmdBiz hotelDevCmdBiz = ApplicationContextUtil.getBean(HotelDevCmdBiz.class);
        // Redis holds the uppercase frame, but the saved record gets gatewayData as built, before
        // uppercasing.
        hotelDevCmdBiz.saveCmd(lockmac,gatewayData,null);

        return gatewayData;
    }

    /**
     * 重发指令
     */
    public void lockStateSend(){
        // Copying through a LinkedHashSet removes duplicate MACs but keeps first-seen order, so
        // each device is handled once per call.
        List<String> macList = new ArrayList<String>(new LinkedHashSet<String>(redis.lrange("HOTEL_CMD_LIST_MAC")));
        if (macList.size() > 0 ){
            for(String mac : macList){
                String time = redis.get("HOTEL_CMD_MAC_TIME" + mac);
                if (StringUtils.isNotBlank(time)){
                    long currentTimeMillis = System.currentTimeMillis();
                    long ltime = Long.parseLong(time);
                    long ls = (currentTimeMillis - ltime) / 1000;
                    String num = redis.get("HOTEL_CMD_NUM" + mac);
                    if (StringUtils.isNotBlank(num)){
                        Integer sendCount = Integer.parseInt(num);
                        // The stored time is never updated on resend, so after the first five
                        // seconds each call re-queues once: count 1 becomes 2, then 3, and the
                        // next call cleans up.
                        if(ls > 5 && sendCount < 3){
                            String gatewayData = redis.get("HOTEL_CMD_DEV" + mac);
                            sendCount ++ ;
                            redis.set("HOTEL_CMD_NUM" + mac,sendCount.toString());
                            redis.lpush("HOTEL_CMD_" + mac,new String[]{gatewayData});
                        }else if(sendCount > 2){
                            redis.lrem("HOTEL_CMD_LIST_MAC", 0, mac);
                            redis.del(new String[]{"HOTEL_CMD_MAC_TIME" + mac});
                            redis.del(new String[]{"HOTEL_CMD_DEV" + mac});
                            redis.del(new String[]{"HOTEL_CMD_NUM" + mac});
                        }
                    }
                }
            }
        }
    }

    public static String toHexString(Integer i){
        String result = Integer.toHexString(i);
        // Only one-digit results are padded, so 10 gives "0A" and a negative value gives eight
        // digits.
        if(result.length() == 1){
            result = "0"+result;
        }
        return result.toUpperCase();
    }

    public static String toHexString(Long l){
        String result = Long.toHexString(l);
        // Pads to an even digit count, so 0x123 becomes "0123".
        if(result.length() % 2 == 1){
            result = "0"+result;
        }
        return result.toUpperCase();
    }

    /**
     * 根据门号生成开门权限字符串
     * @param doorIds
     * @return
     */
    public static String openDoorStr(String[] doorIds){
        int[] doorBits = new int[16];
        int index;
        int index2;
        for (String doorId : doorIds){
            // Door numbers start at 1; door 10 sets bit 0x02 of byte 1, giving "0002" followed by
            // 28 zeros. Door 0 or any door above 128 throws.
            int doorid = Integer.parseInt(doorId)-1;

            index = (doorid) / 8;
            index2 = doorid + 1 - index * 8;

            doorBits[index] |= add[index2-1];
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0;i<doorBits.length; i++){
            sb.append(String.format("%02x", new Integer(doorBits[i])));
        }

        return sb.toString().toUpperCase() ;
    }

    /**
     * 将16进制的字符串转化为门号
     * @param str
     * @return
     */
    public static List<Integer> strToOpenDoor(String str){
        List<Integer> privilegeDoors = new ArrayList<Integer>();
        String doorids;
        int doorByte,i, door;
        for (int j=0;j<str.length();j+=2){
            doorids = str.substring(j,j+2);
            doorByte = Integer.parseInt(doorids,16);
            for (i = 1;i<=8;i++){
                if(doorByte%2 == 1){
                    // j counts hex digits, so j*4 equals eight times the byte index; digits "02"
                    // at j=2 give door 2*4+2 = 10, the inverse of openDoorStr.
                    door =(j)*4 + i;
                    privilegeDoors.add(door);
                }
                doorByte = doorByte>>1;
            }
        }

        return privilegeDoors;
    }

    /**
     * 转换密码格式
     * @param value
     * @return
     */
    public static String convertCardPwd(String value){
        StringBuffer sb = new StringBuffer();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length;i++){
            // Appends each char's decimal code, so "12" becomes "4950".
            sb.append(((int)chars[i]));
        }

        StringBuffer sbu = new StringBuffer();

        for (int i = 0; i < sb.length();i+=2){
            String str = sb.substring(i,i+2);
            // Each two-digit decimal pair becomes unpadded hex: "49" becomes "31", giving "3132"
            // for "12". An odd digit count throws, and three-digit codes shift the pairing.
            str = Integer.toHexString(Integer.parseInt(str));

            sbu.append(str);
        }

        return sbu.toString();
    }
}
