/*
 * Binds a list of StatusModel entries to RecyclerView cells inflated from item_status, each
 * holding a picture, a play mark and a save button. A tap on a cell goes to the listener the owner
 * passes in, which decides how to open the status. The save button is handled here: it copies the
 * file under external storage. The adapter holds the owner's list by reference and never changes
 * it, so the owner must call the adapter's notify methods after altering the list.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.R;
import com.pelvavex.model.StatusModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * A grid cell for each status: its picture (a frame for a video), a play mark on videos, and a save
 * button that copies the file into the folder that MainActivity's saved section lists.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {

    public interface OnStatusClickListener {
        void onStatusClick(StatusModel statusModel);
    }

    private final Context context;
    private final List<StatusModel> statusList;
    private final OnStatusClickListener listener;

    public StatusAdapter(Context context, List<StatusModel> statusList, OnStatusClickListener listener) {
        this.context = context;
        this.statusList = statusList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StatusModel status = statusList.get(position);
        if (status.isVideo()) {
            // This decodes a video frame on the main thread during binding. It returns null when
            // the file can't be decoded, which leaves the image empty.
            holder.statusImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                    status.getFile().getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND));
            // Visibility is set in both branches because holders are recycled, and a holder last
            // used for a video would otherwise keep its play mark.
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusImage.setImageURI(Uri.fromFile(status.getFile()));
            holder.playIcon.setVisibility(View.GONE);
        }
        // Both listeners are set again on every bind, so a recycled holder acts on the status it
        // now shows and not on its earlier one.
        holder.itemView.setOnClickListener(v -> listener.onStatusClick(status));
        holder.btnSave.setOnClickListener(v -> saveStatus(status.getFile()));
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    private void saveStatus(File file) {
        // The target folder is fixed under the external storage root. The result of mkdirs is not
        // checked, since false also means the folder already exists. If the folder is really
        // missing, Files.copy throws and the failure toast shows.
        File saverDirectory = new File(Environment.getExternalStorageDirectory() + "/StatusSaver/SavedStatuses");
        try {
            saverDirectory.mkdirs();
            // The copy keeps the file's name, and REPLACE_EXISTING makes a second save of the same
            // status overwrite the first instead of throwing FileAlreadyExistsException.
            Files.copy(file.toPath(), new File(saverDirectory, file.getName()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            Toast.makeText(context, "Status saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "Failed to save status", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the three views once per inflated cell, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView statusImage;
        final ImageView playIcon;
        final View btnSave;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            statusImage = itemView.findViewById(R.id.statusImage);
            playIcon = itemView.findViewById(R.id.playIcon);
            btnSave = itemView.findViewById(R.id.btnSave);
        }
    }
}
