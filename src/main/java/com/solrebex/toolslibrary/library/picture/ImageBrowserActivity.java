/*
 * Full-screen activity that pages through images passed in the launching intent. showActivity
 * packs the list, base url and start index into extras; onCreate reads them back, guards a missing
 * list and an out-of-range index, then wires a ViewPager whose adapter builds one ImageView per
 * page and loads it with Glide through getUrl. The counter updates on every page change, and
 * showIndex is also called directly so it is set even when the start page is 0 and no change is
 * reported.
 */
package com.solrebex.toolslibrary.library.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iningke.jinhun.R;

import java.util.ArrayList;

/**
 * Full-screen pager of images with a "current/total" counter; a tap closes it. Entries that are
 * not absolute (http(s), file, content or a "/" path) are prefixed with the base url.
 */
public class ImageBrowserActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_BASE_URL = "baseUrl";
    public static final String EXTRA_INDEX = "index";

    private ArrayList<String> images;
    private String baseUrl;
    private TextView indexTv;

    /**
     * The list travels in the intent extras; index is the first page shown and is reset to 0 in
     * onCreate if it is out of range.
     */
    public static void showActivity(Context context, ArrayList<String> images, String baseUrl, int index) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_BASE_URL, baseUrl);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.toolslib_activity_image_browser);
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        baseUrl = getIntent().getStringExtra(EXTRA_BASE_URL);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // Example: index 5 with 3 images falls back to 0; an empty list also gives 0, and the
        // counter then stays blank.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        indexTv = (TextView) findViewById(R.id.toolslib_image_index);
        ViewPager pager = (ViewPager) findViewById(R.id.toolslib_image_pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Shown 1-based: position 0 of 4 images reads 1/4.
        indexTv.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private String getUrl(String image) {
        // An empty base url, or an image that is already an address or an absolute path, is used
        // as is; anything else is joined to baseUrl by plain concatenation, with no separator
        // added.
        if (TextUtils.isEmpty(baseUrl) || image.startsWith("http://") || image.startsWith("https://")
                || image.startsWith("/") || image.startsWith("file:") || image.startsWith("content:")) {
            return image;
        }
        return baseUrl + image;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView, so the two are compared directly.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap on any page closes the browser.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide is tied to this activity, so its loads follow the activity's lifecycle.
            Glide.with(ImageBrowserActivity.this).load(getUrl(images.get(position))).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are not kept once removed; a page that comes back gets a fresh ImageView and a
            // new load.
            container.removeView((View) object);
        }
    }
}
