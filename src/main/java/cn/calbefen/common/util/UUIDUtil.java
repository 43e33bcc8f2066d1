/*
 * Keeps one device identifier in a static field and stores it through a database DAO, encoded with
 * DES under a fixed key. init must run before saveUUID or readUUID, because both use the DAO it
 * builds. readUUID returns the cached value, else decodes the stored one, else generates and saves
 * a fresh identifier.
 */
package cn.calbefen.common.util;

import android.content.Context;
import android.text.TextUtils;

import cn.calbefen.Constants;
import cn.calbefen.common.db.SDOpenHelper;
import cn.calbefen.common.db.dao.SDCardDBDAO;

public class UUIDUtil {
    private UUIDUtil() {

    }
    private static volatile String UUID ;
    private static SDOpenHelper sdOpenHelper;
    private static SDCardDBDAO deviceDAO;
    public static void init(Context context){
        sdOpenHelper = SDOpenHelper.getInstance(context);
        deviceDAO = new SDCardDBDAO(sdOpenHelper);
    }

    public synchronized static void saveUUID(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // An unchanged value is not written again.
        if (uuid.equals(UUID)) return;
        // The value is cached before persisting, so it stays in memory even if encoding or the
        // write fails.
        UUID = uuid;
        try {
            String _uuid = DES.encode(uuid, Constants.DES_KEY);
            deviceDAO.saveDeviceUniqueCode(_uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized static String readUUID() {
        if (!TextUtils.isEmpty(UUID)) {
            return UUID;
        }
        String _uuid = deviceDAO.queryDeviceUniqueCode();
        if(!TextUtils.isEmpty(_uuid)){
            try{
                UUID = DES.decode(_uuid, Constants.DES_KEY);
            }catch (Exception e){
                Logger.e("read device code from db faild ! because it encode faild");
                // An undecodable stored value is replaced by a fresh identifier; saveUUID
                // re-enters the same class lock.
                String myID = "a" + PhoneUtil.getInstance().getMyID();
                saveUUID(myID);
                UUID = myID;
            }
        }else{
            String myID = "a" + PhoneUtil.getInstance().getMyID();
            saveUUID(myID);
            UUID = myID;
        }
        return UUID;
    }

}
