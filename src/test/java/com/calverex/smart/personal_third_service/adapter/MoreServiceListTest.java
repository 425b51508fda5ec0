/*
 * Binds MoreServiceAdapter rows and checks the title, the icon, the discount badge and click
 * reporting. One holder is created and first bound to a bean whose icon is a drawable name and
 * whose discount flag is set. It is then rebound to a bean with no icon and no discount, so the
 * second bind must clear what the first one set.
 */
package com.calverex.smart.personal_third_service.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.personal_third_service.bean.SingleServiceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoreServiceListTest {

    @Test
    public void rowsShowTitleIconByNameAndDiscountAndReportClicks() {
        Application app = RuntimeEnvironment.getApplication();
        // The list only serves as the parent for onCreateViewHolder and is never given the
        // adapter.
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        SingleServiceBean named = bean("Cloud storage", "home_adv_empty_icon", true);
        SingleServiceBean plain = bean("Voice", null, false);
        MoreServiceAdapter adapter = new MoreServiceAdapter();
        adapter.setServices(Arrays.asList(named, plain));
        // A one-slot array lets the lambda store the clicked bean.
        SingleServiceBean[] clicked = new SingleServiceBean[1];
        adapter.setOnItemClickListener((index, item) -> clicked[0] = item);
        assertEquals(2, adapter.getItemCount());

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("Cloud storage", ((TextView) row.findViewById(unnamed.R.id.more_service_title)).getText().toString());
        // The icon string is resolved by name to a drawable resource, so the image is not empty.
        assertNotNull(((ImageView) row.findViewById(unnamed.R.id.more_service_icon)).getDrawable());
        assertEquals(View.VISIBLE, row.findViewById(unnamed.R.id.more_service_discount).getVisibility());
        row.performClick();
        assertSame(named, clicked[0]);

        // Rebinding the same holder to position 1 clears the icon and hides the badge. A reused
        // row therefore keeps nothing from the first service.
        adapter.onBindViewHolder(holder, 1);
        assertNull(((ImageView) row.findViewById(unnamed.R.id.more_service_icon)).getDrawable());
        assertEquals(View.GONE, row.findViewById(unnamed.R.id.more_service_discount).getVisibility());
    }

    private static SingleServiceBean bean(String title, String icon, boolean discounts) {
        SingleServiceBean bean = new SingleServiceBean();
        bean.setTitle(title);
        bean.setIcon(icon);
        bean.setDiscounts(discounts);
        return bean;
    }
}
