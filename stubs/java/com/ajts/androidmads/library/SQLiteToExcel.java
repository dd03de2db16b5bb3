// Stand-in for SQLiteToExcel: writes every table of an app database to an .xls workbook with Apache POI (HSSF).
package com.ajts.androidmads.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.WorkbookUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports the database named at construction (from the app's databases folder) into the export
 * folder. Each table becomes a sheet: a header row of column names, then one row per record
 * (numbers as numeric cells, text as text, blobs left empty). The work runs on a background
 * thread; the listener is called on the main thread.
 */
public class SQLiteToExcel {

    private final Context context;
    private final String databaseName;
    private final String exportPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SQLiteToExcel(Context context, String databaseName, String exportPath) {
        this.context = context;
        this.databaseName = databaseName;
        this.exportPath = exportPath;
    }

    public void exportAllTables(final String fileName, final ExportListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String filePath = export(fileName);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(filePath);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String export(String fileName) throws IOException {
        File databaseFile = context.getDatabasePath(databaseName);
        if (!databaseFile.exists()) {
            throw new IOException("No database " + databaseName);
        }
        SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        HSSFWorkbook workbook = new HSSFWorkbook();
        try {
            for (String table : tables(database)) {
                writeSheet(database, table, workbook.createSheet(WorkbookUtil.createSafeSheetName(table)));
            }
            File file = new File(exportPath, fileName);
            OutputStream out = new FileOutputStream(file);
            try {
                workbook.write(out);
            } finally {
                out.close();
            }
            return file.getPath();
        } finally {
            workbook.close();
            database.close();
        }
    }

    private static List<String> tables(SQLiteDatabase database) {
        List<String> tables = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY name", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return tables;
    }

    private static void writeSheet(SQLiteDatabase database, String table, HSSFSheet sheet) {
        Cursor cursor = database.rawQuery("SELECT * FROM \"" + table.replace("\"", "\"\"") + "\"", null);
        try {
            HSSFRow header = sheet.createRow(0);
            String[] columns = cursor.getColumnNames();
            for (int i = 0; i < columns.length; i++) {
                header.createCell(i).setCellValue(columns[i]);
            }
            int rowIndex = 1;
            while (cursor.moveToNext()) {
                HSSFRow row = sheet.createRow(rowIndex++);
                for (int i = 0; i < columns.length; i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.createCell(i).setCellValue(cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.createCell(i).setCellValue(cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row.createCell(i).setCellValue(cursor.getString(i));
                            break;
                        default:
                            row.createCell(i);
                            break;
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    public interface ExportListener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }
}
