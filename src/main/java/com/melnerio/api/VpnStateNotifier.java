/*
 * Acts as the process-wide link between callers and LocalVPNService. Command methods forward to
 * the running service instance and do nothing when there is none. The send methods pass VPN state
 * changes to every registered VPNListener. notifyState reports the current state, either from the
 * service's static flags or, in companion-app mode, through remote calls made via MelneRioSdk.
 * setCompanionAppEnabled switches that mode and opens or closes a SocketListener, which is given
 * this notifier.
 */
package com.melnerio.api;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import internal.support.JsonMapper;
import com.melnerio.api.listener.VPNListener;
import com.melnerio.vpn.LocalVPNService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds VPN listeners, these are called when vpn events occur
 */
public class VpnStateNotifier {

    private static VpnStateNotifier instance;

    private SocketListener sockListener = null;
    private boolean compaionAppEnabled = false;
    private MelneRioSdk stmsdk;
    private ObjectMapper mapper = new ObjectMapper();

    public static VpnStateNotifier getInstance() {
        if (instance == null) {
            instance = new VpnStateNotifier();
        }
        return instance;
    }

    private VpnStateNotifier() {

    }

    private List<VPNListener> vpnListeners = new ArrayList<>();
    /**
     * Holds listeners queued by unregisterListener with save set. They keep receiving events until
     * sendStoppedState delivers vpnStopped to them and then removes them.
     */
    private List<VPNListener> toremove = new ArrayList<>();

    public synchronized void addListeners(List<VPNListener> listeners) {
        this.vpnListeners.addAll(listeners);
    }

    public synchronized void addListener(VPNListener listener) {
        this.vpnListeners.add(listener);
    }

    /**
     * With save false the listener is removed at once. With save true, removal waits for the next
     * stopped event, so the listener still hears that the VPN stopped.
     */
    public synchronized void unregisterListener(VPNListener listener, boolean save) {

        if (save) {
            toremove.add(listener);
        } else
            this.vpnListeners.remove(listener);
    }

    public void stopVpnAsync() {
        if(LocalVPNService.getCurrentInstance()==null)
            return;


        // Shutdown runs on a new thread so the caller does not block, and the method returns
        // before the service has stopped.
        new Thread() {
            public void run() {
                LocalVPNService.getCurrentInstance().requestShutdown(false, false);

            }
        }.start();
    }

    public void stopVpnWithDelay(int delay) {

        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().stopForTime(delay);
    }

    public void pauseVpn(int time) {
        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().pauseForTime(time);
    }


    /**
     * Refreshes the blocklist only while the service reports running; a stopped VPN is left
     * untouched.
     */
    public void reloadAppWhitelist(){

        if(LocalVPNService.getCurrentInstance()==null)
            return;
        if(!isStopped()){
            LocalVPNService.getCurrentInstance().refreshBlocklist();
        }
    }


    public void resumeVpn() {
        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().resumeProtection(true);
    }



    /**
     * called by the socket event to alert all listeners that the vpn is currently paused
     *
     * @param until
     */
    public synchronized void sendPausedState(String until) {

        // The send methods share the lock with add and unregister, so the list does not change
        // during iteration from other threads. A listener must not add or remove listeners from
        // inside its own callback.
        vpnListeners.stream().forEach(vl -> vl.vpnPaused(until));

    }


    /**
     * alerts all listeners that the vpn is stopped until the given time
     *
     * @param until
     */
    public synchronized void sendStopped60(String until) {

        vpnListeners.stream().forEach(vl -> vl.vpnStop60(until));

    }


    /**
     * Called by the socket event to alert all listeners that vpn is no longer paused
     */
    public synchronized void sendUnPausedState() {
        vpnListeners.stream().forEach(vl -> vl.vpnUnPaused());
    }

    /**
     * Called when the vpn is starting
     */
    public synchronized void sendStartingState() {
        vpnListeners.stream().forEach(vl -> vl.vpnStarting());
    }

    /**
     * Call that is made when the vpn is stopped
     * ALl listeners are alerted, and then the
     * listeners to remove are taken off.
     */
    public synchronized void sendStoppedState() {
        vpnListeners.stream().forEach(vl -> vl.vpnStopped());



        // Deferred removals happen after the notification loop, so a listener in toremove still
        // gets this vpnStopped call and is then dropped. Clearing the queue readies it for the
        // next cycle.
        toremove.stream().forEach(vl -> vpnListeners.remove(vl));
        toremove.clear();
    }

