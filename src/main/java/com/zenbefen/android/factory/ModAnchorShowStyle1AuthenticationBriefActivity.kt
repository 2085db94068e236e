/*
 * Collects the remaining anchor-certification details on screen, merges them with identity data
 * passed in the bundle, and submits an application. Pressing confirm runs uploadPic, which
 * validates every field and copies the on-screen text into the member fields. It then uploads any
 * ID photo whose path does not start with "http" and replaces those entries with the paths the
 * server returns. Finally applyForAnchor posts the whole form. The lists mPicContainer and
 * mPicIndexContainer carry picture state between these steps, so the calls must run in that order.
 */
package com.zenbefen.android.factory

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.android.app.zunyi.R
import com.zenbefen.android.core.dialog.MMProgress
import com.zenbefen.android.factory.base.BaseSimpleActivity
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.ContextUtils
import com.zenbefen.android.factory.util.DataRequestUtil
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.util.ValidateHelper
import com.zenbefen.android.factory.util.json.JsonUtil
import com.zenbefen.android.factory.variable.Variable
import com.zenbefen.android.library.EventUtil
import com.zenbefen.android.util.ConvertUtils
import com.zenbefen.android.util.HGLNet
import com.zenbefen.android.util.ResourceUtils
import java.io.File
import kotlinx.android.synthetic.main.anchorshow1_authentication_brief_layout.*
import org.json.JSONArray
import org.json.JSONObject

class ModAnchorShowStyle1AuthenticationBriefActivity : BaseSimpleActivity() {
    private lateinit var mProgressDialog: Dialog
    //用户id
    var mId: String? = null
    //真实姓名
    var mRealName: String? = null
    //身份证号
    var mIdentificationNumber: String? = null
    //身份证正面，反面，手持身份证图片
    var mFrontPicPath: String? = null
    var mReversePicPath: String? = null
    var mHandPicPath: String? = null

    //认证身份标识
    var mIdentificationTag: String? = null
    //用户手机号
    var mUserMobile: String? = null
    //用户个人简介
    var mProfile: String? = null
    //申请理由
    var mReason: String? = null

    /**
     * Read in getModuleData from the module attribute "attrs/certificationNeedPhone", falling back
     * to false; initView uses it only to show or hide the phone row.
     */
    var certificationNeedPhone = false

    //图片路径#Image path
    var mPicContainer = arrayListOf<String>()
    /**
     * Parallel to mPicContainer: entry i is the slot (0 front, 1 reverse, 2 hand) of the picture
     * at mPicContainer[i]. Example: if the front path is already an http URL and the other two are
     * local, mPicContainer holds [reverse, hand] and this list holds [1, 2].
     */
    var mPicIndexContainer = arrayListOf<Int>()

