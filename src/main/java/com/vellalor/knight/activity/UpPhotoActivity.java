/*
 * Lets the user photograph up to three item pictures for an order and returns their file paths to
 * the caller. Each slot's file name is built from the orderid extra. On start, a slot whose saved
 * path is non-empty is shown with its image, and the next slot is revealed. Tapping a slot asks
 * for camera permission, records the slot in photorequest and starts the camera through
 * PhotoUtils, and onActivityResult uses photorequest to reload, resave and display that slot's
 * image. The confirm button puts the three paths into the result and finishes.
 */
package com.vellalor.knight.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalor.knight.R;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.RequestPermissionsListener;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.PhotoUtils;

import java.io.File;

/*
 * 拍照页面
 */
public class UpPhotoActivity extends BaseActivity {

    @BindView(R.id.upphoto_tip)
    TextView upphotoTip;
    @BindView(R.id.upphoto_goodphoto1iv)
    ImageView upphotoGoodphoto1iv;
    @BindView(R.id.upphoto_goodphoto1plus)
    ImageView upphotoGoodphoto1plus;
    @BindView(R.id.upphoto_goodphoto1)
    RelativeLayout upphotoGoodphoto1;
    @BindView(R.id.upphoto_goodphoto2iv)
    ImageView upphotoGoodphoto2iv;
    @BindView(R.id.upphoto_goodphoto2plus)
    ImageView upphotoGoodphoto2plus;
    @BindView(R.id.upphoto_goodphoto2)
    RelativeLayout upphotoGoodphoto2;
    @BindView(R.id.upphoto_goodphoto3iv)
    ImageView upphotoGoodphoto3iv;
    @BindView(R.id.upphoto_goodphoto3plus)
    ImageView upphotoGoodphoto3plus;
    @BindView(R.id.upphoto_goodphoto3)
    RelativeLayout upphotoGoodphoto3;


    /**
     * Read from the intent. Both switches on it have only a default branch, but it must be
     * non-null, since switching on a null String throws NullPointerException.
     */
    private String actiontype = "";

    /**
     * File name for each slot, fixed in initDatas; getInitPhone and getPhotoPath are both called
     * with these names.
     */
    private String photo1name;
    private String photo2name;
    private String photo3name;

    /**
     * Current path for each slot; an empty string means no photo, and these values are what the
     * confirm button returns.
     */
    private String goodphoto1 = "";
    private String goodphoto2 = "";
    private String goodphoto3 = "";
    /**
     * Holds which slot ("1" to "3") the pending camera request is for. It is set just before the
     * camera starts, so that onActivityResult, which arrives later, knows where the picture
     * belongs.
     */
    private String photorequest = "";


