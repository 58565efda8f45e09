/*
 * Shows the user's profile page and handles changing the head image. onResume calls setData, which
 * reads login state, name, phone, sex and the head image URL from SharedPreferenceUtils, so
 * changes made on other screens appear on return. Taps open the resume, collection, application,
 * advice and more screens, or the login screen when the user is not logged in. Changing the head
 * image runs from a dialog, through the camera or gallery and a crop, to onActivityResult, which
 * saves the cropped bitmap and uploads it. mHandler takes the reply and stores the new URL and
 * local path; mFilePath carries the saved file from the upload call to that reply.
 */
package com.solvotix.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.common.PathCommonDefines;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.BitmapTool;
import com.solvotix.utils.HelperUtils;
import com.solvotix.utils.SharedPreferenceUtils;
import com.solvotix.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UserActivity extends AgainOutActivity implements View.OnClickListener {
    private Context mContext = this;
    private RoundImageView mRoundImageView;
    private TextView mNameTextView, mPhoneTextView;
    private RelativeLayout mCollectRelativeLayout, mShenqingRelativeLayout, mAdviseRelativeLayout, mMoreRelativeLayout;
    private RelativeLayout mUserInfoRelativeLayout;
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

    //裁剪后缓存的头像文件路径
    public String mFilePath;
    private int mUserId;

    /**
     * Request codes for startActivityForResult; NONE is compared with resultCode instead, where 0
     * equals Activity.RESULT_CANCELED.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final int PHOTOXIANGCE = 4;//相册
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private LinearLayout mLayout;
    private ImageView mSexImageView;
    /**
     * Built once in onCreate and used by setData for every head image load.
     */
    private DisplayImageOptions options;
    /**
     * Receives the reply to execUploadUserHeadIcon; UPLOAD_USER_HEAD_SUCCESS is success.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_SUCCESS://头像上传成功
                    Bundle bundleIcon = msg.getData();
                    if (bundleIcon != null) {

                        String iconUrl = bundleIcon.getString("head_icon_url");
                        mSharedPreferenceUtils.setUserHeadIcon(mContext, "http://" + iconUrl);
                        String filePath = mFilePath;
                        if (filePath != null) {
                            // The round view is set from the local cropped file, not by
                            // downloading the uploaded copy; if reading fails, the error is only
                            // logged and the path is still saved below.
                            try (FileInputStream in = new FileInputStream(filePath)) {
                                Bitmap bitmap = BitmapFactory.decodeStream(in);
                                mRoundImageView.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Bitmap bit= BitmapFactory.decodeFile(filePath);
                            BitmapDrawable bd = new BitmapDrawable(bit);

                            // Keeps the local path of the current head image in preferences next
                            // to its URL.
                            mSharedPreferenceUtils.setUserHeadIconPath(mContext, filePath);

                        }
                    }
                    break;
                // UPLOAD_USER_HEAD_ERROR and UPLOAD_USER_HEAD_FAILED show the same upload-failure message.
                case NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_ERROR:
                    Toast.makeText(UserActivity.this.mContext, "上传失败，请稍后重试", 1000).show();
                    break;
                case NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_FAILED:
                    Toast.makeText(UserActivity.this.mContext, "上传失败，请稍后重试", 1000).show();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.addActivity(this);
        setContentView(R.layout.activity_user);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head4) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head4)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head4)  // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(0)).build();  // 设置成圆角图片;

        // initView finds the views and attaches the listeners; data is filled later by onResume.
        initView();
    }

    private void initView() {
        mUserInfoRelativeLayout = (RelativeLayout) findViewById(R.id.rl_info);
        mRoundImageView = (RoundImageView) findViewById(R.id.iv_head);
        mNameTextView = (TextView) findViewById(R.id.tv_name);
        mPhoneTextView = (TextView) findViewById(R.id.tv_phone);
        mLayout = (LinearLayout) findViewById(R.id.ll_layout);
        mSexImageView = (ImageView) findViewById(R.id.iv_sex);

        mCollectRelativeLayout = (RelativeLayout) findViewById(R.id.rl_collect);
        mShenqingRelativeLayout = (RelativeLayout) findViewById(R.id.rl_shenqing);
        mAdviseRelativeLayout = (RelativeLayout) findViewById(R.id.rl_advise);
        mMoreRelativeLayout = (RelativeLayout) findViewById(R.id.rl_more);

        setListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so a login, a resume edit or a new head image made elsewhere
        // shows up.
        setData();
    }

    private void setListener() {
        mRoundImageView.setOnClickListener(this);
        mCollectRelativeLayout.setOnClickListener(this);
        mShenqingRelativeLayout.setOnClickListener(this);
        mAdviseRelativeLayout.setOnClickListener(this);
        mMoreRelativeLayout.setOnClickListener(this);
        mUserInfoRelativeLayout.setOnClickListener(this);
    }

    private void setData() {
        boolean isLogin = mSharedPreferenceUtils.getIsLogin(mContext);
        if (isLogin) {
            String url = mSharedPreferenceUtils.getUserHeadIcon(mContext);
            // A null or empty stored URL shows default_head4, the options' image for an empty URI.
            ImageLoader.getInstance().displayImage(url, mRoundImageView, options);
            mNameTextView.setVisibility(View.VISIBLE);
            // A resume id of 0 means no resume is stored, so a prompt to fill one in replaces the
            // name.
            if (mSharedPreferenceUtils.getJianLiId(mContext) == 0) {
                mNameTextView.setText("亲，马上去完善简历吧");
            } else {
                mNameTextView.setText(mSharedPreferenceUtils.getUserName(mContext));
            }
            mPhoneTextView.setText(mSharedPreferenceUtils.getUserTel(mContext));

            String sex = mSharedPreferenceUtils.getUserSex(mContext);
            if (sex != null && !sex.equals("")) {
                mSexImageView.setVisibility(View.VISIBLE);
                // Only the exact value "男" picks the boy icon; any other non-empty value picks the
                // girl icon, and a null or empty value hides the icon.
                if (sex.equals("男")) {
                    mSexImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_boy_icon));
                } else {
                    mSexImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_girl_icon));
                }
            } else {
                mSexImageView.setVisibility(View.GONE);
            }
        } else {
            // Logged out: the head image goes back to the default, and the name and sex are hidden
            // while the phone line shows a not-logged-in prompt.
            ImageLoader.getInstance().displayImage(null, mRoundImageView, options);
            mNameTextView.setVisibility(View.GONE);
            mPhoneTextView.setText("亲，您还没有登陆哦");
            mSexImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_info:
                boolean isLogin = mSharedPreferenceUtils.getIsLogin(mContext);
                if (isLogin) {
                    String phone = mSharedPreferenceUtils.getUserTel(mContext);
                    // Viewing the resume needs both a resume id and a non-empty phone; if either
                    // is missing, the edit screen opens instead.
                    if (mSharedPreferenceUtils.getJianLiId(mContext) != 0 && phone != null && !phone.equals("")) {
                        Intent intent = new Intent(mContext, ResumeInfoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, EditResumeActivity.class);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // Login gets tab_index "user_activity" here; toAdvise sends the same value
                    // under activity_flag.
                    intent.putExtra("tab_index", "user_activity");
                    startActivity(intent);
                }
                break;
            case R.id.iv_head:
                boolean _islogin = mSharedPreferenceUtils.getIsLogin(mContext);
                if (_islogin) {
                    // Only a logged-in user can change the head image, since the upload needs the
                    // stored user id.
                    AlertDialog();
                } else {
                    Intent cIntent = new Intent(mContext, LoginActivity.class);
                    cIntent.putExtra("tab_index", "user_activity");
                    startActivity(cIntent);
                }
                break;
            case R.id.rl_more:
                Intent intent = new Intent(mContext, MoreActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_collect:
                toCollection();
                break;
            case R.id.rl_shenqing:
                toMyShenqing();
                break;
            case R.id.rl_advise:
                toAdvise();
                break;
        }
    }

    private void toAdvise() {
        boolean isLogin = mSharedPreferenceUtils.getIsLogin(mContext);
        if (isLogin) {
            Intent intent = new Intent(mContext, ConsultActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("activity_flag", "user_activity");
            startActivity(intent);
        }
    }

    private void toMyShenqing() {
        boolean isLogin = mSharedPreferenceUtils.getIsLogin(mContext);
        if (isLogin) {
            Intent intent = new Intent(mContext, MyShenqingActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("tab_index", "user_activity");
            startActivity(intent);
        }
    }

    private void toCollection() {
        boolean isLogin = mSharedPreferenceUtils.getIsLogin(mContext);
        if (isLogin) {
            Intent intent = new Intent(mContext, MyCollectActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("tab_index", "user_activity");
            startActivity(intent);
        }
    }

    private void AlertDialog() {
        // Item indexes 0, 1 and 2 match the switch cases in the listener below.
        final String[] names = new String[]{"拍照", "从相册选择", "取消"};
        new AlertDialog.Builder(this).setTitle("更换头像(建议用真实头像)").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full photo to temp.jpg in external storage;
                        // onActivityResult rebuilds the same path to read it, so the two paths
                        // must match.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                        startActivityForResult(intent, PHOTOHRAPH);
                        break;
                    case 1:
                        Intent intent2 = new Intent(Intent.ACTION_PICK);
                        intent2.setType("image/*");
                        // The chosen image comes back as a URI in the result intent's data.
                        startActivityForResult(intent2, PHOTOXIANGCE);

                        break;
                    case 2:
                        dialog.cancel();
                        break;
                }
            }
        }).show();
    }

    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a square 100x100 crop; return-data true makes it put the bitmap
        // in the result extras under "data", which the PHOTORESOULT branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop activity returns here and nothing else happens.
        if (resultCode == NONE) return;
        // 拍照
        if (requestCode == PHOTOHRAPH) {
            // 设置文件保存路径这里放在跟目录下  
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            System.out.println("------------------------" + picture.getPath());
            // The camera result is read from the file it was told to write, not from data, so this
            // branch comes before the null check below.
            startPhotoZoom(Uri.fromFile(picture));
        }
        if (requestCode == PHOTOXIANGCE) {
            Uri uri = data.getData();
            startPhotoZoom(uri);
        }

        // The branches below read data, so a result without it stops here.
        if (data == null) return;

        // 读取相册缩放图片
        if (requestCode == PHOTOZOOM) {
            startPhotoZoom(data.getData());
        }
        // 处理结果  
        if (requestCode == PHOTORESOULT) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The cropped bitmap sent back because the crop request set return-data.
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                String filePath = PathCommonDefines.PHOTOCACHE_FOLDER;
                BitmapTool btool = new BitmapTool();
                // Writes the bitmap into the photo cache folder; convertUrlToFileName is then
                // given the folder path to produce the name, which is joined back onto the folder
                // to form the full path.
                btool.saveBitmaptoSDCard(photo, filePath);
                String name = HelperUtils.getInstance().convertUrlToFileName(filePath);
                String fileName = PathCommonDefines.PHOTOCACHE_FOLDER + File.separator + name;

                // Kept in a field because the upload reply arrives later in mHandler, which reads
                // it in case UPLOAD_USER_HEAD_SUCCESS to show and store this file.
                mFilePath = fileName;
                // The field is only set here, read from preferences just before the upload.
                mUserId = mSharedPreferenceUtils.getUserId(mContext);

                // The reply reaches mHandler as UPLOAD_USER_HEAD_SUCCESS, UPLOAD_USER_HEAD_ERROR
                // or UPLOAD_USER_HEAD_FAILED.
                UserExec.getInstance().execUploadUserHeadIcon(mHandler, mUserId, fileName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
