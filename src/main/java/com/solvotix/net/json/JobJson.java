/*
 * Maps server JSON into category, banner and job beans, one bean per JSON object. The list methods
 * walk a JSONArray by index and drop elements that are not objects, so a result can be shorter
 * than its input. An empty array gives an empty list, never null. The array itself must not be
 * null, because length() is called on it directly. getJobDetail and getJobList read the same job
 * keys, but only the list version also sets the menu image and the collect flag.
 */
package com.solvotix.net.json;

import com.solvotix.bean.BannerModel;
import com.solvotix.bean.Job;
import com.solvotix.bean.SolvoTixCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobJson {

	/**
	 * 获取兼职类型列表 封装到ArrayList中
	 * 
	 * @param jsonArr
	 * @return
	 */
	public ArrayList<SolvoTixCategory> getSolvoTixCategoryList(JSONArray jsonArr) {
		ArrayList<SolvoTixCategory> categoryList = new ArrayList<SolvoTixCategory>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.optJSONObject(i);
			if (jsonObj != null) {
				SolvoTixCategory solvoTixCategory = new SolvoTixCategory();
				solvoTixCategory.setmCategoryId(jsonObj.optInt("id"));
				solvoTixCategory.setmCategoryTitle(jsonObj.optString("title"));
				categoryList.add(solvoTixCategory);
			}
		}
		return categoryList;
	}

	/**
	 * 获取APP首页 封装到ArrayList中
	 * 
	 * @param jsonArr
	 * @return
	 */
	public ArrayList<BannerModel> getBannerModelList(JSONArray jsonArr) {
		ArrayList<BannerModel> bannerModelList = new ArrayList<BannerModel>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.optJSONObject(i);
			if (jsonObj != null) {
				BannerModel bannerModel = new BannerModel();
				// The "type" value is read as a string even though it is stored through an id
				// setter.
				bannerModel.setmTypeId(jsonObj.optString("type"));
				bannerModel.setmJobId(jsonObj.optInt("product_id"));
				// The key must match the capital P exactly; a different case gives "" rather than
				// an error.
				bannerModel.setmJobImg(jsonObj.optString("Product_category_img"));
				bannerModelList.add(bannerModel);
			}
		}
		return bannerModelList;
	}

	/**
	 * 获取兼职信息详情
	 * 
	 * @param jsonObj
	 * @return
	 */
	public Job getJobDetail(JSONObject jsonObj) {
		// Null comes back only for null input; otherwise every field is filled, with 0 or "" for
		// absent keys.
		Job mJob = null;
		if (jsonObj != null) {
			mJob = new Job();
			mJob.setmJobId(jsonObj.optInt("job_id"));
			mJob.setmJobTitle(jsonObj.optString("title"));
			mJob.setmJobType(jsonObj.optString("job_type"));
			// These keys are read exactly as written. Any other spelling would not fail but would
			// quietly give 0 and "".
			mJob.setmCompanyId(jsonObj.optInt("compnay_id"));
			mJob.setmCompanyName(jsonObj.optString("compnay_title"));
			mJob.setmJobAddress(jsonObj.optString("address"));
			mJob.setmJobTime(jsonObj.optString("time"));
			mJob.setmJobRequireNum(jsonObj.optString("requireNum"));
			mJob.setmJobSalary(jsonObj.optString("salary"));
			mJob.setmJobContent(jsonObj.optString("content"));
			mJob.setmJobAreaId(jsonObj.optInt("area_id"));
			mJob.setmJobAreaName(jsonObj.optString("area_name"));
			mJob.setmContactPerson(jsonObj.optString("contact_user"));
			mJob.setmContactPhone(jsonObj.optString("contact_phone"));
			mJob.setmJobWorkTime(jsonObj.optString("job_time"));
			mJob.setmCompanyEmail(jsonObj.optString("email"));
		}
		return mJob;
	}

	/**
	 * 查找兼职信息
	 * 
	 * @param jsonArr
	 * @return
	 */
	public ArrayList<Job> getJobList(JSONArray jsonArr) {
		ArrayList<Job> jobList = new ArrayList<Job>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.optJSONObject(i);
			if (jsonObj != null) {
				Job mJob = new Job();
				mJob.setmJobId(jsonObj.optInt("job_id"));
				mJob.setmJobTitle(jsonObj.optString("title"));
				mJob.setmJobType(jsonObj.optString("job_type"));
				mJob.setmCompanyId(jsonObj.optInt("compnay_id"));
				mJob.setmCompanyName(jsonObj.optString("compnay_title"));
				mJob.setmJobAddress(jsonObj.optString("address"));
				mJob.setmJobTime(jsonObj.optString("time"));
				mJob.setmJobRequireNum(jsonObj.optString("requireNum"));
				mJob.setmJobSalary(jsonObj.optString("salary"));
				mJob.setmJobContent(jsonObj.optString("content"));
				mJob.setmJobAreaId(jsonObj.optInt("area_id"));
				mJob.setmJobAreaName(jsonObj.optString("area_name"));
				mJob.setmContactPerson(jsonObj.optString("contact_user"));
				mJob.setmContactPhone(jsonObj.optString("contact_phone"));
				// Only list entries set menu_image and if_shoucang; getJobDetail leaves these two
				// setters uncalled.
				mJob.setmMenuImage(jsonObj.optString("menu_image"));
				// optInt converts a numeric string, so "1" becomes 1, while a missing or
				// non-numeric value becomes 0.
				mJob.setmIsCollect(jsonObj.optInt("if_shoucang"));
				mJob.setmJobWorkTime(jsonObj.optString("job_time"));
				mJob.setmCompanyEmail(jsonObj.optString("email"));
				jobList.add(mJob);
			}
		}
		return jobList;
	}
}
