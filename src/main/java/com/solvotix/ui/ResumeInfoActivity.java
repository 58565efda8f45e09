/*
 * Shows the signed-in user's resume and lets the user change the profile photo, edit the resume or
 * send it. onCreate binds views and listeners, then initData shows a progress dialog and asks
 * ResumeExec for the resume; mHandler fills the screen through setData and closes the dialog. A
 * tap on the photo offers the camera or the gallery, and either result goes through a 1:1 crop.
 * onActivityResult saves the cropped bitmap to the photo cache folder, keeps its path in mFilePath
 * and uploads it with UserExec. mHandler then stores the returned URL and the local path in
 * preferences and shows the new photo.
 */
package com.solvotix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.bean.ResumeInfo;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.common.PathCommonDefines;
import com.solvotix.net.execution.ResumeExec;
import com.solvotix.net.execution.UserExec;
import com.solvotix.utils.BitmapTool;
import com.solvotix.utils.HelperUtils;
import com.solvotix.utils.SharedPreferenceUtils;
import com.solvotix.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ResumeInfoActivity extends Activity implements View.OnClickListener {

	private Context mContext = this;

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	
	/* 头像文件路径 */
	public String mFilePath;
	
	private ImageView mBackImageView;
	
	private RoundImageView mRoundImageView;
	
	private ResumeInfo mResumeInfo;
	
	private ProgressDialog mProDialog;
	
	private TextView mEditResumeTextView;
	
	private Button mSendButton;
	
	private TextView mNameTextView;
	
	private TextView mOldTextView;
	
	private TextView mXingzuoTextView;
	
	private TextView mHeightTextView;
	
	private TextView mCityTextView;
	
	private TextView mSchoolTextView;
	
	private TextView mJobIntentTextView;
	
	private TextView mJianjieTextView;
	
	private TextView mExperienceTextView;
	
	private TextView mEmailTextView;
	
	private TextView mQQTextView;
	
	private TextView mPhoneTextView;
	
	private DisplayImageOptions options;
	
	/* 请求码 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final int PHOTOXIANGCE = 4;//相册
	/**
	 * Compared with resultCode in onActivityResult; its value 0 is the same as
	 * Activity.RESULT_CANCELED, so a cancelled camera, gallery or crop screen stops the flow
	 * there.
	 */
	public static final int NONE = 0;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_resume);
		initView();
		setListener();
		initData();
	}
	
	/**
	 * mProDialog is assigned here, before the request goes out, because every resume reply case in
	 * mHandler dismisses it.
	 */
	private void initData() {
		mUserId = mSharedPreferenceUtils.getUserId(mContext);
		mProDialog = ProgressDialog.show(ResumeInfoActivity.this, "", "数据加载中");
		ResumeExec.getInstance().execGetResume(mHandler, mUserId);
	}

	private void initView() {
		mRoundImageView = (RoundImageView)findViewById(R.id.iv_head);
		
		mBackImageView = (ImageView)findViewById(R.id.iv_back);
		
		mEditResumeTextView = (TextView)findViewById(R.id.tv_edit_jianli);
		
		mSendButton = (Button)findViewById(R.id.btn_send_jianli);
		
		mNameTextView = (TextView)findViewById(R.id.tv_value);
		
		mOldTextView = (TextView)findViewById(R.id.tv_old_value);
		
		mXingzuoTextView = (TextView)findViewById(R.id.tv_xingzuo_value);
		
		mHeightTextView = (TextView)findViewById(R.id.tv_height_value);
		
		mCityTextView = (TextView)findViewById(R.id.tv_city_value);
		
		mSchoolTextView = (TextView)findViewById(R.id.tv_school_value);
		
		mJobIntentTextView = (TextView)findViewById(R.id.tv_job_search);
		
		mJianjieTextView = (TextView)findViewById(R.id.tv_profile);
		
		mExperienceTextView = (TextView)findViewById(R.id.tv_experience);
		
		mEmailTextView = (TextView)findViewById(R.id.tv_email);
		
		mQQTextView = (TextView)findViewById(R.id.tv_qq);
		
		mPhoneTextView = (TextView)findViewById(R.id.tv_phone);
		
	}
	
	private void setListener() {
		mBackImageView.setOnClickListener(this);
		mEditResumeTextView.setOnClickListener(this);
		mRoundImageView.setOnClickListener(this);
		mSendButton.setOnClickListener(this);
	}
	
	/**
	 * Read from preferences in initData and again just before each upload, so the upload always
	 * uses the currently stored id.
	 */
	private int mUserId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
			
		case R.id.tv_edit_jianli:
			Intent editIntent = new Intent(mContext,EditResumeActivity.class);
			editIntent.putExtra("resume_info", mResumeInfo);
			startActivity(editIntent);
			break;
			
		// A logged-out user is sent to the login screen instead of the photo picker, with
		// "tab_index" set to "user_activity".
		case R.id.iv_head:
			if(mSharedPreferenceUtils.getIsLogin(mContext)){
				AlertDialog();
			} else {
				Intent intent = new Intent(mContext,LoginActivity.class);
				intent.putExtra("tab_index", "user_activity");
				startActivity(intent);
			}
			break;
			
		case R.id.btn_send_jianli:
			Intent intent = new Intent(mContext,SendResumeActivity.class);
			intent.putExtra("resume_info", mResumeInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the photo-source picker. Item 0 and item 1 start activities whose results return to
	 * onActivityResult under PHOTOHRAPH and PHOTOXIANGCE; item 2 only closes the dialog.
	 */
	private void AlertDialog() {

		// 头像来源选择提示框
		String[] item = { "拍照", "从相册选择", "取消" };
		// 头像来源选择
		new AlertDialog.Builder(this)
				.setTitle("更换头像")
				.setItems(item, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera is told to write to temp.jpg in external storage, and
							// onActivityResult later rebuilds the same path to read it, so both
							// places must name the same file.
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"temp.jpg")));
							startActivityForResult(intent, PHOTOHRAPH);
							break;

						case 1:
							Intent intent1 = new Intent(Intent.ACTION_PICK);
							intent1.setType("image/*");
							startActivityForResult(intent1, PHOTOXIANGCE);
							break;

						case 2:
							dialog.cancel();
							break;
						default:
							break;
						}
					}
				}).show();
	}

	// 裁剪图片
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 100x100 square image; its result comes back under
		// PHOTORESOULT.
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
		// With return-data set, the cropped bitmap is returned inside the result extras under
		// "data", which is where the PHOTORESOULT branch reads it.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stops on cancel before any branch runs, so no crop or upload starts after the user backs
		// out.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			System.out.println("------------------------" + picture.getPath());
			// The camera case reads the picture from the file it was told to write rather than
			// from data, which is why it comes before the null check on data.
			startPhotoZoom(Uri.fromFile(picture));
		}
		// 读取相册缩放图片
		if (requestCode == PHOTOXIANGCE) {
			// 用相册返回的照片去调用剪切功能
			Uri uri = data.getData();
			// The gallery returns the chosen image as a content Uri in data, and that Uri is
			// passed straight on to the crop step.
			startPhotoZoom(uri);
		}
		// Everything after this point reads data, so a result without an Intent ends here.
		if (data == null)
			return;
		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			// The extras bundle comes from the crop activity; when it is null, nothing is saved
			// and nothing is uploaded.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				String filePath = PathCommonDefines.PHOTOCACHE_FOLDER;
				BitmapTool bitmapTool = new BitmapTool();
				// The bitmap is written under the cache folder, and the name derived on the next
				// line from that folder path is used to build the full path that is uploaded.
				bitmapTool.saveBitmaptoSDCard(photo, filePath);
				String fileName = HelperUtils.getInstance().convertUrlToFileName(filePath);
				// The local name shadows the field. It is copied to this.mFilePath so mHandler's
				// UPLOAD_USER_HEAD_SUCCESS can show and store the file once the upload reply arrives.
				String mFilePath = PathCommonDefines.PHOTOCACHE_FOLDER+File.separator+fileName;
				this.mFilePath = mFilePath;
				mUserId = mSharedPreferenceUtils.getUserId(mContext);
				// The upload reply is posted to mHandler, which reads this.mFilePath, so the field
				// must be set before this call.
				UserExec.getInstance().execUploadUserHeadIcon(mHandler,mUserId,mFilePath);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles both the resume load started in initData and the head-icon upload started in
	 * onActivityResult, on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetworkAsyncCommonDefines.GET_RESUME_SUCCESS:
				Bundle resumeBundle = msg.getData();
				if(resumeBundle != null) {
					mResumeInfo = resumeBundle.getParcelable("resume_info");
					if(mResumeInfo != null) {
						setData();
					}
				}
				// Dismissed whether or not the reply carried a resume, so the dialog from initData
				// always closes on success.
				mProDialog.dismiss();
				break;
				
			case NetworkAsyncCommonDefines.GET_RESUME_ERROR:
				Toast.makeText(mContext, "上传失败，请稍后重试", 1000).show();
				mProDialog.dismiss();
				break;
			case 4:
				Toast.makeText(mContext, "上传失败，请稍后重试", 1000).show();
				mProDialog.dismiss();
				break;
			case NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_SUCCESS:
				Bundle userBundle = msg.getData();
				if(userBundle != null) {
					String imageUrl = userBundle.getString("head_icon_url");
					mSharedPreferenceUtils.setUserHeadIcon(mContext, "http://"+imageUrl);
					String imagePath = mFilePath;
					if(imagePath != null) {
						Bitmap photo;
						// try-with-resources closes the stream even if decoding fails, and the
						// photo view is only updated when the file can be opened.
						try (FileInputStream in = new FileInputStream(imagePath)) {
							photo = BitmapFactory.decodeStream(in);
							mRoundImageView.setImageBitmap(photo);
						} catch (IOException e) {
							e.printStackTrace();
						}
						Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						// The local path is saved as well as the URL, so the picture can be found
						// on the device later.
						mSharedPreferenceUtils.setUserHeadIconPath(mContext, imagePath);
					}
				}
				break;
			case NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_ERROR:
				Toast.makeText(mContext, "上传失败，请稍后重试", 1000).show();
				break;
			case NetworkAsyncCommonDefines.UPLOAD_USER_HEAD_FAILED:
				Toast.makeText(mContext, "上传失败，请稍后重试", 1000).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Called only when a non-null ResumeInfo has arrived. The optional text fields are set only
	 * when non-null and non-empty, so an empty field keeps the text from the layout.
	 */
	private void setData() {
		String imageFile = mSharedPreferenceUtils.getUserHeadIcon(mContext);
		if(imageFile != null && !imageFile.equals("")) {
			ImageLoader.getInstance().displayImage(imageFile, mRoundImageView,options);
		}
		mNameTextView.setText(mResumeInfo.getmResumeUserName());
		String sex = mResumeInfo.getmResumeUserSex();
		Drawable drawable;
		// Any value other than "男" gets the second icon; setBounds is required because
		// setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the bounds
		// already on the drawable.
		if(sex.equals("男")) {
			drawable = getResources().getDrawable(R.drawable.circle_boy_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mNameTextView.setCompoundDrawables(null, null, drawable, null);
		}else {
			drawable = getResources().getDrawable(R.drawable.circle_girl_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mNameTextView.setCompoundDrawables(null, null, drawable, null);
		}
		// Age is the current calendar year minus the birth year, so it does not check whether this
		// year's birthday has passed yet.
		Calendar rightNow = Calendar.getInstance();
		String mBirthday = mResumeInfo.getmResumeUserBirthday();
		DateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d2 = f2.parse(mBirthday);
			int mNowYear = rightNow.get(Calendar.YEAR);
			rightNow.setTime(d2);
			int mOldYear = rightNow.get(Calendar.YEAR);
			mOldTextView.setText((mNowYear - mOldYear)+"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// rightNow was moved to the birthday by setTime above, so the month and day given to
		// getAstro are those of the birthday; Calendar months start at 0, hence the + 1.
		String xingzuo = getAstro(rightNow.get(Calendar.MONTH) + 1, rightNow
				.get(Calendar.DAY_OF_MONTH));
		mXingzuoTextView.setText(xingzuo);
		String height = mResumeInfo.getmResumeUserHeight();
		if(height != null && !height.equals("")) {
			mHeightTextView.setText(height +"cm");
		}
		
		String city = mResumeInfo.getmCityName();
		if(city != null && !city.equals("")) {
			String area = mResumeInfo.getmAreaName();
			// The area name is appended straight after the city with no separator.
			mCityTextView.setText(city + area);
		}
		
		String resumeSchool = mResumeInfo.getmResumeUserSchool();
		if(resumeSchool != null && !resumeSchool.equals("")) {
			mSchoolTextView.setText(resumeSchool);
		}
		
		String jobIntent = mResumeInfo.getmResumeYiXiang();
		if(jobIntent != null && !jobIntent.equals("")) {
			mJobIntentTextView.setText(jobIntent);
		}
		
		String jianjie = mResumeInfo.getmResumeJianjie();
		if(jianjie != null && !jianjie.equals("")) {
			mJianjieTextView.setText(jianjie);
		}
		
		String experience = mResumeInfo.getmResumeExperience();
		if(experience != null && !experience.equals("")) {
			mExperienceTextView.setText(experience);
		}
		
		String email = mResumeInfo.getmResumeEmail();
		if(email != null && !email.equals("")) {
			mEmailTextView.setText(email);
		}
		
		String qq = mResumeInfo.getmResumeQQ();
		if(qq != null && !qq.equals("")) {
			mQQTextView.setText(qq);
		}
		
		String phone = mResumeInfo.getmResumeTel();
		if(phone != null && !phone.equals("")) {
			mPhoneTextView.setText(phone);
		}
	}
	
	// month为实际月份(1-12)，day为当月日期
	private String getAstro(int month, int day) {
		// The string holds thirteen two-character names; the first and last pairs are the same so
		// that late-December dates can reach the end of the string. arr holds one split day per
		// month.
		String s = "魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
		int[] arr = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 }; // 两个星座分割日
		// Dates before the month's split day step back one name. For example, month 1, day 10: 10
		// < 20 gives index 0, so substring(0, 2). Month 1, day 25 gives index 2, so substring(2,
		// 4). Month 12, day 25: 25 >= 22 gives index 24, so substring(24, 26), the last pair.
		int index = month * 2 - (day < arr[month - 1] ? 2 : 0);
		return s.substring(index, index + 2);
	}
}
