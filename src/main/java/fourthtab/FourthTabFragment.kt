/*
 * The fourth tab's page: when created it titles its bar and wires three rows to the about page,
 * the user agreement and the privacy policy. Each resume asks YbAdTool to fill mineAdContainer
 * with the native ad.
 */
package fourthtab

import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.databinding.FragmentFourthTabBinding
import com.pelbenor.uibase.base.BaseFragment
import com.pelbenor.uibase.ybkj.YbAppTool
import com.pelbenor.uibase.ybkj.about.YbAboutFragment
import com.pelbenor.uibaseads.YbAdTool

/**
 * 我的：关于我们、用户协议、隐私政策，以及我的页信息流广告
 */
class FourthTabFragment : BaseFragment<FragmentFourthTabBinding>() {

    override fun onFragmentCreated() {
        mViewBinding.mineTitle.setTitle(getString(R.string.tab_4))
        // A tab page has nothing to go back to.
        mViewBinding.mineTitle.hideBackView()
        mViewBinding.mineAbout.setOnClickListener { YbAboutFragment.start(this) }
        mViewBinding.mineUserAgreement.setOnClickListener { YbAppTool.showUserAgreementWeb(requireContext()) }
        mViewBinding.minePrivacyPolicy.setOnClickListener { YbAppTool.showPrivacyPolicyWeb(requireContext()) }
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume rather than in onFragmentCreated, so the ad request is repeated
        // every time the tab comes back to the foreground.
        YbAdTool.showMineADNative(requireActivity(), mViewBinding.mineAdContainer)
    }
}
