package com.alvedex.wwrc.Messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.XmppTest;
import com.alvedex.wwrc.Chat.db.ChatProvider;
import com.alvedex.wwrc.Chat.db.GroupChatProvider;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.Dashboard.DashboardProvider;
import com.alvedex.wwrc.Messenger.activity.GroupChatActivity;
import com.alvedex.wwrc.Messenger.activity.MessengerActivity;
import com.alvedex.wwrc.Messenger.activity.RoomActivity;
import com.alvedex.wwrc.Messenger.fragment.MessengerFragment;
import com.alvedex.wwrc.Messenger.provider.MessengerListProvider;
import com.alvedex.wwrc.Messenger.provider.MessengerProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Staff.activity.StaffActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messenger: the conversation list from the stand-in's messenger API, rooms with their
 * history, sending through the robot over XMPP, groups, pictures and the move of the old chat's
 * history. Ben and Eva, at the other end, are plain XMPP clients sending what their app sends.
 */
public class MessengerTest extends XmppTest {
    @Test
    public void conversationListShowsUnreadCountsAndSearches() {
        MessengerActivity messenger = signedInToMessenger(EMAIL);
        assertEquals("alice@" + DOMAIN, XMPPConn.getInstance().getConn().getUser().asEntityBareJidString());
        RecyclerView people = page(messenger, 0).findViewById(R.id.recyclerView);
        RecyclerView groups = page(messenger, 1).findViewById(R.id.recyclerView);
        awaitTimed("Ben in the list", () -> "Ben Lim".equals(rowText(people, 0, R.id.txtName)));
        assertEquals("1", rowText(people, 0, R.id.txtNo));
        awaitTimed("the group in the list", () -> "Sales Team".equals(rowText(groups, 0, R.id.txtName)));
        assertEquals("1", rowText(groups, 0, R.id.txtNo));
        assertEquals(2, dashboardCount());

        android.widget.EditText search = page(messenger, 0).findViewById(R.id.ediSearch);
        search.setText("Zed");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        awaitTimed("no one found", () -> people.getAdapter().getItemCount() == 0);
        search.setText("Ben");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        awaitTimed("Ben found", () -> people.getAdapter().getItemCount() == 1);
    }

    @Test
    public void roomShowsHistoryMarksReadAndExchangesMessages() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        XMPPTCPConnection ben = peer("ben", atBen);
        MessengerActivity messenger = signedInToMessenger(EMAIL);
        RecyclerView people = page(messenger, 0).findViewById(R.id.recyclerView);
        awaitTimed("Ben in the list", () -> "Ben Lim".equals(rowText(people, 0, R.id.txtName)));
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        RoomActivity room = open(RoomActivity.class, shadowOf(messenger).getNextStartedActivity());
        RecyclerView messages = room.findViewById(R.id.recyclerView);
        awaitTimed("the history", () -> rows(messages, R.id.txtReceiverMessage).contains("Hi Alice, are you free?"));
        awaitTimed("read on the server", () -> unreadAtServer("alice@wwrc.example", "ben") == 0);
        awaitTimed("the dashboard counter down to the group", () -> dashboardCount() == 1);

        ((EditText) room.findViewById(R.id.ediMessage)).setText("Yes, I'm free");
        room.findViewById(R.id.btnSend).performClick();
        awaitTimed("the message at Ben's", () -> !atBen.isEmpty());
        assertEquals("Yes, I'm free", atBen.get(0).getBody());
        assertTrue(atBen.get(0).getSubject().contains("\"msgfrom\":\"alice\""));
        assertEquals(1, unreadAtServer(BEN, "alice"));

