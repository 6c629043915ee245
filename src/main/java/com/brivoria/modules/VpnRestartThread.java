/*
 * Restarts the VPN for a VpnData.RestartTask. It waits for LocalVPNService to stop, then starts it
 * again with the module's user id and the task's subscription flag.
 */
package com.brivoria.modules;

import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AppLogger;

class VpnRestartThread extends Thread {
  final VpnData.RestartTask this$1;

  public VpnRestartThread(VpnData.RestartTask restartTask) {
    this.this$1 = restartTask;
  }

  @Override
  public void run() {
    try {
      long deadline = System.currentTimeMillis() + 5000;
      // The loop polls every 100 ms for at most 5000 ms. If the service is still running after
      // that, startVpn is called anyway.
      while (LocalVPNService.isRunning() && System.currentTimeMillis() < deadline) {
        sleep(100L);
      }
      sleep(500L);
      AppLogger.logWithTag("RVDB", "Restart VPN Starting Vpn After Stop");
      VpnData vpnDataModule = this.this$1.outer;
      vpnDataModule.startVpn(vpnDataModule.getUserId(), this.this$1.isSubscribed, null);
    } catch (Exception e) {
      // A failure, including an interrupted sleep, is only logged, and no restart is attempted
      // again.
      e.printStackTrace();
      AppLogger.getInstance().logStatus("RVDB Restart Failed", e.getMessage());
    }
  }
}
