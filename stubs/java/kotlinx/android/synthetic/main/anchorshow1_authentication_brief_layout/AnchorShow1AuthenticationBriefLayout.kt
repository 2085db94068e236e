/*
 * Stands in for the view accessors that the kotlin-android-extensions Gradle plugin generated for
 * layout anchorshow1_authentication_brief_layout (the plugin no longer exists): one property per
 * view id that ModAnchorShowStyle1AuthenticationBriefActivity uses.
 */
package kotlinx.android.synthetic.main.anchorshow1_authentication_brief_layout

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.android.app.zunyi.R

/**
 * Looks the view up on every access, uncached, and throws where the plugin's accessor returned
 * null.
 */
val Activity.et_brief_identification: EditText get() = findViewById<EditText>(R.id.et_brief_identification)!!
val Activity.et_brief_phone: EditText get() = findViewById<EditText>(R.id.et_brief_phone)!!
val Activity.et_brief_personal: EditText get() = findViewById<EditText>(R.id.et_brief_personal)!!
val Activity.et_brief_reason: EditText get() = findViewById<EditText>(R.id.et_brief_reason)!!
val Activity.ll_brief_phone: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_brief_phone)!!
val Activity.btn_brief_confirm: Button get() = findViewById<Button>(R.id.btn_brief_confirm)!!