        send(ben, "robot", fromBen(), "Great, see you");
        awaitTimed("Ben's answer in the room", () -> rows(messages, R.id.txtReceiverMessage).contains("Great, see you"));
    }

    @Test
    public void sendingWithoutXmppAsksAgainAndSignsIn() {
        signedIn(EMAIL);
        RoomActivity room = open(RoomActivity.class, userRoom("ben", "Ben Lim"));
        ((EditText) room.findViewById(R.id.ediMessage)).setText("Are you there?");
        room.findViewById(R.id.btnSend).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Unable to send message, please try again.", errorMessage(room));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(com.alvedex.wwrc.Messenger.xmpp.XMPPService.class.getName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertFalse(kept("Are you there?"));
    }

    @Test
    public void historyIsKeptWhileTheAppIsNotRunning() throws Exception {
        send(peer("ben", new CopyOnWriteArrayList<>()), "robot", fromBen(), "Call me later");
        awaitTimed("the message kept", () -> kept("Call me later"));
        signedIn(EMAIL);
        RoomActivity room = open(RoomActivity.class, userRoom("ben", "Ben Lim"));
        RecyclerView messages = room.findViewById(R.id.recyclerView);
        awaitTimed("the history", () -> rows(messages, R.id.txtReceiverMessage).contains("Call me later"));
    }

    @Test
    public void groupMessageReachesTheOtherMembers() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        List<Message> atEva = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        peer("eva", atEva);
        signedInToMessenger(EMAIL);
        RoomActivity room = open(RoomActivity.class, groupRoom("1", "Sales Team"));
        RecyclerView members = room.findViewById(R.id.horizontalRecyclerView);
        awaitTimed("the three members", () -> members.getAdapter().getItemCount() == 3);
        ((EditText) room.findViewById(R.id.ediMessage)).setText("Hello team");
        room.findViewById(R.id.btnSend).performClick();
        awaitTimed("the message at Ben's and Eva's", () -> atBen.size() == 1 && atEva.size() == 1);
        assertEquals("Hello team", atEva.get(0).getBody());
        assertTrue(atBen.get(0).getSubject().contains("\"groupid\":\"1\""));
    }

    @Test
    public void pictureIsUploadedAndSent() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        signedInToMessenger(EMAIL);
        RoomActivity room = open(RoomActivity.class, userRoom("ben", "Ben Lim"));
        tapMenu(room, "Gallery");
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(picture()));
        runStarted(com.alvedex.wwrc.Messenger.service.MessengerUploadService.class);
        awaitTimed("the picture's link at Ben's", () -> !atBen.isEmpty());
        assertTrue(atBen.get(0).getBody().startsWith("http://app.intranet.example/mintranet/files/"));
        assertTrue(atBen.get(0).getSubject().contains("\"isimage\":true"));
    }

    @Test
    public void groupIsRenamedAndMembersAreTold() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        GroupChatActivity info = salesTeamInfo(atBen);
        ((EditText) info.findViewById(R.id.txtGroupName)).setText("Sales Crew");
        info.findViewById(R.id.btnNext).performClick();
        runStarted(com.alvedex.wwrc.Messenger.service.MessengerGroupUploadService.class);
        awaitTimed("Ben told", () -> !atBen.isEmpty());
        assertEquals("Alice Tan updated the group", atBen.get(0).getBody());
        assertEquals("Sales Crew", group("1").get("GroupName").getAsString());
    }

    @Test
    public void groupRenamedWithAPictureKeepsItsAccentedName() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        GroupChatActivity info = salesTeamInfo(atBen);
        info.findViewById(R.id.imgGroup).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) info.getSupportFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.btnEdit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picture()));
        Intent cropStep = shadowOf(info).getNextStartedActivityForResult().intent;
        com.alvedex.wwrc.Chat.GroupActivity crop = org.robolectric.Robolectric.buildActivity(com.alvedex.wwrc.Chat.GroupActivity.class, cropStep).create().get();
        shadowOf(info).receiveResult(cropStep, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        ((EditText) info.findViewById(R.id.txtGroupName)).setText("Équipe Café");
        info.findViewById(R.id.btnNext).performClick();
        runStarted(com.alvedex.wwrc.Messenger.service.MessengerGroupUploadService.class);
        awaitTimed("Ben told", () -> !atBen.isEmpty());
        assertEquals("Équipe Café", group("1").get("GroupName").getAsString());
        assertTrue(group("1").get("GroupImage").getAsString().startsWith("http://app.intranet.example/mintranet/files/"));
    }

    @Test
    public void openingAGroupKeepsTheOtherGroupsMembers() {
        signedInToMessenger(EMAIL);
        RoomActivity sales = open(RoomActivity.class, groupRoom("1", "Sales Team"));
        RecyclerView salesMembers = sales.findViewById(R.id.horizontalRecyclerView);
        awaitTimed("Sales Team's members", () -> salesMembers.getAdapter().getItemCount() == 3);
        RoomActivity project = open(RoomActivity.class, groupRoom("2", "Project X"));
        RecyclerView projectMembers = project.findViewById(R.id.horizontalRecyclerView);
        awaitTimed("Project X's members", () -> projectMembers.getAdapter().getItemCount() == 2);
        assertEquals(3, count(GroupChatProvider.CONTENT_URI, "group_id=?", "1"));
    }

    @Test
    public void leavingAGroupTellsTheOthers() throws Exception {
        List<Message> atEva = new CopyOnWriteArrayList<>();
        peer("eva", atEva);
        signedInToMessenger(EMAIL);
        RoomActivity room = open(RoomActivity.class, groupRoom("1", "Sales Team"));
        tapMenu(room, "Leave group");
        awaitTimed("Eva told", () -> !atEva.isEmpty());
        assertEquals("Alice Tan left the group", atEva.get(0).getBody());
        assertFalse(members("1").contains("alice"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void closingAGroupTellsItsMembers() throws Exception {
        List<Message> atChloe = new CopyOnWriteArrayList<>();
        peer("chloe", atChloe);
        signedInToMessenger(EMAIL);
        RoomActivity room = open(RoomActivity.class, groupRoom("2", "Project X"));
        tapMenu(room, "Close group");
        awaitTimed("Chloe told", () -> !atChloe.isEmpty());
        assertEquals("Alice Tan closed the group", atChloe.get(0).getBody());
        assertTrue(atChloe.get(0).getSubject().contains("\"isdelete\":true"));
        assertTrue(group("2").get("IsDelete").getAsBoolean());
    }

    @Test
    public void clearingAGroupChatRemovesItsMessages() {
        MessengerActivity messenger = signedInToMessenger(EMAIL);
        RecyclerView groups = page(messenger, 1).findViewById(R.id.recyclerView);
        awaitTimed("the group in the list", () -> "Sales Team".equals(rowText(groups, 0, R.id.txtName)));
        RoomActivity room = open(RoomActivity.class, groupRoom("1", "Sales Team"));
        RecyclerView messages = room.findViewById(R.id.recyclerView);
        awaitTimed("the history", () -> rows(messages, R.id.txtReceiverMessage).contains("Meeting at 3 pm"));
        tapMenu(room, "Delete group");
        awaitTimed("the chat cleared", () -> count(MessengerProvider.CONTENT_URI, "group_id=?", "1") == 0);
        assertEquals(0, count(MessengerListProvider.CONTENT_URI, "group_id=?", "1"));
        assertFalse(serverList(EMAIL).toString().contains("\"GroupId\":\"1\""));
    }

    @Test
    public void oldChatHistoryMovesIntoTheMessengerOnce() throws Exception {
        XMPPTCPConnection ben = peer("ben", new CopyOnWriteArrayList<>());
        signedInToChat(EMAIL);
        send(ben, "alice", "{\"isgroup\":false,\"isimage\":false,\"groupname\":\"null\",\"groupid\":\"null\",\"from\":\"ben\",\"senddate\":\"" + now() + "\"}", "From the old chat");
        awaitTimed("the old chat's message", () -> count(ChatProvider.CONTENT_URI, "msg=?", "From the old chat") == 1);

        Intent menu = new Intent(RuntimeEnvironment.getApplication(), MessengerActivity.class).putExtra("Position", 5);
        MessengerActivity messenger = open(MessengerActivity.class, menu);
        assertEquals("Success import", errorMessage(messenger));
        assertEquals(1, count(MessengerProvider.CONTENT_URI, "message=?", "From the old chat"));
        assertEquals("1", com.alvedex.wwrc.Utils.Utils.getSharePreference("Messenger2", "IsSync2", messenger));

        MessengerActivity again = open(MessengerActivity.class, menu);
        assertEquals(null, errorMessage(again));
        assertEquals(1, count(MessengerProvider.CONTENT_URI, "message=?", "From the old chat"));
    }

    @Test
    public void newChatWithAPickedColleague() throws Exception {
        List<Message> atEva = new CopyOnWriteArrayList<>();
        peer("eva", atEva);
        MessengerActivity messenger = signedInToMessenger(EMAIL);
        tapMenu(messenger, "New chat");
        StaffActivity picker = open(StaffActivity.class, shadowOf(messenger).getNextStartedActivity());
        RecyclerView office = officeTab(picker).findViewById(R.id.recyclerView);
        awaitTimed("the colleagues", () -> rows(office, R.id.txtName).contains("Eva Lee"));
        office.findViewHolderForAdapterPosition(rows(office, R.id.txtName).indexOf("Eva Lee")).itemView.performClick();

        RoomActivity room = open(RoomActivity.class, shadowOf(picker).getNextStartedActivity());
        ((EditText) room.findViewById(R.id.ediMessage)).setText("Hi Eva");
        room.findViewById(R.id.btnSend).performClick();
        awaitTimed("the message at Eva's", () -> !atEva.isEmpty());
        assertEquals("Hi Eva", atEva.get(0).getBody());
    }

    @Test
    public void newGroupOfPickedColleaguesIsWelcomed() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        List<Message> atEva = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        peer("eva", atEva);
        MessengerActivity messenger = signedInToMessenger(EMAIL);
        tapMenu(messenger, "Create group");
        GroupChatActivity form = open(GroupChatActivity.class, shadowOf(messenger).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.txtGroupName)).setText("Launch");
        form.findViewById(R.id.btnNext).performClick();
        StaffActivity picker = open(StaffActivity.class, shadowOf(form).getNextStartedActivity());
        View officeTab = officeTab(picker);
        RecyclerView office = officeTab.findViewById(R.id.recyclerView);
        awaitTimed("the colleagues", () -> rows(office, R.id.txtName).containsAll(List.of("Ben Lim", "Eva Lee")));
        pick(office, "Ben Lim");
        pick(office, "Eva Lee");
        officeTab.findViewById(R.id.btnSubmit).performClick();

        Intent room = awaitStarted(picker);
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        String id = ((com.alvedex.wwrc.Messenger.model.Group) room.getParcelableExtra("Group")).getGroupId();
        assertEquals(List.of("ben", "eva", "alice"), members(id));
        awaitTimed("the welcome at Ben's and Eva's", () -> atBen.size() == 1 && atEva.size() == 1);
        assertEquals("Welcome to the group", atBen.get(0).getBody());
    }

    @Test
    public void pickedColleagueIsAddedToTheGroup() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        signedInToMessenger(EMAIL);
        StaffActivity picker = addPeople(groupRoom("2", "Project X"), 2);
        View officeTab = officeTab(picker);
        RecyclerView office = officeTab.findViewById(R.id.recyclerView);
        awaitTimed("the colleagues", () -> rows(office, R.id.txtName).contains("Ben Lim"));
        pick(office, "Ben Lim");
        officeTab.findViewById(R.id.btnSubmit).performClick();
        awaitTimed("Ben told", () -> !atBen.isEmpty());
        assertEquals("Alice Tan added Ben Lim", atBen.get(0).getBody());
        assertEquals(List.of("alice", "chloe", "ben"), members("2"));
    }

    @Test
    public void removedMemberNoLongerGetsTheGroupsMessages() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        List<Message> atEva = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        peer("eva", atEva);
        signedInToMessenger(EMAIL);
        StaffActivity picker = addPeople(groupRoom("1", "Sales Team"), 3);
        // The picked staff: the panel below the tabs.
        RecyclerView picked = ((android.view.ViewGroup) picker.findViewById(R.id.pager).getParent()).getChildAt(1).findViewById(R.id.slidingRecyclerView);
        awaitTimed("the members picked", () -> rows(picked, R.id.txtName).contains("Eva Lee"));
        picked.findViewHolderForAdapterPosition(rows(picked, R.id.txtName).indexOf("Eva Lee")).itemView.findViewById(R.id.btnDelete).performClick();
        officeTab(picker).findViewById(R.id.btnSubmit).performClick();
        awaitTimed("Eva out of the group", () -> !members("1").contains("eva"));
        awaitTimed("Ben told", () -> !atBen.isEmpty());
        assertEquals("Alice Tan removed Eva Lee", atBen.get(0).getBody());
        assertTrue(atEva.isEmpty());
    }

    /** The group room's "Add people": the staff picker with the members picked. */
    private StaffActivity addPeople(Intent groupRoom, int members) {
        java.util.Set<Object> open = openRequests();
        RoomActivity room = open(RoomActivity.class, groupRoom);
        RecyclerView profiles = room.findViewById(R.id.horizontalRecyclerView);
        // the room's own fetches are answered before people are added, as a user sees them
        awaitTimed("the members", () -> profiles.getAdapter().getItemCount() == members && open.isEmpty());
        tapMenu(room, "Add people");
        return open(StaffActivity.class, shadowOf(room).getNextStartedActivity());
    }

    private static View officeTab(StaffActivity picker) {
        return picker.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
    }

    private static void pick(RecyclerView list, String name) {
        list.findViewHolderForAdapterPosition(rows(list, R.id.txtName).indexOf(name)).itemView.findViewById(R.id.btnCheck).performClick();
    }

    static int count(android.net.Uri uri, String selection, String arg) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, new String[]{arg}, null)) {
            return c.getCount();
        }
    }

    static Intent userRoom(String oxUser, String name) {
        com.alvedex.wwrc.Messenger.model.User user = new com.alvedex.wwrc.Messenger.model.User();
        user.setOxUser(oxUser);
        user.setName(name);
        return new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("User", user);
    }

    static Intent groupRoom(String id, String name) {
        com.alvedex.wwrc.Messenger.model.Group group = new com.alvedex.wwrc.Messenger.model.Group();
        group.setGroupId(id);
        group.setGroupName(name);
        return new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("Group", group);
    }

    /** The subject Ben's messenger sends with a message to Alice. */
    static String fromBen() {
        return "{\"isgroup\":false,\"isimage\":false,\"groupname\":\"null\",\"version\":2,\"groupid\":\"null\",\"msgfrom\":\"ben\","
                + "\"isgroupupdate\":false,\"isdelete\":false,\"msgto\":\"alice\",\"senddate\":\"" + now() + "\"}";
    }

    /** The unread count the stand-in gives the user for the conversation with the OX user. */
    static int unreadAtServer(String email, String with) {
        for (JsonElement e : serverList(email)) {
            JsonObject item = e.getAsJsonObject();
            if (!item.get("IsGroup").getAsBoolean() && (item.get("MessageFrom").getAsString().equals(with) || item.get("MessageTo").getAsString().equals(with))) {
                return item.get("UnreadCount").getAsInt();
            }
        }
        return -1;
    }

    /** The user's conversation list as the stand-in gives it. */
    static com.google.gson.JsonArray serverList(String email) {
        try {
            return JsonParser.parseString(peerApi(email, "GET", "/mintranet/api/Messenger/List?PageNo=1&NoPerPage=20", null)).getAsJsonObject().getAsJsonArray("items");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the stand-in keeps a message with the text. */
    static boolean kept(String text) {
        try {
            return serverTable("messengerMessages").toString().contains(text);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    static View page(MessengerActivity messenger, int index) {
        int i = 0;
        for (Fragment f : messenger.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessengerFragment && i++ == index) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** The messenger's counter of the dashboard. */
    static int dashboardCount() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DashboardProvider.CONTENT_URI, null, "title=?", new String[]{"Messenger"}, null)) {
            return c.moveToFirst() ? c.getInt(c.getColumnIndex("no")) : -1;
        }
    }

    /** Sales Team's group info, opened by Alice from the group's room, with Ben listening. */
    private GroupChatActivity salesTeamInfo(List<Message> atBen) throws Exception {
        peer("ben", atBen);
        signedInToMessenger(EMAIL);
        RoomActivity room = open(RoomActivity.class, groupRoom("1", "Sales Team"));
        tapMenu(room, "Group info");
        return open(GroupChatActivity.class, shadowOf(room).getNextStartedActivity());
    }
}
