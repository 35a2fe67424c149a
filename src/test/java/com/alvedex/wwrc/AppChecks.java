package com.alvedex.wwrc;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What the leave and document tests read off the screens (list rows, dialogs) and the stand-in (tracking). */
public final class AppChecks {
    private AppChecks() {
    }

    /** The texts of the view with the id in the list's rows, laid out as on a phone. */
    public static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row whose view with the id shows the text, once it is listed. */
    public static View row(RecyclerView list, int id, String text) {
        StandInTest.await("the row " + text, () -> texts(list, id).contains(text));
        return list.getChildAt(texts(list, id).indexOf(text));
    }

    /** The dialog of the newest shown dialog fragment of the type. */
    public static Dialog dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        Dialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) {
                dialog = ((DialogFragment) f).getDialog();
            }
        }
        assertTrue("no " + type.getSimpleName() + " shown", dialog != null);
        return dialog;
    }

    /** The messages of the error dialogs the screen shows. */
    public static List<String> errors(FragmentActivity activity) {
        List<String> messages = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrorDialogFragment && ((ErrorDialogFragment) f).getDialog() != null) {
                messages.add(((TextView) ((ErrorDialogFragment) f).getDialog().findViewById(R.id.txtMessage)).getText().toString());
            }
        }
        return messages;
    }

    /** Whether the stand-in holds a tracking row of the section, action and item. */
    public static boolean tracked(String section, String action, Object id) {
        try {
            for (JsonElement e : StandInTest.serverTable("tracking")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("Section").getAsString().equals(section) && row.get("Action").getAsString().equals(action)
                        && row.get("ItemId").getAsString().equals(String.valueOf(id))) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
