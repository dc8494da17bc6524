/*
 * Requests runtime permissions and reports the outcome to a PermissionListener. request checks
 * which permissions are missing and calls onAgree at once when none are. Otherwise it adds a
 * PermissionFragment, which asks for the missing ones in onCreate, removes itself when the result
 * arrives and then calls the listener. The listener lives only in a fragment field, so a fragment
 * rebuilt by the system has none and removes itself without answering.
 */
package com.fentano.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. The request goes through a fragment without a view added to the activity,
 * which receives the result, so the calling activity needs no result handler of its own.
 */
public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    public interface PermissionListener {
        void onAgree();

        void onRefuse();
    }

    //相机（拍照）以及存储（保存照片）
    public static void requestCamera(Activity activity, PermissionListener listener) {
        request(activity, listener, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void request(Activity activity, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only missing permissions are asked for: with CAMERA granted and storage not, the
            // system dialog covers storage alone.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onAgree();
            return;
        }
        // The listener goes straight into the field, while only the permission list goes into the
        // arguments, which the system keeps across recreation.
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putStringArray("permissions", missing.toArray(new String[0]));
        fragment.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        private PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // recreated by the system without its caller: nothing to answer
                remove();
                return;
            }
            requestPermissions(getArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty grantResults, as when the request is interrupted, counts as refused, and so
            // does any single denial.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            // The listener is read into a local first, so the callback still runs after remove has
            // scheduled the fragment's removal.
            PermissionListener callback = listener;
            remove();
            if (granted) callback.onAgree();
            else callback.onRefuse();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
