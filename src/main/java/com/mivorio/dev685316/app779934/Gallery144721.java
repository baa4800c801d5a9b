/*
 * Shows a grid of photo thumbnails bundled as assets, opens a detail screen when one is tapped,
 * and offers a long-press menu to share a photo or make it the wallpaper. The adapter reads file
 * names from a string array, turns each into an asset path under a fixed folder, and asks a shared
 * photo loader for a drawable. Each context menu item carries the adapter position as its item id
 * and the action as its group id, and onContextItemSelected dispatches on both. Before setting the
 * wallpaper, the code checks the storage write permission and saves the action and position in
 * fields, so onRequestPermissionsResult can resume later; it then copies the asset to public
 * pictures storage, finds or adds its media store row and offers a "set as" chooser. A receiver
 * registered in onCreate and removed in onDestroy shows a success toast when a wallpaper change
 * arrives while a direct set is pending.
 */
package com.mivorio.dev685316.app779934;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery144721 extends MivorioActivity
        implements OnItemClickListener
{
    /**
     * Both flags are static, so they are fixed once per process by the static block and read by
     * every activity instance and view holder; the initial values here are overwritten there.
     */
    private static boolean WALLPAPER_ENABLED = false;
    private static boolean SHARE_ENABLED = true;

    static {
        // Wallpaper actions are offered only where ShareIntentFactory does not report wallpaper as
        // unsupported.
        WALLPAPER_ENABLED = !ShareIntentFactory.isWallpaperUnsupported();
        SHARE_ENABLED = true;
    }

    /**
     * Binds one grid cell per entry of the photo index array; being static, it reaches the
     * activity only through the click listener handed to its constructor.
     */
    static public final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private OnItemClickListener listener;
        private int thumbnailSize;
        /**
         * Thumbnails come from this index array, while getPhotoPath reads the
         * Gallery144721_photo_files array, and both are indexed by the same adapter position; the
         * photo shared or set as wallpaper is whatever the second array holds at the tapped
         * position.
         */
        int photoFilesResId = R.array.Gallery144721_photo_index_files;

        /**
         * Obtained once in the constructor from PhotoLoader.getInstance and reused for every bind.
         */
        PhotoLoader photoLoader = null;
        Resources resources;
        String[] photoFiles;

        public PhotoAdapter(Context context, int thumbnailSize, OnItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            photoLoader = PhotoLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // The count is the length of the index array, so an empty array gives an empty grid.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Every holder comes from onCreateViewHolder below, which creates only PhotoViewHolder
            // instances.
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if(photoViewHolder == null)
                return;

            // A cell layout without an R.id.thumbnail view leaves thumbnail null; such cells are
            // left blank.
            if(photoViewHolder.thumbnail == null)
                return;

            // The path is relative to the assets root; an entry "a.jpg" becomes the fixed folder
            // prefix followed by "a.jpg", the same form getPhotoPath builds.
            String filename = "Gallery144721/gallery_779934_685316_144721/" + photoFiles[position];

            ThumbnailRequest imageRequest = new ThumbnailRequest(photoViewHolder.thumbnail, filename);
            // The tag records which file this view is waiting for; it is cleared below only when
            // the loader returns a drawable at once.
            photoViewHolder.thumbnail.setTag(filename);

            // When load returns null, the cell is not updated here and keeps its tag;
            // imageRequest, holding the view and filename, is what the loader receives for that
            // case.
            BitmapDrawable imageDrawable = photoLoader.load(filename, imageRequest);
            if(imageDrawable != null) {
                photoViewHolder.thumbnail.setImageDrawable(imageDrawable);
                photoViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the view the parent's layout
            // params while leaving RecyclerView to attach it.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(v, thumbnailSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private OnItemClickListener clickListener;

            /**
             * Listeners are attached once per holder, not per bind, so the click and menu handlers
             * read getAdapterPosition at event time to find the item currently shown.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, OnItemClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);

                // With both features off, no context menu is registered and a long press has no
                // effect.
                if(WALLPAPER_ENABLED || SHARE_ENABLED)
                    itemView.setOnCreateContextMenuListener(this);

                this.thumbnail = itemView.findViewById(R.id.thumbnail);

                if(thumbnail != null) {
                    // The thumbnail is a square of the side computed in the activity's onCreate,
                    // for example 360 pixels on a 1080-pixel-wide screen.
                    ViewGroup.LayoutParams layout = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layout);
                }
            }

            @Override
            public final void onClick(View v) {
                if(clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                    // being removed; that value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the item id and the group id selects the action, 1 for
                // wallpaper and 3 for share, matching the cases in onContextItemSelected; a
                // position of -1 sends the item to the superclass there.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(WALLPAPER_ENABLED)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if(SHARE_ENABLED)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet resolved; onCreate fills it from MenuItemHandler.resolveId.
     */
    int activityIndex = -1;

    private int unused = -1;

    // value to remember what kind of operation triggered the
    // request for a permission
    int pendingPermissionAction;
    /**
     * Position of the photo waiting for the storage permission; setPhotoAsWallpaper reads it after
     * a grant arrives, possibly in a later callback.
     */
    private int pendingPosition;

    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared if that fails; the
     * receiver shows the success toast and clears it on the next wallpaper change broadcast.
     */
    private boolean wallpaperPending;
    /**
     * Created with the activity so that registerReceiver in onCreate and unregisterReceiver in
     * onDestroy see the same instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * The value 1 selects the grid layout manager in onCreate; any other value gives a
     * single-column list.
     */
    private int layoutType = 1;

    public Gallery144721()
    {
        wallpaperPending = false;

    }

    private Uri copyPhotoToGallery(int position, boolean isWallpaper)
    {
        String photoFile = getPhotoPath(position);
        if(photoFile == "")
            return null;

        Uri fileUri = Uri.parse(photoFile);
        if(fileUri == null)
            return null;

        String photoName = fileUri.getLastPathSegment();
        String extension = photoName.substring(photoName.lastIndexOf("."));
        // Wallpaper copies always take the name "wallpaper" plus the asset's extension, so
        // repeated sets yield wallpaper.jpg, wallpaper1.jpg and so on through uniqueFileName.
        if(isWallpaper) {
            if(photoName != null && !"".equals(photoName)) {
                extension = photoName.substring(photoName.lastIndexOf("."));
                photoName = "wallpaper";
            } else {
                photoName = "wallpaper";
                extension = ".jpg";
            }
        } else if(photoName == null || "".equals(photoName)) {
            photoName = "image";
            extension = ".jpg";
        }

        String galleryPath = "Sonic & Shadow Wallpaper";
        File fileLocation = null;
        // API 8 and later use the platform public pictures directory; earlier releases build the
        // same Pictures path by hand under the external storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            fileLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + galleryPath);
        else
            fileLocation = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + galleryPath);

        // Creates the folder and any missing parents the first time a photo is copied.
        if(! fileLocation.exists()) fileLocation.mkdirs();

        String fullPath = fileLocation.getAbsolutePath();
        if(fullPath != null)
            // get a unique full filename in this directory
            fullPath = uniqueFileName(fullPath, photoName, extension);

        Uri returnUri = null;
        File outFile = null;
        if(fullPath != null) {
            returnUri = Uri.parse(fullPath);
            if(returnUri != null)
                outFile = new File(returnUri.getPath());
        }

        if (outFile != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed in the package;
                // for a compressed asset it throws, which lands in the catch below like any other
                // copy error.
                copyStream(getResources().getAssets().openFd(photoFile), outFile);
                // Notify the MediaProvider
                Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri);
                // The scan broadcast lets the media store index the new file, which
                // setPhotoAsWallpaper then looks up by path.
                sendBroadcast(mediaScan);
            } catch (IOException e) {
                // unable to copy stream; a partial file is removed so that callers see no copy
                e.printStackTrace();
                outFile.delete();
            }
        }

        return returnUri;
    }

    private static String uniqueFileName(String directoryPath, String filePrefix, String fileExt) {
        // directoryPath is the absolute path for the directory where the file is to be written
        // filePrefix is the first part for the filename
        // fileExt is ".ext", including the leading dot
        // returns a file:// uri of the first free name of the form prefix.ext, prefix1.ext, prefix2.ext, ...
        int serial = 0;
        String fullName = filePrefix + fileExt;
        File uniqueHandle = new File(directoryPath, fullName);
        while(uniqueHandle.exists()) {
            fullName = filePrefix + (++serial) + fileExt;
            uniqueHandle = new File(directoryPath, fullName);
        }

        return "file://" + directoryPath + File.separator + fullName;
    }

    /**
     * Streams the asset into outFile in 8 KiB chunks; any read, write or close error is printed
     * and rethrown so the caller can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File outFile)
            throws IOException
    {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            InputStream stream = descriptor.createInputStream();
            input = new BufferedInputStream(stream);
            output = new BufferedOutputStream(new FileOutputStream(outFile));
            // read returns -1 only at end of stream and may return fewer than 8192 bytes, so each
            // pass writes exactly bytesRead bytes.
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output also flushes its last buffered bytes, so the file is complete
            // only once close returns; a failure here is rethrown like a copy error.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path through the photo files array; an empty entry
     * yields "", which callers treat as no photo for that position.
     */
    private String getPhotoPath(int position)
    {
        String photoFile = "";

        String[] photoFiles =
                getResources().getStringArray(R.array.Gallery144721_photo_files);

        if(!"".equals(photoFiles[position]))
            photoFile = "Gallery144721/gallery_779934_685316_144721/" + photoFiles[position];

        return photoFile;
    }

    /**
     * Builds a share chooser whose stream is a content URI on the app's FileAssetProvider
     * authority followed by the asset path, so receiving apps read the asset through that provider
     * instead of a copied file. It returns null when sharing is off or the position has no photo.
     */
    private Intent shareIntent(int position)
    {
        if(!SHARE_ENABLED)
            return null;

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is always image/jpeg, whatever the asset's extension.
        intent.setType("image/jpeg");

        String photoFile = getPhotoPath(position);
        if(photoFile == "")
            return null;

        intent.putExtra(Intent.EXTRA_STREAM,
                Uri.parse("content://com.mivorio.dev685316.app779934.provider.FileAssetProvider/" + photoFile));
        return Intent.createChooser(intent, getString(R.string.share_using));
    }

    private void setPhotoAsWallpaper(int position)
    {
        // Sets a photo from assets as the wallpaper: directly on old
        // devices, otherwise by copying it to external storage and
        // offering a "set as" chooser, falling back to setting it
        // directly when no app can handle the chooser.

        Uri imageUri = null;

        if (WALLPAPER_ENABLED) {
            // The direct path runs only below API 9 when WallpaperHelper reports that attach-data
            // cannot be used; it streams the asset straight into WallpaperManager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && ! WallpaperHelper.canUseAttachData())
            {
                String wallpaperImage = getPhotoPath(position);
                if(wallpaperImage != "")
                {
                    try {
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(wallpaperImage);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                    } catch (IOException e) {
                        // Clearing the flag on failure means the success toast never follows a
                        // failed attempt.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (WALLPAPER_ENABLED) {
                String wallpaperImage = getPhotoPath(position);
                if (wallpaperImage != "")
                {
                    // Copy the photo to external storage and register it with
                    // the media store so that a "set as" app can read it.
                    Uri fullUri = copyPhotoToGallery(position, WALLPAPER_ENABLED);
                    File file = new File(fullUri.getPath());
                    String filePath = file.getAbsolutePath();
                    // Looks for a media store row whose DATA column equals the copied file's path;
                    // the scan requested during the copy runs asynchronously and may not have
                    // added it yet, which is why the insert fallback follows.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] {filePath}, null);

                    if (cursor != null && cursor.moveToFirst())
                    {
                        // Appending the row id to EXTERNAL_CONTENT_URI gives the content URI of
                        // the existing image.
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (file.exists())
                    {
                        // With no row found, the file is registered by inserting only its path;
                        // insert returns the new row's URI, or null, which leads to the failure
                        // toast below.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed after both branches, so it is released whether or not a
                    // row was found.
                    if (cursor != null)
                        cursor.close();

                    if (imageUri != null)
                    {
                        // ACTION_ATTACH_DATA with the media URI offers the image to apps that
                        // accept "set as"; the mimeType extra and the read and write grants let
                        // the chosen app open that URI.
                        Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setWallpaperIntent.setDataAndType(imageUri, "image/*");
                        setWallpaperIntent.putExtra("mimeType", "image/*");
                        setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent =
                                Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));

                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException anf) {
                            // When no activity handles the chooser, the device's own wallpaper
                            // picker opens, and where there is none the wallpaper is set directly
                            // from the asset.
                            if (WallpaperHelper.hasCustomWallpaperPicker()) {
                                // When no app takes the chooser, WallpaperHelper's picker opens if
                                // one exists; otherwise the asset is set directly, repeating the
                                // older-device path above, including the pending flag and failure
                                // toast.
                                WallpaperHelper.openCustomWallpaperPicker(this);
                            } else {
                                // no app handles the chooser; set the wallpaper directly
                                try {
                                    if (wallpaperImage != "")
                                    {
                                        try {
                                            wallpaperPending = true;
                                            InputStream wallpaperStream = getResources().getAssets().open(wallpaperImage);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                            } finally {
                                                wallpaperStream.close();
                                            }
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                    else
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens the detail activity for the tapped photo, looked up by class name at runtime, passing
     * the position in the index_position extra. CLEAR_TOP reuses an instance already in the back
     * stack by finishing the activities above it. If the class cannot be found, the tap does
     * nothing.
     */
    @Override
    public final void onItemClick(int position) {
        Class<?> classForName;
        try {
            classForName =
                    Class.forName("com.mivorio.dev685316.app779934." + "Gallery144721_Content");

            Intent intent = new Intent(this, classForName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {
            // This shouldn't happen
        }
    }

    @Override
    protected final boolean isNavigationEnabled()
    {
        return false;
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return "Photo Index";
    }
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery144721_activity_title);
    }
    @Override
    protected final boolean showAds() {
        return sMivorioHelper.shouldShowAds(this, "none");
    }

    /**
     * As an inner class it reads and clears the activity's wallpaperPending; it ignores the
     * broadcast contents and reacts to any wallpaper change while the flag is set.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        private WallpaperChangedReceiver() {
        }
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Static helper shared by every instance of this activity; in this code only showAds calls it.
     */
    private static MivorioActivity.ActivityHelper sMivorioHelper =
            new MivorioActivity.ActivityHelper();

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id holds the adapter position and the group id the action, as set in
     * PhotoViewHolder.onCreateContextMenu. A position of -1 or an unknown group goes to the
     * superclass; groups 1 to 3 count as handled even when their feature is off.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        boolean handled = position != -1;
        if(handled)
        switch(item.getGroupId()) {

            case 1: // wallpaper
                if(WALLPAPER_ENABLED) {
                    // Action 2 doubles as the permission request code, used below and by
                    // PermissionDialogListener, so case 2 of onRequestPermissionsResult resumes
                    // the wallpaper set for pendingPosition.
                    pendingPermissionAction = 2;
                    pendingPosition = position;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // After an earlier denial, an explanation dialog comes first; its OK
                        // button requests the permission through PermissionDialogListener, while
                        // cancel leaves the action pending without a request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String message = getString(R.string.file_save_permission_request);
                            PermissionDialogListener dialogListener = new PermissionDialogListener(this);
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, dialogListener)
                                    .setNegativeButton(android.R.string.cancel, dialogListener)
                                    .create()
                                    .show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else
                        setPhotoAsWallpaper(pendingPosition);
                }
                break;

            case 2:
                break;

            case 3: // share
                if(SHARE_ENABLED) {
                    Intent intent = shareIntent(position);

                    // shareIntent returns null when sharing is off or the position has no photo,
                    // and then nothing is started.
                    if(intent != null)
                        startActivity(intent);
                }
                break;

            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        else
            handled = super.onContextItemSelected(item);
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the grid is built and unregistered in onDestroy, so the receiver lives
        // exactly as long as the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if(activityIndex == -1)
            activityIndex = MenuItemHandler.resolveId(this);

        initializeActivity();

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {

            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter side, then rounds the column count up and shrinks
            // the thumbnails to fill the width. A 1080×1920 screen gives min(360, 640)=360, then 3
            // columns and 360 pixels; a 1920×1080 screen gives 360, 1920/360=5 with a remainder,
            // so 6 columns of 1920/6=320 pixels.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if(((double) display.getWidth() / thumbnailSize) > columnCount)
                columnCount++;

            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Only layoutType 1 builds the grid with the computed column count; both other
            // branches build the default vertical LinearLayoutManager.
            switch(layoutType) {

                case RecyclerView.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // RecyclerView.VERTICAL equals 1, the same value as the grid case, so only layoutType
            // 1 gets the 4f spacing and a list of any other value gets none.
            if(layoutType == RecyclerView.VERTICAL)
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
            else if(layoutType == 1)
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));

            recyclerView.setAdapter(adapter);
        }

        LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
        // The banner goes into the contentAdLayout container; a layout without it passes null to
        // AdManager.showBanner.
        AdManager.showBanner(this, linearLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the receiver is removed when the
        // activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 2 comes from the wallpaper action; a grant resumes setPhotoAsWallpaper with
        // the saved position, while a denial or a cancelled request with empty results does
        // nothing. Other codes go to the superclass.
        switch(requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
