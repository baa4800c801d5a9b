/*
 * Serves files packaged in the app's assets through a content provider, keyed by the Uri path
 * without its leading slash. onCreate must run first because it stores the AssetManager that the
 * open and query methods read through. Both open methods hand back an asset descriptor opened by
 * that name, turning failures into FileNotFoundException. query answers with a one-row cursor of
 * name, optional size, MIME type and data, and the write methods change nothing.
 */
package com.mivorio.dev685316.app779934;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A ContentProvider that allows asset files to be shared (by creating
 * a special Uri that you use for asset files).
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate; every open and query call depends on it, so none of them may run
     * before onCreate.
     */
    private AssetManager assetManager;

    /**
     * Builds the exception message from a localized string resource with the Uri filled in,
     * fetched through the application instance.
     */
    private static String buildOpenErrorMessage(final Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Writes are not supported: delete and update report zero rows affected, and insert returns
     * null.
     */
    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    /**
     * Every Uri is reported as JPEG regardless of the asset name; query's MIME column uses the
     * same fixed value.
     */
    @Override
    public String getType(final Uri uri) {
        //TODO support other types?
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        //skip the leading slash
        final String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // AssetManager.openFd cannot open assets stored compressed in the package, so such
                // assets also end up as FileNotFoundException.
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(buildOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    /**
     * Returns null; content is served by the overridden openAssetFile and openTypedAssetFile
     * instead.
     */
    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter,
                                                  final Bundle opts) throws FileNotFoundException {

        //skip the leading slash
        final String assetName = uri.getPath().substring(1);
        // Same lookup as openAssetFile; mimeTypeFilter and opts are ignored.
        if (assetName != null) {
            try {
                return assetManager.openFd(assetName);
            } catch (IOException ignore) {
                throw new FileNotFoundException(buildOpenErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {

        // For example, path "/images/photo.jpg" gives asset name "images/photo.jpg", while the
        // last path segment "photo.jpg" becomes the display name.
        final String assetName = uri.getPath().substring(1);

        // Stays 0 when the asset cannot be opened; the descriptor is closed at once because only
        // its length is needed.
        long assetLength = 0;
        if(assetName != null) {
            try {
                final AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetName);
                if(assetFileDescriptor != null) {
                    assetLength = assetFileDescriptor.getLength();
                    assetFileDescriptor.close();
                }
            } catch (IOException ignore) {
            }
        }

        final String[] columns;
        // With no length found, the SIZE column is dropped entirely rather than reported as 0.
        if (assetLength == 0) {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }

        final MatrixCursor cursor = new MatrixCursor(columns);
        // Row values must follow the column order chosen above; DATA holds the last path segment,
        // not a file path.
        if (assetLength == 0) {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    //TODO support other types?
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    assetLength,
                    //TODO support other types?
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }
        return cursor;

    }

    @Override
    public int update(final Uri uri, final ContentValues contentValues, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