    /**
     * 简化EditText添加文本变化监听写法：
     * The writing method to simplify the listening of EditText added text change:
     */
    var addTextChangedListener: (EditText, (CharSequence) -> Unit) -> Unit = { editText, action ->
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let { action(it) }
            }
        })
    }

    /**
     * getBundle must run before showDataIfNotNull, because the latter fills the fields from the
     * values the bundle supplied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.anchorshow1_authentication_brief_layout)
        getBundle()
        initView()
        showDataIfNotNull()
        initListener()
    }

    override fun getModuleData() {
        super.getModuleData()
        certificationNeedPhone = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/certificationNeedPhone","0"),false)
    }

    override fun initActionBar() {
        super.initActionBar()
        actionBar.setTitle("主播认证")
    }

    private fun getBundle() {
        mId = bundle?.getString("id")
        mRealName = bundle?.getString("realName")
        mIdentificationNumber = bundle?.getString("identificationNumber")
        mFrontPicPath = bundle?.getString("frontPicPath")
        mReversePicPath = bundle?.getString("reversePicPath")
        mHandPicPath = bundle?.getString("handPicPath")

        mIdentificationTag = bundle?.getString("authenticationn");
        mProfile = bundle?.getString("profile")
        mReason = bundle?.getString("reason")
    }

    private fun initView(){
        addTextChangedListener(et_brief_personal) { limitCharSequenceLength(it,et_brief_personal) }
        addTextChangedListener(et_brief_reason) { limitCharSequenceLength(it,et_brief_reason) }

        if (certificationNeedPhone) {
            Util.setVisibility(ll_brief_phone, View.VISIBLE);
        } else {
            Util.setVisibility(ll_brief_phone, View.GONE);
        }
    }

    fun showDataIfNotNull() {
        if (!TextUtils.isEmpty(mIdentificationTag)) {
            Util.setText(et_brief_identification, mIdentificationTag)
        }
        // The phone field is prefilled from Variable.SETTING_USER_MOBILE, not from the bundle;
        // mUserMobile is only assigned later, in assertEmtpyData.
        if(!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
            Util.setText(et_brief_phone, Variable.SETTING_USER_MOBILE)
        }
        if (!TextUtils.isEmpty(mProfile)) {
            Util.setText(et_brief_personal, mProfile)
        }
        if (!TextUtils.isEmpty(mReason)) {
            Util.setText(et_brief_reason, mReason)
        }
    }

    private fun initListener() {
        btn_brief_confirm.setOnClickListener {
            //1.参数判空
            //1.2上传身份证图片
            //1.3完成认证请求
            uploadPic { params, progressDialog -> applyForAnchor(params, progressDialog) }
        }
    }

    /**
     * 字数限制#Word limit
     */
    private fun limitCharSequenceLength(content: CharSequence, editText: EditText?, lengthLimit: Int = 50) {
        // Text longer than the limit is cut to its first lengthLimit characters and the cursor is
        // moved to the end. Example: 53 typed characters become 50 with the cursor at 50. Setting
        // the text fires onTextChanged again, but at 50 characters this branch is not re-entered.
        if(content.length > lengthLimit) {
            editText?.setText(content.subSequence(0, lengthLimit) as Editable)
            editText?.setSelection(Math.min(content.length, lengthLimit))
            showToast("认证信息不得超过" + lengthLimit + "个字")
        }
    }

    /**
     * 上传三张图片数据
     * Upload three pictures
     */
    fun uploadPic(requestAction: (ArrayList<String>, Dialog) -> Unit) {
        // This returns after showing a toast for the first missing value; on success it has also
        // copied the trimmed field texts into the members.
        if (assertEmtpyData()) {
            return
        }

        val m = ResourceUtils.getString(R.string.anchorshow1_create_live_loading_tv);
        mProgressDialog = MMProgress.showProgress(mContext, m, false)

        // These non-null assertions rely on assertEmtpyData having rejected null or empty photo
        // paths just above.
        checkIdentificationPicLocalPath(mFrontPicPath!!, mReversePicPath!!, mHandPicPath!!)

        //有本地图片才需要上传，否则直接进行下一步
        if(mPicContainer.size > 0) {
            val picUpLoadUrl = ConfigureUtils.getUrl(api_data, "identification_pic_upload")
            val params = hashMapOf<String, Any>()
            // Files are keyed "file[0]", "file[1]", and so on, in mPicContainer order, so the
            // response can be matched back by position.
            mPicContainer.forEachIndexed{ index, value -> params.put("file[" + index + "]", File(value)) }
            DataRequestUtil.getInstance(ContextUtils.getApplicationContext())
                    .post(picUpLoadUrl, HGLNet.SuccessResponseListener {
                        if(!ValidateHelper.isValidData(mContext,it)) {
                            dismissDialog(mProgressDialog)
                            showToast("申请提交失败")
                            return@SuccessResponseListener
                        }
                        // getPicArray overwrites the local paths in mPicContainer in place with
                        // the returned server paths.
                        getPicArray(it)
                        if(mPicContainer.size > 0)
                            requestAction(mPicContainer, mProgressDialog)
                        else {
                            dismissDialog(mProgressDialog)
                            showToast("申请提交失败")
                        }
                    }, HGLNet.ErrorResponseListener {
                        dismissDialog(mProgressDialog)
                        showToast("申请提交失败")
                    }, params)
        } else {
            // This branch runs when all three paths start with "http": both lists are empty and
            // the existing URLs are submitted unchanged.
            requestAction(mPicContainer, mProgressDialog)
        }
    }

    private fun getPicArray(response: String) {
        if(TextUtils.isEmpty(response)) {
            return
        }

        // Only array-shaped responses are parsed. Otherwise mPicContainer keeps its local paths,
        // and the caller passes those on to requestAction.
        if (response.startsWith("[")) {
            val array = JSONArray(response)
            for (i in 0 until array.length()) {
                // Each outer element is read as an array of objects. Inner position j writes
                // mPicContainer[j], so a later outer array overwrites an earlier one at the same
                // positions. A missing "pic_src" stores "".
                val picArray = array.get(i) as JSONArray
                for(j in 0 until picArray.length()) {
                    val obj = picArray.get(j) as JSONObject
                    val path = JsonUtil.parseJsonBykey(obj, "pic_src") ?: ""
                    mPicContainer[j] = path
                }
            }
        }
    }

    /**
     * 申请主播
     * Apply anchor
     */
    fun applyForAnchor(params: ArrayList<String>, progressDialog: Dialog) {
        // Validation runs again here because this method is reachable directly; it also refreshes
        // mUserMobile, mProfile and the other text members from the fields.
        if (assertEmtpyData()) {
            return
        }
        // Server paths go back to their slots by recorded index. With containers [a, b] and
        // indexes [1, 2], the reverse path becomes a, the hand path becomes b, and the front keeps
        // its URL.
        mPicContainer.forEachIndexed{ index, value ->
            when(mPicIndexContainer[index]) {
                0 -> {
                    mFrontPicPath = value
                }

                1 -> {
                    mReversePicPath = value
                }
                2 -> {
                    mHandPicPath = value
                }
            }
        }
        val url = ConfigureUtils.getUrl(api_data, "apply_for_anchor")
        val map = hashMapOf<String, Any>()
        // "id" is sent only when the bundle supplied a non-empty id; every other key is always
        // present.
        if (!TextUtils.isEmpty(mId)) {
            map["id"] = mId!!
        }
        map["mobile"] = mUserMobile!!
        map["name"] = mRealName!!
        map["id_card"] = mIdentificationNumber!!
        map["id_card_img_front"] = mFrontPicPath!!
        map["id_card_img_reverse"] = mReversePicPath!!
        map["id_card_img_hand"] = mHandPicPath!!

        map["authentication"] = mIdentificationTag!!
        map["profile_info"] = mProfile!!
        map["apply_reason"] = mReason!!
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext())
                .post(url, HGLNet.SuccessResponseListener {
                    // The dialog is closed before the response is checked, so it disappears on
                    // both outcomes.
                    dismissDialog(progressDialog)
                    if (ValidateHelper.isValidData(mContext, it)) {
                        showToast("申请已提交，等待审核")
                        finish()
                        // Two events are posted after finish(), presumably for other screens;
                        // their names must match their subscribers.
                        EventUtil.getInstance().post("finishActivity", null)
                        EventUtil.getInstance().post("event_refresh_apply_button_status", null)
                    } else {
                        showToast("申请提交失败")
                    }
                }, HGLNet.ErrorResponseListener {
                    dismissDialog(progressDialog)
                    // On a network error the listener's message is shown as is, rather than the
                    // generic failure text.
                    showToast(it)
                }, map)
    }

    private fun dismissDialog(progressDialog: Dialog?) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss()
        }
    }

    /**
     * 参数非空判断
     * 真实姓名，手机号，身份证号，身份证照片，个人简介，申请理由不得为空。
     * Real-name, mobile phone, ID number, ID photo,
     * individual profile, and application reasons must not be empty.
     */
    private fun assertEmtpyData(): Boolean {
        // Checks run in a fixed order and stop at the first failure, so the user sees one message
        // at a time.
        if (TextUtils.isEmpty(mRealName)) {
            showToast("真实姓名不得为空")
            return true
        }

        if (TextUtils.isEmpty(mIdentificationNumber)) {
            showToast("身份证号不得为空")
            return true
        }

        if (TextUtils.isEmpty(mFrontPicPath)) {
            showToast("身份证正面不得为空")
            return true
        }

        if (TextUtils.isEmpty(mReversePicPath)) {
            showToast("身份证反面不得为空")
            return true
        }

        if (TextUtils.isEmpty(mHandPicPath)) {
            showToast("手持身份证不得为空")
            return true
        }

        //认证身份标识
        if (TextUtils.isEmpty(et_brief_identification.getText().toString().trim())) {
            showToast("认证身份信息不得为空")
            return true
        } else {
            mIdentificationTag = et_brief_identification.getText().toString().trim();
        }
        //用户手机号
        if (TextUtils.isEmpty(et_brief_phone.getText().toString().trim())) {
            // The phone field is checked even when ll_brief_phone is hidden; in that case the
            // prefilled Variable.SETTING_USER_MOBILE must be non-empty.
            showToast("未绑定手机号")
            return true
        } else {
            mUserMobile = et_brief_phone.getText().toString().trim();
        }
        //个人简介
        if (TextUtils.isEmpty(et_brief_personal.getText().toString().trim())) {
            showToast("个人简介不得为空")
            return true
        }else {
            mProfile = et_brief_personal.getText().toString().trim();
        }
        //申请理由
        if (TextUtils.isEmpty(et_brief_reason.getText().toString().trim())) {
            showToast("申请理由不得为空")
            return true
        }else {
            mReason = et_brief_reason.getText().toString().trim();
        }
        return false
    }

    /**
     * 筛选出本地地址
     * Filter out local addresses
     */
    private fun checkIdentificationPicLocalPath(vararg pics: String) {
        // Both lists are cleared first, so a repeated confirm tap does not append duplicates.
        mPicIndexContainer.clear()
        mPicContainer.clear()
        // Any value not starting with "http" (an "https" URL also matches this prefix) is treated
        // as a local file. It is queued together with its argument position: 0 front, 1 reverse, 2
        // hand.
        pics.forEachIndexed{index, value ->  if(!value.startsWith("http")) {
            mPicContainer.add(value)
            mPicIndexContainer.add(index)
        }
        }
    }
}
