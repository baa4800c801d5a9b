/*
 * One pager page: an asset photo with its title and caption. newInstance() packs every value into
 * the arguments Bundle, and onCreateView() reads them back to fill the views and hand Glide the
 * photo's android_asset file URI. setCaptionVisible() writes the new state into the arguments
 * before it touches the view, so the Bundle stays the single record of the caption's state.
 */
package com.mivorio.dev685316.app779934;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: an asset photo, shown through Glide no larger than MaxTextureSize,
 * with its title and caption.
 */
public class PhotoViewerFragment extends Fragment
{
   private static final String ARG_PATH            = "path";
   private static final String ARG_TITLE           = "title";
   private static final String ARG_CAPTION         = "caption";
   private static final String ARG_CAPTION_VISIBLE = "caption_visible";
   /**
    * ViewerSettings is Serializable so it fits in the Bundle; setCaptionVisible reads its fade
    * length from here.
    */
   private static final String ARG_SETTINGS        = "settings";

   private TextView captionView;

   public static PhotoViewerFragment newInstance( final String path, final String title, final String caption,
                                                  final boolean captionVisible, final ViewerSettings settings )
   {
      final Bundle args = new Bundle();
      args.putString( ARG_PATH, path );
      args.putString( ARG_TITLE, title );
      args.putString( ARG_CAPTION, caption );
      args.putBoolean( ARG_CAPTION_VISIBLE, captionVisible );
      args.putSerializable( ARG_SETTINGS, settings );
      final PhotoViewerFragment fragment = new PhotoViewerFragment();
      fragment.setArguments( args );
      return fragment;
   }

   @Override
   public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
   {
      final Bundle args = getArguments();
      final View view = inflater.inflate( R.layout.photo_page, container, false );
      final ImageView photo = view.findViewById( R.id.photo );
      ((TextView) view.findViewById( R.id.title )).setText( args.getString( ARG_TITLE ) );
      captionView = view.findViewById( R.id.caption );
      captionView.setText( args.getString( ARG_CAPTION ) );
      // The starting state comes from the arguments, which setCaptionVisible may have changed
      // before this view existed.
      captionView.setVisibility( args.getBoolean( ARG_CAPTION_VISIBLE ) ? View.VISIBLE : View.GONE );

      // MaxTextureSize is read each time a view is made, so a page made before the real limit is
      // recorded is bounded by the 2048 defaults.
      Glide.with( this )
           .load( Uri.parse( "file:///android_asset/" + args.getString( ARG_PATH ) ) )
           .asBitmap()
           .atMost()
           .dontTransform()
           .override( MaxTextureSize.width, MaxTextureSize.height )
           .into( photo );

      // A long-press on the photo opens the activity's context menu.
      getActivity().registerForContextMenu( photo );
      return view;
   }

   /**
    * Shows or hides the caption. Immediate changes fade; the state is kept in the arguments, so a
    * page whose view is made later, or restored, follows it.
    */
   void setCaptionVisible( final boolean visible, final boolean immediate )
   {
      getArguments().putBoolean( ARG_CAPTION_VISIBLE, visible );
      // Before onCreateView has run, only the argument changes.
      if (captionView == null)
         return;
      captionView.setVisibility( visible ? View.VISIBLE : View.GONE );
      if (immediate)
      {
         // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding.
         final Animation fade = new AlphaAnimation( visible ? 0f : 1f, visible ? 1f : 0f );
         fade.setDuration( ((ViewerSettings) getArguments().getSerializable( ARG_SETTINGS )).captionFadeMillis );
         // Posted to the caption's message queue instead of being started here.
         captionView.post( new AnimationStarter( captionView, fade ) );
      }
   }
}
