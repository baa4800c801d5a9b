/*
 * Shows the gallery photos, which are stored as app assets, in a swipeable pager with one
 * PhotoViewerFragment per entry of the photo files array, and offers menus to toggle captions,
 * share the current photo and set it as wallpaper. Caption visibility is kept in one activity
 * field. Page callbacks push it to visible pages, the captions option pushes it to every cached
 * fragment, and the instance state bundle carries it across recreation. Setting a wallpaper first
 * checks or requests storage write permission. It then either streams the asset straight into
 * WallpaperManager, or exports a copy, resolves a MediaStore content URI for it and offers that
 * URI to an ATTACH_DATA chooser. A receiver for wallpaper-changed broadcasts shows a success toast
 * only when wallpaperPending was set by the direct stream route.
 */
package com.mivorio.dev685316.app779934;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery144721_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Shared by every instance of this activity; here it is only used to decide whether ads are
	 * shown.
	 */
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	int pendingIndex = -1;

	/**
	 * Request code used by the rationale dialog's permission request; it is set to 2 before each
	 * check so the result reaches case 2 of onRequestPermissionsResult.
	 */
	private int storagePermissionRequest;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	/**
	 * When true, onCreate opens the pager at the index_position extra of the launching intent.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Fixed when the activity is constructed; it gates both menus and setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
	 * receiver, so the success toast belongs only to wallpapers set that way.
	 */
	private boolean wallpaperPending = false;

	private boolean captionsVisible = captionsEnabled;

	/**
	 * Null until onCreate loads it; getItem passes it to each new fragment, so fragments must not
	 * be created before onCreate.
	 */
	private ViewerSettings viewerSettings = null;

	@Override
	public final void onPageSelected(int position) {
		pager.pageTransformer = null;
		applyCaptionState(position, captionsVisible, false);
	}
	
	/**
	 * During a scroll both the left page (position) and the page coming in from the right
	 * (position+1) are synced. applyCaptionState ignores position+1 when it is past the last page.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		applyCaptionState(position, captionsVisible, false);
		applyCaptionState(position+1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * Uses instantiateItem so it gets the fragment the adapter already holds for that position, or
	 * a new one. Positions outside 0..count-1 are ignored, which covers position+1 on the last
	 * page during a scroll.
	 */
	private void applyCaptionState(int position, boolean visible, boolean immediate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, immediate);
			}
		}
	}

	@Override
	protected final boolean isNavigationEnabled() {
		return true;
	}

	@Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getTitleText() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery144721_activity_title);
	}

	@Override
	protected final boolean showAds() {
		return activityHelper.shouldShowAds(this, "none");
	}

	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Swaps either unpinned detail style for its pinned counterpart; any other theme is returned
	 * unchanged.
	 */
	@Override
	public final int getThemeResId(){
		int resId = super.getThemeResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage){
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage){
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dispatches on the group id given in onCreateContextMenu: group 1 sets the wallpaper and
	 * group 3 shares. Group 2 is consumed without action, and any other group goes to the
	 * superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Default to not handled
		boolean handled = false;

		int position = pager.getCurrentItem();
		if (position != -1) {
			int groupId = item.getGroupId();
			switch (groupId) {
			case 1:
				if (wallpaperEnabled) {
					checkPermissionThenSetWallpaper();
				}
				// Handled
				handled = true;
				break;
			case 2:
				// Handled
				handled = true;
				break;
			case 3:
				// Handled
				handled = true;
				if (shareEnabled) {
					// createShareIntent returns null when the position has no asset path, so the
					// result is checked before it is started.
					Intent share = createShareIntent(position);
					if (share != null) {
						startActivity(share);
					}
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
		} else {
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeActivity();
		// A saved bundle overrides the default so that recreation keeps the caption toggle; a
		// missing key counts as visible.
		if (savedInstanceState != null){
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabled;
		}
		viewerSettings = ViewerSettings.load(this);

		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver outlives the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts a 16dp page gap to pixels; for example, at display density 2.0 it is 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			Bundle extras = getIntent().getExtras();
			int index = -1;
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}
			// A missing extra leaves the pager on its first page; smooth scrolling is off so the
			// chosen photo appears without animating through earlier pages.
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.loadBanner(this, adLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// The group ids 1 and 3 must match the cases in onContextItemSelected.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// Features that are turned off are removed from the inflated menu; share is added in
			// code instead and is always shown as an action with its icon.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Default to not handled
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.captions:
			// The current page is updated with immediate set to true and every other fragment
			// still held in the adapter's weak map with false. Fragments created later read
			// captionsVisible in getItem.
			captionsVisible = !captionsVisible;
			int currentItem = pager.getCurrentItem();
			applyCaptionState(currentItem, captionsVisible, true);
			for (int i = 0; i < pagerAdapter.getCount(); ++i) {
				WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
				PhotoViewerFragment fragment = (PhotoViewerFragment) (ref != null ? ref.get() : null);
				if (i != currentItem && fragment != null) {
					fragment.setCaptionVisible(captionsVisible, false);
				}
			}
			handled = true;
			break;


		case R.id.set_as_wallpaper:
			// Handled
			handled = true;
			checkPermissionThenSetWallpaper();
			break;
		case R.id.share:
			// Handled
			handled = true;
			startActivity(createShareIntent(pager.getCurrentItem()));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2: {
			// Only a grant of the first requested permission continues, and the wallpaper is set
			// for the page that is current when the result arrives; a denial does nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pager.getCurrentItem());
			}
			break;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Read before super so the field is already restored when fragments are restored.
		if (savedInstanceState != null){
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null){
			// Saved under the same CaptionState key that onCreate and onRestoreInstanceState read.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Takes one of three paths. If the permission is held, it sets the wallpaper now. If a
	 * rationale is due, it shows a dialog whose OK button requests the permission. Otherwise it
	 * requests the permission directly. Both requests use code 2, so the result reaches
	 * onRequestPermissionsResult.
	 */
	private void checkPermissionThenSetWallpaper() {
		storagePermissionRequest = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery144721_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequest);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						default:
							break;
						}
					}
				};

				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, requestListener).setNegativeButton(android.R.string.cancel, requestListener).create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Builds an ACTION_SEND for image/jpeg whose stream is a content URI: the app's
	 * FileAssetProvider authority followed by the asset path. The intent is wrapped in a chooser,
	 * and the method returns null when sharing is off or the position has no asset path.
	 */
	private Intent createShareIntent(int position) {
		Intent share = null;
		if (shareEnabled) {
			if (shareEnabled) {
				share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");

				String assetUri = getAssetPath(position);
				if (assetUri != "") {
					share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev685316.app779934.provider.FileAssetProvider/" + assetUri));
				} else {
					share = null;
				}
			}
			if (share != null) {
				share = Intent.createChooser(share, getString(R.string.share_using));
			}
		}
		return share;
	}

	private Uri exportImage(int position, boolean isWallpaper) {
		Uri result = null;
		String assetUri = getAssetPath(position);
		if (assetUri != "") {
			Uri fileUri = Uri.parse(assetUri);
			if (fileUri != null) {
				String fileName = fileUri.getLastPathSegment();
				String baseName = fileName;
				// The extension keeps its dot, so photo.jpg gives .jpg.
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper) {
					baseName = "wallpaper";
					if (fileName == null || "".equals(fileName)) {
						extension = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
					baseName = "image";
					extension = ".jpg";
				}

				File dir;
				// Uses the public Pictures directory API where the platform has it and builds the
				// same path by hand on older releases.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sonic & Shadow Wallpaper");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sonic & Shadow Wallpaper");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String targetPath = dir.getAbsolutePath();
				if (targetPath != null) {
					targetPath = uniqueFileUri(targetPath, baseName, extension);
				}
				
				File target = null;
				if (targetPath != null) {
					result = Uri.parse(targetPath);
					if (result != null) {
						target = new File(result.getPath());
					}
				}

				if (target != null) {
					try {
						copyAsset(getResources().getAssets().openFd(assetUri), target);
						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					} catch (IOException e) {
						e.printStackTrace();
						// a partial file is removed so that callers see no copy
						target.delete();
					}
				}
			}
		}
		return result;
	}

	private static String uniqueFileUri(String targetPath, String baseFileName, String extension) {
		String fileName = baseFileName + extension;
		File f = new File(targetPath, fileName);
		int i = 0;
		while (f.exists()) {
			++i;
			fileName = baseFileName + i + extension;
			f = new File(targetPath, fileName);
		}

		return "file://" + targetPath + File.separator + fileName;
	}

	/**
	 * Maps a pager position to a path relative to the assets root inside the gallery folder; a
	 * position outside the files array returns the empty string, which callers treat as no image.
	 */
	private String getAssetPath(int position) {
		String assetUri = "";
		Resources resources = getResources();
		String[] assetFiles = resources.getStringArray(R.array.Gallery144721_photo_files);
		if (position >= 0 && position < assetFiles.length) {
			if (assetFiles[position] != "") {
				assetUri = "Gallery144721/gallery_779934_685316_144721/" + assetFiles[position];
			}
		}
		return assetUri;
	}

	/**
	 * Without setData support, it streams the asset directly to WallpaperManager. Otherwise it
	 * exports a copy and looks up its MediaStore id by file path, inserting a row if none exists
	 * and the file is present. It then offers the resulting content URI to an ATTACH_DATA chooser.
	 * If no activity handles the chooser, it opens a custom picker when one exists, or else falls
	 * back to the direct stream.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			final boolean useSetData = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.canUseAttachData();

			String assetUri;
			if (!useSetData) {
				assetUri = getAssetPath(position);
				if (assetUri != "") {
					try {
						// Set before setStream so the wallpaper-changed broadcast finds it and
						// shows the success toast.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(assetUri);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							stream.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperEnabled) {
				assetUri = getAssetPath(position);
				if (assetUri != "") {
					Uri uri = exportImage(position, wallpaperEnabled);
					File file = new File(uri.getPath());
					String realPath = file.getAbsolutePath();

					Uri imageUri = null;
					// Matches the exported file by its absolute path in the DATA column to reuse
					// an existing media row.
					Cursor cr = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ", new String[] { realPath }, null);
					if (cr != null && cr.moveToFirst()) {
						int id = cr.getInt(cr.getColumnIndex(MediaStore.MediaColumns._ID));
						imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else {
						if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, realPath);
							imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					// Closed after both branches, since the insert branch also runs when the
					// cursor exists but is empty.
					if (cr != null) {
						cr.close();
					}

					if (imageUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imageUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// The chooser is started with NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException ex) {
							if (WallpaperHelper.hasCustomWallpaperPicker()) {
								WallpaperHelper.openCustomWallpaperPicker(this);
							} else {
								// Fall back to setting the wallpaper directly
								try {
									if (assetUri != "") {
										try {
											wallpaperPending = true;
											InputStream stream = getResources().getAssets().open(assetUri);
											try {
												WallpaperManager.getInstance(this).setStream(stream);
											} finally {
												stream.close();
											}
										} catch (IOException e) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e) {
								}
							}
						}
					} else {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the descriptor's bytes to the file in 8192-byte chunks. Any read, write or close
	 * failure is printed and rethrown so exportImage can delete the partial file. The last
	 * buffered bytes are written only when out is closed.
	 */
	private static void copyAsset(AssetFileDescriptor fd, File file) throws IOException {
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		try {
			byte buf[] = new byte[8192];
			int len;
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Creates one PhotoViewerFragment per entry of the photo files array. It keeps weak references
	 * by position so the activity can reach live fragments without keeping them in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * An entry is replaced in instantiateItem and its reference cleared in destroyItem, so a
		 * present but cleared entry means the fragment is gone.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// Number of entries in the photo files array
			return getResources().getStringArray(R.array.Gallery144721_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			// Get the path to the asset based on position
			Resources r = getResources();

			PhotoViewerFragment fragment = null;
			if (r != null) {
				String[] urls = r.getStringArray(R.array.Gallery144721_photo_files);
				String[] titles = r.getStringArray(R.array.Gallery144721_photo_titles);
				String[] captions = r.getStringArray(R.array.Gallery144721_photo_captions);
				if (urls != null && titles != null && captions != null) {
					// Titles and captions are read at the same index, so those arrays must be at
					// least as long as the files array.
					String path = "Gallery144721/gallery_779934_685316_144721/" + urls[position];
					String title = titles[position];
					String caption = captions[position];
					fragment = PhotoViewerFragment.newInstance(path, title, caption, captionsVisible, viewerSettings);
				}
			}
			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragments.get(position);
			if (ref != null){
				ref.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);
			if (result != null){
				PhotoViewerFragment frag = (PhotoViewerFragment) result;
				WeakReference<Fragment> ref = fragments.get(position);
				if (ref != null){
					ref.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(frag));
			}
			return result;
		}
	};

	/**
	 * Reacts to every wallpaper-changed broadcast but toasts only for a change this activity
	 * started by stream, then clears the flag so later changes stay silent.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
