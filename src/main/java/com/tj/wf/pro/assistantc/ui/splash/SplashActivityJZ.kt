/*
 * Shows the splash screen, asks for consent to the privacy agreement, and opens MainActivity after
 * a five-second delay. initView first stores the agreement URLs in MMKV. It then continues at once
 * if consent was already given, or shows the agreement dialog. Accepting records consent, runs the
 * application's post-consent setup and continues; declining closes the activity. next schedules
 * mGoMainTask on mHandler, and onDestroy clears pending callbacks so the delayed launch cannot
 * fire after the screen is gone.
 */
package com.tj.wf.pro.assistantc.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.common.base.privacy.agreement.state.PrivacyAgreementState
import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.app.JZMyApplication
import com.tj.wf.pro.assistantc.net.RetrofitClientJZ
import com.tj.wf.pro.assistantc.ui.MainActivity
import com.tj.wf.pro.assistantc.ui.base.BaseJZActivity
import com.tj.wf.pro.assistantc.util.ChannelUtil
import com.tj.wf.pro.assistantc.util.MmkvUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityJZ : BaseJZActivity() {
    private val mHandler = Handler()
    override fun setLayoutId(): Int = R.layout.activity_splash
    override fun initData() {}
    private var index = 0

    override fun initView(savedInstanceState: Bundle?) {
        // The network branch runs asynchronously, so the dialog or the delayed jump can happen
        // before the fetched URLs are stored.
        getAgreementList()
        //同意了隐私协议，直接跳转，否则弹窗提示用户阅读并同意
        if (PrivacyAgreementState.isPrivacyAgreed()) {
            next()
        } else {
            AgreementJZDialog.showAgreementDialog(this, object : AgreementJZDialog.AgreementCallBack {
                override fun onAgree() {
                    PrivacyAgreementState.setPrivacyAgreed(true)
                    (JZMyApplication.instance as JZMyApplication).initAfterAgree()
                    next()
                }

                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    private fun getAgreementList() {
        // Channels with this prefix get fixed URLs and make no request.
        if (ChannelUtil.getChannel(this).startsWith("baidu")){
            MmkvUtil.set("privacy_agreement","https://h5.protocol.example/protocol-config/wfprozs/bb9302a58a594f3585cc546ceb94f60c.html")
            MmkvUtil.set("user_agreement","https://h5.protocol.example/protocol-config/wfprozs/de5c38e0ccac4a9da3aa64db44a398bc.html")
            MmkvUtil.set("sdk_list_agreement","https://h5.protocol.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html")
            MmkvUtil.set("detailed_list_agreement","https://h5.protocol.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        CoroutineScope(Dispatchers.Main).launch{
            try {
                // Any exception here is swallowed, which leaves the values already stored in MMKV
                // unchanged.
                val res = RetrofitClientJZ(1).service.getAgreementConfig()
                if (res.code == 200) {
                    res.data?.forEach {
                        // Protocol types 1, 2, 7 and 8 map to the four keys, and other types are
                        // ignored. If the same type appears twice, the later entry overwrites the
                        // earlier one.
                        if (it?.protocolType==1){
                            MmkvUtil.set("privacy_agreement",it.protocolUrl)
                        }
                        if (it?.protocolType==2){
                            MmkvUtil.set("user_agreement",it.protocolUrl)
                        }
                        if (it?.protocolType==7){
                            MmkvUtil.set("sdk_list_agreement",it.protocolUrl)
                        }
                        if (it?.protocolType==8){
                            MmkvUtil.set("detailed_list_agreement",it.protocolUrl)
                        }
                    }
                }
            } catch (_: Exception) { }
        }
    }

    //这里开始切换下一个页面
    fun next() {
        // A missing extra gives 0, and that value is passed on unchanged to MainActivity.
        index = this.getIntent().getIntExtra("index", 0)
        // The task runs after 5000 ms, and it reads index only when it runs.
        mHandler.postDelayed(mGoMainTask, 5000)
    }

    private val mGoMainTask = object : Runnable {
        override fun run() {
            openHome(index)
        }
    }

    private fun openHome(index: Int) {
        var newIntent = Intent(this, MainActivity::class.java)
        newIntent.putExtra("tag", "splash")
        newIntent.putExtra("index", index)
        newIntent.putExtra("fromTag", 1)
        // If MainActivity is already in the task, the activities above it are cleared rather than
        // a second copy being stacked.
        newIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        startActivity(newIntent)
        // Finishing removes the splash from the back stack, so going back from MainActivity does
        // not return here.
        finish()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // A null token removes every pending callback, including mGoMainTask, so MainActivity is
        // never launched after this activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    private val handler = Handler(Looper.getMainLooper())
    override fun onKeyDown(
        keyCode: Int,
        keyEvent: KeyEvent
    ): Boolean { // 屏蔽返回键
        // Consuming the back key means the splash cannot be left that way; all other keys get the
        // default handling.
        if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, keyEvent)
    }
}
