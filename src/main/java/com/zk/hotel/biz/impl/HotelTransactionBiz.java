/*
 * Stores door-lock unlock records. One method parses a hex payload read from a lock into per-card
 * records and skips any card number and time already stored. The other method stores a single
 * unlock event with a given time and mode. Both find the lock by its byte-reversed MAC and write
 * nothing unless the lock exists and is enabled.
 */
package com.zk.hotel.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.dao.IHotelTransactionDao;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelTransaction;
import com.zk.hotel.util.HotelLockUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * HotelTransaction biz层实现
 *
 */
@Service
public class HotelTransactionBiz extends BaseBiz<HotelTransaction, IHotelTransactionDao> implements
        IHotelTransactionBiz {
    private static Logger		logger										 = Logger.getLogger(HotelTransactionBiz.class);

    @Autowired
    private IHotelLockBiz hotelLockBiz;


    @Override
    public List<HotelTransaction> getTranByLockId(Integer lId) {
        return dao.getTranByLockId(lId);
    }
    @Override
    public List<HotelTransaction> getTranByTimeAndCardNo(Timestamp time, String cardNo) {
        return dao.getTranByTimeAndCardNo(time, cardNo);
    }
    /**
     * The payload is a hex string in which characters 8-9 give the access type ("00" is 0,
     * anything else 1). Each record after that takes 16 characters: 8 for the card number and 8
     * for the time. The count is (radioDataLength-2)*2/16, so a length of 18 gives 16*2/16 = 2
     * records.
     */
    @Override
    public void saveTransaction(String lockMac, String data,Integer radioDataLength) {
        int access  = data.substring(8, 10).equalsIgnoreCase("00")?0:1;
        int count   = (radioDataLength-2)*2/16;

        HotelLock lock = hotelLockBiz.findUniqueBy("lockMac", HotelLockUtil.reverseHexWithSpace(lockMac).trim());

        HotelTransaction trans = null;

        if(lock==null||!lock.getEnable()){
            logger.info("锁没有被启用或lock为空!");
        }else{
            for(int i=0;i<count;i++){
                // For record i, the card number is hex characters 10+16i to 17+16i and is
                // byte-reversed before parsing; the time at 18+16i to 25+16i is parsed in the
                // order given.
                String cardNo = data.substring(10+i*16, 18+i*16);
                // The card number is an unsigned 32-bit value, so it is read as a long.
                cardNo = Long.parseLong(HotelLockUtil.reverseHex(cardNo),16)+"";

                // The time is taken as seconds and multiplied by 1000 to build each Timestamp.
                Long accessTime = Long.parseLong(data.substring(18+i*16, 26+i*16),16);

                List<HotelTransaction> list = this.findBy(new String[]{"cardNo","unlockTime"}, new Object[]{cardNo,new Timestamp(accessTime*1000)});

                // A record is stored only when no row has the same card number and unlock time, so
                // reading the same lock data twice adds nothing.
                if(list.size()<1){
                    trans = new HotelTransaction();
                    trans.setUnlockMode((short)1);
                    trans.setAccessType(access);
                    trans.setCardNo(cardNo);
                    trans.setHotelLock(lock);
                    trans.setUnlockTime(new Timestamp(accessTime*1000));
                    this.merge(trans);
                }else{
                    logger.info("重复记录，无需入库。卡号："+cardNo+"时间："+new Timestamp(accessTime*1000));
                }
            }
        }
    }



    /**
     * Stores one unlock with the given mode and time, mapping "00" access to 0 and any other value
     * to 1. No card number is set, and a missing or disabled lock is skipped without logging.
     */
    @Override
    public void saveTransaction(String lockMac, Date date, String access,short mode) {
        HotelLock lock = hotelLockBiz.findUniqueBy("lockMac", HotelLockUtil.reverseHexWithSpace(lockMac).trim());

        HotelTransaction trans = null;

        if(lock!=null&&lock.getEnable()){
            trans = new HotelTransaction();
            trans.setUnlockMode(mode);
            trans.setAccessType(access.equalsIgnoreCase("00")?0:1);
            trans.setHotelLock(lock);
            trans.setUnlockTime(new Timestamp(date.getTime()));
            this.merge(trans);
        }
    }
}
