/*
 * Lets the user paint over a photo shown in a CanvasImage view and save the result as a JPEG.
 * onCreate reads the screen size, binds views, listeners and adapters to empty lists, fills those
 * lists, loads and sizes the photo, then starts the ads. Brush settings (size, transparency,
 * color, icon) pass through one SharedPreferences file: each control writes its value with the
 * shared editor, applies it, and only then calls the matching CanvasImage setter. Two panels take
 * turns on screen, the main brush controls and the icon chooser. Saving draws the view into a
 * bitmap, writes it to external storage, asks the media scanner to index it and returns to
 * MainActivity, while onDestroy wipes the preferences file.
 */
package com.syneno.brushphoto.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.syneno.brushphoto.R;
import com.syneno.brushphoto.adapter.ColorAdapter;
import com.syneno.brushphoto.adapter.IconAdapter;
import com.syneno.brushphoto.customview.CanvasImage;
import com.syneno.brushphoto.entity.Color;
import com.syneno.brushphoto.entity.Icon;
import com.syneno.brushphoto.interfaces.onItemClickListener;
import com.syneno.brushphoto.utils.Ads;
import com.syneno.brushphoto.utils.SharePreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BrushActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout ads;
    /**
     * Pixel size of the loaded image; setImageParams sets it from the file header and replaces it
     * with the rotated copy's size when it takes the rotation branch.
     */
    private int bitmapHeight;
    private int bitmapWidth;
    private SharedPreferences.Editor editor;
    private ImageView imgBack;
    private ImageView imgBg;
    private ImageView imgIconChosen;
    private CanvasImage imgPhoto;
    private ImageView imgRedo;
    private ImageView imgSave;
    private ImageView imgShape;
    private ImageView imgUndo;
    /**
     * Icon-drawing choice held in memory; the chooser changes it, but it reaches the preferences
     * only when imgIconChosen is clicked.
     */
    private boolean isDrawIcon;
    private LinearLayout layoutBrushMain;
    private LinearLayout layoutChooseIcon;
    private ColorAdapter mColorAdapter;
    private IconAdapter mIconAdapter;
    /**
     * Both lists are handed to their adapters while still empty and filled afterwards; the click
     * handlers look items up by the adapter position.
     */
    private List<Color> mListColor;
    private List<Icon> mListIcon;
    private SharePreferenceManager manager;
    private MaterialRippleLayout rippleLayoutTrans;
    private RecyclerView rv_color;
    private RecyclerView rv_icon;
    private SeekBar sbResize;
    private SeekBar sbTrans;
    /**
     * Display size in pixels; setImageParams reads it, so getScreenSize must run before loadPhoto.
     */
    private int screenHeight;
    private int screenWidth;
    private SharedPreferences sharedPreferences;
    private TextView txtBrushShape;
    private TextView txtSize;
    private TextView txtTransparency;
    private TextView txtTransparencyValue;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_brush);
        // getScreenSize comes first because the sizing in loadPhoto divides by these values, and
        // initView must precede the list fills because they call notifyDataSetChanged on adapters
        // it creates.
        getScreenSize();
        initView();
        initColorList();
        initIconList();
        // Needs both screen size and the imgPhoto view, so it runs after getScreenSize and
        // initView.
        loadPhoto();
        Ads.loadInterstitialAd(this);
        // The banner container is hidden when the ad fails, and shown once an ad loads or opens.
        Ads.loadBannerAd(this, this.ads, new Ads.OnAdsListener() {
            @Override
            public void onError() {
                BrushActivity.this.ads.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                BrushActivity.this.ads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                BrushActivity.this.ads.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initView() {
        this.manager = new SharePreferenceManager();
        // This one editor is reused by every listener, by onPause and by onDestroy.
        this.sharedPreferences = getSharedPreferences(this.manager.mSavedValue, MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
        // With no stored value, the activity starts with icon drawing off.
        this.isDrawIcon = this.sharedPreferences.getBoolean(this.manager.mIsDrawIcon, false);
        this.imgPhoto = findViewById(R.id.imgPhoto);
        this.imgBg = findViewById(R.id.imgBg);
        Glide.with(this).load(R.drawable.bg).into(this.imgBg);
        this.imgBack = findViewById(R.id.imgBack);
        this.imgUndo = findViewById(R.id.imgUndo);
        this.imgRedo = findViewById(R.id.imgRedo);
        this.imgSave = findViewById(R.id.imgSave);
        this.imgShape = findViewById(R.id.imgShape);
        this.sbResize = findViewById(R.id.sbResize);
        this.sbTrans = findViewById(R.id.sbTrans);
        this.rv_color = findViewById(R.id.rv_color);
        this.txtTransparency = findViewById(R.id.txtTransparency);
        this.txtBrushShape = findViewById(R.id.txtBrushShape);
        this.txtTransparencyValue = findViewById(R.id.txtTransparencyValue);
        this.txtSize = findViewById(R.id.txtSize);
        this.rv_icon = findViewById(R.id.rv_icon);
        this.imgIconChosen = findViewById(R.id.imgIconChosen);
        this.layoutChooseIcon = findViewById(R.id.layoutChooseIcon);
        this.layoutBrushMain = findViewById(R.id.layoutBrushMain);
        this.rippleLayoutTrans = findViewById(R.id.rippleLayoutTrans);
        this.ads = findViewById(R.id.ads);
        this.mListColor = new ArrayList<>();
        this.mListIcon = new ArrayList<>();
        this.imgBack.setOnClickListener(this);
        this.imgRedo.setOnClickListener(this);
        this.imgUndo.setOnClickListener(this);
        this.imgSave.setOnClickListener(this);
        this.txtBrushShape.setOnClickListener(this);
        this.txtTransparency.setOnClickListener(this);
        this.imgShape.setOnClickListener(this);
        this.imgIconChosen.setOnClickListener(this);
        this.sbResize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user write preferences; progress set from code changes nothing
                // here.
                if (fromUser) {
                    BrushActivity.this.txtSize.setText(progress + "%");
                    // The int progress is stored as a float, and the label shows the same number,
                    // so progress 40 is stored as 40.0 and shown as "40%".
                    BrushActivity.this.editor.putFloat(BrushActivity.this.manager.mDrawSize, progress);
                    BrushActivity.this.editor.apply();
                    BrushActivity.this.imgPhoto.setBrushSize();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.sbTrans.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is scaled to a percentage with integer division, so 128 gives 12800
                    // / 255 = 50 and 255 gives 100.
                    BrushActivity.this.txtTransparencyValue.setText((progress * 100) / 255 + "%");
                    BrushActivity.this.editor.putInt(BrushActivity.this.manager.mTransparency, progress);
                    BrushActivity.this.editor.apply();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Alpha is pushed to the canvas once, when the drag ends, not on every progress
                // step.
                BrushActivity.this.imgPhoto.setBrushAlpha();
                // The Handler is created on the UI thread, so the runnable runs there five seconds
                // after release and puts the label and ripple back in place of the seek bar; each
                // release schedules its own runnable.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BrushActivity.this.sbTrans.setVisibility(View.GONE);
                        BrushActivity.this.rippleLayoutTrans.setVisibility(View.VISIBLE);
                        BrushActivity.this.txtTransparency.setVisibility(View.VISIBLE);
                    }
                }, 5000L);
            }
        });
        this.mColorAdapter = new ColorAdapter(this, this.mListColor, new onItemClickListener() {
            @Override
            public void onClick(int position) {
                // The stored value is the packed ARGB int of the swatch at the tapped position.
                BrushActivity.this.editor.putInt(BrushActivity.this.manager.mDrawColor, BrushActivity.this.mListColor.get(position).getColor());
                BrushActivity.this.editor.apply();
                BrushActivity.this.imgPhoto.setBrushColor();
            }
        });
        this.rv_color.setHasFixedSize(true);
        // One scrolling row of swatches.
        this.rv_color.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rv_color.setAdapter(this.mColorAdapter);
        this.mIconAdapter = new IconAdapter(this, this.mListIcon, new onItemClickListener() {
            @Override
            public void onClick(int position) {
                // Position 0 is the ic_none entry: it turns icon drawing off and leaves the
                // previously stored icon id untouched.
                if (position == 0) {
                    BrushActivity.this.isDrawIcon = false;
                } else {
                    BrushActivity.this.isDrawIcon = true;
                    BrushActivity.this.editor.putInt(BrushActivity.this.manager.mDrawIcon, BrushActivity.this.mListIcon.get(position).getIcon());
                    BrushActivity.this.editor.apply();
                }
                // The shape preview shows the tapped item in every case, including ic_none.
                BrushActivity.this.imgShape.setImageResource(BrushActivity.this.mListIcon.get(position).getIcon());
            }
        });
        this.rv_icon.setHasFixedSize(true);
        // Eight columns, so the 41 icons fill five full rows and one icon on a sixth.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 8);
        this.rv_icon.setLayoutManager(gridLayoutManager);
        this.rv_icon.setAdapter(this.mIconAdapter);
    }

    private void loadPhoto() {
        Intent intent = getIntent();
        // Without extras nothing is loaded and the view keeps its layout size.
        if (intent.getExtras() != null) {
            String from = intent.getExtras().getString("from");
            String imagePath = intent.getExtras().getString("imagePath");
            // Any source other than "camera", or a missing path, takes the file branch: the image
            // is both measured and loaded from imagePath.
            if (from == null || !from.equals("camera") || imagePath == null) {
                File file = new File(imagePath);
                setImageParams(imagePath);
                Glide.with(this).load(file.getAbsoluteFile()).into(this.imgPhoto);
                return;
            }
            // Camera case: the picture shown comes from the "image" URI extra, while the view is
            // still sized from the file at imagePath.
            Uri imageUri = Uri.parse(intent.getExtras().getString("image"));
            setImageParams(imagePath);
            Glide.with(this).load(imageUri).into(this.imgPhoto);
        }
    }

    private void setImageParams(String path) {
        int width;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        this.bitmapHeight = options.outHeight;
        this.bitmapWidth = options.outWidth;
        // The product is divided as ints before widening to float, so a 1920-pixel-high screen
        // gives 13440 / 10 = 1344.
        float maxHeight = (this.screenHeight * 7) / 10;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.imgPhoto.getLayoutParams();
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be opened has no size either: the view keeps its layout size.
            return;
        }
        // A missing orientation tag reads as normal. For a wider-than-tall file with a defined
        // tag, a copy rotated 90 degrees supplies the dimensions, so width and height swap.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            if (this.bitmapWidth > this.bitmapHeight) {
                Matrix matrix = new Matrix();
                // This is a full decode of every pixel, done only to measure the rotated copy.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                matrix.postRotate(90.0f);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                this.bitmapHeight = rotated.getHeight();
                this.bitmapWidth = rotated.getWidth();
                // Normal and 180-degree tags fill the screen width. The 90 and 270-degree tags take
                // the 70% height and scale the width: a 4000x3000 file becomes 3000x4000, then
                // 1344 high and 1344*3000/4000 = 1008 wide. Other tags leave the layout params
                // unchanged.
                if (orientation != ExifInterface.ORIENTATION_ROTATE_180 && orientation != ExifInterface.ORIENTATION_NORMAL) {
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        layoutParams.height = (int) maxHeight;
                        layoutParams.width = (layoutParams.height * this.bitmapWidth) / this.bitmapHeight;
                    }
                } else {
                    layoutParams.width = this.screenWidth;
                    // For a 4000x3000 file on a 1080-wide screen the swapped fields give 1080 *
                    // 3000 / 4000 = 810, which is the file's own landscape ratio.
                    layoutParams.height = (layoutParams.width * this.bitmapWidth) / this.bitmapHeight;
                }
                this.imgPhoto.setLayoutParams(layoutParams);
                return;
            }
        }
        // Both ratios are integer divisions, so only their whole parts are compared: a 3000x4000
        // photo gives 1 and a 1080x1920 screen gives 1, so they match, while a 4000x3000 photo
        // gives 0.
        if (this.bitmapHeight / this.bitmapWidth == this.screenHeight / this.screenWidth) {
            // A matching photo gets the 70% height less 60 dp, and its width is scaled to keep the
            // aspect.
            layoutParams.height = ((int) maxHeight) - convertDpToPx(60);
            width = (layoutParams.height * this.bitmapWidth) / this.bitmapHeight;
        } else if (this.bitmapWidth > this.bitmapHeight) {
            // Reached for a wider-than-tall image only when its orientation tag is undefined; it
            // fills the screen width.
            width = this.screenWidth;
            layoutParams.height = (width * this.bitmapHeight) / this.bitmapWidth;
        } else {
            // Tall or square images whose ratio does not match the screen get the full 70% height.
            layoutParams.height = (int) maxHeight;
            width = (layoutParams.height * this.bitmapWidth) / this.bitmapHeight;
        }
        layoutParams.width = width;
        this.imgPhoto.setLayoutParams(layoutParams);
    }

    private void getScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel dimensions of the default display.
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
    }

    private int convertDpToPx(int dp) {
        float xdpi = getResources().getDisplayMetrics().xdpi;
        // Scales by the physical horizontal dpi against the 160 dpi baseline: with xdpi 320, 60 dp
        // becomes round(60 * 2) = 120 px.
        return Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * 22 swatches; the last one is opaque white. The notify is needed because
     * the adapter was already attached in initView.
     */
    private void initColorList() {
        // List order is the on-screen order of the row, and the click handler reads colors back by
        // this same index.
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#F61616")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#F68E16")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#F6E716")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#DAF616")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#58F616")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#16F668")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#16F6B9")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#16B1F6")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#1616F6")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#7E16F6")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#F616E0")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#000000")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#4A3333")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#52524E")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#F4806D")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#368C72")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#ED8D8D")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#A393EB")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#FFB6B9")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#A1EAFB")));
        this.mListColor.add(new Color(android.graphics.Color.parseColor("#E0FCFF")));
        // The built-in white constant is used here instead of a parsed hex string.
        this.mListColor.add(new Color(android.graphics.Color.WHITE));
        this.mColorAdapter.notifyDataSetChanged();
    }

    private void initIconList() {
        // ic_none must stay at index 0, since the icon click handler treats position 0 as no icon.
        this.mListIcon.add(new Icon(R.mipmap.ic_none));
        this.mListIcon.add(new Icon(R.mipmap.ic_001));
        this.mListIcon.add(new Icon(R.mipmap.ic_002));
        this.mListIcon.add(new Icon(R.mipmap.ic_003));
        this.mListIcon.add(new Icon(R.mipmap.ic_004));
        this.mListIcon.add(new Icon(R.mipmap.ic_005));
        this.mListIcon.add(new Icon(R.mipmap.ic_006));
        this.mListIcon.add(new Icon(R.mipmap.ic_007));
        this.mListIcon.add(new Icon(R.mipmap.ic_008));
        this.mListIcon.add(new Icon(R.mipmap.ic_009));
        this.mListIcon.add(new Icon(R.mipmap.ic_010));
        this.mListIcon.add(new Icon(R.mipmap.ic_011));
        this.mListIcon.add(new Icon(R.mipmap.ic_012));
        this.mListIcon.add(new Icon(R.mipmap.ic_013));
        this.mListIcon.add(new Icon(R.mipmap.ic_014));
        this.mListIcon.add(new Icon(R.mipmap.ic_015));
        this.mListIcon.add(new Icon(R.mipmap.ic_016));
        this.mListIcon.add(new Icon(R.mipmap.ic_017));
        this.mListIcon.add(new Icon(R.mipmap.ic_018));
        this.mListIcon.add(new Icon(R.mipmap.ic_019));
        this.mListIcon.add(new Icon(R.mipmap.ic_020));
        this.mListIcon.add(new Icon(R.mipmap.ic_021));
        this.mListIcon.add(new Icon(R.mipmap.ic_022));
        this.mListIcon.add(new Icon(R.mipmap.ic_023));
        this.mListIcon.add(new Icon(R.mipmap.ic_024));
        this.mListIcon.add(new Icon(R.mipmap.ic_025));
        this.mListIcon.add(new Icon(R.mipmap.ic_026));
        this.mListIcon.add(new Icon(R.mipmap.ic_027));
        this.mListIcon.add(new Icon(R.mipmap.ic_028));
        this.mListIcon.add(new Icon(R.mipmap.ic_029));
        this.mListIcon.add(new Icon(R.mipmap.ic_030));
        this.mListIcon.add(new Icon(R.mipmap.ic_031));
        this.mListIcon.add(new Icon(R.mipmap.ic_032));
        this.mListIcon.add(new Icon(R.mipmap.ic_033));
        this.mListIcon.add(new Icon(R.mipmap.ic_034));
        this.mListIcon.add(new Icon(R.mipmap.ic_035));
        this.mListIcon.add(new Icon(R.mipmap.ic_036));
        this.mListIcon.add(new Icon(R.mipmap.ic_037));
        this.mListIcon.add(new Icon(R.mipmap.ic_038));
        this.mListIcon.add(new Icon(R.mipmap.ic_039));
        this.mListIcon.add(new Icon(R.mipmap.ic_040));
        // Required for the same reason as in initColorList: the adapter was attached before any
        // items existed.
        this.mIconAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The default branch sits mid-switch, but the other case labels still match by id, so
        // placement has no effect.
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                return;
            case R.id.imgUndo:
                this.imgPhoto.onClickUndo();
                return;
            case R.id.imgRedo:
                this.imgPhoto.onClickRedo();
                return;
            case R.id.imgSave:
                saveImageToStorage(TakeScreenShot(this.imgPhoto));
                return;
            default:
                return;
            case R.id.imgIconChosen:
                // The chooser's choice is committed before setIconDraw is called, and the main
                // panel then replaces the chooser.
                this.editor.putBoolean(this.manager.mIsDrawIcon, this.isDrawIcon);
                this.editor.apply();
                this.imgPhoto.setIconDraw();
                this.layoutBrushMain.setVisibility(View.VISIBLE);
                this.layoutChooseIcon.setVisibility(View.GONE);
                return;
            case R.id.txtBrushShape:
            case R.id.imgShape:
                // Both the label and the preview image open the chooser in place of the main
                // controls.
                this.layoutBrushMain.setVisibility(View.GONE);
                this.layoutChooseIcon.setVisibility(View.VISIBLE);
                return;
            case R.id.txtTransparency:
                // The seek bar replaces the label until the delayed runnable set in
                // onStopTrackingTouch restores it; without a drag it stays shown.
                this.txtTransparency.setVisibility(View.GONE);
                this.rippleLayoutTrans.setVisibility(View.GONE);
                this.sbTrans.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits whatever the shared editor still holds when the activity leaves the foreground.
        this.editor.apply();
    }

    public void saveImageToStorage(Bitmap bitmap) {
        // The name has one-second resolution, so two saves within the same second map to one file.
        String fileName = "BrushPhoto_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File dir = new File(externalStorageDirectory.getAbsolutePath() + "/BrushPhoto");
        if (!dir.exists()) {
            // The mkdirs result is only logged; a failure surfaces later when the stream cannot be
            // opened.
            Log.e("a", "" + dir.mkdirs());
        }
        File file = new File(dir, fileName + ".jpg");
        // If the file already exists, nothing is written and no message is shown.
        if (!file.exists()) {
            try (OutputStream fileOutputStream = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // The scan broadcast asks the media scanner to index the new file so gallery apps
                // can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
                // After a successful write this activity ends and MainActivity is started fresh.
                finish();
                startActivity(new Intent(this, MainActivity.class));
                Toast.makeText(this, getResources().getString(R.string.saved), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                Log.e("save_file_error", e.toString());
                e.printStackTrace();
            }
        }
    }

    public Bitmap TakeScreenShot(View view) {
        // Captures the view at its current on-screen size, not the photo's original resolution; a
        // view that is not laid out yet has zero width or height, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear removes every key in this preferences file, so brush size, color, transparency and
        // icon choices reset whenever the activity is destroyed, configuration changes included.
        this.editor.clear();
        this.editor.apply();
    }
}
