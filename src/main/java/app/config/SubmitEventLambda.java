/*
 * Sends a SUBMIT analytics event for a payment method through one two-argument suspend lambda
 * class shared by seventeen holder types, chosen by `index`. A caller runs `invoke(arg,
 * continuation)`, which casts the first argument to a type expected for that index and calls
 * `create` to build a fresh instance carrying the same `index` and `value`. It then runs
 * `invokeSuspend` on that instance, which casts `value` to the holder type for the index, reads
 * its payment method type and hands an `AnalyticsEvent` to the holder's event submitter. The
 * argument given to `invoke` is only type-checked, so the event is built from `value` alone.
 */
package app.config;

import app.imageload.AnalyticsEvent;
import app.imageload.EventSubmitter;
import app.imageload.EventType;

import app.parcel.ACHDirectDebitComponentState;

import app.checkout.FilterState;

import payments.PayToComponentState;

import payments.component.PayByBankState;

import app.state.ComponentState;

import app.sync.SyncSession;

import app.action.ActionState;

import app.card.CardState;

import app.request.RequestState;

import app.media.MediaState;

import app.notice.NoticeState;

import app.page.PageState;

import ui.button.SessionState;

import app.menu.MenuState;

import app.tab.TabState;

import app.sheet.SheetState;

import app.dialog.DialogState;

import app.dialog.ToastState;

import items.BannerState;

import app.boleto.BoletoHandler;

import app.item.ItemState;

import app.group.GroupState;

import app.detail.DetailState;

import app.profile.ProfileState;

import app.search.SearchState;

import app.settings.SettingsState;

import app.login.LoginState;

import app.screen.ScreenState;

import payment.checkout.ReportState;

import hh.y_2;

import installments.InstallmentsState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import oh.i;

/* Reports a SUBMIT analytics event for the held payment method type; index selects the holder type. */
public final class SubmitEventLambda extends i implements Function2 {
    /**
     * Selects the branch in all three switches. 0 to 15 each pick a specific type, and any other
     * value falls to the default branch, which treats `value` as a `ScreenState`.
     */
    public final int index;
    /**
     * Holder whose payment method and event submitter are used. Its runtime type must match
     * `index`, or the casts in `create` and `invokeSuspend` throw ClassCastException.
     */
    public final Object value;

    /**
     * Stores the holder and index as given. Nothing here checks that they match, so a mismatch
     * only shows when `create` or `invokeSuspend` casts `value`.
     */
    public SubmitEventLambda(Object obj, Continuation continuation, int i) {
        super(2, continuation);
        this.index = i;
        this.value = obj;
    }

