/*
 * Keeps each diagnostic result as one SQLite row: the id, timestamp and reported flag as columns
 * for lookup, ordering and filtering, plus the whole result as JSON, from which reads rebuild it.
 * The data methods queue on one single-threaded executor, so they run in call order and a read
 * queued after a save sees it. Because reads trust the JSON while filtering uses the column, each
 * write keeps the flag in both.
 */
package com.zalrevio.netdiagnostic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores diagnostic records in a local database, newest first. All work runs on one background
 * thread, and results come back through the callback on that thread. Only the configured number
 * of newest records is kept.
 */
public class DiagnosticResultRepository {
    private static final String TABLE = "diagnostic_result";
    /**
     * volatile together with the double check in getInstance lets the first caller create the one
     * instance while later calls skip the lock.
     */
    private static volatile DiagnosticResultRepository instance;

    /**
     * One thread serializes the work, so the insert and trim in saveResult and the read and update
     * in markReported never interleave with other calls.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Helper helper;

    public interface ResultCallback<T> {
        void onResult(T result);

        void onError(Exception e);
    }

    private DiagnosticResultRepository(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public static DiagnosticResultRepository getInstance() {
        if (instance == null) {
            synchronized (DiagnosticResultRepository.class) {
                if (instance == null) {
                    instance = new DiagnosticResultRepository(AppContextProvider.getContext());
                }
            }
        }
        return instance;
    }

    private interface Work<T> {
        T run(SQLiteDatabase db);
    }

    private <T> void submit(Work<T> work, @Nullable ResultCallback<T> callback) {
        executor.execute(() -> {
            T result;
            try {
                result = work.run(helper.getWritableDatabase());
            } catch (Exception e) {
                // A failing task reports through onError and skips onResult; with no callback the
                // failure is dropped.
                if (callback != null) {
                    callback.onError(e);
                }
                return;
            }
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    public void saveResult(DTODiagnosticResult result, @Nullable ResultCallback<Boolean> callback) {
        submit(db -> {
            ContentValues values = new ContentValues();
            values.put("id", result.getDiagnosticId());
            values.put("timestamp", result.getTimestamp());
            values.put("reported", result.isReported() ? 1 : 0);
            values.put("json", JsonUtils.toJson(result));
            // Replace on conflict means saving an id again overwrites its row instead of failing.
            boolean saved = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
            int maxRecords = NetworkDiagnosticManager.getInstance().getConfig().getMaxRecords();
            // Runs after the insert, so the new row counts: with maxRecords 50 and 51 rows, the
            // row with the oldest timestamp goes, and a limit of 0 removes every row. The trim
            // runs even when the insert returned -1.
            db.execSQL("DELETE FROM " + TABLE + " WHERE id NOT IN (SELECT id FROM " + TABLE
                    + " ORDER BY timestamp DESC LIMIT ?)", new Object[]{maxRecords});
            return saved;
        }, callback);
    }

    public void loadAllResults(ResultCallback<List<DTODiagnosticResult>> callback) {
        submit(db -> query(db, null, null), callback);
    }

    public void loadUnreported(ResultCallback<List<DTODiagnosticResult>> callback) {
        submit(db -> query(db, "reported = ?", new String[]{"0"}), callback);
    }

    public void deleteResult(String diagnosticId, ResultCallback<Boolean> callback) {
        submit(db -> db.delete(TABLE, "id = ?", new String[]{diagnosticId}) > 0, callback);
    }

    public void clearAll(ResultCallback<Integer> callback) {
        // The where clause "1" matches every row, so the count of removed rows comes back.
        submit(db -> db.delete(TABLE, "1", null), callback);
    }

    public void markReported(List<String> diagnosticIds, @Nullable ResultCallback<Integer> callback) {
        submit(db -> {
            int count = 0;
            for (String id : diagnosticIds) {
                // Ids with no row are skipped; an id listed twice is updated and counted twice.
                List<DTODiagnosticResult> rows = query(db, "id = ?", new String[]{id});
                if (rows.isEmpty()) {
                    continue;
                }
                DTODiagnosticResult row = rows.get(0);
                row.setReported(true);
                ContentValues values = new ContentValues();
                values.put("reported", 1);
                values.put("json", JsonUtils.toJson(row));
                count += db.update(TABLE, values, "id = ?", new String[]{id});
            }
            return count;
        }, callback);
    }

    private static List<DTODiagnosticResult> query(SQLiteDatabase db, String selection, String[] args) {
        List<DTODiagnosticResult> results = new ArrayList<>();
        // try-with-resources closes the cursor even when parsing throws; only the json column is
        // read.
        try (Cursor cursor = db.query(TABLE, new String[]{"json"}, selection, args, null, null, "timestamp DESC")) {
            while (cursor.moveToNext()) {
                DTODiagnosticResult result = JsonUtils.fromJson(cursor.getString(0), DTODiagnosticResult.class);
                // Rows whose JSON parses to null are left out rather than failing the whole load.
                if (result != null) {
                    results.add(result);
                }
            }
        }
        return results;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "network_diagnostic.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id as the primary key is what makes the replace in saveResult overwrite by
            // diagnostic id.
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, timestamp INTEGER NOT NULL, "
                    + "reported INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
