/*
 * Drives the shipping address screens, which every test reaches through addresses(). That helper
 * signs in, opens course 3 by link, taps the buy button and opens the confirm screen's contact
 * row. It keeps the confirm activity and the list's decor view in fields, and row() and the later
 * checks read them. Each test then acts on rows found by their address text, follows the next
 * started activity into the editor with editor(), and checks both the list and the server's
 * "addresses" collection.
 */
package com.zalnera.social.ui.address;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.book.ProductConfirmActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.TestServer.tap;
import static com.zalnera.social.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shipping addresses, opened from a book's confirm screen: one is picked for the order; one is
 * made in the editor (an empty field is refused) and deleted again; one is edited. What the user
 * does reaches the server stand-in and shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity confirm;
    /**
     * Decor view of the address list, set by addresses(). row() searches only inside it, so
     * addresses() must run before any row() call.
     */
    private View list;

    /** The confirm screen of a book's order, whose address opens the address list. */
    private Activity addresses() throws Exception {
        server.signIn();
        Application app = RuntimeEnvironment.getApplication();
        View book = StartApp.openLink("wits://localhost/courses/3").getWindow().getDecorView();
        waitFor(book, () -> find(book, "购买") != null);
        tap(book, "购买");
        // Robolectric hands out each started intent once, so this call must follow the tap
        // directly. The class check fails early if the buy button opened some other screen.
        confirm = StartApp.start(shadowOf(app).getNextStartedActivity());
        assertEquals(ProductConfirmActivity.class, confirm.getClass());
        waitFor(confirm.getWindow().getDecorView(), () -> confirm.findViewById(R.id.ly_contact).isShown());
        confirm.findViewById(R.id.ly_contact).performClick();
        Activity select = StartApp.start(shadowOf(app).getNextStartedActivity());
        list = select.getWindow().getDecorView();
        // Both example addresses must be listed before returning, so later row() lookups never run
        // against a half-filled list.
        waitFor(list, () -> find(list, "北京市朝阳区建国路88号") != null && find(list, "上海市徐汇区漕溪北路1号") != null);
        return select;
    }

    /** The address row showing this text. */
    private View row(String text) {
        // Climbs from the matching text view through its parents to the AddressItemView that holds
        // it. The text must lie inside such a row in the list.
        View row = find(list, text);
        while (!(row instanceof AddressItemView)) row = (View) row.getParent();
        return row;
    }

    private static Activity editor(Activity from) {
        // Takes the activity most recently started from the given one, so the call belongs right
        // after the click that opens the editor.
        return StartApp.start(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void aPickedAddressIsTheOrdersAddress() throws Exception {
        addresses();
        row("北京市朝阳区建国路88号").findViewById(R.id.check_button).performClick();
        View root = confirm.getWindow().getDecorView();
        waitFor(root, () -> find(root, "北京市朝阳区建国路88号") != null);
        // Picking a row carries both its address and its contact line onto the confirm screen.
        assertTrue(find(root, "李雷 13700000000") != null);
    }

    @Test
    public void aNewAddressNeedsEveryFieldIsStoredAndCanBeDeleted() throws Exception {
        Activity select = addresses();
        select.findViewById(R.id.tv_add).performClick();
        Activity edit = editor(select);
        ((EditText) edit.findViewById(R.id.ed_name)).setText("王五");
        ((EditText) edit.findViewById(R.id.ed_phone)).setText("13900000000");
        edit.findViewById(R.id.tv_save).performClick();
        // A name and phone alone are refused: the toast asks for the address, and the editor stays
        // open.
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.ed_address)).setText("广州市天河区体育西路3号");
        edit.findViewById(R.id.tv_save).performClick();
        // Once the address is filled in, the same save finishes the editor, and both the new row
        // and the stored record appear.
        waitFor(edit::isFinishing);
        waitFor(list, () -> find(list, "广州市天河区体育西路3号") != null);
        assertTrue(server.collection("addresses").contains("王五"));

        // The new row's edit icon opens the editor again. Its first toolbar action deletes the
        // address, which must then vanish from both the list and the server.
        row("广州市天河区体育西路3号").findViewById(R.id.ic_edit).performClick();
        Activity delete = editor(select);
        ((WitsToolBar) delete.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        waitFor(list, () -> find(list, "广州市天河区体育西路3号") == null);
        assertFalse(server.collection("addresses").contains("王五"));
    }

    @Test
    public void anEditedAddressIsStoredAndShown() throws Exception {
        Activity select = addresses();
        row("北京市朝阳区建国路88号").findViewById(R.id.ic_edit).performClick();
        Activity edit = editor(select);
        // The editor opens filled with the row's stored name, so only the address field is changed
        // before saving.
        assertEquals("李雷", ((EditText) edit.findViewById(R.id.ed_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.ed_address)).setText("北京市朝阳区建国路99号");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(list, () -> find(list, "北京市朝阳区建国路99号") != null);
        assertTrue(server.collection("addresses").contains("北京市朝阳区建国路99号"));
    }
}
