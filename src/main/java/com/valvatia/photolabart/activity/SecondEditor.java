/*
 * Second editing screen: it shows Shared.editedBitmap inside a square canvas where the user layers
 * stickers, a text bubble and a color filter, then flattens the result to a JPEG. onCreate stores
 * the static appContext, builds every view through initViews and enables the canvas drawing cache,
 * and onClick switches which bottom panel is visible using per-panel boolean flags. A save runs
 * through SaveImageTask: onPreExecute copies the drawing cache into canvasCapture on the main
 * thread, the background step calls saveCanvasImage and then saveBitmap, and saveBitmap writes the
 * file, registers it with MediaStore and starts ShareActivity with request code 111. When that
 * activity returns RESULT_OK, onActivityResult passes RESULT_OK on and finishes. The sticker,
 * vector and drawable lists are static, so every instance in the process shares them.
 */
package com.valvatia.photolabart.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.valvatia.photolabart.Shared;
import com.valvatia.photolabart.R;
import com.valvatia.photolabart.adapters.EffectAdapter;
import com.valvatia.photolabart.adapters.StickerAdapter;
import com.valvatia.photolabart.mystickerView.StickerView;
import com.valvatia.photolabart.p046g.InputDialog;
import com.valvatia.photolabart.p046g.FontAdapter;
import com.valvatia.photolabart.p047a.EditorThumbAdapter;
import com.valvatia.photolabart.p047a.EditorStripAdapter;
import com.valvatia.photolabart.touch.ImageTouchListener;
import com.valvatia.photolabart.pairs.KeyValuePair;

