/*
 * Tests chat end to end under Robolectric against a live XMPP server and the server's messenger
 * API. signedInToChat signs the user in and returns the background service. peer() logs in other
 * users and collects the messages they receive into thread-safe lists, while send() and peerApi()
 * let those users speak. Each test opens a screen, acts on its views, then polls with awaitTimed
 * until the screen, the content providers, a peer's list or a server table shows the expected
 * state. Helpers at the end build group-room intents, wait for a room's member cursor, pick
 * colleagues, run searches and read the unread count from the chat-list provider.
 */
package com.alvedex.wwrc.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.Chat.db.ChatListProvider;
import com.alvedex.wwrc.Chat.db.GroupChatProvider;
import com.alvedex.wwrc.Chat.db.GroupProvider;
import com.alvedex.wwrc.Chat.fragment.ChartRoomGroupFragment;
import com.alvedex.wwrc.Chat.fragment.ChatMultipleFragment;
import com.alvedex.wwrc.Chat.fragment.DepartmentFragment;
import com.alvedex.wwrc.Chat.fragment.ChatSingleFragment;
import com.alvedex.wwrc.Chat.xmpp.BackgroundXMPPService;
import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.Employee.EmployeeTest;
import com.alvedex.wwrc.R;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chat over XMPP: the connection the sign-in starts, the chat lists, one-to-one and
 * group rooms, groups and pictures, against prosody and the stand-in's messenger API. Ben, at the
 * other end, is a plain XMPP client sending what his app sends.
 */
public class ChatTest extends XmppTest {
    /**
     * Subject JSON that a peer attaches to a one-to-one text message. The sender and the group
     * flags travel in the subject, not in the body.
     */
    private static final String FROM_BEN = "{\"isgroup\":false,\"isimage\":false,\"groupname\":\"null\",\"groupid\":\"null\",\"from\":\"ben\",\"senddate\":\"2026-12-16T01:00:00Z\"}";

    @Test
    public void signInConnectsAndSignsInToXmpp() {
        signedInToChat(EMAIL);
        // The connection's user must be the bare JID built from the local part and DOMAIN, which
        // shows the right account signed in. The next check requires an encrypted connection.
        assertEquals("alice@" + DOMAIN, XMPPConn.getInstance().getConn().getUser().asEntityBareJidString());
        assertTrue(XMPPConn.getInstance().getConn().isSecureConnection());
    }

    @Test
    public void receivedMessageShowsInListAndRoomAndIsCountedUntilRead() throws Exception {
        // The peer's received list is discarded because only its sending is used here.
        XMPPTCPConnection ben = peer("ben", new CopyOnWriteArrayList<>());
        signedInToChat(EMAIL);
        send(ben, "alice", FROM_BEN, "Hello Alice");
        // The row appears with an unread count of "1" as soon as the incoming message is stored,
        // before any chat screen is opened.
        awaitTimed("the message in the chat list", () -> "1".equals(unread("ben")));

        ChatActivity chats = open(ChatActivity.class, null);
        // EmployeeTest.tab returns the page of the tab holding the given fragment, and the
        // one-to-one list is read from that page.
        RecyclerView list = EmployeeTest.tab(chats, ChatSingleFragment.class).findViewById(R.id.recyclerView);
        awaitTimed("Ben's name in the list", () -> "Ben Lim".equals(rowText(list, 0, R.id.txtName)));
        assertEquals("1", rowText(list, 0, R.id.txtNo));
        assertEquals("Hello Alice", rowText(list, 0, R.id.txtDesc));

        // Clicking the first row starts the room. The intent is taken from the shadow and used to
        // build the room, so its extras reach onCreate.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent room = shadowOf(chats).getNextStartedActivity();
        assertEquals("ben", room.getStringExtra("friendId"));
        ChatRoomActivity chat = open(ChatRoomActivity.class, room);
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        awaitTimed("the message in the room", () -> "Hello Alice".equals(rowText(messages, 0, R.id.txtReceiverMessage)));
        // Opening the room marks the conversation read, so the count drops to "0". This is checked
        // only after the message is shown.
        assertEquals("0", unread("ben"));
    }

    @Test
    public void sentMessageReachesTheOtherUser() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        signedInToChat(EMAIL);
        // The room is opened directly with the extras the chat list would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("selfId", "alice").putExtra("friendId", "ben").putExtra("employeeName", "Ben Lim");
        ChatRoomActivity chat = open(ChatRoomActivity.class, intent);
        ((EditText) chat.findViewById(R.id.txtMessage)).setText("Hi Ben");
        chat.findViewById(R.id.btnSend).performClick();

