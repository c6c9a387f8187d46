/*
 * Shows Shared.cachedBitmap. Share sends the file named by the starting intent's FinalURI string
 * extra as image/jpeg, and Home answers the caller with RESULT_OK before finishing.
 */
package com.valvatia.photolabart.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvatia.photolabart.R;
import com.valvatia.photolabart.Shared;

import java.io.File;

/**
 * Shows the saved image; Share sends its file, Home closes the editors behind it.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.shared_image)).setImageBitmap(Shared.cachedBitmap);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.go_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // The path comes from the FinalURI extra, so the intent that opens this screen
                // must carry it; it is sent as a file Uri.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("FinalURI"))));
                // A chooser is shown each time, so the user picks the target app.
                startActivity(Intent.createChooser(send, "Share image"));
                break;
            case R.id.go_home:
                // SecondEditor closes on this, and passes it on to FirstEditor.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
