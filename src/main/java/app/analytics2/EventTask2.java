/*
 * Applies a consent parameter bundle to one app's stored data, by mode. Mode 0 with a non-empty
 * bundle stores it, then pages through that app's raw_events rows 1000 at a time. Each row is
 * decoded, the bundle is merged into it, its parameter count is capped, and it is written back to
 * the same row. An empty bundle deletes the app's data instead. Other modes store the bundle, or
 * delete the app's data when the bundle is empty and both flags are on. owner, params and appId
 * must be set before run.
 */
package app.analytics2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.n2;
import com.google.android.gms.internal.measurement.x2_2;

import component.MeasurementDelegate;
import checks.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class EventTask2 implements Runnable {
    public final int mode;
    public ConsentTask owner;
    public Bundle params;
    public String appId;

    public EventTask2(int mode) {
        this.mode = mode;
    }

    public void run() {
        switch (mode) {
            case 0:
                ConsentTask o = owner;
                Bundle p = params;
                String app = appId;
                MeasurementCore m = o.measurement;
                // A non-empty bundle never reaches the deletion below, because the paging loop
                // ends only by returning, when a page is empty or a query fails.
                if (!p.isEmpty()) {
                    EventStorage st = m.storage;
                    MeasurementCore.requireStorage(st);
                    // Parameters are stored before any row is rewritten, so a failure during the
                    // rewrite still leaves them stored.
                    st.storeParams(p, app);
                    MeasurementCore.requireStorage(st);
                    st.checkNotMainThread();
                    st.checkWritable();

                    // lastId is the rowid the next page starts after. With rows 1 to 2500, the
                    // pages cover 1–1000, 1001–2000 and 2001–2500, and a fourth query finds
                    // nothing and returns.
                    long lastId = -1L;
                    while (true) {
                        ArrayList<DebugInfo> batch = new ArrayList<>();
                        Cursor c = null;
                        try {
                            SQLiteDatabase db = st.getWritableDatabase();
                            String[] args = new String[] { app, String.valueOf(lastId) };
                            // Column order here fixes the indexes read below: 0 rowid, 1 name, 2
                            // timestamp, 3 metadata_fingerprint, 4 data, 5 realtime.
                            c = db.query("raw_events", new String[] {
                                "rowid",
                                "name",
                                "timestamp",
                                "metadata_fingerprint",
                                "data",
                                "realtime"
                            }, "app_id = ? and rowid > ?", args, null, null, "rowid", "1000");

                            // An empty page ends the whole task; the finally block still closes
                            // the cursor.
                            if (!c.moveToFirst()) {
                                return;
                            }

                            do {
                                long rowId = c.getLong(0);
                                long fingerprint = c.getLong(3);
                                // Only a stored 1 counts as realtime; any other value is false.
                                boolean realtime = c.getLong(5) == 1L;

                                byte[] data = c.getBlob(4);
                                n2 builder;
                                try {
                                    builder = (f1_2) ProtoUtil.parseFrom(g1_2.C(), data);
                                } catch (IOException e) {
                                    st.getLogger().error.logError("Data loss. Failed to merge raw event. appId", DiagnosticLogger.sanitize(app), e);
                                    if (rowId > lastId) lastId = rowId;
                                    continue;
                                }

                                String name = c.getString(1);
                                // A null name column becomes an empty string before it is set on
                                // the builder.
                                if (name == null) name = "";
                                builder.d();
                                g1_2.x((g1_2) builder.b, name);

                                long ts = c.getLong(2);
                                builder.d();
                                g1_2.z(ts, (g1_2) builder.b);

                                MeasurementDelegate delegate = st.getDelegate();
                                g1_2 built = (g1_2) builder.b();
                                Bundle bundle = new Bundle();

                                // Each parameter goes into the bundle under the first check that
                                // passes, in the order double, float, long, string, then
                                // parcelable array when G() is non-empty; one that passes none is
                                // only logged.
                                Iterator it = built.E().iterator();

                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    j1_2 param = (j1_2) it.next();
                                    if (param.H()) {
                                        bundle.putDouble(param.E(), param.p());
                                    } else if (param.I()) {
                                        bundle.putFloat(param.E(), param.w());
                                    } else if (param.J()) {
                                        bundle.putLong(param.E(), param.B());
                                    } else if (param.L()) {
                                        bundle.putString(param.E(), param.F());
                                    } else if (!param.G().isEmpty()) {
                                        bundle.putParcelableArray(param.E(), ProtoUtil.toParcelables((x2_2) param.G()));
                                    } else {
                                        delegate.getLogger().error.logWarning(param, "Unexpected parameter type for parameter");
                                    }
                                }

                                // The _o entry carries the origin and is removed from the bundle;
                                // a missing origin becomes an empty string.
                                String origin = bundle.getString("_o");
                                bundle.remove("_o");

                                String bundleName = built.D();
                                String o2 = origin != null ? origin : "";
                                long t = built.B();
                                EventData ev = new EventData(t, bundle, bundleName, o2);

                                // The new consent parameters are merged into the event's bundle
                                // before the parameter limit is applied.
                                st.getUtils().mergeBundles(bundle, p);
                                UtilsHelper u = st.getUtils();
                                MeasurementContext ctx = (MeasurementContext) st.context;
                                // getClass() throws if options is null. The BATCH_SIZE value read
                                // next is clamped, so 10 becomes 25, 60 stays 60 and 500 becomes
                                // 100.
                                ctx.options.getClass();
                                // The parameter limit is clamped to the range 25..100
                                u.enforceParamLimit(ev, Math.max(Math.min(ctx.options.getInt(app, MeasurementFlags.BATCH_SIZE), 100), 25));

                                // Each decoded row keeps its rowid, fingerprint and realtime flag
                                // so it can be written back to the same row once the cursor is
                                // closed.
                                batch.add(new DebugInfo(rowId, fingerprint, realtime, ((g1_2) builder.b).A(), ev));
                            } while (c.moveToNext());
                        } catch (SQLiteException e) {
                            st.getLogger().error.logError("Data loss. Error querying raw events. appId", DiagnosticLogger.sanitize(app), e);
                            return;
                        } finally {
                            if (c != null) c.close();
                        }

                        // Rows are rewritten only after the finally block has closed this page's
                        // cursor.
                        int size = batch.size();
                        for (int i = 0; i < size; i++) {
                            DebugInfo r = (DebugInfo) batch.get(i);
                            MeasurementContext x = (MeasurementContext) st.context;
                            EventData ev2 = r.event;
                            long rid = r.rowId;
                            String origin = (String) ev2.origin;
                            String name = (String) ev2.name;
                            long t2 = ev2.timestamp;
                            long ts2 = r.timestamp;
                            Bundle bundle2 = (Bundle) ev2.params;
                            // The event is rebuilt from the merged bundle, and its serialized form
                            // replaces the data column, while fingerprint and realtime keep their
                            // old values.
                            RawEvent ev3 = new RawEvent(x, origin, app, name, t2, ts2, bundle2);
                            long rr = r.fingerprint;
                            int flag = r.realtime ? 1 : 0;
                            st.checkNotMainThread();
                            st.checkWritable();

                            String appName = ev3.appId;
                            // The app id must be non-empty before the row is written.
                            Preconditions.checkNotEmpty(appName);
                            byte[] bytes = st.getDelegate().serializeEvent(ev3).c();
                            ContentValues vals = new ContentValues();
                            vals.put("app_id", appName);
                            vals.put("name", ev3.name);
                            vals.put("timestamp", Long.valueOf(ev3.timestamp));
                            vals.put("metadata_fingerprint", Long.valueOf(rr));
                            vals.put("data", bytes);
                            vals.put("realtime", Integer.valueOf(flag));

                            try {
                                SQLiteDatabase db2 = st.getWritableDatabase();
                                String[] whereArgs = new String[] { String.valueOf(rid) };
                                // The update targets a single rowid. A count other than 1, or an
                                // SQLite error, is logged, and the loop moves on to the next row.
                                long total = db2.update("raw_events", vals, "rowid = ?", whereArgs);
                                if (total != 1L) {
                                    st.getLogger().error.logError("Failed to update raw event. appId, updatedRows", DiagnosticLogger.sanitize(appName), total);
                                }
                            } catch (SQLiteException ex) {
                                st.getLogger().error.logError("Error updating raw event. appId", DiagnosticLogger.sanitize(appName), ex);
                            }

                            // lastId moves to the largest rowid handled, so the next query starts
                            // after this page.
                            if (rid > lastId) {
                                lastId = rid;
                            }
                        }
                    }
                }

                EventStorage storage = m.storage;
                MeasurementCore.requireStorage(storage);
                storage.deleteAppData(app);
                return;
            default:
                ConsentTask o3 = owner;
                Bundle p2 = params;
                String app2 = appId;
                MeasurementCore m3 = o3.measurement;
                // Both flags are read with a null app id.
                boolean policy = m3.getOptions().getBoolean(null, MeasurementFlags.POLICY_FLAG);
                boolean extra = m3.getOptions().getBoolean(null, MeasurementFlags.GRANTED_FLAG);
                // Deletion happens only when the bundle is empty and both flags are true; in every
                // other case the bundle, empty or not, is stored.
                if ((!p2.isEmpty()) || !policy || !extra) {
                    EventStorage st2 = m3.storage;
                    MeasurementCore.requireStorage(st2);
                    st2.storeParams(p2, app2);
                    return;
                }

                EventStorage st3 = m3.storage;
                MeasurementCore.requireStorage(st3);
                st3.deleteAppData(app2);
                return;
        }
    }
}
