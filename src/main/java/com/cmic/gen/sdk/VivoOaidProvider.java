/*
 * Reads the device OAID on vivo phones by querying a system content provider at a fixed URI and
 * taking the "value" column of the first row returned. The Context passed to the constructor is
 * the only state, and it supplies the ContentResolver on each call. A missing resolver, cursor,
 * row or column each makes the method return an empty string.
 */
package com.cmic.gen.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.Tracer;

public class VivoOaidProvider extends DeviceIdProvider {
    private final Context context;

    /**
     * Package-private, so only code in com.cmic.gen.sdk can create an instance.
     */
    VivoOaidProvider(Context mContext) {
        this.context = mContext;
    }
    @Override
    public String getOaid() {
        Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.mark();Tracer.mark();Tracer.mark();
        Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.mark();Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.trace(0);Tracer.mark();
        Tracer.trace(0);Tracer.mark();Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.mark();Tracer.trace(0);Tracer.trace(0);
        Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.mark();Tracer.mark();Tracer.trace(0);Tracer.mark();
        Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.trace(0);
        // Starting with an empty string means every early exit returns "" rather than null.
        String OAID = "";
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        ContentResolver localContentResolver = context.getContentResolver();
        if (localContentResolver == null) {
            Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.mark();
            Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();
            Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.mark();
            Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.trace(0);
            Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.trace(0);
            Tracer.trace(0);Tracer.mark();
            return OAID;
        }
        // Passing null for projection, selection and sort order asks for all columns and all rows
        // in the provider's default order.
        Cursor provider = localContentResolver.query(uri, null, null, null, null);
        //如果query成功，返回Cursor对象，否则返回NULL
        //所以必须对cursor进行是否为空的判断
        if (provider != null) {
            // an empty cursor has no row to read
            if (provider.moveToNext()) {
                // getColumnIndex returns -1 when there is no "value" column, and the check below
                // skips the read in that case.
                int columnIndex = provider.getColumnIndex("value");
                if (columnIndex >= 0) {
                    // Only the first row is read. If the stored value is SQL NULL, getString gives
                    // null, so the method returns null here.
                    OAID = provider.getString(columnIndex);
                }
            }
            //关闭cursor对象
            provider.close();
        }
        Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();
        Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();
        Tracer.trace(0);Tracer.mark();Tracer.mark();Tracer.trace(0);Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();Tracer.trace(0);Tracer.mark();
        return OAID;
    }
}
