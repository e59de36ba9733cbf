/*
 * Builds a full-screen editor in code: a square canvas holds a background image or colour with
 * movable cut-out and sticker layers on top, and a snapshot of it can be saved or shared. onCreate
 * reads the screen size first and sizes every view from it. It lays out a top bar of actions, the
 * canvas, a bottom panel of horizontally scrolling thumbnail rows, and a category panel whose
 * buttons choose which row is visible. Tapping a thumbnail decodes the matching full asset into
 * imageViewBackground; a gallery pick goes through UCrop first. Stickers, the stored cut-out and
 * text returning through onResume each become a CutView layer, and the static mCurrentView marks
 * the one in edit mode. Saving captures frameLayoutSticker, writes a JPEG on an AsyncTask, then
 * opens a done screen or a share chooser, showing a loaded interstitial first.
 */
package com.es.background;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.es.background.view.BubbleTextView;
import com.es.background.view.CutView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class InsertBackgroundActivity extends Activity {
    /**
     * Connection owned by scanPhoto, kept in a field so the client callbacks can reach it; each
     * call disconnects the previous one before replacing it.
     */
    MediaScannerConnection msConn;
    /**
     * Screen size in pixels, filled in onCreate before any view is built; almost every size and
     * offset below is a fraction of these. Being static, they hold whatever the most recently
     * created instance wrote.
     */
    static int height;
    static int width;
    /**
     * Extra key under which SaveThread passes the saved file path to InsertBackgroundDoneActivity;
     * the value is an empty string when the write failed.
     */
    public static final String LINK_PHOTO = "link_photo_es";
    /**
     * Bottom layer of the canvas: thumbnail taps, the crop result and the colour dialog all change
     * what it shows.
     */
    public ImageView imageViewBackground;
    /**
     * Result of savePhoto, written in SaveThread.doInBackground and read in onPostExecute; an
     * empty string means the JPEG could not be written.
     */
    private String linkSave = "";
    /**
     * Created and shown by each SaveThread constructor and dismissed in its onPostExecute, so a
     * new save replaces the reference to the previous dialog.
     */
    ProgressDialog savingProcessing;
    private ImageView buttonBackground;
    private ImageView buttonSticker;
    private ImageView buttonGallery;
    private ImageView buttonText;

    private Bitmap mainImage;

    private String selectedImagePath;
    FrameLayout layoutEdit;
    FrameLayout layoutMain;
    public HorizontalListView listview, listEcho, listSticker;
    /**
     * Rows of thumbnails stacked in the same frame above the option bar; because they overlap, the
     * click handlers make one row VISIBLE and set the rest GONE.
     */
    HorizontalScrollView scorList1, scorList2, scorList3, scorListMoon, scorListBeach, scorListNatural,
            scorListRoad, scorListSpace, scorListTemp, scorListWater;
    /**
     * The canvas, width by width pixels. Its first child is the background image and later
     * children are CutView layers drawn above it in insertion order; it is the view captured for
     * save and share.
     */
    private FrameLayout frameLayoutSticker;
    /**
     * Layer currently in edit mode, static so it is shared across instances; setCurrentEdit and
     * the onEdit callbacks switch it, and save and share turn its edit state off before the canvas
     * is captured.
     */
    public static CutView mCurrentView;
    /**
     * Text layer in edit mode; this class only reads it, turning it off whenever a CutView becomes
     * the current layer.
     */
    public static BubbleTextView mCurrentEditTextView;
    private ImageView buttonBackEditor;
    private ImageView buttonSave;
    private ImageView buttonShare;
    private ImageView buttonColor;
    /**
     * Read and reset to false in onResume; when true, onResume adds the rendered text image as a
     * sticker.
     */
    public static boolean isTextOK = false;
    /**
     * Every CutView added to the canvas; a sticker's delete callback removes it here and from
     * frameLayoutSticker together.
     */
    private ArrayList<View> mViews;
    /**
     * Category panel, created near the end of onCreate. Listeners defined earlier read this field
     * only when clicked, by which time it has been assigned.
     */
    FrameLayout layoutCatalo;
    /**
     * Null until a load succeeds and again whenever loadFull starts a new request; the save button
     * chooses its path on this value.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Requests a new interstitial for the ad unit in R.string.app_full. The field is cleared
     * first, so until onAdLoaded fires the save button takes the no-ad path; a failed load leaves
     * it null because only onAdLoaded is handled.
     */
    public void loadFull() {
        mInterstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.app_full), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }
        });
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {


            @Override
            public void onClick(View v) {
            }
        };

        @Override
        public int getCount() {
            return 37;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, null);
            FrameLayout root = convertView.findViewById(R.id.root);
            root.setBackgroundColor(Color.RED);
            final ImageView img = new ImageView(InsertBackgroundActivity.this);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (width * 0.18),
                    (int) (width * 0.18 * 600 / 750));
            layoutParams.gravity = Gravity.CENTER;
            img.setLayoutParams(layoutParams);
            img.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "ThumbBackground/b" + position + ".jpg"));
            img.setId(position);
            root.addView(img);
            return convertView;
        }
    };

    /**
     * ARGB colour the picker opens with, starting as opaque 0xffac3342; onOk stores each choice
     * here so the next dialog starts from the last pick.
     */
    int color = 0xffac3342;

    private BaseAdapter mAdapterEcho = new BaseAdapter() {
        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {


            @Override
            public void onClick(View v) {
            }
        };

        @Override
        public int getCount() {
            return 37;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_echo, null);
            final ImageView img = convertView.findViewById(R.id.imageFrame);
            img.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Echo/e" + position + ".png"));
            img.setId(position);
            return convertView;
        }
    };

    private boolean isBackground = true;

    /**
     * Appends one cell to a category row: a square frame 12% of screen height holding an image 11%
     * of height, loaded by Glide from the thumbnail asset with centre crop. With height 1920 the
     * cell is 230 px and the image 211 px. Tapping it decodes the full-size Background/Moon image
     * with the same index and puts it on the canvas.
     */
    public void addMoon(LinearLayout layout, final int index) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Moon/b" + index + ".jpg")).centerCrop().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decoded synchronously on the UI thread. A missing asset gives a null bitmap,
                // which clears the background image, and any exception is dropped, so a failed tap
                // leaves the view as it was.
                try {
                    imageViewBackground.setImageBitmap(
                            getBitmapFromAsset(InsertBackgroundActivity.this, "Background/Moon/b" + index + ".jpg"));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Builds a cell exactly as addMoon does, using the Natural thumbnail and Background folders
     * for the same index.
     */
    public void addNatural(LinearLayout layout, final int index) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Natural/b" + index + ".jpg")).centerCrop().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    imageViewBackground.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/Natural/b" + index + ".jpg"));
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds a cell exactly as addMoon does, using the Beach thumbnail and Background folders.
     */
    public void addBeach(LinearLayout layout, final int index) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Beach/b" + index + ".jpg")).centerCrop().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    imageViewBackground
                            .setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/Beach/b" + index + ".jpg"));
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds a cell exactly as addMoon does, using the Road thumbnail and Background folders.
     */
    public void addRoad(LinearLayout layout, final int index) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Road/b" + index + ".jpg")).centerCrop().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    imageViewBackground.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/Road/b" + index + ".jpg"));
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds a cell exactly as addMoon does, using the Space thumbnail and Background folders.
     */
    public void addSpace(LinearLayout layout, final int index) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Space/b" + index + ".jpg")).centerCrop().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    imageViewBackground.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/Space/b" + index + ".jpg"));
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds a cell exactly as addMoon does, using the Temp folders, the row whose category button
     * is labelled Abstract.
     */
    public void addTemp(LinearLayout layout, final int index) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Temp/b" + index + ".jpg")).centerCrop().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    imageViewBackground
                            .setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/Temp/b" + index + ".jpg"));

                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds a cell exactly as addMoon does, using the Water folders, the row whose category
     * button is labelled Waterfall.
     */
    public void addWater(LinearLayout layout, final int index) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Water/b" + index + ".jpg")).centerCrop().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    imageViewBackground
                            .setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/Water/b" + index + ".jpg"));
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds a cell for the default row: thumbnail ThumbBackground/b<index>.jpg, full image
     * Background/b<index>.jpg. onCreate uses the same Background naming for the stored default id.
     */
    public void addButtonBackground(LinearLayout layout, final int index) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/b" + index + ".jpg")).centerCrop().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    imageViewBackground.setImageBitmap(getBitmapFromAsset(InsertBackgroundActivity.this, "Background/b" + index + ".jpg"));
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Sticker cell: the image is smaller, 9% of height, and fitCenter keeps the whole sticker
     * visible inside the cell. Each tap decodes the asset again and adds a new CutView layer, so
     * repeated taps stack copies.
     */
    public void addButtonSticker(LinearLayout layout, final int index) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.09), (int) (height * 0.09));
        Glide.with(this).load(Uri.parse("file:///android_asset/Sticker/sticker_" + index + ".png")).fitCenter().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    addStickerView(getBitmapFromAsset(InsertBackgroundActivity.this, "Sticker/sticker_" + index + ".png"));
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds a cell the same size as a sticker cell from Echo/e<position>.png, fit-centred.
     */
    public void addButtonEcho(LinearLayout layout, final int position) {
        FrameLayout frame_container = Util.createLayerFrameContainerOfLine(this, 0, 0, (int) (height * 0.12),
                (int) (height * 0.12));

        ImageView img = Util.createImageView(this, 0, 0, (int) (height * 0.09), (int) (height * 0.09));
        Glide.with(this).load(Uri.parse("file:///android_asset/Echo/e" + position + ".png")).fitCenter().into(img);

        frame_container.addView(img);
        layout.addView(frame_container);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window calls run before setContentView, since a window feature cannot be requested
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Width and height are filled first because every view built below is sized from them.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        setContentView(R.layout.activity_insert_background);

        // Asks for storage permissions if write access is not yet granted; the rest of onCreate
        // goes on without waiting for the answer.
        verifyStoragePermissions(this);

        layoutMain = findViewById(R.id.ln1);
        // Bottom panel, height/3.5 tall, e.g. 1920 / 3.5 = 548 px. The option bar fills its bottom
        // 10% of screen height (192 px) and the row area fills the rest above it (548 − 192 = 356
        // px). The banner listener later raises it.
        layoutEdit = new FrameLayout(this);
        FrameLayout.LayoutParams layoutEditP = new FrameLayout.LayoutParams(width, (int) (height / 3.5));
        layoutEditP.gravity = Gravity.BOTTOM;
        layoutEdit.setLayoutParams(layoutEditP);

        FrameLayout layoutOption = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParamsOption = new FrameLayout.LayoutParams(width, (int) (height * 0.1));
        layoutParamsOption.gravity = Gravity.BOTTOM;
        layoutOption.setLayoutParams(layoutParamsOption);
        layoutEdit.addView(layoutOption);
        layoutOption.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout layoutSticker = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) (height / 3.5 - height * 0.1));
        layoutParams.gravity = Gravity.TOP;
        layoutSticker.setLayoutParams(layoutParams);
        layoutEdit.addView(layoutSticker);

        // Semi-transparent white backing behind the sticker row, which has no background of its
        // own; only the sticker button makes it visible and the other handlers hide it.
        FrameLayout layoutColor = new FrameLayout(this);
        layoutSticker.addView(layoutColor);
        layoutColor.setBackgroundColor(Color.parseColor("#80ffffff"));

        buttonBackground = new ImageView(this);
        // Each option button is a quarter of the width and three quarters as tall, placed at left
        // margins 0, w/4, w/2 and 3w/4. With width 1080: 270 × 202 px, by integer steps 1080/4 =
        // 270, 270*3 = 810, 810/4 = 202.
        FrameLayout.LayoutParams paramsButon = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        paramsButon.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        buttonBackground.setLayoutParams(paramsButon);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/button_bg_insert.png")).into(buttonBackground);
        buttonBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggle: with the category panel hidden, open it on the default row; otherwise
                // close the panel and every category row.
                if (layoutCatalo.getVisibility() == View.GONE) {
                    scorList1.setVisibility(View.VISIBLE);
                    scorListMoon.setVisibility(View.GONE);
                    scorListBeach.setVisibility(View.GONE);
                    scorListRoad.setVisibility(View.GONE);
                    scorListNatural.setVisibility(View.GONE);
                    scorListSpace.setVisibility(View.GONE);
                    scorListTemp.setVisibility(View.GONE);
                    scorListWater.setVisibility(View.GONE);

                    layoutCatalo.setVisibility(View.VISIBLE);
                    layoutColor.setVisibility(View.GONE);
                } else {
                    scorList1.setVisibility(View.GONE);
                    scorListMoon.setVisibility(View.GONE);
                    scorListBeach.setVisibility(View.GONE);
                    scorListRoad.setVisibility(View.GONE);
                    scorListSpace.setVisibility(View.GONE);
                    scorListTemp.setVisibility(View.GONE);
                    scorListWater.setVisibility(View.GONE);
                    scorListNatural.setVisibility(View.GONE);

                    layoutCatalo.setVisibility(View.GONE);
                    layoutColor.setVisibility(View.GONE);
                }
                // The sticker and echo rows close whichever way the toggle went, so their rows
                // never overlap the category rows.
                scorList2.setVisibility(View.GONE);
                scorList3.setVisibility(View.GONE);

                // Only some of the changed views are invalidated; the visibility changes above
                // already request a redraw.
                scorList1.invalidate();
                scorListMoon.invalidate();
                scorListBeach.invalidate();
                layoutCatalo.invalidate();
            }
        });

        buttonGallery = new ImageView(this);
        FrameLayout.LayoutParams buttonImageGalleryLayout = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonImageGalleryLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        buttonImageGalleryLayout.leftMargin = width / 4;
        buttonGallery.setLayoutParams(buttonImageGalleryLayout);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/button_bg_choose.png")).into(buttonGallery);
        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the gallery picker; the image comes back through onActivityResult and
                // UCrop.
                loadImage();
            }
        });

        buttonSticker = new ImageView(this);
        FrameLayout.LayoutParams buttonImageStickerLayout = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonImageStickerLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        buttonImageStickerLayout.leftMargin = width * 2 / 4;
        buttonSticker.setLayoutParams(buttonImageStickerLayout);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/button_sticker.png")).into(buttonSticker);
        buttonSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the sticker row together with its white backing, then hides every
                // category row and the category panel.
                if (scorList2.getVisibility() == View.GONE) {
                    scorList2.setVisibility(View.VISIBLE);
                    layoutColor.setVisibility(View.VISIBLE);
                } else {
                    scorList2.setVisibility(View.GONE);
                    layoutColor.setVisibility(View.GONE);
                }
                scorList1.setVisibility(View.GONE);
                scorListMoon.setVisibility(View.GONE);
                scorListNatural.setVisibility(View.GONE);
                scorListBeach.setVisibility(View.GONE);
                scorListRoad.setVisibility(View.GONE);
                scorListSpace.setVisibility(View.GONE);
                scorListTemp.setVisibility(View.GONE);
                scorListWater.setVisibility(View.GONE);
                layoutCatalo.setVisibility(View.GONE);
                scorList3.setVisibility(View.GONE);
            }
        });

        buttonText = new ImageView(this);
        FrameLayout.LayoutParams buttonTextLayout = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonTextLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        buttonTextLayout.leftMargin = width * 3 / 4;
        buttonText.setLayoutParams(buttonTextLayout);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/button_bg_text.png")).into(buttonText);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the text editor; this class picks text up only in onResume, through
                // isTextOK and a file in app storage.
                Intent i = new Intent(InsertBackgroundActivity.this, EditTextActivity.class);
                startActivity(i);
            }
        });

        layoutOption.addView(buttonBackground);
        layoutOption.addView(buttonGallery);
        layoutOption.addView(buttonSticker);
        layoutOption.addView(buttonText);
        // Each row is a HorizontalScrollView around a LinearLayout 12% of the height tall. Cells
        // are appended in index order, so cell i shows asset i.
        scorList1 = new HorizontalScrollView(this);
        scorList1.setHorizontalScrollBarEnabled(false);
        LinearLayout listView = new LinearLayout(this);
        FrameLayout.LayoutParams layoutListView = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutListView.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listView.setLayoutParams(layoutListView);

        scorList1.addView(listView);
        scorList1.setBackgroundColor(Color.parseColor("#80ffffff"));
        layoutSticker.addView(scorList1);

        // 75 cells, indexes 0 to 74. Any index whose asset file is absent gets an empty thumbnail
        // and a null full image.
        for (int i = 0; i < 75; i++) {
            addButtonBackground(listView, i);
        }

        scorListMoon = new HorizontalScrollView(this);
        scorListMoon.setHorizontalScrollBarEnabled(false);
        LinearLayout listMoon = new LinearLayout(this);
        FrameLayout.LayoutParams layoutMoon = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutMoon.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listMoon.setLayoutParams(layoutMoon);

        scorListMoon.addView(listMoon);
        // Category rows use a half-transparent black backing, while the default row above uses
        // half-transparent white.
        scorListMoon.setBackgroundColor(Color.parseColor("#80000000"));
        layoutSticker.addView(scorListMoon);

        for (int i = 0; i < 27; i++) {
            addMoon(listMoon, i);
        }

        scorListNatural = new HorizontalScrollView(this);
        scorListNatural.setHorizontalScrollBarEnabled(false);
        LinearLayout listNatural = new LinearLayout(this);
        FrameLayout.LayoutParams layoutNatural = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutNatural.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listNatural.setLayoutParams(layoutNatural);

        scorListNatural.addView(listNatural);
        scorListNatural.setBackgroundColor(Color.parseColor("#80000000"));
        layoutSticker.addView(scorListNatural);

        for (int i = 0; i < 17; i++) {
            addNatural(listNatural, i);
        }

        scorListBeach = new HorizontalScrollView(this);
        scorListBeach.setHorizontalScrollBarEnabled(false);
        LinearLayout listBeach = new LinearLayout(this);
        FrameLayout.LayoutParams layoutBeach = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutBeach.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listBeach.setLayoutParams(layoutBeach);

        scorListBeach.addView(listBeach);
        scorListBeach.setBackgroundColor(Color.parseColor("#80000000"));
        layoutSticker.addView(scorListBeach);

        for (int i = 0; i < 10; i++) {
            addBeach(listBeach, i);
        }

        scorListRoad = new HorizontalScrollView(this);
        scorListRoad.setHorizontalScrollBarEnabled(false);
        LinearLayout listRoad = new LinearLayout(this);
        FrameLayout.LayoutParams layoutRoad = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutRoad.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listRoad.setLayoutParams(layoutRoad);

        scorListRoad.addView(listRoad);
        scorListRoad.setBackgroundColor(Color.parseColor("#80000000"));
        layoutSticker.addView(scorListRoad);

        for (int i = 0; i < 12; i++) {
            addRoad(listRoad, i);
        }

        scorListSpace = new HorizontalScrollView(this);
        scorListSpace.setHorizontalScrollBarEnabled(false);
        LinearLayout listSpace = new LinearLayout(this);
        FrameLayout.LayoutParams layoutSpace = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutSpace.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listSpace.setLayoutParams(layoutSpace);

        scorListSpace.addView(listSpace);
        scorListSpace.setBackgroundColor(Color.parseColor("#80000000"));
        layoutSticker.addView(scorListSpace);

        for (int i = 0; i < 37; i++) {
            addSpace(listSpace, i);
        }

        scorListTemp = new HorizontalScrollView(this);
        scorListTemp.setHorizontalScrollBarEnabled(false);
        LinearLayout listTemp = new LinearLayout(this);
        FrameLayout.LayoutParams layoutTemp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutTemp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listTemp.setLayoutParams(layoutTemp);

        scorListTemp.addView(listTemp);
        scorListTemp.setBackgroundColor(Color.parseColor("#80000000"));
        layoutSticker.addView(scorListTemp);

        for (int i = 0; i < 8; i++) {
            addTemp(listTemp, i);
        }

        scorListWater = new HorizontalScrollView(this);
        scorListWater.setHorizontalScrollBarEnabled(false);
        LinearLayout listWater = new LinearLayout(this);
        FrameLayout.LayoutParams layoutWater = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutWater.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listWater.setLayoutParams(layoutWater);

        scorListWater.addView(listWater);
        scorListWater.setBackgroundColor(Color.parseColor("#80000000"));
        layoutSticker.addView(scorListWater);

        for (int i = 0; i < 20; i++) {
            addWater(listWater, i);
        }

        // Top bar: back at x 0, colour at w/4, share at w/2 and save at 3w/4, each the same size
        // as an option button.
        buttonShare = new ImageView(this);
        LinearLayout.LayoutParams paramsButonShare = new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonShare.setLayoutParams(paramsButonShare);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/button_share.png")).into(buttonShare);

        buttonShare.setX(width / 2);
        buttonShare.setY(0);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share path skips the interstitial: it only leaves edit mode and captures the
                // canvas. The true flag makes SaveThread open the share chooser.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                new SaveThread(InsertBackgroundActivity.getBitmapFromView(frameLayoutSticker), true).execute();
            }
        });
        buttonSave = new ImageView(this);
        LinearLayout.LayoutParams paramsButonSave = new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonSave.setLayoutParams(paramsButonSave);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/button_save.png")).into(buttonSave);

        buttonSave.setX(width * 3 / 4);
        buttonSave.setY(0);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An interstitial can be shown only once. When one is ready it is shown, the save
                // runs after it is dismissed or fails to show, and a new ad is requested. With no
                // loaded ad the save runs at once. Either way the current sticker leaves edit mode
                // before frameLayoutSticker is captured.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(InsertBackgroundActivity.this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            if (mCurrentView != null)
                                mCurrentView.setInEdit(false);
                            // Capture happens only after the ad closes, so the snapshot is taken
                            // of the canvas and not of the ad. The false flag sends the result to
                            // the done screen.
                            new SaveThread(InsertBackgroundActivity.getBitmapFromView(frameLayoutSticker), false).execute();
                            // A shown interstitial is not reused; the next one is requested here.
                            loadFull();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // A failed show falls through to the dismiss path, so the save still
                            // happens and a new ad is requested.
                            onAdDismissedFullScreenContent();
                        }
                    });
                } else {
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    new SaveThread(InsertBackgroundActivity.getBitmapFromView(frameLayoutSticker), false).execute();
                }
            }
        });

        buttonColor = new ImageView(this);
        LinearLayout.LayoutParams paramsButonColor = new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonColor.setLayoutParams(paramsButonColor);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/button_fillcolor.png")).into(buttonColor);

        buttonColor.setX(width / 4);
        buttonColor.setY(0);
        buttonColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true lets the colour dialog edit alpha as well, so a semi-transparent fill is
                // possible.
                openDialog(true);
            }
        });

        buttonBackEditor = new ImageView(this);
        LinearLayout.LayoutParams paramsButonBackEditor = new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonBackEditor.setLayoutParams(paramsButonBackEditor);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/button_editcut.png")).into(buttonBackEditor);

        buttonBackEditor.setX(0);
        buttonBackEditor.setY(0);
        buttonBackEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the editor; nothing on the canvas is saved.
                finish();
            }
        });

        mViews = new ArrayList<View>();

        frameLayoutSticker = new FrameLayout(this);
        // The canvas is square, width by width, so a saved image is width x width
        // pixels. It starts height/10 from the top.
        LinearLayout.LayoutParams paramFrame = new LinearLayout.LayoutParams(width, width);
        frameLayoutSticker.setLayoutParams(paramFrame);
        // Dark grey shows wherever the background image does not cover the canvas, and it becomes
        // part of a saved snapshot.
        frameLayoutSticker.setBackgroundColor(Color.DKGRAY);

        // Offset from the top by a tenth of the height, leaving room for the top bar of buttons.
        frameLayoutSticker.setY(height / 10);
        layoutMain.addView(buttonShare);
        layoutMain.addView(buttonSave);
        layoutMain.addView(buttonBackEditor);
        layoutMain.addView(buttonColor);
        layoutMain.addView(frameLayoutSticker);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Default background index from shared preferences, 15 when none is stored; it names
        // Background/b<id>.jpg, the same file the default row's cell id opens.
        int id = prefs.getInt("com.es.background.photobackgroundchanger.idbackground", 15);
        imageViewBackground = new ImageView(this);
        imageViewBackground.setImageBitmap(getBitmapFromAsset(this, "Background/b" + id + ".jpg"));
        imageViewBackground.setLayoutParams(new LinearLayout.LayoutParams(width, width));

        imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
            }
        });

        // Tapping the background opens or closes the category panel exactly as the background
        // button does.
        imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutCatalo.getVisibility() == View.GONE) {
                    scorList1.setVisibility(View.VISIBLE);
                    scorListMoon.setVisibility(View.GONE);
                    scorListBeach.setVisibility(View.GONE);
                    scorListRoad.setVisibility(View.GONE);
                    scorListNatural.setVisibility(View.GONE);
                    scorListSpace.setVisibility(View.GONE);
                    scorListTemp.setVisibility(View.GONE);
                    scorListWater.setVisibility(View.GONE);

                    layoutCatalo.setVisibility(View.VISIBLE);
                    layoutColor.setVisibility(View.GONE);
                } else {
                    scorList1.setVisibility(View.GONE);
                    scorListMoon.setVisibility(View.GONE);
                    scorListBeach.setVisibility(View.GONE);
                    scorListRoad.setVisibility(View.GONE);
                    scorListSpace.setVisibility(View.GONE);
                    scorListTemp.setVisibility(View.GONE);
                    scorListWater.setVisibility(View.GONE);
                    scorListNatural.setVisibility(View.GONE);

                    layoutCatalo.setVisibility(View.GONE);
                    layoutColor.setVisibility(View.GONE);
                }
                scorList2.setVisibility(View.GONE);
                scorList3.setVisibility(View.GONE);

                scorList1.invalidate();
                scorListMoon.invalidate();
                scorListBeach.invalidate();
                layoutCatalo.invalidate();
            }
        });

        // Added first, so every CutView added later is drawn above it.
        frameLayoutSticker.addView(imageViewBackground);
        // A cut-out image left in app storage becomes the first movable layer. decodeFile returns
        // null when the file is absent, and then the canvas starts with the background only. This
        // must run after mViews and frameLayoutSticker exist.
        String pathTai = getExternalFilesDir("") + "/" + AppConst.PACKAGE_APP + "/temporary_new_cut_out_tai.png";
        Bitmap bTai = BitmapFactory.decodeFile(pathTai);
        if (bTai != null) {
            addCutOutView(bTai);
        }
        scorList2 = new HorizontalScrollView(this);
        scorList2.setHorizontalScrollBarEnabled(false);
        LinearLayout listView2 = new LinearLayout(this);
        FrameLayout.LayoutParams layoutListView2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutListView2.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listView2.setLayoutParams(layoutListView2);

        scorList2.addView(listView2);

        layoutSticker.addView(scorList2);

        // 31 sticker cells, Sticker/sticker_0.png to sticker_30.png.
        for (int i = 0; i < 31; i++) {
            addButtonSticker(listView2, i);
        }

        scorList2.setVisibility(View.GONE);

        scorList3 = new HorizontalScrollView(this);
        scorList3.setHorizontalScrollBarEnabled(false);
        LinearLayout listView3 = new LinearLayout(this);
        FrameLayout.LayoutParams layoutListView3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (height * 0.12));
        layoutListView3.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        listView3.setLayoutParams(layoutListView3);

        scorList3.addView(listView3);

        // Created hidden; the button and background handlers set it GONE each time they run.
        scorList3.setVisibility(View.GONE);
        layoutSticker.addView(scorList3);

        for (int i = 0; i < 60; i++) {
            addButtonEcho(listView3, i);
        }
        layoutMain.setBackgroundColor(Color.parseColor("#ffffff"));
        // Added after the canvas, so the bottom panel is placed after frameLayoutSticker in
        // layoutMain's children.
        layoutMain.addView(layoutEdit);

        layoutCatalo = new FrameLayout(this);
        // Category panel, height/6 tall, sitting right above layoutEdit through a bottom margin of
        // height/3.5. With height 1920 it is 320 px tall with a 548 px margin.
        FrameLayout.LayoutParams layoutCataloParam = new FrameLayout.LayoutParams(width, height / 6);
        layoutCataloParam.gravity = Gravity.BOTTOM;
        layoutCataloParam.bottomMargin = (int) (height / 3.5);
        layoutCatalo.setLayoutParams(layoutCataloParam);
        layoutCatalo.setBackgroundColor(Color.parseColor("#80ffffff"));

        Button btnAnimal = new Button(this);
        btnAnimal.setBackgroundResource(R.drawable.background_catalo);
        FrameLayout.LayoutParams btnAnimalParam = new FrameLayout.LayoutParams(width / 5, width / 10);
        btnAnimal.setLayoutParams(btnAnimalParam);
        // Grid of four buttons per row, each w/5 wide and w/10 tall. The spare width w − 4w/5
        // splits into four gaps of (w − 4w/5)/4; the outer margin is half a gap. With w 1080: gap
        // 216/4 = 54, margin 27, so the columns start at 27, 297, 567 and 837 px, and the last
        // ends at 1053, leaving 27 px.
        btnAnimalParam.leftMargin = ((width - width * 4 / 5) / 4) / 2;
        btnAnimalParam.topMargin = ((width - width * 4 / 5) / 4) / 2;
        btnAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each category button shows its own row and hides the seven others; the panel
                // itself stays open.
                scorList1.setVisibility(View.VISIBLE);
                scorListMoon.setVisibility(View.GONE);
                scorListBeach.setVisibility(View.GONE);
                scorListNatural.setVisibility(View.GONE);
                scorListRoad.setVisibility(View.GONE);
                scorListSpace.setVisibility(View.GONE);
                scorListTemp.setVisibility(View.GONE);
                scorListWater.setVisibility(View.GONE);
            }
        });
        // The default row, scorList1, is labelled Animal.
        btnAnimal.setText("Animal");
        btnAnimal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layoutCatalo.addView(btnAnimal);

        Button btnMoon = new Button(this);
        btnMoon.setBackgroundResource(R.drawable.background_catalo);
        FrameLayout.LayoutParams btnMoonParam = new FrameLayout.LayoutParams(width / 5, width / 10);
        btnMoon.setLayoutParams(btnMoonParam);
        // Second column: one button width plus three half-gaps, 216 + 27*3 = 297 px with w 1080.
        btnMoonParam.leftMargin = width / 5 + ((width - width * 4 / 5) / 4) / 2 * 3;
        btnMoonParam.topMargin = ((width - width * 4 / 5) / 4) / 2;
        btnMoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorList1.setVisibility(View.GONE);
                scorListMoon.setVisibility(View.VISIBLE);
                scorListBeach.setVisibility(View.GONE);
                scorListNatural.setVisibility(View.GONE);
                scorListRoad.setVisibility(View.GONE);
                scorListSpace.setVisibility(View.GONE);
                scorListTemp.setVisibility(View.GONE);
                scorListWater.setVisibility(View.GONE);
            }
        });
        btnMoon.setText("Moon");
        btnMoon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layoutCatalo.addView(btnMoon);

        Button btnNatural = new Button(this);
        btnNatural.setBackgroundResource(R.drawable.background_catalo);
        FrameLayout.LayoutParams btnNaturalParam = new FrameLayout.LayoutParams(width / 5, width / 10);
        btnNatural.setLayoutParams(btnNaturalParam);
        // Third column: two button widths plus five half-gaps, 432 + 135 = 567 px with w 1080.
        btnNaturalParam.leftMargin = width * 2 / 5 + ((width - width * 4 / 5) / 4) / 2 * 5;
        btnNaturalParam.topMargin = ((width - width * 4 / 5) / 4) / 2;
        btnNatural.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorList1.setVisibility(View.GONE);
                scorListMoon.setVisibility(View.GONE);
                scorListBeach.setVisibility(View.GONE);
                scorListNatural.setVisibility(View.VISIBLE);
                scorListRoad.setVisibility(View.GONE);
                scorListSpace.setVisibility(View.GONE);
                scorListTemp.setVisibility(View.GONE);
                scorListWater.setVisibility(View.GONE);
            }
        });
        btnNatural.setText("Natural");
        btnNatural.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layoutCatalo.addView(btnNatural);

        Button btnBeach = new Button(this);
        btnBeach.setBackgroundResource(R.drawable.background_catalo);
        FrameLayout.LayoutParams btnBeachParam = new FrameLayout.LayoutParams(width / 5, width / 10);
        btnBeach.setLayoutParams(btnBeachParam);
        // Fourth column: three button widths plus seven half-gaps, 648 + 189 = 837 px with w 1080.
        btnBeachParam.leftMargin = width * 3 / 5 + ((width - width * 4 / 5) / 4) / 2 * 7;
        btnBeachParam.topMargin = ((width - width * 4 / 5) / 4) / 2;
        btnBeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorList1.setVisibility(View.GONE);
                scorListMoon.setVisibility(View.GONE);
                scorListBeach.setVisibility(View.VISIBLE);
                scorListNatural.setVisibility(View.GONE);
                scorListRoad.setVisibility(View.GONE);
                scorListSpace.setVisibility(View.GONE);
                scorListTemp.setVisibility(View.GONE);
                scorListWater.setVisibility(View.GONE);
            }
        });
        btnBeach.setText("Beach");
        btnBeach.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layoutCatalo.addView(btnBeach);

        Button btnRoad = new Button(this);
        btnRoad.setBackgroundResource(R.drawable.background_catalo);
        FrameLayout.LayoutParams btnRoadParam = new FrameLayout.LayoutParams(width / 5, width / 10);
        btnRoad.setLayoutParams(btnRoadParam);
        btnRoadParam.leftMargin = ((width - width * 4 / 5) / 4) / 2;
        // Second row: one button height plus a full gap, 108 + 54 = 162 px with w 1080, against 27
        // px for the first row.
        btnRoadParam.topMargin = width / 10 + ((width - width * 4 / 5) / 4);
        btnRoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorList1.setVisibility(View.GONE);
                scorListMoon.setVisibility(View.GONE);
                scorListBeach.setVisibility(View.GONE);
                scorListNatural.setVisibility(View.GONE);
                scorListRoad.setVisibility(View.VISIBLE);
                scorListSpace.setVisibility(View.GONE);
                scorListTemp.setVisibility(View.GONE);
                scorListWater.setVisibility(View.GONE);
            }
        });
        btnRoad.setText("Road");
        btnRoad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layoutCatalo.addView(btnRoad);

        Button btnSpace = new Button(this);
        btnSpace.setBackgroundResource(R.drawable.background_catalo);
        FrameLayout.LayoutParams btnSpaceParam = new FrameLayout.LayoutParams(width / 5, width / 10);
        btnSpace.setLayoutParams(btnSpaceParam);
        btnSpaceParam.leftMargin = (width / 5) + ((width - width * 4 / 5) / 4) / 2 * 3;
        btnSpaceParam.topMargin = width / 10 + ((width - width * 4 / 5) / 4);
        btnSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorList1.setVisibility(View.GONE);
                scorListMoon.setVisibility(View.GONE);
                scorListBeach.setVisibility(View.GONE);
                scorListNatural.setVisibility(View.GONE);
                scorListRoad.setVisibility(View.GONE);
                scorListSpace.setVisibility(View.VISIBLE);
                scorListTemp.setVisibility(View.GONE);
                scorListWater.setVisibility(View.GONE);
            }
        });
        btnSpace.setText("Space");
        btnSpace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layoutCatalo.addView(btnSpace);

        Button btnTemp = new Button(this);
        btnTemp.setBackgroundResource(R.drawable.background_catalo);
        FrameLayout.LayoutParams btnTempParam = new FrameLayout.LayoutParams(width / 5, width / 10);
        btnTemp.setLayoutParams(btnTempParam);
        btnTempParam.leftMargin = width * 2 / 5 + ((width - width * 4 / 5) / 4) / 2 * 5;
        btnTempParam.topMargin = width / 10 + ((width - width * 4 / 5) / 4);
        btnTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorList1.setVisibility(View.GONE);
                scorListMoon.setVisibility(View.GONE);
                scorListBeach.setVisibility(View.GONE);
                scorListNatural.setVisibility(View.GONE);
                scorListRoad.setVisibility(View.GONE);
                scorListSpace.setVisibility(View.GONE);
                scorListTemp.setVisibility(View.VISIBLE);
                scorListWater.setVisibility(View.GONE);
            }
        });
        // The Temp row is labelled Abstract.
        btnTemp.setText("Abstract");
        btnTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layoutCatalo.addView(btnTemp);

        Button btnWater = new Button(this);
        btnWater.setBackgroundResource(R.drawable.background_catalo);
        FrameLayout.LayoutParams btnWaterParam = new FrameLayout.LayoutParams(width / 5, width / 10);
        btnWater.setLayoutParams(btnWaterParam);
        btnWaterParam.leftMargin = width * 3 / 5 + ((width - width * 4 / 5) / 4) / 2 * 7;
        btnWaterParam.topMargin = width / 10 + ((width - width * 4 / 5) / 4);
        btnWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scorList1.setVisibility(View.GONE);
                scorListMoon.setVisibility(View.GONE);
                scorListBeach.setVisibility(View.GONE);
                scorListNatural.setVisibility(View.GONE);
                scorListRoad.setVisibility(View.GONE);
                scorListSpace.setVisibility(View.GONE);
                scorListTemp.setVisibility(View.GONE);
                scorListWater.setVisibility(View.VISIBLE);
            }
        });
        // The Water row is labelled Waterfall.
        btnWater.setText("Waterfall");
        btnWater.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        layoutCatalo.addView(btnWater);
        layoutMain.addView(layoutCatalo);

        // Loads the first interstitial now, so one may be ready by the time save is tapped.
        loadFull();
        //start banner ads
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.app_banner));
        FrameLayout.LayoutParams layoutBanner = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Banner pinned to the bottom centre, under the space the bottom panel covers until the ad
        // loads.
        layoutBanner.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mAdView.setLayoutParams(layoutBanner);
        layoutMain.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Nothing moves until a banner loads; when one does, both bottom panels are lifted by the
        // banner height so the ad shows underneath them.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FrameLayout.LayoutParams layoutEditP = new FrameLayout.LayoutParams(width, (int) (height / 3.5));
                layoutEditP.gravity = Gravity.BOTTOM;
                // AdSize.BANNER is 50 dp tall; at density 2.625 that is 50 × 2.625 + 0.5 = 131.75,
                // cast to 131 px.
                layoutEditP.bottomMargin = convertDpToPixels(AdSize.BANNER.getHeight());
                layoutEdit.setLayoutParams(layoutEditP);
                // The category panel also grows here, from height/6 to height/5 (320 to 384 px at
                // height 1920), and its margin becomes 548 + 131 = 679 px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height / 5);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.bottomMargin = (int) (height / 3.5 + convertDpToPixels(AdSize.BANNER.getHeight()));
                layoutCatalo.setLayoutParams(layoutParams);

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {

            }
        });

        // Opening state: the default row visible and the others hidden. layoutCatalo is never
        // hidden here, so the editor opens with the category panel showing.
        scorList1.setVisibility(View.VISIBLE);
        scorListMoon.setVisibility(View.GONE);
        scorListBeach.setVisibility(View.GONE);
        scorListNatural.setVisibility(View.GONE);
        scorListRoad.setVisibility(View.GONE);
        scorListSpace.setVisibility(View.GONE);
        scorListTemp.setVisibility(View.GONE);
        scorListWater.setVisibility(View.GONE);

    }

    /**
     * Converts a dp value to pixels using the display density.
     *
     * @param dp A value in dp (density independent pixels)
     * @return The rounded pixel equivalent of dp
     */
    public int convertDpToPixels(float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10 dp at
        // density 1.5 gives 15.5, cast to 15, while 10.6 px becomes 11.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = dp * metrics.density;
        return (int) (px + 0.5f);
    }

    /**
     * Draws a view and its children into a new bitmap of the view's current size. The view must
     * already be laid out: a width or height of 0 makes createBitmap throw. RGB_565 has no alpha
     * channel, so the result is always opaque; for the canvas it is width × width.
     */
    public static Bitmap getBitmapFromView(View view) {
        // Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // does not have background drawable, then draw white background on
            // the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        // return the bitmap
        return returnedBitmap;
    }

    /**
     * Request code for the gallery pick; the crop that follows uses UCrop.REQUEST_CROP.
     */
    private static final int SELECT_PICTURE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two steps of one flow: a gallery result starts UCrop, and the later crop result is
        // handled by the second if below.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
                // Crop output goes to one fixed temp file, des.png, overwritten by each crop, with
                // the result capped at 1024 × 1024.
                Uri destinationUri = Uri.fromFile(new File(AppUtil.getPath_ImageTemp("des.png")));
                UCrop.of(selectedImageUri, destinationUri).withMaxResultSize(1024, 1024).start(InsertBackgroundActivity.this);
            }
        }

        // The cropped file is decoded and scaled to 600 × 600 without filtering, whatever the
        // crop's aspect ratio, so a non-square crop is stretched to fill the square.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            selectedImagePath = getPath(resultUri);
            imageViewBackground.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(selectedImagePath), 600, 600, false));
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(getApplicationContext(), "The image could not be cropped", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a URI to a file path. If the content resolver returns a cursor, the DATA column of
     * its first row is used; otherwise the URI's own path is returned, which for a file: URI is
     * the filesystem path.
     */
    public String getPath(Uri uri) {
        String path = "";
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
        return uri.getPath();
    }

    /**
     * Opens a colour picker seeded with the last colour; on OK the canvas background becomes that
     * flat colour and the image is cleared. Cancel changes nothing.
     */
    void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // color is the color selected by the user.
                        InsertBackgroundActivity.this.color = color;
                        // %08x prints all eight hex digits, alpha first, so 0xffac3342 becomes
                        // "#ffac3342", a form Color.parseColor accepts.
                        String colorRGB = String.format("#%08x", color);
                        // The bitmap is cleared so the view's background colour shows through; a
                        // later thumbnail tap sets an image again over this colour.
                        imageViewBackground.setImageBitmap(null);
                        imageViewBackground.setBackgroundColor(Color.parseColor(colorRGB));
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // cancel was selected by the user
                    }
                });
        dialog.show();
    }

    public void loadImage() {
        // ACTION_PICK on the external image store, wrapped in a chooser; the result arrives as
        // SELECT_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    /**
     * Picks up text rendered elsewhere: when isTextOK is set, the PNG in app storage is decoded
     * and added as a sticker layer. Any exception is dropped, and the flag is then left as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.getBoolean("com.tai.cutout.bubble_id.true", false);
            if (isTextOK) {
                String pathTextTai = getExternalFilesDir("") + "/" + AppConst.PACKAGE_APP + "/temporary_new_cut_out_text_tai.png";
                Bitmap bTextTai = BitmapFactory.decodeFile(pathTextTai);
                addStickerView(bTextTai);

                // Writes false to the stored flag under the same key once the text has been added.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("com.tai.cutout.bubble_id.true", false);
                editor.apply();

            }
            // The flag is reset on every normal pass, so one set adds the text image only once.
            isTextOK = false;
        } catch (Exception e) {
        }
    }

    /**
     * Writes the bitmap as a JPEG into a folder under the app's external files directory and
     * returns the file path, or an empty string if the write throws. A second save within the same
     * second writes to the same name and replaces the earlier file.
     */
    public String savePhoto(Bitmap mBitmap) {

        // Directory of the saved photos
        File photoFolder = new File(getExternalFilesDir("") + "/" + AppConst.PACKAGE_APP, "Photo Background Changer ES");
        // mkdirs also makes the app folder under getExternalFilesDir, which a fresh install lacks.
        photoFolder.mkdirs();

        Calendar now = Calendar.getInstance();

        // The name is month, day, year, hour, minute and second, each padded to two digits with no
        // separators, so two different times never give the same name. Calendar.MONTH counts from 0.
        String month = fromInt(now.get(Calendar.MONTH));
        String day = fromInt(now.get(Calendar.DAY_OF_MONTH));
        String year = fromInt(now.get(Calendar.YEAR));
        String hour = fromInt(now.get(Calendar.HOUR_OF_DAY));
        String minute = fromInt(now.get(Calendar.MINUTE));
        String second = fromInt(now.get(Calendar.SECOND));

        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append(month);
        fileNameBuilder.append(day);
        fileNameBuilder.append(year);
        fileNameBuilder.append(hour);
        fileNameBuilder.append(minute);
        fileNameBuilder.append(second);
        // File name is the six fields joined with no separators, plus .jpg; the year keeps all
        // four digits, so names are 14 digits.
        File photoFile = new File(photoFolder, fileNameBuilder.toString() + ".jpg");
        // Save the photo as a JPEG
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(photoFile);
            // Quality 100 is the highest JPEG quality. The stream is flushed and closed before the
            // scanner client is created, so the file is complete on disk by then.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The file is handed to MyMediaScannerConnectionClient with no MIME type.
            new MyMediaScannerConnectionClient(getApplicationContext(), photoFile, null);
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null)
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            // On failure the stream is closed if it was opened, and the empty result sends
            // SaveThread to the done screen with an empty path.
            return "";
        }
        return photoFile.toString();
    }

    /**
     * Convenience method for converting the integer, padded to at least two digits
     *
     * @param value the integer we're converting
     * @return The value as a string
     */
    public String fromInt(int value) {
        // Locale.US keeps ASCII digits on any device locale; %02d pads 7 to "07" and leaves longer
        // values, such as a year, whole.
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * Asks the media scanner to index one file. The connection is asynchronous: connect() returns
     * at once, scanFile runs in onMediaScannerConnected, and the connection is closed in
     * onScanCompleted.
     */
    public void scanPhoto(final String imageFileName) {

        if (msConn != null) {
            // drop the previous scanner connection
            msConn.disconnect();

        }

        msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                try {
                    // scanFile throws IllegalStateException when the connection is not usable;
                    // that case is ignored and only logged as connected.
                    msConn.scanFile(imageFileName, null);
                } catch (IllegalStateException ignore) {
                }

                Log.i("msClient obj", "connection established");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Disconnects once the scan reports back, releasing the bound scanner service.
                msConn.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        msConn.connect();
    }

    /**
     * Decodes an asset into a bitmap, returning null when the asset cannot be opened (the
     * IOException is swallowed) or when decodeStream cannot read the data.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Adds the stored cut-out as a layer covering the canvas and makes it current. Unlike a
     * sticker it is not removable: delete only shows a toast.
     */
    private void addCutOutView(final Bitmap b) {
        final CutView stickerView = new CutView(this);
        stickerView.setImageBitmap(b);
        stickerView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The layer stays on the canvas and in mViews.
                Toast.makeText(getApplicationContext(), "Not me >.<", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEdit(CutView mCurrentView) {
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                // mCurrentView is non-null here, because setCurrentEdit set it when this layer was
                // added and nothing in this class sets it back to null.
                InsertBackgroundActivity.mCurrentView.setInEdit(false);
                InsertBackgroundActivity.mCurrentView = mCurrentView;
                InsertBackgroundActivity.mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(CutView view) {
                // Bringing the layer to the top adds a new removable sticker with the same bitmap
                // above every existing layer; the original cut-out stays where it was.
                addStickerView(b);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutSticker.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Adds a bitmap as a new movable layer covering the canvas, registers it in mViews and makes
     * it the one in edit mode. Delete removes it from both; the top callback adds another copy
     * with the same bitmap.
     */
    private void addStickerView(final Bitmap b) {
        final CutView stickerView = new CutView(this);
        stickerView.setImageBitmap(b);
        stickerView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removed from the list and from the canvas together, so mViews always matches the
                // CutViews on frameLayoutSticker.
                mViews.remove(stickerView);
                frameLayoutSticker.removeView(stickerView);
            }

            @Override
            public void onEdit(CutView mCurrentView) {
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                InsertBackgroundActivity.mCurrentView.setInEdit(false);
                InsertBackgroundActivity.mCurrentView = mCurrentView;
                InsertBackgroundActivity.mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(CutView view) {
                addStickerView(b);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutSticker.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Makes one layer the only one in edit mode: the previous current layer and any text layer are
     * turned off before the new one is turned on.
     */
    private void setCurrentEdit(CutView mCurrentView) {
        if (InsertBackgroundActivity.mCurrentView != null) {
            InsertBackgroundActivity.mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        InsertBackgroundActivity.mCurrentView = mCurrentView;
        InsertBackgroundActivity.mCurrentView.setInEdit(true);
    }

    /**
     * Both storage permissions are requested together, though only the write grant is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Asks for the storage permissions when write access is not granted and returns at once; the
     * answer arrives later through the activity's permission callback.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Saves one captured bitmap off the UI thread. It shows a progress dialog as soon as it is
     * built, writes the JPEG in the background, then either opens the done screen or shares the
     * file.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share;

        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
            // The constructor runs on the thread that creates the task, here a click handler on
            // the UI thread, so the dialog appears before execute() is called.
            savingProcessing = new ProgressDialog(InsertBackgroundActivity.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs on a worker thread; the result is passed to onPostExecute through the shared
            // linkSave field, not as a return value.
            linkSave = savePhoto(bitmap);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            savingProcessing.dismiss();
            // Failed saves always go to the done screen, even when sharing was asked for, since
            // there is no file to share; a normal save goes there as well.
            if (linkSave.equals("") || !share) {
                Intent doneIntent = new Intent(InsertBackgroundActivity.this, InsertBackgroundDoneActivity.class);
                doneIntent.putExtra(LINK_PHOTO, linkSave);
                startActivityForResult(doneIntent, 2000);
            } else {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                File file = new File(linkSave);
                // The share URI comes from FileProvider with the authority in
                // R.string.file_provider_authority, which has to match a provider declared in the
                // manifest, or getUriForFile throws.
                Uri fileUri = FileProvider.getUriForFile(InsertBackgroundActivity.this, getString(R.string.file_provider_authority), file);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // Sets the process-wide VM policy to an empty one, so no VM-level StrictMode
                // checks apply from here on.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        }
    }
}
