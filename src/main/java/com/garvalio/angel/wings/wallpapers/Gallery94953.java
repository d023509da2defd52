/*
 * Shows a scrollable index of photo thumbnails bundled as assets, opens a detail screen when one
 * is tapped, and offers "set as wallpaper" and "share" from a long-press context menu.
 * GalleryAdapter reads one string array of file names and sizes each square cell with the width
 * worked out in onCreate. A wallpaper request goes from onContextItemSelected through a
 * storage-permission check to setWallpaper. From there it either streams the asset into
 * WallpaperManager or, through setPictureAs, copies it to the public Pictures folder, resolves a
 * MediaStore URI and opens an ATTACH_DATA chooser. The wallpaperPending flag is shared between
 * those paths and WallpaperReceiver, which onCreate registers and onDestroy unregisters.
 */
package com.garvalio.angel.wings.wallpapers;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

/**
 * @description The top level activity of an Image Gallery exposing a photo index.
 * 
 * The photo index is exposed using a RecyclerView.
 * 
 */

public class Gallery94953 extends AndromoActivity
	implements ItemClickListener
{
    /**
     * One checker is shared by every instance; isParentReachable asks it about this activity with
     * the "material" key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new ParentChecker(); 
	
	// UI Members
	protected RecyclerView recyclerView;
	/**
	 * Built in onCreate only when the layout contains the recycler view, so it stays null
	 * otherwise.
	 */
	GalleryAdapter photoAdapter;
	protected RecyclerView.LayoutManager layoutManager;
	
	// Saved layout mode
	int savedLayoutMode = -1;
	
	// Wallpaper support, disabled on restricted builds
	private static boolean wallpaperEnabled = !FeatureFlags.isRestricted();
	
	// share with friend menu option support
	private static boolean shareEnabled = true;
	
	/**
	 * Return whether as a node in the Android hierarchy this is a detail node. Since this
	 * is the top level node it returns false. 
	 */
	@Override
	protected boolean isDetailActivity()
	{ return false; }

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

    @Override
    protected boolean isToolbarEnabled()
    { return true; }

    /**
     * The title comes from the same string resource that onCreate puts on the toolbar.
     */
    @Override
    protected String getActivityTitleForAnalytics()
    { return getString(R.string.Gallery94953_activity_title); }

	/**
	 * The inflated layout must provide R.id.recycler and R.id.contentAdLayout, which onCreate
	 * looks up.
	 */
	@Override
	protected void setContentView() { setContentView(R.layout.photo_index_main); }

	/**
	 * Return the class names of the parent activities.
	 */
	@Override
	public String[] getParentClassNamesArray()
	{ return getResources().getStringArray(R.array.activity_000_classes); }


    /**
     * Builds a file URI string for the first name in rootFolder that does not exist yet. Example
     * with rootName "wallpaper" and extension ".jpg": it tries wallpaper.jpg, then wallpaper1.jpg,
     * wallpaper2.jpg and so on.
     */
    private static String uniqueFileUri(final String rootFolder, final String rootName, final String extension)
    {
		String fileName = rootName + extension;
    	File file = new File(rootFolder, fileName);
    	
    	// The body changes fileName and the update clause then rebuilds file from it, so every new
    	// candidate is checked by exists() before the loop ends.
    	for (int count = 1; file.exists(); file = new File(rootFolder, fileName), ++count) {
    		fileName = rootName + count + extension;
    	}
		
		return "file://" + rootFolder + File.separator + fileName;

    }

    /**
     * Copy a private asset into the public Pictures folder and return its file URI.
     * Note that this still requires storage permissions.
     */
    private Uri exportToPictures(final int idx, final boolean wallpaper)
    {
		// Stays null unless a destination is built and the copy succeeds.
		Uri result = null;
		
    	// getAssetPath gives an empty string for a blank array entry, and that skips all the
    	// export work.
    	final String fileUriString = getAssetPath(idx);
    	if (!"".equals(fileUriString)) {
    		final Uri fileUri = Uri.parse(fileUriString);
    		
	    	if (fileUri != null) {
    		
	        	String rootName = fileUri.getLastPathSegment();
	        	// The extension keeps its dot, for example "angel.png" gives ".png".
	        	String extension = rootName.substring(rootName.lastIndexOf("."));
	
				// In wallpaper mode every copy is renamed "wallpaper" with the asset's extension,
				// so repeated exports become wallpaper.png, wallpaper1.png and so on. Otherwise
				// the asset's own name is kept.
				if (wallpaper) {
					if ((rootName == null) || ("".equals(rootName))) {
						rootName = "wallpaper";
						extension = ".jpg";
					}
					else {
						extension = rootName.substring(rootName.lastIndexOf("."));
						rootName = "wallpaper";
					}
				}				
				else {
					if ((rootName == null) || ("".equals(rootName))) {
						rootName = "image";
						extension = ".jpg";
					}				
				}
	 
				File savedPhotosFolder;
				// getExternalStoragePublicDirectory exists from API 8 (FROYO); older platforms
				// build the same Pictures/Angel Wings Wallpaper path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					savedPhotosFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							File.separator + "Angel Wings Wallpaper");
				}
				else {		
					savedPhotosFolder = new File(Environment.getExternalStorageDirectory() + File.separator + 
							"Pictures" + File.separator + "Angel Wings Wallpaper");
				}
				// The result of mkdirs is not checked. If the folder cannot be created, the later
				// copy throws and result becomes null.
				if (!savedPhotosFolder.exists()) {
					savedPhotosFolder.mkdirs();
				}

				String destinationUri = savedPhotosFolder.getAbsolutePath();
				if (destinationUri != null) { 
					destinationUri = uniqueFileUri(destinationUri, rootName, extension);
				}
				if (destinationUri != null) {
					result = Uri.parse(destinationUri);
					
					File destination = null;
					if (result != null) {
						destination = new File(result.getPath());
					}
					if (destination != null) {
						try {
							// openFd reads the asset at the relative path within the APK. An
							// IOException from opening or copying drops to the catch block, which
							// clears the result.
							copyAsset(getResources().getAssets().openFd(fileUriString), destination);						
							
							// Tell the media scanner about the new file so that it becomes visible.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
						} catch (IOException e) {
							e.printStackTrace();
							// Clearing the result tells setPictureAs to skip the MediaStore lookup
							// and the chooser.
							result = null;
						}
					}
				}
			}
    	}
		// This returns null when the photo has no asset path, the destination could not be
		// built or the copy failed.
		return result;
    }

    
    private static Uri findOrInsertMediaUri(final Context context, final File file)
    {
    	final String path = file.getAbsolutePath();
    	
		final Cursor find = context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { android.provider.MediaStore.Images.Media._ID },
				android.provider.MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);

		final Uri result;
		// moveToFirst is false for an empty result; only the first matching row is used.
		if (find != null && find.moveToFirst()) {
			final int id = find.getInt(find.getColumnIndex(android.provider.MediaStore.Images.Media._ID));
			// Example: row id 42 gives EXTERNAL_CONTENT_URI/42.
			result = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else {
			if (file.exists()) {
				final ContentValues values = new ContentValues();
				values.put(android.provider.MediaStore.Images.Media.DATA, path);
				// insert can return null, and the caller then skips the chooser.
				result = context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else {
				result = null;
			}
		}
		// The cursor is closed on every path that reaches here, including when no row matched.
		if (find != null) {
			find.close();
		}
		return result;
    }

	/**
	 * Streams the asset into outBound through an 8 KB buffer until read returns -1. Errors are
	 * logged and rethrown so the caller can react.
	 */
	private static void copyAsset(final AssetFileDescriptor source, final File outBound) throws IOException 
	{
		InputStream in = null;
		OutputStream out = null; 	
		try { 
			byte [] buffer = new byte[8192];
		    in = new BufferedInputStream(source.createInputStream());
		    out = new BufferedOutputStream(new FileOutputStream(outBound));
			
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) { 
					// Closing the buffered output flushes it; without this the last partial buffer
					// would not reach the file.
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}		
		}
	}   
    
	/**
	 * Return the asset path of the photo at the given index, or an empty string.
	 */
	private String getAssetPath(final int idx)
	{
		// idx is an adapter position applied to Gallery94953_photo_files, while the adapter lists
		// Gallery94953_photo_index_files, so the two arrays must line up entry for entry. An index
		// past the end throws ArrayIndexOutOfBoundsException.
		String result = "";
		final String[] paths = getResources().getStringArray(R.array.Gallery94953_photo_files);
		if (!"".equals(paths[idx]))
		{ result = "Gallery94953/gallery_0/" + paths[idx]; }
		return result;
	}

    /**
     * Set the currently selected photo as the device wallpaper
     */
    private void setWallpaper(final int idx)
    {
		if (wallpaperEnabled) {
	    	// The asset is streamed straight into WallpaperManager only below GINGERBREAD when
	    	// WallpaperSupport reports that direct set is unsupported. Every other case goes
	    	// through the export-and-chooser path.
	    	if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.isDirectSetSupported()) {
	    		final String fileUriString = getAssetPath(idx);
	    		if (fileUriString != "") {		
					try {		 
						// Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast that
						// follows shows the success toast.
						wallpaperPending = true;
						InputStream assetInputStream = getResources().getAssets().open(fileUriString);
						try {
					    	final WallpaperManager manager = WallpaperManager.getInstance(this);
					    	manager.setStream(assetInputStream); 
						} finally {
							// The stream is closed even when setStream throws; the IOException
							// still reaches the outer catch.
							assetInputStream.close();
						}
				    	    	
				    	getActivityTitleForAnalytics();
						// Two events are logged, one carrying the asset path and one without it.
						Analytics.logEvent("Photo", "Set as wallpaper", fileUriString);
						Analytics.logEvent("Photo", "Set as wallpaper");						
					}
					catch (IOException failure) {
						// The flag is reset on failure so that a later wallpaper change from
						// elsewhere does not show a success toast.
						wallpaperPending = false;
						Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
			            toast.show();			
					} 		
	    		}
	        }
	        else {
	        	setPictureAs(idx);
	        }    	
		}
    }

	/**
	 * Shared between the set paths and WallpaperReceiver; it turns one wallpaper-changed broadcast
	 * into a single success toast.
	 */
	private boolean wallpaperPending = false;
	// Listen for the wallpaper being set
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * An inner (non-static) class so it can read and clear the enclosing activity's
	 * wallpaperPending.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while nothing is pending, such as changes made by other apps,
			// are ignored.
			if (wallpaperPending) {
				Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
	            toast.show();			
				wallpaperPending = false;
			}		
		}
	}	

    /**
     * Hands the photo to whatever app the user picks through ACTION_ATTACH_DATA. It first exports
     * a public copy and resolves its MediaStore URI, because other apps are given that URI rather
     * than the private asset.
     */
    private void setPictureAs(final int idx)
    {
		if (wallpaperEnabled) {
	    	final String fileUriString = getAssetPath(idx);
	    	if (fileUriString != "") {	
	    		// wallpaperEnabled is already true inside this branch, so the export always uses
	    		// the "wallpaper" file name.
	    		final Uri asset = exportToPictures(idx, wallpaperEnabled);
	    		final Uri uri = (asset == null) ? null : findOrInsertMediaUri(this, new File(asset.getPath()));
	    		
				if (uri != null) {
				    final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				    // The type is set on the data and repeated as a "mimeType" extra.
				    setAsIntent.setDataAndType(uri, "image/*");
				    setAsIntent.putExtra("mimeType", "image/*");
				    // Grants the receiving app access to the content URI.
				    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				    final Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
				    // NEW_TASK is set on the chooser intent.
				    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
			    	getActivityTitleForAnalytics();
					Analytics.logEvent("Photo", "Set picture as", fileUriString);			    	
					Analytics.logEvent("Photo", "Set picture as");			
					try {
				    	startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException failure) {
						// No activity handles the chooser: use the fallback, or set the wallpaper directly.
				        if (WallpaperSupport.isFallbackRequired()) {
				        	WallpaperSupport.showFallback(this);
				        }
				        else {
							try {		 
								if (fileUriString != "") {
									// Same direct-stream path as setWallpaper, used when no app
									// handles the chooser and WallpaperSupport needs no fallback
									// screen.
									wallpaperPending = true;
									InputStream assetInputStream = getResources().getAssets().open(fileUriString);
									try {
										final WallpaperManager manager = WallpaperManager.getInstance(this); 
								    	manager.setStream(assetInputStream);
									} finally {
										assetInputStream.close();
									}

							    	getActivityTitleForAnalytics();
									Analytics.logEvent("Photo", "Set as wallpaper", fileUriString);			    	
									Analytics.logEvent("Photo", "Set as wallpaper");					
								}					
							}
							catch (IOException failure2) {
								wallpaperPending = false;
								Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
					            toast.show();			
							}
							catch (NullPointerException npe) {
								;
							}  
				        }
					}	  			
				}
	    	}
    	}
    }

	/**
	 * Set up the RecyclerView for the photo index
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	 
		// Register for wallpaper change notifications
        final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
        
        // Pick up the stored layout mode
        if (savedLayoutMode == -1)
        { savedLayoutMode = LayoutPrefs.loadLayoutMode(this); }
        
        setToolbarTitle(R.string.Gallery94953_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {	

			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();		
			// Starts from a third of the shorter side, then rounds the column count up so the
			// cells cover the full width. Example with 1000x1800: min(333,600)=333, 1000/333=3,
			// 3<3.003 so 4 columns, and the size becomes 1000/4=250. With 1080x1920: 360, exactly
			// 3 columns, 360.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/thumbnailSize;
			if (columnCount < ((double) display.getWidth())/thumbnailSize) {
				++columnCount;
			}
			// The size is recomputed from the final column count so the square cells fill the
			// width with no gap larger than the integer-division remainder.
			thumbnailSize = display.getWidth()/columnCount;

			recyclerView.setHasFixedSize(true);

			// choose layout manager
			switch (layoutType) {
				case LINEAR_LAYOUT_MANAGER:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
				case GRID_LAYOUT_MANAGER:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

        	photoAdapter = new GalleryAdapter(this, thumbnailSize, this);

        	// add a spacing decoration between cells in a grid view
			if (layoutType == GRID_LAYOUT_MANAGER) {
				// Spacing is added only for the grid, where cells sit side by side.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			}

        	recyclerView.setAdapter(photoAdapter);
		}

		// The ad container is filled here and again from onDelayedAdLoad.
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadInto(this, contentAdLayout);		
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadInto(this, contentAdLayout);
	}	

	@Override
	public void onDestroy() { 
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	// Storage permission request used when exporting a wallpaper
	
	private static final int PERMISSIONS_REQUEST_WRITE_FILE_SYSTEM = 2;
	/**
	 * Kept in a field because the rationale dialog's listener reads it later, after this method
	 * has returned.
	 */
	int permissionRequestCode;
	/**
	 * Remembers which photo asked for the wallpaper while the permission request is pending;
	 * onRequestPermissionsResult applies it.
	 */
	private int pendingPosition; 
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case PERMISSIONS_REQUEST_WRITE_FILE_SYSTEM: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}
	
				break;
			}
	
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
	
		}
	}

	// Context menu groups
	private static final int Set_Wallpaper = 1;
	private static final int Set_Picture_As = 2;

	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
        boolean result = false;
       
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id.
        final int position = item.getItemId();
        // NO_POSITION means the holder was no longer bound when the menu was built, so the item is
        // passed to the superclass.
        if (position != RecyclerView.NO_POSITION) {

			switch (item.getGroupId()) {
	           	case Share_Friend:
	           	{
					if (shareEnabled) {
						Intent shareIntent = getShareAsFriendIntent(position);
						// Null when the photo has no asset path, so nothing is started.
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
	           		// The item counts as handled even when sharing is disabled.
	           		result = true;
	           		break;
	       		}
	           	case Set_Wallpaper:
	           	{
					if (wallpaperEnabled) { 
						permissionRequestCode = PERMISSIONS_REQUEST_WRITE_FILE_SYSTEM;
						pendingPosition = position;
						
				    	// permission request
				        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				            // Should we show an explanation?
				            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				            	// When Android advises a rationale, the permission is requested
				            	// only after the user presses OK; Cancel just closes the dialog.
				            	final String prompt = getString(R.string.file_save_permission_request);
				            	final DialogInterface.OnClickListener userResponseListener = new DialogInterface.OnClickListener() { 
									@Override
									public final void onClick(DialogInterface dialog, int which) { 
										switch (which) { 
											case DialogInterface.BUTTON_POSITIVE: 
									            // The user accepted the explanation, request the permission.
									            ActivityCompat.requestPermissions(Gallery94953.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									            		permissionRequestCode);
												break;	 
											case DialogInterface.BUTTON_NEGATIVE: 
												
												break;	 
										} 
									}
								};

								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								final AlertDialog d = builder.setMessage(prompt).setPositiveButton(android.R.string.ok, userResponseListener).setNegativeButton(android.R.string.cancel, userResponseListener).create();
								d.show();
				
			                } else {
	
				                // No explanation needed, we can request the permission.
				                ActivityCompat.requestPermissions(this,
				                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                        permissionRequestCode);
				
				                // The callback method gets the result of the request.
			                }
				        }
				        else {
				        	setWallpaper(position);
				        }
					}
	           		result = true;
	           		break;
	       		}
	           	case Set_Picture_As:
	           	{
	           		result = true;
					break;
				}
	           	// Any group not handled here goes to the superclass.
	           	default:
		            result = super.onContextItemSelected(item);
			}
        }
        else {
            result = super.onContextItemSelected(item);
        }
        return result;
	}

	/**
	 * Create a chooser intent for sharing the photo at the given position.
	 */
	private static final int Share_Friend = 3;
	
	/**
	 * Shares the photo as image/jpeg through a content URI under the app's FileAssetProvider
	 * authority. Returns null when sharing is off or the photo has no asset path.
	 */
	private Intent getShareAsFriendIntent(final int position) {
		
		Intent result = null;
		
		if (shareEnabled) {
			final Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/jpeg");
				 
			final String fileUriString = getAssetPath(position);
			if (fileUriString != "") {
				Uri uri = Uri.parse("content://com.garvalio.angel.wings.wallpapers.provider.FileAssetProvider/" + fileUriString);
				send.putExtra(Intent.EXTRA_STREAM, uri);
				result = Intent.createChooser(send, getString(R.string.share_using));						 	 
			}
		}
		return result;
	}   

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
    @Override
    protected boolean getHandleCustomWindowColor()
    { return false; }    

	/**
	 * Start the content activity for the photo the user has selected, using the
	 * Navigator. 
	 */
	@Override
	public final void openPhotoDetail(int position)
	{
		// The content activity is looked up by name.
		final String classNameContent = "com.garvalio.angel.wings.wallpapers.Gallery94953_Content";
		Class<?> classContent;
		
		try {
			// The detail class is loaded by name; if it cannot be found, the catch block below
			// starts nothing.
			classContent = Class.forName(classNameContent);

			Intent contentIntent = new Intent(this, classContent); 
			// CLEAR_TOP is added to the intent, and the position travels under the
			// "index_position" extra.
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			contentIntent.putExtra("index_position", position);
			
			Navigator.start(this, contentIntent);
		}
  		catch (ClassNotFoundException e) { 
	} }

	private int selectedIndex = -1;

	// Thumbnail View Support
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Picks the layout manager in onCreate; the two constants below are its only values.
	 */
	private int layoutType = GRID_LAYOUT_MANAGER;
	private final static int LINEAR_LAYOUT_MANAGER = 0;
	private final static int GRID_LAYOUT_MANAGER = 1;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() { 
		super.onPause();
	}

	@Override
	public void onBackPressed() { 
    	super.onBackPressed();
	}		
	
	@Override
	public void onResume() { 
		super.onResume();
	}

	@Override
	public void onStop() { 
		super.onStop();
	}
	
    /**
     * Lists the entries of Gallery94953_photo_index_files and binds each cell to a thumbnail of
     * the matching asset under Gallery94953/gallery_0, fetched through ImageCache.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter
 	{
        private final LayoutInflater inflater; 
        Resources resources;
        int photoIndexArrayId;
        String [] fileNames;
        private int thumbnailWidth;	
        private ImageCache imageCache = null;

		private ItemClickListener clickListener;
        
        public GalleryAdapter(final Context context, final int thumbnailWidth, final ItemClickListener clickListener)
        {
	 			photoIndexArrayId = R.array.Gallery94953_photo_index_files;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.get(context);        
            resources = context.getResources();
            fileNames = resources.getStringArray(photoIndexArrayId);
	 
	        this.thumbnailWidth = thumbnailWidth; 

			this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount()
        {
            // One cell per entry of the index array.
            return fileNames.length; 
		 }


		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			final ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
			if (holder != null && holder.thumbnail != null) {
				final String fileName = fileNames[i];
				final String fileNameAsset = "Gallery94953/gallery_0/" + fileName;
				final ThumbnailRequest request = new ThumbnailRequest(holder.thumbnail, fileNameAsset);
				// The tag records which asset the view is waiting for. It is cleared only when a
				// cached drawable is applied at once; on a miss the request built above is handed
				// to the cache together with the key.
				holder.thumbnail.setTag(fileNameAsset);
                final BitmapDrawable inCache = imageCache.get(fileNameAsset, request);
                if (inCache != null) {
                	// Update with cached entry
                    holder.thumbnail.setImageDrawable(inCache);
                    holder.thumbnail.setTag(null);
                }
            }
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
			View view = layoutInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
			// Every holder gets the same square size and click listener from the adapter.
			return new ThumbnailHolder(view, thumbnailWidth, clickListener);
        }


        /**
         * A static nested class; it reads the outer static flags wallpaperEnabled and shareEnabled
         * directly.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener
		{
             ImageView thumbnail = null;

			private ItemClickListener clickListener;

            public ThumbnailHolder(final View view, final int thumbnailSize, ItemClickListener clickListener) {
				super(view);
			 	this.clickListener = clickListener;
				view.setOnClickListener(this);
            	// The context menu is attached only when at least one of its items can appear.
            	if (wallpaperEnabled || shareEnabled) {
            		view.setOnCreateContextMenuListener(this);
            	}

	             thumbnail = view.findViewById(R.id.thumbnail);
	            if(thumbnail != null){
	                 // Forces each thumbnail to a thumbnailSize x thumbnailSize square.
	                 thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
	            }
            }
            
			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// The position is passed as given, including NO_POSITION.
					int position = getAdapterPosition();
					clickListener.openPhotoDetail(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
											ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes each menu item's id, and the group id says which action was
				// picked; onContextItemSelected reads both.
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Wallpaper support for this activity (and this platform)
				if (wallpaperEnabled) { 
					menu.add(Gallery94953.Set_Wallpaper, position, 0, R.string.photo_context_menu_wallpaper);
				}
				// Sharing support
				if (shareEnabled) 
				{
					menu.add(Gallery94953.Share_Friend, position, 0, R.string.photo_context_menu_share);
				}
			}
		};
    }

}
