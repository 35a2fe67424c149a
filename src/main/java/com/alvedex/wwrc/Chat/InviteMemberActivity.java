/*
 * Lets the user add name fields one at a time and send their contents together as a room
 * invitation. onCreate reads roomName from the intent and fetches the connection, its
 * MultiUserChatManager and that room's MultiUserChat from XMPPConn. Each tap on the add button
 * appends a field to memberView and to editTextList. The invite button gathers the texts in that
 * order and passes them to inviteMember, which opens ChartRoomGroupActivity for the room.
 */
package com.alvedex.wwrc.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alvedex.wwrc.Chat.xmpp.XMPPConn;
import com.alvedex.wwrc.R;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

public class InviteMemberActivity extends AppCompatActivity {
    private AbstractXMPPConnection connection = null;
    private String roomName;
    private MultiUserChat muc;
    private MultiUserChatManager manager;
    private Toolbar toolbar;
    private TextView txtToolbarTitle;
    /**
     * Counter for view ids of added fields, starting at 0, so the fields get ids 0, 1, 2 and so on
     * in the order they are added.
     */
    private int id = 0;
    /**
     * Holds the same fields that addEditText adds to memberView, in the same order; the invite
     * button reads their texts from here.
     */
    private List<EditText> editTextList = new ArrayList<>();
    private LinearLayout memberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member);

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.action_arrow_prev_white);

        txtToolbarTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtToolbarTitle.setGravity(Gravity.CENTER);
        txtToolbarTitle.setText("Invite Member");
        txtToolbarTitle.setPadding(0, 0, 100, 0);

        roomName = getIntent().getStringExtra("roomName");
        connection = XMPPConn.getInstance().getConn();
        manager = MultiUserChatManager.getInstanceFor(connection);
        // The room is looked up by roomName, which is null if the launching intent has no
        // "roomName" extra.
        muc = XMPPConn.getInstance().getMuc(roomName);

        Button addEditTextBtn = findViewById(R.id.addEditText);
        Button inviteMemberBtn = findViewById(R.id.inviteMemberBtn);
        memberView = findViewById(R.id.memberView);

        addEditTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEditText();
            }
        });

        inviteMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All fields, including empty ones, are sent together in one list, so inviteMember
                // runs once. With no fields added, nothing happens.
                List<String> userList = new ArrayList<>();
                for (EditText editText : editTextList){
                    userList.add(editText.getText().toString());
                }
                if (!userList.isEmpty()) {
                    inviteMember(userList);
                }
            }
        });
    }

    private void addEditText(){
       EditText editText = new EditText(this);
       // Post-increment: the third field added gets id 2 and leaves the counter at 3.
       editText.setId(id++);
       editText.setHint("Type the name");
       editText.setTextColor(ContextCompat.getColor(this,R.color.primary_text));
       editText.setHintTextColor(ContextCompat.getColor(this,R.color.secondary_text));
       editText.setInputType(InputType.TYPE_CLASS_TEXT);

       memberView.addView(editText);
       editTextList.add(editText);
    }

    /**
     * user holds one string per field, in the order the fields were added.
     */
    private void inviteMember(List<String> user){
        for (String invitee : user){
        }

        // This runs on every call and starts ChartRoomGroupActivity with the room as "roomId".
        Intent intent = new Intent(this, ChartRoomGroupActivity.class);
        intent.putExtra("roomId", roomName);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invite_member, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if(id == android.R.id.home) {
            // After finish(), this falls through to the superclass call, so its result is returned
            // instead of true.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
