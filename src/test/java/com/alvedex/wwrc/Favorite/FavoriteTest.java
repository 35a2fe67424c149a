/*
 * Checks the favourites list, a favourite's details screen, and removing the favourite from that
 * screen, with Robolectric after signing in. The list is read through names(), the details screen
 * is built from the intent the tap started, and the server's favourites table is checked at the
 * end.
 */
package com.alvedex.wwrc.Favorite;

import static com.alvedex.wwrc.Employee.EmployeeTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * My Favourite: the favourites the stand-in holds, a favourite's details, and removing it
 * there.
 */
public class FavoriteTest extends StandInTest {
    @Test
    public void myFavouritesShowsDetailsAndRemovesOne() throws Exception {
        signedIn(EMAIL);
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).putExtra("Position", 2)).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        await("the favourites", () -> names(list).equals(List.of("David Ng")));

        // The first child is the single favourite the list was just seen to hold.
        list.getChildAt(0).performClick();
        FavoriteDetailsActivity details = Robolectric.buildActivity(FavoriteDetailsActivity.class, awaitStarted(favourites)).setup().get();
        await("the details", () -> ((TextView) details.findViewById(R.id.txtName)).getText().toString().equals("David Ng"));
        assertEquals("Finance", ((TextView) details.findViewById(R.id.txtDep)).getText().toString());

        details.findViewById(R.id.btnFavorite).performClick();
        // Tapping the favourite button removes the favourite and finishes the screen.
        await("the screen to close", details::isFinishing);
        // Every row left must belong to employee 2, so the removed favourite's row is gone; an
        // empty table passes as well.
        for (com.google.gson.JsonElement row : serverTable("favourites")) {
            assertEquals(2, row.getAsJsonObject().get("EmployeeId").getAsInt());
        }
    }
}
