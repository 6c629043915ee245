package com.melnerio.util;

import android.content.Context;

import com.melnerio.api.VpnStateSocketListener;
import com.melnerio.data.TrafficDatabase;
import com.melnerio.vpn.LocalVPNService;

import java.util.Date;

public class OvernightVpnRemover {

    private static OvernightVpnRemover instance;

    private Context context;

    private OvernightVpnRemover(Context context)
    {
        this.context = context;


    }

    /**
     * Not synchronized. The first context is kept.
     */
    public static OvernightVpnRemover getInstance(Context context)
    {
        if(instance==null)
        {
            instance = new OvernightVpnRemover(context);
        }
        return instance;
    }

    /**
     * FreeSubExpiry holds epoch milliseconds, and a non-numeric value throws
     * NumberFormatException. Settings are cleared only when the expiry has passed and the OpenVPN
     * selection is running. Otherwise they stay, and the check repeats on the next call.
     */
    public void completeOverNightCheck()
    {
        TrafficDatabase database = TrafficDatabase.getInstance(context);

        String strFreeSubExpiry = database.getSetting("FreeSubExpiry");
        if(strFreeSubExpiry!=null && !strFreeSubExpiry.isEmpty())
        {
            long freeSubExpiry = Long.parseLong(strFreeSubExpiry);
            Date today = new Date();
            if (freeSubExpiry <= today.getTime()) //something to delete
            {
                if(LocalVPNService.isOpenVpnSelected() && LocalVPNService.isRunning())
                { //use free vpn
                    database.setSetting("VPNConfigSelection","");
                    VpnStateSocketListener.getInstance().stopVpn();
                    database.deleteSetting("YearlyFreeSub");
                    database.deleteSetting("FreeSubExpiry");
                }

            }
        }

    }

}