    /**
     * Builds a new instance for the same holder and index. The `obj` parameter is ignored, so
     * whatever `invoke` received never reaches the new instance. Each case casts `value` first, so
     * a wrong holder type fails here rather than inside the body.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Index 16 and any out-of-range index, for example 20 or -1, reach the default branch and
        // yield an instance with index 16. After one `create` the index therefore lies within 0 to
        // 16.
        switch (this.index) {
            case 0:
                return new SubmitEventLambda((OnlineBankingDelegateImpl) this.value, continuation, 0);
            case 1:
                return new SubmitEventLambda((ActionState) this.value, continuation, 1);
            case 2:
                return new SubmitEventLambda((RequestState) this.value, continuation, 2);
            case 3:
                return new SubmitEventLambda((MediaState) this.value, continuation, 3);
            case 4:
                return new SubmitEventLambda((NoticeState) this.value, continuation, 4);
            case 5:
                return new SubmitEventLambda((PageState) this.value, continuation, 5);
            case 6:
                return new SubmitEventLambda((SessionState) this.value, continuation, 6);
            case 7:
                return new SubmitEventLambda((MenuState) this.value, continuation, 7);
            case 8:
                return new SubmitEventLambda((TabState) this.value, continuation, 8);
            case 9:
                return new SubmitEventLambda((SheetState) this.value, continuation, 9);
            case 10:
                return new SubmitEventLambda((DialogState) this.value, continuation, 10);
            case 11:
                return new SubmitEventLambda((ToastState) this.value, continuation, 11);
            case 12:
                return new SubmitEventLambda((BannerState) this.value, continuation, 12);
            case 13:
                return new SubmitEventLambda((BoletoHandler) this.value, continuation, 13);
            case 14:
                return new SubmitEventLambda((ItemState) this.value, continuation, 14);
            case 15:
                return new SubmitEventLambda((GroupState) this.value, continuation, 15);
            default:
                return new SubmitEventLambda((ScreenState) this.value, continuation, 16);
        }
    }

    /**
     * Entry point for Function2. The first argument is cast to a state type that depends on the
     * index and is then dropped by `create`, while the second becomes the continuation of the new
     * instance. The result is whatever `invokeSuspend` returns on that new instance, not on this
     * one.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The type checked here differs from the holder type read later. For index 4, the argument
        // must be a `FilterState` while `value` is read as a `NoticeState`. A null argument passes
        // every one of these casts.
        switch (this.index) {
            case 0:
                return ((SubmitEventLambda) create((ComponentState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 1:
                return ((SubmitEventLambda) create((ACHDirectDebitComponentState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 2:
                return ((SubmitEventLambda) create((SyncSession) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 3:
                return ((SubmitEventLambda) create((CardState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 4:
                return ((SubmitEventLambda) create((FilterState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 5:
                return ((SubmitEventLambda) create((PayByBankState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 6:
                return ((SubmitEventLambda) create((DetailState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 7:
                return ((SubmitEventLambda) create((PayToComponentState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 8:
                return ((SubmitEventLambda) create((ComponentState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 9:
                return ((SubmitEventLambda) create((ProfileState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 10:
                return ((SubmitEventLambda) create((SearchState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            // Indexes 10 and 11 both expect a `SearchState` argument. Indexes 0, 8 and 14 all
            // expect a `ComponentState`, so these argument types alone cannot tell the indexes
            // apart.
            case 11:
                return ((SubmitEventLambda) create((SearchState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 12:
                return ((SubmitEventLambda) create((SettingsState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 13:
                return ((SubmitEventLambda) create((LoginState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 14:
                return ((SubmitEventLambda) create((ComponentState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            case 15:
                return ((SubmitEventLambda) create((ReportState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
            // Any index outside 0 to 15 expects an `InstallmentsState` argument, matching the
            // `ScreenState` holder chosen by the default branches of `create` and `invokeSuspend`.
            default:
                return ((SubmitEventLambda) create((InstallmentsState) obj, (Continuation) obj2)).invokeSuspend(y_2.a);
        }
    }

    /**
     * Runs the body once per call. Every branch submits exactly one event and returns the `unit`
     * value taken from `y_2.a`, and none calls another suspending function in between.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        int index = this.index;
        y_2 unit = y_2.a;
        Object value = this.value;
        // Each branch repeats the same steps against a different holder type. It reads the payment
        // method's type, turns null into an empty string, builds the event and submits it.
        switch (index) {
            case 0: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                // `obj` here is the `y_2.a` passed by `invoke` and goes only to `Dj.d_2.r`, so the
                // event does not depend on it.
                Dj.d_2.r(obj);
                OnlineBankingDelegateImpl holder = (OnlineBankingDelegateImpl) value;
                // Only the type is null-guarded. If the holder's `paymentMethod` is null, this
                // call throws NullPointerException before any event is built.
                String type = holder.paymentMethod.getType();
                // A missing type becomes an empty string, so the event always gets a non-null
                // type. A null gives "", while a type such as "card" passes through unchanged.
                String eventType = type == null ? "" : type;
                // Only the type and `EventType.SUBMIT` vary by meaning here. The three nulls and
                // 487 are passed as they stand in every branch.
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 1 reads `value` as an `ActionState`, and for this index `invoke` expected an
            // `ACHDirectDebitComponentState` argument.
            case 1: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                ActionState holder = (ActionState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                // The event is submitted right after it is built, through `holder.eventSubmitter`
                // cast to `EventSubmitter`. A submitter of another runtime type throws
                // ClassCastException, and nothing is returned.
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 2 reads `value` as a `RequestState`, and `invoke` expected a `SyncSession`
            // argument.
            case 2: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                RequestState holder = (RequestState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 3 reads `value` as a `MediaState`, and `invoke` expected a `CardState`
            // argument.
            case 3: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                MediaState holder = (MediaState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            case 4: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                NoticeState holder = (NoticeState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 5 reads `value` as a `PageState`, and `invoke` expected a `PayByBankState`
            // argument.
            case 5: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                PageState holder = (PageState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 6 reads `value` as a `SessionState`, and `invoke` expected a `DetailState`
            // argument.
            case 6: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                SessionState holder = (SessionState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 7 reads `value` as a `MenuState`, and `invoke` expected a
            // `PayToComponentState` argument.
            case 7: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                MenuState holder = (MenuState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            case 8: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                TabState holder = (TabState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 9 reads `value` as a `SheetState`, and `invoke` expected a `ProfileState`
            // argument.
            case 9: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                SheetState holder = (SheetState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 10 reads `value` as a `DialogState`, even though `invoke` checked a
            // `SearchState` argument for it.
            case 10: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                DialogState holder = (DialogState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 11 reads `value` as a `ToastState`. It shares its `SearchState` argument type
            // with index 10, so only `index` separates the two.
            case 11: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                ToastState holder = (ToastState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 12 reads `value` as a `BannerState`, and `invoke` expected a `SettingsState`
            // argument.
            case 12: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                BannerState holder = (BannerState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 13 reads `value` as a `BoletoHandler`, and `invoke` expected a `LoginState`
            // argument.
            case 13: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                BoletoHandler holder = (BoletoHandler) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            case 14: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                ItemState holder = (ItemState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Index 15 reads `value` as a `GroupState`, and `invoke` expected a `ReportState`
            // argument.
            case 15: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                GroupState holder = (GroupState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
            // Reached for index 16 and for any index outside 0 to 15, which `create` already maps
            // to 16. `value` must then be a `ScreenState`.
            default: {
                nh.a_2 coroutineSuspended = nh.a_2.COROUTINE_SUSPENDED;
                Dj.d_2.r(obj);
                ScreenState holder = (ScreenState) value;
                String type = holder.paymentMethod.getType();
                String eventType = type == null ? "" : type;
                AnalyticsEvent event = new AnalyticsEvent(eventType, EventType.SUBMIT, null, null, null, 487);
                ((EventSubmitter) holder.eventSubmitter).submit(event);
                return unit;
            }
        }
    }
}