    /**
     * Called when the vpn is started
     */
    public synchronized void sendStartedState() {
        vpnListeners.stream().forEach(vl -> vl.vpnStarted());
    }

    /**
     * Looks at the current state of the VPN
     * and alerts the listeners of the states
     */
    public synchronized void notifyState(Context context, JsonMapper mapper) {

        //when used with companion app we have to call vpnrunning, vpn paused and until
        if (compaionAppEnabled) {


            // Each remote result is compared with Boolean.TRUE, so a null or failed reply counts
            // as false. Companion mode has no stopped-for-a-time check, so vpnStop60 is never sent
            // from this branch.
            boolean running = Boolean.TRUE.equals(MelneRioSdk.invokeRemoteMethod(context, mapper, "LocalVPNService", "isRunning", new TypeReference<Boolean>(){}, new Object[0], new Class[0]));
            if (running) {
                 boolean paused = Boolean.TRUE.equals(MelneRioSdk.invokeRemoteMethod(context, mapper, "LocalVPNService", "isPaused", new TypeReference<Boolean>(){}, new Object[0], new Class[0]));
                 if (paused) {
                     String until = (String)MelneRioSdk.invokeRemoteMethod(context, mapper, "LocalVPNService", "getUntilString", new TypeReference<String>(){}, new Object[0], new Class[0]);
                     vpnListeners.stream().forEach(vl -> vl.vpnPaused(until));
                } else
                    vpnListeners.stream().forEach(vl -> vl.vpnStarted());
            } else {
                vpnListeners.stream().forEach(vl -> vl.vpnStopped());
            }
        } else {
            // Local checks run in priority order: paused first, then stopped for a time, and only
            // then started. For example, a running, unpaused service with isStopped60 true sends
            // vpnStop60 with the until string.
            if (LocalVPNService.isRunning()) {
                if (LocalVPNService.isPaused()) {
                    String until = LocalVPNService.getUntilString();
                    vpnListeners.stream().forEach(vl -> vl.vpnPaused(until));
                } else if (LocalVPNService.isStopped60()) {
                    String until = LocalVPNService.getUntilString();
                    vpnListeners.stream().forEach(vl -> vl.vpnStop60(until));

                } else
                    vpnListeners.stream().forEach(vl -> vl.vpnStarted());

            } else {
                vpnListeners.stream().forEach(vl -> vl.vpnStopped());
            }
        }
    }


    /**
     * True only when the service is not running, so a paused VPN counts neither as stopped here
     * nor as running in isRunning.
     */
    public boolean isStopped() {
        return !LocalVPNService.isRunning();
    }

    public boolean isRunning() {
        return LocalVPNService.isRunning() && !LocalVPNService.isPaused();
    }


    public void refreshBlocked() {

        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().refreshBlocklist();
    }

    public void addHostToBlockList(String host, String sublist){

        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().setBlockerPair(host, sublist);
    }

    public void reloadsettings() {
        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().updateBlocker();
    }

    public void refreshExclude() {
        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().reloadRules();

    }

    public void whitelistFor10(String host) {
        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().setBlockerName(host);
    }

    public void addCountryToBlock(String country) {
        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().updateBlockerConfig(country);
    }

    public void removeBlockCountry(String country) {
        if(LocalVPNService.getCurrentInstance()==null)
            return;
        LocalVPNService.getCurrentInstance().setBlockConfig(country);
    }

    /**
     * Enabling twice keeps the existing SocketListener, and disabling closes and drops it. The
     * flag also decides whether notifyState reads state locally or remotely.
     */
    public void setCompanionAppEnabled(boolean enabled) {
        if (enabled) {
            if (sockListener == null) {

                sockListener = new SocketListener(this);

            }
        } else {

            if (sockListener != null) {

                sockListener.close();
                sockListener = null;
            }
        }
        compaionAppEnabled = enabled;

    }

    /**
     * Closes the socket listener but leaves compaionAppEnabled as it was, so notifyState keeps
     * using remote calls.
     */
    public void close() {
        if (sockListener != null) {
            sockListener.close();
            sockListener = null;
        }


    }



}
