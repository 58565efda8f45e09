/*
 * Lets the user edit a résumé and submit it. onCreate fills the form from a ResumeInfo passed in
 * the starting intent; if there is none, initData asks ResumeExec to fetch the user's résumé, and
 * the result comes back as a message to mHandler. Clicks open pickers for sex, birth date, job
 * intent (CategoryDialog) and a province-city-area chain (ProvinceDialog), or start child
 * activities for free time (request 101) and phone (102), whose results arrive in
 * onActivityResult. Choices are kept in fields (mCategory, the three Area fields,
 * mKongxianTimeList) that submitResume reads together with the text views to build a new
 * ResumeInfo, sent only when name, birth date and phone are all filled. After a successful commit
 * the handler opens ResumeInfoActivity and finishes this screen.
 */
package com.solvotix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.bean.Area;
import com.solvotix.bean.SolvoTixCategory;
import com.solvotix.bean.ResumeInfo;
import com.solvotix.bean.TimeNum;
import com.solvotix.common.NetworkAsyncCommonDefines;
import com.solvotix.dialog.CategoryDialog;
import com.solvotix.dialog.ProvinceDialog;
import com.solvotix.net.execution.ResumeExec;
import com.solvotix.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own click listener; onClick dispatches on the view id for every view that
 * setListener registers.
 */
public class EditResumeActivity extends Activity implements View.OnClickListener {

    // 上下文
    private Context mContext = this;

    // 返回按钮
    private ImageView mBackImageView;

    // 空闲时间textview
    private TextView mTimeTextView;

    // 求职意向
    private TextView mJobIntentTextView;

    // 姓名
    private EditText mUserNameEditText;

    // 性别
    private TextView mUserSexTextView;

    // 身高
    private EditText mUserHeightEditText;

    // 出生日期
    private TextView mUserBirthTextView;

    // 在读学校
    private EditText mUserSchoolEditText;

    // 邮箱
    private EditText mUserEmailEditText;

    // QQ
    private EditText mUserQQEditText;

    // 电话
    private TextView mUserPhoneTextView;

    // 简介
    private EditText mUserJianjieEditText;

    // 个人经验
    private EditText mUserExperEditText;

    // 提交按钮
    private Button mSubmitButton;

    // 用户选择的性别
    private String mSexString;

    // 分类集合
    private ArrayList<SolvoTixCategory> mCategoryArray;

    // 分类积累字符串
    private String mCategory;

    /**
     * Selected category ids, each followed by a comma, rebuilt by jobIntent on every confirm; it
     * holds "0" until the first confirm.
     */
    private String mCategoryString = "0";

    /**
     * Created only in initData; the fetch-result cases of mHandler dismiss it.
     */
    private ProgressDialog mProDialog;

    // 时间获取
    private Calendar mCalendar = null;

    // 所有的空闲时间
    private ArrayList<TimeNum> mKongxianTimeList;

    // 用户Id
    private int mUserId;

    // share对象
    private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

    // 手机号
    private String mPhoneNum;

    // 省 市 区选择
    private TextView mProvinceTextView;
    private TextView mCityTextView;
    private TextView mAreaTextView;
    /**
     * Tapping these rows opens the province, city or area picker through onClick.
     */
    private RelativeLayout mProviceRelativeLayout;
    private RelativeLayout mCityRelativeLayout;
    private RelativeLayout mAreaRelativeLayout;

    /**
     * Current province, city and area choices. A picker callback replaces each one, or setData
     * rebuilds it from a loaded résumé, and submitResume sends the id and title of each one that
     * is non-null. Picking a new province clears city and area; picking a new city clears area.
     */
    private Area mProvinceArea;
    private Area mCityArea;
    private Area mDiquArea;

    // 简历对象
    private ResumeInfo mResumeInfo;