import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class SecondEditor extends AppCompatActivity implements View.OnClickListener, InputDialog.OnInputConfirmListener, StickerAdapter.RecyclerClick {
    /**
     * Static, so it is shared across instances; initViews reassigns it on each onCreate, onResume
     * shows it, and the save paths hide it.
     */
    static ImageView textCloseButton;
    /**
     * Static so that ColorChangeListener and onInputConfirmed can both write its color and text;
     * initViews reassigns it on every onCreate.
     */
    public static TextView textBubble;
    public static HListView curveList;
    static Context appContext;
    /**
     * Process-wide 0/1 flags: once a list has been filled they stay 1, so a new activity instance
     * never adds the same asset names to stickerItems or vectorItems a second time.
     */
    static int stickersLoaded = 0;
    static int vectorsLoaded = 0;
    /**
     * Filled by loadStickers with 99 "sticker" pairs and by loadVectors with 49 "vactor" pairs;
     * both lists are static and outlive the activity.
     */
    public static ArrayList<KeyValuePair> stickerItems = new ArrayList<>();
    public static ArrayList<KeyValuePair> vectorItems = new ArrayList<>();
    /**
     * Drawable resource ids filled by setAllStickers. StickerAdapter holds this same list
     * instance, and onStickerClick indexes it by adapter position.
     */
    public static  ArrayList<Integer> stickerList= new ArrayList<>();
    private AdView adView;
    ImageView buidImage;
    InputDialog textDialog;
    FrameLayout textLayout,canvasLayout;
    ColorSeekBar colorSlider;
    LinearLayout textMenuLayout,downLayout;
    Button addTextButton, textColorButton, textFontButton;
    LinearLayout toolbarLayout;
    LinearLayout filterLayout, textTabLayout;
    RecyclerView fontRecycler;
    ProgressDialog progressDialog;
    /** The canvas as drawn on the main thread when a save starts; the save task writes it. */
    Bitmap canvasCapture;
    ImageView doneButton;
    RecyclerView stickerRecycler,abcRecycler;
    StickerAdapter stickerAdapter;
    LinearLayout  stickerTab, abcTab;
    /**
     * Each flag is true while the matching panel is closed, so the next click opens it; clicking
     * again sets it back to true and closes the panel.
     */
    Boolean addTextToggle = true, colorToggle = true, fontToggle = true, filterToggle = true;
    /**
     * Read and written only by toggleAbcPanel and toggleStickerPanel, which use them to close the
     * other panel before opening their own.
     */
    boolean abcPanelClosed  = true;
    boolean stickerPanelClosed = true;
    private InterstitialAd interstitialAd;

    /**
     * Both bounds are inclusive. For min 1000000 and max 5000000, nextInt(4000001) yields 0 to
     * 4000000, and adding min gives 1000000 to 5000000. A new Random is created on each call.
     */
    private int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }
    /**
     * The result takes the size of bitmap. The base is drawn unscaled through an identity Matrix,
     * and overlay is drawn on top from the origin, so any part of overlay beyond the base's width
     * or height is clipped.
     */
    public static Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {
        Bitmap combined = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(overlay, 0, 0, null);
        Log.i("TAG", "Image Created");
        return combined;
    }
    /**
     * This depends on the static appContext set in onCreate. If the asset cannot be opened, the
     * stack trace is printed and null is returned.
     */
    public static Bitmap loadAssetBitmap(String filename) {
        Bitmap bitmap = null;
        try {
            // appContext is null until the first onCreate has run, so calling this earlier fails
            // with a NullPointerException, which the IOException catch does not handle.
            InputStream stream = appContext.getAssets().open(filename);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }
    /**
     * Loads all the sticker images to an arraylist
     */
    private void loadStickers(){
        // Only the first call in the process adds entries. The loop runs for index 1 through 99,
        // giving the names "1.png" to "99.png", which makes 99 pairs rather than 100.
        if(stickersLoaded == 0) {
            for (int index = 1; index < 100; index++) {
                stickerItems.add(new KeyValuePair("sticker", index + ".png"));
                stickersLoaded = 1;

            }
        }
    }

    /**
     * Loads all the vector images to an arraylist
     */
    private void loadVectors(){
        if(vectorsLoaded == 0) {
            for (int index = 1; index < 50; index++) {
                // The name is "0" followed by the number, so index 5 gives "05.png" and index 12
                // gives "012.png"; the loop stops after 49.
                vectorItems.add(new KeyValuePair("vactor", "0" + index + ".png"));
                vectorsLoaded = 1;
            }
        }
    }


    /**
     * Setup all views
     */
    private void initViews(){
        // Order matters here: setAllStickers must fill stickerList before StickerAdapter is built
        // over it, and fontRecycler must be found before setupFonts runs at the end.
        canvasLayout = (FrameLayout)findViewById(R.id.FL_layout);
        doneButton = (ImageView) findViewById(R.id.done);
        doneButton.setOnClickListener(this);

//        ---------------- Sticker panel setup -----------------
        stickerRecycler    = (RecyclerView)findViewById(R.id.recyclerView_sticer2);

        setAllStickers();
        // The Sticker_img click shows the strip with this adapter. toggleStickerPanel, when it
        // opens the panel, replaces this adapter with an EditorStripAdapter.
        stickerAdapter = new StickerAdapter(this, stickerList, this);

        stickerRecycler.setHasFixedSize(true);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerRecycler.setAdapter(stickerAdapter);
//        ---------------- End Sticker panel setup -----------------

//        ---------------- Abc panel setup -----------------
        fontRecycler = (RecyclerView)findViewById(R.id.recyclerView_fonts);
        abcRecycler = (RecyclerView)findViewById(R.id.recyclerView_abc);
//        ---------------- End Abc panel setup -----------------
        buidImage = (ImageView) findViewById(R.id.buidImage);
        buidImage.setOnClickListener(this);
        curveList = (HListView) findViewById(R.id.curve_List);
        // The adapter receives a list of 23 elements that are all 0, so the effect strip has 23
        // cells. The click listener below copies a cell's preview filter onto buidImage.
        curveList.setAdapter(new EffectAdapter(this, new ArrayList<>(Collections.nCopies(23, 0))));
        curveList.setOnItemClickListener(new HListView.OnItemClickListener() {
            @Override
            public void onItemClick(HListView parent, View view, int position, long id) {
                // The cell's preview already carries the effect the adapter chose for it.
                buidImage.setColorFilter(((ImageView) view.findViewById(R.id.img_effect)).getColorFilter());
            }
        });
        textCloseButton = (ImageView) findViewById(R.id.imgTextClose);

//        ---------------- Bottom toolbar setup -----------------
        stickerTab   = (LinearLayout) findViewById(R.id.Sticker_img);
        toolbarLayout  = (LinearLayout) findViewById(R.id.toolbar_area);
        abcTab       = (LinearLayout) findViewById(R.id.abc_img);
        stickerTab.setOnClickListener(this);
        abcTab.setOnClickListener(this);
        downLayout = (LinearLayout) findViewById(R.id.down);
//        ---------------- End Bottom toolbar setup -----------------

//        ---------------- Add text panel setup -----------------
        textTabLayout = (LinearLayout) findViewById(R.id.LL_text);
        addTextButton = (Button) findViewById(R.id.LL_AddText);
        textMenuLayout = (LinearLayout) findViewById(R.id.LL_TextMenu);
        textColorButton = (Button) findViewById(R.id.LL_TextColor);
        textFontButton = (Button) findViewById(R.id.LL_TextFont);
        filterLayout  = (LinearLayout) findViewById(R.id.LL_filter);
        textLayout = (FrameLayout) findViewById(R.id.FrameLayoutText);
        colorSlider = (ColorSeekBar) findViewById(R.id.colorSlider);
        textBubble = (TextView) findViewById(R.id.textbubble);
        textDialog = new InputDialog(this);
        textDialog.setInputListener(this);
        // Touches on the text frame go to ImageTouchListener rather than to this activity's click
        // handling.
        textLayout.setOnTouchListener(new ImageTouchListener());
        textCloseButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        textTabLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        textFontButton.setOnClickListener(this);


        setupFonts();


    }


    /**
     * Setup fonts panel
     */
    private void setupFonts(){
        // Font names come from the fonts_array string resource and keep their resource order.
        // FontAdapter receives the list together with this activity.
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final ArrayList<String> fontItems = new ArrayList<String>();
        Collections.addAll(fontItems, this.getResources().getStringArray(R.array.fonts_array));
        final FontAdapter fontAdapter = new FontAdapter(fontItems, this);
        fontRecycler.setAdapter(fontAdapter);

    }


    /**
     * Setup color picker panel
     */
    private void setupColorPicker() {
        // The slider is configured again and given a new ColorChangeListener each time the color
        // panel opens, so the last listener set is the one that recolors textBubble.
        colorSlider.setVisibility(View.VISIBLE);
        colorSlider.setMaxPosition(100);
        colorSlider.setColorSeeds(R.array.material_colors);
        colorSlider.setShowAlphaBar(true);
        colorSlider.setBarHeight(5);
        colorSlider.setThumbHeight(30);
        colorSlider.setBarMargin(10);
        colorSlider.setOnColorChangeListener(new ColorChangeListener(this));

    }


    /**
     * Open or close Abc panel
     */
    @SuppressLint("WrongConstant")
    private void toggleAbcPanel(){
        // Opening the panel hides the color slider, the font strip, the text menu and the toolbar,
        // closes the sticker panel if it is open, and builds a new grid adapter on every open.
        if(abcPanelClosed){
            abcRecycler.setVisibility(View.VISIBLE);
            colorSlider.setVisibility(View.GONE);
            fontRecycler.setVisibility(View.GONE);
            textMenuLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);

            if(!stickerPanelClosed){
                toggleStickerPanel();
            }

            // loadVectors adds to vectorItems only the first time in the process; setupAbcGrid
            // attaches a new EditorThumbAdapter each time the panel opens.
            loadVectors();
            setupAbcGrid();
            abcPanelClosed = false;
        }else{
            abcRecycler.setVisibility(View.GONE);

            // Each panel closes the other when it opens, and the recursion stops after one step
            // because the inner call finds its own flag false and takes the closing branch.
            abcPanelClosed = true;
        }
    }

    /**
     * Open or close Sticker Panel
     */
    @SuppressLint("WrongConstant")
    private void toggleStickerPanel(){
        // This mirrors toggleAbcPanel: it hides the other panels, closes the Abc panel when it is
        // open, and replaces the strip's adapter each time it opens.
        if(stickerPanelClosed){
            stickerRecycler.setVisibility(View.VISIBLE);
            colorSlider.setVisibility(View.GONE);
            fontRecycler.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            textMenuLayout.setVisibility(View.GONE);

            if(!abcPanelClosed){
                toggleAbcPanel();
            }

            loadStickers();
            setupStickerGrid();
            stickerPanelClosed = false;
        }else{
            stickerRecycler.setVisibility(View.GONE);
            stickerPanelClosed = true;
        }
    }


    /**
     * Fill Sticker panel strip grid
     */
    private void setupStickerGrid(){

        // A GridLayoutManager with span count 1 and horizontal orientation lays out a single
        // scrolling row of cells.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this,1, GridLayoutManager.HORIZONTAL, false));
        stickerRecycler.setAdapter(new EditorStripAdapter(this));

    }

    /**
     * Fill Abc panel thumbnail grid
     */
    private void setupAbcGrid(){

        abcRecycler.setLayoutManager(new GridLayoutManager(this,1, GridLayoutManager.HORIZONTAL, false));
        abcRecycler.setAdapter(new EditorThumbAdapter(this));

    }


    /**
     * Save created image to disk and open the share screen
     */
    public String saveBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {

        // The empty string is the failure result. It stays empty unless every step below reaches
        // the final assignment, and callers such as SaveImageTask treat an empty path as a failed
        // save.
        String path = "";
        Date date;

        try {
            File sdCardDirectory = Environment.getExternalStorageDirectory();
            String pathdir = sdCardDirectory.toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // The whole image is compressed into memory before any file is opened, at quality 100.
            // Android ignores the quality value for lossless formats such as PNG.
            bitmap.compress(format, 100, bytes);
            // The target folder is <external storage>/<app_name>/. If mkdirs fails, the
            // FileOutputStream constructor below throws FileNotFoundException and the method
            // returns the empty path.
            File file = new File(pathdir + "/" +  this.getResources().getString(R.string.app_name) + "/");
            if (!file.exists()) {
                file.mkdirs();
            }

            File f = new File(file, fileName);
            try {
                // When the name already exists, createNewFile returns false without throwing, and
                // the stream opened next truncates and overwrites that file.
                f.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
            }

            FileOutputStream fileOutputStream;
            try{
                fileOutputStream = new FileOutputStream(f);
            }catch(FileNotFoundException e){
                e.printStackTrace();
                return path;
            }

            try{
                fileOutputStream.write(bytes.toByteArray());
                fileOutputStream.close();
                Log.e("Success","Final Image Saved - " + fileName);

            }catch(IOException e){
                e.printStackTrace();
                try{
                    fileOutputStream.close();
                }catch(IOException closeError){
                    closeError.printStackTrace();
                }
                return path;
            }

            // progressDialog is created by showProgress, which SaveImageTask calls in
            // onPreExecute. If this method runs without it, the NullPointerException is caught
            // below and the empty path is returned even though the file was already written.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            // ShareActivity receives the same Bitmap object through Shared.cachedBitmap and the
            // file's full path in the FinalURI extra.
            Shared.cachedBitmap = bitmap;
            Intent intent = new Intent(this.getApplicationContext(), ShareActivity.class);
            intent.putExtra("FinalURI", pathdir + "/" +  this.getResources().getString(R.string.app_name) + "/" + fileName);
            // onActivityResult matches request code 111 to finish this editor once sharing returns
            // RESULT_OK.
            startActivityForResult(intent, 111);

            ContentValues values = new ContentValues();

            date = new Date();

            values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName);
            // MediaStore stores DATE_ADDED and DATE_MODIFIED in seconds but DATE_TAKEN in
            // milliseconds, so a getTime() of 5000123 stores 5000 for the first two and 5000123
            // for DATE_TAKEN.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, date.getTime() / 1000);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, date.getTime());
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, date.getTime() / 1000);
            // The MIME type is fixed at image/jpeg whatever format was passed in; saveCanvasImage,
            // the caller in this class, passes JPEG.
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);

            File parent = f.getParentFile();
            String parentPath = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();

            // The bucket id is the hashCode of the lower-cased folder path, so every image saved
            // here falls into one gallery bucket named after the lower-cased folder.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, parentPath.hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            values.put(MediaStore.Images.ImageColumns.SIZE, f.length());
            // "_data" holds the absolute file path, which ties the MediaStore row to the file just
            // written.
            values.put("_data", f.getAbsolutePath());

            // The Uri returned by insert is not kept. The path returned to the caller comes from
            // the File itself.
            getApplicationContext().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // The path is set only after the whole sequence succeeds. If the file cannot be opened
            // or written, or a NullPointerException is caught, the caller gets the empty string.
            // Other runtime exceptions escape to the caller.
            path = f.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        }

        return path;
    }

    @Override
    public void onInputConfirmed(View target, String input) {
        // InputDialog calls this with the text the user confirmed. The target argument is ignored,
        // and the text always goes to textBubble, whose frame and the base image are made visible.
        textLayout.setVisibility(View.VISIBLE);
        buidImage.setVisibility(View.VISIBLE);
        textBubble.setText(input);
    }


    //To save the canvas image into bitmap
    public String saveCanvasImage(){
        // The output takes the size of Shared.editedBitmap, while the captured drawing cache is
        // square at screen width. Cache pixels outside that size are clipped, and any uncovered
        // area stays transparent before JPEG encoding.
        Bitmap canvasBmp = Bitmap.createBitmap(Shared.editedBitmap.getWidth(), Shared.editedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBmp);
        // canvasCapture is drawn unscaled at the origin. It must already have been set by
        // SaveImageTask.onPreExecute, or this draw fails and runSave returns null.
        canvas.drawBitmap(canvasCapture, 0, 0, null);

        // The name is "photox_" plus a random number from 1000000 to 5000000, for example
        // photox_3141592.jpg; a repeated number reuses and overwrites the existing file.
        String path = saveBitmap(canvasBmp, "photox_" + randomInRange(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);

        Log.i("TAG", "Image Created");
        return path;
    }


    /**
     * Display Saving ProgressDialog
     */
    public void showProgress(){
        // A new dialog is built on every save. Because it cannot be cancelled by back or by an
        // outside touch, it stays until saveBitmap or dismissLoading dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");

        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // Each case sets the visibility of the bottom panels directly. The boolean toggles record
        // whether the next click on the same button opens or closes its panel.
        switch (v.getId()){

            case R.id.imgTextClose:
                textLayout.setVisibility(View.GONE);


                break;

            case R.id.LL_AddText:
                // While addTextToggle is true, the input dialog is bound to textBubble and shown,
                // and the confirmed text arrives in onInputConfirmed.
                if(addTextToggle) {
                    textDialog.bindTarget(textBubble);
                    textDialog.show();
                }else{
                    textCloseButton.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.VISIBLE);
                    textBubble.setText("Hello World");
                    addTextToggle = true;
                    colorSlider.setVisibility(View.GONE);
                }
                break;
            case R.id.LL_TextColor:
                // The first click hides every other panel and then lets setupColorPicker make the
                // slider visible again. That order keeps the slider shown even though it is also
                // set to GONE among the others.
                if(colorToggle){
                    textCloseButton.setVisibility(View.VISIBLE);
                    fontRecycler.setVisibility(View.GONE);
                    colorSlider.setVisibility(View.GONE);
                    abcRecycler.setVisibility(View.GONE);
                    textMenuLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);
                    setupColorPicker();
                    colorToggle = false;
                }else{
                    colorSlider.setVisibility(View.GONE);
                    colorToggle = true;
                }
                break;
            case R.id.LL_TextFont:
                // Opening the font strip hides the slider, the Abc grid, the text menu, the
                // toolbar and the sticker strip; a second click hides only the font strip.
                if(fontToggle){
                        fontRecycler.setVisibility(View.VISIBLE);
                    colorSlider.setVisibility(View.GONE);
                    abcRecycler.setVisibility(View.GONE);
                    textMenuLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);
                    fontToggle = false;
                }else{
                    fontRecycler.setVisibility(View.GONE);
                    fontToggle = true;
                }
                break;
            case R.id.LL_filter:
                // Opening shows toolbarLayout and hides the text close icon and every other panel;
                // the second click hides toolbarLayout again.
                if(filterToggle){
                    textCloseButton.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    abcRecycler.setVisibility(View.GONE);
                    colorSlider.setVisibility(View.GONE);
                    fontRecycler.setVisibility(View.GONE);
                    textMenuLayout.setVisibility(View.GONE);
                    filterToggle = false;
                }else{
                    toolbarLayout.setVisibility(View.GONE);
                    filterToggle = true;
                }
                break;
            case R.id.LL_text:
                // This has no toggle, so repeated clicks always show the text menu and hide the
                // other panels.
                textCloseButton.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                abcRecycler.setVisibility(View.GONE);
                fontRecycler.setVisibility(View.GONE);
                textMenuLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.Sticker_img:
                // This shows the sticker strip directly and does not change stickerPanelClosed, so
                // the flag can disagree with what is on screen.
                textCloseButton.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.VISIBLE);
                colorSlider.setVisibility(View.GONE);
                fontRecycler.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                textMenuLayout.setVisibility(View.GONE);
                break;

            case R.id.abc_img:
                textCloseButton.setVisibility(View.GONE);
                toggleAbcPanel();
                break;
            case R.id.buidImage:
                // Tapping the base image takes the current sticker out of edit mode.
                removeStickerBorder();
                break;
            case R.id.done:
                // Edit borders are turned off and the close icon hidden before execute, whose
                // onPreExecute captures the canvas on this thread. The case has no break and falls
                // into default, which only breaks.
                removeStickerBorder();
                textCloseButton.setVisibility(View.GONE);
                new SaveImageTask(this).execute();
            default:
                break;
        }
    }

    int extraCount = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs when ShareActivity returns without RESULT_OK, so the close icon comes
        // back after a save hid it.
        textCloseButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be inflated before any findViewById, and initViews must
        // assign buidImage and canvasLayout before they are used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_last);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        TextView toolbar_title = (TextView) findViewById (R.id.toolbar_title);
        toolbar_title.setText ("Second Activity");

        Typeface type = Typeface.createFromAsset(getAssets(),"angrybirds_regular.ttf");
        toolbar_title.setTypeface(type);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        RelativeLayout adViewContainer = (RelativeLayout) findViewById (R.id.adViewContainer);
        // A 320x50 banner is created with the id from the fb_banner string, added to its container
        // and loaded straight away.
        adView = new AdView(this, getString (R.string.fb_banner), AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd ();

        // The interstitial is requested only while a network is connected or connecting.
        if (isOnline ()){
            showFullFbAd ();
        }

        // Stored in a static field so that the static loadAssetBitmap can open assets.
        appContext = this;
        initViews();

        // Shared.editedBitmap must already hold a bitmap when this screen starts, or the copy
        // throws. The view gets an immutable ARGB_8888 copy.
        buidImage.setImageBitmap(Shared.editedBitmap.copy(Bitmap.Config.ARGB_8888, false));

        //Set canvas layout to display
        FirstEditor.screenWidth  = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams canvasParams = new RelativeLayout.LayoutParams(FirstEditor.screenWidth, FirstEditor.screenWidth);
        canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        canvasLayout.setLayoutParams(canvasParams);
        // The save task captures this drawing cache, so it must be enabled before any save runs.
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.buildDrawingCache();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once. "Home" starts the main screen and finishes this one, while
        // "Stay" only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Leave the editor? Unsaved changes are lost.")
                .setPositiveButton("Home", new ReturnHomeListener(this))
                .setNegativeButton("Stay", new CancelDialogListener(this))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK for request 111, the ShareActivity started by saveBitmap, closes this
        // editor and passes RESULT_OK to its own caller. Any other result leaves the editor open.
        if(resultCode == RESULT_OK){
            if(requestCode == 111){
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // This is the same save sequence as the done button: borders off and close icon hidden
            // before the task captures the canvas.
            case R.id.save:
                removeStickerBorder();
                textCloseButton.setVisibility(View.GONE);
                new SaveImageTask(this).execute();
                break;
            // The home arrow finishes at once, without the confirmation that onBackPressed shows.
            case android.R.id.home:
                finish();
                break;
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread. The task keeps a reference to the editor so it can reach its views and save
     * methods.
     */
    private class SaveImageTask extends AsyncTask<Object, Integer, String> {

        final SecondEditor editor;

        /**
         * Each task receives the editor that created it, and execute is called right after
         * construction.
         */
        private SaveImageTask(SecondEditor editor){
            this.editor = editor;
        }

        @Override
        protected String doInBackground(Object... params){
            // The work is delegated to runSave, which turns any exception into a null result.
            return runSave(params);
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // The views are drawn here, on the main thread; the background only writes the copy.
            editor.canvasCapture = editor.canvasLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            // The progress dialog is created here, after the capture, and saveBitmap or
            // dismissLoading closes it later.
            editor.showProgress();
        }

        @Override
        protected void onPostExecute(String response){
            // The background result is passed to dismissLoading, so the dialog closes and any
            // failure is reported.
            dismissLoading(response);
        }

        /**
         * Any Exception thrown by saveCanvasImage or saveBitmap is printed and then becomes null.
         */
        protected String runSave(Object... params){
            try {
                return editor.saveCanvasImage();
            }catch (Exception e){
                e.printStackTrace();
            }
            // An exception from the save gives null, and a save that failed gives the empty path;
            // dismissLoading tells the user of both.
            return null;
        }

        /**
         * The dialog is dismissed even if saveBitmap already dismissed it. A toast with the
         * save_failed string is shown for a null or empty path, and a successful save shows no
         * toast here.
         */
        protected void dismissLoading(String response){
            super.onPostExecute(response);
            editor.progressDialog.dismiss();
            if (response == null || response.isEmpty()) {
                Toast.makeText(editor, editor.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each change on the slider sets textBubble's color to the combined color the bar reports. The
     * separate bar and alpha positions are not used.
     */
    class ColorChangeListener implements ColorSeekBar.OnColorChangeListener {

        final SecondEditor editor;

        ColorChangeListener(SecondEditor editor){
            this.editor = editor;
        }

        @Override
        public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
            // set text color from picker
            textBubble.setTextColor(color);
        }
    }
    //===================
    //===================stickers module
    //===================

    public static void setAllStickers(){
        // Clearing first keeps the list at exactly 100 ids, sticker_1 to sticker_100, however many
        // times initViews runs. Because the list is static, each new instance refills the same
        // list that StickerAdapter reads.
        stickerList.clear();
        stickerList.add(R.drawable.sticker_1);
        stickerList.add(R.drawable.sticker_2);
        stickerList.add(R.drawable.sticker_3);
        stickerList.add(R.drawable.sticker_4);
        stickerList.add(R.drawable.sticker_5);
        stickerList.add(R.drawable.sticker_6);
        stickerList.add(R.drawable.sticker_7);
        stickerList.add(R.drawable.sticker_8);
        stickerList.add(R.drawable.sticker_9);
        stickerList.add(R.drawable.sticker_10);
        stickerList.add(R.drawable.sticker_11);
        stickerList.add(R.drawable.sticker_12);
        stickerList.add(R.drawable.sticker_13);
        stickerList.add(R.drawable.sticker_14);
        stickerList.add(R.drawable.sticker_15);
        stickerList.add(R.drawable.sticker_16);
        stickerList.add(R.drawable.sticker_17);
        stickerList.add(R.drawable.sticker_18);
        stickerList.add(R.drawable.sticker_19);
        stickerList.add(R.drawable.sticker_20);
        stickerList.add(R.drawable.sticker_21);
        stickerList.add(R.drawable.sticker_22);
        stickerList.add(R.drawable.sticker_23);
        stickerList.add(R.drawable.sticker_24);
        stickerList.add(R.drawable.sticker_25);
        stickerList.add(R.drawable.sticker_26);
        stickerList.add(R.drawable.sticker_27);
        stickerList.add(R.drawable.sticker_28);
        stickerList.add(R.drawable.sticker_29);
        stickerList.add(R.drawable.sticker_30);
        stickerList.add(R.drawable.sticker_31);
        stickerList.add(R.drawable.sticker_32);
        stickerList.add(R.drawable.sticker_33);
        stickerList.add(R.drawable.sticker_34);
        stickerList.add(R.drawable.sticker_35);
        stickerList.add(R.drawable.sticker_36);
        stickerList.add(R.drawable.sticker_37);
        stickerList.add(R.drawable.sticker_38);
        stickerList.add(R.drawable.sticker_39);
        stickerList.add(R.drawable.sticker_40);
        stickerList.add(R.drawable.sticker_41);

        stickerList.add(R.drawable.sticker_42);
        stickerList.add(R.drawable.sticker_43);
        stickerList.add(R.drawable.sticker_44);
        stickerList.add(R.drawable.sticker_45);
        stickerList.add(R.drawable.sticker_46);
        stickerList.add(R.drawable.sticker_47);
        stickerList.add(R.drawable.sticker_48);
        stickerList.add(R.drawable.sticker_49);
        stickerList.add(R.drawable.sticker_50);
        stickerList.add(R.drawable.sticker_51);
        stickerList.add(R.drawable.sticker_52);
        stickerList.add(R.drawable.sticker_53);
        stickerList.add(R.drawable.sticker_54);
        stickerList.add(R.drawable.sticker_55);
        stickerList.add(R.drawable.sticker_56);
        stickerList.add(R.drawable.sticker_57);
        stickerList.add(R.drawable.sticker_58);
        stickerList.add(R.drawable.sticker_59);
        stickerList.add(R.drawable.sticker_60);
        stickerList.add(R.drawable.sticker_61);
        stickerList.add(R.drawable.sticker_62);
        stickerList.add(R.drawable.sticker_63);
        stickerList.add(R.drawable.sticker_64);
        stickerList.add(R.drawable.sticker_65);
        stickerList.add(R.drawable.sticker_66);
        stickerList.add(R.drawable.sticker_67);
        stickerList.add(R.drawable.sticker_68);

        stickerList.add(R.drawable.sticker_69);
        stickerList.add(R.drawable.sticker_70);
        stickerList.add(R.drawable.sticker_71);
        stickerList.add(R.drawable.sticker_72);
        stickerList.add(R.drawable.sticker_73);
        stickerList.add(R.drawable.sticker_74);
        stickerList.add(R.drawable.sticker_75);
        stickerList.add(R.drawable.sticker_76);
        stickerList.add(R.drawable.sticker_77);
        stickerList.add(R.drawable.sticker_78);
        stickerList.add(R.drawable.sticker_79);
        stickerList.add(R.drawable.sticker_80);
        stickerList.add(R.drawable.sticker_81);
        stickerList.add(R.drawable.sticker_82);
        stickerList.add(R.drawable.sticker_83);
        stickerList.add(R.drawable.sticker_84);
        stickerList.add(R.drawable.sticker_85);
        stickerList.add(R.drawable.sticker_86);
        stickerList.add(R.drawable.sticker_87);
        stickerList.add(R.drawable.sticker_88);
        stickerList.add(R.drawable.sticker_89);
        stickerList.add(R.drawable.sticker_90);
        stickerList.add(R.drawable.sticker_91);
        stickerList.add(R.drawable.sticker_92);
        stickerList.add(R.drawable.sticker_93);
        stickerList.add(R.drawable.sticker_94);
        stickerList.add(R.drawable.sticker_95);
        stickerList.add(R.drawable.sticker_96);
        stickerList.add(R.drawable.sticker_97);
        stickerList.add(R.drawable.sticker_98);
        stickerList.add(R.drawable.sticker_99);
        stickerList.add(R.drawable.sticker_100);

    }


    @Override
    public void onStickerClick(int position) {

        // The adapter position indexes stickerList, so position 0 adds sticker_1 and position 99
        // adds sticker_100.
        addStickerView(stickerList.get(position));

    }
    /**
     * mCurrentView is the one sticker in edit mode. mViews holds the stickers in stacking order,
     * with the topmost last.
     */
    private  StickerView mCurrentView;
    private  ArrayList<View> mViews = new ArrayList<>();
  //  sticker view code start from here
    private void setCurrentEdit(StickerView stickerView) {
        // Only one sticker is ever in edit mode: the previous one is switched off before the new
        // one is switched on.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Each call creates a new sticker that fills canvasLayout, adds it last in mViews and makes it
     * the one being edited. Its listener keeps mViews and canvasLayout in step.
     */
    public void addStickerView(int resId) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(resId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker leaves both mViews and canvasLayout, so it is neither reordered by
                // onTop nor drawn into a later save.
                mViews.remove(stickerView);
                canvasLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is non-null here because addStickerView calls setCurrentEdit before
                // any sticker exists that could send this callback.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // mViews and the child order of canvasLayout, which decides drawing order, both
                // move the sticker last. A sticker that is already last returns early.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                // Example: with mViews [A, B, C], onTop(A) finds position 0 and removes A to leave
                // [B, C]; adding at size 2 gives [B, C, A], and A becomes canvasLayout's last
                // child.
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
                canvasLayout.bringChildToFront(stickerTemp);
            }
        });

        canvasLayout.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    protected void removeStickerBorder() {
        // Nothing happens before the first sticker is added. After that, only the current sticker
        // leaves edit mode.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /************** Ad **************/
    public boolean isOnline() {
        // This is true only when an active network exists and is connected or connecting. With no
        // active network, getActiveNetworkInfo returns null and the result is false.
        ConnectivityManager cm
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The interstitial is shown from onAdLoaded, so it appears as soon as loading finishes. When
     * it fails, onError only logs the message.
     */
    private void showFullFbAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After the ad is closed, a Runnable with an empty body is posted with a 1500 ms
                // delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1500);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("errror", ":" + adError.getErrorMessage());
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad when it's loaded
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * This is the positive button of the back dialog. It starts the MainApplication screen from
     * the application context and then finishes this editor.
     */
    class ReturnHomeListener implements DialogInterface.OnClickListener{

        final SecondEditor editor;

        ReturnHomeListener(SecondEditor editor){
            this.editor = editor;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            editor.startActivity(new Intent(editor.getApplicationContext(), MainApplication.class));
            editor.finish();
        }
    }

    /**
     * This is the negative button of the back dialog. Cancelling the dialog leaves the editor and
     * its unsaved work as they were.
     */
    class CancelDialogListener implements DialogInterface.OnClickListener{
        final SecondEditor editor;

        CancelDialogListener(SecondEditor editor){
            this.editor = editor;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }


}
