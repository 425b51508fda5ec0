/*
 * Handles a tap on one icon cell by passing that cell's value to the icon adapter's current
 * selection callback. It keeps the adapter and the ChooseIconGridData it was built for.
 * adapter.clickListener is read only when the cell is tapped, so a callback that is set or cleared
 * after the cell was bound still takes effect.
 */
package com.calverex.device.base.info.adapter;

import android.view.View;

import com.calverex.device.base.info.bean.ChooseIconGridData;

import unnamed.Tracer;

class IconClickListener implements View.OnClickListener {

    /**
     * Fixed for the life of the listener, so a rebound cell needs a new IconClickListener to
     * report a different value.
     */
    final ChooseIconGridData data;
    final IconChooseAdapter adapter;

    IconClickListener(IconChooseAdapter adapter, ChooseIconGridData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        // With no callback set, the tap selects nothing.
        if (adapter.clickListener != null) {
            adapter.clickListener.onIconSelected(data.getValue());
        }
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
    }
}
