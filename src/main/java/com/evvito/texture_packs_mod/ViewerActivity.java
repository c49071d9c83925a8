package com.evvito.texture_packs_mod;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the picture of the entry named by the same extra that ImageLoadingActivity takes. */
public class ViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        ImageView image = findViewById(R.id.viewerImage);
        image.setImageBitmap(ImageLoadingActivity.loadAssetBitmap(this,
                "Cfsscdql1wdj0/ha65ferm1" + getIntent().getStringExtra("Whrddebbclkxfo") + ".jpg"));
    }
}
