/*
 * Shows one image file in a title-less dialog that closes on any tap. newInstance stores the
 * file's absolute path in the fragment arguments, which are kept when the fragment is recreated.
 * onCreateDialog removes the title before the dialog gets content, and onCreateView reads the path
 * back and loads it into the image view.
 */
package com.pelvavex;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.io.File;

public class ImageDialogFragment extends DialogFragment {
    private static final String ARG_IMAGE_PATH = "image_path";

    public static ImageDialogFragment newInstance(File file) {
        ImageDialogFragment fragment = new ImageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_PATH, file.getAbsolutePath());
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before any content is set, which happens only
        // after the dialog is created here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // Remove title bar
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_view, container, false);
        ImageView iv = view.findViewById(R.id.dialogImageView);
        String path = getArguments().getString(ARG_IMAGE_PATH);
        // With no path the image stays empty, but tapping still closes the dialog.
        if (path != null) {
            iv.setImageURI(Uri.fromFile(new File(path)));
        }
        view.setOnClickListener(v -> dismiss());
        return view;
    }
}
