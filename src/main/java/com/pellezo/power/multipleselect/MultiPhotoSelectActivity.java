/*
 * Loads the paths of all images in the device's image store once, at start, then shows them as a
 * three-column grid of checkable thumbnails. The allowed count is fixed in onCreate before the
 * grid exists, and every tap goes through toggle, which keeps selectedPaths within that count and
 * refreshes the counter text. The adapter reads imagePaths for what to draw and selectedPaths for
 * each tick, so both lists are state shared between the activity and its adapter. Done reads
 * selectedPaths once and ends the screen.
 */
package com.pellezo.power.multipleselect;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;

import java.util.ArrayList;

/**
 * Picks several photos of the device's image store at once. The "part" extra is the number of
 * photos the caller already holds; with the ones picked here they may not pass MAX_PHOTOS. The
 * picked file paths go back with RESULT_OK under "keyName", written as a List prints them
 * ("[a, b]"), the form TVSRequestQuoteActivity reads. Back, or done with nothing picked, gives
 * RESULT_CANCELED.
 */
public class MultiPhotoSelectActivity extends BaseActivity {

    private static final int MAX_PHOTOS = 6;

    /**
     * Filled once by loadImagePaths before the adapter is attached and never changed after, so the
     * grid's item count stays fixed.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Held in tick order; toggle removes a path already present before any add, so a path is never
     * listed twice.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private int allowed;
    private TextView tv_selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_select);

        // Slots left for this screen, never negative. Example: with "part" 4 it is 2; with "part"
        // 9 it is max(0, -3) = 0, so every tick is refused.
        allowed = Math.max(0, MAX_PHOTOS - getIntent().getIntExtra("part", 0));
        // Runs before the adapter is set, so the first layout already sees every path.
        loadImagePaths();

        tv_selected = findViewById(R.id.tv_selected);
        RecyclerView rv_photos = findViewById(R.id.rv_photos);
        rv_photos.setLayoutManager(new GridLayoutManager(this, 3));
        rv_photos.setAdapter(new PhotoAdapter());
        showCount();

        findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPaths.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    Intent data = new Intent();
                    // List.toString joins with ", " inside brackets, e.g. two picks give "[/a.jpg,
                    // /b.jpg]".
                    data.putExtra("keyName", selectedPaths.toString());
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
    }

    /**
     * Newest images first, as stored in the DATA column of the external image store.
     */
    private void loadImagePaths() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor; the query may return null, which is checked before
        // use.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows with a null path are skipped so the adapter never decodes a null file
                    // name.
                    if (path != null) {
                        imagePaths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCount() {
        tv_selected.setText(selectedPaths.size() + " / " + allowed + " selected");
    }

    /**
     * Ticks or unticks the photo at path; a tick past the allowed count is refused with a toast.
     */
    private boolean toggle(String path) {
        // remove returns true when the path was ticked, so a second tap unticks it and returns
        // false for the checkbox.
        if (selectedPaths.remove(path)) {
            showCount();
            return false;
        }
        // Example: allowed 2 with 2 ticked refuses a third tap; the checkbox stays clear since
        // false is returned.
        if (selectedPaths.size() >= allowed) {
            toast("Cann't Upload more than " + MAX_PHOTOS + " Images");
            return false;
        }
        selectedPaths.add(path);
        showCount();
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multi_photo_select, parent, false);
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            final String path = imagePaths.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth of each side, e.g. a 4000x3000 photo becomes 500x375, about
            // 1/64 of the pixels.
            options.inSampleSize = 8;
            // decodeFile returns null for an unreadable file, leaving the thumbnail empty.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            holder.iv_photo.setImageBitmap(bitmap);
            // Set from selectedPaths on each bind because holders are reused across positions.
            holder.cb_photo.setChecked(selectedPaths.contains(path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.cb_photo.setChecked(toggle(path));
                }
            });
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            ImageView iv_photo;
            CheckBox cb_photo;

            PhotoHolder(@NonNull View itemView) {
                super(itemView);
                iv_photo = itemView.findViewById(R.id.iv_photo);
                cb_photo = itemView.findViewById(R.id.cb_photo);
            }
        }
    }
}
