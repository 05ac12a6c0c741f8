/*
 * Launch screen on the ad launch base class, with a black progress color; once the user agrees, it
 * opens MainActivity.
 */
package com.calleto.lovepiwngdoudou

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.calleto.lovepiwngdoudou.databinding.LayoutPdCompressedhallBinding
import com.pelbenor.uibaseads.YbAdLauchActivity

class AppLauchActivity : YbAdLauchActivity<LayoutPdCompressedhallBinding>() {
    override var launchProgressColor: Int = Color.parseColor("#000000")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun userDiDAgree() {
        super.userDiDAgree()
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing here stops Back from returning to the launch screen.
        finish()
    }
}
