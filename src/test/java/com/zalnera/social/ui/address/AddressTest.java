package com.zalnera.social.ui.address;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shipping addresses: the list comes from the server; an address made in the editor is
 * created on the server and shows in the list; deleting it in the editor removes it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(tmp, "user");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The address row showing this address (rows after the list, like the end row, are skipped). */
    private static AddressItemView row(RecyclerView list, String address) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof AddressItemView && text(child, R.id.tv_address).equals(address)) {
                return (AddressItemView) child;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void createdAddressShowsInTheListAndDeleteRemovesIt() throws Exception {
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        AddressListFragment fragment = (AddressListFragment) select.getSupportFragmentManager().getFragments().get(0);
        TestServer.waitFor(() -> fragment.adapter.getData().size() == 1);
        RecyclerView list = fragment.getRecyclerView();
        AddressItemView first = row(list, "上海市徐汇区漕溪北路1号");
        assertEquals("张三  13800000000", text(first, R.id.tv_contact));

        // a new address from the editor
        select.findViewById(R.id.tv_add).performClick();
        Intent intent = shadowOf(select).getNextStartedActivity();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.ed_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.ed_phone)).setText("13900000000");
        ((EditText) edit.findViewById(R.id.ed_address)).setText("北京市海淀区中关村大街2号");
        edit.findViewById(R.id.tv_save).performClick();
        TestServer.waitFor(edit::isFinishing);
        TestServer.waitFor(() -> fragment.adapter.getData().size() == 2);
        String stored = TestServer.collection(tmp, "addresses");
        assertTrue(stored, stored.contains("北京市海淀区中关村大街2号"));
        AddressItemView added = row(list, "北京市海淀区中关村大街2号");
        assertEquals("李四  13900000000", text(added, R.id.tv_contact));

        // the editor of the new address deletes it
        added.findViewById(R.id.ic_edit).performClick();
        AddressEditActivity delete = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        assertEquals("李四", ((EditText) delete.findViewById(R.id.ed_name)).getText().toString());
        ((WitsToolBar) delete.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        TestServer.waitFor(() -> fragment.adapter.getData().size() == 1);
        assertEquals(1, fragment.adapter.getData().get(0).id);
    }
}