        // CopyOnWriteArrayList lets the peer's listener thread append while this thread polls.
        awaitTimed("the message at Ben's", () -> !atBen.isEmpty());
        assertEquals("Hi Ben", atBen.get(0).getBody());
        // The sender travels in the subject JSON, which lets the receiving side tell who wrote the
        // message.
        assertTrue(atBen.get(0).getSubject().contains("\"from\":\"alice\""));
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // An outgoing message shows on the sender side of the room (txtSenderMessage), not on the
        // receiver side.
        awaitTimed("the message in the room", () -> "Hi Ben".equals(rowText(messages, 0, R.id.txtSenderMessage)));
    }

    @Test
    public void groupRoomShowsMembersAndCarriesMessagesBothWays() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        List<Message> atEva = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        peer("eva", atEva);
        signedInToChat(EMAIL);
        // Group 1 has three members including the signed-in user. awaitMembers waits until the
        // room's member cursor holds all three before anything is sent.
        ChartRoomGroupActivity room = open(ChartRoomGroupActivity.class, groupRoom("1", "Sales Team"));
        awaitMembers(room, 3);
        assertEquals(3, ((RecyclerView) room.findViewById(R.id.horizontalRecyclerView)).getAdapter().getItemCount());

        ((EditText) room.findViewById(R.id.txtMessage)).setText("Hello team");
        room.findViewById(R.id.btnSend).performClick();
        awaitTimed("the message at Ben's and Eva's", () -> atBen.size() == 1 && atEva.size() == 1);
        assertEquals("Hello team", atEva.get(0).getBody());
        // The groupid field in the subject routes the message to group 1 on the receiving side.
        assertTrue(atBen.get(0).getSubject().contains("\"groupid\":\"1\""));

        // what the app asks the server about the senders is answered before the room is looked at again
        java.util.Set<Object> open = openRequests();
        // Peers' group messages go through the server's messenger API under the given account, not
        // over their own XMPP connections.
        peerApi("eva@wwrc.example", "POST", "/mintranet/api/Messenger/Send", "GroupId=1&IsImage=0&IsGroup=1&MessageUUID=eva-1&Message=Hi all");
        peerApi(BEN, "POST", "/mintranet/api/Messenger/Send", "GroupId=1&IsImage=0&IsGroup=1&MessageUUID=ben-1&Message=Hi from Ben");
        RecyclerView messages = room.findViewById(R.id.recyclerView);
        awaitTimed("Eva's and Ben's messages in the room", () -> rows(messages, R.id.txtReceiverMessage).containsAll(List.of("Hi all", "Hi from Ben")) && open.isEmpty());
        assertTrue(rows(messages, R.id.txtSenderMessage).contains("Hello team"));
        // The provider must still hold three member rows for the group, and its is_delete column
        // must parse as false. Together these show that receiving the messages neither changed the
        // membership nor closed the group.
        try (Cursor members = room.getContentResolver().query(GroupChatProvider.CONTENT_URI, null, "group_id=?", new String[]{"1"}, null);
             Cursor group = room.getContentResolver().query(GroupProvider.CONTENT_URI, new String[]{"is_delete"}, "group_id=?", new String[]{"1"}, null)) {
            assertEquals(3, members.getCount());
            assertTrue(group.moveToFirst() && !Boolean.parseBoolean(group.getString(0)));
        }
        // The error banner stays hidden while the user is still a member.
        assertEquals(View.GONE, room.findViewById(R.id.txtError).getVisibility());
    }

    @Test
    public void chatListsShowPeopleAndGroupsAndSearchThem() throws Exception {
        XMPPTCPConnection ben = peer("ben", new CopyOnWriteArrayList<>());
        BackgroundXMPPService service = signedInToChat(EMAIL);
        send(ben, "alice", FROM_BEN, "Hello Alice");
        // Here only the presence of the row matters, not its count.
        awaitTimed("the message in the chat list", () -> unread("ben") != null);

        ChatActivity chats = open(ChatActivity.class, null);
        // Opening the lists drops the connection and starts the service again, which signs in anew.
        restarted(service);
        RecyclerView people = EmployeeTest.tab(chats, ChatSingleFragment.class).findViewById(R.id.recyclerView);
        RecyclerView groups = EmployeeTest.tab(chats, ChatMultipleFragment.class).findViewById(R.id.recyclerView);
        awaitTimed("the group list", () -> "Sales Team".equals(rowText(groups, 0, R.id.txtName)));
        awaitTimed("the people list", () -> "Ben Lim".equals(rowText(people, 0, R.id.txtName)));

        // A search runs on the IME search action, not on each text change. A name with no match
        // empties the people list, while the partial name "Sales" still finds the single group.
        search(EmployeeTest.tab(chats, ChatSingleFragment.class), "Zed");
        awaitTimed("no one found", () -> people.getAdapter().getItemCount() == 0);
        search(EmployeeTest.tab(chats, ChatMultipleFragment.class), "Sales");
        awaitTimed("the group found", () -> groups.getAdapter().getItemCount() == 1);
    }

    @Test
    public void groupNameAndPictureChangeAndMembersAreTold() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        signedInToChat(EMAIL);
        ChartRoomGroupActivity room = open(ChartRoomGroupActivity.class, groupRoom("1", "Sales Team"));
        // tapMenu selects the options-menu item by its title.
        tapMenu(room, "Group info");
        GroupInfoActivity info = open(GroupInfoActivity.class, shadowOf(room).getNextStartedActivity());

        // The picture: the gallery's pick, then the crop step.
        info.findViewById(R.id.imgGroup).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picture dialog is the only fragment at this point, so index 0 is taken.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) info.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.btnEdit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result carries the picture's uri, and the screen answers by starting the
        // crop step for a result.
        shadowOf(info).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picture()));
        Intent cropStep = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop step is GroupActivity itself. Running create() alone is enough for it to set
        // its result, which is then handed back to the info screen.
        GroupActivity crop = Robolectric.buildActivity(GroupActivity.class, cropStep).create().get();
        shadowOf(info).receiveResult(cropStep, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        ((EditText) info.findViewById(R.id.txtGroupName)).setText("Sales Crew");
        info.findViewById(R.id.btnNext).performClick();
        // Robolectric only records started services, so the upload service has to be run here for
        // the change to reach the server.
        runStarted(com.alvedex.wwrc.Chat.xmpp.ChatGroupUploadService.class);
        awaitTimed("Ben told of the change", () -> !atBen.isEmpty());
        // Members learn of the change through a text message the app sends.
        assertEquals("Alice Tan updated the group", atBen.get(0).getBody());
        com.google.gson.JsonObject group = serverTable("messengerGroups").get(0).getAsJsonObject();
        assertEquals("Sales Crew", group.get("GroupName").getAsString());
        // The server's group row must carry the new name and a picture url under the files path,
        // which shows the upload happened.
        assertTrue(group.get("GroupImage").getAsString().startsWith("http://app.intranet.example/mintranet/files/"));
    }

    @Test
    public void groupFormStaysOpenWhenThePickedPictureCannotBeOpened() throws Exception {
        signedInToChat(EMAIL);
        GroupActivity form = open(GroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class));
        form.findViewById(R.id.imgGroup).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.btnEdit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // A picked picture that cannot be opened (its file is gone).
        java.io.File gone = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        shadowOf(form).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(gone)));
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        // Every intent started for a result is drained, and none may carry data, so no later step
        // is handed the picture that cannot be opened.
        while ((started = shadowOf(form).getNextStartedActivityForResult()) != null) {
            assertEquals(null, started.intent.getData());
        }
        // The form must stay open after the failure.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void groupPictureIsTakenWithTheCamera() throws Exception {
        signedInToChat(EMAIL);
        // Declaring a camera feature lets the dialog's camera option start a capture intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        // As a device does for an app that targets API 24 or later: a file uri handed to another app throws.
        ReflectionHelpers.callStaticMethod(android.os.StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            GroupActivity form = open(GroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class));
            form.findViewById(R.id.imgGroup).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().getFragments().get(0);
            dialog.getDialog().findViewById(R.id.btnCamera).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
            // The camera app writes its photo where the intent asks.
            android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            // Copying a picture into EXTRA_OUTPUT through the resolver does what the camera app
            // would do.
            try (java.io.InputStream in = resolver.openInputStream(picture());
                 java.io.OutputStream out = resolver.openOutputStream(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
                in.transferTo(out);
            }
            shadowOf(form).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
            GroupActivity crop = Robolectric.buildActivity(GroupActivity.class, shadowOf(form).getNextStartedActivityForResult().intent).create().get();
            // A RESULT_OK from the crop step means it could read the captured photo.
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(crop).getResultCode());
        } finally {
            ReflectionHelpers.callStaticMethod(android.os.StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }

    @Test
    public void groupNameChangesWithoutAPicture() throws Exception {
        signedInToChat(EMAIL);
        ChartRoomGroupActivity room = open(ChartRoomGroupActivity.class, groupRoom("1", "Sales Team"));
        tapMenu(room, "Group info");
        GroupInfoActivity info = open(GroupInfoActivity.class, shadowOf(room).getNextStartedActivity());
        ((EditText) info.findViewById(R.id.txtGroupName)).setText("Sales & Service");
        info.findViewById(R.id.btnNext).performClick();
        runStarted(com.alvedex.wwrc.Chat.xmpp.ChatGroupUploadService.class);
        // The name contains "&", so this checks that the name reaches the server unchanged.
        awaitTimed("the new name at the server", () -> "Sales & Service".equals(group("1").get("GroupName").getAsString()));
    }

    @Test
    public void pictureIsUploadedSentAndOpens() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        BackgroundXMPPService service = signedInToChat(EMAIL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("selfId", "alice").putExtra("friendId", "ben").putExtra("employeeName", "Ben Lim");
        ChatRoomActivity chat = open(ChatRoomActivity.class, intent);
        tapMenu(chat, "Gallery");
        // The gallery's pick is delivered straight to the room as the result of the intent the
        // menu started.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(picture()));
        restarted(service);
        runStarted(com.alvedex.wwrc.Chat.xmpp.ChatUploadService.class);

        awaitTimed("the picture's link at Ben's", () -> !atBen.isEmpty());
        String link = atBen.get(0).getBody();
        assertTrue(link, link.startsWith("http://app.intranet.example/mintranet/files/"));
        assertTrue(atBen.get(0).getSubject().contains("\"isimage\":true"));
        // Fetching the link's path from the server returns a non-empty body, which shows the file
        // was stored.
        assertTrue(control("GET", link.substring("http://app.intranet.example".length())).length() > 0);

        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // The tag on the row's rightLayout holds the MessageModel, and its message must equal the
        // link the peer received.
        awaitTimed("the picture's link in the room", () -> messages.getAdapter().getItemCount() == 1 && rowText(messages, 0, R.id.txtSenderMessage) != null
                && link.equals(((com.alvedex.wwrc.Chat.model.MessageModel) messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightLayout).getTag()).getMessage()));
        messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightLayout).performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        // Intents without a component are skipped until the explicit start of the image viewer is
        // found.
        while (viewer.getComponent() == null) {
            viewer = shadowOf(chat).getNextStartedActivity();
        }
        assertEquals(ChatImageSlidingActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(link, viewer.getStringExtra("urlImage"));
        // Building the viewer with this intent checks that it opens with the url extra.
        open(ChatImageSlidingActivity.class, viewer);
    }

    @Test
    public void groupNeedsAName() {
        signedInToChat(EMAIL);
        ChartRoomGroupActivity room = open(ChartRoomGroupActivity.class, groupRoom("1", "Sales Team"));
        tapMenu(room, "Group info");
        GroupInfoActivity info = open(GroupInfoActivity.class, shadowOf(room).getNextStartedActivity());
        ((EditText) info.findViewById(R.id.txtGroupName)).setText("");
        info.findViewById(R.id.btnNext).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An empty name must show the error and start no upload service. The loop drains every
        // started service to check this.
        assertEquals("Group name is required.", errorMessage(info));
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertTrue(!started.getComponent().getClassName().endsWith("ChatGroupUploadService"));
        }
    }

    @Test
    public void leavingAGroupStopsItsMessages() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        signedInToChat(EMAIL);
        ChartRoomGroupActivity room = open(ChartRoomGroupActivity.class, groupRoom("1", "Sales Team"));
        tapMenu(room, "Leave group");
        // members() reads the group's membership, and the user must be gone from it.
        awaitTimed("Alice out of the group", () -> !members("1").contains("alice"));
        TextView error = room.findViewById(R.id.txtError);
        // Once the user is out, the room shows a banner with the text asserted below.
        awaitTimed("the room closed to her", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("You're no longer a member to this group.", error.getText().toString());

        peerApi("eva@wwrc.example", "POST", "/mintranet/api/Messenger/Send", "GroupId=1&IsImage=0&IsGroup=1&MessageUUID=eva-2&Message=Still there?");
        awaitTimed("Eva's message at Ben's", () -> !atBen.isEmpty());
        // After the peer has the message, one more second passes, so a late delivery to this
        // device would already be stored. Only then is the message checked to be absent from the
        // local database. The deadline is fixed when the supplier is created.
        awaitTimed("a moment", new java.util.function.BooleanSupplier() {
            final long end = System.currentTimeMillis() + 1000;

            public boolean getAsBoolean() {
                return System.currentTimeMillis() > end;
            }
        });
        assertEquals(false, com.alvedex.wwrc.Chat.db.ChatDBHelper.isMessageExists("eva-2", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void closingAGroupEndsItForEveryone() throws Exception {
        signedInToChat(EMAIL);
        ChartRoomGroupActivity room = open(ChartRoomGroupActivity.class, groupRoom("2", "Project X"));
        tapMenu(room, "Close group");
        // Group 2 is closed by the signed-in user, so the server's IsDelete flag turns true.
        awaitTimed("the group closed", () -> group("2").get("IsDelete").getAsBoolean());
    }

    @Test
    public void onlyItsCreatorClosesAGroup() throws Exception {
        signedInToChat(EMAIL);
        ChartRoomGroupActivity room = open(ChartRoomGroupActivity.class, groupRoom("1", "Sales Team"));
        tapMenu(room, "Close group");
        awaitTimed("the refusal", () -> errorMessage(room) != null);
        // In group 1 the user is not the creator. The refusal shows as an error message, the group
        // stays open on the server and the room's banner stays hidden.
        assertEquals("Only the creator of the group can close it.", errorMessage(room));
        assertEquals(false, group("1").get("IsDelete").getAsBoolean());
        assertEquals(View.GONE, room.findViewById(R.id.txtError).getVisibility());
    }

    @Test
    public void newGroupOfPickedColleaguesCarriesTheirMessages() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        List<Message> atEva = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        peer("eva", atEva);
        BackgroundXMPPService service = signedInToChat(EMAIL);
        ChatActivity chats = open(ChatActivity.class, null);
        restarted(service);
        tapMenu(chats, "Create group");
        // "Create group" starts the form, and its Next button starts the member picker.
        GroupActivity form = open(GroupActivity.class, shadowOf(chats).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.txtGroupName)).setText("Launch");
        form.findViewById(R.id.btnNext).performClick();
        AddGroupMemberActivity picker = open(AddGroupMemberActivity.class, shadowOf(form).getNextStartedActivity());
        View department = EmployeeTest.tab(picker, DepartmentFragment.class);
        RecyclerView colleagues = department.findViewById(R.id.recyclerView);
        awaitTimed("the colleagues", () -> rows(colleagues, R.id.txtName).containsAll(List.of("Ben Lim", "Eva Lee")));
        // check taps each colleague's pick box, finding the row by name.
        check(colleagues, "Ben Lim");
        check(colleagues, "Eva Lee");
        department.findViewById(R.id.btnSubmit).performClick();

        Intent room = awaitStarted(picker);
        assertEquals(ChartRoomGroupActivity.class.getName(), room.getComponent().getClassName());
        String id = room.getStringExtra("groupId");
        // The creator comes first in the membership, followed by the picked colleagues in the
        // order they were picked.
        assertEquals(List.of("alice", "ben", "eva"), members(id));
        // Each picked colleague gets exactly one welcome message.
        awaitTimed("the welcome at Ben's and Eva's", () -> atBen.size() == 1 && atEva.size() == 1);
        assertEquals("Welcome", atEva.get(0).getBody());

        ChartRoomGroupActivity group = open(ChartRoomGroupActivity.class, room);
        awaitMembers(group, 3);
        // The new group's room accepts a peer's message once its three members are loaded.
        peerApi("eva@wwrc.example", "POST", "/mintranet/api/Messenger/Send", "GroupId=" + id + "&IsImage=0&IsGroup=1&MessageUUID=eva-3&Message=Count me in");
        RecyclerView messages = group.findViewById(R.id.recyclerView);
        awaitTimed("Eva's message in the room", () -> rows(messages, R.id.txtReceiverMessage).contains("Count me in"));
    }

    @Test
    public void addedColleagueJoinsTheGroup() throws Exception {
        signedInToChat(EMAIL);
        AddGroupMemberActivity picker = addPeople(open(ChartRoomGroupActivity.class, groupRoom("2", "Project X")), 1);
        View department = EmployeeTest.tab(picker, DepartmentFragment.class);
        RecyclerView colleagues = department.findViewById(R.id.recyclerView);
        awaitTimed("the colleagues", () -> rows(colleagues, R.id.txtName).contains("Ben Lim"));
        check(colleagues, "Ben Lim");
        department.findViewById(R.id.btnSubmit).performClick();
        awaitTimed("Ben in the group", () -> members("2").contains("ben"));
        // The added colleague is appended after the existing members.
        assertEquals(List.of("alice", "chloe", "ben"), members("2"));
    }

    @Test
    public void removedColleagueNoLongerGetsTheGroupsMessages() throws Exception {
        List<Message> atBen = new CopyOnWriteArrayList<>();
        List<Message> atEva = new CopyOnWriteArrayList<>();
        peer("ben", atBen);
        peer("eva", atEva);
        signedInToChat(EMAIL);
        ChartRoomGroupActivity room = open(ChartRoomGroupActivity.class, groupRoom("1", "Sales Team"));
        // Group 1 has two members besides the user, and the picker opens with both of them picked.
        // Tapping one unpicks them, and submitting then removes them from the group.
        AddGroupMemberActivity picker = addPeople(room, 2);
        View department = EmployeeTest.tab(picker, DepartmentFragment.class);
        RecyclerView colleagues = department.findViewById(R.id.recyclerView);
        awaitTimed("the colleagues", () -> rows(colleagues, R.id.txtName).contains("Eva Lee"));
        check(colleagues, "Eva Lee");
        department.findViewById(R.id.btnSubmit).performClick();
        awaitTimed("Eva out of the group", () -> !members("1").contains("eva"));
        back();

        ((EditText) room.findViewById(R.id.txtMessage)).setText("Just us now");
        room.findViewById(R.id.btnSend).performClick();
        awaitTimed("the message at Ben's", () -> !atBen.isEmpty());
        assertEquals("Just us now", atBen.get(0).getBody());
        // The removed member must receive nothing.
        assertTrue(atEva.isEmpty());
    }

    /** The room's "Add people": the member pages, with the present members (but Alice) picked. */
    private AddGroupMemberActivity addPeople(ChartRoomGroupActivity room, int others) {
        awaitMembers(room, others + 1);
        tapMenu(room, "Add people");
        Intent picker = shadowOf(room).getNextStartedActivity();
        assertEquals(others, picker.getParcelableArrayListExtra("addedEmployee").size());
        // Android hands the screen a copy of the intent, its lists unshared.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        picker.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return open(AddGroupMemberActivity.class, delivered);
    }

    /** Waits for the room's members, which the room lets through to it (it takes messages from members only). */
    private static void awaitMembers(ChartRoomGroupActivity room, int count) {
        ChartRoomGroupFragment members = (ChartRoomGroupFragment) room.getSupportFragmentManager().findFragmentById(R.id.container);
        // The cursor can be null before it is loaded or closed once it is replaced, so both cases
        // are ruled out before counting.
        awaitTimed("the members", () -> members.cursor != null && !members.cursor.isClosed() && members.cursor.getCount() == count);
    }

    /** Taps the pick box of the colleague's row. */
    private static void check(RecyclerView list, String name) {
        // indexOf returns -1 when the name is not shown, so callers wait for the name before
        // calling this.
        int row = rows(list, R.id.txtName).indexOf(name);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnAddId).performClick();
    }

    private static void search(View page, String text) {
        EditText field = page.findViewById(R.id.ediSearch);
        field.setText(text);
        // Sending the search action triggers the search, because typing alone is not enough.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    static Intent groupRoom(String groupId, String groupName) {
        return new Intent(RuntimeEnvironment.getApplication(), ChartRoomGroupActivity.class).putExtra("groupId", groupId).putExtra("groupName", groupName);
    }

    /** The unread count of the one-to-one conversation with the OX user, or null without one. */
    static String unread(String jid) {
        // Rows are matched on the jid and on is_group stored as the string "false". With no
        // matching row the method returns null.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ChatListProvider.CONTENT_URI, null,
                "jid=? AND is_group=?", new String[]{jid, "false"}, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("unread")) : null;
        }
    }

}
