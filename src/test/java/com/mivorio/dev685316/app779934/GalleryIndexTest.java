package com.mivorio.dev685316.app779934;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    @Test
    public void launcherShowsOneCellPerPhoto() {
        ActivityController<Gallery144721> controller = Robolectric.buildActivity(Gallery144721.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, grid.getChildCount());
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertNotNull(thumb);
    }
}
