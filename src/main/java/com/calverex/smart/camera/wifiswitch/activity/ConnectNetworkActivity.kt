/*
 * Collects Wi-Fi credentials for a camera and hands them to WifiLinkingActivity. The "from" extra
 * picks the mode: with 101 the user types the SSID, and with anything else the SSID comes from the
 * "name" extra and its input area is hidden. The Next button checks the password and SSID against
 * length rules, shows a dialog on the first failed check, and otherwise launches the linking
 * screen. Result codes 100 and 101 from that screen are passed back to this screen's caller, which
 * then closes.
 */
package com.calverex.smart.camera.wifiswitch.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.RelativeLayout
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import unnamed.ActivityConnectNetworkBinding
import unnamed.ActivityLauncher
import unnamed.BaseActivity
import unnamed.DialogHelper
import unnamed.DisplayUtils
import unnamed.ResourceIds20

class ConnectNetworkActivity :BaseActivity() {

    private lateinit var binding : ActivityConnectNetworkBinding
    /**
     * Starts false to match the masked input set in initView, and flips on every toggle tap.
     */
    private var passwordVisible = false
    /**
     * Filled once from the "name" extra, or re-read from the input on every Next tap in
     * manual-entry mode, and sent on as the "name" extra.
     */
    private var ssid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConnectNetworkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        initView()
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(ResourceIds20.J9))
        setDisplayHomeAsCancel {
            ActivityLauncher.finishActivity(this@ConnectNetworkActivity)
        }
    }

    private fun initView() {
        //判断来源
        val from = intent.getIntExtra("from",101)
        // A missing "from" extra defaults to 101, so a plain launch shows the SSID entry form.
        if (from == 101){
            //显示 Wi-Fi 输入区域
            binding.wifiHeader.visibility = View.VISIBLE
            binding.hintText.text = getString(ResourceIds20.I9)
            // Posted so the labels are measured before alignLabels runs, since widths read before
            // layout are zero.
            binding.ssidLabel.post {
                alignLabels()
            }
        }else{
            //隐藏 Wi-Fi 输入区域，使用传入的名称展示
            binding.wifiHeader.visibility = View.GONE
            // A missing name becomes an empty string, and this mode never checks the SSID for
            // emptiness.
            ssid = intent.getStringExtra("name") ?: ""
            val hint = getString(ResourceIds20.H9,ssid)
            binding.hintText.text = hint
        }

        binding.passwordInput.setPasswordMode(true)
        //显示/隐藏密码
        binding.passwordToggle.setOnClickListener {
            if (passwordVisible){
                //隐藏
                binding.passwordToggle.setImageResource(R.drawable.camera_password_hide)
                binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }else{
                //显示
                binding.passwordToggle.setImageResource(R.drawable.camera_password_show)
                binding.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            }
            //切换密码可见性时，光标保持在文本的最后位置
            binding.passwordInput.setSelection(binding.passwordInput.text.toString().length)
            passwordVisible = !passwordVisible
        }

        //下一步
        binding.nextButton.setOnClickListener {
            if (from == 101){
                // Re-read on every tap so that edits made after a failed check are picked up.
                ssid = binding.ssidInput.text.toString()
            }

            // An empty SSID blocks only in manual-entry mode, and it is checked before any
            // password rule.
            if (from == 101 && TextUtils.isEmpty(ssid)){
                DialogHelper.getInstance().getConfirmDialog(
                    this,
                    getString(ResourceIds20.hd),
                    getString(ResourceIds20.zd),
                    getString(ResourceIds20.Dc),
                    true,
                    false,
                    null
                ).show()
            }else{
                //密码输入框为空时弹出提示
                if (TextUtils.isEmpty(binding.passwordInput.text)){
                    // Checks run in this order: an empty password (confirming still continues and
                    // skips the remaining checks), fewer than 8 characters, an SSID over 32, then
                    // more than 58 characters. For example, a 12-character password with a
                    // 33-character SSID stops at the SSID check. Only a password of 8 to 58
                    // characters with an SSID of 32 or fewer reaches the else branch.
                    DialogHelper.getInstance().getConfirmAndCancelDialog(
                        this,
                        getString(ResourceIds20.hd),
                        getString(ResourceIds20.zc),
                        getString(ResourceIds20.Dc),
                        getString(ResourceIds20.c),
                        true,
                        false,
                    ){ _, type->
                        if (type == DialogBuilder.CLICK.TYPE_CONFIRM){
                            goToWifiLinking()
                        }
                        true
                    }.show()
                }else if(binding.passwordInput.text.toString().length <8 ){
                    //密码少于 8 个字符：弹出提示
                    DialogHelper.getInstance().getConfirmDialog(
                        this,
                        getString(ResourceIds20.hd),
                        getString(ResourceIds20.N9),
                        getString(ResourceIds20.Cc),
                        true,
                        false,
                        null
                    ).show()
                }else if (ssid.length>32){
                    //SSID 超过 32 个字符：弹出提示
                    DialogHelper.getInstance().getConfirmDialog(
                        this,
                        getString(ResourceIds20.hd),
                        getString(ResourceIds20.P9),
                        getString(ResourceIds20.Cc),
                        true,
                        false,
                        null
                    ).show()
                }else if (binding.passwordInput.text.toString().length>58){
                    //密码超过 58 个字符：弹出提示
                    DialogHelper.getInstance().getConfirmDialog(
                        this,
                        getString(ResourceIds20.hd),
                        getString(ResourceIds20.O9),
                        getString(ResourceIds20.Cc),
                        true,
                        false,
                        null
                    ).show()
                }
                else{
                    // All checks passed.
                    goToWifiLinking()
                }
            }
        }
    }

    /**
     * 连接wi-fi
     */
    private fun goToWifiLinking() {
        // The device id comes from mDevId in the base class, and the password extra is added in
        // the start call below.
        val intent = Intent(this, WifiLinkingActivity::class.java)
            .putExtra("extra_camera_uuid",mDevId)
            .putExtra("name",ssid)
        // A request code other than 0 starts it for a result, so onActivityResult hears 100/101.
        ActivityLauncher.startActivity(this@ConnectNetworkActivity,intent.putExtra("password",binding.passwordInput.text.toString()),1,0,false)
    }


    /**
     * 使 SSID 标签与密码标签的宽度保持一致。
     */
    private fun alignLabels() {
        // This compares the SSID label's width with the password label's width. When the widths
        // are equal, no branch runs and neither label changes.
        val ssidWidth = binding.ssidLabel.width
        val passwordWidth = binding.passwordLabel.width

        //SSID 区域更宽
        if (ssidWidth > passwordWidth){
            // Built from the plain ViewGroup.LayoutParams, this copy keeps only the width and
            // height. The 16dp left margin and the vertical centring therefore have to be set
            // again.
            val layoutParams = RelativeLayout.LayoutParams(binding.passwordLabel.layoutParams)
            layoutParams.width = binding.ssidLabel.width
            layoutParams.setMargins(DisplayUtils.dp2px(this,16f), 0, 0, 0)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL) // 垂直居中
            binding.passwordLabel.layoutParams =  layoutParams
        }else if(binding.ssidLabel.width < binding.passwordLabel.width){
            //密码标签更宽
            val layoutParams = RelativeLayout.LayoutParams(binding.ssidLabel.layoutParams)
            // The same rebuild as the other branch, but it widens the SSID label to the password
            // label's width.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            layoutParams.setMargins(DisplayUtils.dp2px(this,16f), 0, 0, 0)
            layoutParams.width = binding.passwordLabel.width
            binding.ssidLabel.layoutParams = layoutParams
        }
    }

    /**
     * 结果返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code leaves this screen open.
        when(resultCode){
            100 -> {
                setResult(100)
                ActivityLauncher.finishActivity(this@ConnectNetworkActivity)
            }
            101 -> {
                setResult(101)
                ActivityLauncher.finishActivity(this@ConnectNetworkActivity)
            }
        }
    }

    override fun getPageName(): String {
        // A fixed page name returned to the base class.
        return "ConnectNetworkActivity"
    }

    companion object
}
