package com.zalrevio.aiplant.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Gets the plant photo. The camera is a device the app cannot drive here, so this page takes the
 * photo from a picture the user picks (the system's image picker, which offers the camera and the
 * gallery), or from the picture a caller supplies in EXTRA_PHOTO (a file path or content uri).
 * The photo is copied into the app's own storage and handed back: its local path, the flow and
 * plant it was taken for, and the care actions and care time the caller passed in.
 */
public class AiPlantCameraActivity extends Activity {

    public static final String EXTRA_PHOTO = "extraPhoto";
    public static final String EXTRA_FLOW_TYPE = "extraFlowType";
    public static final String EXTRA_PLANT_ID = "extraPlantId";
    public static final String EXTRA_LOCAL_IMAGE_PATH = "extraLocalImagePath";
    public static final String EXTRA_CARE_ACTIONS = "extraCareActions";
    public static final String EXTRA_CARE_TIME = "extraCareTime";

    /** A new plant is photographed. */
    public static final int FLOW_CREATE = 1;
    /** A known plant's growth is photographed. */
    public static final int FLOW_UPDATE = 2;

    private static final int REQUEST_PICK = 1;

    /**
     * A plant id above 0 takes the photo for that plant; 0 for a new plant.
     */
    public static Intent createIntent(Context context, int plantId) {
        Intent intent = new Intent(context, AiPlantCameraActivity.class);
        intent.putExtra(EXTRA_FLOW_TYPE, plantId > 0 ? FLOW_UPDATE : FLOW_CREATE);
        intent.putExtra(EXTRA_PLANT_ID, plantId);
        return intent;
    }

    /**
     * For the care update: the chosen actions and care time come back with the photo.
     */
    public static Intent createIntent(Context context, int plantId, @Nullable ArrayList<String> careActions,
                                      long careTimeEpochSec) {
        Intent intent = createIntent(context, plantId);
        intent.putStringArrayListExtra(EXTRA_CARE_ACTIONS, careActions);
        intent.putExtra(EXTRA_CARE_TIME, careTimeEpochSec);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String supplied = getIntent().getStringExtra(EXTRA_PHOTO);
        if (StringUtil.isNotEmpty(supplied)) {
            deliver(supplied.contains("://") ? Uri.parse(supplied) : Uri.fromFile(new File(supplied)));
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(pick, "选择植物照片"), REQUEST_PICK);
        } catch (RuntimeException e) {
            ToastUtil.show("没有可用的相机或相册");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        deliver(data.getData());
    }

    private void deliver(@NonNull Uri source) {
        File photo = copyToPhotoDir(source);
        if (photo == null) {
            ToastUtil.show("照片读取失败，请重新选择");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_FLOW_TYPE, getIntent().getIntExtra(EXTRA_FLOW_TYPE, FLOW_CREATE));
        result.putExtra(EXTRA_PLANT_ID, getIntent().getIntExtra(EXTRA_PLANT_ID, 0));
        result.putExtra(EXTRA_LOCAL_IMAGE_PATH, photo.getAbsolutePath());
        if (getIntent().hasExtra(EXTRA_CARE_ACTIONS)) {
            result.putStringArrayListExtra(EXTRA_CARE_ACTIONS, getIntent().getStringArrayListExtra(EXTRA_CARE_ACTIONS));
        }
        if (getIntent().hasExtra(EXTRA_CARE_TIME)) {
            result.putExtra(EXTRA_CARE_TIME, getIntent().getLongExtra(EXTRA_CARE_TIME, 0L));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Nullable
    private File copyToPhotoDir(@NonNull Uri source) {
        File dir = new File(getFilesDir(), "ai_plant_photo");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, "plant_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                target.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            long total = 0;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                total += n;
            }
            if (total > 0) {
                return target;
            }
            target.delete();
            return null;
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        }
    }
}
