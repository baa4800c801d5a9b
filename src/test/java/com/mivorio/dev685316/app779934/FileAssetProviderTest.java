/*
 * Tests the content provider that serves asset photos, reading through the ContentResolver as
 * another app would. One test takes the URI from the share action on the index grid and checks its
 * type, its bytes by stream and by typed descriptor, and its OpenableColumns row against the
 * asset; the other checks the error for a URI that names no asset.
 */
package com.mivorio.dev685316.app779934;

import static com.mivorio.dev685316.app779934.AppTestSupport.FOLDER;
import static com.mivorio.dev685316.app779934.AppTestSupport.PROVIDER;
import static com.mivorio.dev685316.app779934.AppTestSupport.asset;
import static com.mivorio.dev685316.app779934.AppTestSupport.chooseFromLongPressMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void anotherAppReadsTheSharedPhotoThroughTheContentResolver() throws Exception {
        Gallery144721 activity = Robolectric.buildActivity(Gallery144721.class).setup().get();
        // Child 2 of the grid is the photo checked below as blue.jpg; its share entry starts a
        // chooser wrapping a send intent.
        chooseFromLongPressMenu(activity.recyclerView.getChildAt(2), R.string.photo_context_menu_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The photo's provider URI travels as EXTRA_STREAM.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] photo = asset(FOLDER + "blue.jpg");

        assertEquals("image/jpeg", resolver.getType(uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
             InputStream in = typed.createInputStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            // Exactly one row: display name, size equal to the asset's byte count, and mime_type.
            assertEquals(1, row.getCount());
            assertTrue(row.moveToFirst());
            assertEquals("blue.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void aUriNamingNoAssetFailsWithTheAppsMessage() {
        Uri missing = Uri.parse(PROVIDER + FOLDER + "missing.jpg");
        // A URI for an asset that does not exist must raise FileNotFoundException.
        FileNotFoundException e = assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
        // The message is the app's unable_to_open_file string, formatted with the full URI.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
    }
}