    @Override
    protected int bindLayout() {
        return R.layout.upphoto_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

        //从上个页面传递过来的提交类型，去哪儿的参数
        Intent intent = getIntent();
        actiontype = intent.getStringExtra("actiontype");
        String orderid = intent.getStringExtra("orderid");
        // Example: orderid "A7" gives "A7goodphoto1.png", while a missing extra gives
        // "nullgoodphoto1.png" through string concatenation.
        photo1name = orderid + "goodphoto1.png";
        photo2name = orderid + "goodphoto2.png";
        photo3name = orderid + "goodphoto3.png";
        switch (actiontype) {
            default:
                upphotoTip.setText("物品拍照");
                break;
        }

        // Each result must be non-null, since it is compared with equals below; an empty result
        // marks the slot as having no photo.
        goodphoto1 = PhotoUtils.getPhotoPath(photo1name, 0);
        goodphoto2 = PhotoUtils.getPhotoPath(photo2name, 0);
        goodphoto3 = PhotoUtils.getPhotoPath(photo3name, 0);

        //给照片页面赋值---------------------------------------------------------
        if (!goodphoto3.equals("")) {
            // Slots are checked from 3 down to 1. A filled slot is shown with its image and its
            // plus icon hidden, and it reveals the following slot if that slot is gone.
            upphotoGoodphoto3.setVisibility(View.VISIBLE);
            Bitmap bitmap = PhotoUtils.uriToBitmap(activity, Uri.fromFile(new File(goodphoto3)));
            upphotoGoodphoto3iv.setImageBitmap(bitmap);
            upphotoGoodphoto3plus.setVisibility(View.GONE);
        }
        if (!goodphoto2.equals("")) {
            upphotoGoodphoto2.setVisibility(View.VISIBLE);
            Bitmap bitmap = PhotoUtils.uriToBitmap(activity, Uri.fromFile(new File(goodphoto2)));
            upphotoGoodphoto2iv.setImageBitmap(bitmap);
            upphotoGoodphoto2plus.setVisibility(View.GONE);
            if (upphotoGoodphoto3.getVisibility() == View.GONE) {
                upphotoGoodphoto3.setVisibility(View.VISIBLE);
            }
        }
        if (!goodphoto1.equals("")) {
            upphotoGoodphoto1.setVisibility(View.VISIBLE);
            Bitmap bitmap = PhotoUtils.uriToBitmap(activity, Uri.fromFile(new File(goodphoto1)));
            upphotoGoodphoto1iv.setImageBitmap(bitmap);
            upphotoGoodphoto1plus.setVisibility(View.GONE);
            if (upphotoGoodphoto2.getVisibility() == View.GONE) {
                upphotoGoodphoto2.setVisibility(View.VISIBLE);
            }
        }

        // With no saved photos, only slot 1 is offered. Example: if just goodphoto1 exists, slot 1
        // shows its image and slot 2 becomes visible if it was gone, while slot 3 keeps its layout
        // visibility.
        if (goodphoto1.equals("") && goodphoto2.equals("") && goodphoto3.equals("")) {
            upphotoGoodphoto1.setVisibility(View.VISIBLE);
            upphotoGoodphoto2.setVisibility(View.GONE);
            upphotoGoodphoto3.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.upphoto_back, R.id.upphoto_goodphoto1, R.id.upphoto_goodphoto2, R.id.upphoto_goodphoto3, R.id.upphoto_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upphoto_back:
                finish();
                break;
            case R.id.upphoto_goodphoto1:
                // The camera starts only after permission is granted. photorequest is set inside
                // the callback, so a denied request leaves the previous slot marker unchanged.
                permissionRequests(Manifest.permission.CAMERA, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            photorequest = "1";
                            PhotoUtils.getInitPhone(activity, photo1name);
                        } else {
                            showMessage("拍照权限拒绝!!");
                        }
                    }
                });
                break;
            case R.id.upphoto_goodphoto2:
                permissionRequests(Manifest.permission.CAMERA, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            photorequest = "2";
                            PhotoUtils.getInitPhone(activity, photo2name);
                        } else {
                            showMessage("拍照权限拒绝!!");
                        }
                    }
                });
                break;
            case R.id.upphoto_goodphoto3:
                permissionRequests(Manifest.permission.CAMERA, new RequestPermissionsListener() {
                    @Override
                    public void onPermissionResult(boolean passRequestPermiss) {
                        if (passRequestPermiss) {
                            photorequest = "3";
                            PhotoUtils.getInitPhone(activity, photo3name);
                        } else {
                            showMessage("拍照权限拒绝!!");
                        }
                    }
                });
                break;
            case R.id.upphoto_ok:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                switch (actiontype) {
                    default:
                        break;
                }
                // A path is empty when its slot has no photo; the caller receives the three paths
                // under goodphoto1 to goodphoto3 together with RESULT_OK.
                bundle.putString("goodphoto1", goodphoto1);
                bundle.putString("goodphoto2", goodphoto2);
                bundle.putString("goodphoto3", goodphoto3);
                LogUtil.showELog(TAG, goodphoto1);
                LogUtil.showELog(TAG, goodphoto2);
                LogUtil.showELog(TAG, goodphoto3);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the paths and images as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoUtils.REQUEST_CAMERA:
                    // The slot marker is mapped to an index; an unexpected marker keeps -1, and no
                    // slot is updated.
                    int index = -1;
                    switch (photorequest) {
                        case "1":
                            index = 0;
                            break;
                        case "2":
                            index = 1;
                            break;
                        case "3":
                            index = 2;
                            break;
                    }
                    switch (index) {
                        case 0:
                            // Re-reads the path for this slot's file name, loads a bitmap from it
                            // through getBitmapOption with 5, saves it back under the same name
                            // and shows it, then reveals slot 2 if it is gone.
                            goodphoto1 = PhotoUtils.getPhotoPath(photo1name, 0);
                            Bitmap bitmap = PhotoUtils.getBitmapOption(goodphoto1, 5);
                            PhotoUtils.saveBitmapFile(bitmap, photo1name, 0);
                            upphotoGoodphoto1iv.setImageBitmap(bitmap);
                            upphotoGoodphoto1plus.setVisibility(View.GONE);
                            if (upphotoGoodphoto2.getVisibility() == View.GONE) {
                                upphotoGoodphoto2.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            goodphoto2 = PhotoUtils.getPhotoPath(photo2name, 0);
                            bitmap = PhotoUtils.getBitmapOption(goodphoto2, 5);
                            PhotoUtils.saveBitmapFile(bitmap, photo2name, 0);
                            upphotoGoodphoto2iv.setImageBitmap(bitmap);
                            upphotoGoodphoto2plus.setVisibility(View.GONE);
                            if (upphotoGoodphoto3.getVisibility() == View.GONE) {
                                upphotoGoodphoto3.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            // The last slot has no following slot to reveal.
                            goodphoto3 = PhotoUtils.getPhotoPath(photo3name, 0);
                            bitmap = PhotoUtils.getBitmapOption(goodphoto3, 5);
                            PhotoUtils.saveBitmapFile(bitmap, photo3name, 0);
                            upphotoGoodphoto3iv.setImageBitmap(bitmap);
                            upphotoGoodphoto3plus.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 5:
                    if (data != null) {
                        Bundle bundle = data.getExtras();

                        if (bundle != null) {
                            Bitmap photo = bundle.getParcelable("data");
                            switch (photorequest) {
                                case "1":

                                    break;
                                case "2":

                                    break;
                                case "3":

                                    break;
                                case "4":

                                    break;
                                case "5":

                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }
}
