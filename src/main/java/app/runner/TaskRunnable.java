/*
 * Runs one of twenty-one numbered jobs from a single Runnable, chosen by the kind code given at
 * construction, and sends any other code to a job-finishing step. The three slots target, first
 * and second hold that job's inputs, and their types differ per kind. The jobs cover analytics
 * consent, event and user-attribute writes, app instance id lookups, billing callbacks, lifecycle
 * replay, HTTP fetches, constraint-proxy toggling, message acknowledgement and a self-reposting
 * scroll step. The kind-18 fetch returns its outcome through postResult, which queues a DiffTask
 * on the reader's worker. Since run casts each slot to the type its kind expects, callers must
 * fill the slots in the matching order, or run throws ClassCastException.
 */
package app.runner;

import app.payment.state.AccountHelper;

import app.dispatch3.AppUpdateManager;

import logging.WorkLogger;

import messaging.TaskRequest;
import messaging.ResultHolder;
import messaging.MessageEnvelope;
import messaging.TaskExecutors;

import billing.BillingProcessor;
import app.billing.RequestKeys;
import billing.AppNameComparator;
import billing.PurchaseEvent;
import app.billing.BillingClientImpl;
import billing.ResponseHandler;
import billing.PurchaseRequest;
import app.billing.BillingResult;
import app.billing.AcknowledgeResponseListener;

import lifecycle.StateEvent;
import lifecycle.UiViewUtil;
import lifecycle.ResultCallback;

import checks.Preconditions;

import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.facebook.imagepipeline.producers.O_2;
import com.facebook.imagepipeline.producers.w_2;
import com.facebook.imagepipeline.producers.x_2;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.P0_2;
import com.google.android.gms.internal.measurement.P_2;
import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.play_billing.m1_2;
import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics2.HttpResponseReader;
import app.analytics2.DiagnosticLogger;
import app.analytics2.EventManager;
import analytics.JobServiceHost;
import analytics.ConfigStore;
import app.analytics2.ServiceHelper;
import app.analytics2.ConsentTask;
import app.analytics2.ConfigService;
import app.analytics2.UserAttributeParcel;
import app.analytics2.ConsentType;
import app.analytics2.ServiceClient;
import app.analytics2.PackageNameResolver;
import analytics.ArrayCollector;
import analytics.EventParcel;
import app.analytics2.ConsentRequest;
import app.analytics2.MeasurementContext;
import app.analytics2.IMeasurementService;
import analytics.EventUtils;

import app.bridge.BridgeEvent;

import app.wrapper.DelegatingHolder;

import app.list.DiffTask;

import app.adapter.TargetHolder;

import app.payment.PaymentActionAdapter;

import tasks.CompletionTask;
import tasks.CompletionCallback;

import data.DataSource;

import json.JsonFields;

import work.ImageDecoder;
import work.WorkManagerHolder;
import work.WorkRecord;

import async.TaskCallable;
import async.TaskResult;

import jobs.CallbackTarget;

import concurrent.ListenableWork;
import concurrent.TaskPost;

import components.ComponentToggle;

import fetch.FetchCallback;

