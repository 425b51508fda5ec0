/*
 * Puts the member share adapter and the contact adapter each into a RecyclerView, lays the list
 * out at a fixed size and reads the bound rows. The first test builds three members with the
 * member helper and checks the names, the expired marker and removeItem. The second checks that a
 * contact shows its account name and that a row click passes the contact to the item callback.
 * Both tests share the layout and text helpers.
 */
package com.calverex.smart.sharedevice.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareMemberListsTest {

    @Test
    public void memberRowsShowNamesAndExpiryAndCanBeRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        MemberShareManagerAdapter adapter = new MemberShareManagerAdapter(app);
        list.setAdapter(adapter);
        // ann and cy both use share mode 1 and differ by end time: 1000 ms after the epoch is long
        // past and shows the expired marker, while Long.MAX_VALUE hides it. Bob has mode 0 and end
        // time 0.
        SharedUserInfoExtBean expired = member("ann@x", "", 1, 1000L);
        SharedUserInfoExtBean named = member("bob@x", "Bob", 0, 0L);
        adapter.setData(Arrays.asList(expired, named, member("cy@x", "Cy", 1, Long.MAX_VALUE)));
        assertEquals(3, adapter.getItemCount());

        layout(list);
        assertEquals(3, list.getChildCount());
        // ann's member name is empty, so her row shows the account name.
        assertEquals("ann@x", text(list.getChildAt(0), unnamed.R.id.share_member_name));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(unnamed.R.id.share_member_expired).getVisibility());
        assertEquals("Bob", text(list.getChildAt(1), unnamed.R.id.share_member_name));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(unnamed.R.id.share_member_expired).getVisibility());

        // Removing position 0 shifts the rest up, so the same bob object is now first and two
        // items remain.
        adapter.removeItem(0);
        assertEquals(2, adapter.getItemCount());
        assertSame(named, adapter.getData().get(0));
    }

    @Test
    public void contactRowShowsMemberNameElseAccountAndReportsClicks() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        ShareByPersonAdapter adapter = new ShareByPersonAdapter();
        list.setAdapter(adapter);
        ShareDevicesContactListResultBean.ContactBean contact = new ShareDevicesContactListResultBean.ContactBean();
        contact.setUsername("dan@x");
        adapter.setData(Arrays.asList(contact));
        ShareDevicesContactListResultBean.ContactBean[] clicked = new ShareDevicesContactListResultBean.ContactBean[1];
        // A lambda cannot reassign a local variable, so it writes the clicked contact into a
        // one-slot array.
        adapter.setItemClickCallback((c, position) -> clicked[0] = c);

        layout(list);
        View row = list.getChildAt(0);
        assertEquals("dan@x", text(row, unnamed.R.id.share_member_name));
        // Clicking the row view itself must pass the bound contact to the callback.
        row.performClick();
        assertSame(contact, clicked[0]);
    }

    private static void layout(RecyclerView list) {
        // EXACTLY specs fix the list at 400 by 800 px, and the test expects every row to be laid
        // out as a child within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static SharedUserInfoExtBean member(String username, String memberName, int shareMode, long endTime) {
        SharedUserInfoExtBean bean = new SharedUserInfoExtBean();
        bean.setUsername(username);
        bean.setMemberName(memberName);
        bean.setShareMode(shareMode);
        bean.setEndTime(endTime);
        return bean;
    }
}