    /**
     * Built with no looper argument, so it binds to the thread that constructs the activity (the
     * UI thread), and its cases can safely touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int key = msg.what;
            switch (key) {
                case NetworkAsyncCommonDefines.GET_RESUME_SUCCESS: // 获取简历成功
                    Bundle resumeBundle = msg.getData();
                    if (resumeBundle != null) {

                        // The fetched résumé replaces mResumeInfo, so it is what later goes to
                        // KongxianTimeActivity and what onActivityResult updates with new free
                        // times.
                        mResumeInfo = (ResumeInfo) resumeBundle.getParcelable("resume_info");
                        if (mResumeInfo != null) {
                            setData(mResumeInfo);
                        }
                    }

                    mProDialog.dismiss();
                    break;
                // Fetch failure shows a toast and closes the loading dialog, leaving the form with
                // only what initView filled in, such as the phone.
                case 4: // 获取简历失败
                    Toast.makeText(mContext, "获取简历失败", 1000).show();
                    mProDialog.dismiss();
                    break;
                // Commit failure only shows a toast; the form keeps its contents, so pressing
                // submit again resends them.
                case NetworkAsyncCommonDefines.JIANLI_ERROR: // 简历提交失败
                    Toast.makeText(mContext, "简历提交失败", 1000).show();
                    break;
                case NetworkAsyncCommonDefines.JIANLI_SUCCESS: // 简历提交成功
                    Toast.makeText(mContext, "简历提交成功", 1000).show();
                    // The submitted name is cached in preferences, where case GET_RESUME_NODATA reads it back.
                    mSharedPreferenceUtils.setUserName(mContext, mUserNameEditText.getText().toString().trim());
                    // With CLEAR_TOP, activities above an existing ResumeInfoActivity in the task
                    // are closed, and finish() removes this screen, so back does not return to the
                    // edited form.
                    Intent intent = new Intent(mContext, ResumeInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                // No résumé exists yet, so name and sex are prefilled from preferences, such as
                // the name saved after an earlier successful commit.
                case NetworkAsyncCommonDefines.GET_RESUME_NODATA:
                    String userName = mSharedPreferenceUtils.getUserName(mContext);
                    if (userName != null && !userName.equals("")) {
                        mUserNameEditText.setText(userName);
                    }

                    String userSex = mSharedPreferenceUtils.getUserSex(mContext);
                    if (userSex != null && !userSex.equals("")) {
                        mUserSexTextView.setText(userSex);
                    }

                    mProDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_resume);

        // A résumé handed over by the caller avoids the network fetch; only when it is absent does
        // initData load one.
        mResumeInfo = getIntent().getParcelableExtra("resume_info");

        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        initView();

        if (mResumeInfo != null) {
            setData(mResumeInfo);
        } else {
            initData();
        }

    }

    // 初始化数据的方法
    private void initData() {

        // The stored user id selects which résumé to fetch; the loading dialog stays up until
        // mHandler dismisses it in a fetch-result case.
        mUserId = mSharedPreferenceUtils.getUserId(mContext);
        mProDialog = ProgressDialog.show(EditResumeActivity.this, "", "数据加载中");
        ResumeExec.getInstance().execGetResume(mHandler, mUserId);
    }

    // 设置数据到控件的方法
    private void setData(ResumeInfo resumeInfo) {

        // 姓名
        String user_name = resumeInfo.getmResumeUserName();
        // Every field below is written only when it is non-null and non-empty, so a blank value
        // leaves the view's current text in place.
        if (user_name != null && !user_name.equals("")) {
            mUserNameEditText.setText(user_name);
        }

        // 求职意向
        String user_yixiang = resumeInfo.getmResumeYiXiang();
        if (user_yixiang != null && !user_yixiang.equals("")) {
            // Intents are stored separated by "|" and shown separated by commas, e.g. "A|B" shows
            // as "A,B". submitResume converts them back from mCategory, which gets them here in the
            // form jobIntent gives it, with the trailing comma.
            mJobIntentTextView.setText(user_yixiang.replace("|", ","));
            mCategory = user_yixiang.replace("|", ",") + ",";
        }

        // 性别
        String user_sex = resumeInfo.getmResumeUserSex();
        if (user_sex != null && !user_sex.equals("")) {
            mUserSexTextView.setText(user_sex);
        }

        // 身高
        String user_hight = resumeInfo.getmResumeUserHeight();
        if (user_hight != null && !user_hight.equals("")) {
            mUserHeightEditText.setText(user_hight);
        }

        // 生日
        String user_birth = resumeInfo.getmResumeUserBirthday();
        if (user_birth != null && !user_birth.equals("")) {
            mUserBirthTextView.setText(user_birth);
        }

        // Area objects are rebuilt from the stored name and id so that submitResume can resend
        // them unchanged, and the city and area pickers can use these ids as parents without the
        // user choosing again.
        String user_provice = resumeInfo.getmProviceName();
        if (user_provice != null && !user_provice.equals("")) {
            mProvinceTextView.setText(user_provice);
            Area provinceArea = new Area();
            provinceArea.setmAreaTitle(user_provice);
            provinceArea.setmAreaId(resumeInfo.getmProviceId());
            mProvinceArea = provinceArea;
        }

        String user_city = resumeInfo.getmCityName();
        if (user_city != null && !user_city.equals("")) {
            mCityTextView.setText(user_city);
            Area cityArea = new Area();
            cityArea.setmAreaTitle(user_city);
            cityArea.setmAreaId(resumeInfo.getmCityId());
            mCityArea = cityArea;
        }

        String user_diqu = resumeInfo.getmAreaName();
        if (user_diqu != null && !user_diqu.equals("")) {
            mAreaTextView.setText(user_diqu);
            Area diqu = new Area();
            diqu.setmAreaTitle(user_diqu);
            diqu.setmAreaId(resumeInfo.getmAreaId());
            mDiquArea = diqu;
        }

        // 在读学校
        String user_school = resumeInfo.getmResumeUserSchool();
        if (user_school != null && !user_school.equals("")) {
            mUserSchoolEditText.setText(user_school);
        }

        // 邮箱
        String user_email = resumeInfo.getmResumeEmail();
        if (user_email != null && !user_email.equals("")) {
            mUserEmailEditText.setText(user_email);
        }

        // QQ
        String user_qq = resumeInfo.getmResumeQQ();
        if (user_qq != null && !user_qq.equals("")) {
            mUserQQEditText.setText(user_qq);
        }

        // 电话
        String user_tel = mSharedPreferenceUtils.getUserTel(mContext);
        // The phone comes from preferences, not from the résumé, which is the same source initView
        // uses.
        if (user_tel != null && !user_tel.equals("")) {
            mUserPhoneTextView.setText(user_tel);
        }

        // 简介
        String user_jianjie = resumeInfo.getmResumeJianjie();
        if (user_jianjie != null && !user_jianjie.equals("")) {
            mUserJianjieEditText.setText(user_jianjie);
        }

        // 经验
        String user_jingyan = resumeInfo.getmResumeExperience();
        if (user_jingyan != null && !user_jingyan.equals("")) {
            mUserExperEditText.setText(user_jingyan);
        }

    }

    // 初始化组件和布局的方法
    private void initView() {

        mBackImageView = (ImageView) findViewById(R.id.iv_back);

        mTimeTextView = (TextView) findViewById(R.id.tv_time_choice);

        mJobIntentTextView = (TextView) findViewById(R.id.tv_job_intent);

        mUserNameEditText = (EditText) findViewById(R.id.tv_name_);

        mUserSexTextView = (TextView) findViewById(R.id.tv_sex);

        mUserHeightEditText = (EditText) findViewById(R.id.tv_height);

        mUserBirthTextView = (TextView) findViewById(R.id.tv_birth);

        mUserSchoolEditText = (EditText) findViewById(R.id.tv_school);

        mUserEmailEditText = (EditText) findViewById(R.id.tv_email);

        mUserQQEditText = (EditText) findViewById(R.id.tv_qq);

        mUserPhoneTextView = (TextView) findViewById(R.id.tv_phone);
        // The phone is filled here as well, so it shows while the fetch is pending and also when
        // no résumé exists.
        String tel = mSharedPreferenceUtils.getUserTel(mContext);
        if (tel != null && !tel.equals("")) {
            mUserPhoneTextView.setText(tel);
        }

        mUserJianjieEditText = (EditText) findViewById(R.id.tv_jianjie);

        mUserExperEditText = (EditText) findViewById(R.id.tv_exper);

        mSubmitButton = (Button) findViewById(R.id.btn_submit);

        mProvinceTextView = (TextView) findViewById(R.id.tv_provice);
        mCityTextView = (TextView) findViewById(R.id.tv_city);
        mAreaTextView = (TextView) findViewById(R.id.tv_area);
        mProviceRelativeLayout = (RelativeLayout) findViewById(R.id.ll_provice);
        mCityRelativeLayout = (RelativeLayout) findViewById(R.id.ll_city);
        mAreaRelativeLayout = (RelativeLayout) findViewById(R.id.ll_area);

        // setListener needs every view found above to be non-null before attaching this activity
        // as their listener.
        setListener();

    }

    private void setListener() {
        mBackImageView.setOnClickListener(this);
        mTimeTextView.setOnClickListener(this);
        mJobIntentTextView.setOnClickListener(this);
        mUserSexTextView.setOnClickListener(this);
        mUserBirthTextView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mProviceRelativeLayout.setOnClickListener(this);
        mCityRelativeLayout.setOnClickListener(this);
        mAreaRelativeLayout.setOnClickListener(this);
        mUserPhoneTextView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_time_choice:
                // Request code 101 matches the free-time branch in onActivityResult; the current
                // résumé goes along as an extra and may be null if none has loaded yet.
                Intent intent = new Intent(mContext, KongxianTimeActivity.class);
                intent.putExtra("resume_info", mResumeInfo);
                startActivityForResult(intent, 101);
                break;

            case R.id.tv_job_intent:
                jobIntent();
                break;

            case R.id.tv_sex:
                SexAlertDialog();
                break;
            case R.id.tv_birth:
                dateDialog();
                break;
            case R.id.ll_provice:
                // The province list is requested with parent id 0, whereas the city and area lists
                // use the id of the chosen province or city.
                provinceChoice(0);
                break;
            case R.id.ll_city:
                // With no province chosen (or, below, no city), tapping the row does nothing.
                if (mProvinceArea != null) {
                    cityChoice(mProvinceArea.getmAreaId());
                }
                break;
            case R.id.ll_area:
                if (mCityArea != null) {
                    areaChoice(mCityArea.getmAreaId());
                }
                break;
            case R.id.tv_phone:
                // Request code 102 brings the new phone number back to onActivityResult.
                Intent intent2 = new Intent(mContext, ModifyPhoneActivity.class);
                startActivityForResult(intent2, 102);
                break;
            case R.id.btn_submit:
                submitResume();
                break;

        }
    }

    // 提交简历方法
    private void submitResume() {
        // A fresh ResumeInfo is built instead of editing mResumeInfo, so only the fields set below
        // are sent.
        ResumeInfo info = new ResumeInfo();

        // 设置用户id
        mUserId = mSharedPreferenceUtils.getUserId(mContext);
        info.setmResumeUserId(mUserId);

        // 设置空闲时间
        ArrayList<String> mKongxian = new ArrayList<>();
        // Free times are set only if KongxianTimeActivity returned a list during this screen's
        // life, each TimeNum value as a decimal string; otherwise setmResumeTime is never called
        // on info.
        if (mKongxianTimeList != null) {
            for (int i = 0; i < mKongxianTimeList.size(); i++) {
                mKongxian.add(mKongxianTimeList.get(i).getmTimeNumValue() + "");
            }
            info.setmResumeTime(mKongxian);
        }

        // 设置意向
        if (mCategory != null && !mCategory.equals("")) {
            // Turns the comma-ended title list back into the stored form: "A,B," becomes "A|B|",
            // and cutting the last character gives "A|B".
            String yixiang = mCategory.replaceAll(",", "|");
            yixiang = yixiang.substring(0, yixiang.length() - 1);
            info.setmResumeYiXiang(yixiang);
        }

        // 设置性别
        info.setmResumeUserSex(mUserSexTextView.getText().toString().trim());

        // 设置身高
        info.setmResumeUserHeight(mUserHeightEditText.getText().toString().trim());

        // 设置地区
        if (mProvinceArea != null) {
            info.setmProviceId(mProvinceArea.getmAreaId());
            info.setmProviceName(mProvinceArea.getmAreaTitle());
        }

        if (mCityArea != null) {
            info.setmCityId(mCityArea.getmAreaId());
            info.setmCityName(mCityArea.getmAreaTitle());
        }

        if (mDiquArea != null) {
            info.setmAreaId(mDiquArea.getmAreaId());
            info.setmAreaName(mDiquArea.getmAreaTitle());
        }

        // 在读学校
        info.setmResumeUserSchool(mUserSchoolEditText.getText().toString().trim());

        // QQ
        info.setmResumeQQ(mUserQQEditText.getText().toString().trim());

        // Email
        info.setmResumeEmail(mUserEmailEditText.getText().toString().trim());

        // 简介
        info.setmResumeJianjie(mUserJianjieEditText.getText().toString().trim());

        // 经验
        info.setmResumeExperience(mUserExperEditText.getText().toString().trim());

        // The checks are nested in the order name, birth date, phone; the first empty one shows
        // its toast, and the info built so far is dropped without being sent.
        String userName = mUserNameEditText.getText().toString().trim();
        if (userName != null && !userName.equals("")) {
            info.setmResumeUserName(userName);

            String userBirth = mUserBirthTextView.getText().toString().trim();
            if (userBirth != null && !userBirth.equals("")) {
                info.setmResumeUserBirthday(userBirth);

                String mobile = mUserPhoneTextView.getText().toString().trim();
                if (mobile != null && !mobile.equals("")) {
                    // Only this branch sends the commit; the JIANLI cases in mHandler are where a
                    // commit result is handled.
                    info.setmResumeTel(mobile);
                    // 提交简历

                    ResumeExec.getInstance(mContext).execCommitResume(mHandler, info);
                } else {
                    Toast.makeText(mContext, "电话不能为空", 1000).show();
                }

            } else {
                Toast.makeText(mContext, "出生年月不能为空", 1000).show();
            }

        } else {
            Toast.makeText(mContext, "姓名不能为空", 1000).show();
        }

    }

    // 省份选择
    private void provinceChoice(int pareAreaId) {

        // A new province resets the city and area views to the placeholder text and nulls those
        // fields, since they belonged to the previous province.
        ProvinceDialog provinceDialog = new ProvinceDialog(mContext, pareAreaId, new OnProvinceClickListener() {

            @Override
            public void onClick(Area mchoiceArea) {
                mProvinceArea = mchoiceArea;
                mProvinceTextView.setText(mProvinceArea.getmAreaTitle());
                mCityTextView.setText("请选择");
                mAreaTextView.setText("请选择");
                mCityArea = null;
                mDiquArea = null;
            }
        });

        provinceDialog.show();

    }

    // 城市选择
    private void cityChoice(int pareAreaId) {

        // A new city invalidates only the area choice; the province stays as it is.
        ProvinceDialog provinceDialog = new ProvinceDialog(mContext, pareAreaId, new OnProvinceClickListener() {

            @Override
            public void onClick(Area mchoiceArea) {
                mCityArea = mchoiceArea;
                mCityTextView.setText(mCityArea.getmAreaTitle());
                mAreaTextView.setText("请选择");
                mDiquArea = null;
            }
        });

        provinceDialog.show();

    }

    // 地区选择
    private void areaChoice(int pareAreaId) {

        ProvinceDialog provinceDialog = new ProvinceDialog(mContext, pareAreaId, new OnProvinceClickListener() {

            @Override
            public void onClick(Area mchoiceArea) {
                mDiquArea = mchoiceArea;
                mAreaTextView.setText(mDiquArea.getmAreaTitle());
            }
        });

        provinceDialog.show();

    }

    // 用户出生日期的设定
    private void dateDialog() {

        // The birth view is set to today's date before the picker opens, so dismissing the dialog
        // without picking still leaves today in the field. Calendar months start at 0, hence the
        // +1: MONTH 2 with day 5 gives "year-3-5", with no zero padding, the same format onDateSet
        // writes.
        mCalendar = Calendar.getInstance();

        String time = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1) + "-"
                + mCalendar.get(Calendar.DAY_OF_MONTH);
        mUserBirthTextView.setText(time);
        DatePickerDialog datePickerDialog = new DatePickerDialog(EditResumeActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mUserBirthTextView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }

    // 性别选择器
    private void SexAlertDialog() {

        // The tapped index maps to the same string in the view and in mSexString; submitResume
        // reads the sex from the view text.
        final String[] sexString = new String[] { "男", "女" };
        new AlertDialog.Builder(EditResumeActivity.this).setTitle("请选择")
                .setItems(sexString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                mUserSexTextView.setText("男");
                                mSexString = "男";
                                break;
                            case 1:
                                mUserSexTextView.setText("女");
                                mSexString = "女";
                                break;
                        }
                    }
                }).show();

    }

    private void jobIntent() {

        // The dialog receives the previous mCategoryArray so that earlier selections can be shown
        // again; it is null until the first confirm.
        CategoryDialog category = new CategoryDialog(mContext, mCategoryArray, new ClassifyActivity.OnSureClickListener() {

            @Override
            public void onClick(final ArrayList<SolvoTixCategory> mJobCategories) {

                mCategoryArray = mJobCategories;

                StringBuffer categoryId = new StringBuffer();
                StringBuffer categoryTitle = new StringBuffer();
                // Both buffers get one comma after each selected entry, for example titles A and B
                // give "A,B,", and submitResume strips that trailing comma.
                for (SolvoTixCategory category : mJobCategories) {
                    // 1 表示已选中
                    if (category.getmCategorySelect() == 1) {
                        categoryId.append(String.valueOf(category.getmCategoryId()) + ",");
                        categoryTitle.append(String.valueOf(category.getmCategoryTitle()) + ",");
                    }
                }

                mCategory = categoryTitle.toString();
                mCategoryString = categoryId.toString();

                if (mCategory != null && !mCategory.equals("")) {
                    // When the entry 全选 is among the selections, only the text after it is shown,
                    // trailing comma included, so "全选,A,B," shows "A,B,". Otherwise the last comma
                    // is cut, so "A,B," shows "A,B".
                    if (mCategory.contains("全选,")) {
                        String jobIntent = mCategory.substring(mCategory.indexOf("全选,") + 3, mCategory.length());
                        mJobIntentTextView.setText(jobIntent);
                    } else {
                        mJobIntentTextView.setText(mCategory.substring(0, mCategory.length() - 1));
                    }

                } else {
                    // With nothing selected, mCategory is "", and submitResume leaves the intent
                    // field unset.
                    mJobIntentTextView.setText("还没填");
                }

            }

        });
        category.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A child activity that finishes without a result intent leaves the form unchanged.
        if (data == null || "".equals(data)) {
            return;
        } else {

            if (requestCode == 101) {
                // The list is kept for submitResume, and its values are also copied as strings
                // into mResumeInfo, so reopening the free-time screen passes along the updated
                // times.
                mKongxianTimeList = data.getExtras().getParcelableArrayList("kongxian_time");

                ArrayList<String> mKongxian = new ArrayList<>();// 要上传服务器的时间
                if (mKongxianTimeList != null) {
                    for (int i = 0; i < mKongxianTimeList.size(); i++) {
                        mKongxian.add(mKongxianTimeList.get(i).getmTimeNumValue() + "");
                    }
                } else {
                    return;
                }
                if (mResumeInfo != null) {
                    mResumeInfo.setmResumeTime(mKongxian);
                }
            } else if (requestCode == 102) {
                // The returned number goes into the phone view, which submitResume reads as the
                // mobile number to send.
                mPhoneNum = data.getExtras().getString("phone");
                mUserPhoneTextView.setText(mPhoneNum);
            }
        }

    }

    // 省份选择监听
    public interface OnProvinceClickListener {
        /**
         * Passed to ProvinceDialog; each picker's implementation stores the Area it receives and
         * updates the matching text view.
         */
        void onClick(Area mchoiceArea);
    }
}