/**
 * Runs one of several queued jobs, selected by {@code kind}, on the objects it was built with.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Fixed at construction and read only by the switch in run; codes 0 to 20 each have their own
     * branch, and any other value falls to the default branch.
     */
    public final int kind;
    /**
     * The type and role of target, first and second depend entirely on kind; for example kind 18
     * keeps the response reader in target, the URL in first and the fetch callback in second. The
     * kind-only constructor leaves all three null, so they must be assigned before run for any
     * branch that reads them.
     */
    public Object target;
    public Object first;
    public Object second;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * Stores the slots in the order target, first, second; each caller must place objects where
     * the branch for its kind reads them.
     */
    public TaskRunnable(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    // The flag only selects this argument order.
    public TaskRunnable(Object first, Object second, Object target, int kind, boolean swapped) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.target = target;
    }

    /**
     * Fixes kind to 18, the HTTP fetch branch; name is checked to be non-empty before the reader,
     * URL and callback are stored in target, first and second.
     */
    public TaskRunnable(HttpResponseReader reader, String name, URL url, FetchCallback callback) {
        this.kind = 18;
        this.target = reader;
        Preconditions.checkNotEmpty(name);
        this.first = url;
        this.second = callback;
    }

    /**
     * Wraps the fetch outcome in a DiffTask built with 1 that points back at this runnable, and
     * enqueues it on the reader's worker, so the result is handled when that worker runs the task.
     * Success carries a null exception and the body bytes; an IO failure carries the exception and
     * a null body; any other failure carries null for both.
     */
    public void postResult(int responseCode, IOException exception, byte[] response, Map headerFields) {
        ServiceHelper worker = ((HttpResponseReader) this.target).worker();
        DiffTask task = new DiffTask(1);
        task.owner = this;
        task.code = responseCode;
        task.error = exception;
        task.payload = response;
        worker.enqueue(task);
    }

    @Override
    public final void run() {

        // Every branch ends in return or throw, so no case falls through into the next one.
        switch (this.kind) {
            case 19:
                AtomicReference atomicReference = (AtomicReference) this.first;
                // The lock on the shared AtomicReference is held for the whole lookup, and the
                // finally block calls notify on it whatever happens, so a thread waiting on that
                // object wakes even when consent is denied, no service is bound or the remote call
                // fails. notify must be called while holding this monitor, which is why it sits
                // inside the synchronized block.
                synchronized (atomicReference) {
                    try {
                        // Analytics storage consent decides the path: granted asks the measurement
                        // service for the id, denied clears the in-memory and stored id and sets
                        // the reference to null.
                        boolean hasAnalyticsStoragePermission = ((EventManager) this.target).storage().consent().isGranted(ConsentType.ANALYTICS_STORAGE);
                        if (hasAnalyticsStoragePermission) {
                            IMeasurementService service = ((EventManager) this.target).service;
                            // With no service bound, the reference keeps its previous value and
                            // only an error is logged before waiters are notified.
                            if (service == null) {
                                ((EventManager) this.target).logger().error.log("Failed to get app instance id");
                                return;
                            }
                            ServiceClient client = (ServiceClient) this.second;
                            ((AtomicReference) this.first).set(service.getAppId(client));
                            String appInstanceId = (String) ((AtomicReference) this.first).get();
                            // A null id from the service is still written into the reference, but
                            // only a non-null one is copied into identity and storage.
                            if (appInstanceId != null) {
                                ((EventManager) this.target).identity().setAppInstanceId(appInstanceId);
                                ((EventManager) this.target).storage().appInstanceId.store(appInstanceId);
                            }
                            ((EventManager) this.target).afterServiceCall();
                        } else {
                            EventManager eventManager = (EventManager) this.target;
                            eventManager.logger().warning.log("Analytics storage consent denied; will not get app instance id");
                            ((EventManager) this.target).identity().setAppInstanceId(null);
                            ((EventManager) this.target).storage().appInstanceId.store(null);
                            ((AtomicReference) this.first).set(null);
                        }
                        return;
                    } catch (RemoteException e) {
                        ((EventManager) this.target).logger().error.logValue(e, "Failed to get app instance id");
                        return;
                    } finally {
                        ((AtomicReference) this.first).notify();
                    }
                }
            // Passes the result held in RequestKeys.timeout, together with the
            // EXECUTE_ASYNC_TIMEOUT reason and code 4, to logResult, then hands the same result
            // and the request's token to the response handler so the caller still receives a
            // response.
            case 5:
                BillingClientImpl billingClient = (BillingClientImpl) this.first;
                ResponseHandler responseHandler = (ResponseHandler) this.second;
                PurchaseRequest purchaseRequest = (PurchaseRequest) this.target;
                m1_2 timeoutReason = m1_2.EXECUTE_ASYNC_TIMEOUT;
                BillingResult billingResult = RequestKeys.timeout;
                billingClient.logResult(4, billingResult, timeoutReason);
                responseHandler.onResponse(billingResult, purchaseRequest.token);
                return;
            // Kinds 6, 7 and 8 forward to static BillingProcessor handlers, and the slot order
            // first, second, target matches each handler's parameter order.
            case 6:
                BillingProcessor.handlePurchaseEvent((BillingProcessor) this.first, (PurchaseEvent) this.second, (AppNameComparator) this.target);
                return;
            case 7:
                BillingProcessor.handleRequest((BillingProcessor) this.first, (PurchaseRequest) this.second, (ResponseHandler) this.target);
                return;
            case 8:
                BillingProcessor.handleAcknowledge((BillingProcessor) this.first, (DelegatingHolder) this.second, (AcknowledgeResponseListener) this.target);
                return;
            // Replays lifecycle callbacks up to the recorded state. Each threshold is checked on
            // its own, so state 3 calls onCreate, onStart and onResume in that order, state 4 also
            // calls onStop, and a state of 0 or less calls nothing.
            case 9:
                ResultCallback lifecycleCallback = (ResultCallback) this.first;
                StateEvent stateEvent = (StateEvent) this.target;
                if (stateEvent.state > 0) {
                    // onCreate receives the sub-bundle stored under the key held in second, or
                    // null when there is no saved state or nothing is stored under that key.
                    Bundle bundle = stateEvent.savedState;
                    lifecycleCallback.onCreate(bundle != null ? bundle.getBundle((String) this.second) : null);
                }
                if (stateEvent.state >= 2) {
                    lifecycleCallback.onStart();
                }
                if (stateEvent.state >= 3) {
                    lifecycleCallback.onResume();
                }
                if (stateEvent.state >= 4) {
                    lifecycleCallback.onStop();
                }
                return;
            // Same replay as kind 9 with the same thresholds, driven by a UiViewUtil's state and
            // saved bundle instead.
            case 10:
                ResultCallback viewCallback = (ResultCallback) this.first;
                UiViewUtil viewEvent = (UiViewUtil) this.target;
                if (viewEvent.state > 0) {
                    Bundle bundle2 = viewEvent.savedState;
                    viewCallback.onCreate(bundle2 != null ? bundle2.getBundle((String) this.second) : null);
                }
                if (viewEvent.state >= 2) {
                    viewCallback.onStart();
                }
                if (viewEvent.state >= 3) {
                    viewCallback.onResume();
                }
                if (viewEvent.state >= 4) {
                    viewCallback.onStop();
                }
                return;
            // Opens a connection through the fetcher and, when one is returned, passes its input
            // stream and -1 to the callback; a null connection skips the callback, and an
            // IOException is passed to the callback's other method instead.
            case 12:
                x_2 fetcher = (x_2) this.target;
                w_2 fetchState = (w_2) this.first;
                O_2 fetchCallback = (O_2) this.second;
                InputStream inputStream = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = fetcher.R(((com.facebook.imagepipeline.producers.d_2) fetchState.b).a.b, 5);
                    fetchState.g = fetcher.e.now();
                    if (httpURLConnection != null) {
                        inputStream = httpURLConnection.getInputStream();
                        fetchCallback.c(inputStream, -1);
                    }
                } catch (IOException e) {
                    fetchCallback.b(e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            // Runs the completion callback on the target task, then completes the holder's future
            // with null. A CancellationException from the callback cancels that future, and any
            // other Exception is recorded on the holder. An IllegalStateException from a failed
            // set is thrown inside the try, so the generic handler catches it and records it too;
            // only a failed cancel escapes run.
            case 13:
                TargetHolder taskHolder = (TargetHolder) this.first;
                CompletionTask completionTask = (CompletionTask) taskHolder.future;
                try {
                    ((CompletionCallback) this.second).onComplete((CompletionTask) this.target);
                    if (!completionTask.set(null)) {
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                    return;
                } catch (CancellationException ignored) {
                    if (!completionTask.cancel()) {
                        throw new IllegalStateException("Cannot cancel a completed task.");
                    }
                    return;
                } catch (Exception e) {
                    taskHolder.setException(e);
                    return;
                }

            // prepareWork runs first on both paths; a null attribute value removes the consent
            // entry and any other value saves it.
            case 14:
                ServiceClient consentClient = (ServiceClient) this.second;
                ConsentRequest consentRequest = (ConsentRequest) this.first;
                ConsentTask consentTask = (ConsentTask) this.target;
                consentTask.configService.prepareWork();
                if (consentRequest.attribute.getValue() == null) {
                    consentTask.configService.removeConsent(consentRequest, consentClient);
                    return;
                } else {
                    consentTask.configService.saveConsent(consentRequest, consentClient);
                    return;
                }
            // Hands the work record and the AccountHelper from target to the processor held by the
            // WorkManagerHolder.
            case 11:
                ((WorkManagerHolder) this.first).processor.startWork((WorkRecord) this.second, (AccountHelper) this.target);
                return;
            // Logs the event under the name string from second, after the same prepareWork step
            // used by kinds 14 and 17.
            case 15:
                ConsentTask eventTask = (ConsentTask) this.target;
                eventTask.configService.prepareWork();
                eventTask.configService.logEvent((EventParcel) this.first, (String) this.second);
                return;
            // Same lookup as kind 19 but with no shared reference or lock. The id is delivered
            // through callbacks().sendString in the finally block, so the receiver gets it even on
            // failure, with null when consent is denied, no service is bound or the remote call
            // throws.
            case 20:
                ServiceClient idClient = (ServiceClient) this.first;
                U_2 resultReceiver = (U_2) this.second;
                EventManager idManager = (EventManager) this.target;
                String instanceId = null;
                try {
                    try {
                        if (!idManager.storage().consent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                            idManager.logger().warning.log("Analytics storage consent denied; will not get app instance id");
                            idManager.identity().setAppInstanceId(null);
                            idManager.storage().appInstanceId.store(null);
                        } else {
                            IMeasurementService idService = idManager.service;
                            if (idService == null) {
                                idManager.logger().error.log("Failed to get app instance id");
                            } else {
                                // A non-null id is stored in identity and storage before
                                // afterServiceCall; a null one is still forwarded to the receiver
                                // as null.
                                instanceId = idService.getAppId(idClient);
                                if (instanceId != null) {
                                    idManager.identity().setAppInstanceId(instanceId);
                                    idManager.storage().appInstanceId.store(instanceId);
                                }
                                idManager.afterServiceCall();
                            }
                        }
                    } catch (RemoteException e) {
                        idManager.logger().error.logValue(e, "Failed to get app instance id");
                    }
                } finally {
                    idManager.callbacks().sendString(instanceId, resultReceiver);
                }
                return;
            // Fetches over HTTP on the scheduler's thread, which checkInitialized and checkThread
            // verify before any network work. Once the try is entered, every outcome goes through
            // postResult: the body on success, the IOException on an IO failure, and nulls for any
            // other Throwable, which is then rethrown.
            case 18:
                ServiceHelper serviceHelper = ((MeasurementContext) ((HttpResponseReader) this.target).context).scheduler;
                // Stays 0 when the failure happens before the status is read, so the posted code
                // is 0 in that case.
                int responseCode = 0;
                MeasurementContext.checkInitialized(serviceHelper);
                serviceHelper.checkThread();
                HttpURLConnection connection = null;
                Map<String, List<String>> headerFields = null;
                byte[] response;
                try {
                    URL url = (URL) this.first;

                    // Takes and releases the class lock before connecting.
                    synchronized (P_2.class) {
                    }
                    URLConnection openConnection = url.openConnection();
                    // A URL whose scheme yields some other URLConnection type is turned into an
                    // IOException and takes the ordinary failure path.
                    if (!(openConnection instanceof HttpURLConnection)) {
                        throw new IOException("Failed to obtain HTTP connection");
                    }
                    HttpURLConnection opened = (HttpURLConnection) openConnection;
                    opened.setDefaultUseCaches(false);
                    // Both values are milliseconds: 60 seconds to connect and 61 seconds for a
                    // blocking read.
                    opened.setConnectTimeout(60000);
                    opened.setReadTimeout(61000);
                    // Redirects are not followed, so a 3xx status is passed on as the response
                    // code rather than being chased to a new location.
                    opened.setInstanceFollowRedirects(false);
                    opened.setDoInput(true);
                    connection = opened;
                    responseCode = connection.getResponseCode();
                    headerFields = connection.getHeaderFields();
                    response = HttpResponseReader.readFully(connection);
                } catch (IOException e) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    postResult(responseCode, e, null, headerFields);
                    return;
                } catch (Throwable th) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    postResult(responseCode, null, null, headerFields);
                    throw th;
                }
                // On success the connection is disconnected before posting, just as on the failure
                // paths.
                connection.disconnect();
                postResult(responseCode, null, response, headerFields);
                return;
            // The result is posted to the handler in a TaskPost built with 15 and the TaskResult
            // from second, whether or not call throws an Exception; an Error from call is not
            // caught and skips the post.
            case 2:
                Object result = null;
                try {
                    result = ((TaskCallable) this.first).call();
                } catch (Exception ignored) {
                    // A failed call posts a null result.
                }
                ((Handler) this.target).post(new TaskPost(15, (TaskResult) this.second, result));
                return;
            // Acknowledges a received message. The id comes from the google.message_id extra,
            // falling back to message_id. With a non-empty id a request bundle is sent through the
            // shared ResultHolder; otherwise the task from JsonFields.forResult(null) is used, so
            // both paths reach the same listener. Either way the latch in target goes to the
            // listener added on the direct executor.
            case 4:
                MessageEnvelope envelope = (MessageEnvelope) this.second;
                Intent messageIntent = envelope.intent;
                String messageId = messageIntent.getStringExtra("google.message_id");
                if (messageId == null) {
                    messageId = messageIntent.getStringExtra("message_id");
                }
                Context context = (Context) this.first;
                AppUpdateManager sendTask;
                if (!TextUtils.isEmpty(messageId)) {
                    ResultHolder holder = ResultHolder.getInstance(context);
                    Bundle messageBundle = new Bundle();
                    messageBundle.putString("google.message_id", messageId);
                    // The product id is copied only when the extra exists, so a missing one is not
                    // sent as the default 0.
                    if (messageIntent.hasExtra("google.product_id")) {
                        messageBundle.putInt("google.product_id", messageIntent.getIntExtra("google.product_id", 0));
                    }
                    messageBundle.putBoolean("supports_message_handled", true);
                    int requestId;
                    // nextId is read and incremented under the holder's lock so that concurrent
                    // messages get distinct ids; with nextId at 7, two messages receive 7 and 8
                    // and leave it at 9.
                    synchronized (holder) {
                        requestId = holder.nextId++;
                    }
                    sendTask = holder.send(new TaskRequest(requestId, 2, messageBundle, 0));
                } else {
                    sendTask = JsonFields.forResult(null);
                }
                sendTask.addOnComplete(TaskExecutors.direct, new PaymentActionAdapter((CountDownLatch) this.target));
                return;
            // Turns the four constraint proxy receivers on or off from boolean extras, each
            // defaulting to false, so an intent with none of these extras disables all four.
            case 3:
                Context receiverContext = (Context) this.second;
                Intent intent = (Intent) this.first;
                try {
                    boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    WorkLogger workLogger = WorkLogger.get();
                    String tag = ConstraintProxyUpdateReceiver.a;
                    workLogger.debug(tag, "Updating proxies: (BatteryNotLowProxy (" + booleanExtra
                            + "), BatteryChargingProxy (" + booleanExtra2 + "), StorageNotLowProxy ("
                            + booleanExtra3 + "), NetworkStateProxy (" + booleanExtra4 + "), ");
                    // The finally block finishes the broadcast's pending result even if logging or
                    // one of these toggles throws, so the receiver's pending work is closed on
                    // every path.
                    ComponentToggle.setEnabled(receiverContext, ConstraintProxy$BatteryNotLowProxy.class, booleanExtra);
                    ComponentToggle.setEnabled(receiverContext, ConstraintProxy$BatteryChargingProxy.class, booleanExtra2);
                    ComponentToggle.setEnabled(receiverContext, ConstraintProxy$StorageNotLowProxy.class, booleanExtra3);
                    ComponentToggle.setEnabled(receiverContext, ConstraintProxy$NetworkStateProxy.class, booleanExtra4);
                    return;
                } finally {
                    ((BroadcastReceiver.PendingResult) this.target).finish();
                }
            // While the scroller still reports an offset, the current Y is applied and this same
            // runnable is posted for the next animation frame, so one instance runs repeatedly
            // until scrolling ends. A null view or scroller ends it at once, and once the scroller
            // is done the final steps run on the app bar behavior and layout.
            case 0:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.first;
                ExecutorWorker headerBehavior = (ExecutorWorker) this.target;
                View view = (View) this.second;
                if (view != null && headerBehavior.scroller != null) {
                    if (headerBehavior.scroller.computeScrollOffset()) {
                        headerBehavior.setOffset(coordinatorLayout, view, headerBehavior.scroller.getCurrY());
                        view.postOnAnimation(this);
                        return;
                    }
                    // These casts require the behavior to be an AppBarLayout.BaseBehavior and the
                    // view an AppBarLayout; any other pair throws ClassCastException here.
                    AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) headerBehavior;
                    AppBarLayout appBarLayout = (AppBarLayout) view;
                    baseBehavior.G(coordinatorLayout, appBarLayout);
                    if (appBarLayout.l) {
                        appBarLayout.e(appBarLayout.f(AppBarLayout.BaseBehavior.D(coordinatorLayout)));
                        return;
                    }
                    return;
                }
                return;

            // Filters an analytics event before processEvent. A _cmp event with a non-empty
            // parameter bundle whose _cis value is referrer broadcast or referrer API is logged
            // and renamed to _cmpx, keeping its params, origin and timestamp.
            case 16:
                ConsentTask eventConsentTask = (ConsentTask) this.target;
                ConfigService configService = eventConsentTask.configService;
                EventParcel event = (EventParcel) this.first;
                String eventName = event.name;
                ArrayCollector params = event.params;
                if ("_cmp".equals(eventName) && params != null && params.bundle.size() != 0) {
                    String campaignSource = params.bundle.getString("_cis");
                    if ("referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource)) {
                        configService.diagnostics().info.logValue(event.toString(), "Event has been filtered ");
                        event = new EventParcel("_cmpx", event.params, event.origin, event.timestamp);
                    }
                }
                ConfigService eventService = eventConsentTask.configService;
                String currentName = event.name;
                ServiceClient eventClient = (ServiceClient) this.second;
                ConfigStore configStore = eventService.configStore;
                EventUtils eventUtils = eventService.eventUtils;
                ConfigService.ensureReady(configStore);
                String packageName = eventClient.packageName;
                // Only a non-empty package name with a stored EES config that returns non-zero
                // goes through the EES runtime; every other event reaches the final processEvent
                // call unchanged.
                if (!TextUtils.isEmpty(packageName)) {
                    P0_2 eesConfig = (P0_2) configStore.eesConfigs.get(packageName);
                    if (eesConfig != null && eesConfig.p() != 0) {
                        eventService.diagnostics().verbose.logValue(packageName, "EES config found for");
                        ConfigStore runtimeStore = eventService.configStore;
                        ConfigService.ensureReady(runtimeStore);
                        com.google.android.gms.internal.measurement.v_2 eesRuntime = TextUtils.isEmpty(packageName) ? null : (com.google.android.gms.internal.measurement.v_2) runtimeStore.eesCache.lookup(packageName);
                        // When no runtime is loaded for the package, the event is processed as it
                        // is.
                        if (eesRuntime == null) {
                            eventService.diagnostics().verbose.logValue(packageName, "EES not loaded for");
                            eventConsentTask.processEvent(event, eventClient);
                            return;
                        }
                        boolean applied = false;
                        try {
                            ConfigService.ensureReady(eventUtils);
                            // The runtime receives a copy of the params as a map and a name mapped
                            // through PackageNameResolver's source and target tables, falling back
                            // to the event's own name when no mapping is found.
                            Map eventParams = EventUtils.bundleToMap(event.params.copyBundle(), true);
                            String mappedName = PackageNameResolver.mapName(currentName, PackageNameResolver.sourceNames, PackageNameResolver.targetNames);
                            if (mappedName == null) {
                                mappedName = currentName;
                            }
                            applied = eesRuntime.b(new com.google.android.gms.internal.measurement.c_2(mappedName, event.timestamp, eventParams));
                        } catch (J_2 ignored) {
                            // The error leaves applied false, so the event is still processed
                            // unchanged below.
                            eventService.diagnostics().error.logValues("EES error. appId, eventName", eventClient.appId, currentName);
                        }
                        if (!applied) {
                            eventService.diagnostics().verbose.logValue(currentName, "EES was not applied to event");
                            eventConsentTask.processEvent(event, eventClient);
                            return;
                        }
                        DataSource snapshot = eesRuntime.c;
                        // Comparing the current and original snapshots decides what gets
                        // processed: an edited event is converted back into an EventParcel,
                        // otherwise the input event, possibly renamed above, goes through.
                        if (!snapshot.current.equals(snapshot.original)) {
                            eventService.diagnostics().verbose.logValue(currentName, "EES edited event");
                            ConfigService.ensureReady(eventUtils);
                            eventConsentTask.processEvent(EventUtils.toEventParcel((com.google.android.gms.internal.measurement.c_2) eesRuntime.c.current), eventClient);
                        } else {
                            eventConsentTask.processEvent(event, eventClient);
                        }
                        // Events the runtime added are processed after the main one, in list
                        // order, each with the same client.
                        if (!((ArrayList) eesRuntime.c.added).isEmpty()) {
                            List<com.google.android.gms.internal.measurement.c_2> createdEvents = (ArrayList) eesRuntime.c.added;
                            for (com.google.android.gms.internal.measurement.c_2 createdEvent : createdEvents) {
                                eventService.diagnostics().verbose.logValue(createdEvent.a, "EES logging created event");
                                ConfigService.ensureReady(eventUtils);
                                eventConsentTask.processEvent(EventUtils.toEventParcel(createdEvent), eventClient);
                            }
                        }
                        return;
                    }
                }
                eventConsentTask.processEvent(event, eventClient);
                return;
            // Reads the work's Boolean outcome and reports it to the decoder along with the event
            // from second; if get is interrupted or the work failed, the report is true.
            case 1:
                boolean succeeded = true;
                try {
                    succeeded = ((Boolean) ((ListenableWork) this.target).get()).booleanValue();
                } catch (InterruptedException | ExecutionException ignored) {
                    succeeded = true;

                }
                ((ImageDecoder) this.first).onExecuted((BridgeEvent) this.second, succeeded);
                return;
            // Mirrors kind 14 for user attributes: a null value removes the attribute by name and
            // any other value sets it.
            case 17:
                ServiceClient attributeClient = (ServiceClient) this.second;
                UserAttributeParcel userAttribute = (UserAttributeParcel) this.first;
                ConsentTask attributeTask = (ConsentTask) this.target;
                attributeTask.configService.prepareWork();
                if (userAttribute.getValue() == null) {
                    attributeTask.configService.removeUserAttribute(userAttribute.name, attributeClient);
                    return;
                } else {
                    attributeTask.configService.setUserAttribute(userAttribute, attributeClient);
                    return;
                }
            // Every kind without its own case lands here: it logs that the last upload request was
            // processed, then finishes the job on the host service using the JobParameters in
            // target.
            default:
                CallbackTarget callbackTarget = (CallbackTarget) this.first;
                DiagnosticLogger diagnosticLogger = (DiagnosticLogger) this.second;
                diagnosticLogger.verbose.log("AppMeasurementJobService processed last upload request.");
                ((JobServiceHost) callbackTarget.service).finishJob((JobParameters) this.target);
        }
    }
}
